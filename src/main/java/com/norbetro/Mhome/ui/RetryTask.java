package com.norbetro.Mhome.ui;

import com.norbetro.Mhome.util.ToastUtils;

/**
 * 重新配对：所有设备回到未连接并重新发送配对请求；超过3次则放弃
 */
public class RetryTask implements Runnable {
	private ApplianceConfigDeviceActivity activity;

	public RetryTask(ApplianceConfigDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The counter is incremented before the check, so three retries run and the fourth call
		// gives up and closes the screen.
		if (++activity.retryCount > 3) {
			ToastUtils.showMessage(activity, "配对失败，请稍后再试");
			activity.finish();
			return;
		}
		// Marking every device unpaired lets the following no-code message 9 reset all of them to
		// stage 0, not connected.
		for (String key : activity.deviceStatusMap.keySet()) {
			activity.deviceStatusMap.put(key, true);
		}
		activity.handler.obtainMessage(9, 0, 0).sendToTarget();
		activity.responded = false;
		activity.waitStartTime = 0;
		activity.handler.post(activity.pollRunnable);
	}
}
