/*
 * A KP measurement streams rising then falling pressures and then the result values. The test
 * waits for a live pressure and then the RESULT screen, checks systolic 128, diastolic 82 and
 * pulse 71, IPD false, the spoken "per minute" clip and the saved row.
 */
package evvavik.com.mainpage;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import evvavik.SCREEN_TYPE;
import evvavik.ou7401an.R;
import host.ShadowSpeaker;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class KpJackMeasureTest {

	@Test
	public void aMeasurementShowsThePressureThenTheResultSavedAndSpoken() {
		EvvaVikActivity a = JackSteps.measuring(new int[] { 60, 120, 175, 150, 120, 90 }, 128, 82, 71, 36);
		// A positive live pressure shows the streamed samples reached the app before the result.
		assertTrue(JackSteps.until(() -> ProductRef.value_pressure > 0, 10000));
		assertTrue(JackSteps.until(() -> ProductRef.screen_type == SCREEN_TYPE.RESULT.ordinal(), 10000));
		assertEquals(128, ProductRef.Systolic);
		assertEquals(82, ProductRef.Diastolic);
		assertEquals(71, ProductRef.Pulse);
		assertFalse(ProductRef.IPD);
		assertTrue(JackSteps.until(() -> ShadowSpeaker.played(R.raw.english_per_minute), 5000));
		// Only one row exists, so rows gives the single value.
		assertEquals("128", JackSteps.rows(a, "result_data_db_0", "systonic"));
		assertEquals("71", JackSteps.rows(a, "result_data_db_0", "heartrate"));
	}
}
