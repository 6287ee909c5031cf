/*
 * Sends the text typed in the feedback box as a form POST and reports the outcome in a toast. The
 * click handler trims the text, rejects empty input and checks network connectivity. It then shows
 * the pd dialog and starts sendRequestFeedback on a new thread. The callback parses the reply with
 * Gson into BaseHttpJson and treats code 0 as success, which finishes the screen. Any other code,
 * or an HTTP failure, only dismisses the dialog and shows a failure toast.
 */
package com.norbetro.Mhome.ui;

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
 * 意见反馈
 *
 */
public class FeebackActivity extends BaseActivity{
	@ViewInject(R.id.feedback_et)
	private EditText et;
	
	private HttpUtils hu;
	
	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "意见反馈";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feeback);
		ViewUtils.inject(this);
		// Created once per activity with a 5000 ms timeout and reused for each submission.
		hu = new HttpUtils(5000);
	}
	
	@OnClick(R.id.feedback_sure_bt)
	public void OnClick(View v){
		// Trimming first means input made only of whitespace is rejected as empty.
		final String content=et.getText().toString().trim();
		if(!TextUtils.isEmpty(content)){
			if(MhomeUtils.isNetworkConnected(FeebackActivity.this)) {
				pd.setDialogText("正在反馈...");
				pd.show();
				Runnable r=new Runnable() {
					
					@Override
					public void run() {
						sendRequestFeedback(content);
					}
				};
				Thread t=new Thread(r);
				t.start();
			} else {
				ToastUtils.showMessage(FeebackActivity.this, R.string.toast_error_network);
			}
		} else {
			ToastUtils.showMessage(this, "意见反馈内容不能为空");
		}
	}
	
	/**
	 * 发送反馈意见请求
	 * @param content 反馈意见内容
	 */
	private void sendRequestFeedback(String content){
		RequestParams params = new RequestParams();
		// The account id comes from shared preferences with an empty default; fID and fRank are
		// sent as the fixed strings 0 and 1.
		params.addBodyParameter("fAccountID", sp.getString("accountId", ""));
		params.addBodyParameter("fContent", content);
		params.addBodyParameter("fID", "0");
		params.addBodyParameter("fRank", "1");
		hu.send(HttpRequest.HttpMethod.POST,
				"http://api.example:8089/lmAPI/Opinion",
				params,
				new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog is dismissed before parsing, so it closes whether or not the code is
				// 0.
				pd.dismiss();
				Gson gs=new Gson();
				BaseHttpJson bs=gs.fromJson(responseInfo.result, BaseHttpJson.class);
				if(0==bs.getCode()){
					ToastUtils.showMessage(FeebackActivity.this, "意见反馈成功");
					finish();
				}else{
					ToastUtils.showMessage(FeebackActivity.this, "意见反馈失败");
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				pd.dismiss();
				ToastUtils.showMessage(FeebackActivity.this, "意见反馈失败："+msg);
			}
		});
	}
}
