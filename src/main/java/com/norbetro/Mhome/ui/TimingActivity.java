/*
 * Activity with no layout of its own, no title-bar button and no title text.
 */
package com.norbetro.Mhome.ui;

import android.view.View;

public class TimingActivity extends BaseActivity {
	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return null;
	}
}
