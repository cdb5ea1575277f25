/*
 * Spring Boot integration tests of SSOClientController. They cover the ssoLogin flow before and
 * after a local ESB socket server is listening, the reading of RetCd from response text, and how
 * getCode joins a prefix and a serial number.
 */
package com.renmefen.sso.web.controller;

import static org.hamcrest.Matchers.hasEntry;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.ec.core.util.DESPlus;
import com.renmefen.sso.web.util.SocketClient;
import com.renmefen.sso.web.util.SocketServer;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

@SpringBootTest
public class SSOClientControllerTest {

	@Resource
	private WebApplicationContext context;

	@Resource
	private SSOClientController ssoClientController;

	/**
	 * ESB未启动时认证失败；启动测试ESB服务端后跳转到平台登录页
	 */
	@Test
	public void ssoLogin() throws Exception {
		MockMvc mockMvc = MockMvcBuilders.webAppContextSetup(context).build();
		// organId is not sent, so the controller must put it into the params map itself, and with
		// no ESB listening the result is the notauth view.
		mockMvc.perform(get("/sso/ssoLogin").param("userid", "ad'min").param("authcode", "123456"))
				.andExpect(view().name("notauth"))
				.andExpect(model().attribute("params", hasEntry("organId", "150000")));

		// 超过1024字节、分两次到达的响应报文也要完整读取
		try (ServerSocket esb = new ServerSocket(Integer.parseInt(SocketClient.PORT))) {
			// The body is 17 + 2000 + 40 = 2057 ASCII bytes, so the header written below is
			// "002057".
			String longXml = "<Service><RetMsg>" + "x".repeat(2000) + "</RetMsg><RetCd>000000</RetCd></Service>";
			Thread longServer = new Thread(() -> {
				try (Socket client = esb.accept()) {
					// Reads the request once and discards it before answering.
					client.getInputStream().read(new byte[10240]);
					client.getOutputStream().write(String.format("%06d", longXml.length()).getBytes(StandardCharsets.UTF_8));
					// The pause makes the header and the body arrive separately, so the client
					// must keep reading until it has the full length.
					Thread.sleep(200);
					client.getOutputStream().write(longXml.getBytes(StandardCharsets.UTF_8));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			longServer.start();
			// comp gets the raw reply, header included, and must still find RetCd.
			assertEquals("000000", ssoClientController.comp(new SocketClient().doSend("<Service/>")));
			longServer.join();
		}

		// A daemon thread, so the server loop does not keep the JVM alive after the test.
		Thread server = new Thread(() -> SocketServer.main(new String[0]));
		server.setDaemon(true);
		server.start();
		String answer = "";
		// doSend returns an empty string while nothing is listening, so the loop polls up to 50
		// times, 200 ms apart.
		for (int i = 0; i < 50 && answer.isEmpty(); i++) {
			Thread.sleep(200);
			answer = new SocketClient().doSend("<Service/>");
		}
		// 响应报文前6位为报文字节长度
		String xml = answer.substring(6);
		// The header is the UTF-8 byte count of the body, zero-padded to six digits.
		assertEquals(String.format("%06d", xml.getBytes(StandardCharsets.UTF_8).length), answer.substring(0, 6));
		assertEquals("000000", ssoClientController.comp(xml));

		// The expected id is encrypted from "admin", so the controller must drop the apostrophe
		// from the submitted userid before encrypting it.
		String counterClerkId = new DESPlus("CHANGE_ME_DES_KEY").encrypt("admin");
		mockMvc.perform(get("/sso/ssoLogin").param("userid", "ad'min").param("authcode", "123456"))
				.andExpect(redirectedUrl("/nmgSsoLogin?counterClerkId=" + counterClerkId + "&targetHtml=index"));
	}

	@Test
	public void compReadsRetCd() {
		// The 6-digit prefix is ignored, and only the RetCd text is returned; empty input gives an
		// empty string.
		assertEquals("999999", ssoClientController.comp("000040<Service><RetCd>999999</RetCd></Service>"));
		assertEquals("", ssoClientController.comp(""));
	}

	@Test
	public void getCodeJoinsPrefixAndSerialNumber() {
		// After the 7-character prefix come 12 characters, "000009000001", built from the
		// 8-character serial.
		assertEquals("8610127000009000001", ssoClientController.getCode("8610127", "00000001"));
	}
}
