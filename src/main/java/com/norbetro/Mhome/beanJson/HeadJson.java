/*
 * Parsing a message into this type reads only msgType and skips every other field.
 */
package com.norbetro.Mhome.beanJson;

/**
 * 消息头：只取msgType，据此分发收到的消息
 */
public class HeadJson {

	private int msgType;

	public int getMsgType() {
		return msgType;
	}

}
