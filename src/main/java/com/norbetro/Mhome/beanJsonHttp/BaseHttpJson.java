/*
 * A reply code plus a message string. The message may carry readable text or returned data,
 * depending on the endpoint.
 */
package com.norbetro.Mhome.beanJsonHttp;

/**
 * HTTP接口(lmAPI)的响应
 */
public class BaseHttpJson {

	private int code;// 0:成功
	private String message;// 提示信息或返回的数据

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

}
