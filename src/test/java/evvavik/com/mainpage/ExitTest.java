/*
 * Checks what Back on the main wheel does before the app exits: the music volume set before start
 * is back and MyService is stopped. A SecurityManager turns System.exit into a SecurityException
 * so the test run survives the exit call.
 */
package evvavik.com.mainpage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Context;
import android.media.AudioManager;
import evvavik.ou7401an.MyService;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class ExitTest {

	/** System.exit is refused here, so what Back does before it can be seen. */
	@Test
	@SuppressWarnings("removal")
	public void backOnTheWheelRestoresTheVolumeAndStopsTheService() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Set before the activity starts; after the exit it must read 5 again although it is
		// raised to 14 below.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		EvvaVikActivity a = Phone.start(EvvaVikActivity.class).get();
		Phone.run(1000);
		// the level the app's audio-jack commands leave
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 14, 0);
		// checkPermission allows everything, so the manager can be removed again; checkExit throws
		// with the exit status in the message.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// "exit 0" shows that Back called System.exit with status 0.
			assertEquals("exit 0", assertThrows(SecurityException.class, () -> Phone.back(a)).getMessage());
		} finally {
			// Removed in finally so a failed assertion does not leave exits blocked for later
			// tests.
			System.setSecurityManager(null);
		}
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(MyService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
	}
}
