/*
 * Drives one pairing round on the handler. The first run after waitStartTime is cleared resets the
 * buttons and sends the start request. Every run sends a status query and reschedules itself each
 * second. It stops once responded is set or the screen is finishing, and hands over to the timeout
 * task after 60 seconds.
 */
package com.norbetro.Mhome.ui;

import android.os.SystemClock;
import android.view.View;

import com.norbetro.Mhome.bean.GatewayNonCodeDevice;
import com.norbetro.Mhome.util.SocketHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次配对开始时发送配对请求(消息20，fType 1)；之后每秒查询设备状态(消息231)，直到收到20的回包，60秒无回包则超时
 */
public class PollTask implements Runnable {
	private ApplianceConfigDeviceActivity activity;

	public PollTask(ApplianceConfigDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.responded || activity.isFinishing()) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// Zero marks a new round; ConfigClickListener and RetryTask clear it to restart.
		if (0 == activity.waitStartTime) {
			activity.waitStartTime = now;
			activity.cancelButton.setTag(0);
			activity.cancelButton.setVisibility(View.VISIBLE);
			activity.confirmButton.setVisibility(View.GONE);
			activity.continueButton.setVisibility(View.GONE);
			activity.recodeButton.setVisibility(View.GONE);
			activity.reconnectButton.setVisibility(View.GONE);
			send(activity, 20, 1);
		}
		send(activity, 231, 2);
		// Drops any pending copy so a repost from a button tap cannot leave two polling chains
		// running.
		activity.handler.removeCallbacks(this);
		// Example: a round started at 1000 ms sees 61000 > 60000 on its run at 62000 ms, so it
		// posts the timeout task instead of rescheduling.
		if (now - activity.waitStartTime > 60000) {
			activity.handler.post(activity.timeoutRunnable);
		} else {
			activity.handler.postDelayed(this, 1000);
		}
	}

	/**
	 * 内容：msgNo，fType(1开始 2查询 0取消)，fCodeIDs(各设备编码)
	 */
	static void send(ApplianceConfigDeviceActivity activity, int msgType, int fType) {
		List<Long> codes = new ArrayList<Long>();
		for (GatewayNonCodeDevice d : activity.nonCodeDevices) {
			codes.add(d.getfCodeID());
		}
		Map<String, Object> m = new HashMap<String, Object>();
		// The current time in milliseconds serves as msgNo.
		m.put("msgNo", System.currentTimeMillis());
		m.put("fType", fType);
		m.put("fCodeIDs", codes);
		SocketHelper.sendRequest(activity.wsService, msgType, m);
	}
}
