/*
 * Opens KP from the main wheel and checks screen_type after a tap on a main icon, on the function
 * bar and on the bottom bar. Back returns from SAVE to HISTORY, and from the trend line straight
 * to MAIN.
 */
package evvavik.com.mainpage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import evvavik.SCREEN_TYPE;
import evvavik.ou7401an.R;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class BarsTest {

	@Test
	public void theIconsAndBarsOpenTheirScreensAndBackReturns() {
		EvvaVikActivity a = Ui.open(2); // KP
		assertEquals(SCREEN_TYPE.MAIN.ordinal(), ProductRef.screen_type);
		Ui.tap(a, R.drawable.view_history); // a main icon
		assertEquals(SCREEN_TYPE.HISTORY.ordinal(), ProductRef.screen_type);
		Ui.tap(a, R.drawable.function_save); // the function bar
		assertEquals(SCREEN_TYPE.SAVE.ordinal(), ProductRef.screen_type);
		Phone.back(a);
		Ui.built();
		assertEquals(SCREEN_TYPE.HISTORY.ordinal(), ProductRef.screen_type);
		Ui.tap(a, R.drawable.view_data); // the bottom bar
		assertEquals(SCREEN_TYPE.TREND_LINE.ordinal(), ProductRef.screen_type);
		Phone.back(a);
		Ui.built();
		// Back from TREND_LINE skips the HISTORY screen opened earlier.
		assertEquals(SCREEN_TYPE.MAIN.ordinal(), ProductRef.screen_type);
	}
}
