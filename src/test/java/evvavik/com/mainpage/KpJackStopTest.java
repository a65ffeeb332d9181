/*
 * Checks the stop button during a KP measurement and a device unplugged afterwards.
 * JackSteps.measuring feeds 60 readings of 100, and the test waits for 100 to show before tapping
 * the button's centre. It then expects the emergency-stop error at once, a StopCmd at the device,
 * and the unplug error.
 */
package evvavik.com.mainpage;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.graphics.Rect;
import evvavik.pub.POP;
import evvavik.ui.measure.KpMeasure;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class KpJackStopTest {

	@Test
	public void theStopButtonStopsTheDeviceAndUnpluggingShowsUnplug() {
		int[] pressures = new int[60];
		Arrays.fill(pressures, 100);
		EvvaVikActivity a = JackSteps.measuring(pressures);
		assertTrue(JackSteps.until(() -> ProductRef.value_pressure == 100, 10000));
		// A fresh KpMeasure gives the rectangle the tap aims at.
		Rect stop = new KpMeasure().startStopBtnRccts();
		Phone.tap(a, stop.centerX(), stop.centerY());
		// The error code is set during the tap itself, before any wait.
		assertEquals(POP.EMERGENCY_STOP.ordinal(), ProductRef.errCode);
		assertTrue(JackSteps.until(() -> JackSteps.d.heard.containsKey("StopCmd"), 5000));
		JackSteps.d.unplug();
		assertTrue(JackSteps.until(() -> ProductRef.errCode == POP.UNPLUG.ordinal(), 5000));
	}
}
