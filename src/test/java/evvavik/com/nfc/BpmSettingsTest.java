/*
 * Opens the settings screen and checks its nine rows. It then taps transfer and compares the
 * writes the app sends to the FpgaBpm, from the first "5a 2c" on, against the alarm times in
 * ProductRef followed by the current date.
 */
package evvavik.com.nfc;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import host.FpgaBpm;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class BpmSettingsTest {

	@Test
	public void theTransferWritesTheAlarmsThenTheTime() {
		FpgaBpm bpm = new FpgaBpm(new int[0], new int[8]);
		EvvaVikActivity a = User.kpMain(bpm);
		User.tap(a, R.drawable.view_data_set);
		assertEquals(SCREEN_TYPE.INIT_SETTING.ordinal(), ProductRef.screen_type);
		Phone.run(1000); // the rows are there while the monitor is held
		assertTrue(a.getListView().isShown());
		assertEquals(9, a.getListView().getCount());
		User.tap(a, R.drawable.function_transfer);
		assertTrue(User.waitFor(() -> User.writesFrom(bpm, "5a 2c").contains("62 88")));
		Calendar now = Calendar.getInstance();
		// Fourteen values in send order: 0x2C, the four alarm hour and minute pairs, 0x99, 0x2C
		// again, then the year less 1999, the month and the day. Calendar months start at 0, hence
		// the + 1, so March goes out as 3.
		int[] sent = { 0x2C, ProductRef.ALARM1_HR, ProductRef.ALARM1_MIN, ProductRef.ALARM2_HR, ProductRef.ALARM2_MIN, ProductRef.ALARM3_HR,
				ProductRef.ALARM3_MIN, ProductRef.ALARM4_HR, ProductRef.ALARM4_MIN, 0x99, 0x2C, now.get(Calendar.YEAR) - 1999,
				now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE) };
		String rows = "5a 5b 5c 5d 5e 5f 60 61 63 62 5a 5b 5c 5d";
		// Write i must be register rows[i] followed by its value as two lowercase hex digits, so
		// month 3 must read "5c 03".
		for (int i = 0; i < sent.length; i++)
			assertEquals(rows.split(" ")[i] + " " + String.format("%02x", sent[i]), User.writesFrom(bpm, "5a 2c").get(i));
		bpm.remove();
		User.readEnds();
	}
}
