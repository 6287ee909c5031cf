package com.norbetro.Mhome.ui;

/**
 * 取消配对(消息20，fType 0)
 */
public class CancelTask implements Runnable {
	private ApplianceConfigDeviceActivity a;

	public CancelTask(ApplianceConfigDeviceActivity a) {
		this.a = a;
	}

	@Override
	public void run() {
		a.cancelButton.setTag(3);
		PollTask.send(a, 20, 0);
	}
}
