/*
 * Main screen for one house. It builds a left sliding menu of sections and rooms, and swaps
 * fragments into the container when a header or item is tapped. While in the foreground it binds
 * to WsService, keeps the heartbeat running and reloads the room list. It also turns WebSocket
 * data broadcasts into fragment refreshes and into the firmware check and upgrade dialogs. The
 * menu selection, the shared rooms list and currentFragment tie these paths together: hardwareGet
 * sends type 18, the type 18 reply opens a confirm dialog, its OK sends type 19, and type 19
 * replies drive the progress dialog.
 */
package com.norbetro.Mhome;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.norbetro.Mhome.adapter.PinnedListViewAdapter;
import com.norbetro.Mhome.bean.HouseInfo;
import com.norbetro.Mhome.bean.RoomInfo;
import com.norbetro.Mhome.beanJson.DataJson;
import com.norbetro.Mhome.beanJson.HardwareInfo;
import com.norbetro.Mhome.beanJson.ResponsHardwareUpdate;
import com.norbetro.Mhome.fragment.BaseFragment;
import com.norbetro.Mhome.fragment.DataMapFragment;
import com.norbetro.Mhome.fragment.EnvironmentFragment;
import com.norbetro.Mhome.fragment.LiandongModeChooseFragment;
import com.norbetro.Mhome.fragment.RecentlyUsedFragment;
import com.norbetro.Mhome.fragment.RoomListFragment;
import com.norbetro.Mhome.fragment.RoomViewPagerFragment;
import com.norbetro.Mhome.fragment.SceneFragment;
import com.norbetro.Mhome.fragment.SettingFragment;
import com.norbetro.Mhome.service.WsService;
import com.norbetro.Mhome.ui.UserInfoActivity;
import com.norbetro.Mhome.update.DownloadManager;
import com.norbetro.Mhome.util.HeartbeatUtils;
import com.norbetro.Mhome.util.MhomeUtils;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.SpUtils;
import com.norbetro.Mhome.util.ToastUtils;
import com.norbetro.Mhome.widget.CustomTitleBar;
import com.norbetro.Mhome.widget.LoadingDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class HomeActivity extends FragmentActivity {

    /**
     * Read from preferences in onCreate; it names the per-account database and is shown in the
     * menu header, or "未登录" is shown when it is empty.
     */
    private String accountID;
    public CircleImageView iv_photo;
    public TextView tv_house, tv_name;
    private TextView tv_center;
    private CustomTitleBar titlebar;

    /**
     * Millisecond timestamps used for throttling: lastBackClick for the double-back exit (1500 ms
     * window) and lastOutoStatus for type 16 refreshes (1000 ms window).
     */
    private long lastPageTime, lastBackClick, lastOutoStatus;

    private SlidingMenu menu;
    private LinearLayout menu_ll;
    /**
     * Taken from the "houseInfo" intent extra; initView calls getfName on it, so the starting
     * intent must carry this extra.
     */
    private HouseInfo houseInfo;

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; it is passed as is
     * to SocketHelper.sendRequest.
     */
    private WsService wsService;

    /**
     * The fragment now visible in the container; switchFragment and switchPagerFragment set it,
     * and dataReceiver calls refreshData on it.
     */
    private BaseFragment currentFragment;
    private RoomViewPagerFragment roomPagerFragment;
    private PinnedHeaderListView mList;
    private PinnedListViewAdapter menuAdapter;
    /**
     * Index of the chosen menu section; it also forms the "sectionFragment" tag used by
     * switchFragment.
     */
    private int menuSelectedSection;
    /**
     * Index of the chosen item within the section, or -1 when the section header itself was
     * chosen; both menu click handlers compare against it.
     */
    private int menuSelectedPosition;

    /**
     * The same list object is handed to menuAdapter, so refreshData changes its contents in place
     * instead of replacing it.
     */
    private List<RoomInfo> rooms;

    /**
     * Filled by initFragment so that each index equals the menu section that shows it.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    private Intent wsIntent;

    /**
     * Per-account database named "Mhome_Db_" plus accountID, so each account reads its own rooms.
     */
    protected DbUtils db;
    protected SpUtils sp;

    public LocationClient mLocationClient;

    private DownloadManager dm;
    /**
     * The progress views and downloadDialog are created in the confirm dialog's OK handler; the
     * type 19 case of dataReceiver later reads them to show upgrade progress.
     */
    private TextView pTextView_title, pTextView;
    private ProgressBar progressBar;
    private AlertDialog downloadDialog;
    /**
     * The firmware confirm dialog; it is kept in a field so that its OK and cancel handlers can
     * close it.
     */
    private AlertDialog dialog;
    protected LoadingDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // sp, accountID and houseInfo must be set before initView, because the menu header reads
        // them; db must exist before onResume calls refreshData.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        houseInfo = (HouseInfo) intent.getSerializableExtra("houseInfo");
        sp = SpUtils.getInstance(this);
        accountID = sp.getString("accountId", "");
        db = DbUtils.create(HomeActivity.this,
                "Mhome_Db_" + accountID);
        pd = new LoadingDialog(this);
        wsIntent = new Intent(this, WsService.class);
        initView();
        initFragment();
        // Registers this activity with the application; onDestroy removes it again.
        AppApplication.add(this);
    }

    private void initFragment() {
        fragments.clear();
        // The loop index is the menu section number, so fragments.get(section) in onSectionClick
        // finds the right page.
        for (int i = 0; i < 7; i++) {
            BaseFragment newfragment = null;
            switch (i) {
                case 0:
                    newfragment = new RecentlyUsedFragment();
                    break;
                case 1:
                    newfragment = new SceneFragment();
                    break;
                case 2:
                    newfragment = new RoomListFragment();
                    break;
                case 3:
                    newfragment = new DataMapFragment();
                    break;
                case 4:
                    newfragment = new LiandongModeChooseFragment();
                    break;
                case 5:
                    newfragment = new SettingFragment();
                    break;
                case 6:
                    newfragment = new EnvironmentFragment();
                    break;
            }
            fragments.add(newfragment);
        }
        // The room pager is kept apart from the list; it is shown only for item clicks in section
        // 2.
        roomPagerFragment = new RoomViewPagerFragment();
        // Nothing is showing yet, so there is no fragment to hide; menuSelectedSection is still 0
        // here, so the first page is added under tag "sectionFragment0".
        switchFragment(null, fragments.get(0));
    }

    /**
     * Loads the current house's rooms on a background thread and puts them into the shared rooms
     * list on the UI thread; onResume calls it each time.
     */
    private void refreshData() {
        new AsyncTask<Void, Void, List<RoomInfo>>() {
            @Override
            protected List<RoomInfo> doInBackground(Void... params) {
                List<RoomInfo> list = null;
                // A stored house id of 0 skips the query; list stays null and the menu keeps its
                // previous rooms.
                int ccId = sp.getInt("houseInfoId", 0);
                if (0 != ccId) {
                    try {
                        list = db.findAll(Selector.from(RoomInfo.class)
                                .where("fHouseID", "=", ccId));
                    } catch (DbException e) {
                        // A database error also leaves list null, so the menu is left unchanged.
                        e.printStackTrace();
                    }
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<RoomInfo> list) {
                super.onPostExecute(list);
                // Clearing and refilling happen only on the UI thread in onPostExecute, so the
                // adapter never sees a half-built list.
                if (null != list) {
                    rooms.clear();
                    rooms.addAll(list);
                    // A synthetic room with id 0 is always placed first. For example, database
                    // rooms A and B give [默认, A, B], so menu position 0 is this entry;
                    // getSelectedRoomInfo handles it.
                    RoomInfo defaultRoom = new RoomInfo();
                    defaultRoom.setfName("默认");
                    defaultRoom.setfID(0);
                    rooms.add(0, defaultRoom);
                    menuAdapter.notifyDataSetChanged();
                }
            }

        }.execute();
    }

    /**
     * Builds the title bar and the sliding menu. It then binds the rooms list to the menu adapter
     * and configures the shared location client.
     */
    private void initView() {
        setContentView(R.layout.activity_house);
        titlebar = (CustomTitleBar) findViewById(R.id.titlebar);
        titlebar.setBackgroundResource(R.color.bg_titlebar);
        ImageView bt_left = new ImageView(HomeActivity.this);
        bt_left.setImageResource(R.drawable.title_menu_selector);
        bt_left.setScaleType(ScaleType.CENTER);
        bt_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.showMenu();
            }
        });
        titlebar.setBt_left(bt_left);
        ImageView bt_right = new ImageView(HomeActivity.this);
        bt_right.setImageResource(R.drawable.title_bianji_selector);
        // Both right-hand title buttons start hidden; this class never shows them again.
        bt_right.setVisibility(View.INVISIBLE);
        bt_right.setScaleType(ScaleType.CENTER);
        titlebar.setBt_right(bt_right);
        ImageView bt_right2 = new ImageView(HomeActivity.this);
        bt_right2.setImageResource(R.drawable.title_tianjiaanniu_selector);
        bt_right2.setVisibility(View.INVISIBLE);
        bt_right2.setScaleType(ScaleType.CENTER);
        titlebar.setBt_right2(bt_right2);
        tv_center = new TextView(HomeActivity.this);
        // The size is given in pixels because getDimensionPixelOffset has already converted the
        // dimension to px.
        tv_center.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomeActivity.this
                .getResources().getDimensionPixelOffset(R.dimen.text_size_title));
        tv_center.setText("最近使用");
        tv_center.setTextColor(getResources().getColor(android.R.color.white));
        tv_center.setGravity(Gravity.CENTER);
        titlebar.setTv_center(tv_center);
        // 侧滑菜单
        menu = new SlidingMenu(this);
        menu.setBackgroundResource(R.color.menu_bg);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setBehindOffsetRes(R.dimen.menu_slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        // SLIDING_CONTENT lets the menu slide the content area below the activity's own window
        // decor.
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setShadowWidthRes(R.dimen.menu_shadow_width);
        // Inflated with the menu as parent but not attached, so the layout params resolve; setMenu
        // attaches it later.
        menu_ll = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.menu, menu, false);
        tv_house = (TextView) menu_ll.findViewById(R.id.menu_header_house);
        tv_house.setText(houseInfo.getfName());
        tv_name = (TextView) menu_ll.findViewById(R.id.menu_header_name);
        if (TextUtils.isEmpty(accountID)) {
            tv_name.setText("未登录");
        } else {
            tv_name.setText(accountID);
        }
        iv_photo = (CircleImageView) menu_ll
                .findViewById(R.id.menu_header_photo);
        iv_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent userInfoIntent = new Intent(HomeActivity.this,
                        UserInfoActivity.class);
                startActivity(userInfoIntent);
            }
        });
        mList = (PinnedHeaderListView) menu_ll.findViewById(R.id.menu_pl);
        mList.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view,
                                       int section, long id) {
                // Acts only when another section is chosen or the same section is coming back from
                // an item (position not -1). Tapping the header that is already shown just closes
                // the menu. Example: on section 3's header, tapping it again does nothing but
                // showContent.
                if (menuSelectedSection != section
                        || menuSelectedPosition != -1) {
                    tv_center
                            .setText(menuAdapter.getMenu_string()[section]);
                    // menuSelectedSection must be updated before switchFragment, because the
                    // fragment tag is built from it.
                    menuSelectedSection = section;
                    menuSelectedPosition = -1;
                    switchFragment(currentFragment, fragments.get(section));
                }
                menu.showContent();
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int section, int position, long id) {
                // A different section, or a move from a header to an item, records the new
                // selection. In section 2 this also shows the room pager at that position. Items
                // in other sections only record the selection and do not switch fragments.
                if (menuSelectedSection != section
                        || menuSelectedPosition == -1) {
                    menuSelectedSection = section;
                    menuSelectedPosition = position;
                    if (2 == section) {
                        switchPagerFragment(currentFragment, position);
                        tv_center
                                .setText(menuAdapter.getMenu_string()[section]);
                    }
                } else {
                    if (2 == section) {
                        // Same section and already on an item: the pager is already showing, so
                        // only its page is moved.
                        roomPagerFragment.getViewPager().setCurrentItem(position);
                    }
                }
                menu.showContent();
            }
        });
        mList.setCacheColorHint(getResources().getColor(R.color.transparent));
        mList.setVerticalScrollBarEnabled(false);
        mList.setSelector(R.drawable.transparent);
        mList.setDivider(getResources().getDrawable(R.drawable.divider_menu));
        // The rooms list and adapter are created here, before onResume's refreshData fills them.
        rooms = new ArrayList<>();
        menuAdapter = new PinnedListViewAdapter(this, rooms);
        mList.setAdapter(menuAdapter);
        menu.setMenu(menu_ll);
        // The client must be taken from the application before InitLocation configures it.
        mLocationClient = ((AppApplication) getApplication()).mLocationClient;
        InitLocation();
    }

    @Override
    protected void onDestroy() {
        // The service was started by binding in onResume and unbound in onPause; stopService here
        // ends it when the activity is destroyed.
        stopService(wsIntent);
        AppApplication.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same receiver is registered for two actions; the single unregisterReceiver in
        // onPause removes both registrations.
        this.registerReceiver(receiver, new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        this.registerReceiver(receiver, new IntentFilter(
                Intent.ACTION_SCREEN_OFF));
        // BIND_AUTO_CREATE starts the service if it is not running; wsService is set later,
        // asynchronously, in onServiceConnected.
        bindService(wsIntent, conn, BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter("com.norbetro.Mhome.action.WSDATACHANGED");
        registerReceiver(dataReceiver, filter);
        // The heartbeat is restarted here because receiver cancels it on screen-off and when
        // system dialogs close.
        if (!HeartbeatUtils.isRunning()) {
            HeartbeatUtils.start(this);
        }
        refreshData();
    }

    @Override
    protected void onPause() {
        // Reverses each registration and binding made in onResume, so they stay paired across
        // pause and resume cycles.
        super.onPause();
        this.unregisterReceiver(receiver);
        unbindService(conn);
        unregisterReceiver(dataReceiver);
    }

    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            wsService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // The cast only works for the in-process binder that WsService returns.
            wsService = ((WsService.wsBinder) service).getService();
            // With a network, the socket is opened if it is closed and the heartbeat is kept
            // running; without one, only a toast is shown and wsService stays unconnected.
            if (MhomeUtils.isNetworkConnected(HomeActivity.this)) {
                if (null != wsService) {
                    if (!wsService.isOpen()) {
                        wsService.connect();
                    }
                }
                if (!HeartbeatUtils.isRunning()) {
                    HeartbeatUtils.start(HomeActivity.this);
                }
            } else {
                ToastUtils.showMessage(HomeActivity.this, "网络连接断开");
            }
        }
    };

    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            // A missing msgType gives 0, which matches no case, so the broadcast is ignored.
            int msgType = intent.getIntExtra("msgType", 0);
            String jsonString = intent.getStringExtra("ws_msg");
            switch (msgType) {
                // These message types refresh the visible fragment at once.
                case 8:
                case 11:
                case 14:
                case 231:
                    currentFragment.refreshData(0);
                    break;
                case 16:
                    long time = System.currentTimeMillis();
                    // Type 16 refreshes at most once per second. For example, broadcasts at t,
                    // t+400 and t+1200 ms refresh on the first and third only.
                    if (time - lastOutoStatus > 1000) {
                        currentFragment.refreshData(1000);
                        lastOutoStatus = time;
                    }
                    break;
                // Reply to hardwareGet: the loading dialog is closed first. A confirm dialog
                // appears only when the reply holds both the new and the current firmware
                // versions.
                case 18:
                    pd.dismiss();
                    Gson gson1 = new Gson();
                    DataJson<HardwareInfo> data = gson1.fromJson(jsonString,
                            new TypeToken<DataJson<HardwareInfo>>() {
                            }.getType());
                    if (null != data) {
                        final HardwareInfo response = data.getValue();
                        if (null != response) {
                            final String newV = response.getfNewVersion();
                            final String oldV = response.getfSoftwareV();
                            if (!TextUtils.isEmpty(newV) && !TextUtils.isEmpty(oldV)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        HomeActivity.this);
                                LayoutInflater inflater = LayoutInflater
                                        .from(HomeActivity.this);
                                View v = inflater.inflate(
                                        R.layout.dialog_confirm, null);
                                final TextView tv_newV = (TextView) v
                                        .findViewById(R.id.confirm_newV);
                                final TextView tv_newV_info = (TextView) v
                                        .findViewById(R.id.confirm_newV_info);
                                final TextView tv_ok = (TextView) v
                                        .findViewById(R.id.confirm_dialog_ok);
                                TextView tv_cancel = (TextView) v
                                        .findViewById(R.id.confirm_dialog_cancel);
                                // When the versions match, the dialog only informs the user: OK is
                                // hidden and cancel is relabelled to close it.
                                if (newV.equals(oldV)) {
                                    tv_newV.setText("已经是最新版本，无需更新");
                                    tv_newV_info.setText(null);
                                    tv_ok.setVisibility(View.GONE);
                                    tv_cancel.setText("确定");
                                } else {
                                    tv_newV.setText(HomeActivity.this.getResources()
                                            .getString(R.string.center_controller) +
                                            "固件可更新至 "
                                            + newV);
                                    tv_newV_info.setText(response.getfInfo());
                                }
                                // Creates the progress dialog and keeps its views in fields for
                                // type 19 replies. It then sends request 19 with the target
                                // version, swaps the confirm dialog for the progress dialog and
                                // sets the content view after show.
                                tv_ok.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                HomeActivity.this);
                                        builder.setIcon(R.drawable.dialogicon)
                                                .setTitle("正在下载固件");
                                        View uploadView = LayoutInflater.from(
                                                HomeActivity.this)
                                                .inflate(
                                                        R.layout.upgrade_apk,
                                                        null);
                                        pTextView_title = (TextView) uploadView.findViewById(R.id.progressCount_title);
                                        pTextView = (TextView) uploadView
                                                .findViewById(R.id.progressCount_text);
                                        pTextView.setText("进度：" + 0);
                                        progressBar = (ProgressBar) uploadView
                                                .findViewById(R.id.progressbar);
                                        downloadDialog = builder
                                                .create();
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("fNewVersion", newV);
                                        SocketHelper
                                                .sendRequest(
                                                        wsService,
                                                        19,
                                                        map);
                                        // dialog here is the confirm dialog assigned below, which
                                        // is always set before this button can be clicked.
                                        dialog.dismiss();
                                        downloadDialog.show();
                                        Window window = downloadDialog
                                                .getWindow();
                                        int width = MhomeUtils
                                                .getScreenWidth(HomeActivity.this);
                                        // Integer math makes the width 70 percent of the screen,
                                        // for example 1080 / 10 * 7 = 756 px.
                                        LayoutParams params = new LayoutParams(
                                                width / 10 * 7,
                                                LayoutParams.WRAP_CONTENT);
                                        window.setContentView(uploadView,
                                                params);
                                    }
                                });
                                tv_cancel.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (dialog.isShowing()) {
                                            dialog.cancel();
                                        }
                                    }
                                });
                                // Stored in the field before show so that the click handlers above
                                // can dismiss it.
                                dialog = builder.create();
                                dialog.show();
                                Window window = dialog.getWindow();
                                int width = MhomeUtils
                                        .getScreenWidth(HomeActivity.this);
                                LayoutParams params = new LayoutParams(width / 10 * 7,
                                        LayoutParams.WRAP_CONTENT);
                                // The custom view is set after show, replacing the window content
                                // of the shown dialog.
                                window.setContentView(v, params);
                            }
                        }
                    }
                    break;
                // Upgrade progress after the OK click. Result 0 means reason holds the percent as
                // text; any other result means reason is an error message.
                case 19:
                    Gson gson = new Gson();
                    DataJson<ResponsHardwareUpdate> updateData = gson.fromJson(
                            jsonString,
                            new TypeToken<DataJson<ResponsHardwareUpdate>>() {
                            }.getType());
                    if (null != updateData) {
                        ResponsHardwareUpdate responsHardwareUpdate = updateData
                                .getValue();
                        String reson = responsHardwareUpdate.getReason();
                        if (0 == responsHardwareUpdate.getResult()) {
                            int progress = Integer.valueOf(reson);
                            // The bar only moves forward; for example, with the bar at 40, a
                            // report of 35 is ignored and 55 is shown.
                            if (progress > progressBar.getProgress()) {
                                progressBar.setProgress(progress);
                                pTextView.setText("进度："
                                        + progress + "%");
                            }
                            // From 60 percent on, the title changes to the install phase.
                            if (progress >= 60) {
                                pTextView_title.setText("正在安装固件");
                            }
                            // The exact text "100" ends the upgrade with a success toast.
                            if("100".equals(reson)){
                                ToastUtils.showMessage(HomeActivity.this, "固件升级成功");
                                downloadDialog.dismiss();
                            }
                        } else {
                            // On any non-zero result the reason is shown and the progress dialog
                            // is closed.
                            ToastUtils.showMessage(HomeActivity.this, "固件升级失败：" + reson);
                            downloadDialog.dismiss();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 点两次才退出程序
                long curTime = System.currentTimeMillis();
                if (curTime - lastBackClick < 1500) {
                    AppApplication.finishProgram();
                } else {
                    lastBackClick = curTime;
                    ToastUtils.showMessage(HomeActivity.this, R.string.toast_back_one);
                }
                result = true;
                break;
            case KeyEvent.KEYCODE_MENU:
                result = false;
                break;
        }
        // Only the back key is consumed here; every other key falls through to super.
        return result ? result : super.onKeyDown(keyCode, event);
    }

    /**
     * Stops the heartbeat when system dialogs close or the screen turns off; onResume and
     * onServiceConnected start it again.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                LogUtils.w("后台运行了");
                if (HeartbeatUtils.isRunning()) {
                    HeartbeatUtils.cancel(HomeActivity.this);
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                LogUtils.w("屏幕锁定了");
                if (HeartbeatUtils.isRunning()) {
                    HeartbeatUtils.cancel(HomeActivity.this);
                }
            }
        }
    };

    /**
     * 切换主Fragment
     */
    private void switchFragment(BaseFragment from, BaseFragment to) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (null == to) {
            to = (BaseFragment) fm.findFragmentByTag("sectionFragment"
                    + menuSelectedSection);
        }
        if (!to.isAdded()) {
            ft.add(R.id.contaner, to,
                    "sectionFragment" + menuSelectedSection);
        }
        if (null != from && from.isAdded()) {
            ft.hide(from);
        }
        ft.show(to);
        currentFragment = to;
        ft.commit();
    }

    /**
     * 切换主  RoomViewPagerFragment
     */
    private void switchPagerFragment(BaseFragment from, int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (null == roomPagerFragment) {
            roomPagerFragment = (RoomViewPagerFragment) fm
                    .findFragmentByTag("roomPagerFragment");
        }
        if (!roomPagerFragment.isAdded()) {
            ft.add(R.id.contaner, roomPagerFragment, "roomPagerFragment");
        }
        if (null != from && from.isAdded()) {
            ft.hide(from);
        }
        ft.show(roomPagerFragment);
        currentFragment = roomPagerFragment;
        ft.commit();
        roomPagerFragment.setCurrentItem(position);
    }

    public CustomTitleBar getTitlebar() {
        return titlebar;
    }

    public WsService getWsService() {
        return wsService;
    }

    /**
     * Returns null unless section 2 is chosen. Position 0 is the synthetic default room and yields
     * a new empty RoomInfo; other positions index rooms, so [默认, A, B] with position 2 gives B.
     */
    public RoomInfo getSelectedRoomInfo() {
        RoomInfo ri = null;
        if (2 == menuSelectedSection) {
            if (0 == menuSelectedPosition) {
                ri = new RoomInfo();
            } else {
                ri = rooms.get(menuSelectedPosition);
            }
        }
        return ri;
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    public PinnedHeaderListView getmList() {
        return mList;
    }

    /**
     * High accuracy mode, gcj02 coordinates, a 1000 ms request interval and address lookup are set
     * on the shared client; this method does not start it.
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("gcj02");// 设置返回的坐标类型
        int span = 1000;
        option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    public SlidingMenu getMenu() {
        return menu;
    }

    public List<RoomInfo> getRooms() {
        return rooms;
    }

    /**
     * Shows the loading dialog and sends request 18 with no parameters; dataReceiver's type 18
     * case closes the dialog when the reply arrives.
     */
    public void hardwareGet() {
        pd.setDialogText("正在获取固件版本信息");
        if (!pd.isShowing()) {
            pd.show();
        }
        SocketHelper.sendRequest(wsService, 18, null);
    }
}
