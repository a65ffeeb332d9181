// Stand-in for the phone around the app: NFC hardware present and on, an IMEI and a ready SIM,
// the speaker, the launcher start, a main looper that runs for a while, and a picture of the screen.
package host;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowSystemClock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.telephony.TelephonyManager;
import android.view.SurfaceView;
import android.view.View;

public class Phone {
	public static final String IMEI = "358240051111110";
	private static ActivityController<? extends Activity> front;

	/** Sets up the phone's parts, launches the activity as the launcher does and shows its surface. */
	public static <T extends Activity> ActivityController<T> start(Class<T> launcher) {
		Context c = RuntimeEnvironment.getApplication();
		shadowOf(c.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(NfcAdapter.getDefaultAdapter(c)).setEnabled(true);
		TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(IMEI);
		shadowOf(tm).setImei(IMEI);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		ShadowSpeaker.on();
		Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(c, launcher);
		return bringUp(launcher, i);
	}

	/** The next activity of the app's own that it asked the system to start, brought up as the system does, in front. */
	public static Activity follow() {
		Intent i;
		do
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (i != null && i.getComponent() == null);
		try {
			return i == null ? null : bringUp(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static <T extends Activity> ActivityController<T> bringUp(Class<T> c, Intent i) {
		ActivityController<T> controller = Robolectric.buildActivity(c, i).setup();
		front = controller;
		SurfaceView surface = surface(controller.get().getWindow().getDecorView());
		if (surface != null)
			ShadowDisplaySurface.show(surface, surface.getWidth(), surface.getHeight());
		return controller;
	}

	/**
	 * Holds a tag in front of the phone: with the activity's foreground dispatch on, the tag
	 * reaches it as the TECH_DISCOVERED intent with the Tag in EXTRA_TAG, through onNewIntent.
	 */
	public static boolean present(Tag tag) {
		Activity a = front.get();
		if (shadowOf(NfcAdapter.getDefaultAdapter(a)).getEnabledActivity() != a)
			return false;
		front.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)
				.putExtra(NfcAdapter.EXTRA_ID, tag.getId()));
		ShadowLooper.idleMainLooper();
		return true;
	}

	/** A finger tap at window coordinates x, y, as the touch screen delivers it. */
	public static void tap(Activity activity, int x, int y) {
		long t = android.os.SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 80, android.view.MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/** The Back key, pressed and released. */
	public static void back(Activity activity) {
		activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	/** The last frame drawn on the activity's surface. */
	public static Bitmap surfaceFrame(Activity activity) {
		return ShadowDisplaySurface.frame(surface(activity.getWindow().getDecorView()));
	}

	/** Runs the main looper for the given real time, as the phone's UI thread does; the clock goes with it. */
	public static void run(long millis) {
		long last = System.currentTimeMillis(), end = last + millis;
		while (last < end) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
			long now = System.currentTimeMillis();
			ShadowSystemClock.advanceBy(now - last, TimeUnit.MILLISECONDS);
			last = now;
		}
		ShadowLooper.idleMainLooper();
	}

	/** The window as the screen shows it: its views with the surface's last frame on top. */
	public static Bitmap screen(Activity activity) {
		View root = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		root.draw(c);
		SurfaceView surface = surface(root);
		Bitmap frame = surface == null ? null : ShadowDisplaySurface.frame(surface);
		if (frame != null) {
			int[] at = new int[2];
			surface.getLocationInWindow(at);
			c.drawBitmap(frame, at[0], at[1], null);
		}
		return b;
	}

	public static File savePng(Bitmap b, File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file;
	}

	static SurfaceView surface(View v) {
		if (v instanceof SurfaceView)
			return (SurfaceView) v;
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				SurfaceView s = surface(g.getChildAt(i));
				if (s != null)
					return s;
			}
		}
		return null;
	}
}
