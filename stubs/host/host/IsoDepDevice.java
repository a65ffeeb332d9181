// Stand-in for a device that talks IsoDep: its tag, its answers to frames, the radio time of an exchange and its taking away.
package host;

import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

public abstract class IsoDepDevice {
	static final byte[] REFUSED = { 0x6A, 0x00 };
	private static int serial;
	private volatile boolean gone;

	/** The device's answer to one frame, or null once it has left the phone. */
	protected abstract byte[] answer(byte[] frame);

	/** Builds the device's tag (the IsoDep tech with its historical bytes) and holds it in front of the phone. */
	public boolean present() {
		byte[] id = { 0x08, 0x14, 0x70, (byte) ++serial };
		Bundle extras = new Bundle();
		extras.putByteArray(IsoDep.EXTRA_HIST_BYTES, new byte[0]);
		ShadowIsoDepDevice.hold(id, this);
		return Phone.present(Tag.createMockTag(id, new int[] { TagTechnology.ISO_DEP }, new Bundle[] { extras }, 0));
	}

	/** Takes the device away from the phone: later exchanges fail as with a lost tag. */
	public void remove() {
		gone = true;
	}

	synchronized byte[] exchange(byte[] frame) throws TagLostException {
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new TagLostException();
		}
		byte[] reply = gone ? null : answer(frame);
		if (reply == null)
			throw new TagLostException();
		return reply;
	}

	static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) values[i];
		return b;
	}
}
