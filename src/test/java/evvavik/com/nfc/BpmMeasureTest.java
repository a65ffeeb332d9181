/*
 * Runs one full measurement on a scripted FpgaBpm. After the tap the app must be on MEASURE and
 * must show some of the scripted live pressures. It must then reach RESULT with the scripted
 * reading, write "62 31" straight after the last "51 58", save one row and pass the reading to
 * speech.
 */
package evvavik.com.nfc;

import static org.junit.Assert.*;

import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import host.FpgaBpm;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class BpmMeasureTest {

	@Test
	public void aMeasurementShowsLivePressureThenTheResultSavedSpokenAndStopsTheMonitor() {
		// The first array is the live pressure sequence and the second is the result: systolic
		// 128, diastolic 82, pulse 71, then 1, which appears as the fourth field of the saved row.
		FpgaBpm bpm = new FpgaBpm(new int[] { 30, 90, 150, 170, 110 }, new int[] { 128, 82, 71, 1, 0, 0, 0, 0 });
		EvvaVikActivity a = User.kpMain(bpm);
		User.tap(a, R.drawable.view_measure);
		assertEquals(SCREEN_TYPE.MEASURE.ordinal(), ProductRef.screen_type);
		TreeSet<Integer> shown = new TreeSet<Integer>();
		assertTrue(User.waitFor(() -> {
			shown.add(ProductRef.value_pressure);
			return ProductRef.screen_type == SCREEN_TYPE.RESULT.ordinal();
		}));
		// Polling can miss values, so only the overlap with the script is checked, and one shown
		// value is enough.
		shown.retainAll(List.of(30, 90, 150, 170, 110));
		assertFalse(shown.isEmpty());
		assertEquals(List.of(128, 82, 71), List.of(ProductRef.Systolic, ProductRef.Diastolic, ProductRef.Pulse));
		assertTrue(User.waitFor(() -> User.writesFrom(bpm, "62 32").contains("62 31")));
		// STOP follows the reading of the result at once.
		List<String> frames = bpm.frames();
		assertEquals("50 62 31", frames.get(frames.lastIndexOf("51 58") + 1));
		assertEquals(1, User.rows(a, "result_data_db_0").size());
		assertTrue(User.rows(a, "result_data_db_0").get(0).startsWith("128/82/71/1 "));
		assertArrayEquals(new int[] { 128, 82, 71 }, User.spoken.get(0));
		bpm.remove();
		User.readEnds();
	}
}
