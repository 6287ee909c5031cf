/*
 * Same shape as ConditionAddItem: a text plus a boolean switch state, both required by the sole
 * constructor and mutable afterwards.
 */
package com.norbetro.Mhome.bean;

public class ConditionItem {
	private String info;
	private boolean switchStatus;

	public ConditionItem(String info, boolean switchStatus) {
		this.info = info;
		this.switchStatus = switchStatus;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public boolean getSwitchStatus() {
		return switchStatus;
	}

	public void setSwitchStatus(boolean switchStatus) {
		this.switchStatus = switchStatus;
	}

}
