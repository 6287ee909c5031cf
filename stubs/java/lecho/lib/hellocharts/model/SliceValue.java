// Stand-in for hellocharts (lecho.lib.hellocharts): own code, only what Mhome calls (with the centre bitmap it uses).
package lecho.lib.hellocharts.model;

public class SliceValue {

	/**
	 * Value and colour are fixed here; hellocharts slices can be changed and animated.
	 */
	public final float value;
	public final int color;

	public SliceValue(float value, int color) {
		this.value = value;
		this.color = color;
	}
}
