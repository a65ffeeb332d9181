// Stand-in for the phone's loudspeaker: each clip plays to its end at once; the clips played are kept.
package host;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

@Implements(MediaPlayer.class)
public class ShadowSpeaker extends ShadowMediaPlayer {
	private static final List<String> played = new ArrayList<String>();

	/** The phone's ring volume as it comes from the factory (Robolectric starts it at 0). */
	public static void on() {
		Context c = RuntimeEnvironment.getApplication();
		((AudioManager) c.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
	}

	@Implementation
	@Override
	protected void setDataSource(Context context, Uri uri, Map<String, String> headers, List<HttpCookie> cookies)
			throws IOException {
		// a missing clip fails as on a phone; a clip there plays to its end at once
		("android.resource".equals(uri.getScheme())
				? context.getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment()))
				: new FileInputStream(uri.getPath())).close();
		addMediaInfo(DataSource.toDataSource(context, uri, headers, cookies), new MediaInfo(0, 0));
		super.setDataSource(context, uri, headers, cookies);
	}

	@Implementation
	@Override
	protected void start() {
		synchronized (played) {
			played.add(getSourceUri().toString());
		}
		super.start();
	}

	// A clip has ended once started, whatever the main thread is doing.
	@Implementation
	@Override
	protected boolean isPlaying() {
		return super.isPlaying() && getCurrentPositionRaw() < getDurationRaw();
	}

	/** The clips started so far, as the Uri strings the players were given. */
	public static List<String> played() {
		synchronized (played) {
			return new ArrayList<String>(played);
		}
	}

	/** Whether the app's raw sound with this resource id was started. */
	public static boolean played(int raw) {
		return played().contains("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw);
	}

	/** Lets the given real time pass on the main looper with the clock, as clips play out. */
	public static void listen(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 20) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	@Resetter
	public static void reset() {
		ShadowMediaPlayer.resetStaticState();
		synchronized (played) {
			played.clear();
		}
	}
}
