/*
 * Shows the devices of one room in a grid and lets the user toggle or edit them. On each resume,
 * refreshData loads the room's devices from the local database on a background task after a delay
 * and refills the list ds in place. refreshStatus then asks DeviceStatusUtils for the live status
 * of those device IDs and copies the answers into the same objects. A tap opens the device editor
 * when the parent pager is in editor mode. Otherwise it builds a StatusJson whose command data is
 * flipped between 0 and 1 and sends it through SocketHelper. The room itself comes from the "room"
 * argument that RoomViewPagerFragment sets.
 */
package com.norbetro.Mhome.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.adapter.DeviceAdapter;
import com.norbetro.Mhome.bean.RoomDeviceWithStatus;
import com.norbetro.Mhome.bean.RoomInfo;
import com.norbetro.Mhome.beanJson.ResponseDeviceStatus;
import com.norbetro.Mhome.beanJson.StatusJson;
import com.norbetro.Mhome.ui.CurtainActivity;
import com.norbetro.Mhome.ui.DeviceDescriptionActivity;
import com.norbetro.Mhome.util.Cmd;
import com.norbetro.Mhome.util.CmdUtils;
import com.norbetro.Mhome.util.DBHelper;
import com.norbetro.Mhome.util.DataUtils;
import com.norbetro.Mhome.util.DeviceStatusUtils;
import com.norbetro.Mhome.util.MhomeUtils;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个房间中的设备展示
 */
public class RoomItemFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Minimum gap in milliseconds between accepted grid taps; the check in onItemClick uses a
     * strict greater-than, so a tap exactly 200 ms after the previous one is still rejected.
     */
    private static final long ITEM_CLICK_INTERVAL = 200;
    @ViewInject(R.id.fragment_room_gv)
    private GridView gv;
    private DeviceAdapter adapter;
    /**
     * Grid rows; the same instance is handed to DeviceAdapter in initView and is afterwards only
     * cleared and refilled, never reassigned.
     */
    private List<RoomDeviceWithStatus> ds;
    private RoomInfo roomInfo;
    private DeviceStatusUtils dsutils;
    /**
     * Time of the last tap, whether it was accepted or rejected; the debounce in onItemClick
     * measures from it.
     */
    private long lastClickItem;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment; every notifyDataSetChanged in refreshStatus goes through it.
     */
    private Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // With no container the view stays null and none of injection, dsutils or initView runs,
        // so gv, adapter and ds stay unset.
        if (null != container) {
            view = (LinearLayout) inflater.inflate(R.layout.fragment_room, container, false);
            ViewUtils.inject(this, view);
            dsutils = new DeviceStatusUtils(getActivity());
            // Must follow ViewUtils.inject, because initView uses the injected gv.
            initView();

            LogUtils.w(fragmentName +  "============onCreateView");
        }
        return view;
    }

    private void initView() {
        // Reads the RoomInfo that RoomViewPagerFragment stores under "room"; the fragment needs
        // those arguments before its view is created.
        roomInfo = (RoomInfo) getArguments().getSerializable("room");
        ds = new ArrayList<>();
        adapter = new DeviceAdapter(ds, getActivity());
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshView runs first, then the delayed database reload that ends in the network status
        // refresh.
        refreshView();
        refreshData(refreshDelay);
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void refreshData(long delayMillis) {
        final long delay = delayMillis;
        // The mode is read from the parent on every refresh, so a page that was not showing when
        // the edit button was pressed picks up the mode here; the cast requires the parent to be a
        // RoomViewPagerFragment.
        adapter.setEditorMode(((RoomViewPagerFragment) getParentFragment()).isEditorMode());
        AsyncTask<Integer, Void, List<RoomDeviceWithStatus>> task = new AsyncTask<Integer, Void, List<RoomDeviceWithStatus>>() {
            @Override
            protected List<RoomDeviceWithStatus> doInBackground(Integer... params) {
                try {
                    // An interrupted sleep is only logged, and the query still runs.
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A stored house ID of 0 means no house; null is returned, so onPostExecute keeps
                // the old list and skips the status refresh.
                int ccId = sp.getInt("houseInfoId", 0);
                if (0 != ccId) {
                    // params[0] is the room fID passed to execute below.
                    return DBHelper.getRoomDeviceWithStatus(activity, ccId, params[0]);
                } else {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<RoomDeviceWithStatus> roomDeviceWithStatuses) {
                super.onPostExecute(roomDeviceWithStatuses);
                if (null != roomDeviceWithStatuses) {
                    ds.clear();
                    ds.addAll(roomDeviceWithStatuses);
                    adapter.notifyDataSetChanged();

                    //联网查询最新设备状态
                    refreshStatus();
                }
            }
        };
        task.execute(roomInfo.getfID());
    }

    /**
     * 联网查询最新的设备状态
     */
    private void refreshStatus() {

        // Without a network only a toast appears, and the grid keeps the status values read from
        // the database.
        if (MhomeUtils.isNetworkConnected(activity)) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // This runs on the UI thread, the only one that clears and refills ds.
                    if (ds.size() > 0) {
                        // IDs are collected in list order; for example, three devices with IDs 5,
                        // 9 and 12 give {5, 9, 12}.
                        int[] fID = new int[ds.size()];
                        for (int i = 0; i < ds.size(); i++) {
                            fID[i] = ds.get(i).getfID();
                        }
                        dsutils.getDeviceStatus(fID, new DeviceStatusUtils.ONDEVICESTATUSCALLBACKLISTENER<List<ResponseDeviceStatus>>() {
                            @Override
                            public void onDeviceStatusCallBack(List<ResponseDeviceStatus> responseDeviceStatuses) {
                                // Each device is matched against every response by fID. A device
                                // with no response keeps its database status. If two responses
                                // share an ID, the later one wins. The boolean link state is
                                // stored as 1 or 0.
                                for (RoomDeviceWithStatus d : ds) {
                                    for (ResponseDeviceStatus rds : responseDeviceStatuses) {
                                        if (rds.getfID() == d.getfID()) {
                                            d.setfStatus(rds.getfStatus());
                                            if (rds.getfLinkStatus()) {
                                                d.setfLinkStatus(1);
                                            } else {
                                                d.setfLinkStatus(0);
                                            }
                                        }
                                    }
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        });
                    } else {
                        // An empty list sends no request but still notifies the adapter.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            };
            //更新Adapter
            handler.post(runnable);
        } else {
            ToastUtils.showMessage(activity, R.string.toast_error_network);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //防止过快点击
        long currentClick = System.currentTimeMillis();
        // Example: last tap at 1000 ms, a tap at 1150 is rejected and moves lastClickItem to 1150,
        // so a tap at 1300 is rejected too; only a pause longer than 200 ms lets the next tap
        // through.
        if ((currentClick - lastClickItem) > ITEM_CLICK_INTERVAL) {
            lastClickItem = currentClick;

            if (adapter.isEditorMode()) {
                //进入下一个界面，进行设备信息编辑
                Intent intent = new Intent(activity, DeviceDescriptionActivity.class);
                // The device goes to the editor under the "roomDevice" extra.
                intent.putExtra("roomDevice", ds.get(position));
                startActivity(intent);
            } else {

                //发布socket广播
                RoomDeviceWithStatus roomDevice = ds.get(position);

                if(null == roomDevice)
                    return;

                //弹出窗帘的特殊处理
                String photoName = roomDevice.getfPhotoA();
                // A photo name containing this substring opens CurtainActivity without returning,
                // so the click time is still recorded and the toggle command below is still sent
                // for that device.
                if(photoName != null && photoName.contains("tiaodeng")) {
                    Intent i = new Intent(this.getActivity(),
                            CurtainActivity.class);

                    startActivity(i);
                }

                /**
                 * update last operation time
                 */
                DBHelper.updateDeviceClickTime(activity, roomDevice);

                /**
                 * build StatusJson
                 */
                String stat = roomDevice.getfStatus();

                StatusJson<String> statusJson = new StatusJson<>();
                // The numeric device code is converted by DataUtils.ten2hex_fCode before it goes
                // into the message.
                statusJson.setfCodeID(DataUtils.ten2hex_fCode(roomDevice.getfCodeID()));

                Cmd cmd = CmdUtils.toCmd(stat);
                Integer data = cmd.getData();
                // The current status string is parsed into a Cmd and its data inverted: 0 becomes
                // 1, and any other value, including null, becomes 0 (so 1 gives 0 and 3 also gives
                // 0).
                if (null != data && 0 == data) {
                    cmd.setData(1);
                } else {
                    cmd.setData(0);
                }
                // The modified Cmd is encoded back into a status string for the message.
                statusJson.setfStatus(CmdUtils.fromCmd(cmd));
                statusJson.setfFunction(roomDevice.getfFunction());
                /**
                 * send socket broadcast msg
                 */

                SocketHelper.sendRequest(activity.getWsService(), 6, statusJson);
            }
        } else {
            // A rejected tap still moves the reference time forward, so steady rapid tapping stays
            // rejected.
            lastClickItem = currentClick;
            ToastUtils.showMessage(activity, R.string.toast_click_frequently);
        }

    }

    /**
     * Returns null until onCreateView has run with a container; RoomViewPagerFragment checks for
     * that before using it.
     */
    public DeviceAdapter getAdapter() {
        return adapter;
    }
}
