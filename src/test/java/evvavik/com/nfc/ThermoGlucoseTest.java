/*
 * Robolectric tests that present simulated NFC-V tags holding temperature and glucose records,
 * plus a KP hub holding several kinds, then check the rows each read saves, the values left in
 * ProductRef and the tag's pointer bytes afterwards. Each test builds a tag and passes it through
 * read, which starts the app, presents the tag and checks the success toast, the product and the
 * result screen. The saved rows are then queried with TagUser.rows. ProductRef holds static state,
 * and leave calls TagUser.end after every test.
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
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.telephony.TelephonyManager;

import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import host.NfcVTag;

/** KD, KD168 and KG tags, and a KP carrying all three kinds (readAllTypeDevice). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class ThermoGlucoseTest {
	/**
	 * Temperature tables reuse systonic and diastonic for °C×10 and °F×10, and glucose tables use
	 * them for mg/dL×10 and mmol/L×10, as the expected rows below show.
	 */
	static final String COLUMNS = "systonic, diastonic, mydatetime";

	static EvvaVikActivity read(NfcVTag tag, PID pid) {
		EvvaVikActivity a = TagUser.start();
		TagUser.present(tag);
		assertEquals(a.getString(R.string.SUCCESS), ShadowToast.getTextOfLatestToast());
		// The product and screen are compared as enum ordinals because ProductRef stores ints.
		assertEquals(pid.ordinal(), ProductRef.select_type);
		assertEquals(SCREEN_TYPE.RESULT.ordinal(), ProductRef.screen_type);
		return a;
	}

	@After
	public void leave() {
		TagUser.end();
	}

	/** One user, 60 records from block 100; type 2 (ORAL); flags: op mode, write-initial, multi-memory. */
	static NfcVTag tag(int pid, int flags, int pointer) {
		// Byte 0 of block 27 is the record pointer; records begin at block 100.
		return new NfcVTag().block(32, pid << 4, 0x02, 60, 0, 1, flags, 0x90, 0x01, 1).block(27, pointer);
	}

	@Test
	public void kdRecordsInCelsiusAndFahrenheitAreSavedAndTheLastShown() {
		// byte 6: type 2, format 1, 0x80 = °F; bytes 7-8: (°F - 32) x 100, little-endian
		NfcVTag kd = tag(1, 0x06, 2).block(100, 24, 12, 15, 8, 30, 0x22, 0x04, 0x1A, 24, 12, 15, 9, 30, 0xA2, 0x0C, 0x1B);
		// Record 1: 0x1A04 = 6660, so 66.60 + 32 = 98.60 °F, which is 37.0 °C. Record 2 carries
		// the °F flag: 0x1B0C = 6924, giving 101.24 °F, about 38.46 °C.
		EvvaVikActivity a = read(kd, PID.KD);
		// Each row is °C×10 then °F×10, so 38.46 °C is stored as 384.6 and 101.24 °F as 1012.
		assertEquals(Arrays.asList("370 986 2024-12-15 08:30", "384.6 1012 2024-12-15 09:30"), TagUser.rows(a, "kd_result_data_db_ORAL0", COLUMNS));
		assertFalse(ProductRef.Scale);
		// The shown result is the last record, with 384.6 rounded to 385.
		assertEquals(385, ProductRef.Systolic);
		assertEquals(1012, ProductRef.Diastolic);
		// The read sets the pointer back to 0.
		assertEquals(0, kd.at(27, 0));
	}

	@Test
	public void kd168ReadsTheSlotThePointerNames() {
		// op mode 1; pointer 3: block 100 + 1, first slot; 0x8E60 = °F flag and 36.80 °C
		EvvaVikActivity a = read(tag(1, 0x26, 3).block(100, 0x0E, 0x42, 0x0E, 0x74, 0x8E, 0x60, 0xFF, 0xFF), PID.KD);
		// Only one row is saved: the slot that pointer 3 names, 0x0E60 = 3680 with the °F bit.
		assertEquals(1, TagUser.rows(a, "kd_result_data_db_ORAL0", COLUMNS).size());
		// 36.80 °C is 98.24 °F, so the row holds 368 and 982.
		assertEquals("368 982", TagUser.rows(a, "kd_result_data_db_ORAL0", "systonic, diastonic").get(0));
		assertFalse(ProductRef.Scale);
		assertEquals(368, ProductRef.Systolic);
	}

	@Test
	public void kgRecordsKeepAcPcAndGlucose() {
		// byte 6: 0 AC, 1 PC; bytes 7-8: mg/dL, big-endian
		NfcVTag kg = tag(4, 0x06, 2).block(100, 24, 12, 15, 8, 30, 0, 0, 95, 24, 12, 15, 10, 30, 1, 0, 150);
		EvvaVikActivity a = read(kg, PID.KG);
		// 95 mg/dL becomes 950 and 53 (mmol/L×10), and 150 becomes 1500 and 83. The heartrate
		// column holds the AC/PC byte.
		assertEquals(Arrays.asList("950 53 0 2024-12-15 08:30", "1500 83 1 2024-12-15 10:30"),
				TagUser.rows(a, "kg_result_data_db_0", "systonic, diastonic, heartrate, mydatetime"));
		// ACPC comes from the last record read, which is PC.
		assertEquals(1, ProductRef.ACPC);
		assertEquals(0, kg.at(27, 0));
	}

	@Test
	public void aTabletWithNoDeviceIdReadsTagsToo() {
		EvvaVikActivity a = TagUser.start();
		// A null device id must not stop the read.
		shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		TagUser.present(tag(4, 0x06, 1).block(100, 24, 12, 15, 8, 30, 0, 0, 95));
		assertEquals(Arrays.asList("950 53 0"), TagUser.rows(a, "kg_result_data_db_0", "systonic, diastonic, heartrate"));
	}

	@Test
	public void aKpHubCarriesKpKd168AndKgRecordsInItsRegions() {
		// KP type bit 3 clear; regions of 500 blocks: KP 100, KD 600, KI 1100, KG 1600;
		// pointers: KP byte 0, KD byte 13, KG byte 17 of blocks 27-31
		NfcVTag hub = new NfcVTag().block(32, 0x30, 0x00, 60, 0, 1, 0x06, 0x90, 0x01, 1).block(27, 1).block(30, 0, 1).block(31, 0, 1)
				.block(100, 24, 12, 15, 8, 30, 128, 82, 64).block(601, 0, 0, 0x0E, 0x42).block(1600, 24, 12, 15, 10, 30, 1, 0, 150);
		EvvaVikActivity a = read(hub, PID.KP);
		// The KP record at block 100 holds 128 and 82 with the same date layout.
		assertEquals(Arrays.asList("128 82 2024-12-15 08:30"), TagUser.rows(a, "result_data_db_0", COLUMNS));
		// The KD slot 0x0E42 = 3650 gives 36.5 °C, which is 97.7 °F.
		assertEquals("365 977", TagUser.rows(a, "kd_result_data_db_ORAL0", "systonic, diastonic").get(0));
		assertEquals(Arrays.asList("1500 83 2024-12-15 10:30"), TagUser.rows(a, "kg_result_data_db_0", COLUMNS));
		assertEquals(128, ProductRef.Systolic);
		// A sum of 0 shows that the KP, KD and KG pointer bytes are all cleared.
		assertEquals(0, hub.at(27, 0) + hub.at(30, 1) + hub.at(31, 1));
	}
}
