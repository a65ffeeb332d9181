/*
 * Drives a KP tag in real-time mode through TagUser. kp() starts the app and presents a tag with
 * the given header flags, and measure() opens the measure screen and waits for live pressure. Each
 * test then scripts the tag with measures() to end in a result, an error code, a back press or a
 * card-mode result. The first three tests check for 0x31 in block 25 byte 0.
 */
package evvavik.com.nfc;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.STATUS;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.pub.POP;
import host.NfcVTag;
import host.Phone;

/** A KP measuring while its tag is held to the phone (header flag bit 3: real time). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class KpLiveTest {
	/**
	 * Set by kp(), which every test calls first.
	 */
	EvvaVikActivity a;

	NfcVTag kp(int flags) {
		a = TagUser.start();
		// The sixth byte of block 32 takes the flags. Block 20 byte 1 holds 0x55, which
		// backStopsTheMeasurement expects to find unchanged.
		NfcVTag tag = new NfcVTag().block(32, 0x30, 0x08, 60, 0, 1, flags, 0x90, 0x01, 1).block(20, 0, 0x55);
		TagUser.present(tag);
		return tag;
	}

	void measure() {
		assertTrue(TagUser.until(() -> ProductRef.curPID == PID.KP && ProductRef.screen_type == SCREEN_TYPE.MAIN.ordinal()));
		TagUser.tap(a, R.drawable.view_measure);
		// A live pressure above 0 shows that the tag's measurement has reached the screen.
		assertTrue(TagUser.until(() -> ProductRef.value_pressure > 0));
		assertEquals(SCREEN_TYPE.MEASURE.ordinal(), ProductRef.screen_type);
	}

	@After
	public void leave() {
		TagUser.end();
	}

	@Test
	public void measuresShowsSavesAndSpeaksTheResult() {
		// The 0x80 passed with the reading shows up as ipd 1 in the row and as ProductRef.IPD
		// true.
		NfcVTag tag = kp(0x0E).measures(1500, 0x80, 132, 84, 70);
		measure();
		int live = ProductRef.value_pressure;
		// The live value must rise at least once before the result.
		assertTrue(TagUser.until(() -> ProductRef.value_pressure > live));
		assertTrue(TagUser.until(() -> ProductRef.screen_type == SCREEN_TYPE.RESULT.ordinal()));
		assertEquals(Arrays.asList("132 84 70 1"), TagUser.rows(a, "result_data_db_0", "systonic, diastonic, heartrate, ipd"));
		assertTrue(ProductRef.IPD);
		assertTrue(TagUser.until(() -> TagUser.toService.stream().anyMatch(m -> m.what == STATUS.VOICE_RESULT.ordinal()
				&& Arrays.equals(new int[]{132, 84, 70}, (int[]) m.obj))));
		// the KP is told to stop once the result is in
		assertTrue(TagUser.until(() -> tag.at(25, 0) == 0x31));
	}

	@Test
	public void eachErrorCodeShowsItsDialogAndStopsTheKp() {
		NfcVTag tag = kp(0x0E);
		// Each pair is the code the tag reports in all three reading bytes and the dialog that
		// code must raise. The same tag is rescripted for each pair in turn.
		int[][] codes = {{1, POP.LL_ERR.ordinal()}, {2, POP.UU_ERR.ordinal()}, {3, POP.P_ERR.ordinal()},
				{4, POP.RR_ERR.ordinal()}, {0x13, POP.HI_ERR.ordinal()}, {0x14, POP.LOW_BETTERY.ordinal()}};
		for (int[] c : codes) {
			tag.measures(300, 0, c[0], c[0], c[0]);
			measure();
			assertTrue("code " + c[0], TagUser.answer(c[1]));
			assertEquals(SCREEN_TYPE.MAIN.ordinal(), ProductRef.screen_type);
			assertTrue(TagUser.until(() -> tag.at(25, 0) == 0x31));
		}
		// None of the error runs may leave a saved row.
		assertTrue(TagUser.rows(a, "result_data_db_0", "id").isEmpty());
	}

	@Test
	public void backStopsTheMeasurement() {
		NfcVTag tag = kp(0x0E).measures(60000, 0x80, 132, 84, 70);
		measure();
		Phone.back(a);
		// Back must return to MAIN and write 0x31, while block 20 byte 1 keeps its 0x55.
		assertEquals(SCREEN_TYPE.MAIN.ordinal(), ProductRef.screen_type);
		assertTrue(TagUser.until(() -> tag.at(25, 0) == 0x31));
		assertEquals(0x55, tag.at(20, 1));
	}

	@Test
	public void inCardModeTheResultShowsTheCardHolder() {
		// flag bit 0: card mode; blocks 10-14: status, 12-digit id, Big5 name
		NfcVTag tag = kp(0x0F).measures(300, 0, 120, 80, 60).block(10, 0, 0, '0', '0', '0', '0', '0', '0', '0', '1', '2', '3', '4', '5', 'A', 'm', 'y', ' ', 'L', 'i');
		measure();
		assertTrue(TagUser.until(() -> ProductRef.screen_type == SCREEN_TYPE.RESULT.ordinal()));
		assertTrue(ProductRef.isCardMode);
		assertEquals("000000012345", ProductRef.CardID);
		assertEquals("Amy Li", ProductRef.CardName);
	}
}
