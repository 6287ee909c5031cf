/*
 * Applies pairing progress messages to the device list on the main thread and changes which
 * buttons are visible, then refreshes the list adapter after every message, whatever its type.
 */
package com.norbetro.Mhome.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norbetro.Mhome.bean.GatewayNonCodeDevice;

/**
 * 6：配对成功；9：更新设备状态，arg1阶段(0未连接 1已连接 2结束)，arg2结果(1成功 2超时 0其他)，
 * obj为设备编码，null时作用于所有未配好的设备
 */
public class ConfigHandler extends Handler {
	private ApplianceConfigDeviceActivity activity;

	public ConfigHandler(ApplianceConfigDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (6 == msg.what) {
			for (GatewayNonCodeDevice d : activity.nonCodeDevices) {
				set(d, 2, 1);
			}
			activity.confirmButton.setVisibility(View.VISIBLE);
			activity.cancelButton.setVisibility(View.GONE);
		} else if (9 == msg.what) {
			for (GatewayNonCodeDevice d : activity.nonCodeDevices) {
				// With no device code, only devices whose map entry is true (not yet paired) are
				// updated; otherwise only the device whose code equals msg.obj is updated.
				if (null == msg.obj ? activity.deviceStatusMap.get(Long.toString(d.getfCodeID())) : msg.obj.equals(d.getfCodeID())) {
					set(d, msg.arg1, msg.arg2);
				}
			}
			// Button changes follow only messages aimed at all unpaired devices: stage 1 offers
			// continue, and stage 2 offers re-pair and reconnect.
			if (null == msg.obj && 1 == msg.arg1) {
				activity.continueButton.setVisibility(View.VISIBLE);
			} else if (null == msg.obj && 2 == msg.arg1) {
				activity.recodeButton.setVisibility(View.VISIBLE);
				activity.reconnectButton.setVisibility(View.VISIBLE);
			}
		}
		activity.configAdapter.notifyDataSetChanged();
	}

	private void set(GatewayNonCodeDevice d, int stage, int result) {
		// Example: stage 2 with result 2 leaves the device disconnected and unpaired, stores true
		// in the map so later no-code messages still reach it, and shows the timeout text.
		d.setmIsConnect(1 == result);
		d.setfMakeStatus(2 == stage && 1 == result);
		activity.deviceStatusMap.put(Long.toString(d.getfCodeID()), !d.getfMakeStatus());
		d.setmStatusDescription(0 == stage ? "未连接" : 1 == stage ? (1 == result ? "已连接" : "等待继续")
				: 1 == result ? "配对成功" : 2 == result ? "超时" : "配对失败");
	}
}
