// Stand-in for the phone's speaker: every sound the app opens plays to its end at once, and the
// sounds played are kept.
package host;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.net.Uri;

public class Speaker {
	private static final List<DataSource> played = Collections.synchronizedList(new ArrayList<DataSource>());

	static void on() {
		played.clear();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(0, 0);
		});
	}

	/** Whether the app's raw sound with this resource id was played. */
	public static boolean played(int raw) {
		return played.contains(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw)));
	}
}
