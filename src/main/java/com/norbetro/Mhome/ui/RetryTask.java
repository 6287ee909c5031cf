package com.norbetro.Mhome.ui;

import com.norbetro.Mhome.util.ToastUtils;

/**
 * 重新配对：所有设备回到未连接并重新发送配对请求；超过3次则放弃
 */
public class RetryTask implements Runnable {
	private ApplianceConfigDeviceActivity a;

	public RetryTask(ApplianceConfigDeviceActivity a) {
		this.a = a;
	}

	@Override
	public void run() {
		if (++a.retryCount > 3) {
			ToastUtils.showMessage(a, "配对失败，请稍后再试");
			a.finish();
			return;
		}
		for (String key : a.deviceStatusMap.keySet()) {
			a.deviceStatusMap.put(key, true);
		}
		a.handler.obtainMessage(9, 0, 0).sendToTarget();
		a.responded = false;
		a.waitStartTime = 0;
		a.handler.post(a.pollRunnable);
	}
}
