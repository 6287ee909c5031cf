/*
 * Hosts one RoomItemFragment per room of the activity in a ViewPager with a title indicator, and
 * owns the editor-mode flag that those pages read. initView builds the pages from
 * activity.getRooms(). refreshData reloads that room list, rebuilds the pages only when the room
 * count changed, restores the selected page and refreshes it. The title bar gets a pairing button
 * that opens MatchingActivity and an edit toggle that updates the current page's adapter at once;
 * other pages read the flag in their own refreshData. The sliding menu accepts full-screen swipes
 * only while the first page is showing.
 */
package com.norbetro.Mhome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.adapter.DeviceAdapter;
import com.norbetro.Mhome.bean.RoomInfo;
import com.norbetro.Mhome.ui.MatchingActivity;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间内设备
 */
public class RoomViewPagerFragment extends BaseFragment {

    @ViewInject(R.id.room_indicator)
    private TitlePageIndicator indicator;
    @ViewInject(R.id.room_viewpager)
    private ViewPager viewPager;

    private FragmentPagerAdapter adapter;
    private List<RoomInfo> roomInfos;
    /**
     * The same instance is handed to GoogleMusicAdapter, so refilling it in refreshData changes
     * what the pager shows; entry i is built from roomInfos entry i, which keeps titles and pages
     * aligned.
     */
    private List<RoomItemFragment> fragmentList;
    /**
     * Updated on page selection and by setCurrentItem; it is applied to the pager only in initView
     * and refreshData.
     */
    private int currentPosition = 0;
    private SlidingMenu menu;
    /**
     * Read by each RoomItemFragment through isEditorMode() whenever that page refreshes.
     */
    private boolean isEditorMode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        if (null != container) {
            view = (LinearLayout) inflater.inflate(R.layout.fragment_room_viewpager, container, false);
            ViewUtils.inject(this, view);
            initView();
        }
        return view;
    }

    private void initView() {
        menu = activity.getMenu();

        roomInfos = new ArrayList<>();
        // A copy of the activity's rooms; refreshData later reloads it in place.
        roomInfos.addAll(activity.getRooms());
        fragmentList = new ArrayList<>();
        //创建多个房间fragment
        for (int i = 0; i < roomInfos.size(); i++) {
            RoomItemFragment roomItemFragment = new RoomItemFragment();
            Bundle data = new Bundle();
            // Stored under the "room" key that RoomItemFragment.initView reads.
            data.putSerializable("room", roomInfos.get(i));
            roomItemFragment.setArguments(data);
            fragmentList.add(roomItemFragment);
        }
        adapter = new GoogleMusicAdapter(getChildFragmentManager(), fragmentList);

        viewPager.setAdapter(adapter);

        indicator.setViewPager(viewPager);
        indicator.setOnCenterItemClickListener(new TitlePageIndicator.OnCenterItemClickListener() {
            @Override
            public void onCenterItemClick(int position) {
            }
        });
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Kept so that the edit toggle and refreshData act on the page the user is
                // viewing.
                currentPosition = position;
                //仅第一页允许全屏滑出侧边菜单
                if (0 == position) {
                    menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                } else {
                    menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //设置viewPager当前item
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    public void refreshView() {

        // The title-bar buttons belong to the activity, so each refreshView sets their image,
        // visibility and listener again.
        final ImageView bt_right = (ImageView) activity.getTitlebar().getBt_right();
        bt_right.setImageResource(R.drawable.title_tianjiaanniu_selector);
        bt_right.setVisibility(View.VISIBLE);
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设备配对按钮
                Intent intent = new Intent(activity, MatchingActivity.class);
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
                if (isEditorMode) {
                    isEditorMode = false;
                    bt_right2.setImageResource(R.drawable.title_bianji_selector);
                } else {
                    isEditorMode = true;
                    bt_right2.setImageResource(R.drawable.title_baocun_selector);
                }
                //更新当前模式
                DeviceAdapter roomItemAdapter = fragmentList.get(currentPosition).getAdapter();
                // Only the visible page is switched immediately, and only if its view exists;
                // other pages take the flag in their next refreshData.
                if (null != roomItemAdapter) {
                    roomItemAdapter.setEditorMode(isEditorMode);
                    roomItemAdapter.notifyDataSetChanged();
                }
            }
        });

        // Each refreshView turns the flag off and shows the edit icon without touching any page
        // adapter.
        isEditorMode = false;
        bt_right2.setImageResource(R.drawable.title_bianji_selector);
    }

    @Override
    public void refreshData(long delayMillis) {
        //更新数据
        roomInfos.clear();
        // Reloaded from the activity on every refresh.
        roomInfos.addAll(activity.getRooms());

        //房间数没变直接更新
        if(roomInfos.size() != fragmentList.size()){
            // When the count is unchanged, the existing fragments are kept with the room arguments
            // they were created with, while page titles are read from the reloaded roomInfos.
            fragmentList.clear();
            //创建多个房间fragment
            for (int i = 0; i < roomInfos.size(); i++) {
                RoomItemFragment roomItemFragment = new RoomItemFragment();
                Bundle data = new Bundle();
                data.putSerializable("room", roomInfos.get(i));
                roomItemFragment.setArguments(data);
                fragmentList.add(roomItemFragment);
            }
        }

        // Dropped fragments are no longer in the list, so getItemPosition returns POSITION_NONE
        // for them and the pager removes their pages.
        adapter.notifyDataSetChanged();

        //重新显示的时候防止越界
        if(currentPosition  >= roomInfos.size())
            currentPosition = 0;

        viewPager.setCurrentItem(currentPosition);

        //让当前的Fragment刷新
        RoomItemFragment currentfragment   =  fragmentList.get(currentPosition);
        // Only a resumed page is refreshed here; a page that is not resumed refreshes itself in
        // its own onResume.
        if(currentfragment.isResumed()) {
            currentfragment.refreshData(refreshDelay);
        }

        // Reapplies the same swipe rule as onPageSelected, since restoring the position may not
        // fire that callback.
        if (0 == currentPosition) {
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        } else {
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
    }

    /**
     * Only stores the index; the pager moves to it on the next refreshData.
     */
    public void setCurrentItem(int position) {
        currentPosition = position;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public boolean isEditorMode() {
        return isEditorMode;
    }

    public void setEditorMode(boolean editorMode) {
        isEditorMode = editorMode;
    }

    /**
     * Pages come from the shared fragment list, and titles come from the outer roomInfos at the
     * same index.
     */
    class GoogleMusicAdapter extends FragmentPagerAdapter {

        private List<RoomItemFragment> fragments;

        public GoogleMusicAdapter(FragmentManager fm, List<RoomItemFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return roomInfos.get(position).getfName();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // A rebuilt list holds new fragments, which must not take the cached pages' tags.
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(Object object) {
            // Example: after a rebuild, an old fragment is not found and gets POSITION_NONE, so
            // its page is destroyed; a fragment that is still listed reports its current index and
            // stays.
            int position = fragments.indexOf(object);
            return position < 0 ? POSITION_NONE : position;
        }
    }

}
