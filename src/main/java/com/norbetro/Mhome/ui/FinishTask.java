package com.norbetro.Mhome.ui;

/**
 * 配对完成：同步设备表后关闭
 */
public class FinishTask implements Runnable {
	private ApplianceConfigDeviceActivity a;

	public FinishTask(ApplianceConfigDeviceActivity a) {
		this.a = a;
	}

	@Override
	public void run() {
		a.wsService.getClient_net().sendDeviceSynRequest();
		a.finish();
	}
}
