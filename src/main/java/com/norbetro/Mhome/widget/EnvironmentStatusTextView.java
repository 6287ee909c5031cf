/*
 * Shows a numeric reading as a one-character grade with a matching background. setThresholds
 * stores the limits and setData stores the reading. The grade is chosen from these values each
 * time the view draws, so both should be set before the next draw.
 */
package com.norbetro.Mhome.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norbetro.Mhome.R;

public class EnvironmentStatusTextView extends TextView {
	private float excellentLimit;
	private float goodLimit;
	private float warnLimit;
	private float value;

	@TargetApi(21)
	public EnvironmentStatusTextView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public EnvironmentStatusTextView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public EnvironmentStatusTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EnvironmentStatusTextView(Context context) {
		super(context);
	}
	
	public void setThresholds(float fExcellentLimit, float fGoodLimit, float fWarnLimit){
		excellentLimit = fExcellentLimit;
		goodLimit = fGoodLimit;
		warnLimit = fWarnLimit;
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Zero counts as no reading and is checked first. Otherwise, with limits 35 and 75, a
		// value of 20 grades as 优, 50 as 良 and 90 as 差.
		if (value == 0) {
			this.setText("无");
			this.setBackgroundResource(R.drawable.bg_cha);
		} else if (value <= excellentLimit) {
			this.setText("优");
			this.setBackgroundResource(R.drawable.bg_you);
		} else if (value <= goodLimit && value > excellentLimit) {
			this.setText("良");
			this.setBackgroundResource(R.drawable.bg_liang);
		}else if(value > goodLimit){
			this.setText("差");
			this.setBackgroundResource(R.drawable.bg_cha);
		}
		super.onDraw(canvas);
	}
	
	public void setData(float fValue) {
		value = fValue;
	}

}
