package evvavik.com.nfc;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.EditText;
import evvavik.SCREEN_TYPE;
import evvavik.com.frame.MyDialog;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SurfaceDrawActivity;
import host.NfcVTag;
import host.Phone;

/** What a user does in these tests: starts the app, holds tags to it, taps, answers dialogs, leaves. */
class TagUser {
	/** Messages the app sent to its service (what it asked to speak or beep). */
	static final List<Message> toService = new ArrayList<Message>();
	private static Messenger spy;
	private static EvvaVikActivity app;

	static EvvaVikActivity start() {
		app = Phone.start(EvvaVikActivity.class).get();
		Phone.run(1500);
		toService.clear();
		return app;
	}

	/** Holds the tag to the phone and waits until the app has read it. */
	static void present(NfcVTag tag) {
		assertTrue(tag.present());
		assertTrue(until(() -> !ProductRef.isReadNFCV || ProductRef.isInitFinished));
	}

	static boolean until(BooleanSupplier done) {
		for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
			listen();
			Phone.run(100);
		}
		return done.getAsBoolean();
	}

	/** Records what reaches the service; the app binds it anew each time it comes to the front. */
	private static void listen() {
		final Messenger service = SurfaceDrawActivity.mServiceMessenger;
		if (service == null || service == spy)
			return;
		spy = new Messenger(new Handler(Looper.getMainLooper(), m -> {
			toService.add(Message.obtain(m));
			try {
				service.send(Message.obtain(m));
			} catch (RemoteException e) {
				throw new IllegalStateException(e);
			}
			return true;
		}));
		SurfaceDrawActivity.mServiceMessenger = spy;
	}

	/** Takes the tag away, goes back to the product wheel and closes the app's window. */
	static void end() {
		NfcVTag.leave();
		until(() -> !ProductRef.isReadNFCV);
		MyDialog.cancel();
		for (int i = 0; i < 5 && ProductRef.screen_type != SCREEN_TYPE.PRODUCT.ordinal(); i++) {
			Phone.back(app);
			Phone.run(300);
		}
		app.surfaceDestroyed(null);
	}

	/** Waits for the dialog, then taps its button. */
	static boolean answer(int pop) {
		boolean shown = until(() -> ProductRef.errCode == pop);
		MyDialog.btnCancel.performClick();
		Phone.run(300);
		return shown;
	}

	/** Fills in a key dialog (the name, when it asks for one, and four digits) and taps OK. */
	static boolean typeKey(int pop, String name, String digits) {
		boolean shown = until(() -> ProductRef.errCode == pop);
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (name != null)
			((EditText) d.findViewById(R.id.editText01)).setText(name);
		int[] ids = {R.id.editText02, R.id.editText03, R.id.editText04, R.id.editText05};
		for (int i = 0; i < 4; i++)
			((EditText) d.findViewById(ids[i])).setText(digits.substring(i, i + 1));
		d.findViewById(R.id.buttonYes).performClick();
		Phone.run(300);
		return shown;
	}

	static void tap(EvvaVikActivity a, int id) {
		until(() -> a.findViewById(id) != null && a.findViewById(id).isShown() && a.findViewById(id).getWidth() > 0);
		Phone.run(300);
		View v = a.findViewById(id);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		Phone.tap(a, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
	}

	/** The rows of a result database, one "value value ..." string a row. */
	static List<String> rows(EvvaVikActivity a, String db, String columns) {
		List<String> rows = new ArrayList<String>();
		if (!a.getDatabasePath(db).exists())
			return rows;
		SQLiteDatabase d = SQLiteDatabase.openDatabase(a.getDatabasePath(db).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = d.rawQuery("select " + columns + " from resultdata order by id", null);
		while (c.moveToNext()) {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++)
				b.append(i == 0 ? "" : " ").append(c.getString(i));
			rows.add(b.toString());
		}
		c.close();
		d.close();
		return rows;
	}
}
