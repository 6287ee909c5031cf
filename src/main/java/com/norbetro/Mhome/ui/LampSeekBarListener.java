/*
 * Previews brightness while the user drags and sends it once on release; sendLevel builds the
 * status request and is also used for curtains.
 */
package com.norbetro.Mhome.ui;

import android.widget.SeekBar;

import com.norbetro.Mhome.beanJson.StatusJson;
import com.norbetro.Mhome.service.WsService;
import com.norbetro.Mhome.util.Cmd;
import com.norbetro.Mhome.util.CmdUtils;
import com.norbetro.Mhome.util.DataUtils;
import com.norbetro.Mhome.util.SocketHelper;

/**
 * 拖动时显示亮度，松手时发送(消息6)
 */
public class LampSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private LampActivity activity;

	public LampSeekBarListener(LampActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags update the display; progress changes set from code are ignored here.
		if (fromUser) {
			activity.setLampLevel(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		sendLevel(activity.wsService, activity.deviceCodeId, activity.function, seekBar.getProgress());
	}

	static void sendLevel(WsService wsService, int codeId, int function, int level) {
		StatusJson<String> sj = new StatusJson<String>();
		// Example: code 26 becomes "0000001A"; a new Cmd has an empty head, so level 80 is sent as
		// status "50".
		sj.setfCodeID(DataUtils.ten2hex_fCode(codeId));
		sj.setfFunction(function);
		Cmd cmd = new Cmd();
		cmd.setData(level);
		sj.setfStatus(CmdUtils.fromCmd(cmd));
		// Message type 6 carries the status change.
		SocketHelper.sendRequest(wsService, 6, sj);
	}
}
