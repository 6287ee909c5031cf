/*
 * Adds a long msgNo to ResponsJson; subclasses such as ResponsWithData inherit it.
 */
package com.norbetro.Mhome.beanJson;

/**
 * 基础的响应JSON
 * 
 */
public class ResponsWithMsgNo extends ResponsJson {
	protected long msgNo;// 消息序号，用于排序

	public long getMsgNo() {
		return msgNo;
	}

	public void setMsgNo(long msgNo) {
		this.msgNo = msgNo;
	}

}
