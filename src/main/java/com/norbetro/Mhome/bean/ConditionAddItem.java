/*
 * Pairs a display text with an on/off flag; the only constructor requires both, and either can be
 * changed later through the setters.
 */
package com.norbetro.Mhome.bean;

public class ConditionAddItem {
	private String info;
	private boolean switchStatus;

	public ConditionAddItem(String info, boolean switchStatus) {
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
