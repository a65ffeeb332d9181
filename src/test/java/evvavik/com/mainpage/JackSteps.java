package evvavik.com.mainpage;

import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import evvavik.CMD_STATUS;
import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.R;
import host.JackDevice;
import host.Phone;

/** What a user does around a device on the headset jack: the app started, the device plugged in on the wheel. */
class JackSteps {

	static EvvaVikActivity started() {
		EvvaVikActivity a = Phone.start(EvvaVikActivity.class).get();
		Phone.run(1000);
		return a;
	}

	/** Waits until the wheel has turned the plugged-in device to the front, looks at it a moment and taps it: its MAIN screen opens. */
	static void openFront(EvvaVikActivity a, PID pid) {
		until(() -> ProductRef.select_type == pid.ordinal() && !ProductRef.isProductRot
				&& Evvavik.count > Evvavik.piDiv + 1, 30000);
		Phone.run(1600);
		Phone.tap(a, Evvavik.buttomRcct[0].centerX(), Evvavik.buttomRcct[0].centerY());
		Phone.run(500);
	}

	static JackDevice d;

	/** The app started, a KP plugged in, its MAIN screen opened once the link is checked, and Measure tapped. */
	static EvvaVikActivity measuring(int[] pressures, int... result) {
		EvvaVikActivity a = started();
		d = JackDevice.plug(PID.KP);
		d.pressures = pressures;
		d.result = result;
		openFront(a, PID.KP);
		until(() -> ProductRef.cmd_status == CMD_STATUS.IDEL, 20000);
		press(a, R.drawable.view_measure);
		until(() -> ProductRef.screen_type == SCREEN_TYPE.MEASURE.ordinal(), 5000);
		return a;
	}

	/** The app started, a KG plugged in, its MAIN screen open and a strip put in: the meter's measurement screen, up and listening. */
	static Activity waitingForBlood(int acpc) {
		EvvaVikActivity a = started();
		d = JackDevice.plug(PID.KG);
		d.acpc = acpc;
		openFront(a, PID.KG);
		until(() -> ProductRef.cmd_status == CMD_STATUS.IDEL, 20000);
		d.strip();
		until(a::isFinishing, 10000);
		Activity m = Phone.follow();
		Phone.run(2000);
		return m;
	}

	/** A tap on the button whose id is its drawable, once the screen shows it. */
	static void press(Activity a, int id) {
		until(() -> a.findViewById(id) != null, 10000);
		Phone.run(1000); // a user's look at the new screen before the tap
		View v = a.findViewById(id);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		Phone.tap(a, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
	}

	static boolean until(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			Phone.run(100);
		return done.getAsBoolean();
	}

	/** The saved rows of a result database, oldest first: one column's values. */
	static String rows(Activity a, String db, String column) {
		StringBuilder s = new StringBuilder();
		SQLiteDatabase d = new DBConnection(a, db).getReadableDatabase();
		Cursor c = d.query("resultdata", null, null, null, null, null, "id");
		while (c.moveToNext())
			s.append(s.length() == 0 ? "" : " ").append(c.getString(c.getColumnIndex(column)));
		c.close();
		d.close();
		return s.toString();
	}
}
