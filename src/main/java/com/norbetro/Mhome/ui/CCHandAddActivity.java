/*
 * Adds a central controller by hand. The user enters its hex code and password, and the code is
 * converted to a decimal string. After the input and stored login checks, a two-second tap guard
 * and a network check, the code is posted over HTTP on a new thread. When the server accepts it,
 * the controller password is saved and a controller sync is sent on the socket. Socket replies
 * then drive the rest. Types 30/39 report success and finish with RESULTCODE_SUCCESS. Type 1 loads
 * the HouseInfo and starts the device, scene and status syncs. Types 40/49 and 50/59 mark the
 * device and scene syncs done, and whichever finishes second opens HomeActivity.
 */
package com.norbetro.Mhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.norbetro.Mhome.HomeActivity;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.HouseInfo;
import com.norbetro.Mhome.beanJsonHttp.BaseHttpJson;
import com.norbetro.Mhome.util.MhomeUtils;
import com.norbetro.Mhome.util.ToastUtils;

/**
 * 
 * @ClassName CCHandAddActivity
 * @Description 添加CC页面
 *
 */
public class CCHandAddActivity extends BaseActivity {
	
	@ViewInject(R.id.ccadd_tv_auth)
	private TextView tv_auth;
	@ViewInject(value = R.id.ccadd_et_ccid)
	private EditText et_ccid;
	@ViewInject(value = R.id.ccadd_et_pwd)
	private EditText et_pwd;
	@ViewInject(value = R.id.ccadd_et_name)
	private EditText et_name;
	
	/**
	 * Returned to the caller when a type 30 or 39 reply arrives.
	 */
	public static final int RESULTCODE_SUCCESS = 311;
	
	/**
	 * Holds the decimal form of the entered hex code after onClick; case 1 of onWsReceive also
	 * uses it to find the HouseInfo.
	 */
	private String ccId;
	/**
	 * Read from the "accountId" preference in onCreate, or empty if unset.
	 */
	private String accountID;
	private HouseInfo houseInfo;
	
	private HttpUtils hu;
	
	//按钮防抖动
	private long lastClick;
	
	/**
	 * Device and scene sync replies may arrive in either order; each flag records that its sync
	 * finished first, so the later one knows to leave.
	 */
	private boolean isSynDeviceFinished;
	private boolean isSynSceneFinished;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ccadd_hand);
		ViewUtils.inject(this);
		
		// HTTP client with a 5000 ms timeout.
		hu = new HttpUtils(5000);
		
		accountID = sp.getString("accountId", "");
		ccId = getIntent().getStringExtra("ccId");
		
		et_ccid.setText(ccId);
		tv_auth.setText("添  加");
	}
	
	@OnClick(R.id.ccadd_bt_auth)
	public void onClick(View view){
		String ccIdHex = et_ccid.getText().toString();
		try {
			// Hex input is parsed to an int and stored as decimal text, e.g. "1A" becomes "26";
			// non-hex text throws and aborts; empty input becomes "" and fails the next check.
			ccId = TextUtils.isEmpty(ccIdHex) ? "" : Integer.valueOf(ccIdHex,16).toString();
		} catch (NumberFormatException e) {
			ToastUtils.showMessage(this, getResources().getString(R.string.center_controller) + "编码错误");
			return;
		}
		final String ccPwd = et_pwd.getText().toString();
		// The account login password kept in preferences; it is posted along with the controller
		// password.
		final String pwd = sp.getString("pwd", "");
		
		if(TextUtils.isEmpty(ccId) || TextUtils.isEmpty(ccPwd)){
			ToastUtils.showMessage(this, getResources().getString(R.string.center_controller) + "编码或密码不能为空");
			return;
		}
		
		if(TextUtils.isEmpty(accountID) || TextUtils.isEmpty(pwd)){
			ToastUtils.showMessage(this, "登录信息出错");
			return;
		}
		
		long now = System.currentTimeMillis();
		
		//防抖动
		if((now - lastClick) <= 2000){
			ToastUtils.showMessage(this, R.string.toast_click_frequently);
			lastClick = now;
			return;
		}
		lastClick = now;
		
		//判断网络
		if(!MhomeUtils.isNetworkConnected(this)){
			ToastUtils.showMessage(this, R.string.toast_error_network);
			return;
		}
		
		//获取数据，上传到服务器
		pd.setDialogText("正在提交数据");
		pd.show();
		// The run uses the final ccPwd and pwd captured above.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				sendRequestAdd(ccPwd, pwd);
			}
		}).start();
	}

	/**
	 * @param ccPwd
	 * @param pwd
	 * @Title: sendRequestAdd
	 * @Description: 发送请求
	 * @return: void
	 */
	private void sendRequestAdd(final String ccPwd, String pwd) {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("fAccountID", accountID);
		rp.addBodyParameter("fPass", pwd);
		rp.addBodyParameter("codeID", ccId);
		rp.addBodyParameter("centralPass", ccPwd);
		// Posts the account id, account password, decimal controller code and controller password
		// as form fields.
		hu.send(HttpRequest.HttpMethod.POST, "http://appapi.vendor.example:8089/lmAPI/AddCentral", rp, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson = new Gson();
				// The reply body is parsed as BaseHttpJson; code 0 means added, -2 means the house
				// is already added, and any other code shows the server message.
				BaseHttpJson baseJson = gson.fromJson(responseInfo.result, BaseHttpJson.class);
				int code = baseJson.getCode();
				if(0 == code){
					//添加成功
					sp.put(accountID + ccId, ccPwd);
					// The reply to this sync arrives later through onWsReceive.
					wsService.getClient_net().sendCCSynRequest();
				}else if(-2 == code){
					//不可重复添加对应房子
					ToastUtils.showMessage(CCHandAddActivity.this, "请不要重复添加");
				}else{
					//其他错误
					ToastUtils.showMessage(CCHandAddActivity.this, baseJson.getMessage());
				}
				// Reached on every parsed reply, so the dialog closes whatever the code was.
				pd.dismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				pd.dismiss();
				ToastUtils.showMessage(CCHandAddActivity.this, R.string.toast_error_connect);
			}
		});
	}

	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return getResources().getString(R.string.center_controller) + "验证";
	}
	
	@Override
	protected void onWsReceive(Context context, Intent intent) {
		super.onWsReceive(context, intent);
		// Missing extras give msgType 0, which falls to default, and result -1, which counts as
		// failure.
		int msgType = intent.getIntExtra("msgType", 0);
		int result = intent.getIntExtra("result", -1);
		String reason = intent.getStringExtra("reason");
		switch (msgType) {
		
		case 1:
			if(0 == result){
				try {
					// Looks the house up by the decimal code saved in onClick; JumpToHomeActivity
					// later passes this row on.
					houseInfo = db.findFirst(Selector.from(HouseInfo.class).where("fMainCodeID", "=", ccId));
				} catch (DbException e) {
					e.printStackTrace();
				}
				sp.put("houseInfoId", houseInfo.getfID());
				sp.put(accountID+ccId, et_pwd.getText().toString());
				
				//进入主页面，并开始同步
				pd.setDialogText("正在同步数据...");
				pd.show();
				// The three sync requests are sent only in net mode.
				if(wsService.isNetMode()){
					wsService.getClient_net().sendDeviceSynRequest();
					wsService.getClient_net().sendSceneSynRequest();
					wsService.getClient_net().sendStatuSynRequest();
				}
				
			}else{
				ToastUtils.showMessage(this, reason);
				if(pd.isShowing()){
					pd.dismiss();
				}
			}
			break;
			
		case 40:
		case 49:
			if(0 == result){
				// If the scene sync already finished, this reply completes both; otherwise it only
				// records that the device sync is done.
				if(isSynSceneFinished){
					JumpToHomeActivity();
				}else{
					isSynDeviceFinished = true;
				}
			}else{
				ToastUtils.showMessage(CCHandAddActivity.this, reason);
				if(pd.isShowing()){
					pd.dismiss();
				}
			}
			
			break;
			
		case 50:
		case 59:
			if(0 == result){
				// Mirror of the device case: the second sync reply to succeed opens the home
				// screen.
				if(isSynDeviceFinished){
					JumpToHomeActivity();
				}else{
					isSynSceneFinished = true;
				}
			}else{
				ToastUtils.showMessage(CCHandAddActivity.this, reason);
				if(pd.isShowing()){
					pd.dismiss();
				}
			}
			
			break;
		case 30:
		case 39:
			// Types 30 and 39 finish the screen without checking result.
			ToastUtils.showMessage(this, "添加" + getResources().getString(R.string.center_controller) + "成功");
			setResult(RESULTCODE_SUCCESS);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hides the dialog, opens HomeActivity with the HouseInfo loaded in case 1, and closes this
	 * screen.
	 */
	private void JumpToHomeActivity(){
        if(pd.isShowing()){
            pd.dismiss();
        }
        Intent intent = new Intent(CCHandAddActivity.this, HomeActivity.class);
        intent.putExtra("houseInfo", houseInfo);
        startActivity(intent);
        finish();
    }

}
