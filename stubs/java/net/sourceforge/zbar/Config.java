// Stand-in for ZBar (net.sourceforge.zbar): own code, only what Mhome calls; decodes with zxing.
package net.sourceforge.zbar;

public class Config {

	public static final int X_DENSITY = 256;
	public static final int Y_DENSITY = 257;
}
