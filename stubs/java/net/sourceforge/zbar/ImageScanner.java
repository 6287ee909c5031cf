// Stand-in for ZBar (net.sourceforge.zbar): own code, only what Mhome calls; decodes with zxing.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class ImageScanner {

	private SymbolSet results = new SymbolSet();

	/** 扫描密度等参数由 zxing 自行决定，这里不保存 */
	public void setConfig(int symbology, int config, int value) {
	}

	/** @return 识别出的码的个数 */
	public int scanImage(Image image) {
		results = new SymbolSet();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width,
				image.height, 0, 0, image.width, image.height, false);
		try {
			// At most one code per frame here, unlike ZBar, which reports each code found.
			results.add(new Symbol(new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(source))).getText()));
		} catch (NotFoundException e) {
		}
		return results.size();
	}

	public SymbolSet getResults() {
		return results;
	}
}
