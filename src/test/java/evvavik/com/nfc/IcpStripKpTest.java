/*
 * Feeds a checksummed protocol 4 window from an IcpStrip to a freshly started app. It checks that
 * the reading lands as a KP result whose saved time is shifted by the gap between the measuring
 * time and the device's own clock.
 */
package evvavik.com.nfc;

import static org.junit.Assert.*;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import host.IcpStrip;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class IcpStripKpTest {

	@Test
	public void protocol4SavesTheResultAtTheDevicesTimeOffset() throws ParseException {
		EvvaVikActivity a = Phone.start(EvvaVikActivity.class).get();
		Phone.run(1000);
		// 132/84/75 with IPD, measured at 08:05 of the day the device's clock shows 10:35.
		IcpStrip.window(4, IcpStripTest.checked(0, 132, 84, 75, 0x84, 14, 8, 5, 4, 14, 10, 35, 0, 0, 0)).present();
		User.readEnds();
		assertEquals(SCREEN_TYPE.RESULT.ordinal(), ProductRef.screen_type);
		assertEquals(PID.KP.ordinal(), ProductRef.select_type);
		List<String> rows = User.rows(a, "result_data_db_0");
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).startsWith("132/84/75/1 "));
		// "132/84/75/1 " is 12 characters, so substring(12) leaves only the date and time.
		long at = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(rows.get(0).substring(12)).getTime();
		// 10:35 less 08:05 is 150 minutes, so the row must read about 150 minutes before now, with
		// two minutes of slack.
		assertTrue(Math.abs(System.currentTimeMillis() - 150 * 60000 - at) < 120000);
	}
}
