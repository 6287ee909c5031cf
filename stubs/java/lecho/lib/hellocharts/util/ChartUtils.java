// Stand-in for hellocharts (lecho.lib.hellocharts): own code, only what Mhome calls (with the centre bitmap it uses).
package lecho.lib.hellocharts.util;

public class ChartUtils {

	public static int px2sp(float scaledDensity, int px) {
		return (int) (px / scaledDensity + 0.5f);
	}
}
