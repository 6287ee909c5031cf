/*
 * Routes the pairing screen's buttons: confirm posts the finish task, continue restarts waiting,
 * cancel closes the screen, and any other button posts the retry task.
 */
package com.norbetro.Mhome.ui;

import android.view.View;

import com.norbetro.Mhome.R;

/**
 * 确定：完成；继续：重新发送配对请求继续等待；取消：关闭(onDestroy发送取消)；重新配对、重新连接：重试
 */
public class ConfigClickListener implements View.OnClickListener {
	private ApplianceConfigDeviceActivity activity;

	public ConfigClickListener(ApplianceConfigDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.confirm_btn:
				activity.handler.post(activity.finishRunnable);
				break;
			case R.id.continue_btn:
				// Clearing both fields makes the next PollTask run treat itself as a fresh start,
				// so it sends message 20 again and restarts the 60-second clock.
				activity.responded = false;
				activity.waitStartTime = 0;
				activity.handler.post(activity.pollRunnable);
				break;
			case R.id.cancel_btn:
				activity.finish();
				break;
			default:
				activity.handler.post(activity.retryRunnable);
				break;
		}
	}
}
