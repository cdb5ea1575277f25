package com.renmefen.sso.web.model;

/**
 * 用来自定义的xml转对象
 */
public class XmlToBean {

}
