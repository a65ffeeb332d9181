// Stands in for ZBar's ImageScanner: finds the code in a Y800 frame by handing it to ZXing.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class ImageScanner {
	private SymbolSet results = new SymbolSet();

	/** ZXing reads every line of the frame, so the scan densities have nothing to set. */
	public void setConfig(int symbol, int config, int value) {
	}

	/** Returns the number of codes found. */
	public int scanImage(Image image) {
		results = new SymbolSet();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height, 0, 0, image.width, image.height, false);
		try {
			results.add(new Symbol(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText()));
		} catch (NotFoundException e) {
			// no code in this frame
		}
		return results.size();
	}

	public SymbolSet getResults() {
		return results;
	}
}
