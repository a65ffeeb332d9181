/*
 * Presents IcpStrip sources to a freshly started app and checks the path each takes. A protocol 3
 * window becomes a live KD temperature on the measure screen, and a symbol sequence and an ADC
 * pair become KD readings. A failed checksum in either framed form is dropped, leaving no saved
 * row. checked builds the valid frames for this file and for IcpStripKpTest.
 */
package evvavik.com.nfc;

import static org.junit.Assert.*;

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
public class IcpStripTest {

	/**
	 * Starts the activity and runs the main looper for a second, so the app has settled before any
	 * strip is presented.
	 */
	private static EvvaVikActivity start() {
		EvvaVikActivity a = Phone.start(EvvaVikActivity.class).get();
		Phone.run(1000);
		return a;
	}

	/** The bytes with byte 0 set so that all of them add up to 0 modulo 256. */
	static int[] checked(int... bytes) {
		int sum = 0;
		for (int b : bytes)
			sum += b;
		// Example: bytes summing to 300 give -300 & 0xFF = 212, and 300 + 212 = 512, which is 0
		// modulo 256. Callers pass 0 in byte 0, because its old value is counted in the sum before
		// being replaced.
		bytes[0] = -sum & 0xFF;
		return bytes;
	}

	@Test
	public void protocol3ShowsTheTemperatureAndItsDateOnMeasure() throws InterruptedException {
		start();
		// (98.6 - 32) x 100 = 6660 = 0x1A04, in °C; 2026-03-14 08:47.
		IcpStrip.window(3, checked(0, 0x04, 0x1A, 26, 3, 14, 8, 47, 0, 0, 0, 0, 0, 0, 0)).present();
		// The reading is on the screen until the read ends and the main screen asks to unplug.
		for (int i = 0; i < 6000 && !List.of(126, 3, 14, 8, 47).equals(List.of(ProductRef.YEAR, ProductRef.MONTH, ProductRef.DAY,
				ProductRef.HOURS, ProductRef.MINS)); i++)
			Thread.sleep(20);
		assertEquals(SCREEN_TYPE.MEASURE.ordinal(), ProductRef.screen_type);
		assertEquals(PID.KD.ordinal(), ProductRef.select_type);
		// 3700 is 37.00 °C in hundredths.
		assertEquals(3700, ProductRef.value_pressure);
		assertTrue(ProductRef.Scale);
		User.readEnds();
		assertEquals(SCREEN_TYPE.MAIN.ordinal(), ProductRef.screen_type);
	}

	@Test
	public void otherProtocolsGiveAKdReadingFromTheHighAndLowFrames() {
		EvvaVikActivity a = start();
		// Checksum 15 - (0 + 3 + 6 + 5) % 10 = 11, frame mark 2, °C, 36.5 in four digits.
		IcpStrip.symbols(2, 11, 2, 6, 0, 3, 6, 5, 15).present();
		User.readEnds();
		assertEquals(SCREEN_TYPE.RESULT.ordinal(), ProductRef.screen_type);
		// 36.5 °C is 97.7 °F, stored as 365 and 977.
		assertEquals(List.of("365/977/null/0"), User.rows(a, "kd_result_data_db_ORAL0").stream().map(r -> r.split(" ")[0]).toList());
	}

	@Test
	public void theAdcTemperatureIsShownLiveFromTheRatioTable() {
		start();
		// 10200 / 10000 lies halfway between 36 °C (1.0412548) and 37 °C (0.9989137).
		IcpStrip adc = new IcpStrip(10000, 10200, 0);
		adc.present();
		assertTrue(User.waitFor(() -> ProductRef.screen_type == SCREEN_TYPE.MEASURE.ordinal() && ProductRef.Systolic == 365));
		assertEquals(PID.KD.ordinal(), ProductRef.select_type);
		adc.remove();
		User.readEnds();
	}

	@Test
	public void aBadChecksumIsRefused() {
		EvvaVikActivity a = start();
		int[] p4 = checked(0, 132, 84, 75, 0x84, 14, 8, 5, 4, 14, 10, 35, 0, 0, 0);
		// One more in byte 0 makes the sum 1 modulo 256.
		p4[0]++;
		IcpStrip strip = IcpStrip.window(4, p4);
		strip.present();
		assertTrue(User.waitFor(() -> strip.sent() > 3 * 34));
		strip.remove();
		User.readEnds();
		// Checksum 12, where the digits above call for 11.
		IcpStrip symbols = IcpStrip.symbols(2, 12, 2, 6, 0, 3, 6, 5, 15);
		symbols.present();
		assertTrue(User.waitFor(() -> symbols.sent() > 3 * 20));
		symbols.remove();
		User.readEnds();
		assertTrue(User.rows(a, "result_data_db_0").isEmpty());
		assertTrue(User.rows(a, "kd_result_data_db_ORAL0").isEmpty());
	}
}
