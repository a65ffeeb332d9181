/*
 * Exercises the user list in the title bar, the e-mail and SMS contact lists, and sending a saved
 * result by mail or SMS. Each test starts with open, which first walks back to the product wheel
 * because screen state lives in statics shared by the tests in this class; leave then takes the
 * surface away after each test. Every step is a touch event or click followed by a fixed wait.
 * Results are read from ProductRef statics, shared preferences, the list adapter and the ipd
 * column of each result file.
 */
package evvavik.com.mainpage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.com.frame.MyDialog;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class UsersContactsSendTest {
	private EvvaVikActivity a;

	/**
	 * Starts the app, goes back to the product wheel (the app keeps its screen in statics, which
	 * tests in one class share), turns the wheel until the product is in front and opens it.
	 */
	private void open(PID product) {
		a = Phone.start(EvvaVikActivity.class).get();
		rest();
		// Back is pressed until the wheel shows, since an earlier test may have left the statics
		// on another screen.
		while (screen() != SCREEN_TYPE.PRODUCT)
			back();
		rest();
		// Slot 5 is tapped at most six times, each turn bringing another icon to the front, until
		// the wanted product is selected.
		for (int i = 0; i < 6 && ProductRef.select_type != product.ordinal(); i++) {
			tapAt(Evvavik.buttomRcct[5]);
			rest();
		}
		tapAt(Evvavik.buttomRcct[0]);
	}

	/** Leaving the app takes its surface away, which ends its draw thread. */
	@After
	public void leave() {
		if (a != null)
			a.surfaceDestroyed(null);
	}

	private static void rest() {
		// 40 steps of 250 ms cap the wait at 10 s.
		for (int i = 0; i < 40 && (ProductRef.isProductRot || Evvavik.count <= Evvavik.piDiv + 1); i++)
			Phone.run(250);
	}

	private void tapAt(Rect r) {
		Phone.tap(a, r.centerX(), r.centerY());
		Phone.run(800);
	}

	/** A finger tap on the view as it lies on the screen, in the activity or in a dialog. */
	private static void tap(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Float division puts the tap on the exact centre.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
		Phone.run(800);
	}

	/**
	 * The ids are tapped in order, each with an 800 ms wait, so a sequence such as setting then
	 * next walks screen by screen.
	 */
	private void tap(int... ids) {
		for (int id : ids)
			tap(a.findViewById(id));
	}

	private void back() {
		Phone.back(a);
		Phone.run(800);
	}

	private View row(int i) {
		// The child index counts from the first visible row, so this relies on the list being
		// scrolled to the top.
		return a.getListView().getChildAt(i);
	}

	/** The tick box of a contact or user row: its id is the row's position. */
	private void tick(int i) {
		tap(row(i).findViewById(i));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private SCREEN_TYPE screen() {
		return SCREEN_TYPE.values()[ProductRef.screen_type];
	}

	/** Types into the open edit dialog and taps its OK. */
	private static void edit(String name, String data) {
		MyDialog.nameEdit.setText(name);
		// With null data only the name changes, as for user names.
		if (data != null)
			MyDialog.emailEdit.setText(data);
		tap(MyDialog.btnOK);
	}

	/** Saves a reading on the SAVE screen and opens it from the history list. */
	private void saveAndOpenResult() {
		tap(R.drawable.function_save, R.drawable.ok);
		tap(row(0));
		assertEquals(SCREEN_TYPE.HISTORY_TO_RESULT, screen());
	}

	private int ipd(String db) {
		SQLiteDatabase d = new DBConnection(a, db).getReadableDatabase();
		Cursor c = d.rawQuery("select ipd from resultdata", null);
		// The file must hold at least one row; only the first row's ipd is returned.
		assertTrue(c.moveToFirst());
		int ipd = c.getInt(0);
		c.close();
		d.close();
		return ipd;
	}

	/** On a contact list, row 1 refuses one entry, keeps the other and shows it, and is ticked. */
	private void refuseKeepAndTick(String refused, String kept, String key, String tickKey) {
		// The first edit must be refused, leaving the key unset, before the second one is kept.
		tap(row(1));
		edit("Bob", refused);
		assertNull(SharedPrefsUtil.getValue(a, key, null));
		tap(row(1));
		edit("Bob", kept);
		assertEquals(kept, text(row(1).findViewById(R.id.editTextName)));
		tick(1);
		assertTrue(SharedPrefsUtil.getValue(a, tickKey, false));
	}

	@Test
	public void theTitleBarListSwitchesEveryScreenToTheChosenUserAndRenamesIt() {
		open(PID.KD); // KD, ORAL mode: its history
		tap(R.id.textViewUserName);
		assertEquals(SCREEN_TYPE.TOP_USERID, screen());
		// The title bar list offers four users.
		assertEquals(4, a.getListAdapter().getCount());
		tick(2);
		assertEquals(2, ProductRef.userId);
		assertEquals(2, SharedPrefsUtil.getValue(a, "userid", -1));
		tap(row(2));
		edit("Anna", null);
		assertEquals("Anna", SharedPrefsUtil.getValue(a, "user2", ""));
		assertEquals("Anna", text(row(2).findViewById(R.id.editTextName)));
		// The title shows the user's position counted from 1, then the name.
		assertEquals("(3) Anna", text(a.findViewById(R.id.textViewUserName)));

		back();
		// A reading saved for user 2 shows in that user's history.
		tap(R.drawable.function_save, R.drawable.ok);
		assertEquals(1, a.getListAdapter().getCount());
		tap(R.id.textViewUserName);
		tick(0);
		back();
		assertEquals(SCREEN_TYPE.HISTORY, screen());
		// Back on user 0 the history is empty, as the reading belongs to user 2.
		assertEquals(0, a.getListAdapter().getCount());
	}

	@Test
	public void eMailContactsAreEditedCheckedAndTicked() {
		open(PID.KE);
		tap(R.drawable.view_setting, R.drawable.function_user);
		assertEquals(SCREEN_TYPE.USERID, screen());
		// The user screen has nine rows and the e-mail screen five.
		assertEquals(9, a.getListAdapter().getCount());
		tap(R.drawable.function_next);
		assertEquals(SCREEN_TYPE.EMAIL, screen());
		assertEquals(5, a.getListAdapter().getCount());
		assertEquals("support@helpdesk.example", text(row(0).findViewById(R.id.editTextName)));
		refuseKeepAndTick("bob@example", "bob@example.org", "email10", "emailselect10");
	}

	@Test
	public void smsContactsAreEditedAndTicked() {
		open(PID.KD);
		tap(R.drawable.view_setting, R.drawable.function_next, R.drawable.function_sms);
		assertEquals(SCREEN_TYPE.SMS, screen());
		assertEquals("+886 900000000", text(row(0).findViewById(R.id.editTextName)));
		// An empty number is refused.
		refuseKeepAndTick("", "+49 30 1234567", "sms10", "smselect10");
	}

	@Test
	public void aResultIsMailedToTheTickedAddressesOfTheChosenUser() {
		open(PID.KD);
		tap(R.id.textViewUserName);
		tick(1);
		tap(row(1));
		// User 1 is chosen and named Anna, so the mail body starts with her name.
		edit("Anna", null);
		back();
		saveAndOpenResult();
		tap(R.drawable.function_email_send);
		assertEquals(SCREEN_TYPE.RESULT_TO_EMAIL, screen());
		// The first send opens the address list; after a tick there and back, the second send
		// mails.
		tick(0);
		back();
		tap(R.drawable.function_email_send);

		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@helpdesk.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("EvvaVik Message", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.startsWith("[Anna]\n[37.5 \u2103]"));
		// Mailing sets the result row's ipd to 2 in user 1's file.
		assertEquals(2, ipd("kd_result_data_db_ORAL1"));
	}

	@Test
	public void aResultIsTextedOnlyWithAReadySimAndOnlyToTheNumbersTickedNow() {
		open(PID.KD);
		saveAndOpenResult();
		TelephonyManager tm = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		tap(R.drawable.function_sms_send);
		// With the SIM absent, the send stops at the SIM_ERR dialog.
		assertEquals(a.getString(R.string.SIM_ERR), text(MyDialog.msgTxt));
		tap(MyDialog.btnCancel);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);

		tap(R.drawable.function_sms_send);
		assertEquals(SCREEN_TYPE.RESULT_TO_SMS, screen());
		tick(0);
		back();
		tap(R.drawable.function_sms_send);
		// The confirm dialog shows the same text the SMS carries.
		assertEquals(a.sendResult(), text(MyDialog.msgTxt));
		tap(MyDialog.btnOK);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// The SMS may go out after the dialog closes, so the test polls for up to 3 s.
		for (int i = 0; i < 20 && sms.getLastSentTextMessageParams() == null; i++)
			Phone.run(150);
		assertEquals("+886 900000000", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(a.sendResult(), sms.getLastSentTextMessageParams().getText());
		// Texting sets the row's ipd to 4 in user 0's file.
		assertEquals(4, ipd("kd_result_data_db_ORAL0"));

		// The number is no longer ticked: the next send asks for numbers again.
		back();
		tap(R.drawable.view_setting, R.drawable.function_next, R.drawable.function_sms);
		tick(0);
		back();
		// Row 0 opens the result again before the send.
		tap(row(0));
		tap(R.drawable.function_sms_send);
		// Even after a tap on row 0's tick box on the SMS settings screen, the send still opens
		// the number list.
		assertEquals(SCREEN_TYPE.RESULT_TO_SMS, screen());
	}

	@Test
	public void aMailedKeResultIsMarked() {
		open(PID.KE); // KE: its history
		saveAndOpenResult();
		// The body holds the temperature line between two bracketed lines.
		assertTrue(a.sendResult(), a.sendResult().contains("]\n[37.5 \u2103]\n["));
		tap(R.drawable.function_email_send);
		tick(0);
		back();
		tap(R.drawable.function_email_send);
		assertNotNull(shadowOf(a).getNextStartedActivity());
		// As with KD, a mailed result gets ipd 2 in its file.
		assertEquals(2, ipd("ke_result_data_db_OBJECT0"));
	}
}
