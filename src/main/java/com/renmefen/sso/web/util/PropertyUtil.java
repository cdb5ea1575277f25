/*
 * Loads sso.properties from the classpath once, during class initialisation, into a shared
 * Properties that every lookup reads.
 */
package com.renmefen.sso.web.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取classpath下的sso.properties（ESB系统的ip、port、timeout）
 */
public class PropertyUtil {

	private static final Properties props = new Properties();

	static {
		try (InputStream in = PropertyUtil.class.getClassLoader().getResourceAsStream("sso.properties")) {
			props.load(in);
		} catch (IOException e) {
			// A read failure aborts class initialisation, so every later use of PropertyUtil
			// fails.
			throw new IllegalStateException("无法读取sso.properties", e);
		}
	}

	public static String getProperty(String key) {
		// A key absent from the file gives null.
		return props.getProperty(key);
	}
}
