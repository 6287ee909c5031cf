/*
 * A dialog with no title whose content is a horizontal row holding a spinner and a text label;
 * setDialogText changes the label.
 */
package com.norbetro.Mhome.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载对话框：转圈加提示文字
 */
public class LoadingDialog extends Dialog {

	private TextView tv;

	public LoadingDialog(Context context) {
		super(context);
		// This must come before setContentView, because window features cannot be requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout ll = new LinearLayout(context);
		// These padding values are raw pixels, not dp, so the spacing varies with screen density.
		ll.setPadding(40, 40, 40, 40);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.addView(new ProgressBar(context));
		tv = new TextView(context);
		tv.setPadding(30, 0, 0, 0);
		ll.addView(tv);
		setContentView(ll);
	}

	public void setDialogText(String text) {
		tv.setText(text);
	}
}
