/*
 * Shows the current house's devices in a grid, under a header with the location and weather, and
 * sends a toggle command when a device is tapped. On resume, or when the fragment is shown again,
 * initData loads the device list from the local database on a background task after a delay and
 * refills the shared list ds. It then calls refreshStatus, which asks DeviceStatusUtils for every
 * listed device's status and link state and redraws the grid. Pull-to-refresh restarts the
 * location client. Its listener saves the city and address in sp, and getWeather fetches that
 * city's weather to fill the header.
 */
package com.norbetro.Mhome.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.adapter.DeviceAdapter;
import com.norbetro.Mhome.bean.RoomDeviceWithStatus;
import com.norbetro.Mhome.bean.Weather;
import com.norbetro.Mhome.beanJson.ResponseDeviceStatus;
import com.norbetro.Mhome.beanJson.StatusJson;
import com.norbetro.Mhome.ui.CurtainActivity;
import com.norbetro.Mhome.ui.MatchingActivity;
import com.norbetro.Mhome.util.Cmd;
import com.norbetro.Mhome.util.CmdUtils;
import com.norbetro.Mhome.util.DBHelper;
import com.norbetro.Mhome.util.DataUtils;
import com.norbetro.Mhome.util.DeviceStatusUtils;
import com.norbetro.Mhome.util.MhomeUtils;
import com.norbetro.Mhome.util.SocketHelper;
import com.norbetro.Mhome.util.ToastUtils;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 最近使用页
 */
public class RecentlyUsedFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Filled by ViewUtils.inject in onCreateView, so this and refreshLayout are null until that
     * call has run.
     */
    @ViewInject(R.id.fragment_home_gv)
    private GridViewWithHeaderAndFooter gv;

    @ViewInject(R.id.recently_sr)
    private SwipeRefreshLayout refreshLayout;

    private TextView tv_address;//当前地址
    private TextView tv_weather;//天气情况
    private TextView temp_in;//室内温度
    private TextView temp_out;//室外温度
    private ImageView iv_weather;//天气气象图

    /**
     * The adapter holds this same list, so it is refilled in place with clear and addAll, then
     * redrawn with notifyDataSetChanged.
     */
    private List<RoomDeviceWithStatus> ds;//设备集合
    private DeviceStatusUtils dsutils;//设备状态请求工具类
    private DeviceAdapter adapter;//主页设备显示Adapter
    private LinearLayout emptyView;

    private HttpUtils httpUtils;

    /**
     * Together with ITEM_CLICK_INTERVAL, this drops taps that arrive within 200 ms of the previous
     * tap.
     */
    private long lastClickItem;//记录上一次点击gridView中的item的时间
    private static final long ITEM_CLICK_INTERVAL = 200;

    /**
     * Bound to the looper of the thread that creates the fragment; status results and spinner
     * changes are posted through it.
     */
    private Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When container is null, null is returned and none of the setup runs: dsutils, injection,
        // initView and location.
        LinearLayout layout = null;
        if (container != null) {
            layout = (LinearLayout) inflater.inflate(R.layout.fragment_home, container, false);
            emptyView = (LinearLayout) layout.findViewById(R.id.empty);
            dsutils = new DeviceStatusUtils(getActivity());
            // Must come before initView, which uses gv and refreshLayout.
            ViewUtils.inject(this, layout);
            initView();
            refreshLocation();
        }
        return layout;
    }

    private void initView() {
        httpUtils = new HttpUtils();
        LinearLayout headerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.recently_header, null);
        tv_address = (TextView) headerView.findViewById(R.id.recently_tv_header_address);
        // The header first shows the address, weather text and temperature saved in sp by earlier
        // location and weather results.
        tv_address.setText(sp.getString("location", ""));
        tv_weather = (TextView) headerView.findViewById(R.id.recently_tv_header_weather);
        tv_weather.setText(sp.getString("tv_weather", ""));
        iv_weather = (ImageView) headerView.findViewById(R.id.recently_iv_header_weather);
        temp_out = (TextView) headerView.findViewById(R.id.recently_tv_header_temp_out);
        temp_in = (TextView) headerView.findViewById(R.id.recently_tv_header_temp_in);
        temp_out.setText(sp.getString("temp_out", ""));

        //为gridView设置emtyView,在适配器为空时起作用
        gv.setEmptyView(emptyView);
        // The header is not selectable; the grid takes its positions off before onItemClick.
        gv.addHeaderView(headerView, null, false);
        // Starts empty; initData fills it later.
        ds = new ArrayList<>();
        adapter = new DeviceAdapter(ds, getActivity());
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);

        //初始化SwipeRefreshLayout
        refreshLayout.setColorScheme(R.color.orange, R.color.blue, R.color.green, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLocation();
                // Only re-queries statuses for the devices already in ds. The spinner stops in
                // refreshStatus's callback or in its no-network branch.
                refreshData(1000);
            }
        });

        // Registered on the activity's client each time initView runs. Results arrive after
        // refreshLocation starts the client.
        activity.mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // 获取位置信息
                String adress = bdLocation.getAddrStr();
                final String city = bdLocation.getCity();
                int locType = bdLocation.getLocType();
                LogUtils.w("locType = " + locType + "&& adress = " + adress);
                // Only location types 61 and 161 are accepted. The client is stopped on an
                // accepted result; it is not stopped here for any other type, which shows a
                // failure toast instead.
                if (61 == locType || 161 == locType) {
                    activity.mLocationClient.stop();
                    if (!TextUtils.isEmpty(city)) {
                        sp.put("city", city);
                        // The weather request is started from a new thread, not from the
                        // listener's thread.
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // 去掉末尾的“市”，没有时使用完整名称
                                int end = city.lastIndexOf("市");
                                // For a city string "X市", lastIndexOf returns 1, so "X" is
                                // queried. A name without 市 gives -1 and is passed whole.
                                getWeather(end >= 0 ? city.substring(0, end) : city);
                            }
                        };
                        new Thread(runnable).start();
                    }
                    if (!TextUtils.isEmpty(adress)) {
                        sp.put("location", adress);
                        tv_address.setText(adress);
                    }
                } else {
                    ToastUtils.showMessage(activity, "定位失败！");
                }
            }
        });
    }

    @Override
    public void refreshView() {
        // Hides the second title button and shows the + button, which opens MatchingActivity.
        activity.getTitlebar().getBt_right2().setVisibility(View.INVISIBLE);
        ImageView bt_right = (ImageView) activity.getTitlebar().getBt_right();
        bt_right.setImageResource(R.drawable.title_tianjiaanniu_selector);
        bt_right.setVisibility(View.VISIBLE);

        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击+，添加配置
                Intent intent = new Intent(activity, MatchingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void refreshData(long milliseconds) {
        // Does not reload ds from the database; it only refreshes the statuses of the devices
        // already shown.
        refreshStatus();
    }

    /**
     * 刷新状态并进行网络请求
     */
    private void refreshStatus() {
        // Without a network this shows a toast and stops the spinner, and no request is made.
        if (MhomeUtils.isNetworkConnected(activity)) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    //获取所有设备ID，并请求网络
                    int[] fID = new int[ds.size()];
                    for (int i = 0; i < ds.size(); i++) {
                        fID[i] = ds.get(i).getfID();
                    }
                    dsutils.getDeviceStatus(fID, new DeviceStatusUtils.ONDEVICESTATUSCALLBACKLISTENER<List<ResponseDeviceStatus>>() {
                        @Override
                        public void onDeviceStatusCallBack(List<ResponseDeviceStatus> statuses) {
                            // Each device is compared with every returned status. When several
                            // statuses share an fID, the last one wins. A device with no match
                            // keeps its old status. The boolean link state is stored as 1 or 0.
                            for (RoomDeviceWithStatus d : ds) {
                                for (ResponseDeviceStatus rds : statuses) {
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
                            // The callback's thread is chosen by DeviceStatusUtils, so the redraw
                            // and spinner stop are posted to the handler's thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    //刷新gridView
                                    adapter.notifyDataSetChanged();
                                    //关闭刷新进度条
                                    refreshLayout.setRefreshing(false);
                                }
                            });
                        }
                    });
                }
            };
            // Posted to the UI thread, which also clears and refills ds in initData.
            handler.post(runnable);
        } else {
            ToastUtils.showMessage(activity, R.string.toast_error_network);
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 开启定位
     */
    public void refreshLocation() {
        if (MhomeUtils.isNetworkConnected(activity)) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The location client is started from a new thread; results come back through
                    // the listener registered in initView.
                    activity.mLocationClient.start();
                }
            };
            new Thread(runnable).start();
        } else {
            ToastUtils.showMessage(activity, R.string.toast_error_network);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long clickTime = System.currentTimeMillis();
        // Example: taps at 1000 ms and 1150 ms differ by 150, which is not more than 200, so the
        // second tap is dropped. A gap of exactly 200 ms is also dropped.
        if ((clickTime - lastClickItem) > ITEM_CLICK_INTERVAL) {
            lastClickItem = clickTime;
            // The grid has already taken the header's positions off, so position is the ds index.
            RoomDeviceWithStatus rd = ds.get(position);
            if (null != rd) {
                //图片名含tiaodeng的设备另开控制页
                String dsName = rd.getfPhotoA();
                // A photo name containing "tiaodeng" opens CurtainActivity with the device's
                // fCodeID. The toggle command below is still sent afterwards.
                if (dsName != null && dsName.contains("tiaodeng")) {
                    Intent i = new Intent(getActivity(), CurtainActivity.class);
                    i.putExtra("fCodeID", rd.getfCodeID());
                    startActivity(i);
                }

                DBHelper.updateDeviceClickTime(activity, rd);
                String stat = rd.getfStatus();
                StatusJson<String> sj = new StatusJson<>();
                // The decimal fCodeID is converted with DataUtils.ten2hex_fCode before it is sent.
                sj.setfCodeID(DataUtils.ten2hex_fCode(rd.getfCodeID()));
                Cmd cmd = CmdUtils.toCmd(stat);
                Integer data = cmd.getData();
                // Data 0 becomes 1; data 1, any other value, or null becomes 0. This turns off
                // whatever is not known to be 0.
                if (null != data && 0 == data) {
                    cmd.setData(1);
                } else {
                    cmd.setData(0);
                }
                sj.setfStatus(CmdUtils.fromCmd(cmd));
                sj.setfFunction(rd.getfFunction());
                // Sent over the activity's socket service with request type 6.
                SocketHelper.sendRequest(activity.getWsService(), 6, sj);
            }
        } else {
            // A dropped tap also resets the timer, so steady rapid tapping stays blocked until
            // there is a pause of more than 200 ms.
            lastClickItem = clickTime;
            ToastUtils.showMessage(activity, R.string.toast_click_frequently);
        }
    }

    /**
     * 根据城市名查询天气
     * @param cityname 城市名
     */
    private void getWeather(String cityname) {
        // The lock on the fragment only serializes queuing the request; the callback runs later,
        // outside it.
        synchronized (this) {
            String weatherUrl = "http://apistore.baidu.com/microservice/weather?cityname="+cityname;
            LogUtils.w(weatherUrl);
            httpUtils.send(HttpRequest.HttpMethod.GET, weatherUrl, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Gson parses the reply into Weather. An errNum of 0 counts as success, and
                    // the weather text and temperature are saved in sp for the next start.
                    String json = responseInfo.result.toString();
                    LogUtils.w(json);
                    Gson gson = new Gson();
                    try {
                        Weather weather = gson.fromJson(json, Weather.class);
                        if (0 == weather.getErrNum()) {
                            String str = weather.getRetData().getWeather();
                            sp.put("tv_weather", str);
                            tv_weather.setText(str);
                            int temp_in_int = weather.getRetData().getTemp();
                            sp.put("temp_out", temp_in_int);
                            temp_in.setText(temp_in_int + "°");

                            //设置图标
                            String weatherPinYin = null;
                            try {
                                // The pinyin of the weather text is used as a drawable name. If
                                // pinyin fails, the result stays null and the icon is unchanged.
                                weatherPinYin = MhomeUtils.getFullPinYin(str);
                            } catch (BadHanyuPinyinOutputFormatCombination e) {
                                e.printStackTrace();
                            }
                            LogUtils.w(weatherPinYin);
                            if (!TextUtils.isEmpty(weatherPinYin)) {
                                int imgRes = activity.getResources().getIdentifier(weatherPinYin, "drawable", activity.getPackageName());
                                // getIdentifier returns 0 when no drawable has that name, and the
                                // icon is then left as it was.
                                if (0 != imgRes) {
                                    iv_weather.setImageResource(imgRes);
                                }
                            }

                            // Shows the low and high temperatures as a range, e.g. "3°～12°".
                            temp_out.setText(weather.getRetData().getL_tmp() + "°～" + weather.getRetData().getH_tmp() + "°");
                        } else {
                            ToastUtils.showMessage(activity, "天气信息获取失败："+weather.getErrMsg());
                        }
                    } catch (JsonSyntaxException e) {
                        // A reply that is not valid JSON for Weather shows a toast instead of
                        // crashing.
                        ToastUtils.showMessage(activity, "天气信息获取失败:天气接口失效");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtils.showMessage(activity, "获取天气信息失败："+s);
                }
            });
        }
    }

    /**
     * Called from onResume and onHiddenChanged with BaseFragment's refreshDelay; the background
     * sleep delays the database read.
     */
    private void initData(final long delay) {
        if (MhomeUtils.isNetworkConnected(activity)) {
            new AsyncTask<Void, Void, List<RoomDeviceWithStatus>>() {
                @Override
                protected List<RoomDeviceWithStatus> doInBackground(Void... params) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A houseInfoId of 0 counts as no house, so null is returned. ds then stays as
                    // it was and refreshStatus is not called.
                    int ccId = sp.getInt("houseInfoId", 0);
                    if (0 != ccId) {
                        return DBHelper.getRoomDeviceWithStatus(activity, ccId);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(List<RoomDeviceWithStatus> rds) {
                    super.onPostExecute(rds);
                    if (null != rds) {
                        // Runs in onPostExecute, so ds is replaced on the UI thread before
                        // refreshStatus reads it.
                        ds.clear();
                        ds.addAll(rds);
                        refreshStatus();
                    }
                }
            }.execute();
        } else {
            ToastUtils.showMessage(activity, R.string.toast_error_network);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloads the list each time the fragment becomes visible again.
            initData(refreshDelay);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData(refreshDelay);
    }
}
