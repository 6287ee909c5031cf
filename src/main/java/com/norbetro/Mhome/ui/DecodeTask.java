/*
 * Runs ZBar on one frame off the main thread, then on the main thread records the first decoded
 * symbol as a device ID.
 */
package com.norbetro.Mhome.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.norbetro.Mhome.util.ToastUtils;

import java.util.Iterator;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;

/**
 * 解出的十六进制设备ID(去空格)加入SN列表，原文加入SN_1列表；重复的和非十六进制的忽略
 */
public class DecodeTask extends AsyncTask<Image, Void, String> {
	private CCZbarAddForApplianceActivity activity;

	public DecodeTask(CCZbarAddForApplianceActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Image... params) {
		// scanImage returns the number of symbols found; only the first result is used.
		if (activity.scanner.scanImage(params[0]) != 0) {
			Iterator<Symbol> iterator = activity.scanner.getResults().iterator();
			if (iterator.hasNext()) {
				return iterator.next().getData();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if (TextUtils.isEmpty(result)) {
			return;
		}
		// Example: "00 1A 2B" becomes "001A2B" and parses; text with non-hex characters, or a
		// value beyond the long range, throws and is dropped.
		String id = result.replace(" ", "");
		try {
			Long.parseLong(id, 16);
		} catch (NumberFormatException e) {
			return;
		}
		// Duplicates are checked on the stripped ID, and both lists grow together so the same
		// index refers to the same scan.
		if (!activity.snList.contains(id)) {
			activity.snList.add(id);
			activity.secondarySnList.add(result);
			ToastUtils.showMessage(activity, "已扫描：" + id);
		}
	}
}
