/*
 * Handles the sso/ssoLogin request. It unpacks the caller's parameters, looks up the user's organ
 * id with dynamic SQL, and renders a request XML from a classpath template. It then sends that XML
 * through a new SocketClient and reads RetCd from the reply. A RetCd of 000000 redirects to
 * nmgSsoLogin with the DES-encrypted user id. Anything else, including the empty reply from a
 * failed connection, returns the notauth view. The request's serial numbers come from a database
 * sequence read through SysSsoService.
 */
package com.renmefen.sso.web.controller;

import com.ec.core.util.DESPlus;
import com.renmefen.common.base.BaseController;
import com.renmefen.common.base.CommonEntity;
import com.renmefen.common.utils.DateUtils;
import com.renmefen.sso.web.service.SysSsoService;
import com.renmefen.sso.web.util.SocketClient;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.beetl.core.Configuration;
import org.beetl.core.GroupTemplate;
import org.beetl.core.Template;
import org.beetl.core.resource.ClasspathResourceLoader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 单点登录控制器
 */
@Controller
@RequestMapping("sso")
public class SSOClientController extends BaseController {

	protected static Logger logger = LoggerFactory.getLogger(SSOClientController.class);
	
	/**
	 * Runs the raw SQL passed under the sql key and returns the rows as CommonEntity objects.
	 */
	@Resource
	private SysSsoService sysSsoService;
	
	/**
	 * 读取认证报文xml模板并绑定参数
	 * 
	 * @return 请求报文
	 */
	public String ReadXmlTemplate(Map<String, Object> params) {
		// 使用io，读取模版文件
		ClasspathResourceLoader resourceLoader = new ClasspathResourceLoader();
		Configuration cfg = null;
		try {
			cfg = Configuration.defaultConfiguration();
		} catch (IOException e) {
			e.printStackTrace();
		}

		GroupTemplate gt = new GroupTemplate(resourceLoader, cfg);
		Template t = gt.getTemplate("templates/request.xml");

		// 读取请求参数，绑定到xml中
		t.binding("AUTH_CODE", params.get("authcode"));
		t.binding("organId", params.get("organId"));
		t.binding("TranDt", DateUtils.getDate("yyyyMMdd"));
		t.binding("TranTm", new SimpleDateFormat("HHmmss").format(new Date()));
		t.binding("counterClerkId", params.get("userid"));

		// One sequence value feeds both serial numbers, so SrcSysSeqNo and CnsmSysSeqNo differ
		// only in their prefixes.
		String code = getCode();
		String SrcSysSeqNo = getCode("8610127", code);
		String CnsmSysSeqNo = getCode("8610384", code);
		t.binding("SrcSysSeqNo", SrcSysSeqNo);
		t.binding("CnsmSysSeqNo", CnsmSysSeqNo);

		return t.render();
	}
	
	/**
	 * 用前缀和流水号拼接序列号
	 * @param pre	前缀
	 * @param code	8位流水号
	 */     
	public String getCode(String pre,String code){
		// Builds pre + 000 + the first two digits of code + 9 + the remaining digits. For code
		// 00000042 the result is pre followed by 000009000042. It expects the exactly 8 digits
		// that getCode() supplies.
		String res = pre+"00";
		res += "0";
		res += code.substring(0,2);
		res += "9";
		res += code.substring(2);
		return res;
	}
	
	public String getCode(){
		Map<String, Object> param=new HashMap<String, Object>();
		param.put("sql", "select SYS_SSO_SERIAL_NUMBER.Nextval as ssoserialnumber from dual");
		List<CommonEntity> exeuteDynamicSql = sysSsoService.exeuteDynamicSql(param);
		
		// When no row comes back the serial stays 0 and is formatted as 00000000.
		long serialNumber = 0L;
		if(null != exeuteDynamicSql && 0 < exeuteDynamicSql.size()){
			serialNumber = exeuteDynamicSql.get(0).getLongValue("ssoserialnumber");
		}
		
		//左补零
		NumberFormat nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);//去除,
		// Minimum and maximum of 8 integer digits pad short values and keep only the low-order 8
		// digits of long ones. For example, 42 becomes 00000042 and 123456789 becomes 23456789.
		nf.setMaximumIntegerDigits(8);
		nf.setMinimumIntegerDigits(8); 
		
		return nf.format(serialNumber);
	}
	
	/**
	 * 收到单点登录请求后，进行用户认证
	 * 开启客户端socket
	 */
	@RequestMapping("ssoLogin")
	public String startClient(Map<String,Object> params) {
		
		//取出平台传入的参数并单独处理
		params = warp(params);
		
		//查询平台用户机构信息
		String organId = getOrganId(params);
		// ReadXmlTemplate binds organId from this key. It holds notauth or an empty string when
		// the lookup finds nothing.
		params.put("organId", organId);
		
		//拼接请求报文
		String xmlStr = ReadXmlTemplate(params);
		
		//开始传输报文
		SocketClient socketClient = new SocketClient();
		// doSend returns an empty string on any connection or read failure, never null, so comp
		// can search it directly.
		String data = socketClient.doSend(xmlStr);
		
		//解析响应报文
		String repStatus = comp(data);
		if ("000000".equals(repStatus)){
			String encryptUserId = "";
			try {
				//对登录人进行加密
				DESPlus des = new DESPlus("CHANGE_ME_DES_KEY");
				// If encryption throws, the error is only logged and the redirect below still goes
				// out with an empty counterClerkId.
				encryptUserId = des.encrypt(String.valueOf(params.get("userid")));
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			//认证成功后，跳转到指定页面，需注意传参
			return "redirect:/nmgSsoLogin?counterClerkId="+encryptUserId+"&targetHtml=index";
		}else {
			//返回登录失败页面
			return "notauth";
		}
	}
	
	//取出请求参数并去掉单引号
	private Map<String, Object> warp(Map<String, Object> params) {
		// The platform's values sit in a nested map under key params, and that nested map replaces
		// the argument. Each value is stored back as a String with single quotes removed. Putting
		// onto existing keys changes no structure, so iterating keySet while doing it does not
		// throw.
		params = (Map)params.get("params");
		Set<String> keySet = params.keySet();
		for (String key : keySet) {
			params.put(key,params.get(key).toString().replaceAll("'", ""));
		}
		return params;
	}
	
	//查询平台用户机构信息
	private String getOrganId(Map<String, Object> params) {
		
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sql", "select ORGAN_ID as organId from SYS_USER where USERNAME='"+params.get("userid")+"'");
		List<CommonEntity> exeuteDynamicSql = sysSsoService.exeuteDynamicSql(param);
		// Returns notauth when the service gives null, an empty string when no row matches, and
		// otherwise the organid column of the first row.
		if(null == exeuteDynamicSql) return "notauth";
		String organId = "";
		if(0 < exeuteDynamicSql.size() && null != exeuteDynamicSql)
			organId = exeuteDynamicSql.get(0).getString("organid");
		return organId;
	}

	//解析报文，取出RetCd节点的值
	public String comp(String in) {
		String node = "<RetCd>";
		// Takes the text between the first <RetCd> and the first </RetCd>; for
		// ...<RetCd>000000</RetCd>... that is 000000. The check below also yields an empty string
		// when the closing tag comes before the opening one.
		int start = in.indexOf(node);
		int end = in.indexOf("</RetCd>");
		// 响应中没有RetCd节点（如连接失败时的空响应）
		if (start < 0 || end < start + node.length()) {
			return "";
		}
		return in.substring(start+node.length(),end);
	}

	@Override
	protected String getBasePath(){
		return null;
	}

	@Override
	protected String getBaseUrl() {
		return null;
	}
	
}
