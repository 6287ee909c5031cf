/*
 * Collects a room name and picture and asks the server to create the room. The name and image are
 * chosen in separate editor screens started for a result, and onActivityResult stores them in
 * tv_name and img. The title's save button checks the name, shows the progress dialog and sends
 * the add request. That request's time-based message number lets onWsReceive pick out the matching
 * reply and close the screen on success.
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
 * 添加页面
 */
public class RoomAddActivity extends BaseActivity {
	/**
	 * Request codes that route editor results in onActivityResult.
	 */
	public static final int ROOMADD_REQUESTCODE_IMG = 1;
	public static final int ROOMADD_REQUESTCODE_NAME = 2;
	@ViewInject(R.id.room_add_iv)
	protected ImageView iv;
	@ViewInject(R.id.room_add_tv_name)
	protected TextView tv_name;
	protected String name;
	protected String img;
	/**
	 * Message number of the last add request, used to match the server's reply.
	 */
	private long msgNo;

	@Override
	protected View initTitleRightButton() {
		ImageView bt_right = new ImageView(this);
		bt_right.setScaleType(ImageView.ScaleType.CENTER);
		bt_right.setImageResource(R.drawable.title_baocun_selector);
		bt_right.setVisibility(View.VISIBLE);
		bt_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is read from the text view, which only onActivityResult fills.
				name = tv_name.getText().toString();
				if (!TextUtils.isEmpty(name)) {
					pd.setDialogText("正在添加...");
					pd.show();
					// The dialog stays up until onWsReceive gets the reply to this request.
					sendAddRequest();
				} else {
					ToastUtils.showMessage(RoomAddActivity.this, "房间名称不能为空");
				}
			}
		});
		return bt_right;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_add);
		ViewUtils.inject(this);
	}

	@Override
	protected String initTitleCenterString() {
		return "添加房间";
	}

	@OnClick({ R.id.room_add_iv, R.id.room_add_rl_name, })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.room_add_iv:
			Intent intent0 = new Intent(this, RoomImgChooserActivity.class);
			intent0.putExtra("isAdd", true);
			startActivityForResult(intent0, ROOMADD_REQUESTCODE_IMG);
			break;
		case R.id.room_add_rl_name:
			Intent intent1 = new Intent(this, EditorRoomNameActivity.class);
			intent1.putExtra("isUpdate", false);
			startActivityForResult(intent1, ROOMADD_REQUESTCODE_NAME);
			break;
		default:
			break;
		}
	}

	// 发送添加房间的请求
	private void sendAddRequest() {
		TableMsgNoJson msg = new TableMsgNoJson();
		// Each send gets a new timestamp, so a reply to an earlier send no longer matches.
		msgNo = System.currentTimeMillis();
		msg.setMsgNo(msgNo);
		List<TableJson> list = new ArrayList<TableJson>();
		TableJson table = new TableJson();
		// Table 15 with type 1, sent as request type 11, carries the name, house and photo.
		table.setfTabID(15);
		table.setfType(1);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("fName", name);
		// House ID from preferences, 0 if it was never stored.
		map.put("fHouseID", sp.getInt("houseInfoId", 0));
		// img is null until an image has been picked, and it is put into the map as is.
		map.put("fPhoto", img);
		table.setfData(map);
		list.add(table);
		msg.setDatas(list);
		SocketHelper.sendRequest(wsService, 11, msg);
	}

	@Override
	protected void onWsReceive(Context context, Intent intent) {
		super.onWsReceive(context, intent);
		// The boxed Long is unboxed for the comparison; -1 is used when the extra is missing.
		Long msgNo = intent.getLongExtra("msgNo", -1);
		if (msgNo == this.msgNo) {
			int type = intent.getIntExtra("msgType", 0);
			switch (type) {
			case 11:
				// A missing result reads as -1 and counts as failure; only 0 means success.
				int result = intent.getIntExtra("result", -1);
				String reason = intent.getStringExtra("reason");
				if (0 == result) {
					ToastUtils.showMessage(this, "添加成功");
					pd.dismiss();
					finish();
				} else {
					ToastUtils.showMessage(this, "添加失败：" + reason);
					// On failure the screen stays open, so the save button can be pressed again.
					pd.dismiss();
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null == data) {
			return;
		}
		String msg = "";
		switch (requestCode) {
		case ROOMADD_REQUESTCODE_IMG:
			msg = data.getStringExtra("img");
			// The chosen image name plus the _light suffix is looked up as a drawable; for
			// example, img "x" loads the drawable x_light.
			int resId = getResources().getIdentifier(msg + "_light", "drawable", getPackageName());
			iv.setImageResource(resId);
			// Kept without the suffix; this bare name is what sendAddRequest sends as fPhoto.
			this.img = msg;
			break;
		case ROOMADD_REQUESTCODE_NAME:
			msg = data.getStringExtra("name");
			tv_name.setText(msg);
			break;

		default:
			break;
		}
	}

}
