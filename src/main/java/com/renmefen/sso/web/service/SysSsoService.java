/*
 * Spring service over SysSsoCode records. saveSysSso inserts a record whose id is empty and
 * otherwise updates it by primary key, returning the affected row count from the inherited
 * ServiceMybatis methods.
 */
package com.renmefen.sso.web.service;

import com.renmefen.common.base.ServiceMybatis;
import com.renmefen.common.utils.StringUtil;
import com.renmefen.sso.web.mapper.SysSsoMapper;
import com.renmefen.sso.web.model.SysSsoCode;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("sysSsoService")
public class SysSsoService extends ServiceMybatis<SysSsoCode> {

	@Resource
	private SysSsoMapper sysSsoMapper; 
	
	/** 
     * 保存单点登录信息(整合了新增和更新)
     * @param sysSsoCode 
     * @return 影响的行数 
     */  
   
    public int saveSysSso(SysSsoCode sysSsoCode) {  
        int count = 0;  
        // Selective insert and update write only the fields that are non-null.
        if (StringUtil.isEmpty(sysSsoCode.getId())) {  
            //此处需要补充唯一判断功能
            count = this.insertSelective(sysSsoCode);  
        } else { 
        	count = this.updateByPrimaryKeySelective(sysSsoCode); 
        }  
        return count;  
    }  
}
