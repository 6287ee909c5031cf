/*
 * Test screen with five buttons, each running one device query and showing part of the result in a
 * toast. Four buttons call DeviceStatusUtils methods, and each callback reads only the first
 * element of the returned list. The remaining button makes no call at all: it serializes a fixed
 * int array with Gson and shows the JSON. A single DeviceStatusUtils instance, created in
 * onCreate, serves all the listeners.
 */
package com.norbetro.Mhome.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.beanJson.ResponseAllDeviceStatus;
import com.norbetro.Mhome.beanJson.ResponseDeviceLink;
import com.norbetro.Mhome.beanJson.ResponseDeviceStatus;
import com.norbetro.Mhome.beanJson.ResponseOneRoomStatus;
import com.norbetro.Mhome.util.DeviceStatusUtils;
import com.norbetro.Mhome.util.ToastUtils;

import java.util.List;

public class TestActivity extends BaseActivity {
	
	private Button allDeviceStatus;
	private Button allDeviceLink;
	private Button deviceStatus;
	private Button deviceLink;
	private Button oneRoomStatus;
	/**
	 * Created once with this activity and shared by every button listener below.
	 */
	private DeviceStatusUtils dsutils;
	private TextView textview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		allDeviceStatus = (Button) findViewById(R.id.getalldevicestatus_bt);
		allDeviceLink = (Button) findViewById(R.id.getalldevicelink_bt);
		deviceStatus = (Button) findViewById(R.id.getdevicestatus_bt);
		deviceLink = (Button) findViewById(R.id.getdevicelink_bt);
		oneRoomStatus = (Button) findViewById(R.id.getOneRoomstatus_bt);
		dsutils = new DeviceStatusUtils(this);
		allDeviceStatus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Asks for the status of all devices; the callback runs with the parsed list.
				dsutils.getAllDeviceStatus(new DeviceStatusUtils.ONDEVICESTATUSCALLBACKLISTENER<List<ResponseAllDeviceStatus>>() {

					@Override
					public void onDeviceStatusCallBack(
							List<ResponseAllDeviceStatus> allDeviceStatuss) {
						ToastUtils.showMessage(TestActivity.this, "测试成功");
						ResponseAllDeviceStatus first = allDeviceStatuss.get(0);
						first.getfDTime();
						// The int is joined with "" because Toast.makeText(Context, int, int)
						// would read a bare int as a string resource id.
						int id = first.getfID();
						Toast.makeText(TestActivity.this,id+"", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		allDeviceLink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Works only locally: Gson turns {1, 2, 3} into the text [1,2,3], which the toast
				// shows.
				Gson gson = new Gson();
				int[] ids ={1,2,3};
				String json = gson.toJson(ids);
				Toast.makeText(TestActivity.this,json, Toast.LENGTH_SHORT).show();
				}
		});
		deviceStatus.setOnClickListener(new View.OnClickListener() {
			// The array is built once per listener, and the instance initializer sets it to {1},
			// so every click asks for device 1 only.
			int[] fID = new int[1];
		
			{
				 fID[0] = 1;
				}
			
			@Override
			public void onClick(View v) {
				dsutils.getDeviceStatus(fID, new DeviceStatusUtils.ONDEVICESTATUSCALLBACKLISTENER<List<ResponseDeviceStatus>>() {

					@Override
					public void onDeviceStatusCallBack(
							List<ResponseDeviceStatus> body) {
						ToastUtils.showMessage(TestActivity.this, "测试成功");
						ResponseDeviceStatus first = body.get(0);
						// Shows the fDTime text of the first status record as it comes back.
						String time = first.getfDTime();
						Toast.makeText(TestActivity.this,time, Toast.LENGTH_SHORT).show();
					}
				});
				
			}
		});
		deviceLink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Takes no id, unlike getDeviceStatus, and the callback shows the fDTime of the
				// first link record.
				dsutils.getDeviceLink(new DeviceStatusUtils.ONDEVICESTATUSCALLBACKLISTENER<List<ResponseDeviceLink>>() {

					@Override
					public void onDeviceStatusCallBack(
							List<ResponseDeviceLink> body) {
						ToastUtils.showMessage(TestActivity.this, "测试成功");
						ResponseDeviceLink first = body.get(0);
						String time = first.getfDTime();
						Toast.makeText(TestActivity.this,time, Toast.LENGTH_SHORT).show();
					}
				});
				
			}
		});
		oneRoomStatus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No room is passed here; the callback shows the fDTime of the first returned room
				// record.
				dsutils.getOneRoomStatus(new DeviceStatusUtils.ONDEVICESTATUSCALLBACKLISTENER<List<ResponseOneRoomStatus>>() {

					@Override
					public void onDeviceStatusCallBack(
							List<ResponseOneRoomStatus> body) {
						ToastUtils.showMessage(TestActivity.this, "测试成功");
						ResponseOneRoomStatus first = body.get(0);
						String time = first.getfDTime();
						Toast.makeText(TestActivity.this,time, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "测试";
	}
}
