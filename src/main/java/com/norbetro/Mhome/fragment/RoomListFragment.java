/*
 * Shows the current house's rooms in a grid, with a synthetic first entry named "默认" and ID 0
 * placed ahead of the rooms read from the database. refreshView sets up two title-bar buttons: one
 * opens RoomAddActivity, the other toggles the adapter's editor mode and swaps its icon.
 * refreshData loads the rooms on a background task after a delay and rebuilds the rooms list in
 * place. In editor mode, a tap opens RoomEditorActivity for any entry but the first. Otherwise it
 * is forwarded to the activity's side list, offset by three positions.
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
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.adapter.RoomListAdapter;
import com.norbetro.Mhome.bean.RoomInfo;
import com.norbetro.Mhome.ui.RoomAddActivity;
import com.norbetro.Mhome.ui.RoomEditorActivity;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class RoomListFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    @ViewInject(R.id.fragment_mode_gv)
    private GridView gv;

    private RoomListAdapter adapter;

    /**
     * After a load, index 0 holds the synthetic entry, so grid position n greater than 0 is
     * database row n-1; the same instance is passed to RoomListAdapter and only refilled.
     */
    private List<RoomInfo> rooms;

    @Override
    public void refreshView() {
        //添加右上方加号
        final ImageView bt_right = (ImageView) activity.getTitlebar().getBt_right();
        // The title-bar buttons come from the activity, so each refreshView sets their image,
        // visibility and listener again for this fragment.
        bt_right.setImageResource(R.drawable.title_tianjiaanniu_selector);
        bt_right.setVisibility(View.VISIBLE);
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RoomAddActivity.class);
                startActivity(intent);
            }
        });
        /**
         * 编辑模式
         */
        final ImageView bt_right2 = (ImageView) activity.getTitlebar().getBt_right2();
        bt_right2.setImageResource(R.drawable.title_bianji_selector);
        bt_right2.setVisibility(View.VISIBLE);
        bt_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the adapter's mode and shows the save icon while editing and the edit icon
                // otherwise; the grid is redrawn either way.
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

        // The icon was just reset to the edit image above, so when the adapter is still in editor
        // mode from earlier, the save icon is put back to match.
        if(adapter.isEditorMode()) {
            adapter.setEditorMode(true);
            bt_right2.setImageResource(R.drawable.title_baocun_selector);
        }
    }

    @Override
    public void refreshData(long delayMillis) {
        final long delay = delayMillis;
        AsyncTask<Void, Void, List<RoomInfo>> task = new AsyncTask<Void, Void, List<RoomInfo>>() {
            @Override
            protected List<RoomInfo> doInBackground(Void... params) {
                List<RoomInfo> roomInfos = null;

                // With a house ID of 0 there is neither delay nor query, and null is returned, so
                // the list is left unchanged.
                int ccId = sp.getInt("houseInfoId", 0);
                if (0 != ccId) {
                    try {
                        // If the sleep is interrupted, the query is skipped and null is returned.
                        Thread.sleep(delay);

                        // Only rooms whose fHouseID equals the stored house ID are loaded.
                        roomInfos = db.findAll(Selector.from(RoomInfo.class)
                                .where("fHouseID", "=", ccId));
                    } catch (DbException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return roomInfos;
            }

            @Override
            protected void onPostExecute(List<RoomInfo> roomInfos) {
                super.onPostExecute(roomInfos);
                // A null result keeps the previously shown rooms.
                if (null != roomInfos) {
                    rooms.clear();
                    // The synthetic entry is rebuilt on every load and always put first.
                    RoomInfo room = new RoomInfo();
                    room.setfName("默认");
                    room.setfID(0);
                    rooms.add(0, room);
                    rooms.addAll(roomInfos);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        task.execute();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        if (null != container) {
            view = (LinearLayout) inflater.inflate(R.layout.fragment_roomlist, container, false);
            ViewUtils.inject(this, view);
            initView();
        }
        return view;
    }

    private void initView() {
        rooms = new ArrayList<>();
        adapter = new RoomListAdapter(rooms, activity);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The room is looked up before the mode check because only the editor branch uses it.
        RoomInfo room = rooms.get(position);

        //判断是不是编辑模式
        if (adapter.isEditorMode()) {
            //不对默认情况进行编辑
            if (0 != position) {
                Intent roomEditIntent = new Intent(activity, RoomEditorActivity.class);
                roomEditIntent.putExtra("room", room);
                startActivity(roomEditIntent);
            }
        } else {
            //内部模拟点击pinnerListView对应的Item
            PinnedHeaderListView mListView = activity.getmList();
            // The grid position is shifted by three into the side list: position 0 maps to 3, and
            // position 2 maps to 5. The shifted value is used as the child index and also as the
            // position and ID passed to performItemClick.
            int menuPositon = 3 + position;
            mListView.performItemClick(mListView.getChildAt(menuPositon), menuPositon, menuPositon);
        }
    }
}
