// Stand-in for xUtils 2 (com.lidroid.xutils): own code, only what Mhome calls.
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestParams {
	private final StringBuilder form = new StringBuilder();

	public void addBodyParameter(String name, String value) {
		if (form.length() > 0)
			form.append('&');
		form.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
				.append(URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8));
	}

	/** 参数按 application/x-www-form-urlencoded (UTF-8) 编码 */
	@Override
	public String toString() {
		return form.toString();
	}
}
