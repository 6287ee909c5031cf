/*
 * Holds one line of text, which can be set only through the constructor.
 */
package com.norbetro.Mhome.bean;

/**
 * 联动执行项的一行文字
 */
public class ExecuteItem {
	private String info;

	public ExecuteItem(String info) {
		this.info = info;
	}

	public String getInfo() {
		return info;
	}
}
