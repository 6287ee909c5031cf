/*
 * Displays and adjusts how far a curtain is open, from 0 to 100 percent, with a seek bar, one of
 * eleven window images and a percent label. The device code, function and initial level come from
 * intent extras, and each is -1 when absent. The seek bar listener and a WindowDataReceiver for
 * WSDATACHANGED broadcasts are both built with this activity. The receiver is registered in
 * onResume and unregistered in onStop.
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

public class WindowActivity extends BaseActivity {

	int deviceCodeId = -1;
	int function = -1;
	private int progress = -1;
	private TextView statusName, progressText;
	private SeekBar seekBar;
	private ImageView curtainIcon;

	private BroadcastReceiver dataChangeReceiver = new WindowDataReceiver(this);

	final void setCurtainLevel(int value) {
		// Moves the seek bar first, then refreshes the image and label for the same value.
		seekBar.setProgress(value);
		updateCurtainImage(value);
	}

	final void updateCurtainImage(int value) {
		// Integer division picks the image by tens, so 57 gives 5 and window_50, and 100 gives
		// window_100. Java truncates toward zero, so the -1 default also lands on case 0. Values
		// such as 110 or -10 fall to default and keep the current image.
		switch (value / 10) {
		case 0:
			curtainIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.window_0));
			break;
		case 1:
			curtainIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.window_10));
			break;
		case 2:
			curtainIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.window_20));
			break;
		case 3:
			curtainIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.window_30));
			break;
		case 4:
			curtainIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.window_40));
			break;
		case 5:
			curtainIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.window_50));
			break;
		case 6:
			curtainIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.window_60));
			break;
		case 7:
			curtainIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.window_70));
			break;
		case 8:
			curtainIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.window_80));
			break;
		case 9:
			curtainIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.window_90));
			break;
		case 10:
			curtainIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.window_100));
			break;
		default:
			break;
		}

		// The label is always updated, even when no image case matched.
		progressText.setText(String.valueOf(value) + "%");
	}

	private void initViews() {
		statusName = (TextView) findViewById(R.id.statusname_tv);
		curtainIcon = (ImageView) findViewById(R.id.curtain_iv);
		seekBar = (SeekBar) findViewById(R.id.curtain_seekbar);
		progressText = (TextView) findViewById(R.id.curtain_nowprogress_tv);

		statusName.setText("当前窗户状态");
		seekBar.setOnSeekBarChangeListener(new WindowSeekBarListener(this));

	}

	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "窗户控制";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_curtain);
		deviceCodeId = this.getIntent().getIntExtra("fCodeID", -1);
		function = this.getIntent().getIntExtra("fFunction", -1);
		progress = this.getIntent().getIntExtra("fProgress", -1);
		initViews();
		// Called after initViews, which looks up the seek bar, icon and label that this call
		// writes to.
		setCurtainLevel(progress);

	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter("com.norbetro.Mhome.action.WSDATACHANGED");
		this.registerReceiver(dataChangeReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.unregisterReceiver(dataChangeReceiver);
	}

}
