/*
 * Shows a central controller's hex code and name from the HouseInfo passed in the intent, opens
 * the name and password sub-screens for a result, and removes the current account's link to this
 * house over the socket. Delete first looks up the AccountInfo row for accountID, then the
 * HouseAccount row joining that account to the house. It then sends one message tagged with a
 * timestamp msgNo. onWsReceive acts only on replies carrying that same msgNo, so replies to other
 * requests are ignored. The progress dialog, db, wsService and accountID come from BaseActivity.
 */
package com.norbetro.Mhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.AccountInfo;
import com.norbetro.Mhome.bean.HouseAccount;
import com.norbetro.Mhome.bean.HouseInfo;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.ui.editor.EditorCCNameActivity;
import com.norbetro.Mhome.util.DataUtils;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName CCEditorActivity
 * @Description 编辑中控页面
 *
 */
public class CCEditorActivity extends BaseActivity {
	
	@ViewInject(R.id.cceditor_tv_ccid)
	private TextView tv_ccId;
	@ViewInject(R.id.cceditor_tv_name)
	private TextView tv_name;
	
	/**
	 * Request codes tell the sub-screen results apart in onActivityResult; only the name result is
	 * handled there.
	 */
	public static final int REQUEST_CODE_NAME = 411;
	public static final int REQUEST_CODE_PWD = 412;
	
	private HouseInfo houseInfo;
	
	/**
	 * Set to the send time when a delete request goes out, and compared with the msgNo of each
	 * socket reply.
	 */
	private long msgNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cceditor);
		ViewUtils.inject(this);
		
		houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
		
		// fMainCodeID is narrowed to int before being formatted as hex for display.
		tv_ccId.setText(DataUtils.ten2hex_fCode((int) houseInfo.getfMainCodeID()));
		tv_name.setText(houseInfo.getfName());
	}
	
	/** 名字设置 */
	@OnClick(R.id.cceditor_rl_modifyName)
	public void onNameRlClick(View view){
		Intent intent = new Intent(this, EditorCCNameActivity.class);
		intent.putExtra("houseInfo", houseInfo);
		startActivityForResult(intent, REQUEST_CODE_NAME);
	}
	
	/** 密码修改 */
	@OnClick(R.id.cceditor_rl_modifyPwd)
	public void onPwdRlClick(View view){
		Intent intent = new Intent(this, CCPwdUpdateActivity.class);
		intent.putExtra("info", houseInfo);
		startActivityForResult(intent, REQUEST_CODE_PWD);
	}
	
	/** 删除按钮点击事件 */
	@OnClick(R.id.cceditor_bt_delete)
	public void onDeleteClick(View view){
		pd.setDialogText("正在删除...");
		pd.show();
		
		// ha stays null if the account row is missing or a DbException is thrown; the else branch
		// then just hides the dialog and sends nothing.
		HouseAccount ha = null;
		
		try {
			//获取当前登录account
			AccountInfo ai = db.findFirst(Selector.from(AccountInfo.class).where("fAccountID", "=", accountID));
			
			if(null != ai){
				//获取fHouseAccountID
				ha = db.findFirst(Selector.from(HouseAccount.class)
						.where("fHouseID", "=", houseInfo.getfID())
						.and("fAccountInfoID", "=", ai.getfID()));
			}
			
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		if(null != ha){
			TableMsgNoJson tj = new TableMsgNoJson();
			msgNo = System.currentTimeMillis();
			tj.setMsgNo(msgNo);
			List<TableJson> as = new ArrayList<TableJson>();
			TableJson ab = new TableJson();
			// The single payload entry names the HouseAccount row to remove by its fID under the
			// key "fID".
			ab.setfTabID(7);
			ab.setfType(4);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("fID", ha.getfID());
			ab.setfData(map);
			as.add(ab);
			
			tj.setDatas(as);
			// Message type 11; its reply is matched by msgNo and handled in case 11 of
			// onWsReceive.
			SocketHelper.sendRequest(wsService, 11, tj);
		}else{
			pd.dismiss();
		}
	}

	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "编辑" + getResources().getString(R.string.center_controller);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the name screen closes without returning an intent, so the label keeps
		// its old text.
		if(requestCode == REQUEST_CODE_NAME && null != data){
			tv_name.setText(data.getStringExtra("name"));
		}
	}
	
	@Override
	protected void onWsReceive(Context context, Intent intent) {
		super.onWsReceive(context, intent);
		// The default of -1 is used when the reply has no msgNo; the boxed Long unboxes for the
		// comparison, so values are compared numerically.
		Long msgNo = intent.getLongExtra("msgNo", -1L);
		if(msgNo == this.msgNo){
			int msgType = intent.getIntExtra("msgType", 0);
			switch (msgType) {
			case 11:
				int result = intent.getIntExtra("result", -1);
				String reason = intent.getStringExtra("reason");
				// A result of 0 closes this screen; any other result keeps it open and shows the
				// server's reason.
				if(0 == result){
					pd.dismiss();
					finish();
					ToastUtils.showMessage(CCEditorActivity.this, "删除成功");
				}else{
					ToastUtils.showMessage(CCEditorActivity.this, "删除失败：" + reason);
					pd.dismiss();
				}
				break;

			default:
				break;
			}
		}
	}

}
