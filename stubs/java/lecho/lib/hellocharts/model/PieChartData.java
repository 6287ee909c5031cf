// Stand-in for hellocharts (lecho.lib.hellocharts): own code, only what Mhome calls (with the centre bitmap it uses).
package lecho.lib.hellocharts.model;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 饼图数据；字号和间距单位为 sp。只影响细节外观的设置（标签位置、间隔、标签背景）接收但不使用。
 */
public class PieChartData {

	public final List<SliceValue> values;
	public boolean hasLabels;
	public boolean hasCenterCircle;
	public String centerText1;
	public int centerText1Color;
	public int centerText1FontSize;
	public Bitmap centerText1Bitmap;
	public int centerText1BitmapPadding;

	public PieChartData(List<SliceValue> values) {
		this.values = values;
	}

	/**
	 * Setters here return nothing; hellocharts' PieChartData setters return the data object so
	 * that calls can be chained.
	 */
	public void setHasLabels(boolean hasLabels) {
		this.hasLabels = hasLabels;
	}

	public void setHasLabelsOutside(boolean hasLabelsOutside) {
	}

	public void setHasCenterCircle(boolean hasCenterCircle) {
		this.hasCenterCircle = hasCenterCircle;
	}

	public void setSlicesSpacing(int spacing) {
	}

	public void setCenterText1Color(int color) {
		centerText1Color = color;
	}

	public void setCenterText1(String text) {
		centerText1 = text;
	}

	public void setCenterText1FontSize(int sp) {
		centerText1FontSize = sp;
	}

	/** 中心文字上方的图片 */
	public void setCenterText1Bitmap(Bitmap bitmap) {
		centerText1Bitmap = bitmap;
	}

	/** 图片与文字的间距 */
	public void setCenterText1BitmapPadding(int sp) {
		centerText1BitmapPadding = sp;
	}

	public void setValueLabelBackgroundEnabled(boolean enabled) {
	}
}
