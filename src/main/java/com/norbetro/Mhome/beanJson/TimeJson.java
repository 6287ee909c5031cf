/*
 * Holds the single time bound of a sync request. The setter lets a request be built before it is
 * sent.
 */
package com.norbetro.Mhome.beanJson;

/**
 * 同步请求：取此时间之后更新的数据
 */
public class TimeJson {

	private long fTime;

	public long getfTime() {
		return fTime;
	}

	public void setfTime(long fTime) {
		this.fTime = fTime;
	}

}
