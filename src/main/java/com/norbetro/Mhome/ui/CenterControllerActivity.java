/*
 * Lists the houses saved on the device for the account in sp "accountId" and logs into the one the
 * user taps. refreshData loads the list on a background task in onCreate and again in every
 * onResume, refilling the list that the adapter shares. Outside edit mode, a tap sends a type-1
 * login through wsService using the password saved for that controller. The replies come back
 * through onWsReceive. A successful login saves the house id and, in net mode, requests device,
 * scene and status sync. Device results (40/49) and scene results (50/59) each set a flag, and
 * whichever success arrives second opens HomeActivity. A failed login opens CCValidateActivity,
 * and the title bar has add and edit-toggle buttons.
 */
package com.norbetro.Mhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetro.Mhome.HomeActivity;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.adapter.CenterControllerAdapter;
import com.norbetro.Mhome.bean.HouseInfo;
import com.norbetro.Mhome.beanJson.LoginJson;
import com.norbetro.Mhome.util.DBHelper;
import com.norbetro.Mhome.util.DeviceStatusUtils;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 智能中心列表Activity
 */
public class CenterControllerActivity extends BaseActivity implements CenterControllerAdapter.OnItemClickListener {

    private ListView listView;
    private LinearLayout empty;
    private CenterControllerAdapter adapter;
    private List<HouseInfo> hs;

    private Handler handler = new Handler();
    /**
     * Position in hs of the house whose login is pending; set in onItemClick before the request is
     * sent and read in case 1 and in JumpToHomeActivity.
     */
    private int currentidex;
    /**
     * Each sync flag is set only when its own result arrives first; the other result's handler
     * checks it to know both syncs have succeeded.
     */
    private boolean isSynSceneFinished;
    private boolean isSynDeviceFinished;
    private DeviceStatusUtils dsutils;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_centercontroller);
        initView();
        refreshData();
    }

    @Override
    protected void onWsReceive(Context context, Intent intent) {
        super.onWsReceive(context, intent);
        // A missing msgType defaults to 0, which matches no case; a missing result defaults to -1,
        // which counts as a failure.
        int msgType = intent.getIntExtra("msgType", 0);
        int result = intent.getIntExtra("result", -1);
        String reason = intent.getStringExtra("reason");
        switch (msgType) {
            case 1:
                HouseInfo h = hs.get(currentidex);
                if (0 == result) {
                    /**网络状态下需要同步数据*/
                    sp.put("houseInfoId", h.getfID());
                    pd.setDialogText("正在同步数据...");
                    pd.show();
                    // The three sync requests are sent only in net mode; the progress dialog is
                    // shown either way.
                    if (wsService.isNetMode()) {
                        wsService.getClient_net().sendDeviceSynRequest();
                        wsService.getClient_net().sendSceneSynRequest();
                        wsService.getClient_net().sendStatuSynRequest();
                    }
                } else {
                    ToastUtils.showMessage(this, reason);
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    // A failed login sends the user to re-enter the password for that house.
                    Intent handIntent = new Intent(this, CCValidateActivity.class);
                    handIntent.putExtra("houseInfo", h);
                    startActivity(handIntent);
                }
                break;
            case 40:
            case 49:// 设备同步结果
                if (0 == result) {
                    // Example: if the device result comes first with 0, isSynDeviceFinished
                    // becomes true; the later scene success sees it in case 50/59 and opens
                    // HomeActivity.
                    if (isSynSceneFinished) {
                        JumpToHomeActivity();
                    } else {
                        isSynDeviceFinished = true;
                    }
                } else {
                    // Any sync failure shows the reason and closes the dialog without opening the
                    // home screen.
                    ToastUtils.showMessage(this, reason);
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
                break;
            case 50:
            case 59:// 场景同步结果
                if (0 == result) {
                    if (isSynDeviceFinished) {
                        JumpToHomeActivity();
                    } else {
                        isSynSceneFinished = true;
                    }
                } else {
                    ToastUtils.showMessage(this, reason);
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
                break;
        }
    }

    private void JumpToHomeActivity() {
        if (pd.isShowing()) {
            pd.dismiss();
        }
        Intent intent = new Intent(this, HomeActivity.class);
        // The house is looked up again by the saved index.
        intent.putExtra("houseInfo", hs.get(currentidex));
        startActivity(intent);
        finish();
    }


    private void initView() {
        listView = (ListView) findViewById(R.id.cc_lv);
        empty = (LinearLayout) findViewById(R.id.empty);
        TextView tv_empty = (TextView) empty.findViewById(R.id.empty_tv);
        tv_empty.setText("暂无" + getResources().getString(R.string.center_controller) + "，请先添加！");
        tv_empty.setTextColor(getResources().getColor(R.color.input_text_hit));
        listView.setEmptyView(empty);//设置空布局视图；
        hs = new ArrayList<HouseInfo>();
        // The adapter keeps this same list, so refreshData changes it in place rather than
        // replacing it.
        adapter = new CenterControllerAdapter(hs, this);
        adapter.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // Row taps come through the adapter's OnItemClickListener instead of the ListView's.
        listView.setOnItemClickListener(null);
    }

    private void refreshData() {
        new AsyncTask<String, Void, List<HouseInfo>>() {
            @Override
            protected List<HouseInfo> doInBackground(String... params) {
                // The houses are looked up under the "accountId" value, or under null if none is
                // saved.
                String username = sp.getString("accountId", null);
                return DBHelper.getHouseInfoFromUsername(CenterControllerActivity.this, username);
            }

            @Override
            protected void onPostExecute(List<HouseInfo> houseInfos) {
                super.onPostExecute(houseInfos);
                // A null result from the database keeps the list already shown.
                if (null != houseInfos) {
                    hs.clear();
                    hs.addAll(houseInfos);
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    @Override
    protected View initTitleLeftButton() {
        return null;
    }

    @Override
    protected View initTitleRightButton() {

        final ImageView bt_right = new ImageView(this);
        bt_right.setImageResource(R.drawable.title_tianjiaanniu_selector);
        bt_right.setScaleType(ImageView.ScaleType.CENTER);
        bt_right.setVisibility(View.VISIBLE);
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addIntent = new Intent(CenterControllerActivity.this, CCAddTypeChooserActivity.class);
                startActivity(addIntent);
            }
        });
        return bt_right;
    }

    @Override
    protected View initTitleRightButton2() {
        final ImageView bt_left = new ImageView(this);
        bt_left.setImageResource(R.drawable.title_bianji_selector);
        bt_left.setScaleType(ImageView.ScaleType.CENTER);
        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the adapter between edit and normal mode and swaps the icon between
                // edit and save; the redraw lets the rows show the new mode.
                if (adapter.isEditorMode()) {
                    adapter.setEditorMode(false);
                    bt_left.setImageResource(R.drawable.title_bianji_selector);
                } else {
                    adapter.setEditorMode(true);
                    bt_left.setImageResource(R.drawable.title_baocun_selector);
                }
                adapter.notifyDataSetChanged();
            }
        });
        return bt_left;
    }

    @Override
    protected String initTitleCenterString() {
        return getResources().getString(R.string.center_controller);
    }

    @Override
    public void onItemClick(int position) {
        HouseInfo h = hs.get(position);
        if (adapter.isEditorMode()) {
            //调取修改操作
            Intent editorIntent = new Intent(this, CCEditorActivity.class);
            editorIntent.putExtra("houseInfo", h);
            startActivity(editorIntent);
        } else {
            //进入界面操作
            String ccId = h.getfMainCodeID() + "";
            // Passwords are stored under accountID followed by the controller id; an empty value
            // means none is saved, so the user must validate again.
            String pwd = sp.getString(accountID + ccId, "");
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showMessage(this, "密码已过期，请重新输入");
                Intent handIntent = new Intent(this, CCValidateActivity.class);
                handIntent.putExtra("houseInfo", h);
                startActivity(handIntent);
            } else {
                currentidex = position;
                LoginJson ljb = new LoginJson();
                ljb.setfAccountID(ccId);
                ljb.setfPass(pwd);
                // Request type 1 is the login; its reply is handled as msgType 1 in onWsReceive.
                SocketHelper.sendRequest(wsService, 1, ljb);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads so houses added or edited on other screens show when returning here.
        refreshData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back stops the service started with wsIntent and closes the screen, and the key
                // is consumed; the menu key and all other keys fall through to super.
                stopService(wsIntent);
                finish();
                flag = true;
                break;
        }
        return flag ? flag : super.onKeyDown(keyCode, event);
    }

}
