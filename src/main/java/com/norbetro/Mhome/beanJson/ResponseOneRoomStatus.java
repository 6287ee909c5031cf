/*
 * Keeps only fDTime, as a string, from each room status item. Any other keys are skipped during
 * parsing.
 */
package com.norbetro.Mhome.beanJson;

/**
 * 获取一个房间的设备状态，每项同ResponseDeviceStatus，这里只取时间戳
 */
public class ResponseOneRoomStatus {

	private String fDTime;// 时间戳

	public String getfDTime() {
		return fDTime;
	}

}
