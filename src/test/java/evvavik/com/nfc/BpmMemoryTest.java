/*
 * Transfers user 0's stored records from an FpgaBpm that has no live pressures: open history, tap
 * transfer, confirm. The monitor's record count must then fall to 0, and both records must be in
 * result_data_db_0.
 */
package evvavik.com.nfc;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import evvavik.com.frame.MyDialog;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.ou7401an.R;
import host.FpgaBpm;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class BpmMemoryTest {

	@Test
	public void theUsersMemoryIsSavedRecordByRecordThenDeletedOnTheMonitor() {
		// Each record is systolic, diastolic, pulse, IPD flag, month, day, hour, minute. No year
		// is stored, so the expected rows use the current one.
		FpgaBpm bpm = new FpgaBpm(new int[0], new int[8], new int[][] { { 121, 79, 66, 0, 3, 14, 8, 5 }, { 135, 88, 72, 1, 3, 15, 21, 40 } });
		EvvaVikActivity a = User.kpMain(bpm);
		User.tap(a, R.drawable.view_history);
		User.tap(a, R.drawable.function_tran);
		MyDialog.btnOK.performClick();
		assertTrue(User.waitFor(() -> bpm.records(0) == 0));
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// The monitor's second record is expected as the first row by id.
		assertEquals(List.of("135/88/72/1 " + year + "-03-15 21:40", "121/79/66/0 " + year + "-03-14 08:05"), User.rows(a, "result_data_db_0"));
		bpm.remove();
		User.readEnds();
	}
}
