/*
 * Builds a vertical menu of four text rows in code. Each row is tagged with its index, and one
 * shared click handler uses the tag to start a firmware check, an app update check, the account
 * security screen or the feedback screen. Both title bar right buttons are hidden, and there is no
 * data to refresh.
 */
package com.norbetro.Mhome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetro.Mhome.ui.FeebackActivity;
import com.norbetro.Mhome.ui.UserSafeActivity;
import com.norbetro.Mhome.update.DownloadManager;

/**
 * 设置页：固件更新、检查新版本、账户安全、意见反馈
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

	private static final String[] ITEMS = { "固件更新", "检查新版本", "账户安全", "意见反馈" };

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < ITEMS.length; i++) {
			TextView tv = new TextView(activity);
			tv.setText(ITEMS[i]);
			tv.setTextSize(18);
			tv.setPadding(40, 40, 40, 40);
			// The index tag ties each row to a case in onClick. Reordering ITEMS means reordering
			// the cases as well.
			tv.setTag(i);
			tv.setOnClickListener(this);
			ll.addView(tv);
		}
		return ll;
	}

	@Override
	public void onClick(View v) {
		// Unboxing is safe here because every row's tag is an Integer set in onCreateView.
		switch ((Integer) v.getTag()) {
		case 0:
			activity.hardwareGet();
			break;
		case 1:
			// Uses getActivity() for the context and passes true to DownloadManager before
			// starting its check.
			new DownloadManager(getActivity(), true).checkDownload();
			break;
		case 2:
			startActivity(new Intent(activity, UserSafeActivity.class));
			break;
		case 3:
			startActivity(new Intent(activity, FeebackActivity.class));
			break;
		}
	}

	@Override
	public void refreshView() {
		// INVISIBLE keeps the buttons' space in the title bar, whereas GONE would release it.
		activity.getTitlebar().getBt_right().setVisibility(View.INVISIBLE);
		activity.getTitlebar().getBt_right2().setVisibility(View.INVISIBLE);
	}

	@Override
	public void refreshData(long delay) {
	}
}
