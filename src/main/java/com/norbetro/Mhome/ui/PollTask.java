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
	private ApplianceConfigDeviceActivity a;

	public PollTask(ApplianceConfigDeviceActivity a) {
		this.a = a;
	}

	@Override
	public void run() {
		if (a.responded || a.isFinishing()) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (0 == a.waitStartTime) {
			a.waitStartTime = now;
			a.cancelButton.setTag(0);
			a.cancelButton.setVisibility(View.VISIBLE);
			a.confirmButton.setVisibility(View.GONE);
			a.continueButton.setVisibility(View.GONE);
			a.recodeButton.setVisibility(View.GONE);
			a.reconnectButton.setVisibility(View.GONE);
			send(a, 20, 1);
		}
		send(a, 231, 2);
		a.handler.removeCallbacks(this);
		if (now - a.waitStartTime > 60000) {
			a.handler.post(a.timeoutRunnable);
		} else {
			a.handler.postDelayed(this, 1000);
		}
	}

	/**
	 * 内容：msgNo，fType(1开始 2查询 0取消)，fCodeIDs(各设备编码)
	 */
	static void send(ApplianceConfigDeviceActivity a, int msgType, int fType) {
		List<Long> codes = new ArrayList<Long>();
		for (GatewayNonCodeDevice d : a.nonCodeDevices) {
			codes.add(d.getfCodeID());
		}
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("msgNo", System.currentTimeMillis());
		m.put("fType", fType);
		m.put("fCodeIDs", codes);
		SocketHelper.sendRequest(a.wsService, msgType, m);
	}
}
