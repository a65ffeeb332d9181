/*
 * A simulated KI with object 352 and forehead 368 comes to the front in forehead mode. Measuring
 * announces Celsius; after a tap on the scale button and a second measurement, Fahrenheit is
 * announced. Both saved rows hold 368 in systonic and 982 in diastonic, and the shown value is
 * 368.
 */
package evvavik.com.mainpage;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.graphics.Rect;
import evvavik.PID;
import evvavik.ki.KiFunc;
import evvavik.ki.KiRef;
import evvavik.ou7401an.R;
import evvavik.ui.measure.KiMeasure;
import host.JackDevice;
import host.Phone;
import host.ShadowSpeaker;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class KiJackTest {

	@Test
	public void aForeheadReadingIsSavedShownAndSpokenInTheUnitChosen() {
		EvvaVikActivity a = JackSteps.started();
		JackDevice d = JackDevice.plug(PID.KI);
		d.object = 352;
		d.forehead = 368;
		JackSteps.openFront(a, PID.KI);
		// Forehead is the mode selected when KI comes to the front here.
		assertEquals(KiRef.MODE.FOREHEAD.ordinal(), KiRef.SelectMode);
		JackSteps.press(a, R.drawable.view_measure);
		assertTrue(JackSteps.until(() -> ProductRef.GET_TEMPER, 20000));
		assertTrue(JackSteps.until(() -> ShadowSpeaker.played(R.raw.english_celsius), 5000));

		JackSteps.press(a, R.drawable.function_scale);
		assertFalse(ProductRef.Scale);
		// The second measurement is started only after the first has ended.
		assertTrue(JackSteps.until(() -> !KiFunc.isMeasure, 10000));
		// A new KiMeasure supplies the start button's rectangle for the tap.
		Rect start = new KiMeasure().startStopBtnRccts();
		Phone.tap(a, start.centerX(), start.centerY());
		assertTrue(JackSteps.until(() -> ShadowSpeaker.played(R.raw.english_fahrenheit), 20000));
		assertEquals("368 368", JackSteps.rows(a, "ki_result_data_db_FOREHEAD0", "systonic"));
		// 982 fits 36.8 in Fahrenheit tenths: 36.8 × 9 / 5 + 32 = 98.24.
		assertEquals("982 982", JackSteps.rows(a, "ki_result_data_db_FOREHEAD0", "diastonic"));
		// The forehead value, not the object value 352, is the one shown.
		assertTrue(JackSteps.until(() -> ProductRef.value_pressure == 368, 5000));
	}
}
