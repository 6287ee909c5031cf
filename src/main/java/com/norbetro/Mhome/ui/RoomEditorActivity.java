/*
 * Edits an existing room passed in the "room" extra and shows its name and image. Tapping the
 * image opens RoomImgChooserActivity, and tapping the name row opens EditorRoomNameActivity.
 * onActivityResult writes each child screen's result into both the view and the local room object.
 * The save button in the title bar sends table 15, type 2, with the room's fID, fName and fPhoto.
 * The delete button sends table 15, type 4, with only the fID. Both requests share msgNo, and a
 * successful matching reply closes the screen.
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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.RoomInfo;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.ui.editor.EditorRoomNameActivity;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房间编辑界面
 */
public class RoomEditorActivity extends BaseActivity{
	/**
	 * Request codes that onActivityResult uses to tell the image result from the name result.
	 */
	public static final int ROOMADD_REQUESTCODE_IMG = 1;  
	public static final int ROOMADD_REQUESTCODE_NAME = 2;
	
	@ViewInject(R.id.room_editor_iv)
	private ImageView iv;
	@ViewInject(R.id.room_editor_tv_name)
	private TextView tv_name;

	/**
	 * Shared by save and delete, so only the reply to the latest request is handled.
	 */
	private long msgNo;
	/**
	 * Changed locally by onActivityResult; the server sees the edits only when save is pressed.
	 */
	private RoomInfo room;
	
	@Override
	protected View initTitleRightButton() {
		ImageView bt_right = new ImageView(this);
		bt_right.setImageResource(R.drawable.title_baocun_selector);
		bt_right.setScaleType(ImageView.ScaleType.CENTER);
		bt_right.setVisibility(View.VISIBLE);
		bt_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//发送修改给服务器
				pd.setDialogText("正在修改...");
				pd.show();
				
				TableMsgNoJson tables = new TableMsgNoJson();
				msgNo = System.currentTimeMillis();
				tables.setMsgNo(msgNo);
				
				List<TableJson> datas = new ArrayList<TableJson>();
				TableJson data = new TableJson();
				data.setfTabID(15);
				data.setfType(2);
				Map<String, Object> dataInfo = new HashMap<String, Object>();
				
				// Sends the current local values, including any changes made in the child screens.
				dataInfo.put("fID", room.getfID());
				dataInfo.put("fName", room.getfName());
				dataInfo.put("fPhoto", room.getfPhoto());
				
				data.setfData(dataInfo);
				
				datas.add(data);
				tables.setDatas(datas);
				
				SocketHelper.sendRequest(wsService, 11, tables);
			}
		});
		return bt_right;
	}

	@Override
	protected String initTitleCenterString() {
		return "编辑房间";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_editor);
		ViewUtils.inject(this);
		// The "room" extra is required, because the next line reads its name without a null check.
		room = (RoomInfo) getIntent().getSerializableExtra("room");
		
		tv_name.setText(room.getfName());
		String img = room.getfPhoto();
		// A room with no photo falls back to "fj_default".
		if (TextUtils.isEmpty(img)) {
			img = "fj_default";
		}
		// The drawable is looked up by name with "_light" added, so "fj_default" becomes
		// "fj_default_light". getIdentifier returns 0 when no drawable has that name.
		int imgRes = getResources()
				.getIdentifier(img+"_light", "drawable", getPackageName());
		iv.setImageResource(imgRes);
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
				if (0 == result) {
					//修改成功
					ToastUtils.showMessage(this, "修改成功");
					pd.dismiss();
					// Success for either save or delete closes the editor.
					finish();
				} else {
					//修改失败
					ToastUtils.showMessage(this, "修改失败："+reason);
					pd.dismiss();
				}
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; any result that carries data is applied, and a null intent
		// leaves the room unchanged.
		if (null != data) {
			switch (requestCode) {
			case ROOMADD_REQUESTCODE_IMG:
				String img = data.getStringExtra("img");
				int imgRes = getResources()
						.getIdentifier(img+"_light", "drawable", getPackageName());
				iv.setImageResource(imgRes);
				// The name is stored without the "_light" suffix, which is added again only when
				// the image is drawn.
				room.setfPhoto(img);
				break;
			case ROOMADD_REQUESTCODE_NAME:
				String name = data.getStringExtra("name");
				tv_name.setText(name);
				room.setfName(name);
				break;
			}
		}
	}

	@OnClick({R.id.room_editor_iv,R.id.room_editor_rl_name,
		R.id.room_editor_tv_delete})
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.room_editor_iv:
			intent = new Intent(this, RoomImgChooserActivity.class);
			// isAdd true makes the chooser return the image instead of sending its own update
			// request.
			intent.putExtra("isAdd", true);
			startActivityForResult(intent, ROOMADD_REQUESTCODE_IMG);
			break;
		case R.id.room_editor_rl_name:
			intent = new Intent(this, EditorRoomNameActivity.class);
			intent.putExtra("isUpdate", false);
			// The new name comes back in the "name" extra, which onActivityResult reads.
			startActivityForResult(intent, ROOMADD_REQUESTCODE_NAME);
			break;
		case R.id.room_editor_tv_delete:
			pd.setDialogText("正在删除...");
			pd.show();
			
			TableMsgNoJson tables = new TableMsgNoJson();
			msgNo = System.currentTimeMillis();
			tables.setMsgNo(msgNo);
			
			List<TableJson> datas = new ArrayList<TableJson>();
			TableJson data = new TableJson();
			data.setfTabID(15);
			// Type 4 carries only the fID, while save uses type 2 with all three fields.
			data.setfType(4);
			Map<String, Object> dataInfo = new HashMap<String, Object>();
			
			dataInfo.put("fID", room.getfID());
			
			data.setfData(dataInfo);
			
			datas.add(data);
			tables.setDatas(datas);
			
			SocketHelper.sendRequest(wsService, 11, tables);
			break;
		}
	}
}
