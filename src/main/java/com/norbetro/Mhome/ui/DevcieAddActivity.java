/*
 * Lets the user enter a code and a function for a new appliance and sends them through the
 * websocket service as a single-table request. The save button built in initTitleRightButton reads
 * both fields, shows the pd dialog and calls sendUpdateRequest, which stamps the request with the
 * current time as msgNo. onWsReceive waits for a broadcast with that msgNo and message type 11,
 * then closes the dialog. On result 0 it finishes the screen; otherwise it shows the returned
 * reason.
 */
package com.norbetro.Mhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevcieAddActivity extends BaseActivity{
	/**
	 * Timestamp of the last request sent. A second tap overwrites it, so any reply to the first
	 * request is then ignored.
	 */
	private long msgNo;
	
	/** 编码*/
	private String codeId;

	/** 功能*/
	private String function;
	@ViewInject(R.id.devcie_add_codeId)
	private EditText et_codeId;
	
	@ViewInject(R.id.devcie_add_function)
	private EditText et_function;
	
	@Override
	protected View initTitleRightButton() {
		ImageView bt_right=new ImageView(this);
		 bt_right.setScaleType(ImageView.ScaleType.CENTER);
		 bt_right.setImageResource(R.drawable.title_baocun_selector);
		 bt_right.setVisibility(View.VISIBLE);
		 bt_right.setOnClickListener(new View.OnClickListener() {
			 
				@Override
				public void onClick(View v) {
					// The values are copied into fields here because sendUpdateRequest reads
					// codeId and function, not the EditTexts.
					codeId = et_codeId.getText().toString();
					function = et_function.getText().toString();
					// Shows the empty-input toast when either field is empty.
					if(TextUtils.isEmpty(codeId)||TextUtils.isEmpty(function)){
						ToastUtils.showMessage(DevcieAddActivity.this, "输入不能为空！");
					}else{
						pd.setDialogText("正在添加...");
						pd.show();
						sendUpdateRequest();
					}
					
				}
			});
		return bt_right;
	}

	@Override
	protected String initTitleCenterString() {
		return "请添加电器";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_add);
		ViewUtils.inject(this);
	}
	
	/**
	 * 发送设备请求
	 */
	private void sendUpdateRequest(){
		TableMsgNoJson tj=new TableMsgNoJson();
		msgNo = System.currentTimeMillis();
		tj.setMsgNo(msgNo);
		List<TableJson> as=new ArrayList<TableJson>();
		TableJson ab=new TableJson();
		// One TableJson with table id 14 and type 1, whose data map holds only the two raw
		// strings.
		ab.setfTabID(14);
		ab.setfType(1);
		Map<String, Object> map=new HashMap<String, Object>();
		map.put("fCodeID",codeId);
		map.put("fFunction", function);
		ab.setfData(map);
		as.add(ab);
		tj.setDatas(as);
		SocketHelper.sendRequest(wsService, 11, tj);
	}

	@Override
	protected void onWsReceive(Context context, Intent intent) {
		super.onWsReceive(context, intent);
		// Missing extras default to -1 and 0, which never match a currentTimeMillis stamp or type
		// 11.
		if (intent.getLongExtra("msgNo", -1) == msgNo && 11 == intent.getIntExtra("msgType", 0)) {
			pd.dismiss();
			if (0 == intent.getIntExtra("result", -1)) {
				ToastUtils.showMessage(this, "添加成功");
				finish();
			} else {
				ToastUtils.showMessage(this, "添加失败：" + intent.getStringExtra("reason"));
			}
		}
	}
}
