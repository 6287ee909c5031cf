/*
 * Lets the user choose what the linkage task identified by fSetAutoID executes: device actions
 * grouped by room, or scenes. Two tabs toggle between a device list and a scene list, and each tab
 * click reloads its data through LiandongUtils, whose callback refills the backing list in place
 * and notifies the adapter. The public methods optExcDevice and optExcScene each stamp a message
 * number with the current time, build one TableJson row and send it through SocketHelper as
 * request type 12. onWsReceive matches replies against those stamped numbers, stores a
 * server-assigned fID on inserted items, or shows a failure toast.
 */
package com.norbetro.Mhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.adapter.DeviceCategoryAdapter;
import com.norbetro.Mhome.adapter.ExcSceneAdapter;
import com.norbetro.Mhome.bean.LiandongExcDevice;
import com.norbetro.Mhome.bean.LiandongExcDeviceCategoryItem;
import com.norbetro.Mhome.bean.LiandongExcSceneItem;
import com.norbetro.Mhome.bean.LiandongTaskItem;
import com.norbetro.Mhome.beanJson.ResponseAllExecute;
import com.norbetro.Mhome.beanJson.ResponseAllExecuteScene;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.util.Cmd;
import com.norbetro.Mhome.util.CmdUtils;
import com.norbetro.Mhome.util.LiandongUtils;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//支持执行场景
public class LiandongExecuteSceneActivity extends BaseActivity {

    private LiandongUtils mLiandongUtils;
    private List<LiandongExcDeviceCategoryItem> mLiandongExcDeviceCategoryItem_list;
    private List<LiandongExcSceneItem> mLiandongExcSceneItem_list;
    private List<LiandongTaskItem> mIConnectTastList1 = new ArrayList<LiandongTaskItem>();
    private List<LiandongTaskItem> mIConnectTastList2 = new ArrayList<LiandongTaskItem>();
    private List<LiandongTaskItem> mIConnectTastList3 = new ArrayList<LiandongTaskItem>();
    private List<LiandongTaskItem> mIConnectTastList4 = new ArrayList<LiandongTaskItem>();
    private View mChooseDevice_layout;
    private View mChooseMode_layout;
    private ImageView mChooseDevice_iv;
    private ImageView mChooseMode_iv;
    private View mChooseMode_view;
    private View mChooseDevice_view;
    /**
     * Linkage id read from the launching intent, -1 when the extra is absent; it goes to both
     * loaders, both adapters and every insert row.
     */
    private int fSetAutoID;
    private ListView mExcDevice_lv; //执行设备
    private ListView mExcScene_lv; //执行场景

    private DeviceCategoryAdapter mDeviceCategoryAdapter;
    private ExcSceneAdapter mExcSceneAdapter;
    /**
     * Index of the item in the most recent device call; onWsReceive writes the returned fID at
     * this index, so each new call redirects any pending insert reply to the newer position.
     */
    private int positionDevice;
    private int positionScene;

    /**
     * Each field holds the timestamp sent as the message number of the latest request of its kind,
     * starting at 0. They are static, so every instance of this activity shares and overwrites
     * them.
     */
    public static long msgNo_ins_excDevice;
    public static long msgNo_del_excDevice;
    public static long msgNo_updOpen_excDevice;
    public static long msgNo_updClose_excDevice;
    public static long msgNo_ins_excScene;
    public static long msgNo_del_excScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liandong_executescene);
        Intent intent = getIntent();
        fSetAutoID = intent.getIntExtra("fSetAutoID",-1);
        mLiandongUtils = new LiandongUtils(this);
        // The adapters are built on these same list objects, and the callbacks clear and refill
        // them instead of replacing them, so the adapters keep seeing current data.
        mLiandongExcDeviceCategoryItem_list = new ArrayList<>();
        mLiandongExcSceneItem_list = new ArrayList<>();
        initView();
        chooseTab();
        // initDeviceList starts the load before it assigns mDeviceCategoryAdapter, and the
        // callback uses that adapter, so the callback must run after the assignment; initModeList
        // has the same ordering with mExcSceneAdapter.
        initDeviceList();
        initModeList();
    }

    private void initView() {
        mChooseDevice_layout = findViewById(R.id.chooseDevice_layout);
        mChooseMode_layout = findViewById(R.id.chooseMode_layout);
        mChooseDevice_iv = (ImageView) findViewById(R.id.choose_device_iv);
        mChooseMode_iv = (ImageView) findViewById(R.id.choose_mode_iv);
        mChooseMode_view = findViewById(R.id.choose_mode);
        mChooseDevice_view = findViewById(R.id.choose_device);
    }

    private void chooseTab() {
        mChooseDevice_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected icon moves to the device tab and only the device layout stays
                // visible.
                mChooseDevice_iv.setImageResource(R.drawable.xuanzhong_fang);
                mChooseDevice_layout.setVisibility(View.VISIBLE);
                mChooseMode_layout.setVisibility(View.GONE);
                mChooseMode_iv.setImageResource(R.drawable.weixuanzhong_fang);

                // Each tab click fetches fresh data, so changes made on the server since the last
                // load appear.
                refreshDeviceData();
            }
        });
        mChooseMode_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChooseDevice_iv.setImageResource(R.drawable.weixuanzhong_fang);
                mChooseDevice_layout.setVisibility(View.GONE);
                mChooseMode_layout.setVisibility(View.VISIBLE);
                mChooseMode_iv.setImageResource(R.drawable.xuanzhong_fang);

                refreshModeData();
            }
        });
    }

    private void initDeviceList() {
        //初始化数据源
        refreshDeviceData();
        mExcDevice_lv = (ListView) findViewById(R.id.ls_device_excdevice);
        mDeviceCategoryAdapter = new DeviceCategoryAdapter(this, mLiandongExcDeviceCategoryItem_list, this,fSetAutoID);
        mExcDevice_lv.setAdapter(mDeviceCategoryAdapter);
        mExcDevice_lv.setEnabled(false); //单项菜单设置
    }

    private void initModeList() {
        refreshModeData();
        mExcSceneAdapter = new ExcSceneAdapter(this, mLiandongExcSceneItem_list, this,fSetAutoID);
        mExcScene_lv = (ListView) findViewById(R.id.listview4);
        mExcScene_lv.setAdapter(mExcSceneAdapter);
        mExcScene_lv.setEnabled(false); //单项菜单设置
    }

    private void refreshDeviceData() {
        // Asks for every executable device of the house stored under houseInfoId (0 when missing)
        // for this linkage. The callback turns each room response into one category item that
        // holds copies of its devices.
        mLiandongUtils.getAllExecute(sp.getInt("houseInfoId", 0), fSetAutoID,
                new LiandongUtils.ONLIANDONGCALLBACKLISTENER<List<ResponseAllExecute>>() {
                    @Override
                    public void onLiandongCallBack(List<ResponseAllExecute> responseAllExecutes) {
                        List<LiandongExcDevice> mLiandongExcDevice_list = new ArrayList<>();
                        mLiandongExcDeviceCategoryItem_list.clear();
                        for (ResponseAllExecute responseAllExecute : responseAllExecutes) {
                            // A response with no room name is dropped along with all its devices.
                            // For example, one named room with 3 items and one unnamed room with 2
                            // items yield one category with 3 devices.
                            if (responseAllExecute.getfRoomName() == null) {
                                continue;
                            }
                            LiandongExcDeviceCategoryItem mLiandongExcDeviceCategoryItem = new LiandongExcDeviceCategoryItem();
                            // A fresh list for each room keeps categories from sharing device
                            // lists.
                            mLiandongExcDevice_list = new ArrayList<>();
                            for (int i = 0; i < responseAllExecute.getItem().size(); i++) {
                                LiandongExcDevice mLiandongExcDevice = new LiandongExcDevice();
                                mLiandongExcDevice.setfID(responseAllExecute.getItem().get(i).getfID());
                                mLiandongExcDevice.setfCodeID(responseAllExecute.getItem().get(i).getfCodeID());
                                mLiandongExcDevice.setfFunction(responseAllExecute.getItem().get(i).getfFunction());
                                mLiandongExcDevice.setfFunctionCode(responseAllExecute.getItem().get(i).getfFunctionCode());
                                mLiandongExcDevice.setfName(responseAllExecute.getItem().get(i).getfName());
                                mLiandongExcDevice.setfStatus(responseAllExecute.getItem().get(i).getfStatus());
                                mLiandongExcDevice.setfUseStatus(responseAllExecute.getItem().get(i).getfUseStatus());
                                mLiandongExcDevice_list.add(mLiandongExcDevice);
                            }
                            mLiandongExcDeviceCategoryItem.setCategoryName(responseAllExecute.getfRoomName());
                            mLiandongExcDeviceCategoryItem.setItem(mLiandongExcDevice_list);

                            mLiandongExcDeviceCategoryItem_list.add(mLiandongExcDeviceCategoryItem);
                        }
                        mDeviceCategoryAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void refreshModeData() {
        // Loads the scenes for this linkage and copies each response one to one into a scene item,
        // keeping the server fID that delete requests later send.
        mLiandongUtils.getAllExecuteScene(sp.getInt("houseInfoId",0), fSetAutoID, new LiandongUtils.ONLIANDONGCALLBACKLISTENER<List<ResponseAllExecuteScene>>() {
            @Override
            public void onLiandongCallBack(List<ResponseAllExecuteScene> responseAllExecuteScenes) {
                mLiandongExcSceneItem_list.clear();
                for (ResponseAllExecuteScene responseAllExecuteScene : responseAllExecuteScenes) {
                    LiandongExcSceneItem mLiandongExcSceneItem = new LiandongExcSceneItem();
                    mLiandongExcSceneItem.setfID(responseAllExecuteScene.getfID());
                    mLiandongExcSceneItem.setfName(responseAllExecuteScene.getfName());
                    mLiandongExcSceneItem.setfUseStatus(responseAllExecuteScene.getfUseStatus());
                    mLiandongExcSceneItem.setfSceneID(responseAllExecuteScene.getfSceneID());
                    mLiandongExcSceneItem_list.add(mLiandongExcSceneItem);
                }

                mExcSceneAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected String initTitleCenterString() {
        return "执行任务";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    // 执行设备的增删改
    public void optExcDevice(String option, int fCodeID, int fFunction, int position) {

        // Kept for the reply handler, which writes the inserted fID back at this position.
        positionDevice = position;
        TableMsgNoJson tj = new TableMsgNoJson();
        // Only "insert", "delete", "updateOpen" and "updateClose" set a message number; any other
        // option sends a row with no message number and an empty map.
        if (option.equals("insert")) {
            // The message number is the current time in milliseconds, and the same value is kept
            // in the static field so the reply can be matched; two requests in one millisecond
            // would share a number.
            msgNo_ins_excDevice = System.currentTimeMillis();
            tj.setMsgNo(msgNo_ins_excDevice);
        } else if (option.equals("delete")) {
            msgNo_del_excDevice = System.currentTimeMillis();
            tj.setMsgNo(msgNo_del_excDevice);
        } else if (option.equals("updateOpen")) {
            msgNo_updOpen_excDevice = System.currentTimeMillis();
            tj.setMsgNo(msgNo_updOpen_excDevice);
        }else if (option.equals("updateClose")) {
            msgNo_updClose_excDevice = System.currentTimeMillis();
            tj.setMsgNo(msgNo_updClose_excDevice);
        }

        List<TableJson> as = new ArrayList<TableJson>();
        Map map = new HashMap();
        TableJson ab = new TableJson();
        // Every device row targets table 23, with fType 1 for insert, 4 for delete and 2 for both
        // updates.
        ab.setfTabID(23);
        if (option.equals("insert")) {
            ab.setfType(1);
            map.put("fSetAutoID", fSetAutoID);
            map.put("fCodeID", fCodeID);
            map.put("fFunction", fFunction);
            // A new device action is sent with an empty status and fUseStatus 1.
            map.put("fStatus", "");
            map.put("fUseStatus", 1);
        } else if (option.equals("delete")) {
            ab.setfType(4);
            // A zero fID is left out, so the delete row then carries no fID at all.
            int fID = ((LiandongExcDevice) mDeviceCategoryAdapter.getItem(position)).getfID();
            if (fID != 0) {
                map.put("fID", fID);
            }
        }else if (option.equals("updateOpen") || option.equals("updateClose")) {
            // Both update options send type 2 with the action's fID and the device status whose
            // data is 1 to open or 0 to close.
            ab.setfType(2);
            LiandongExcDevice device = (LiandongExcDevice) mDeviceCategoryAdapter.getItem(position);
            // The stored status text is converted to a Cmd, its data set, and converted back to
            // text for the update row.
            Cmd cmd = CmdUtils.toCmd(device.getfStatus());
            cmd.setData(option.equals("updateOpen") ? 1 : 0);
            map.put("fID", device.getfID());
            map.put("fStatus", CmdUtils.fromCmd(cmd));
        }
        ab.setfData(map);
        as.add(ab);
        tj.setDatas(as);
        // Sent over wsService as message type 12; the reply comes back through onWsReceive with
        // the same msgNo.
        SocketHelper.sendRequest(wsService, 12, tj);
    }

    // 执行场景的增删
    public void optExcScene(String option, int fSceneID,  int position) {

        positionScene = position;
        TableMsgNoJson tj = new TableMsgNoJson();
        if (option.equals("insert")) {
            msgNo_ins_excScene = System.currentTimeMillis();
            tj.setMsgNo(msgNo_ins_excScene);
        } else if (option.equals("delete")) {
            msgNo_del_excScene = System.currentTimeMillis();
            tj.setMsgNo(msgNo_del_excScene);
        }

        List<TableJson> as = new ArrayList<TableJson>();
        Map map = new HashMap();
        TableJson ab = new TableJson();
        // Scene rows target table 25, with fType 1 for insert and 4 for delete.
        ab.setfTabID(25);
        if (option.equals("insert")) {

            ab.setfType(1);
            map.put("fSetAutoID", fSetAutoID);
            map.put("fSceneID", fSceneID);
            map.put("fUseStatus", 1);

        } else if (option.equals("delete")) {
            ab.setfType(4);
            // Reads the fID from the scene list itself, which holds the value that the insert
            // reply stored.
            int fID = mLiandongExcSceneItem_list.get(position).getfID();
            if (fID != 0) {
                map.put("fID", fID);
            }
        }
        ab.setfData(map);
        as.add(ab);
        tj.setDatas(as);
        SocketHelper.sendRequest(wsService, 12, tj);
    }

    @Override
    protected void onWsReceive(Context context, Intent intent) {
        super.onWsReceive(context, intent);
        // -1 when the broadcast carries no message number; it then matches no stamped field unless
        // one was set to -1.
        long msgNo = intent.getLongExtra("msgNo", -1);

        //insert执行任务
        if (msgNo == msgNo_ins_excDevice && 0 == intent.getIntExtra("result", -1)) { //设备添加，记下新的fID供取消时删除
            // The first entry of the reply list carries the new row. Float.parseFloat accepts both
            // "57" and "57.0", and the int cast turns either into 57.
            ArrayList<TableJson> tjList = (ArrayList<TableJson>) intent.getSerializableExtra("responses_12");
            ((LiandongExcDevice) mDeviceCategoryAdapter.getItem(positionDevice)).setfID((int) Float.parseFloat(tjList.get(0).getfData().get("fID").toString()));
        } else if (msgNo == msgNo_ins_excDevice || msgNo == msgNo_del_excDevice
                || msgNo == msgNo_updOpen_excDevice || msgNo == msgNo_updClose_excDevice) { //设备增删改失败
            // A failed device insert lands here because the first branch needs result 0;
            // successful deletes and updates need no local change, so only failures show a toast.
            if (0 != intent.getIntExtra("result", -1)) {
                ToastUtils.showMessage(this, "操作失败：" + intent.getStringExtra("reason"));
            }
        } else if (msgNo == msgNo_ins_excScene) { //场景添加
            // Unlike the device replies, scene replies are handled only when msgType is 12; any
            // other type for this msgNo is ignored and leaves pd showing.
            int msgType = intent.getIntExtra("msgType", 0);
            switch (msgType) {
                case 12:
                    int result = intent.getIntExtra("result", -1);
                    String reason = intent.getStringExtra("reason");
                    if (0 == result) {
                        Bundle bundleObject = intent.getExtras();
                        ArrayList<TableJson> tjList = (ArrayList<TableJson>) bundleObject.getSerializable("responses_12");
                        float fID = Float.valueOf(tjList.get(0).getfData().get("fID").toString());
                        // Stores the server id on the scene at the position of the latest
                        // optExcScene call so that a later delete can send it.
                        mLiandongExcSceneItem_list.get(positionScene).setfID((int) fID);
                        // The progress dialog from the base activity is dismissed on both success
                        // and failure.
                        pd.dismiss();
                    } else {
                        ToastUtils.showMessage(this, "添加失败：" + reason);
                        pd.dismiss();
                    }
                    break;
            }
        } else if (msgNo == msgNo_del_excScene) {

            // A successful scene delete changes no local data; only the dialog is dismissed, and a
            // failure also shows the reason.
            int msgType = intent.getIntExtra("msgType", 0);
            switch (msgType) {
                case 12:
                    int result = intent.getIntExtra("result", -1);
                    String reason = intent.getStringExtra("reason");
                    if (0 == result) {
                        pd.dismiss();
                    } else {
                        ToastUtils.showMessage(this, "添加失败：" + reason);
                        pd.dismiss();
                    }
                    break;
            }
        }
    }
}
