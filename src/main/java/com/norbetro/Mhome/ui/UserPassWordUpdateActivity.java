/*
 * Password-change screen that takes the old password plus the new one typed twice, validates them,
 * and posts old and new to the server for the account passed in the "info" extra. onClick checks
 * all three lengths, checks that both new entries match and differ from the old one, and checks
 * connectivity. It then shows pd and runs sendRequestPwdUpdate on a thread. On server code 0 the
 * saved "pwd" in sp is cleared, a success toast is shown, RESULTCODE_SUCCESS is set and the
 * activity finishes.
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
import com.norbetro.Mhome.bean.AccountInfo;
import com.norbetro.Mhome.beanJsonHttp.BaseHttpJson;
import com.norbetro.Mhome.util.MhomeUtils;
import com.norbetro.Mhome.util.ToastUtils;

/**
 * 密码修改页
 */
public class UserPassWordUpdateActivity extends BaseActivity{
	@ViewInject(R.id.pwdupdate_et_mima_old)
	private EditText et_mima_old;
	@ViewInject(R.id.pwdupdate_et_mima)
	private EditText et_mima;
	@ViewInject(R.id.pwdupdate_et_mima_repeat)
	private EditText et_mima_repeat;
	private HttpUtils hu;
	/**
	 * Account supplied by the caller under "info"; sendRequestPwdUpdate takes fAccountID from it,
	 * so the caller has to pass it.
	 */
	private AccountInfo info;
	
	/**
	 * Result code returned on success; unlike the create screen, no data Intent goes with it.
	 */
	public static final int RESULTCODE_SUCCESS = 312;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_update);
		ViewUtils.inject(this);
    	
    	hu = new HttpUtils(5000);
    	
    	info = (AccountInfo) getIntent().getSerializableExtra("info");
	}

	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "修改密码";
	}
	
	@OnClick(R.id.pwdupdate_tv_next)
	public void onClick(View v){
		final String pwd_old = et_mima_old.getText().toString();
		final String pwd = et_mima.getText().toString();
		final String pwd_repeat = et_mima_repeat.getText().toString();
		// Each of the three fields must be 6 to 16 characters inclusive, or the format error is
		// shown and nothing else is checked.
		if(pwd_old.length() < 6 || pwd_old.length() > 16 || pwd.length() < 6 || pwd.length() > 16 || pwd_repeat.length() < 6 || pwd_repeat.length() > 16){
			ToastUtils.showMessage(this, R.string.pwdcreate_mima_error);
			return;
		}
		if(!TextUtils.isEmpty(pwd_old) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwd_repeat)){
			if(pwd.equals(pwd_repeat)){
				// A new password equal to the old one is refused on the device and never reaches
				// the server.
				if(pwd_old.equals(pwd)){
					ToastUtils.showMessage(this, R.string.pwdcreate_mima_same);
				}else{
					if(MhomeUtils.isNetworkConnected(this)){
						pd.setDialogText("正在提交数据");
						pd.show();
						Runnable task = new Runnable() {
							@Override
							public void run() {
								sendRequestPwdUpdate(pwd_old,pwd);
							}
						};
						new Thread(task).start();
					}else{
						ToastUtils.showMessage(this, R.string.toast_error_network);
					}
				}
			}else{
				ToastUtils.showMessage(this, R.string.pwdcreate_mima_notsame);
			}
		}else{
			ToastUtils.showMessage(this, R.string.pwdcreate_mima_notnull);
		}
	}
	
	/**
	 * 修改密码
	 * @param pwd_old 旧密码
	 * @param pwd 新密码
	 */
	private void sendRequestPwdUpdate(final String pwd_old,final String pwd){
		Intent intent = getIntent();
		RequestParams params = new RequestParams();
		params.addBodyParameter("fAccountID",info.getfAccountID());
		params.addBodyParameter("fOldPass", pwd_old);
		params.addBodyParameter("fNewPass", pwd);
		// SetPass receives the account id with the old and new passwords; no token is added here,
		// unlike the create and reset requests.
		hu.send(HttpRequest.HttpMethod.POST, "http://api.homeapp.example:8089/lmAPI/SetPass", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				pd.dismiss();
				Gson gson = new Gson();
				// Server code 0 means the change succeeded; any other code shows the server's
				// message and keeps the screen open.
				BaseHttpJson baseHttpJson = gson.fromJson(responseInfo.result, BaseHttpJson.class);
				int code = baseHttpJson.getCode();
				if(0 == code){
					// Overwrites the saved password with an empty string instead of the new one,
					// so later reads of "pwd" get "".
					sp.put("pwd", "");
					ToastUtils.showMessage(UserPassWordUpdateActivity.this, "密码修改成功");
					setResult(RESULTCODE_SUCCESS);
					finish();
				}else{
					ToastUtils.showMessage(UserPassWordUpdateActivity.this, baseHttpJson.getMessage());
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				pd.dismiss();
				// Transport failures show the generic connection error, and the fields keep their
				// contents.
				ToastUtils.showMessage(UserPassWordUpdateActivity.this, R.string.toast_error_connect);
			}
		});
	}
}
