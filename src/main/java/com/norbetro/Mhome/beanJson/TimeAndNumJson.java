/*
 * Adds the page count num to the inherited fTime. Both fields are read-only here, so the object is
 * meant to be filled by parsing.
 */
package com.norbetro.Mhome.beanJson;

/**
 * 同步结束回包：最新的更新时间和已发出的分页数
 */
public class TimeAndNumJson extends TimeJson {

	private int num;

	public int getNum() {
		return num;
	}

}
