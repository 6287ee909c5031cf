/*
 * Adds a typed payload to the header. The caller chooses T when parsing, after reading msgType.
 */
package com.norbetro.Mhome.beanJson;

/**
 * 收到的消息：消息头加消息内容value
 */
public class DataJson<T> extends HeadJson {

	private T value;

	public T getValue() {
		return value;
	}

}
