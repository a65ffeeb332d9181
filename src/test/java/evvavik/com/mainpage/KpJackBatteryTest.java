/*
 * A KP measurement with a single pressure sample and result code 0x14 must end with errCode at
 * LOW_BETTERY and the dialog showing.
 */
package evvavik.com.mainpage;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import evvavik.com.frame.MyDialog;
import evvavik.pub.POP;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class KpJackBatteryTest {

	@Test
	public void aLowBatteryReportShowsItsDialog() {
		// One pressure sample of 30, then the single result value.
		JackSteps.measuring(new int[] { 30 }, 0x14);
		assertTrue(JackSteps.until(() -> ProductRef.errCode == POP.LOW_BETTERY.ordinal(), 10000));
		assertTrue(MyDialog.dialog.isShowing());
	}
}
