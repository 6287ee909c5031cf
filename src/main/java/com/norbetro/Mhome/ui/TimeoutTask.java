package com.norbetro.Mhome.ui;

import android.view.View;

/**
 * 超时：未配好的设备显示超时，可继续等待或重新配对；之后到的20回包不再提示继续
 */
public class TimeoutTask implements Runnable {
	private ApplianceConfigDeviceActivity a;

	public TimeoutTask(ApplianceConfigDeviceActivity a) {
		this.a = a;
	}

	@Override
	public void run() {
		a.cancelButton.setTag(8);
		a.handler.obtainMessage(9, 2, 2).sendToTarget();
		a.continueButton.setVisibility(View.VISIBLE);
	}
}
