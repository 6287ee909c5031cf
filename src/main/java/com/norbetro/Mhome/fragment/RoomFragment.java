/*
 * Shows the devices of the room selected in the activity and toggles a device when it is tapped;
 * in edit mode a tap opens the device's details instead. refreshData reads the room's devices
 * through DBHelper on a background task after a delay, then refills the shared list ds and redraws
 * the grid. In the title bar, + opens ApplianceFirstTypeChooserActivity, and the second button
 * switches the adapter's edit mode and swaps its icon between edit and save.
 */
package com.norbetro.Mhome.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.adapter.DeviceAdapter;
import com.norbetro.Mhome.bean.RoomDeviceWithStatus;
import com.norbetro.Mhome.beanJson.StatusJson;
import com.norbetro.Mhome.ui.ApplianceFirstTypeChooserActivity;
import com.norbetro.Mhome.ui.DeviceDescriptionActivity;
import com.norbetro.Mhome.util.Cmd;
import com.norbetro.Mhome.util.CmdUtils;
import com.norbetro.Mhome.util.DBHelper;
import com.norbetro.Mhome.util.DataUtils;
import com.norbetro.Mhome.util.SocketHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 各个房间页
 */
public class RoomFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.fragment_home_gv)
    private GridView gv;

    /**
     * The adapter holds this list, so refreshData refills it in place rather than replacing it.
     */
    private List<RoomDeviceWithStatus> ds;//设备集合
    private DeviceAdapter adapter;//设备显示Adapter

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = null;
        if (container != null) {
            layout = (LinearLayout) inflater.inflate(R.layout.fragment_home, container, false);
            ViewUtils.inject(this, layout);
            initView();
        }
        return layout;
    }

    private void initView() {
        ds = new ArrayList<>();
        adapter = new DeviceAdapter(ds, getActivity());
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshView() {
        ImageView bt_right = (ImageView) activity.getTitlebar().getBt_right();
        bt_right.setImageResource(R.drawable.title_tianjiaanniu_selector);
        bt_right.setVisibility(View.VISIBLE);

        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击+，添加
                Intent intent = new Intent(activity, ApplianceFirstTypeChooserActivity.class);
                startActivity(intent);
            }
        });

        final ImageView bt_right2 = (ImageView) activity.getTitlebar().getBt_right2();
        bt_right2.setImageResource(R.drawable.title_bianji_selector);
        bt_right2.setVisibility(View.VISIBLE);
        bt_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter.isEditorMode()) {
                    adapter.setEditorMode(false);
                    bt_right2.setImageResource(R.drawable.title_bianji_selector);
                } else {
                    adapter.setEditorMode(true);
                    bt_right2.setImageResource(R.drawable.title_baocun_selector);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // When edit mode is still on, this restores the save icon, so the button matches the mode
        // after the title bar is rebuilt.
        if (adapter.isEditorMode()) {
            adapter.setEditorMode(true);
            bt_right2.setImageResource(R.drawable.title_baocun_selector);
        }
    }

    @Override
    public void refreshData(final long delay) {
        // The room ID is read on the calling thread before the task starts and reaches
        // doInBackground as params[0].
        int roomId = activity.getSelectedRoomInfo().getfID();
        new AsyncTask<Integer, Void, List<RoomDeviceWithStatus>>() {
            @Override
            protected List<RoomDeviceWithStatus> doInBackground(Integer... params) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // If no houseInfoId is saved, 0 is passed.
                return DBHelper.getRoomDeviceWithStatus(activity, sp.getInt("houseInfoId", 0), params[0]);
            }

            @Override
            protected void onPostExecute(List<RoomDeviceWithStatus> rds) {
                super.onPostExecute(rds);
                // A null result leaves the current list unchanged.
                if (null != rds) {
                    ds.clear();
                    ds.addAll(rds);
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute(roomId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike RecentlyUsedFragment, this has no tap-rate limit and does not record click time.
        if (adapter.isEditorMode()) {
            Intent intent = new Intent(activity, DeviceDescriptionActivity.class);
            intent.putExtra("roomDevice", ds.get(position));
            startActivity(intent);
        } else {
            RoomDeviceWithStatus rd = ds.get(position);
            if (null != rd) {
                String stat = rd.getfStatus();
                StatusJson<String> sj = new StatusJson<>();
                sj.setfCodeID(DataUtils.ten2hex_fCode(rd.getfCodeID()));
                Cmd cmd = CmdUtils.toCmd(stat);
                Integer data = cmd.getData();
                // Data 0 becomes 1; any other value or null becomes 0, and the result is sent as
                // request type 6.
                if (null != data && 0 == data) {
                    cmd.setData(1);
                } else {
                    cmd.setData(0);
                }
                sj.setfStatus(CmdUtils.fromCmd(cmd));
                sj.setfFunction(rd.getfFunction());
                SocketHelper.sendRequest(activity.getWsService(), 6, sj);
            }
        }
    }
}
