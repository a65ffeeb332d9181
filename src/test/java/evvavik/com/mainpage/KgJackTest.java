/*
 * Checks that code and AC/PC changes made in the app reach a simulated KG. The device's code 853
 * is saved when KG comes to the front; turning the units wheel on the code screen must make both
 * the device and the saved code 925, and ticking PC on the AC/PC screen must set the device's acpc
 * to 1.
 */
package evvavik.com.mainpage;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.widget.CheckBox;
import evvavik.PID;
import evvavik.com.wheel.WheelView;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import host.JackDevice;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class KgJackTest {

	@Test
	public void theCodeAndAcPcChosenReachTheDevice() {
		EvvaVikActivity a = JackSteps.started();
		JackDevice d = JackDevice.plug(PID.KG);
		d.code = 853;
		JackSteps.openFront(a, PID.KG);
		assertEquals(853, SharedPrefsUtil.getValue(a, "kg_code", 0));

		JackSteps.press(a, R.drawable.view_code);
		Phone.run(500);
		// 928 shown; the units wheel turned to 5
		((WheelView) a.findViewById(R.id.date3)).setCurrentItem(5);
		// Both the device and the preference must hold 925 within 20 seconds.
		assertTrue(JackSteps.until(() -> d.code == 925 && SharedPrefsUtil.getValue(a, "kg_code", 0) == 925, 20000));

		// Back leaves the code screen before the AC/PC button is pressed.
		Phone.back(a);
		JackSteps.press(a, R.drawable.view_acpc);
		Phone.run(500);
		((CheckBox) a.findViewById(R.id.checkBoxPC)).performClick();
		assertTrue(JackSteps.until(() -> d.acpc == 1, 20000));
	}
}
