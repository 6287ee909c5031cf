/*
 * Shows the house's rooms with their devices and lets the user pick which devices a scene sets,
 * and to what state. initData loads rooms and devices from the local database and puts an extra
 * room with id 0 in front. The adapter reports changes through onImgCheckChanged and
 * onSwitchCheckChanged. For a scene with a non-zero fID, each change is sent to the server at once
 * and a success reply reloads the data. Otherwise the callbacks send nothing, and the save button
 * hands sl back to the caller as the sl extra.
 */
package com.norbetro.Mhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.adapter.SceneDevicesEditorAdapter;
import com.norbetro.Mhome.bean.RoomDevice;
import com.norbetro.Mhome.bean.RoomInfo;
import com.norbetro.Mhome.bean.Scene;
import com.norbetro.Mhome.bean.SceneStatus;
import com.norbetro.Mhome.beanJson.TableJson;
import com.norbetro.Mhome.beanJson.TableMsgNoJson;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class SceneDevicesEditorActivity extends BaseActivity implements SceneDevicesEditorAdapter.OnItemClickListener {

    @ViewInject(R.id.scene_devices_editor_plist)
    private PinnedHeaderListView plist;
    /**
     * Built over the very rooms, deviceList and sl objects held here, so those lists are changed
     * in place and never reassigned.
     */
    private SceneDevicesEditorAdapter adapter;
    private Scene scene;
    /**
     * Stored states of the scene, and also what the save button returns to the caller.
     */
    private ArrayList<SceneStatus> sl;
    /**
     * Result code sent with the sl extra; the callers shown here read the data without checking
     * this code.
     */
    private int RESULTCODE_SCENEDEVICEADD = 303;
    private List<RoomInfo> rooms;
    /**
     * Indexed like rooms: entry i holds the devices of rooms.get(i), including the added room at
     * index 0.
     */
    private List<List<RoomDevice>> deviceList;
    /**
     * Message number of the latest change request. A newer change overwrites it, so only the reply
     * to the last change is acted on.
     */
    private long msgNo;

    @Override
    protected View initTitleRightButton() {
        ImageView bt_right = new ImageView(this);
        bt_right.setImageResource(R.drawable.title_baocun_selector);
        bt_right.setScaleType(ImageView.ScaleType.CENTER);
        bt_right.setVisibility(View.VISIBLE);
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("sl", sl);
                // This is the only path that returns data; leaving with Back gives the caller no
                // sl.
                setResult(RESULTCODE_SCENEDEVICEADD, intent);
                finish();
            }
        });
        return bt_right;
    }

    @Override
    protected String initTitleCenterString() {
        return "情景模式设置";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenedeviceseditor);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        // The scene must be present, because initData and both callbacks read its fID without a
        // null check.
        scene = (Scene)intent.getSerializableExtra("scene");
        // initView must run first, since initData fills the lists and notifies the adapter that
        // initView creates.
        initView();
        initData();
    }

    private void initView() {
        rooms = new ArrayList<RoomInfo>();
        sl = new ArrayList<SceneStatus>();
        deviceList = new ArrayList<List<RoomDevice>>();
        plist.setVerticalScrollBarEnabled(false);
        plist.setSelector(R.color.transparent);
        adapter = new SceneDevicesEditorAdapter(this, rooms, deviceList, sl);
        adapter.setOnItemClickListener(this);
        plist.setAdapter(adapter);
        // Item clicks are left to the adapter's own callbacks.
        plist.setOnItemClickListener(null);
    }

    private void initData() {
        List<SceneStatus> list = null;
        // A scene with fID 0 is not looked up. If the lookup is skipped or fails, sl keeps its
        // earlier contents.
        if(0 != scene.getfID()) {
            try {
                list = db.findAll(Selector.from(SceneStatus.class).where("fSceneID" , "=" , scene.getfID()));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        if(null != list) {
            sl.clear();
            sl.addAll(list);
        }

        try {
            // When the room query returns null, rooms and deviceList keep their earlier contents.
            List<RoomInfo> roominfolist = db.findAll(Selector.from(RoomInfo.class).where("fHouseID" , "=", sp.getString("houseInfoId","")).orderBy("fID"));
            List<List<RoomDevice>> ds = new ArrayList<List<RoomDevice>>();
            if(null != roominfolist) {
                rooms.clear();
                rooms.addAll(roominfolist);
                RoomInfo defaultRoom = new RoomInfo();
                defaultRoom.setfName("默认");
                defaultRoom.setfID(0);
                // The room with id 0 goes first, so the devices stored with fRoomID 0 form the
                // first group. For example, two stored rooms give three groups: index 0 for room
                // 0, then indexes 1 and 2 for the stored rooms in fID order.
                rooms.add(0, defaultRoom);
                for (RoomInfo room : rooms) {
                    List<RoomDevice> dl = db.findAll(Selector.from(RoomDevice.class)
                            .where("fRoomID", "=", room.getfID()).and("fHouseID", "=", sp.getString("houseInfoId", ""))
                            .orderBy("fID"));
                    ds.add(dl);
                }

                if (null != ds) {
                    deviceList.clear();
                    deviceList.addAll(ds);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Runs on every reload, including after a successful change reply.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onWsReceive(Context context, Intent intent) {
        long msgNo = intent.getLongExtra("msgNo", -1);
        int msgType = intent.getIntExtra("msgType", 0);
        switch (msgType){
            case 11:

                int result = intent.getIntExtra("result" ,-1) ;
                String reason = intent.getStringExtra("reason");
                if(msgNo == this.msgNo) {
                    if(0 == result) {
                        pd.dismiss();
                        // Re-reads both the scene states and the rooms from the database instead
                        // of changing sl directly.
                        initData();
                        ToastUtils.showMessage(this , "修改成功：" + reason);
                    } else {
                        ToastUtils.showMessage(this , "修改失败：" + reason);
                        pd.dismiss();
                    }
                }
                break;
        }
    }


    /**
     * Checking a device sends an fType 1 entry with the scene id, device id and state. Unchecking
     * sends fType 4 with only the state row's fID. Nothing is sent while the scene's fID is 0.
     */
    @Override
    public void onImgCheckChanged(SceneStatus sceneStatus, boolean isChecked) {
        if(0 != scene.getfID()) {
            pd.setDialogText("正在修改...");
            pd.show();
            TableMsgNoJson tj = new TableMsgNoJson();
            msgNo = System.currentTimeMillis();
            tj.setMsgNo(msgNo);
            List<TableJson> as = new ArrayList<TableJson>();

            TableJson ab = new TableJson();
            ab.setfTabID(17);
            Map map = new HashMap();

            if(isChecked) {

                ab.setfType(1);
                map.put("fSceneID", scene.getfID());
                map.put("fRoomDeviceID", sceneStatus.getfRoomDeviceID());
                map.put("fStatus", sceneStatus.getfStatus());
            } else {
                ab.setfType(4);
                map.put("fID", sceneStatus.getfID());
            }

            ab.setfData(map);
            as.add(ab);
            tj.setDatas(as);
            SocketHelper.sendRequest(wsService, 11, tj);
        }
    }

    /**
     * Sends fType 2 with the state row's fID and its new fStatus, so the row is identified by its
     * fID alone.
     */
    @Override
    public void onSwitchCheckChanged(SceneStatus sceneStatus, boolean isChecked) {
        if(0 != scene.getfID()) {
            pd.setDialogText("正在修改...");
            pd.show();
            TableMsgNoJson tj = new TableMsgNoJson();
            msgNo = System.currentTimeMillis();
            tj.setMsgNo(msgNo);
            List<TableJson> as = new ArrayList<TableJson>();

            TableJson ab = new TableJson();
            ab.setfTabID(17);
            Map map = new HashMap();

            ab.setfType(2);
            map.put("fID", sceneStatus.getfID());
            map.put("fStatus", sceneStatus.getfStatus());
            ab.setfData(map);

            as.add(ab);
            tj.setDatas(as);
            SocketHelper.sendRequest(wsService, 11, tj);
        }
    }
}
