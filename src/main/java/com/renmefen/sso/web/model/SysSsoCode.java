/*
 * Entity for table SYS_SSO_CODE: a string primary key and a code value, read and written through
 * tk.mybatis mappers.
 */
package com.renmefen.sso.web.model;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 单点登录编码
 */
@Table(name = "SYS_SSO_CODE")
public class SysSsoCode {

	/**
	 * selectByPrimaryKey and the ByPrimaryKey updates match on this key.
	 */
	@Id
	private String id;

	private String code;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
