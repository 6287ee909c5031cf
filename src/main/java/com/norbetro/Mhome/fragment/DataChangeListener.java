/*
 * Passes loaded device statuses to the environment page, splitting each one into a two-character
 * type and the reading after the colon.
 */
package com.norbetro.Mhome.fragment;

import com.norbetro.Mhome.bean.RoomDeviceWithStatus;
import com.norbetro.Mhome.util.DataLoader;

import java.util.List;

/**
 * 把传感器的状态显示到环境页。传感器状态为"类型:读数"，类型两位，如"01:25.5"为温度25.5；其他状态忽略
 */
public class DataChangeListener implements DataLoader.Listener {
	private EnvironmentFragment fragment;

	public DataChangeListener(EnvironmentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoaded(List<RoomDeviceWithStatus> devices) {
		for (RoomDeviceWithStatus d : devices) {
			show(d.getfStatus());
		}
	}

	void show(String status) {
		// The colon must be exactly at index 2. "1:25" has it at index 1 and is skipped, while
		// "01:" passes with an empty reading.
		if (null != status && status.indexOf(':') == 2) {
			fragment.updateValue(status.substring(0, 2), status.substring(3));
		}
	}
}
