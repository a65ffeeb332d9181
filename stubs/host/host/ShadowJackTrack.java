// Stand-in for the phone's audio output: what the app plays reaches the device on the headset jack.
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

import android.media.AudioTrack;

@Implements(AudioTrack.class)
public class ShadowJackTrack extends ShadowAudioTrack {
	@Implementation
	protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
		JackDevice.hear(data, offset, size);
		return size;
	}
}
