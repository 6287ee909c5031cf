/*
 * Changes a central controller's password over the socket. The controller is given as the
 * HouseInfo in the intent extra "info". Submit requires all three fields to be 6 to 16 characters
 * long. The new password must match its repeat and differ from the old one. The request is then
 * sent as a map with a timestamp msgNo. A type 15 reply closes the dialog and is parsed from its
 * raw JSON. On success the house id and new password are stored in preferences and the screen
 * closes; otherwise the server's reason is shown.
 */
package com.norbetro.Mhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.HouseInfo;
import com.norbetro.Mhome.beanJson.DataJson;
import com.norbetro.Mhome.beanJson.ResponsWithMsgNo;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: CCPwdUpdateActivity
 * @Description: 中控密码修改页面
 */
public class CCPwdUpdateActivity extends BaseActivity {
	
	@ViewInject(R.id.pwdupdate_et_mima_old)
	private EditText et_mima_old;
	@ViewInject(R.id.pwdupdate_et_mima)
	private EditText et_mima;
	@ViewInject(R.id.pwdupdate_et_mima_repeat)
	private EditText et_mima_repeat;
	
	public static final int RESULTCODE_SUCCESS = 512;
	
	private HouseInfo info;
	
	/** 修改密码请求的时间戳标识，发包时赋值 */
	private long msgNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_update);
		ViewUtils.inject(this);
		info = (HouseInfo) getIntent().getSerializableExtra("info");
	}

	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "修改" + getResources().getString(R.string.center_controller) + "密码";
	}
	
	@OnClick(R.id.pwdupdate_bt_submit)
	public void onClick(View view){
		String pwd_old = et_mima_old.getText().toString();
		String pwd = et_mima.getText().toString();
		String pwd_repeat = et_mima_repeat.getText().toString();
		
		// Each length must fall in 6..16 inclusive, e.g. a 5-character old password or a
		// 17-character new one shows the length error.
		if(pwd_old.length() <6 || pwd_old.length()> 16 || pwd.length() <6 || pwd.length()> 16 || pwd_repeat.length() <6 || pwd_repeat.length()> 16){
			ToastUtils.showMessage(CCPwdUpdateActivity.this, R.string.pwdcreate_mima_error);
		}else{
			if(TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd_repeat) || TextUtils.isEmpty(pwd_old)){
				ToastUtils.showMessage(CCPwdUpdateActivity.this, R.string.pwdcreate_mima_notnull);
			}else if(!pwd.equals(pwd_repeat)){
				ToastUtils.showMessage(CCPwdUpdateActivity.this, R.string.pwdcreate_mima_notsame);
			}else if(pwd.equals(pwd_old)){
				ToastUtils.showMessage(CCPwdUpdateActivity.this, R.string.pwdcreate_mima_same);
			}else {
				pd.setDialogText("正在修改...");
				pd.show();
				msgNo = System.currentTimeMillis();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("msgNo", msgNo);
				// The controller id goes out as the decimal string of fMainCodeID.
				map.put("centralID", info.getfMainCodeID()+"");
				map.put("oldPass", pwd_old);
				map.put("newPass", pwd);
				// Message type 15; the reply is handled in case 15 of onWsReceive.
				SocketHelper.sendRequest(wsService, 15, map);
			}
		}
	}
	
	@Override
	protected void onWsReceive(Context context, Intent intent) {
		super.onWsReceive(context, intent);
		int msgType = intent.getIntExtra("msgType", 0);
		// The reply's raw JSON arrives in the "ws_msg" extra.
		String msg = intent.getStringExtra("ws_msg");
		switch (msgType) {
		case 15:
			if(pd.isShowing()){
				pd.dismiss();
			}
			Gson gson = new Gson();
			// The TypeToken keeps the generic type, so the value is deserialized as
			// ResponsWithMsgNo rather than a plain map.
			DataJson<ResponsWithMsgNo> data = gson.fromJson(msg, new TypeToken<DataJson<ResponsWithMsgNo>>(){}.getType());
			ResponsWithMsgNo value = data.getValue();
			if(0 == value.getResult()){
				sp.put("houseInfoId", info.getfID());
				// The new password replaces the stored one under the account id joined to the
				// decimal controller code, the same key the add and validate screens use.
				sp.put(accountID+info.getfMainCodeID(), et_mima.getText().toString());
				ToastUtils.showMessage(CCPwdUpdateActivity.this, "密码修改成功");
				finish();
			}else{
				ToastUtils.showMessage(CCPwdUpdateActivity.this, value.getReason());
			}
			break;

		default:
			break;
		}
		
	}
}
