/*
 * Formats the current date and time with a pattern the caller supplies; an invalid pattern throws
 * IllegalArgumentException.
 */
package com.renmefen.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

	/**
	 * 按格式取当前日期
	 */
	public static String getDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
