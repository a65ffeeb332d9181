package evvavik.com.nfc;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.STATUS;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.SurfaceDrawActivity;
import host.FpgaBpm;
import host.Phone;

/** What a user of the NFC devices does and sees: taps on icons, waits, saved rows, spoken results. */
class User {
	/** The results the app asked its service to speak. */
	static final List<int[]> spoken = new ArrayList<int[]>();

	/** Taps the icon once the screen shows it. */
	static void tap(Activity a, int icon) {
		if (!waitFor(() -> a.findViewById(icon) != null && a.findViewById(icon).isShown()))
			throw new AssertionError("no icon " + icon);
		Phone.run(1000); // a user's look at the new screen before the tap
		View v = a.findViewById(icon);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		Phone.tap(a, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
	}

	/** Waits, the app running, until done holds; false after two minutes. */
	static boolean waitFor(BooleanSupplier done) {
		for (long end = System.currentTimeMillis() + 120000; !done.getAsBoolean(); Phone.run(50))
			if (System.currentTimeMillis() > end)
				return false;
		return true;
	}

	/** Waits until the IsoDep read has ended. */
	static void readEnds() {
		waitFor(() -> !ProductRef.isReadISODEP);
	}

	/** The rows saved in a result database as {systonic, diastonic, heartrate, ipd}, with their date. */
	static List<String> rows(Activity a, String db) {
		List<String> rows = new ArrayList<String>();
		SQLiteDatabase d = new DBConnection(a, db).getReadableDatabase();
		android.database.Cursor c = d.rawQuery("SELECT systonic, diastonic, heartrate, ipd, mydatetime FROM resultdata ORDER BY id", null);
		while (c.moveToNext())
			rows.add(c.getString(0) + "/" + c.getString(1) + "/" + c.getString(2) + "/" + c.getString(3) + " " + c.getString(4));
		c.close();
		d.close();
		return rows;
	}

	/** Starts the app, holds the monitor in front of the phone and waits for KP's main screen. */
	static EvvaVikActivity kpMain(FpgaBpm bpm) {
		EvvaVikActivity a = Phone.start(EvvaVikActivity.class).get();
		Phone.run(1000);
		listen();
		bpm.present();
		if (!waitFor(() -> ProductRef.screen_type == SCREEN_TYPE.MAIN.ordinal() && ProductRef.select_type == PID.KP.ordinal() && ProductRef.isNFC))
			throw new AssertionError("no KP main screen");
		return a;
	}

	/** The register writes, each frame sent twice taken once, from the first one of "address value" on. */
	static List<String> writesFrom(FpgaBpm bpm, String first) {
		List<String> w = new ArrayList<String>();
		List<String> all = bpm.frames();
		for (int i = 0; i < all.size(); i += 2)
			if (all.get(i).startsWith("50 ") && (!w.isEmpty() || all.get(i).equals("50 " + first)))
				w.add(all.get(i).substring(3));
		return w;
	}

	/** Records every result the app asks its service to speak, and passes each message on. */
	static void listen() {
		spoken.clear();
		final Messenger service = SurfaceDrawActivity.mServiceMessenger;
		SurfaceDrawActivity.mServiceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				if (m.what == STATUS.VOICE_RESULT.ordinal())
					spoken.add((int[]) m.obj);
				try {
					service.send(Message.obtain(m));
				} catch (RemoteException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
