// Stand-in for the IsoDep radio link: each frame the app sends reaches the device held in front of the phone.
package host;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import android.nfc.tech.IsoDep;

/**
 * Routes each IsoDep exchange to the IsoDepDevice held under the tag's id; the timeout is only
 * stored and never ends an exchange, unlike on Android.
 */
@Implements(IsoDep.class)
public class ShadowIsoDepDevice extends ShadowBasicTagTechnology {
	private static final Map<String, IsoDepDevice> devices = new HashMap<String, IsoDepDevice>();
	@RealObject
	private IsoDep isoDep;
	private int timeout;

	static synchronized void hold(byte[] tagId, IsoDepDevice device) {
		devices.put(Arrays.toString(tagId), device);
	}

	private static synchronized IsoDepDevice device(byte[] tagId) {
		return devices.get(Arrays.toString(tagId));
	}

	@Implementation
	protected byte[] transceive(byte[] data) throws IOException {
		if (!isConnected())
			throw new IOException("not connected");
		return device(isoDep.getTag().getId()).exchange(data);
	}

	@Implementation
	protected void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	@Implementation
	protected int getTimeout() {
		return timeout;
	}

	@Resetter
	public static synchronized void reset() {
		devices.clear();
	}
}
