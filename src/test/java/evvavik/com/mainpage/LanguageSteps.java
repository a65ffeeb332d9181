package evvavik.com.mainpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import evvavik.SCREEN_TYPE;
import evvavik.com.frame.MyDialog;
import evvavik.lang.decode.LanguageInterface;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.R;
import host.Phone;
import host.ShadowSpeaker;

/** A user's steps on the language screens, and what the phone plays, for the language tests. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
abstract class LanguageSteps {
	static final String INDEX = "/app/flag1018.html";
	final Context app = RuntimeEnvironment.getApplication();
	EvvaVikActivity a;

	/** A language pack's clips: the prompt, the numbers and the words the encoders use. */
	static List<String> pack() {
		List<String> clips = new ArrayList<String>(Arrays.asList("999.mp3", "and.mp3", "point.mp3", "du.mp3",
				"degree_c.mp3", "degree_f.mp3", "your_body_temperature_is.mp3", "your_body_temperature_was.mp3"));
		clips.addAll(Arrays.asList(LanguageInterface.report_str));
		for (int n = 0; n < 1000; n += n < 20 ? 1 : n < 100 ? 10 : 100)
			clips.add(String.format("%03d.mp3", n));
		return clips;
	}

	/** Starts the app, turns the wheel by the given icon (0 = none) and opens the front product. */
	void start(int side) {
		ShadowSpeaker.on();
		a = Phone.start(EvvaVikActivity.class).get();
		for (int turn = side; turn >= 0; turn = turn > 0 ? 0 : -1) {
			for (int i = 0; i < 200 && (ProductRef.isProductRot || Evvavik.count <= Evvavik.piDiv + 1); i++)
				Phone.run(50);
			Phone.run(300);
			Phone.tap(a, Evvavik.buttomRcct[turn].centerX(), Evvavik.buttomRcct[turn].centerY());
		}
		Phone.run(2000);
	}

	/** A finger tap on the middle of a view, on the window that shows it (the screen or a dialog). */
	static void press(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
		Phone.run(1500); // the next screen is built before the user's next look
	}

	View row(int position) {
		ListView list = a.findViewById(android.R.id.list);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	RadioButton radio(int position) {
		return row(position).findViewById(position);
	}

	void languages() {
		press(a.findViewById(R.drawable.view_setting));
		assertEquals(SCREEN_TYPE.LANGUAGE.ordinal(), ProductRef.screen_type);
	}

	static String raw(int id) {
		return "android.resource://evvavik.ou7401an/" + id;
	}

	static List<String> clips(String dir, String... names) {
		List<String> paths = new ArrayList<String>();
		for (String name : names)
			paths.add(ProductRef.rawFileDir + "/" + dir + "/" + name + ".mp3");
		return paths;
	}

	/** Does the act and checks the clips the phone plays from then on, in order. */
	static void hears(List<String> expected, Runnable act) throws InterruptedException {
		int before = ShadowSpeaker.played().size();
		act.run();
		for (int i = 0; i < 1000 && ShadowSpeaker.played().size() < before + expected.size(); i++)
			ShadowSpeaker.listen(20);
		ShadowSpeaker.listen(1000);
		List<String> played = ShadowSpeaker.played();
		assertEquals(expected, played.subList(before, played.size()));
	}

	void waitFor(SCREEN_TYPE screen) {
		for (int i = 0; i < 300 && (ProductRef.screen_type != screen.ordinal() || MyDialog.dialog != null || ProductRef.refashScreen); i++)
			Phone.run(100);
		Phone.run(300);
		assertEquals(screen.ordinal(), ProductRef.screen_type);
	}

	void offline() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** A reading kept from an earlier measurement, as the app saves it. */
	void stored(String db, int systonic, int diastonic) {
		ContentValues v = new ContentValues();
		v.put("mydatetime", "2024-05-06 07:08");
		v.put("systonic", systonic);
		v.put("diastonic", diastonic);
		v.put("ipd", 0);
		DBConnection.saveDb(app, v, db);
	}
}
