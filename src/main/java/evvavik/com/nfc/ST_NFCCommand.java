package evvavik.com.nfc;

import android.nfc.Tag;
import android.nfc.tech.NfcV;

import evvavik.ou7401an.DataDevice;

/**
 * Raw ISO 15693 frames to an NfcV tag. Android adds the CRC, and an answer comes back without
 * it: byte 0 holds the response flags, 0 for success, 0x01 (error flag) followed by an error code
 * otherwise.
 */
public class ST_NFCCommand {

	/** Request flags: 0x02 high data rate; 0x08 protocol extension (2-byte block addresses). */
	static final byte FLAGS = 0x02;
	static final byte FLAGS_EXTENDED = 0x0A;

	static final byte GET_SYSTEM_INFO = 0x2B;

	/**
	 * Get System Info with the protocol extension flag, so a tag of more than 256 blocks gives its
	 * block count in 2 bytes. Never null or empty; [0] != 0 when the tag did not answer.
	 */
	public static byte[] SendGetSystemInfoCommandCustom(Tag tag, DataDevice dataDevice) {
		return transceive(tag, new byte[]{FLAGS_EXTENDED, GET_SYSTEM_INFO});
	}

	/**
	 * Sends a frame up to three times, until the tag answers without the error flag. Connects and
	 * closes around each exchange. Returns the last answer, or {0x01} when none came.
	 */
	static byte[] transceive(Tag tag, byte[] frame) {
		byte[] response = null;
		for (int i = 0; i < 3 && (response == null || response[0] != 0); i++) {
			try {
				NfcV nfcv = NfcV.get(tag);
				try {
					if (!nfcv.isConnected())
						nfcv.connect();
					response = nfcv.transceive(frame);
				} finally {
					if (nfcv.isConnected())
						nfcv.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (response != null && response.length == 0)
				response = null;
		}
		return response == null ? new byte[]{1} : response;
	}
}
