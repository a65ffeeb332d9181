// Stands in for ZBar's Image: a camera frame; in the "Y800" format its first width*height bytes are the luminance.
package net.sourceforge.zbar;

public class Image {
	final int width;
	final int height;
	byte[] data;

	/** Only "Y800" comes here, so the format is not kept. */
	public Image(int width, int height, String format) {
		this.width = width;
		this.height = height;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
