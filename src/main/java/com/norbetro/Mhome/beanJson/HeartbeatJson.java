/*
 * Holds one int heartbeat value for a keep-alive message body; it reads 0 when never set.
 */
package com.norbetro.Mhome.beanJson;

/**
 * 心跳包实体类
 */
public class HeartbeatJson {
	private int heartbeat; //非0，断开连接

	public int getHeartbeat() {
		return heartbeat;
	}
	public void setHeartbeat(int heartbeat) {
		this.heartbeat = heartbeat;
	}

}
