/*
 * Shows the account and security screen: a score built from local account data plus one server
 * check, with rows that open the mail, password and security-question editors. Each onResume calls
 * refreshData, which reads the stored account row, fills the phone and mail rows and counts their
 * points. It then posts the account ID to the question check on a worker thread. The response
 * callback adds the question points, picks the header label and colour from the total, and records
 * whether questions are set, which onClick uses to decide whether the question editor may open.
 */
package com.norbetro.Mhome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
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
import com.norbetro.Mhome.ui.editor.EditorSafeMailActivity;
import com.norbetro.Mhome.util.MhomeUtils;
import com.norbetro.Mhome.util.ToastUtils;

public class UserSafeActivity extends BaseActivity {
	public static final int REQUESTCODE_MAIL = 0x01;
	public static final int REQUESTCODE_PWD = 0x02;
	public static final int REQUESTCODE_QUESTION = 0x03;
	
	@ViewInject(R.id.safe_ll_header)
	private LinearLayout ll_header;
	@ViewInject(R.id.safe_tv_count)
	private TextView tv_count;
	@ViewInject(R.id.safe_tv_stat)
	private TextView tv_stat;
	@ViewInject(R.id.safe_tv_detail)
	private TextView tv_detail;
	@ViewInject(R.id.safe_tv_tel)
	private TextView tv_tel;
	@ViewInject(R.id.safe_tv_mail)
	private TextView tv_mail;
	@ViewInject(R.id.safe_tv_question)
	private TextView tv_question;
	
	@ViewInject(R.id.timing_iv_status)
	private ImageView iv_safe_question;
	
	/**
	 * Created in onCreate with a 5000 timeout; refreshData depends on it, and onResume always runs
	 * after onCreate.
	 */
	private HttpUtils hu;
	//安全评分
	private int count;
	//是否设置过安全问题
	private boolean is_safe_question_set;
	
	/**
	 * Loaded by refreshData and passed unchanged to the mail and password editors, so it is null
	 * there if no row was found.
	 */
	private AccountInfo info;
	
	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "账号和安全";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
	       setContentView(R.layout.activity_safe);
	       ViewUtils.inject(this);
	       hu = new HttpUtils(5000);
	}
	@OnClick({R.id.safe_rl_wechat,R.id.safe_rl_mail,R.id.safe_rl_pwd,R.id.safe_rl_question})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.safe_rl_mail:
			Intent mailIntent = new Intent(this,EditorSafeMailActivity.class);
			mailIntent.putExtra("info", info);
			startActivityForResult(mailIntent, REQUESTCODE_MAIL);
			break;
		case R.id.safe_rl_pwd:
			Intent pwdInent = new Intent(this,UserPassWordUpdateActivity.class);
			pwdInent.putExtra("info", info);
			startActivityForResult(pwdInent, REQUESTCODE_PWD);
			break;
		case R.id.safe_rl_question:
			// Once the server reports that questions are set, tapping this row does nothing.
			if(!is_safe_question_set){
				Intent questionInent = new Intent(this,UserSafeQuestionActivity.class);
				startActivityForResult(questionInent,REQUESTCODE_QUESTION);
			}
			break;
		default:
			break;
		}
	}
	private void refreshData(){
		// 安全评分规则 ： 基础 10分， {手机绑定} 30分，{邮箱绑定} 30分，安全问题 30分
		count = 10;
		// Because count is reset to 10 on every call, repeated refreshes never stack points. With
		// no stored account ID, nothing else is updated and the views keep their previous text.
		final String accountID = sp.getString("accountId", "");
		if(!TextUtils.isEmpty(accountID)){
			//取出本地数据
			try {
				// If a DbException is thrown, info keeps whatever the previous call loaded.
				info = db.findFirst(Selector.from(AccountInfo.class).where("fAccountID", "=", accountID));
			} catch (DbException e) {
				e.printStackTrace();
			}
			if(null!=info){
				String mobile = info.getfMobile();
				String email = info.getfEmail();
				//下面初始化内容
				if (!TextUtils.isEmpty(mobile)) {
					tv_tel.setText(info.getfMobile());
					count +=30;
				}else{
					tv_tel.setText("未绑定");
				}
				
				if(!TextUtils.isEmpty(email)){
					tv_mail.setText(info.getfEmail());
					count +=30;
				}else{
					tv_mail.setText("未绑定");
				}
			}
			//显示正在刷新
			if(MhomeUtils.isNetworkConnected(this)){	
				pd.setDialogText("正在刷新评分");
				pd.show();
				//开启线程刷新评分
				final int score = count;
				Runnable task = new Runnable() {
					@Override
					public void run() {
						sendRequestRefreshScore(accountID, score);
					}
				};
				new Thread(task).start();
			}else{
				//网络异常
				ToastUtils.showMessage(this, R.string.toast_error_network);
			}
		}
	}

	/**
	 * Delivers its result through the shared count and view fields, not a return value. For
	 * example, with the phone bound and mail unbound, score is 40; a code of 0 adds 30 for a total
	 * of 70, which falls in the middle band.
	 */
	private void sendRequestRefreshScore(final String accountID, final int score){
		RequestParams params = new RequestParams();
		params.addBodyParameter("fAccountID", accountID);
		hu.send(HttpRequest.HttpMethod.POST, "http://api.example:8089/lmAPI/GetAsk", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson = new Gson();
				BaseHttpJson result = gson.fromJson(responseInfo.result, BaseHttpJson.class);
				int code = result.getCode();
				// Restarting from score rather than adding to count keeps a later response from
				// counting the question twice.
				count = score;
				if(0==code){
					iv_safe_question.setVisibility(View.INVISIBLE);
					tv_question.setText("已设置");
					is_safe_question_set=true;
					count +=30;
				}else{
					iv_safe_question.setVisibility(View.VISIBLE);
					tv_question.setText("未设置");
					is_safe_question_set=false;
				}
				pd.dismiss();
				tv_count.setText(count+"");
				//根据评分更换头部状态
				if(count <60){
					tv_stat.setText("较差");
					ll_header.setBackgroundResource(R.color.safe_bg_header_low);
					tv_detail.setVisibility(View.VISIBLE);
				}else if(count <90){
					tv_stat.setText("良好");
					ll_header.setBackgroundResource(R.color.safe_bg_header_midle);
					tv_detail.setVisibility(View.VISIBLE);
				}else{
					tv_stat.setText("优秀");
					ll_header.setBackgroundResource(R.color.safe_bg_header_hight);
					tv_detail.setVisibility(View.GONE);
				}
				
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the score shown is the local value without question points, and
				// is_safe_question_set keeps its earlier value.
				tv_count.setText(count+"");
				tv_question.setText("获取失败");
				pd.dismiss();
				ToastUtils.showMessage(UserSafeActivity.this, R.string.toast_error_connect);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes only when the editor returned an Intent; onResume runs refreshData again
		// anyway when this screen comes back.
		if(null!=data){
			switch (requestCode) {
			case REQUESTCODE_MAIL:
			case REQUESTCODE_PWD:
			case REQUESTCODE_QUESTION:
				//更新数据
				refreshData();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}
}
