/*
 * Summarises the current house's device counts per group (switches, sockets, infrared) as a
 * ring-shaped pie chart plus a legend with online and offline figures for each group. onCreateView
 * inflates and injects the views and reads the three group colours. Each refreshData call runs
 * generateData, which counts devices in the local database, fills the text views and replaces the
 * chart's data. Offline figures are fixed at zero, so the online total equals the device total.
 */
package com.norbetro.Mhome.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.bean.RoomDevice;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

public class DataMapFragment extends BaseFragment {

    @ViewInject(R.id.datamap_bottom_1_img)
    private TextView bottom_1_img;
    @ViewInject(R.id.datamap_bottom_2_img)
    private TextView bottom_2_img;
    @ViewInject(R.id.datamap_bottom_3_img)
    private TextView bottom_3_img;

    @ViewInject(R.id.datamap_bottom_1_count)
    private TextView bottom_1_count;
    @ViewInject(R.id.datamap_bottom_2_count)
    private TextView bottom_2_count;
    @ViewInject(R.id.datamap_bottom_3_count)
    private TextView bottom_3_count;

    @ViewInject(R.id.datamap_bottom_1_zx)
    private TextView bottom_1_zx;
    @ViewInject(R.id.datamap_bottom_2_zx)
    private TextView bottom_2_zx;
    @ViewInject(R.id.datamap_bottom_3_zx)
    private TextView bottom_3_zx;

    @ViewInject(R.id.datamap_bottom_1_lx)
    private TextView bottom_1_lx;
    @ViewInject(R.id.datamap_bottom_2_lx)
    private TextView bottom_2_lx;
    @ViewInject(R.id.datamap_bottom_3_lx)
    private TextView bottom_3_lx;

    @ViewInject(R.id.chart)
    private PieChartView chart;

    @ViewInject(R.id.datamap_tv_zx_title)
    private TextView tv_zx_title;
    @ViewInject(R.id.datamap_tv_lx_title)
    private TextView tv_lx_title;

    private PieChartData data;

    /**
     * Group colours, shared by the legend swatches and the pie slices; they stay 0 until
     * onCreateView loads them.
     */
    private int color_lamp;
    private int color_chazuo;
    private int color_hongwai;

    /**
     * Last counts read; they persist across refreshes, so a missing house id or a failed query
     * shows the previous numbers.
     */
    private long count_lamp;
    private long count_chazuo;
    private long count_hongwai;

    @Override
    public void refreshView() {
        activity.getTitlebar().getBt_right().setVisibility(View.INVISIBLE);
        activity.getTitlebar().getBt_right2().setVisibility(View.INVISIBLE);
        bottom_1_img.setBackgroundColor(color_lamp);
        bottom_2_img.setBackgroundColor(color_chazuo);
        bottom_3_img.setBackgroundColor(color_hongwai);
    }
    @Override
    public void refreshData(long delay) {
    	generateData();
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == container) {
            return null;
        }

        RelativeLayout view = (RelativeLayout) inflater.inflate(
                R.layout.fragment_datamap, container, false);
        ViewUtils.inject(this, view);
        
        // This first call runs before the colours below are loaded; later calls from
        // BaseFragment's resume and show hooks paint the swatches with them.
        refreshView();

        color_lamp = getResources().getColor(R.color.yellow);
        color_chazuo = getResources().getColor(R.color.blue);
        color_hongwai = getResources().getColor(R.color.green);

       
        return view;
    }

    /**
     * Generates values for pie chart.
     */
    private void generateData() {
        List<SliceValue> values = new ArrayList<>();
        int ccId = sp.getInt("houseInfoId", 0);
		if (0 != ccId) {
			// 查询所有
			try {

				// Each count covers this house's rows whose fFunctionCode divided by 100 equals
				// the group number; a DbException skips the counts after the failing one.
				count_lamp = db.count(Selector.from(RoomDevice.class)
						.where("fFunctionCode/100", "=", 10101).and("fHouseID",
								"=", ccId));
				count_chazuo = db.count(Selector.from(RoomDevice.class)
						.where("fFunctionCode/100", "=", 10102).and("fHouseID",
								"=", ccId));
				count_hongwai = db.count(Selector.from(RoomDevice.class)
						.where("fFunctionCode/100", "=", 10302).and("fHouseID",
								"=", ccId));

			} catch (DbException e) {
				e.printStackTrace();
			}
		}

        // Titles read "Online N" and "Offline 0", where N is the sum of the three groups.
        tv_zx_title.setText("在线 " + (count_lamp + count_chazuo + count_hongwai));
        tv_lx_title.setText("离线 " + 0);

        bottom_1_count.setText("开关/" + count_lamp);
        bottom_2_count.setText("插座/" + count_chazuo);
        bottom_3_count.setText("红外/" + count_hongwai);

        bottom_1_zx.setText(count_lamp + "在线");
        bottom_2_zx.setText(count_chazuo + "在线");
        bottom_3_zx.setText(count_hongwai + "在线");
        bottom_1_lx.setText("0离线");
        bottom_2_lx.setText("0离线");
        bottom_3_lx.setText("0离线");

        // Groups with a zero count get no slice; for example, counts 4, 0, 2 give two slices,
        // switches with 4 and infrared with 2, and none for sockets.
        SliceValue sv_lamp = new SliceValue(count_lamp, color_lamp);
        SliceValue sv_chazuo = new SliceValue(count_chazuo, color_chazuo);
        SliceValue sv_hongwai = new SliceValue(count_hongwai, color_hongwai);

        if (0 != count_lamp)
            values.add(sv_lamp);

        if (0 != count_chazuo)
            values.add(sv_chazuo);

        if (0 != count_hongwai)
            values.add(sv_hongwai);

        // A new PieChartData is built on every refresh and handed to the chart, so no settings
        // carry over from the previous one.
        data = new PieChartData(values);
        data.setHasLabels(true);
        data.setHasLabelsOutside(false);
        data.setHasCenterCircle(true);
        data.setSlicesSpacing(10);

        data.setCenterText1Color(getResources().getColor(R.color.white));
        // Centre label reads "N devices in total", with a drawable bitmap attached below.
        data.setCenterText1("共" + (count_lamp + count_chazuo + count_hongwai) + "台设备");
        // Dimension resources are in pixels while the chart takes sp, so the value is converted
        // with the screen's scaledDensity.
        data.setCenterText1FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity,
                 (int) getResources().getDimension(R.dimen.text_size_1)));
        // The bitmap is decoded from resources again on each refresh.
        Bitmap fangzi = BitmapFactory.decodeResource(getResources(), R.drawable.fangzi_datamap);
        data.setCenterText1Bitmap(fangzi);
        data.setCenterText1BitmapPadding(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity,
        		(int) getResources().getDimension(R.dimen.datamap_centerText1Padding)));
        data.setValueLabelBackgroundEnabled(false);

        chart.setPieChartData(data);
    }

}
