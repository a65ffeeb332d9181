/*
 * Checks that an FpgaBpm monitor whose result carries an error code makes the app raise the UU_ERR
 * dialog code, write "62 31" after "62 32", and save no row in result_data_db_0.
 */
package evvavik.com.nfc;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.pub.POP;
import host.FpgaBpm;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class BpmErrorTest {

	@Test
	public void anErrorCodeShowsItsDialogAndStopsTheMonitor() {
		// The live pressures are 30 and 90. The result bytes hold 2 where a reading would be,
		// which is the code KpLiveTest also pairs with UU_ERR.
		FpgaBpm bpm = new FpgaBpm(new int[] { 30, 90 }, new int[] { 2, 2, 2, 0, 0, 0, 0, 0 });
		EvvaVikActivity a = User.kpMain(bpm);
		User.tap(a, R.drawable.view_measure);
		assertTrue(User.waitFor(() -> ProductRef.errCode == POP.UU_ERR.ordinal()));
		assertTrue(User.waitFor(() -> User.writesFrom(bpm, "62 32").contains("62 31")));
		assertTrue(User.rows(a, "result_data_db_0").isEmpty());
		bpm.remove();
		User.readEnds();
	}
}
