/*
 * Marks unpaired devices as timed out through the handler and offers continue; ConfigHandler also
 * reveals re-pair and reconnect for this message.
 */
package com.norbetro.Mhome.ui;

import android.view.View;

/**
 * 超时：未配好的设备显示超时，可继续等待或重新配对；之后到的20回包不再提示继续
 */
public class TimeoutTask implements Runnable {
	private ApplianceConfigDeviceActivity activity;

	public TimeoutTask(ApplianceConfigDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.cancelButton.setTag(8);
		activity.handler.obtainMessage(9, 2, 2).sendToTarget();
		activity.continueButton.setVisibility(View.VISIBLE);
	}
}
