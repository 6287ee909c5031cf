/*
 * Adds a connection flag to the status fields. The flag stays false when the message omits it.
 */
package com.norbetro.Mhome.beanJson;

/**
 * 设备链路状态上报
 */
public class StatusLinkJson<T> extends StatusJson<T> {

	private boolean fStatusLink;// 是否连接

	public boolean getfStatusLink() {
		return fStatusLink;
	}

}
