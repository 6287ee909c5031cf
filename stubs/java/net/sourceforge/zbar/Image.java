// Stand-in for ZBar (net.sourceforge.zbar): own code, only what Mhome calls; decodes with zxing.
package net.sourceforge.zbar;

/**
 * 一帧灰度图（Y800；NV21 预览帧的前 width*height 字节就是亮度）。
 */
public class Image {

	final int width;
	final int height;
	byte[] data;

	/**
	 * The format is ignored and data is always read as luminance; ZBar keeps it for getFormat.
	 */
	public Image(int width, int height, String format) {
		this.width = width;
		this.height = height;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
