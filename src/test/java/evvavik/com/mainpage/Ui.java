package evvavik.com.mainpage;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import host.Phone;

/** A user at the app: the wheel, taps on what the screen shows, drags. */
public class Ui {

	/** Starts the app and opens the product whose icon the wheel shows in the given slot at the start (APP.iconItem). */
	public static EvvaVikActivity open(int slot) {
		EvvaVikActivity a = Phone.start(EvvaVikActivity.class).get();
		rest();
		if (slot != 0) {
			Phone.tap(a, Evvavik.buttomRcct[slot].centerX(), Evvavik.buttomRcct[slot].centerY());
			rest();
		}
		Phone.tap(a, Evvavik.buttomRcct[0].centerX(), Evvavik.buttomRcct[0].centerY());
		built();
		return a;
	}

	/** Waits until the wheel stands still. */
	public static void rest() {
		for (int i = 0; i < 600 && (ProductRef.isProductRot || Evvavik.count <= Evvavik.piDiv + 1); i++)
			Phone.run(50);
	}

	/** Waits until the screen's widgets are built and its data is in. */
	public static void built() {
		for (int i = 0; i < 600 && (ProductRef.pre_screen_type != ProductRef.screen_type || ProductRef.refashScreen); i++)
			Phone.run(50);
		Phone.run(600);
		assertTrue("screen " + ProductRef.screen_type + " not built",
				ProductRef.pre_screen_type == ProductRef.screen_type && !ProductRef.refashScreen);
	}

	/** Taps the screen's button whose id is its drawable and waits for the screen it leads to. */
	public static void tap(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("no button " + id, v != null && v.isShown());
		tap(v, v.getWidth() / 2, v.getHeight() / 2);
		built();
	}

	/** A finger tap at x, y within the view, delivered through its window. */
	public static void tap(View v, float x, float y) {
		drag(v, x, y, 0);
	}

	/** A finger put down at x, y within the view, moved dy down and lifted. */
	public static void drag(View v, float x, float y, float dy) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		View root = v.getRootView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
		if (dy != 0)
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, at[0] + x, at[1] + y + dy, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, at[0] + x, at[1] + y + dy, 0));
		Phone.run(500);
	}
}
