/*
 * Collects device IDs, either handed over in the intent's "SN" list or typed by hand, and shows
 * them in a list. On confirm it sends them all to the server in one request through the websocket
 * service and waits for the matching reply. Typed IDs have their spaces removed, are checked as
 * hexadecimal, are limited to 12 characters of raw text, and are appended to `deviceIds`, the same
 * list the adapter displays. Both lists are handed back to the barcode scan screen so that further
 * scans build on them. `msgNo` ties the reply in `onWsReceive` to the request; a zero result
 * triggers a device sync and closes the screen.
 */
package com.norbetro.Mhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.adapter.DeviceAddAdapter;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplianceAddDeviceActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * The same list instance is given to `DeviceAddAdapter`, so IDs added here appear after
	 * `notifyDataSetChanged`.
	 */
	ArrayList<String> deviceIds = new ArrayList<String>();

	/**
	 * Filled only from the "SN_1" extra and passed back to the scan screen unchanged.
	 */
	private ArrayList<String> secondaryIds = new ArrayList<String>();

	private TextView idLabel;

	private ImageView scanIcon;

	private EditText idInput;

	private Button scanButton;

	private Button confirmButton;

	private RelativeLayout handlerLayout;

	private ListView deviceListView;

	DeviceAddAdapter deviceAdapter;

	TextView tipView;

	/**
	 * Timestamp of the latest add request; `onWsReceive` ignores replies carrying any other
	 * number.
	 */
	private long msgNo;

	private void initViews()
	{
		handlerLayout = (RelativeLayout) findViewById(R.id.device_handleradd_rll);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		scanButton = (Button) findViewById(R.id.toscan_btn);
		deviceListView = (ListView) findViewById(R.id.ls_device_adding);
		tipView = (TextView) findViewById(R.id.device_adding_tip);

		deviceAdapter = new DeviceAddAdapter(this, deviceIds, new DeviceAddListener(this));

		idLabel = (TextView) findViewById(R.id.item_adddevice_tv);
		idInput = (EditText) findViewById(R.id.item_adddevice_id_tv);
		scanIcon = (ImageView) findViewById(R.id.item_adddevice_iv);
		// 若是从条形码扫描添加处进入则显示扫描按钮，隐藏输入编号框和添加按钮
		if (getIntent().getStringExtra("from").equals("CCZbarAddForApplianceActivity"))
		{
			scanButton.setVisibility(View.VISIBLE);
			handlerLayout.setVisibility(View.INVISIBLE);
		}
		// 若是从选择添加按钮处进入则隐藏扫描按钮，显示输入编号框和添加按钮
		else if (getIntent().getStringExtra("from").equals("CCAddTypeChooserActivity"))
		{
			scanButton.setVisibility(View.GONE);
			handlerLayout.setVisibility(View.VISIBLE);
		}
		confirmButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		scanIcon.setOnClickListener(this);
	}

	private void refreshList()
	{
		// The tip shows only while the list is empty. The adapter is attached, and the confirm
		// button shown, once at least one ID exists.
		if ((deviceIds == null) || (deviceIds.size() == 0))
		{
			tipView.setVisibility(View.VISIBLE);
		}
		else
		{
			deviceListView.setAdapter(deviceAdapter);
			deviceAdapter.notifyDataSetChanged();
			tipView.setVisibility(View.GONE);
			confirmButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected String initTitleCenterString()
	{
		return "添加智能设备";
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
		setContentView(R.layout.activity_appliance_adddevice);
		// Replaces the list with the IDs collected on the scan screen.
		if (getIntent().hasExtra("SN"))
		{
			deviceIds.clear();
			deviceIds.addAll(getIntent().getStringArrayListExtra("SN"));
		}
		if (getIntent().hasExtra("SN_1"))
		{
			secondaryIds.clear();
			secondaryIds.addAll(getIntent().getStringArrayListExtra("SN_1"));
		}

		initViews();
		refreshList();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// 若为扫描键则跳转到条形码扫描界面
			case R.id.toscan_btn:
				Intent scanIntent = new Intent(ApplianceAddDeviceActivity.this, CCZbarAddForApplianceActivity.class);
				scanIntent.putStringArrayListExtra("SN", deviceIds);
				scanIntent.putStringArrayListExtra("SN_1", secondaryIds);
				startActivity(scanIntent);
				this.finish();
				break;
			// The icon beside the input field acts as the "add this ID" button.
			case R.id.item_adddevice_iv:
				if (idInput.getText().toString().equals(""))
				{
					ToastUtils.showMessage(this, "请先输入设备ID！");
				}
				else
				{
					// The length test runs on the raw text, spaces included. For example, "AB CD
					// EF 12 34" is 14 characters and is rejected, even though it is 10 hex digits
					// once joined.
					if (idInput.getText().toString().length() <= 12)
					{
						// 把两个相同编号屏蔽掉
						if ((deviceIds == null) || (deviceIds.size() == 0)
								|| !deviceIds.get(deviceIds.size() - 1).equals(idInput.getText().toString()))
						{
							// Splitting on single spaces and rejoining removes them: "AB CD"
							// becomes "ABCD". The duplicate test above compares the raw text, so
							// it only catches a repeat typed exactly like the last entry.
							String stCode = "";
							String[] cutStCode = idInput.getText().toString().split(" ");
							StringBuffer cutStCodeBuff = new StringBuffer();
							for (String s : cutStCode)
							{
								cutStCodeBuff.append(s);
							}
							stCode = cutStCodeBuff.toString();
							try
							{
								// The parsed value is discarded; this call only checks that the ID
								// is valid hex. Twelve hex digits always fit in a long. Input such
								// as "XYZ" shows an error toast and clears the field.
								Long.parseLong(stCode, 16);
								deviceIds.add(stCode);
							}
							catch (Exception e)
							{
								e.printStackTrace();
								ToastUtils.showMessage(this, "清输入正确的设备ID！");
								idInput.setText("");
							}
							refreshList();
						}
						// The label names the next slot: with 2 IDs already listed it reads
						// "ID3：".
						idLabel.setText("ID" + (deviceIds.size() + 1) + "：");
						idInput.setText("");
					}
					else
					{
						ToastUtils.showMessage(this, "请输入12位以下的设备ID！");
					}
				}
				break;
			// 若为确认键
			case R.id.confirm_btn:
				// 如果输入框中有编号，则添加
				if (!idInput.getText().toString().equals(""))
				{
					if (idInput.getText().toString().length() <= 12)
					{
						// 把两个相同编号屏蔽掉
						if ((deviceIds == null) || (deviceIds.size() == 0)
								|| !deviceIds.get(deviceIds.size() - 1).equals(idInput.getText().toString()))
						{
							String stCode = "";
							String[] cutStCode = idInput.getText().toString().split(" ");
							StringBuffer cutStCodeBuff = new StringBuffer();
							for (String s : cutStCode)
							{
								cutStCodeBuff.append(s);
							}
							stCode = cutStCodeBuff.toString();
							try
							{
								Long.parseLong(stCode, 16);
								deviceIds.add(stCode);
							}
							catch (Exception e)
							{
								e.printStackTrace();
								ToastUtils.showMessage(this, "清输入正确的设备ID！");
								idInput.setText("");
							}
						}
					}
					else
					{
						ToastUtils.showMessage(this, "请输入12位以下的设备ID！");
					}
				}
				// Any ID still in the input field was added just above, so the request is sent
				// only when the list is non-empty after that.
				if (deviceIds == null || deviceIds.size() == 0)
				{
					ToastUtils.showMessage(this, "请先添加智能设备！");
				}
				else
				{
					pd.setDialogText("正在添加..."); pd.show();
					// 发送请求
					TableMsgNoJson tmnj = new TableMsgNoJson();
					List<TableJson> myList = new ArrayList<TableJson>();
					// Set before sending so that `onWsReceive` can recognise the reply.
					msgNo = System.currentTimeMillis();
					tmnj.setMsgNo(msgNo);
					for (String id : deviceIds)
					{
						if (id.length() > 8)
						{
							// Only the last 8 characters are sent. For example, "0011AABBCCDD"
							// becomes "AABBCCDD", which goes out as `fCodeID` 0xAABBCCDD =
							// 2864434397.
							id = id.substring(id.length() - 8);
						}
						ToastUtils.showMessage(this, id);
						TableJson tj = new TableJson();
						// One `TableJson` per ID, each with table 26, type 1 and the house id from
						// preferences (0 if unset). All of them go in a single message of type 13.
						tj.setfTabID(26);
						tj.setfType(1);
						Map<String, Object> m = new HashMap<String, Object>();
						m.put("fHouseID", sp.getInt("houseInfoId", 0));
						m.put("fCodeID", Long.parseLong(id, 16));
						tj.setfData(m);
						myList.add(tj);
					}
					tmnj.setDatas(myList);
					SocketHelper.sendRequest(wsService, 13, tmnj);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onWsReceive(Context context, Intent intent)
	{
		super.onWsReceive(context, intent);
		// A reply without a `msgNo` gets -1, which never equals a `currentTimeMillis` value.
		Long msgNumber = intent.getLongExtra("msgNo", -1);
		if (msgNumber == msgNo)
		{
			// 获得消息类型
			int iMsgType = intent.getIntExtra("msgType", 0);
			if (iMsgType == 13)
			{
				int resultCode = intent.getIntExtra("result", -1);
				String reason = intent.getStringExtra("reason");
				if (0 == resultCode)
				{
					ToastUtils.showMessage(this, "添加设备成功！");

					pd.dismiss();
					// On success the service is asked to resync the device list before the screen
					// closes. On failure the screen and list stay as they are, so the user can
					// confirm again.
					wsService.getClient_net().sendDeviceSynRequest();
					finish();
				}
				else
				{
					ToastUtils.showMessage(this, "添加设备失败！");
					pd.dismiss();
				}
			}
		}
	}
}
