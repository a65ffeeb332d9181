// Stand-in for the phone's clock: SystemClock.sleep really blocks a thread other than the main one, as on a phone.
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowPausedSystemClock;

import android.os.Looper;
import android.os.SystemClock;

/** Robolectric only moves its clock on; the main thread keeps that, as its looper runs on that clock. */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowSleepingClock extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		ShadowPausedSystemClock.sleep(millis);
	}

	@Resetter
	public static synchronized void reset() {
		ShadowPausedSystemClock.reset();
	}
}
