package com.norbetro.Mhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) { 
		super(context, attrs); 
	}
	
	// measure with the largest AT_MOST height so that all rows are shown
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Same largest 30-bit size as MyGridView, so inside a ScrollView no rows are cut off.
		int expandSpec = MeasureSpec.makeMeasureSpec(
	              536870911, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	}
