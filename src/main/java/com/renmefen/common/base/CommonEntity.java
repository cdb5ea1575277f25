/*
 * A map for one row of a dynamic query, whose keys are stored in lower case.
 */
package com.renmefen.common.base;

import java.util.HashMap;

/**
 * 动态查询的一行结果，列名统一为小写
 */
public class CommonEntity extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	@Override
	public Object put(String key, Object value) {
		// Lookups need lower-case names, and a null key throws NullPointerException here.
		return super.put(key.toLowerCase(), value);
	}

	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	public long getLongValue(String key) {
		Object value = get(key);
		// A missing column gives 0, and a value that is not a Number throws ClassCastException.
		return value == null ? 0L : ((Number) value).longValue();
	}
}
