/*
 * Re-validates an existing central controller. The code is shown in hex and locked, and the user
 * enters only the password. Submit sends a type 1 login request that uses the controller code as
 * the account id. A successful reply stores the house id and password in preferences, then starts
 * the device, scene and status syncs. Replies of types 40/49 and 50/59 mark the device and scene
 * syncs done, and whichever succeeds second opens HomeActivity with the intent's HouseInfo.
 */
package com.norbetro.Mhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norbetro.Mhome.HomeActivity;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.HouseInfo;
import com.norbetro.Mhome.beanJson.LoginJson;
import com.norbetro.Mhome.util.DataUtils;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.ToastUtils;

import java.util.List;

/**
 * @ClassName: CCValidateActivity
 * @Description: 验证页，根据中控编码和密码进行验证，验证成功后同步数据并进入主页面
 */
public class CCValidateActivity extends BaseActivity {
	@ViewInject(R.id.ccadd_tv_auth)
	private TextView tv_auth;
	@ViewInject(value = R.id.ccadd_et_ccid)
	private EditText et_ccid;
	@ViewInject(value = R.id.ccadd_et_pwd)
	private EditText et_pwd;
	@ViewInject(value = R.id.ccadd_et_name)
	private EditText et_name;
	
	/**
	 * Not used by this screen's logic.
	 */
	public static final int RESULTCODE_SUCCESS = 321;
	
	private String accountID;
	
	private HouseInfo houseInfo;
	
	/**
	 * Device and scene sync replies may come in either order; each flag records that its sync
	 * finished first.
	 */
	private boolean isSynDeviceFinished;
	private boolean isSynSceneFinished;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ccadd_hand);
		ViewUtils.inject(this);
		
		accountID = sp.getString("accountId", "");
		houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
		
		et_ccid.setText(DataUtils.ten2hex_fCode((int) houseInfo.getfMainCodeID()));
		// Removing the key listener makes the code field read-only.
		et_ccid.setKeyListener(null);
		tv_auth.setText("验  证");
	}
	
	@OnClick(R.id.ccadd_bt_auth)
	public void onClick(View view){
		// The field text is only checked for emptiness; the request itself uses the decimal code
		// from houseInfo.
		String ccId = et_ccid.getText().toString();
		String pwd = et_pwd.getText().toString();
		
		if(TextUtils.isEmpty(ccId) || TextUtils.isEmpty(pwd)){
			ToastUtils.showMessage(this, getResources().getString(R.string.center_controller) + "编码或密码不能为空");
			return;
		}
		
		LoginJson ljb = new LoginJson();
		ljb.setfAccountID(houseInfo.getfMainCodeID()+"");
		ljb.setfPass(et_pwd.getText().toString());
		// Message type 1; no progress dialog is shown here, so the failure branches hide it only
		// if it is showing.
		SocketHelper.sendRequest(wsService, 1, ljb);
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
		int msgType = intent.getIntExtra("msgType", 0);
		int result = intent.getIntExtra("result", -1);
		String reason = intent.getStringExtra("reason");
		switch (msgType) {
		
		case 1:
			if(0 == result){
				//防止存入错误的数据
				List<HouseInfo> hs = null;
				try {
					// Checks that the controller is in the local database before storing anything;
					// with no match, nothing is saved and no sync starts.
					hs = db.findAll(Selector.from(HouseInfo.class).where("fMainCodeID", "=", houseInfo.getfMainCodeID()));
				} catch (DbException e) {
					e.printStackTrace();
				}
				if(null != hs && !hs.isEmpty()){
					// The first matching row's id becomes the current house.
					sp.put("houseInfoId", hs.get(0).getfID());
					sp.put(accountID+houseInfo.getfMainCodeID(), et_pwd.getText().toString());
					
					//进入主页面，并开始同步
					pd.setDialogText("正在同步数据...");
					pd.show();
					// The three sync requests are sent only in net mode.
					if(wsService.isNetMode()){
						wsService.getClient_net().sendDeviceSynRequest();
						wsService.getClient_net().sendSceneSynRequest();
						wsService.getClient_net().sendStatuSynRequest();
					}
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
				ToastUtils.showMessage(CCValidateActivity.this, reason);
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
				ToastUtils.showMessage(CCValidateActivity.this, reason);
				if(pd.isShowing()){
					pd.dismiss();
				}
			}
			
			break;
		default:
			break;
		}
	}
	
	private void JumpToHomeActivity(){
        if(pd.isShowing()){
            pd.dismiss();
        }
        Intent intent = new Intent(CCValidateActivity.this, HomeActivity.class);
        // Passes on the HouseInfo from the intent, not the row found in the database.
        intent.putExtra("houseInfo", houseInfo);
        startActivity(intent);
        finish();
    }

}
