/*
 * A strip on a KG meter opens the measurement screen; a reading of 126 then closes it and the main
 * activity shows RESULT for KG. The saved row holds 1260 in systonic and 1, the acpc value set on
 * the device, in heartrate.
 */
package evvavik.com.mainpage;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.com.kg.MeasureActivity;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class KgJackReadingTest {

	@Test
	public void aStripOpensTheMeasurementAndTheGlucoseIsSavedAndShown() {
		Activity m = JackSteps.waitingForBlood(1);
		assertTrue(m instanceof MeasureActivity);
		JackSteps.d.blood(126, null);
		assertTrue(JackSteps.until(m::isFinishing, 20000));

		// follow gives the activity started when the measurement screen finished.
		EvvaVikActivity b = (EvvaVikActivity) Phone.follow();
		Phone.run(1000);
		assertEquals(SCREEN_TYPE.RESULT.ordinal(), ProductRef.screen_type);
		assertEquals(PID.KG.ordinal(), ProductRef.select_type);
		assertEquals(1260, ProductRef.Systolic);
		assertEquals("1260", JackSteps.rows(b, "kg_result_data_db_0", "systonic"));
		assertEquals("1", JackSteps.rows(b, "kg_result_data_db_0", "heartrate"));
	}
}
