/*
 * A confirmation screen for deleting one device: cancel closes it, and confirm sends a delete
 * request. The local record is removed only after the server reports success. The intent supplies
 * the server row id used in the request and the device code used for the local deletion. `msgNo`
 * links the reply to the request.
 */
package com.norbetro.Mhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.util.DeviceDeleter;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplianceEditorActivity extends BaseActivity implements View.OnClickListener
{
	private TextView cancelView;

	private TextView confirmView;

	private int deviceId;

	private String photoUrl;

	private long deviceCode;

	public long msgNo;

	@Override
	protected String initTitleCenterString()
	{
		return "";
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
		setContentView(R.layout.activity_appliance_editor);
		// Touching outside does not close the screen, so only the two buttons end it.
		setFinishOnTouchOutside(false);
		ViewUtils.inject(this);
		// Each extra falls back to -1 when absent.
		deviceId = getIntent().getIntExtra("gatewayDevicefID", -1);
		photoUrl = getIntent().getStringExtra("gatewayDevicefPhoto");
		deviceCode = getIntent().getLongExtra("gatewayDevicefCode", -1);

		cancelView = (TextView) findViewById(R.id.tv_cancle);
		confirmView = (TextView) findViewById(R.id.tv_confirm);
		cancelView.setOnClickListener(this);
		confirmView.setOnClickListener(this);

		getTitlebar().setVisibility(View.GONE);
	}

	private void sendDeleteRequest()
	{
		TableMsgNoJson tmnj = new TableMsgNoJson();
		List<TableJson> myList = new ArrayList<TableJson>();
		TableJson tj = new TableJson();
		// Each tap on confirm stamps a new number, so only the reply to the latest request is
		// handled.
		msgNo = System.currentTimeMillis();
		tmnj.setMsgNo(msgNo);
		tj.setfTabID(26);
		// Type 4 on table 26 carrying only `fID`, sent as message type 13.
		tj.setfType(4);
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("fID", deviceId);
		tj.setfData(m);
		myList.add(tj);
		tmnj.setDatas(myList);
		SocketHelper.sendRequest(wsService, 13, tmnj);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_cancle:
				finish();
				break;
			case R.id.tv_confirm:
				sendDeleteRequest();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onWsReceive(Context context, Intent intent)
	{
		super.onWsReceive(context, intent);

		// A reply without `msgNo` gets -1 and never matches.
		Long msgNumber = intent.getLongExtra("msgNo", -1);

		if (msgNumber == msgNo)
		{
			// 消息类型
			int iMsgType = intent.getIntExtra("msgType", 0);
			if (iMsgType == 13)
			{
				int resultCode = intent.getIntExtra("result", -1);
				String reason = intent.getStringExtra("reason");
				if (0 == resultCode)
				{
					// The local record is deleted first, then a device resync is requested, and
					// the screen closes. On failure the screen stays open so the user can try
					// again.
					DeviceDeleter.delete(this, deviceCode);
					wsService.getClient_net().sendDeviceSynRequest();
					finish();
				}
				else
				{
					ToastUtils.showMessage(this, "删除设备失败！");
				}
			}
		}
	}
}
