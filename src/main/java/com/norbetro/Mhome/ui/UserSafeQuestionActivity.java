/*
 * Lets the user pick three different questions from one string array, answer each, and post the
 * choices and answers to the server. The three spinners share one adapter, and their listeners
 * keep the chosen positions distinct through the question_id fields; the save request sends those
 * positions as the question IDs. Saving needs all three answers non-empty, a stored account ID and
 * a network connection. A success code closes the screen with RESULTCODE_SUCCESS; any other code
 * shows the server's message.
 */
package com.norbetro.Mhome.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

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
import com.norbetro.Mhome.beanJsonHttp.SafeQuestionHttpJson;
import com.norbetro.Mhome.util.MhomeUtils;
import com.norbetro.Mhome.util.ToastUtils;

public class UserSafeQuestionActivity extends BaseActivity {
	public static final int RESULTCODE_SUCCESS = 0x1ff;
	@ViewInject(R.id.safeq_sp_1)
	private Spinner sp_1;
	@ViewInject(R.id.safeq_sp_2)
	private Spinner sp_2;
	@ViewInject(R.id.safeq_sp_3)
	private Spinner sp_3;
	@ViewInject(R.id.safeq_et_1)
	private EditText et_1;
	@ViewInject(R.id.safeq_et_2)
	private EditText et_2;
	@ViewInject(R.id.safeq_et_3)
	private EditText et_3;
	
	private ArrayAdapter<String> adapter;
	private String[] questions;
	private String accountID;
	private HttpUtils hu;
	/**
	 * These hold the position last accepted by each spinner. The value -1 means none yet, so the
	 * first selection events fired when the spinners are laid out never match another spinner's
	 * value.
	 */
	private int question_id_1 = -1;
	private int question_id_2 = -1;
	private int question_id_3 = -1;
	
	
	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "设置安全问题";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_safe_question);
	    ViewUtils.inject(this);
	    hu = new HttpUtils(5000);
	    questions = getResources().getStringArray(R.array.safe_question);
	    adapter = new ArrayAdapter<String>(this,R.layout.spinner_item,questions);
	    adapter.setDropDownViewResource(R.layout.spinner_item);
	    sp_1.setAdapter(adapter);
	    sp_2.setAdapter(adapter);
	    sp_3.setAdapter(adapter);
	    
	    // The spinners start at positions 0, 1 and 2, giving three distinct questions without any
	    // rejection.
	    sp_2.setSelection(1);
	    sp_3.setSelection(2);
	    
	    sp_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// A position already held by another spinner is rejected, and this spinner is set
				// back to its own last value. For example, with 0, 1 and 2 chosen, picking 1 here
				// matches question_id_2, shows a toast and restores 0. Restoring fires this
				// listener again with the old position, which passes because it matches neither
				// other field.
				if(position==question_id_2||position==question_id_3){
					ToastUtils.showMessage(UserSafeQuestionActivity.this, "当前问题已经被选择",2);
					sp_1.setSelection(question_id_1);
				}else{
					question_id_1=position;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

				
			}
	    });
	    sp_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Same rule as the first spinner, checked against the first and third positions.
				if(position==question_id_1||position==question_id_3){
					ToastUtils.showMessage(UserSafeQuestionActivity.this, "当前问题已经被选择",2);
					sp_2.setSelection(question_id_2);
				}else{
					question_id_2=position;
				}	
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
	    	
	    });
	    sp_3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Same rule, checked against the first and second positions.
				if(position==question_id_1||position==question_id_2){
					ToastUtils.showMessage(UserSafeQuestionActivity.this, "当前问题已经被选择",2);
					sp_3.setSelection(question_id_3);
				}else{
					question_id_3=position;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			}
	    });
	    
	    // Read once here; if it is empty, Save does nothing after the empty-answer check passes.
	    accountID = sp.getString("accountId", "");
	}
	
	@OnClick(R.id.safeq_tv_save)
	public void onClick(View view){
		final String answer1 = et_1.getText().toString();
		final String answer2 = et_2.getText().toString();
		final String answer3 = et_3.getText().toString();
		
		// The answers are captured as finals before the worker thread starts, because the request
		// reads them after onClick returns.
		if(TextUtils.isEmpty(answer1)||TextUtils.isEmpty(answer2)||TextUtils.isEmpty(answer3)){
			//提示答案不能为空
			ToastUtils.showMessage(this, "答案不能为空");
		}else if(!TextUtils.isEmpty(accountID)){
			if(MhomeUtils.isNetworkConnected(this)){
				pd.setDialogText("正在提交数据...");
				pd.show();
				//开启线程上传数据
				Runnable task = new Runnable() {
					@Override
					public void run() {
						sendRequestSaveQuestions(answer1, answer2, answer3);
					}
				};
				new Thread(task).start();
			}else{
				//提示网络异常
				ToastUtils.showMessage(this, R.string.toast_error_network);
			}
		}
	}
	/**
	 * The question IDs are sent as zero-based positions in the safe_question array, formatted as
	 * decimal strings, and the stored password goes as fPass with them.
	 */
	private void sendRequestSaveQuestions(final String answer1,final String answer2,final String answer3){
		RequestParams params = new RequestParams();
		params.addBodyParameter("fAccountID", accountID);
		params.addBodyParameter("fPass", sp.getString("pwd", ""));
		params.addBodyParameter("fAsk1ID", question_id_1+"");
		params.addBodyParameter("fAnswer1", answer1);
		params.addBodyParameter("fAsk2ID", question_id_2+"");
		params.addBodyParameter("fAnswer2", answer2);
		params.addBodyParameter("fAsk3ID", question_id_3+"");
		params.addBodyParameter("fAnswer3", answer3);
		hu.send(HttpRequest.HttpMethod.POST, "http://api.example:8089/lmAPI/SetAnswer", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson = new Gson();
				SafeQuestionHttpJson result = gson.fromJson(responseInfo.result, SafeQuestionHttpJson.class);
				int code = result.getCode();
				// A code of 0 means success. setResult comes before finish so that the caller
				// receives RESULTCODE_SUCCESS; the dialog is dismissed on both branches.
				if(0==code){
					ToastUtils.showMessage(UserSafeQuestionActivity.this, "安全问题设置成功");			
					setResult(RESULTCODE_SUCCESS);
					finish();
				}else{
					//显示服务器返回的信息
					ToastUtils.showMessage(UserSafeQuestionActivity.this, result.getMessage());
				}
				pd.dismiss();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// On a connection failure the screen stays open with the answers still entered, so
				// the user can press Save again.
				pd.dismiss();
				ToastUtils.showMessage(UserSafeQuestionActivity.this, R.string.toast_error_connect);
			}
		});
	}
}
