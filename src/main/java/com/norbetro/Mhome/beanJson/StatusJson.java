/*
 * A device status message whose code ID type varies. The caller picks T; for example,
 * SceneFragment uses String for a hex code. The setters let the same class build outgoing messages
 * as well as hold parsed ones.
 */
package com.norbetro.Mhome.beanJson;

/**
 * 设备状态：子码(十六进制串或数字)、功能、状态内容
 */
public class StatusJson<T> {

	private T fCodeID;// 设备子码
	private int fFunction;// 设备功能
	private String fStatus;// 状态内容(十六进制串)

	public T getfCodeID() {
		return fCodeID;
	}

	public void setfCodeID(T fCodeID) {
		this.fCodeID = fCodeID;
	}

	public int getfFunction() {
		return fFunction;
	}

	public void setfFunction(int fFunction) {
		this.fFunction = fFunction;
	}

	public String getfStatus() {
		return fStatus;
	}

	public void setfStatus(String fStatus) {
		this.fStatus = fStatus;
	}

}
