/*
 * Sets the cancel button's tag to 3 and sends message 20 with fType 0 for every device being
 * paired.
 */
package com.norbetro.Mhome.ui;

/**
 * 取消配对(消息20，fType 0)
 */
public class CancelTask implements Runnable {
	private ApplianceConfigDeviceActivity activity;

	public CancelTask(ApplianceConfigDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.cancelButton.setTag(3);
		PollTask.send(activity, 20, 0);
	}
}
