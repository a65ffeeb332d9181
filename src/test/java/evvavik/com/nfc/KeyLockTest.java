/*
 * Exercises the app's handling of NFC-V key locks built by lock(). It covers registering a new
 * lock by name and password, initialising it with this phone's id, and opening it. It also covers
 * refusing a lock bound to another phone, or any lock when the phone has no device id, plus
 * renaming keys and resetting a lock from the panel. Every test starts the app through TagUser.
 * After each test, leave() takes the tag away, closes any dialog and steps back to the product
 * screen.
 */
package evvavik.com.nfc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ToggleButton;
import evvavik.LOCK_CMDSET;
import evvavik.STATUS;
import evvavik.com.frame.MyDialog;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.pub.POP;
import host.NfcVTag;
import host.Phone;

/** KL key locks: header PID 6; type bit 0 picks the lock routine (1 paulsLock, 0 result4lock). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class KeyLockTest {
	static final int[] PHONE = {0x35, 0x82, 0x40, 0x05, 0x11, 0x11, 0x11, 0x00}; // host.Phone.IMEI in BCD
	/**
	 * Differs from PHONE only in its last byte.
	 */
	static final int[] OTHER_PHONE = {0x35, 0x82, 0x40, 0x05, 0x11, 0x11, 0x11, 0x20};
	/**
	 * Database of stored keys, read through its resultdata table.
	 */
	static final String KEYS = "result_data_db_key";

	/** A lock with serial 15 90 xx yy, status in block 18 byte 0. */
	static NfcVTag lock(int type, int serial, int status) {
		// The serial is split into its high and low bytes, so 0x1234 becomes 12 34 and is stored
		// as serial 15901234.
		return new NfcVTag().block(32, 0x60, type).block(18, status).block(19, 0x15, 0x90, serial >> 8, serial & 0xFF).lock();
	}

	/** A lock the app does not know yet: the user names it and gives its password. */
	static NfcVTag newKey(NfcVTag lock, String name, String password) {
		TagUser.present(lock);
		// Fails the test if PASSWORD_INPUT is never raised.
		assertTrue(TagUser.typeKey(POP.PASSWORD_INPUT.ordinal(), name, password));
		return lock;
	}

	static void open(EvvaVikActivity a) {
		// Waits within TagUser's polling limit for the checkbox. The tests call this before a
		// touch that they expect to run OPEN.
		assertTrue(TagUser.until(() -> a.findViewById(R.id.checkBox1) != null));
		((CheckBox) a.findViewById(R.id.checkBox1)).performClick();
		Phone.run(300);
	}

	@After
	public void leave() {
		// JUnit runs this after every test, including a failed one.
		TagUser.end();
	}

	@Test
	public void aNewLockIsInitialisedAKnownOneOpensAndAnotherPhoneIsRefused() {
		EvvaVikActivity a = TagUser.start();
		NfcVTag lock = newKey(lock(0x01, 0x1234, 0), "Door", "1234");
		// One key row: the name, the serial from block 19 and the password.
		assertEquals(Arrays.asList("Door 15901234 1234"), TagUser.rows(a, KEYS, "keyName, ksySN, passWord"));

		TagUser.present(lock);
		assertTrue(TagUser.answer(POP.NFC_KEY_INIT_OK.ordinal()));
		// The first touch of an uninitialised lock writes the phone's eight bytes into blocks 48
		// and 49 and sets status byte 0 to 0x80.
		assertArrayEquals(PHONE, new int[]{lock.at(48, 0), lock.at(48, 1), lock.at(48, 2), lock.at(48, 3),
				lock.at(49, 0), lock.at(49, 1), lock.at(49, 2), lock.at(49, 3)});
		assertEquals(0x80, lock.at(18, 0));

		open(a);
		TagUser.present(lock);
		assertTrue(TagUser.answer(POP.NFC_KEY_CMD_OK.ordinal()));
		// With the checkbox ticked, the next touch runs OPEN and the service is sent a LOCK_BEEP.
		assertEquals(LOCK_CMDSET.OPEN.ordinal(), lock.executed);
		assertEquals(0, lock.at(26, 2));
		assertTrue(TagUser.until(() -> TagUser.toService.stream().anyMatch(m -> m.what == STATUS.LOCK_BEEP.ordinal())));

		// Same serial and already initialised, but bound to OTHER_PHONE: the dialog is NFC_KEY_ERR
		// and executed stays at -1, as in the other refusals.
		NfcVTag others = lock(0x01, 0x1234, 0x80).block(48, OTHER_PHONE);
		TagUser.present(others);
		assertTrue(TagUser.answer(POP.NFC_KEY_ERR.ordinal()));
		assertEquals(-1, others.executed);
	}

	@Test
	public void result4lockSendsThePasswordFromTheKeyListWhichRenamesKeys() {
		EvvaVikActivity a = TagUser.start();
		NfcVTag lock = newKey(lock(0x00, 0x5678, 0), "Gate", "5678");
		// not initialised yet: the lock takes this phone and the password from the scrambled command
		TagUser.present(lock);
		assertTrue(TagUser.answer(POP.NFC_KEY_INIT_OK.ordinal()));
		assertEquals(LOCK_CMDSET.INITIALIZE.ordinal(), lock.executed);
		assertEquals(PHONE[0], lock.at(48, 0));

		TagUser.tap(a, R.drawable.function_password);
		// The key list shows the single stored key, and clicking it raises NFC_KEY_RENAME.
		assertTrue(TagUser.until(() -> a.getListView().getChildCount() == 1));
		a.getListView().performItemClick(a.getListView().getChildAt(0), 0, 0);
		assertTrue(TagUser.until(() -> ProductRef.errCode == POP.NFC_KEY_RENAME.ordinal()));
		MyDialog.editText.setText("Garden gate");
		MyDialog.checkBox.setChecked(true); // the phone sends the stored password itself
		MyDialog.btnCancel.performClick();
		// Once the dialog closes, the row holds the new name and info 1.
		assertEquals(Arrays.asList("Garden gate 1"), TagUser.rows(a, KEYS, "keyName, info"));

		Phone.back(a);
		open(a);
		TagUser.present(lock);
		assertTrue(TagUser.answer(POP.NFC_KEY_CMD_OK.ordinal()));
		assertEquals(LOCK_CMDSET.OPEN.ordinal(), lock.executed);
	}

	@Test
	public void result4lockOnALockOfAnotherPhoneGetsSpidError() {
		TagUser.start();
		NfcVTag lock = newKey(lock(0x00, 0x4321, 0x80).block(48, OTHER_PHONE), "Shed", "4321");
		TagUser.present(lock);
		// kept as a manual key: the phone asks for the password each time
		assertTrue(TagUser.typeKey(POP.MENUAL_PASSWORD_INPUT.ordinal(), null, "4321"));
		TagUser.present(lock);
		assertTrue(TagUser.answer(POP.NFC_KEY_ERR.ordinal()));
		// The refusal writes 0x04 into status block 18 byte 2 and runs no command.
		assertEquals(0x04, lock.at(18, 2));
		assertEquals(-1, lock.executed);
	}

	@Test
	public void thePanelShowsTheLockAndItsResetClearsTheLockOnTheNextTouch() {
		EvvaVikActivity a = TagUser.start();
		NfcVTag lock = newKey(lock(0x01, 0x2468, 0x80).block(48, PHONE), "Bike", "2468");
		assertTrue(TagUser.until(() -> a.findViewById(R.id.toggleButton1) != null));
		assertEquals("Serial number:15902468", ((TextView) a.findViewById(R.id.textView1)).getText().toString());

		((ToggleButton) a.findViewById(R.id.toggleButton1)).performClick();
		open(a);
		TagUser.present(lock);
		assertTrue(TagUser.answer(POP.NFC_KEY_CMD_OK.ordinal()));
		assertEquals(0, lock.at(18, 0));
		assertFalse(SharedPrefsUtil.getValue(a, "lock_reset", true));
		assertEquals(LOCK_CMDSET.OPEN.ordinal(), lock.executed);
	}

	@Test
	public void aTabletWithNoDeviceIdKeepsItsKeysButCannotWorkALock() {
		EvvaVikActivity a = TagUser.start();
		// With the device id null, both lock types are still registered, but every touch is
		// refused and block 48 byte 0 stays 0.
		shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		NfcVTag paulsLock = newKey(lock(0x01, 0x1357, 0), "Box", "1357");
		NfcVTag result4lock = newKey(lock(0x00, 0x2468, 0), "Safe", "2468");
		assertEquals(2, TagUser.rows(a, KEYS, "keyName").size());
		for (NfcVTag lock : Arrays.asList(paulsLock, result4lock)) {
			TagUser.present(lock);
			assertTrue(TagUser.answer(POP.NFC_KEY_ERR.ordinal()));
			assertEquals(0, lock.at(48, 0));
			assertEquals(-1, lock.executed);
		}
	}
}
