/*
 * Pairs a display text with an int action type; the only constructor takes both, and the setters
 * can change either afterwards.
 */
package com.norbetro.Mhome.bean;

public class ExecuteAddItem {
	private String info;
	private int fTurnType;

	public ExecuteAddItem(String info,int fTurnType) {
		this.info = info;
		this.fTurnType = fTurnType;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getfTurnType() {
		return fTurnType;
	}

	public void setfTurnType(int fTurnType) {
		this.fTurnType = fTurnType;
	}


}
