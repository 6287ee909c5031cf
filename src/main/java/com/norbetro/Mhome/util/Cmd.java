/*
 * Holds a parsed command: a hex head string and an optional last-byte value.
 */
package com.norbetro.Mhome.util;

/**
 * 设备命令：状态串的最后一个字节为数据（开关、亮度等），之前的部分为命令头
 */
public class Cmd {

	// 命令头，十六进制串
	String head = "";
	/**
	 * Stays null until setData is called.
	 */
	private Integer data;

	/**
	 * 状态串为空或不是命令（如传感器读数"06:0"）时为null
	 */
	public Integer getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}

}
