/*
 * A GridView measured against a very large AT_MOST height, so it takes the full height of all its
 * rows instead of scrolling.
 */
package com.norbetro.Mhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 重写该方法就是让GridView在ScrollView里面展开，而不会出现显示不全
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 536870911 is Integer.MAX_VALUE >> 2, which still fits in the spec's size bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(
	              536870911, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}

}
