package evvavik.ou7401an;

import android.app.Application;
import android.nfc.Tag;

/**
 * The application object. It holds the NfcV tag that was discovered last, which ST talks to, and
 * what ST.DecodeGetSystemInfoResponse read from that tag's ISO 15693 Get System Info answer.
 */
public class DataDevice extends Application {

	private Tag		currentTag;
	private byte[]	uid;			// 8 bytes, as the tag sends them (LSB first)
	private int		memorySize;		// number of blocks
	private int		blockSize;		// bytes per block
	private int		icReference;

	public Tag getCurrentTag() {
		return currentTag;
	}

	public void setCurrentTag(Tag currentTag) {
		this.currentTag = currentTag;
	}

	public byte[] getUid() {
		return uid;
	}

	public void setUid(byte[] uid) {
		this.uid = uid;
	}

	public int getMemorySize() {
		return memorySize;
	}

	public void setMemorySize(int memorySize) {
		this.memorySize = memorySize;
	}

	public int getBlockSize() {
		return blockSize;
	}

	public void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}

	public int getIcReference() {
		return icReference;
	}

	public void setIcReference(int icReference) {
		this.icReference = icReference;
	}
}
