/*
 * Checks that the KP settings transfer sends the stored alarm and today's date to a plugged-in
 * device and shows full progress. The alarm hour and minute go into shared preferences before the
 * activity starts. The transfer starts from the data-set screen, and the test then reads the
 * AlarmCmd and ClockCmd arrays the device heard.
 */
package evvavik.com.mainpage;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import evvavik.PID;
import evvavik.com.frame.MyDialog;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import host.JackDevice;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class KpJackSettingsTest {

	@Test
	public void theAlarmsAndClockGoToTheKpWithProgress() {
		SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "al1h", 7);
		SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "al1m", 15);
		EvvaVikActivity a = JackSteps.started();
		JackDevice d = JackDevice.plug(PID.KP);
		JackSteps.openFront(a, PID.KP);
		JackSteps.press(a, R.drawable.view_data_set);
		JackSteps.press(a, R.drawable.function_transfer);
		// The transfer counts as done when the device has heard StopCmd and the app has cleared
		// ProductRef.isTransfer.
		assertTrue(JackSteps.until(() -> d.heard.containsKey("StopCmd") && !ProductRef.isTransfer, 60000));
		assertEquals("100 %", MyDialog.percentText.getText().toString());
		int[] alarm = d.heard.get("AlarmCmd");
		// The preference values come back in the command: minute 15 in entry 8, hour 7 in entry 7.
		assertEquals(15, alarm[8]);
		assertEquals(7, alarm[7]);
		int[] clock = d.heard.get("ClockCmd");
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.DAY_OF_MONTH), clock[6]);
		// Calendar.MONTH counts from 0, so for May it gives 4 and the device must hold 5.
		assertEquals(today.get(Calendar.MONTH) + 1, clock[7]);
	}
}
