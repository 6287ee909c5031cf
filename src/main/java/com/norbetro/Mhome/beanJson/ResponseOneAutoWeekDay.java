/*
 * Wraps a boolean array of per-day flags; the class fixes neither its length nor its index order,
 * and it is null until set.
 */
package com.norbetro.Mhome.beanJson;

/**
 * 具体自动逻辑中的执行bit
 * 
 */
public class ResponseOneAutoWeekDay {

	/*
	 * {"msgType":66,"direct":2,"msgNo":1396678879,"
	 * code":0,"msg":"ok","datas":{"dayCode":31}}
	 */
	private boolean[] dayStatus;

	public boolean[] getDayStatus() {
		return dayStatus;
	}

	public void setDayStatus(boolean[] dayStatus) {
		this.dayStatus = dayStatus;
	}

}
