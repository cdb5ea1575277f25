/*
 * Runs a standalone test peer for SocketClient on port 8081. main accepts one connection at a time
 * and prints whatever its first read returns. It answers with the response.xml template prefixed
 * by its 6-digit UTF-8 byte length, then closes the connection before accepting the next. Any
 * exception is logged and ends both the loop and the program. The reply never depends on the
 * request content.
 */
package com.renmefen.sso.web.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.beetl.core.Configuration;
import org.beetl.core.GroupTemplate;
import org.beetl.core.Template;
import org.beetl.core.resource.ClasspathResourceLoader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 测试用自定义socket服务端
 */
public class SocketServer {

	private static final Logger logger = LoggerFactory.getLogger(SocketServer.class);
	/**
	 * Static fields hold the listener and the current connection; each accept overwrites
	 * clientSocket.
	 */
	private static ServerSocket listenSocket;
	private static Socket clientSocket;
	
	public static void main(String[] args) {
        int serverPort = 8081; // the server port
        try {
        	InetAddress addr = InetAddress.getLocalHost();
            String ip=addr.getHostAddress(); //获取本机ip
            String hostName=addr.getHostName(); //获取本机计算机名称
        	listenSocket = new ServerSocket(serverPort);
            System.out.println(System.currentTimeMillis()+"**********服务端已启动并开始监听,IP为："+ip+"，主机名："+hostName+",端口："+serverPort+"**********");
            while(true) {
            	DataInputStream in = null;
				DataOutputStream out = null;
				
                clientSocket = listenSocket.accept();// 监听等待客户端连接
                
                in = new DataInputStream(clientSocket.getInputStream());
				byte[] buf = new byte[10240];
				// One read takes whatever has arrived, up to 10240 bytes, including the client's
				// 8-digit header; the bytes are only printed.
				int tag = in.read(buf);
            	if(tag != -1) {
            		System.out.println(System.currentTimeMillis()+"**********服务端成功接收到客户端发送的报文，报文内容为："+new String(buf,0,tag)+"**********");
				}
            	out = new DataOutputStream(clientSocket.getOutputStream());

				String xmlReq = ReadXmlTemplate();
				//报文前加6位的总长度并转码
				byte[] b = xmlReq.getBytes("UTF-8");
				// Six digits match the header SocketClient.doSend reads; a 120-byte body goes out
				// as 000120 followed by the body.
				String length = String.format("%06d",b.length);
				xmlReq = length+xmlReq;
				byte[] bt = xmlReq.getBytes("utf-8");  
            	out.write(bt); 
				System.out.println(System.currentTimeMillis()+"**********服务端成功发送响应报文给客户端，报文内容为："+xmlReq+"**********");
				// Closing the socket also closes the in and out streams opened on it.
				clientSocket.close();
                
            }
            
        } catch(Exception e) {
            logger.error(e.getMessage(), e);
        }
	}
	
	public static String ReadXmlTemplate() {
        // 使用io，读取模版文件
        ClasspathResourceLoader resourceLoader = new ClasspathResourceLoader();
        Configuration cfg = null;
        try {
            cfg = Configuration.defaultConfiguration();
        } catch (IOException e) {
            e.printStackTrace();
        }

        GroupTemplate gt = new GroupTemplate(resourceLoader, cfg);
        Template t = gt.getTemplate("resources/templates/response.xml");

        // 000000 is the same string startClient treats as success when it comes back as RetCd.
        t.binding("status", "000000");
        
        return t.render();
    }

}
