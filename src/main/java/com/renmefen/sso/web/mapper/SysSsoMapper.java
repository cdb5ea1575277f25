/*
 * Generic MyBatis mapper for SysSsoCode records, injected into SysSsoService.
 */
package com.renmefen.sso.web.mapper;

import com.renmefen.sso.web.model.SysSsoCode;

import tk.mybatis.mapper.common.Mapper;

public interface SysSsoMapper extends Mapper<SysSsoCode> {

	
}
