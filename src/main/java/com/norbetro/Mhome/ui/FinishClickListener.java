/*
 * Ends scanning, hands both scanned lists to the add-device screen, then closes the scanner.
 */
package com.norbetro.Mhome.ui;

import android.content.Intent;
import android.view.View;

/**
 * 扫描完成：带着两个列表回到添加智能设备页
 */
public class FinishClickListener implements View.OnClickListener {
	private CCZbarAddForApplianceActivity activity;

	public FinishClickListener(CCZbarAddForApplianceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Set first so the preview callback stops starting new decodes.
		activity.scanDone = true;
		Intent intent = new Intent(activity, ApplianceAddDeviceActivity.class);
		intent.putExtra("from", "CCZbarAddForApplianceActivity");
		intent.putStringArrayListExtra("SN", activity.snList);
		intent.putStringArrayListExtra("SN_1", activity.secondarySnList);
		activity.startActivity(intent);
		// Finishing keeps the scanner off the back stack.
		activity.finish();
	}
}
