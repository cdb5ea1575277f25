/*
 * Abstract base for controllers: subclasses supply a base path and URL, and each request's
 * parameters reach handlers and views as the "params" model map.
 */
package com.renmefen.common.base;

import java.util.HashMap;
import java.util.Map;

import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 控制器基类
 */
public abstract class BaseController {

	protected abstract String getBasePath();

	protected abstract String getBaseUrl();

	/**
	 * 请求参数（参数名到值）放入模型的"params"中，供处理方法读取
	 */
	@ModelAttribute("params")
	public Map<String, Object> params(@RequestParam Map<String, String> requestParams) {
		// The method runs before every handler, and the map holds the first value for each
		// parameter name.
		return new HashMap<String, Object>(requestParams);
	}
}
