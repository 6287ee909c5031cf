/*
 * Collects a new password twice, checks it on the device, and posts it to the server either as a
 * first password or as a reset, depending on the "type" extra. onCreate reads that type and sets
 * the title, and onClick validates the input and then starts a thread that calls createPwd or
 * replacePwd. Both senders read fAccountID from the launching Intent and the token from sp. On
 * server code 0 they store the password in sp, return it to the caller under "pwd" with
 * RESULTCODE_SUCCESS, and finish. Every callback path dismisses the progress dialog pd shown by
 * onClick.
 */
package com.norbetro.Mhome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.beanJsonHttp.BaseHttpJson;
import com.norbetro.Mhome.util.MhomeUtils;
import com.norbetro.Mhome.util.ToastUtils;

/**
 * 创建或重置密码页
 */
public class UserPassWordCreateActivity extends BaseActivity {
	@ViewInject(R.id.pwdcreate_et_mima)
	private EditText et_mima;
	@ViewInject(R.id.pwdcreate_et_mima_repeat)
	private EditText et_mima_repeat;
	/**
	 * Shared by both senders and built in onCreate with a 5000 timeout argument, so no request can
	 * be sent before onCreate has run.
	 */
	private HttpUtils hu;
	/**
	 * Mode from the launching Intent: 0 creates and 1 resets. Any other value sets neither title,
	 * and onClick then starts no request.
	 */
	private int type;
	
	/**
	 * Result code the caller matches in onActivityResult; the result Intent carries the new
	 * password under the "pwd" key.
	 */
	public static final int RESULTCODE_SUCCESS = 311;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_create);
		ViewUtils.inject(this);
    	
    	hu = new HttpUtils(5000);
		
		// A missing extra defaults to 0, so the screen falls back to the create flow.
		type = getIntent().getIntExtra("type", 0);
		if(type == 0){
			getTitlebar().getTv_center().setText("创建密码");
		}else if(type == 1){
			// Replaces the title that initTitleCenterString supplied, which is the create text for
			// both modes.
			getTitlebar().getTv_center().setText("重置密码");
		}
	}

	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "创建密码";
	}

	@OnClick(R.id.pwdcreate_tv_next)
	public void onClick(View v){
		final String pwd = et_mima.getText().toString();
		final String pwd_repeat = et_mima_repeat.getText().toString();
		// Both fields must be 6 to 16 characters inclusive; for example 5 or 17 characters shows
		// the format error and stops before any other check.
		if(pwd.length() < 6 || pwd.length() > 16 || pwd_repeat.length() < 6 || pwd_repeat.length() > 16){
			ToastUtils.showMessage(this, R.string.pwdcreate_mima_error);
			return;
		}
		if(!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwd_repeat)){
			// The password is sent only when both entries match exactly, case included.
			if(pwd.equals(pwd_repeat)){
				if(MhomeUtils.isNetworkConnected(this)){
					if(type == 0){
						// pd is inherited from BaseActivity; it is shown here and dismissed only
						// in the request callbacks.
						pd.setDialogText("正在创建密码");
						pd.show();
						Runnable task = new Runnable() {
							@Override
							public void run() {
								createPwd(pwd);
							}
						};
						// The request is started from a worker thread, but its result is handled
						// in the RequestCallBack below.
						new Thread(task).start();
					}else if(type == 1){
						pd.setDialogText("正在重置密码");
						pd.show();
						Runnable task = new Runnable() {
							@Override
							public void run() {
								replacePwd(pwd);
							}
						};
						new Thread(task).start();
					}
				}else{
					ToastUtils.showMessage(this, R.string.toast_error_network);
				}
				
			}else{
				ToastUtils.showMessage(this, R.string.pwdcreate_mima_notsame);
			}
		}else{
			ToastUtils.showMessage(this, R.string.pwdcreate_mima_notnull);
		}
		
	}
	
	public void createPwd(final String pwd){
		Intent intent = getIntent();
		RequestParams params = new RequestParams();
		params.addBodyParameter("fAccountID",intent.getStringExtra("fAccountID"));
		params.addBodyParameter("fPass", pwd);
		// If no token has been saved, an empty string is sent in its place.
		params.addBodyParameter("token", sp.getString("token", ""));
		hu.send(HttpRequest.HttpMethod.POST, "http://api.homeapp.example:8089/lmAPI/AccountReg",params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				pd.dismiss();
				Gson gson = new Gson();
				// The response body is parsed into BaseHttpJson, and its code decides the outcome:
				// 0 means success, and any other code shows the server's message.
				BaseHttpJson baseHttpJson = gson.fromJson(responseInfo.result, BaseHttpJson.class);
				int code = baseHttpJson.getCode();
				if(0 == code){
					// Saves the password under "pwd" in sp before returning, so later screens can
					// read it.
					sp.put("pwd", pwd);
					Intent intent = new Intent();
					intent.putExtra("pwd", pwd);
					setResult(RESULTCODE_SUCCESS, intent);
					finish();
				}else{
					ToastUtils.showMessage(UserPassWordCreateActivity.this, baseHttpJson.getMessage());
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				pd.dismiss();
				ToastUtils.showMessage(UserPassWordCreateActivity.this, R.string.toast_error_connect);
			}
			
		});
	}
	
	public void replacePwd(final String pwd){
		Intent intent = getIntent();
		RequestParams params = new RequestParams();
		params.addBodyParameter("fAccountID",intent.getStringExtra("fAccountID"));
		// The reset call sends the password as fNewPass to InitPass, where the create call sends
		// fPass to AccountReg; the account id and token are sent the same way.
		params.addBodyParameter("fNewPass", pwd);
		params.addBodyParameter("token", sp.getString("token", ""));
		hu.send(HttpRequest.HttpMethod.POST, "http://api.homeapp.example:8089/lmAPI/InitPass",params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				pd.dismiss();
				Gson gson = new Gson();
				BaseHttpJson baseHttpJson = gson.fromJson(responseInfo.result, BaseHttpJson.class);
				int code = baseHttpJson.getCode();
				if(0 == code){
					sp.put("pwd", pwd);
					Intent intent = new Intent();
					intent.putExtra("pwd", pwd);
					setResult(RESULTCODE_SUCCESS, intent);
					finish();
				}else{
					ToastUtils.showMessage(UserPassWordCreateActivity.this, baseHttpJson.getMessage());
				}
				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				pd.dismiss();
				ToastUtils.showMessage(UserPassWordCreateActivity.this, R.string.toast_error_connect);
			}
		});
	}
}
