/*
 * Requests a device table sync through the service's network client and then closes the pairing
 * screen.
 */
package com.norbetro.Mhome.ui;

/**
 * 配对完成：同步设备表后关闭
 */
public class FinishTask implements Runnable {
	private ApplianceConfigDeviceActivity activity;

	public FinishTask(ApplianceConfigDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.wsService.getClient_net().sendDeviceSynRequest();
		activity.finish();
	}
}
