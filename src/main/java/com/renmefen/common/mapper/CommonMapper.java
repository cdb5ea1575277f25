/*
 * Runs the SQL text in the "sql" entry as it stands, because ${} inserts raw text and binds no
 * value.
 */
package com.renmefen.common.mapper;

import com.renmefen.common.base.CommonEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Select;

/**
 * 动态SQL查询
 */
public interface CommonMapper {

	@Select("${sql}")
	List<CommonEntity> exeuteDynamicSql(Map<String, Object> params);
}
