/*
 * Holds one task entry: an on/off flag, a name, a type code, and either a second on/off flag or a
 * progress value, depending on which constructor is used. Fields that the chosen constructor does
 * not set keep Java defaults (false or 0), so readers must use Type to know which of SwitchOnoff
 * or Progress carries meaning.
 */
package com.norbetro.Mhome.bean;

public class LiandongTaskItem {
	private int Type;
	private int Progress;
	private boolean DeviceOnoff;
	private boolean SwitchOnoff;
	private String DeviceName;
	

	/**
	 * Switch variant: Progress stays 0.
	 */
	public LiandongTaskItem(boolean deviceOnoff,String deviceName, boolean switchonoff ,int type) {
		this.DeviceOnoff = deviceOnoff;
		this.DeviceName = deviceName;
		this.SwitchOnoff = switchonoff;
		this.Type = type;
	}
	
	/**
	 * Progress variant: SwitchOnoff stays false.
	 */
	public LiandongTaskItem(boolean deviceOnoff,String deviceName,int progress ,int type) {
		this.DeviceOnoff = deviceOnoff;
		this.DeviceName = deviceName;
		this.Progress = progress;
		this.Type = type;
	}
	
	/**
	 * Neither SwitchOnoff nor Progress is set, so they read as false and 0.
	 */
	public LiandongTaskItem(boolean deviceOnoff,String deviceName, int type) {
		this.DeviceOnoff = deviceOnoff;
		this.DeviceName = deviceName;
		this.Type = type;
	}
	
	public boolean getDeviceOnoff(){
		return DeviceOnoff;
	}
	public void setDeviceOnoff(boolean value){
		this.DeviceOnoff = value;
	}
	
	public boolean getSwitchOnoff(){
		return SwitchOnoff;
	}
	public void setSwitchOnoff(boolean value){
		this.SwitchOnoff = value;
	}

	public int getProgress(){
		return Progress;
	}
	public void setProgress(int value){
		this.Progress = value;
	}

	public String getDeviceName(){
		return DeviceName;
	}
	public void setDeviceName(String value){
		this.DeviceName = value;
	}
	
	public int getType(){
		return Type;
	}
	public void setType(int value){
		this.Type = value;
	}

}
