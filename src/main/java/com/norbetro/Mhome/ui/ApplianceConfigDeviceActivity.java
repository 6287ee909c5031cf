/*
 * Shows the devices passed in as "NonCodeList" in a list the user cannot act on while pairing
 * runs, and turns websocket replies into `Handler` messages for `ConfigHandler`. Type 20 replies
 * carry the overall result. Type 231 replies carry one device's link and mate status and are used
 * only until the first type 20 reply sets `responded`. The poll, cancel, timeout, retry and finish
 * tasks all post to the same handler. `refreshAndPoll` schedules a poll one second after each
 * resume, and `onDestroy` posts the cancel task unless a success result has set `configDone`.
 */
package com.norbetro.Mhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.adapter.ConfigDeviceAdapter;
import com.norbetro.Mhome.bean.GatewayNonCodeDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ApplianceConfigDeviceActivity extends BaseActivity
{
	static boolean initialized = true;

	private ListView deviceListView;

	ConfigDeviceAdapter configAdapter;

	Button continueButton;

	Button cancelButton;

	Button recodeButton;

	Button confirmButton;

	Button reconnectButton;

	ArrayList<GatewayNonCodeDevice> nonCodeDevices;

	long waitStartTime;

	/**
	 * Keyed by each device's `fCodeID` as a decimal string; `onCreate` sets every entry to true.
	 */
	Map<String, Boolean> deviceStatusMap = new HashMap<String, Boolean>();

	private long deviceStatusMsgType = 231;

	/**
	 * Set by the first type 20 reply. After that, type 231 status is ignored and the final
	 * fallback failure branch cannot fire again.
	 */
	boolean responded = false;

	int retryCount = 0;

	boolean configDone = false;

	private void initViews()
	{
		deviceListView = (ListView) findViewById(R.id.ls_device_config);
		deviceListView.setEnabled(false);
		configAdapter = new ConfigDeviceAdapter(this, nonCodeDevices);

		confirmButton = (Button) findViewById(R.id.confirm_btn);
		continueButton = (Button) findViewById(R.id.continue_btn);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		recodeButton = (Button) findViewById(R.id.recode_btn);
		reconnectButton = (Button) findViewById(R.id.reconnect_btn);

		// 希望不可修改
		deviceListView.setAdapter(configAdapter);
		deviceListView.setClickable(false);

		confirmButton.setOnClickListener(new ConfigClickListener(this));
		continueButton.setOnClickListener(new ConfigClickListener(this));
		cancelButton.setOnClickListener(new ConfigClickListener(this));
		recodeButton.setOnClickListener(new ConfigClickListener(this));
		reconnectButton.setOnClickListener(new ConfigClickListener(this));
	}

	/**
	 * Each task below is built with this activity and is run by posting it on this handler.
	 */
	Handler handler = new ConfigHandler(this);

	Runnable cancelRunnable = new CancelTask(this);

	Runnable pollRunnable = new PollTask(this);

	Runnable timeoutRunnable = new TimeoutTask(this);

	Runnable retryRunnable = new RetryTask(this);

	Runnable finishRunnable = new FinishTask(this);

	private void refreshAndPoll()
	{
		configAdapter.notifyDataSetChanged();
		// Redraws the list, then schedules the poll 1000 ms later; this runs on every resume.
		handler.postDelayed(pollRunnable, 1000);
	}

	@Override
	protected String initTitleCenterString()
	{
		return "智能设备链接";
	}

	@Override
	protected View initTitleRightButton()
	{
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appliance_configdevice);
		// `onCreate` reads this list's size, so the intent must carry it.
		nonCodeDevices = getIntent().getParcelableArrayListExtra("NonCodeList");

		for (int i = 0; i < nonCodeDevices.size(); i++)
		{
			// The key is the decimal form of the code: `fCodeID` 255 becomes "255".
			deviceStatusMap.put(Long.toString(nonCodeDevices.get(i).getfCodeID()), true);
		}
		initViews();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Leaving before a success result posts the cancel task.
		if (!configDone)
		{
			handler.post(cancelRunnable);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		refreshAndPoll();
	}

	@Override
	protected void onWsReceive(Context context, Intent intent)
	{
		super.onWsReceive(context, intent);
		int msgType = intent.getIntExtra("msgType", 0);
		switch (msgType)
		{
			case 20:
				long sessionID = intent.getLongExtra("msgNo", -1);
				int resultCode = intent.getIntExtra("result", -1);
				String reason = intent.getStringExtra("reason");
				if (0 == resultCode)
				{
					Message msg = handler.obtainMessage();
					// `what` 6 reports success, and `configDone` then keeps `onDestroy` from
					// posting the cancel task.
					msg.what = 6;
					msg.sendToTarget();
					this.configDone = true;
				}
				else if (2 == resultCode
						&& !((Integer) cancelButton.getTag() == 3)
						&& !((Integer) cancelButton.getTag() == 8))
				{
					Message msg = handler.obtainMessage();
					msg.what = 9;
					msg.arg1 = 1;
					msg.arg2 = 0;
					msg.obj = null;
					msg.sendToTarget();
				}
				else if (5 == resultCode)
				{
					Message msg = handler.obtainMessage();
					msg.what = 9;
					msg.arg1 = 2;
					msg.arg2 = 2;
					msg.obj = null;
					msg.sendToTarget();
				}
				else if (1 != resultCode
						&& 10 != resultCode && !responded)
				{
					Message msg = handler.obtainMessage();
					msg.what = 9;
					msg.arg1 = 2;
					msg.arg2 = 0;
					msg.obj = null;
					msg.sendToTarget();
					cancelButton.setTag(5);
				}
				responded = true;
				break;
			case 231:
				if (!responded)
				{
					String devId = intent.getStringExtra("deviceId");
					// Linked with mate status 0 gives `arg1` 1, `arg2` 1; linked with mate status
					// 1 gives `arg1` 2, `arg2` 1. In every other case both stay 0, since
					// `obtainMessage` returns a cleared message.
					int deviceLinkStatus = intent.getBooleanExtra("deviceStatusLink", false) ? 1 : 0;
					int deviceMateStatus = intent.getIntExtra("deviceMateStatus", 0);

					Message msg = handler.obtainMessage();
					msg.what = 9;

					if (deviceLinkStatus == 1 && deviceMateStatus == 0)
					{
						msg.arg1 = 1;
						msg.arg2 = 1;
					}
					else if (deviceLinkStatus == 1 && deviceMateStatus == 1)
					{
						msg.arg1 = 2;
						msg.arg2 = 1;
					}
					// The device id is read as hex: "1A" becomes 26. A missing or non-hex id
					// throws `NumberFormatException`.
					msg.obj = Long.valueOf(devId, 16);
					msg.sendToTarget();
				}
				break;
			default:
				break;
		}
	}
}
