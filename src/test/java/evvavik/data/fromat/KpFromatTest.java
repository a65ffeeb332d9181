/*
 * Tests that KpFromat decodes a stored blood-pressure record and checks whether it is valid.
 */
package evvavik.data.fromat;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

public class KpFromatTest {

	/** A two-block NFC-V read: status byte, then date, IPD bit, systolic, diastolic, pulse. */
	@Test
	public void decodesAStoredBloodPressureRecord() {
		// The bytes are status 0, then year since 2000, month, day, hour, then the minute with
		// 0x80 as the IPD bit, then systolic 130, diastolic 85 and pulse 72.
		byte[] read = {0x00, 24, 12, 15, 8, (byte) (0x80 | 30), (byte) 130, 85, 72};
		KpFromat kp = new KpFromat(read);
		assertTrue(kp.isValided());
		assertTrue(kp.isIPD());
		assertEquals(130, kp.getSystolic());
		assertEquals(85, kp.getDiastolic());
		assertEquals(72, kp.getPulse());
		// Date(124, 11, …) counts years from 1900 and months from 0, so it is 2024-12-15 08:30.
		// The times are compared in whole minutes.
		assertEquals(new Date(124, 11, 15, 8, 30).getTime() / 60000, kp.getDate().getTime() / 60000);
	}

	@Test
	public void rejectsFailedReadsEmptyRecordsAndImplausiblePressures() {
		// A non-zero status byte marks a failed read.
		assertFalse(new KpFromat(new byte[] {0x01, 24, 12, 15, 8, 30, (byte) 130, 85, 72}).isValided());
		// 0xFF in both diastolic and pulse marks an empty record.
		assertFalse(new KpFromat(new byte[] {0x00, 24, 12, 15, 8, 30, (byte) 130, (byte) 0xFF, (byte) 0xFF}).isValided());
		// A systolic of 100 over a diastolic of 90 is rejected.
		assertFalse(new KpFromat(new byte[] {0x00, 24, 12, 15, 8, 30, 100, 90, 72}).isValided());
		// A systolic byte at or below 49 is read as past 255.
		KpFromat high = new KpFromat(new byte[] {0x00, 24, 12, 15, 8, 30, 30, 100, 72});
		// 30 + 256 = 286.
		assertEquals(286, high.getSystolic());
		assertTrue(high.isValided());
	}
}
