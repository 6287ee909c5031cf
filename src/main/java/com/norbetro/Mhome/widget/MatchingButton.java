/*
 * A RelativeLayout with a centered image and a ripple animation drawn in onDraw. While isRunning
 * is set, each draw paints three rings and schedules the next redraw 30 ms later. Start and cancel
 * therefore only flip the flag and invalidate.
 */
package com.norbetro.Mhome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norbetro.Mhome.R;

/**
 * 匹配按钮：居中的图片，匹配中向外扩散水波纹
 */
public class MatchingButton extends RelativeLayout {

	private ImageView iv;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean isRunning;
	private int frame;

	public MatchingButton(Context context) {
		super(context);
		// ViewGroups skip onDraw by default, and this call turns it back on.
		setWillNotDraw(false);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(getResources().getColor(R.color.orange));
		iv = new ImageView(context);
		iv.setImageResource(R.drawable.dialogicon);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(iv, lp);
	}

	public ImageView getImageView() {
		return iv;
	}

	public boolean isWarterWaveRunning() {
		return isRunning;
	}

	public void startWarterWave() {
		isRunning = true;
		invalidate();
	}

	public void cancleWarterWave() {
		isRunning = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isRunning) {
			// 三个圆环依次从中心扩散到边缘并淡出
			float max = Math.min(getWidth(), getHeight()) / 2f;
			for (int i = 0; i < 3; i++) {
				// The rings are 20 frames apart in a 60-frame cycle. At frame 10 the fractions are
				// 10/60, 30/60 and 50/60, so each ring grows in radius while its alpha falls from
				// 255 toward 0.
				float f = (frame + i * 20) % 60 / 60f;
				paint.setAlpha((int) (255 * (1 - f)));
				canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, paint);
			}
			frame++;
			// Once isRunning is false, the next onDraw posts nothing and the loop ends; frame
			// keeps its value for the next start.
			postInvalidateDelayed(30);
		}
	}
}
