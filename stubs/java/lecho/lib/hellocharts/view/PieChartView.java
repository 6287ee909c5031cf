// Stand-in for hellocharts (lecho.lib.hellocharts): own code, only what Mhome calls (with the centre bitmap it uses).
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;

/**
 * 饼图：按数值比例画扇形（有中心圆时画成圆环），扇形中间写数值，中心画图片和下方文字。
 */
public class PieChartView extends View {

	private PieChartData data;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	/**
	 * Unlike the hellocharts view, this stub has no touch handling, slice selection or rotation;
	 * it only draws.
	 */
	public PieChartView(Context context) {
		super(context);
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A null argument makes this stub draw nothing, whereas hellocharts substitutes its dummy pie
	 * data.
	 */
	public void setPieChartData(PieChartData data) {
		this.data = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null) {
			return;
		}
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
		float sd = getResources().getDisplayMetrics().scaledDensity;
		float inner = data.hasCenterCircle ? r * 0.6f : 0;
		// 粗线画弧：线宽 r-inner 正好盖住 inner 到 r 的圆环，inner 为 0 时就是整个扇形
		float mid = (r + inner) / 2;
		oval.set(cx - mid, cy - mid, cx + mid, cy + mid);
		float sum = 0;
		for (SliceValue v : data.values) {
			sum += v.value;
		}
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * sd);
		float start = -90;
		for (SliceValue v : data.values) {
			float sweep = 360 * v.value / sum;
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(r - inner);
			paint.setColor(v.color);
			canvas.drawArc(oval, start, sweep, false, paint);
			if (data.hasLabels) {
				double a = Math.toRadians(start + sweep / 2);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.WHITE);
				canvas.drawText(String.valueOf((int) v.value), cx + mid * (float) Math.cos(a),
						cy + mid * (float) Math.sin(a) + paint.getTextSize() / 3, paint);
			}
			start += sweep;
		}
		// 中心：深色圆底，图片在上，文字在下，整体居中
		paint.setStyle(Paint.Style.FILL);
		if (data.hasCenterCircle) {
			paint.setColor(Color.DKGRAY);
			canvas.drawCircle(cx, cy, inner, paint);
		}
		paint.setColor(data.centerText1Color);
		paint.setTextSize(data.centerText1FontSize * sd);
		Bitmap b = data.centerText1Bitmap;
		float bh = b == null ? 0 : b.getHeight() + data.centerText1BitmapPadding * sd;
		float top = cy - (bh + paint.getTextSize()) / 2;
		if (b != null) {
			canvas.drawBitmap(b, cx - b.getWidth() / 2f, top, null);
		}
		if (data.centerText1 != null) {
			canvas.drawText(data.centerText1, cx, top + bh - paint.ascent(), paint);
		}
	}
}
