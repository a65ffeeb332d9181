package evvavik.com.mainpage;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import evvavik.CMD_STATUS;
import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.com.kg.MeasureActivity;
import host.JackDevice;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class KgJackReadingTest {

	@Test
	public void aStripOpensTheMeasurementAndTheGlucoseIsSavedAndShown() {
		EvvaVikActivity a = JackSteps.started();
		JackDevice d = JackDevice.plug(PID.KG);
		d.acpc = 1;
		JackSteps.openFront(a, PID.KG);
		JackSteps.until(() -> ProductRef.cmd_status == CMD_STATUS.IDEL, 20000);

		d.strip();
		assertTrue(JackSteps.until(a::isFinishing, 10000));
		Activity m = Phone.follow();
		assertTrue(m instanceof MeasureActivity);
		Phone.run(2000);
		d.blood(126, null);
		assertTrue(JackSteps.until(m::isFinishing, 20000));

		EvvaVikActivity b = (EvvaVikActivity) Phone.follow();
		Phone.run(1000);
		assertEquals(SCREEN_TYPE.RESULT.ordinal(), ProductRef.screen_type);
		assertEquals(PID.KG.ordinal(), ProductRef.select_type);
		assertEquals(1260, ProductRef.Systolic);
		assertEquals("1260", JackSteps.rows(b, "kg_result_data_db_0", "systonic"));
		assertEquals("1", JackSteps.rows(b, "kg_result_data_db_0", "heartrate"));
	}
}
