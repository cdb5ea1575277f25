/*
 * Boots the Spring Boot single sign-on application and registers mapper interfaces from both the
 * shared and the SSO mapper packages.
 */
package com.renmefen.sso;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

import tk.mybatis.spring.annotation.MapperScan;

/**
 * 单点登录模块启动类
 */
@SpringBootApplication
@MapperScan({"com.renmefen.common.mapper", "com.renmefen.sso.web.mapper"})
public class SsoApplication {

	public static void main(String[] args) {
		SpringApplication.run(SsoApplication.class, args);
	}
}
