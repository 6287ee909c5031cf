/*
 * Redraws the curtain image during user drags and, on release, sends the final position through
 * LampSeekBarListener.sendLevel with this curtain's code and function as message type 6.
 */
package com.norbetro.Mhome.ui;

import android.widget.SeekBar;

/**
 * 拖动时显示开合度，松手时发送(消息6)
 */
public class WindowSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private WindowActivity activity;

	public WindowSeekBarListener(WindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			activity.updateCurtainImage(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		LampSeekBarListener.sendLevel(activity.wsService, activity.deviceCodeId, activity.function, seekBar.getProgress());
	}
}
