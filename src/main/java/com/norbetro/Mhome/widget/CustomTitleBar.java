/*
 * A title bar built in code as a FrameLayout. It has a left view at the left edge, a centered
 * TextView, and a horizontal LinearLayout at the right edge that holds up to two right-side views.
 * Each setter removes its slot's previous view and adds the new one through swap, so any slot can
 * be replaced, or cleared with null, at any time.
 */
package com.norbetro.Mhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏：左按钮，居中标题，右侧按钮（bt_right2在bt_right左边）
 */
public class CustomTitleBar extends FrameLayout {

	private View bt_left, bt_right, bt_right2;
	private TextView tv_center;
	private LinearLayout right;

	public CustomTitleBar(Context context) {
		this(context, null);
	}

	public CustomTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		right = new LinearLayout(context);
		// Created in the constructor so it exists before any right-side setter runs; it fills the
		// bar's height and wraps its children.
		addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	/**
	 * Returns v so the caller can store it in the slot field; a null v just empties the slot.
	 */
	private View swap(ViewGroup group, View old, View v, int index, ViewGroup.LayoutParams lp) {
		group.removeView(old);
		if (null != v) {
			group.addView(v, index, lp);
		}
		return v;
	}

	public void setBt_left(View v) {
		bt_left = swap(this, bt_left, v, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public void setBt_right(View v) {
		// Index -1 appends, so bt_right comes after bt_right2 and sits at the far right.
		bt_right = swap(right, bt_right, v, -1, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setBt_right2(View v) {
		// Index 0 inserts bt_right2 first, so it lands left of bt_right whatever the call order.
		bt_right2 = swap(right, bt_right2, v, 0, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setTv_center(TextView tv) {
		tv_center = (TextView) swap(this, tv_center, tv, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public TextView getTv_center() {
		return tv_center;
	}

	public View getBt_right() {
		return bt_right;
	}

	public View getBt_right2() {
		return bt_right2;
	}
}
