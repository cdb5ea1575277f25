/*
 * Generic service base: the tk.mybatis Mapper for T handles single-entity writes, and CommonMapper
 * runs free-form SQL that returns lower-cased row maps.
 */
package com.renmefen.common.base;

import com.renmefen.common.mapper.CommonMapper;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

import tk.mybatis.mapper.common.Mapper;

/**
 * 通用业务基类，通过实体的通用Mapper操作数据
 */
public abstract class ServiceMybatis<T> {

	@Autowired
	protected Mapper<T> mapper;

	@Autowired
	protected CommonMapper commonMapper;

	public int insertSelective(T record) {
		// Inserts only the non-null fields of the record and returns the affected row count.
		return mapper.insertSelective(record);
	}

	public int updateByPrimaryKeySelective(T record) {
		// Updates only the non-null fields of the row that matches the record's primary key.
		return mapper.updateByPrimaryKeySelective(record);
	}

	/**
	 * 执行参数"sql"中的动态SQL
	 */
	public List<CommonEntity> exeuteDynamicSql(Map<String, Object> params) {
		return commonMapper.exeuteDynamicSql(params);
	}
}
