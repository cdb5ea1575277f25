/*
 * Opens a TCP connection to the host and port read from the ip, port and timeout properties when
 * the class loads, then exchanges one length-prefixed message over it. The constructor connects
 * only if the host passes a reachability check. doSend writes the request, reads one reply and
 * closes the socket, so each instance serves exactly one exchange. Every failure leaves an empty
 * string as the result.
 */
package com.renmefen.sso.web.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

	/**
	 * socket 客户端方法，由开发人员实现
	 * 
	 */
public class SocketClient {
	
		private final Logger logger = LoggerFactory.getLogger(this.getClass());

		public static String IP = PropertyUtil.getProperty("ip"); // 布署ESB系统的IP

		public static String PORT = PropertyUtil.getProperty("port"); // 布署ESB系统占用的端口

		/**
		 * Used in milliseconds both for the reachability check and as the socket read timeout.
		 */
		public static int TIMEOUT = Integer.valueOf(PropertyUtil.getProperty("timeout"));

		private Socket soc;

		public SocketClient() {
			this.soc = null;

			try {
				InetAddress addr = InetAddress.getByName(IP);
				// If the host is not reachable within TIMEOUT, soc stays null and doSend returns
				// an empty string without writing.
				if (addr.isReachable(TIMEOUT)) {
					this.soc = new Socket(addr, Integer.valueOf(PORT));
					this.soc.setSoTimeout(TIMEOUT);
				}
			} catch (NumberFormatException e) {
				logger.error(e.getMessage(), e);
			} catch (UnknownHostException e) {
				logger.error(e.getMessage(), e);
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			}

			logger.info("**********成功建立Socket连接，单点请求ESB系统IP为" + IP + ", 端口为" + PORT + "**********");
		}

		public String doSend(String xmlStr) {

			String data = "";
			DataInputStream in = null;
			DataOutputStream out = null;

			if (null == soc) {
				logger.error("**********Socket连接错误，无法发送报文!**********");
				return "";
			}
			try {
				out = new DataOutputStream(soc.getOutputStream());
				//报文前加8位的总长度并转码
				byte[] b = xmlStr.getBytes("UTF-8");
				// The header counts UTF-8 bytes, not characters, zero-padded to 8 digits. A
				// 250-byte body is sent as 00000250 followed by the body.
				String length = String.format("%08d",b.length);
				xmlStr = length+xmlStr;
				byte[] bt = xmlStr.getBytes("utf-8");  
            	out.write(bt); 
				logger.info("**********成功发送报文，报文内容为：" + xmlStr + "**********");

				in = new DataInputStream(soc.getInputStream());
				//响应报文前6位为报文的字节长度，按长度读完整个报文
				byte[] head = new byte[6];
				// The reply header is 6 ASCII digits; for example, 000120 means 120 more bytes
				// follow. A stream that ends early, a read timeout or a non-numeric header ends in
				// the catch with an empty result.
				in.readFully(head);
				byte[] buf = new byte[Integer.parseInt(new String(head, "UTF-8"))];
				in.readFully(buf);
				// The returned string keeps the 6-digit header in front of the body.
				data = new String(head, "UTF-8") + new String(buf, "UTF-8");
			} catch (IOException | NumberFormatException e) {
				logger.error(e.getMessage(), e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						logger.error(e.getMessage(), e);
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						logger.error(e.getMessage(), e);
					}
				}
				// Closing here makes the instance unusable afterwards, so a new SocketClient is
				// needed for each request.
				if (soc != null) {
					try {
						soc.close();
					} catch (IOException e) {
						logger.error(e.getMessage(), e);
					}
				}
			}
			logger.info("**********成功接收响应报文，报文内容为：" + data + "**********");
			return data;
		}

	}
