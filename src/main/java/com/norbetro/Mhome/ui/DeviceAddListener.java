/*
 * Handles a row's delete button: removes the row whose position is stored in the button's tag, and
 * shows the tip view once no IDs remain.
 */
package com.norbetro.Mhome.ui;

import android.view.View;

/**
 * 列表中某行的删除键：其tag为该行位置，删掉此ID；删空后显示提示
 */
public class DeviceAddListener implements View.OnClickListener {
	private ApplianceAddDeviceActivity activity;

	public DeviceAddListener(ApplianceAddDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Unboxing to int selects remove(int index) rather than remove(Object); the tag must hold
		// the row's current position.
		activity.deviceIds.remove((int) (Integer) v.getTag());
		activity.deviceAdapter.notifyDataSetChanged();
		if (activity.deviceIds.isEmpty()) {
			activity.tipView.setVisibility(View.VISIBLE);
		}
	}
}
