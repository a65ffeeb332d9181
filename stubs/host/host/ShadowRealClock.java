// Stand-in for the phone's clock: SystemClock.sleep waits in real time, as on a phone (Robolectric's only moves its clock on), and Phone.run moves the clock with real time.
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import android.os.SystemClock;

@Implements(SystemClock.class)
public class ShadowRealClock extends ShadowPausedSystemClock {

	/** As on a phone: the thread waits, and an interrupt does not cut the wait short. */
	@Implementation
	protected static void sleep(long millis) {
		long end = System.currentTimeMillis() + millis;
		boolean interrupted = false;
		for (long left = millis; left > 0; left = end - System.currentTimeMillis()) {
			try {
				Thread.sleep(left);
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		if (interrupted)
			Thread.currentThread().interrupt();
	}
}
