/*
 * Lets the user pick a room for a device from the rooms stored locally for the current house. It
 * loads the rooms from the database, puts a built-in entry with fID 0 at the front, and shows them
 * in a grid. Tapping a room returns the whole RoomInfo to the caller with result code 201 and
 * closes the screen. There is also a server path. sendUpdateRequest sends the device and room ids
 * as socket message type 11, tagged with a timestamp msgNo. onWsReceive waits for the reply with
 * that msgNo and, on success, returns only the room id. The fields msgNo, device and clickedRoom
 * tie the request to its reply.
 */
package com.norbetro.Mhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.adapter.RoomListAdapter;
import com.norbetro.Mhome.bean.RoomDevice;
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
 * 房间选择器
 *
 */
public class RoomChooserActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	/**
	 * Result code returned by onItemClick, and by finishActivity() once the server confirms the
	 * room change.
	 */
	public static final int RESULTCODE_ROOMEDITOR = 201;
	
	@ViewInject(R.id.fragment_mode_gv)
	private GridView gv;
	
	/**
	 * The adapter is built over this same list object, so refreshData must change it in place with
	 * clear and addAll rather than assign a new list.
	 */
	private List<RoomInfo> rooms;
	private RoomListAdapter adapter;
	
	/**
	 * Timestamp of the last request sent, used to match the server's reply to it.
	 */
	private long msgNo;
	/**
	 * Comes from the "device" intent extra; when it is absent, sendUpdateRequest does nothing.
	 */
	private RoomDevice device;
	private RoomInfo clickedRoom;
	
	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "变更房间";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_scene);
		ViewUtils.inject(this);
		device = (RoomDevice) getIntent().getSerializableExtra("device");
		initView();
		// Must run after initView, because it fills the rooms list and notifies the adapter that
		// initView creates.
		refreshData();
	}
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		rooms = new ArrayList<RoomInfo>();
		adapter = new RoomListAdapter(rooms, this);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);
	}
	
	public void refreshData() {
		List<RoomInfo> roomData = null;
		try {
			roomData = db.findAll(Selector.from(RoomInfo.class).where("fHouseID", "=", sp.getString("houseInfoId", "")));
		} catch (DbException e) {
			// On a database error roomData stays null, so the grid keeps its previous contents.
			e.printStackTrace();
		}
		
		if (null != roomData) {
			rooms.clear();
			
			//添加一个默认的房间
			RoomInfo room = new RoomInfo();
			room.setfName("默认");
			room.setfID(0);
			// Example: the query returns [A, B], so rooms becomes [默认 (fID 0), A, B]. Grid
			// position 0 is always the built-in entry and position n is database row n-1. An empty
			// query still shows the built-in entry.
			roomData.add(0, room);
			rooms.addAll(roomData);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//点击选择房间
		clickedRoom = rooms.get(position);
		Intent intent = new Intent();
		intent.putExtra("room", clickedRoom);
		// Only the chosen RoomInfo goes back, under "room"; nothing is sent to the server here.
		setResult(RESULTCODE_ROOMEDITOR, intent);
		finish();
	}
	
	/**
	 * 发送修改房间请求
	 */
	protected void sendUpdateRequest() {
		// clickedRoom is only set by onItemClick, so this sends nothing until a room has been
		// tapped.
		if (null != device && null != clickedRoom) {
			pd.setDialogText("正在修改...");
			pd.show();
			
			TableMsgNoJson tables = new TableMsgNoJson();
			// The current time in milliseconds is the request id that onWsReceive compares replies
			// against.
			msgNo = System.currentTimeMillis();
			tables.setMsgNo(msgNo);
			
			List<TableJson> datas = new ArrayList<TableJson>();
			TableJson data = new TableJson();
			data.setfTabID(14);
			data.setfType(2);
			
			Map<String, Object> dataInfo = new HashMap<String, Object>();
			dataInfo.put("fID", device.getfID());
			dataInfo.put("fRoomID", clickedRoom.getfID());
			
			data.setfData(dataInfo);
			datas.add(data);
			
			tables.setDatas(datas);
			
			// Message type 11 is the only type that onWsReceive handles.
			SocketHelper.sendRequest(wsService, 11, tables);
		}
	}

	@Override
	protected void onWsReceive(Context context, Intent intent) {
		super.onWsReceive(context, intent);
		long msgNo_receive = intent.getLongExtra("msgNo", -1); 
		if (msgNo_receive == msgNo) {
			int msgType = intent.getIntExtra("msgType", 0);
			switch (msgType) {
			case 11:
				int result = intent.getIntExtra("result", -1);
				String reason = intent.getStringExtra("reason");
				// A reply without a "result" extra reads as -1 and is treated as a failure.
				if (0 == result) {
					pd.dismiss();
					//修改成功
					finishActivity();
				} else {
					//修改失败
					ToastUtils.showMessage(this, "修改失败："+reason);
					pd.dismiss();
				}
				break;
			}
		}
	}
	
	/**
	 * 修改成功后finish
	 */
	private void finishActivity() {
		Intent intent = new Intent();
		// Only the id goes back, under "roomID", unlike the "room" object that onItemClick
		// returns.
		intent.putExtra("roomID", clickedRoom.getfID());
		setResult(RESULTCODE_ROOMEDITOR, intent);
		finish();
	}
}
