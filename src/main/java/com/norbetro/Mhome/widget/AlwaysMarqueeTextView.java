/*
 * Reports itself as always focused, so a TextView set to marquee ellipsizing keeps its text
 * scrolling even while another view holds the real focus.
 */
package com.norbetro.Mhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {  
	public AlwaysMarqueeTextView(Context context) {
	       super(context);
	   }

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
	       super(context, attrs);
	   }

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
	       super(context, attrs, defStyle);
	   }

	@Override
	public boolean isFocused() {
	       return true;
	   }
	}
