/*
 * Shows one appliance passed in the intent as roomDevice and lets the user change its picture,
 * name and room, then save or delete it through the websocket service. Results from the chooser
 * screens only change the in-memory roomDevice and the views. Nothing is sent until the title save
 * button builds a request for table 14: type 1 when isNew, type 2 otherwise, with map keys that
 * depend on the same flag. Delete sends type 4 with only fID. Each request stores its timestamp in
 * msgNo, and onWsReceive acts only on the type 11 reply carrying that number.
 */
package com.norbetro.Mhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.FunctionType;
import com.norbetro.Mhome.bean.RoomDevice;
import com.norbetro.Mhome.bean.RoomInfo;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.util.DataUtils;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电器详情
 *
 */
public class DeviceDescriptionActivity extends BaseActivity {
	@ViewInject(R.id.device_des_code)
	private TextView device_des_code;
	
	@ViewInject(R.id.device_des_iv)
	private ImageView device_des_iv;
	
	@ViewInject(R.id.device_des_tv_name)
	private TextView device_des_tv_name;
	
	@ViewInject(R.id.device_des_tv_room)
	private TextView device_des_tv_room;
	
	
	@ViewInject(R.id.device_des_tv_delete)
	private TextView device_des_tv_delete;
	
	/**
	 * Read once from the intent in onCreate. When true, the delete view is hidden, the save
	 * request carries code, function and house id instead of fID, and result 1 is reported as a
	 * duplicate.
	 */
	private boolean isNew;
	
	private RoomDevice roomDevice;
	
	private long msgNo;
	
	private FunctionType functionType;
	
	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult to decide which
	 * part of roomDevice to update.
	 */
	public static final int DEVICEDES_REQUESTCODE_IMG=1;
	
	public static final int DEVICEDES_REQUESTCODE_NICHENG=2;
	
	public static final int DEVICEDES_REQUESTCODE_FENZU=3;
	
	public static final int DEVICEDES_REQUESTCODE_DINGSHI=4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_des);
		ViewUtils.inject(this);
		roomDevice=(RoomDevice) getIntent().getSerializableExtra("roomDevice");
		
		isNew = getIntent().getBooleanExtra("isNew", false);
		if(isNew){
			device_des_tv_delete.setVisibility(View.GONE);
		}
		// An empty photo name falls back to moren, so the drawable looked up is moren_light.
		// getIdentifier returns 0 when no such drawable exists, and the image then stays as the
		// layout set it.
		String resName=roomDevice.getfPhotoA();
		if(TextUtils.isEmpty(resName)){
			resName="moren";
		}
		int imgRes=getResources().getIdentifier(resName+"_light", "drawable", getPackageName());
		if(0!=imgRes){
			device_des_iv.setImageResource(imgRes);
		}
		device_des_code.setText(DataUtils.ten2hex_fCode(roomDevice.getfCodeID()) +"-" + roomDevice.getfFunction());
		device_des_tv_name.setText(roomDevice.getfName());
		final int roomID=roomDevice.getfRoomID();
		String roomName=getRoomName(roomID);
		device_des_tv_room.setText(roomName);
		if(isNew){
			getTitlebar().getTv_center().setText("新增电器");
		}else{
			getTitlebar().getTv_center().setText("电器详情");
		}
	}

	/**
	 * Looks the room up in the local db by id. Both a DbException and a missing row yield the
	 * default name 默认.
	 */
	private String getRoomName(final int roomID){
		RoomInfo ri=null;
		try {
			ri = db.findById(RoomInfo.class, roomID);
		} catch (DbException e) {
			e.printStackTrace();
		}
		String roomName;
		if(null!=ri){
			roomName=ri.getfName();
		}else{
			roomName="默认";
		}
		return roomName;
	}
	
	@OnClick({
		R.id.device_des_iv,
		R.id.device_des_rl_nicheng,
		R.id.device_des_rl_fenzu,
		R.id.device_des_rl_dingshi,
		R.id.device_des_tv_delete
		})
	public void onClick(View v){
		// Each chooser is started for a result. The name editor receives the current name, and the
		// room chooser receives the whole roomDevice.
		switch (v.getId()) {
		case R.id.device_des_iv:
			Intent iv_intent=new Intent(this, ApplianceImgChooserActivity.class);
			startActivityForResult(iv_intent, DEVICEDES_REQUESTCODE_IMG);
			break;
		case R.id.device_des_rl_nicheng:
			Intent rl_nicheng_intent=new Intent(this, StringEditorActivity.class);
			rl_nicheng_intent.putExtra("title", "修改电器昵称");
			rl_nicheng_intent.putExtra("name", roomDevice.getfName());
			startActivityForResult(rl_nicheng_intent, DEVICEDES_REQUESTCODE_NICHENG);
			break;
		case R.id.device_des_rl_fenzu:
			Intent rl_fenzu_intent=new Intent(this, RoomChooserActivity.class);
			rl_fenzu_intent.putExtra("device", roomDevice);
			startActivityForResult(rl_fenzu_intent, DEVICEDES_REQUESTCODE_FENZU);
			break;
		case R.id.device_des_tv_delete:
			sendRequestDelete();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent leaves the views and roomDevice unchanged; resultCode is not checked.
		if(null!=data){
			 switch (requestCode) {
			case DEVICEDES_REQUESTCODE_IMG:
				String img=data.getStringExtra("img");
				// The chosen image name is stored in fPhotoA even after the moren fallback, so the
				// next save sends moren rather than an empty value.
				if(TextUtils.isEmpty(img)){
					img="moren";
				}
				int imgRes=getResources().getIdentifier(img+"_light", "drawable", getPackageName());
				if(0!=imgRes){
					device_des_iv.setImageResource(imgRes);
				}
				roomDevice.setfPhotoA(img);
				break;
			case DEVICEDES_REQUESTCODE_NICHENG:
				String name=data.getStringExtra("name");
				device_des_tv_name.setText(name);
				roomDevice.setfName(name);
				break;
			case DEVICEDES_REQUESTCODE_FENZU:
				RoomInfo room=(RoomInfo) data.getSerializableExtra("room");
				device_des_tv_room.setText(room.getfName());
				roomDevice.setfRoomID(room.getfID());
			default:
				break;
			}
		}
	}
	
	@Override
	protected View initTitleRightButton() {
		ImageView bt_right=new ImageView(this);
		 bt_right.setScaleType(ImageView.ScaleType.CENTER);
		 bt_right.setImageResource(R.drawable.title_baocun_selector);
		 bt_right.setVisibility(View.VISIBLE);
		 bt_right.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				// Only the name is validated; the room id and photo are sent as they stand in
				// roomDevice.
				if(!TextUtils.isEmpty(roomDevice.getfName())){
					if(isNew){
						pd.setDialogText("正在增加...");
					}else{
						pd.setDialogText("正在修改...");
					}
					pd.show();
					TableMsgNoJson tj=new TableMsgNoJson();
					// Overwriting msgNo means any reply to an earlier request from this screen is
					// ignored from now on.
					msgNo = System.currentTimeMillis();
					tj.setMsgNo(msgNo);
					List<TableJson> as=new ArrayList<TableJson>();
					TableJson ab=new TableJson();
					ab.setfTabID(14);
					if(isNew){
						ab.setfType(1);
					}else{
						ab.setfType(2);
					}
					Map<String, Object> map=new HashMap<String, Object>();
					if(isNew){
						map.put("fCodeID",roomDevice.getfCodeID());
						map.put("fFunction", roomDevice.getfFunction());
						// The house id comes from shared preferences and defaults to 0 when
						// houseInfoId is absent.
						map.put("fHouseID",  sp.getInt("houseInfoId", 0));
					}else{
						map.put("fID", roomDevice.getfID());
					}
					map.put("fName", roomDevice.getfName());
					map.put("fRoomID", roomDevice.getfRoomID());
					map.put("fPhotoA", roomDevice.getfPhotoA());
					ab.setfData(map);
					as.add(ab);
					tj.setDatas(as);
					SocketHelper.sendRequest(wsService, 11, tj);
				}else{
					ToastUtils.showMessage(DeviceDescriptionActivity.this, "输入不能为空！");
				}
			}
		});
		return bt_right;
	}

	@Override
	protected String initTitleCenterString() {
		return isNew?"新增电器":"电器详情";
	}
	
	
	/**
	 * 删除电器
	 */
	private void sendRequestDelete(){
		// Does nothing for a new device, whose delete view onCreate already hides.
		if(!isNew){
			pd.setDialogText("正在删除...");
			pd.show();
			TableMsgNoJson tj=new TableMsgNoJson();
			msgNo = System.currentTimeMillis();
			tj.setMsgNo(msgNo);
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("fID", roomDevice.getfID());
			TableJson ab=new TableJson();
			ab.setfTabID(14);
			ab.setfType(4);
			ab.setfData(map);
			List<TableJson> as=new ArrayList<TableJson>();
			as.add(ab);
			tj.setDatas(as);
			SocketHelper.sendRequest(wsService, 11, tj);
		}
	}
	
	@Override
	protected void onWsReceive(Context context, Intent intent) {
		super.onWsReceive(context, intent);
		// Broadcasts for other requests return early. The missing-extra default of -1 never equals
		// a currentTimeMillis stamp.
		Long msgNo = intent.getLongExtra("msgNo", -1);
		if(msgNo!=this.msgNo){
			return;
		}
		int msgType = intent.getIntExtra("msgType", 0);
		switch (msgType) {
			case 11:{
				int result = intent.getIntExtra("result", -1);
				String reason = intent.getStringExtra("reason");
				pd.dismiss();
				// Result 0 finishes the screen. Result 1 is reported as a duplicate for a new
				// device but with the server reason otherwise, as is every other result.
				if(0==result){
					if(isNew){
						ToastUtils.showMessage(this,"添加成功");
					}else{
						ToastUtils.showMessage(this,"操作成功");
					}
					finish();
				} else if(1 == result){
					String message = "";
					if(isNew){
						message = "添加失败：请不要重复添加";
						ToastUtils.showMessage(this, message);
					}else{
						message = "修改失败："+reason;
						ToastUtils.showMessage(this, message);
					}
				} else {
					String 	message = "修改失败："+reason;
					ToastUtils.showMessage(this, message);
				}
				break;
			}
		}
	}
}
