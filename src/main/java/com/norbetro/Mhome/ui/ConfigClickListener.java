package com.norbetro.Mhome.ui;

import android.view.View;

import com.norbetro.Mhome.R;

/**
 * 确定：完成；继续：重新发送配对请求继续等待；取消：关闭(onDestroy发送取消)；重新配对、重新连接：重试
 */
public class ConfigClickListener implements View.OnClickListener {
	private ApplianceConfigDeviceActivity a;

	public ConfigClickListener(ApplianceConfigDeviceActivity a) {
		this.a = a;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.confirm_btn:
				a.handler.post(a.finishRunnable);
				break;
			case R.id.continue_btn:
				a.responded = false;
				a.waitStartTime = 0;
				a.handler.post(a.pollRunnable);
				break;
			case R.id.cancel_btn:
				a.finish();
				break;
			default:
				a.handler.post(a.retryRunnable);
				break;
		}
	}
}
