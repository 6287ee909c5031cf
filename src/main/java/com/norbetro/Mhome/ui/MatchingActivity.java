/*
 * Runs the appliance matching screen: a MatchingButton placed in the injected layout toggles a
 * water-wave animation when its image is tapped. While the wave runs, any socket message stops it.
 * A message of type 8 is turned into a RoomDevice from its deviceId and fFunction extras and
 * handed to DeviceDescriptionActivity as a new device, after which this screen closes. A separate
 * helper writes four sample devices to the database.
 */
package com.norbetro.Mhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.RoomDevice;
import com.norbetro.Mhome.widget.MatchingButton;

/**
 * 匹配界面
 */
public class MatchingActivity extends BaseActivity implements View.OnClickListener {

	// 匹配按钮
	private MatchingButton mb;
	@ViewInject(R.id.matching_fl)
	private RelativeLayout fl;
	// 设备属性
	private String deviceId;
	private String deviceStatus;
	private int fFunction;
	private int deviceStatusLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matching);
		// Must follow setContentView so the fl field is filled from the layout before addView
		// below.
		ViewUtils.inject(this);
		mb = new MatchingButton(MatchingActivity.this);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The button fills the space between the title text and matching_ll.
		rlp.addRule(RelativeLayout.ABOVE, R.id.matching_ll);
		rlp.addRule(RelativeLayout.BELOW, R.id.matching_tv_title);
		fl.addView(mb, rlp);
		mb.getImageView().setOnClickListener(this);
	}

	// 添加数据
	@SuppressWarnings("unused")
	private void addDatas() {
		// Seeds devices with IDs and function numbers 1 to 4 under one shared code ID. The switch
		// picks each name and function code; the first and third devices share one function code,
		// and the second and fourth share the other.
		for (int i = 0; i < 4; i++) {
			RoomDevice device = new RoomDevice();
			device.setfID(i + 1);
			device.setfCodeID(3018224);
			device.setfFunction(i + 1);
			switch (i) {
			case 0:
				device.setfName("台灯");
				device.setfFunctionCode(20101);
				break;
			case 1:
				device.setfName("小风扇");
				device.setfFunctionCode(20205);
				break;
			case 2:
				device.setfName("顶灯");
				device.setfFunctionCode(20101);
				break;
			case 3:
				device.setfName("落地扇");
				device.setfFunctionCode(20205);
				break;
			}
			try {
				// A failed save is printed and the loop goes on with the next device.
				db.saveOrUpdate(device);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onWsReceive(Context context, Intent intent) {
		// 判断是否正在运动
		if (mb.isWarterWaveRunning()) {
			final Object o = new Object();
			synchronized (o) {
				mb.cancleWarterWave();
				int type = intent.getIntExtra("msgType", 0);
				if (type == 8) {
					deviceId = intent.getStringExtra("deviceId");
					deviceStatus = intent.getStringExtra("deviceStatus");
					// -1 when the extra is missing.
					fFunction = intent.getIntExtra("fFunction", -1);
					RoomDevice device = new RoomDevice();
					device.setfCodeID(deviceId);
					device.setfFunction(fFunction);
					Intent intent1 = new Intent(MatchingActivity.this, DeviceDescriptionActivity.class);
					intent1.putExtra("roomDevice", device);
					intent1.putExtra("isNew", true);
					startActivity(intent1);
					// finish removes this screen, so going back from the description screen does
					// not return here.
					finish();
				}
			}

		}
	}

	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "电器匹配";
	}

	@Override
	public void onClick(View v) {
		// 判断是否正在运动
		if (mb.isWarterWaveRunning()) {
			mb.cancleWarterWave();
		} else {
			mb.startWarterWave();
		}
	}
}
