/*
 * Reads stored KP records from an NFC-V tag as soon as it is presented to a fresh app. It checks
 * what lands in result_data_db_0, the toast, the result screen and the bytes written back to the
 * tag: the per-user pointers in block 27 and the init frame in blocks 21 to 25. The cases cover
 * multi-memory, no new records, an unreadable record, last-memory mode and the clear_mem
 * preference turned off.
 */
package evvavik.com.nfc;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import host.NfcVTag;

/** A KP's stored records, read when its tag is held to the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class KpTagTest {
	static final String COLUMNS = "systonic, diastonic, heartrate, ipd, mydatetime";

	/** A KP of 2 users with 60 records each from byte 400 (block 100); flags 0x06: writes the init frame, multi-memory. */
	static NfcVTag kp(int flags, int user, int... pointers) {
		// The pointer bytes go into block 27, with user 1's pointer in byte 0 and user 2's in byte
		// 2.
		return new NfcVTag().block(32, 0x30, 0x08, 60, 0, 2, flags, 0x90, 0x01, user).block(27, pointers);
	}

	static EvvaVikActivity read(NfcVTag tag) {
		EvvaVikActivity a = TagUser.start();
		TagUser.present(tag);
		return a;
	}

	@After
	public void leave() {
		TagUser.end();
	}

	@Test
	public void readsEveryRecordOfTheUserSavesThemClearsThePointerAndShowsTheNewest() {
		// user 2: pointer 3, records from block 100 + 60 * 2
		NfcVTag tag = kp(0x06, 2, 5, 0, 3, 0).block(220, 24, 12, 15, 8, 30, 130, 85, 72,
				24, 12, 16, 9, 0x80 | 15, 140, 90, 75, 24, 12, 17, 7, 5, 125, 80, 66);
		EvvaVikActivity a = read(tag);
		assertEquals(Arrays.asList("130 85 72 0 2024-12-15 08:30", "140 90 75 1 2024-12-16 09:15", "125 80 66 0 2024-12-17 07:05"),
				TagUser.rows(a, "result_data_db_0", COLUMNS));
		// Rows come in tag order, and the last record read is the one put on screen.
		assertEquals(a.getString(R.string.SUCCESS), ShadowToast.getTextOfLatestToast());
		assertEquals(PID.KP.ordinal(), ProductRef.select_type);
		assertEquals(SCREEN_TYPE.RESULT.ordinal(), ProductRef.screen_type);
		assertEquals(125, ProductRef.Systolic);
		assertEquals(80, ProductRef.Diastolic);
		assertEquals(66, ProductRef.Pulse);
		// user 1's pointer stays, user 2's is cleared
		assertArrayEquals(new int[]{5, 0, 0, 0}, new int[]{tag.at(27, 0), tag.at(27, 1), tag.at(27, 2), tag.at(27, 3)});
		// init frame: date, user, command 0x99 (init, read, clear)
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2000, tag.at(21, 0));
		assertEquals(2, tag.at(22, 3));
		assertEquals(0x99, tag.at(25, 0));
	}

	@Test
	public void aTagWithNoNewRecordShowsNoMemory() {
		EvvaVikActivity a = read(kp(0x06, 1, 0, 0));
		assertEquals(a.getString(R.string.NO_MEMORRY), ShadowToast.getTextOfLatestToast());
		assertTrue(TagUser.rows(a, "result_data_db_0", COLUMNS).isEmpty());
	}

	@Test
	public void aRecordThatCannotBeReadKeepsAllAndAsksToRetry() {
		// The second record's reading bytes are 0xFF, so the valid first record is not saved
		// either, and the pointer keeps its 2.
		NfcVTag tag = kp(0x06, 1, 2, 0).block(100, 24, 12, 15, 8, 30, 130, 85, 72, 24, 12, 16, 9, 15, 0xFF, 0xFF, 0xFF);
		EvvaVikActivity a = read(tag);
		assertEquals(" Retry again !!", ShadowToast.getTextOfLatestToast());
		assertTrue(TagUser.rows(a, "result_data_db_0", COLUMNS).isEmpty());
		assertEquals(2, tag.at(27, 0));
	}

	@Test
	public void lastMemoryModeSavesOnlyTheNewestRecord() {
		// flag bit 1 clear: last-memory mode
		NfcVTag tag = kp(0x04, 1, 2, 0).block(100, 24, 12, 15, 8, 30, 130, 85, 72, 24, 12, 16, 9, 15, 140, 90, 75);
		EvvaVikActivity a = read(tag);
		assertEquals(Arrays.asList("140 90 75 0 2024-12-16 09:15"), TagUser.rows(a, "result_data_db_0", COLUMNS));
		assertEquals(SCREEN_TYPE.RESULT.ordinal(), ProductRef.screen_type);
		// Only the second, newest record is saved, and the pointer is left at 2, yet 0x99 is still
		// written.
		assertEquals(2, tag.at(27, 0));
		assertEquals(0x99, tag.at(25, 0));
	}

	@Test
	public void withoutClearMemoryThePointerStaysAndTheDeviceIsNotToldToClear() {
		NfcVTag tag = kp(0x06, 1, 1, 0).block(100, 24, 12, 15, 8, 30, 130, 85, 72);
		// Set before read() starts the app, with the KP ordinal as part of the key.
		SharedPrefsUtil.putValue(org.robolectric.RuntimeEnvironment.getApplication(), "clear_mem" + PID.KP.ordinal(), false);
		EvvaVikActivity a = read(tag);
		assertEquals(1, TagUser.rows(a, "result_data_db_0", COLUMNS).size());
		assertEquals(1, tag.at(27, 0));
		// With the preference off, the command byte is 0x88 in place of 0x99.
		assertEquals(0x88, tag.at(25, 0));
	}
}
