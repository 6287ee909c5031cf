/*
 * Displays and adjusts a dimmer level from 0 to 100 with a lamp icon, one of 21 status images, a
 * seek bar and a percent label. The starting level comes from the fProgress extra, and the device
 * code and function ids come from the intent too. Each of these is -1 when its extra is absent. A
 * LampDataReceiver listens for the WSDATACHANGED broadcast between onStart and onStop. Both the
 * receiver and the LampSeekBarListener are given this activity so they can call its level setters.
 */
package com.norbetro.Mhome.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norbetro.Mhome.R;

public class LampActivity extends BaseActivity {
	int deviceCodeId = -1;
	int function = -1;
	private int progress = -1;
	private Integer[] lampImageIds = null;
	ImageView lampIcon;
	private ImageView statusIcon;
	private SeekBar seekBar;
	private TextView progressText;

	private BroadcastReceiver dataChangeReceiver = new LampDataReceiver(this);

	final void setLampLevel(int value) {
		// Any nonzero value, including the -1 default, shows the lit icon, and only 0 shows the
		// off icon.
		if (value != 0)
			lampIcon.setImageResource(R.drawable.tiaodeng_light);
		else
			lampIcon.setImageResource(R.drawable.tiaodeng);
		updateLampImage(value);
	}
	
	final void updateLampImage(int value){
		// Dividing by 5 maps 0..100 onto indexes 0..20, so 37 gives lamp_7 and 100 gives lamp_20.
		// Out-of-range values keep the old image but still reach the seek bar and label, so -1
		// shows as "-1%".
		if (value <= 100 && value >= 0) {
			statusIcon.setImageDrawable(getResources().getDrawable(
					lampImageIds[value / 5]));
		}

		seekBar.setProgress(value);

		progressText.setText(String.valueOf(value) + "%");
		
	}

	private void initViews() {
		lampIcon = (ImageView) findViewById(R.id.lamp_iv);
		seekBar = (SeekBar) findViewById(R.id.lamp_seekbar);
		progressText = (TextView) findViewById(R.id.lamp_nowprogress_tv);
		statusIcon = (ImageView) findViewById(R.id.lampStatus_iv);
		
		// Index i holds the image for levels 5*i to 5*i+4, and index 20 is used only for 100.
		Integer[] lamps = new Integer[21];
		lamps[0] =  R.drawable.lamp_0;
		lamps[1] =  R.drawable.lamp_1;
		lamps[2] =  R.drawable.lamp_2;
		lamps[3] =  R.drawable.lamp_3;
		lamps[4] =  R.drawable.lamp_4;
		lamps[5] =  R.drawable.lamp_5;
		lamps[6] =  R.drawable.lamp_6;
		lamps[7] =  R.drawable.lamp_7;
		lamps[8] =  R.drawable.lamp_8;
		lamps[9] =  R.drawable.lamp_9;
		lamps[10] =  R.drawable.lamp_10;
		lamps[11] =  R.drawable.lamp_11;
		lamps[12] =  R.drawable.lamp_12;
		lamps[13] =  R.drawable.lamp_13;
		lamps[14] =  R.drawable.lamp_14;
		lamps[15] =  R.drawable.lamp_15;
		lamps[16] =  R.drawable.lamp_16;
		lamps[17] =  R.drawable.lamp_17;
		lamps[18] =  R.drawable.lamp_18;
		lamps[19] =  R.drawable.lamp_19;
		lamps[20] =  R.drawable.lamp_20;
		lampImageIds = lamps;
		
		seekBar.setOnSeekBarChangeListener(new LampSeekBarListener(this));
	}

	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "调灯控制";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lamp);
		deviceCodeId = this.getIntent().getIntExtra("fCodeID", -1);
		function = this.getIntent().getIntExtra("fFunction", -1);
		progress = this.getIntent().getIntExtra("fProgress", -1);
		initViews();
		// Runs after initViews because it needs the views and the image table that initViews sets
		// up.
		setLampLevel(progress);
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter("com.norbetro.Mhome.action.WSDATACHANGED");
		this.registerReceiver(dataChangeReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.unregisterReceiver(dataChangeReceiver);
	}
}
