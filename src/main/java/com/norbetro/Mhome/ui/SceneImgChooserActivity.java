/*
 * Shows a grid of mode images and hands the chosen image name back to the caller with result code
 * 1. In add mode, or when editor is "liandongAdd", the tap returns at once. For the "scene" and
 * "liandong" editors, the tap first sends an update request through SocketHelper, and the activity
 * closes only after a matching successful reply. The msgNo field links each request to its reply.
 * The position field carries the tapped index from onItemClick to onWsReceive, which reads the
 * image name from the adapter again.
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
import com.norbetro.Mhome.bean.Scene;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneImgChooserActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	@ViewInject(R.id.houseDiviceAdd_gv)
	private GridView gv_content;
	private CoustomListAdapter adapter;	
	//判断是否是用于添加模式
	private boolean isAdd;
	/**
	 * Millisecond timestamp of the last request sent; onWsReceive ignores replies whose msgNo
	 * differs.
	 */
	private long msgNo;
	private String editor;
	private Scene scene;
	/**
	 * Index of the last tapped grid cell, kept so the reply handler returns the same image that
	 * was sent.
	 */
	private int position;
	/**
	 * Stays -1 when the extra is absent, and sendRequestUpdateImg(int, String) then sends nothing.
	 */
	private int liandongFID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_device_add);
		ViewUtils.inject(this);
		initView();
	}

	/**
	 * @function 页面的数据初始化
	 */
	private void initView() {
		isAdd=getIntent().getBooleanExtra("isAdd", false);
		editor=getIntent().getStringExtra("editor");
		// The editor value decides which extra is read: "scene" reads a serialized Scene,
		// "liandong" reads an id, and other values such as "liandongAdd" read neither.
		if(editor.equals("scene")){
			scene=(Scene) getIntent().getSerializableExtra("scene");
		}
		else if(editor.equals("liandong")){
			liandongFID=getIntent().getIntExtra("liandongFID", -1);
		}
		
		// The adapter is built from two named resource arrays, and getImgArr() is indexed by the
		// same position the grid reports.
		adapter = new CoustomListAdapter(this, "arry_moshi_name",
				"arry_moshi_img");
		gv_content.setAdapter(adapter);
		gv_content.setOnItemClickListener(this);
	}

	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "请选择模式图片";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.position=position;
		// isAdd is checked before editor, so in add mode nothing is sent whatever the editor value
		// is.
		if(isAdd){
			Intent i = new Intent();
			i.putExtra("img", adapter.getImgArr()[position]);
			setResult(1, i);
			finish();
		}
		else{
			if(editor.equals("liandongAdd")){
				Intent i = new Intent();
				i.putExtra("img", adapter.getImgArr()[position]);
				setResult(1, i);
				finish();
			}
			else if(editor.equals("scene")){
				// Java picks the overload from the argument type: a Scene goes to the table 16
				// request, and an int goes to the table 19 request.
				sendRequestUpdateImg(scene,adapter.getImgArr()[position]);
			}
			else if(editor.equals("liandong")){
				sendRequestUpdateImg(liandongFID,adapter.getImgArr()[position]);
			}
		}
	}

	/**
	 * @param scene
	 * @param fPhotoA
	 * @function 发送情景信息修改的请求
	 */
	public void sendRequestUpdateImg(Scene scene,String fPhotoA) {
		// A scene whose fID is 0 sends nothing and shows no dialog, and the activity stays open.
		if(0 != scene.getfID()){
			pd.setDialogText("正在修改...");
			pd.show();
			
			TableMsgNoJson json = new TableMsgNoJson();
			msgNo = System.currentTimeMillis();
			json.setMsgNo(msgNo);
			List<TableJson> datas = new ArrayList<TableJson>();
			TableJson data = new TableJson();
			data.setfTabID(16);
			// The request holds one TableJson entry whose fData carries the row id and the new
			// image name under the key fPhotoA.
			Map<String, Object> fData = new HashMap<String, Object>();
			data.setfType(2);
			fData.put("fID", scene.getfID());
			fData.put("fPhotoA", fPhotoA);
			data.setfData(fData);
			datas.add(data);
			json.setDatas(datas);
			SocketHelper.sendRequest(wsService, 11, json);
		}
	}
	
	/**
	 * @param liandongFID
	 * @param fPhotoA
	 * @function 发送联动图片修改的请求
	 */
	public void sendRequestUpdateImg(int liandongFID,String fPhotoA) {
		if(-1 != liandongFID){
			pd.setDialogText("正在修改...");
			pd.show();
			
			TableMsgNoJson json = new TableMsgNoJson();
			msgNo = System.currentTimeMillis();
			json.setMsgNo(msgNo);
			List<TableJson> datas = new ArrayList<TableJson>();
			TableJson data = new TableJson();
			data.setfTabID(19);
			Map<String, Object> fData = new HashMap<String, Object>();
			data.setfType(2);
			fData.put("fID", liandongFID);
			// This table stores the image under the key fPhoto, not fPhotoA as the scene request
			// does.
			fData.put("fPhoto", fPhotoA);
			data.setfData(fData);
			datas.add(data);
			json.setDatas(datas);
			SocketHelper.sendRequest(wsService, 11, json);
		}
	}
	
	@Override
	protected void onWsReceive(Context context, Intent intent) {
		long msgNo = intent.getLongExtra("msgNo", -1);
		int msgType = intent.getIntExtra("msgType", 0);
		switch (msgType) {
		case 11:
			int result = intent.getIntExtra("result", -1);
			String reason = intent.getStringExtra("reason");
			// Replies to other requests are ignored and leave the dialog showing; a reply without
			// the extra reads -1 and never matches a timestamp.
			if (msgNo == this.msgNo) {
				if (0 == result) {
					pd.dismiss();
					ToastUtils.showMessage(SceneImgChooserActivity.this, "修改成功："+reason);
					Intent i = new Intent();
					i.putExtra("img", adapter.getImgArr()[position]);
					// Both editors set the same result code 1 with the image name.
					if(editor.equals("scene")){
						setResult(1, i);
					}
					else if(editor.equals("liandong")){
						setResult(1, i);
					}
					finish();
				} else {
					// On failure the activity stays open, so the user can tap another image.
					ToastUtils.showMessage(SceneImgChooserActivity.this, "修改失败："+reason);
					pd.dismiss();
				}
			}
			break;

		default:
			break;
		}
	}
}
