/*
 * Shows a grid of room images built from the "arry_room_name" and "arry_room_img" resources and
 * works in two modes. When isAdd is true, a tap returns the image name at once with result code 1.
 * Otherwise the tap sends an update with the room's fID and the new fPhoto. When the reply with
 * the matching msgNo reports success, the screen returns the same image result. The position field
 * carries the tapped index from the tap to the reply handler.
 */
package com.norbetro.Mhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.adapter.CoustomListAdapter;
import com.norbetro.Mhome.bean.RoomInfo;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房间图片选择器
 */
public class RoomImgChooserActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	@ViewInject(R.id.houseDiviceAdd_gv)
	private GridView gv_content;

	private CoustomListAdapter adapter;
	
	private boolean isAdd; //是否从添加界面传过来，如果不是则房间已存在，选中后直接发送修改请求
	
	private long msgNo;
	private RoomInfo roomInfo;
	/**
	 * Kept so that the reply handler can return the image that was tapped.
	 */
	private int position;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_device_add);
		ViewUtils.inject(this);
		
		initView();
	}
	
	private void initView() {
		roomInfo = (RoomInfo) getIntent().getSerializableExtra("roomInfo");
		// Defaults to false, so a caller that leaves the extra out gets the update-request mode.
		isAdd = getIntent().getBooleanExtra("isAdd", false);
		adapter = new CoustomListAdapter(this, "arry_room_name", "arry_room_img");
		gv_content.setAdapter(adapter);
		
		gv_content.setOnItemClickListener(this);
	}

	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "请选择房间图片";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.position = position;
		
		// In update mode the screen stays open until the server replies.
		if (isAdd) {
			Intent intent = new Intent();
			intent.putExtra("img", adapter.getImgArr()[position]);
			setResult(1, intent);
			finish();
		} else {
			//修改房间
			sendRequestUpdateImg(roomInfo, adapter.getImgArr()[position]);
		}
	}
	
	@Override
	protected void onWsReceive(Context context, Intent intent) {
		long msgNo_receive = intent.getLongExtra("msgNo", -1);
		int msgType = intent.getIntExtra("msgType", 0);
		switch (msgType) {
		case 11:
			int result = intent.getIntExtra("result", -1);
			String reason = intent.getStringExtra("reason");
			// Replies of type 11 to other requests are ignored here.
			if (msgNo_receive == msgNo) {
				if (0 == result) {
					pd.dismiss();
					ToastUtils.showMessage(this, "修改成功："+reason);
					Intent intent_back = new Intent();
					intent_back.putExtra("img", adapter.getImgArr()[position]);
					// Uses the same result code and "img" extra as the add mode, so a caller
					// handles both modes the same way.
					setResult(1, intent_back);
					finish();
				} else {
					ToastUtils.showMessage(this, "修改失败："+reason);
					pd.dismiss();
				}
			}
			break;
		}
	}
	
	/**
	 * 发送修改房间请求
	 */
	public void sendRequestUpdateImg(RoomInfo roomInfo, String imgName) {
		// No request goes out for a null room or fID 0, the id RoomChooserActivity gives its
		// built-in entry. In that case the tap has no visible effect.
		if (null != roomInfo && 0 != roomInfo.getfID()) {
			pd.setDialogText("正在修改...");
			pd.show();
			
			TableMsgNoJson tables = new TableMsgNoJson();
			msgNo = System.currentTimeMillis();
			tables.setMsgNo(msgNo);
			
			List<TableJson> datas = new ArrayList<TableJson>();
			TableJson data = new TableJson();
			data.setfTabID(15);
			Map<String, Object> dataInfo = new HashMap<String, Object>();
			// Type 2 with only fID and fPhoto changes just the room's image.
			data.setfType(2);
			dataInfo.put("fID", roomInfo.getfID());
			dataInfo.put("fPhoto", imgName);
			data.setfData(dataInfo);
			
			datas.add(data);
			tables.setDatas(datas);
			
			SocketHelper.sendRequest(wsService, 11, tables);
		}
	}
}
