/*
 * Unit tests of the byte decoders for KD, KG, KD168, KP strip and card records and for the EPROM
 * header. Each test feeds a raw read whose byte 0 is the status, then asserts the decoded fields
 * and the isValided outcome for good and bad input.
 */
package evvavik.data.fromat;

import static org.junit.Assert.*;

import org.junit.Test;

import evvavik.PID;
import evvavik.ou7401an.EPromInfo;

/** What makes an NFC-V read a record or a header the app takes (R[0] is the read status). */
public class RecordRulesTest {

	@Test
	public void aKdRecordNeedsAGoodReadAndATemperature() {
		// Bytes 7-8 are little-endian: 0x1A04 = 6660, that is (°F − 32) × 100. Byte 6, 0xB2,
		// carries the °F bit.
		KdFormat kd = new KdFormat(new byte[]{0, 24, 12, 15, 8, 30, (byte) 0xB2, 0x04, 0x1A});
		assertTrue(kd.isValided());
		assertFalse(kd.isUnitC());
		assertFalse(kd.isDigtal());
		assertEquals(2, kd.getType());
		assertEquals(1, kd.getDataFormat());
		assertEquals(6660, kd.getTemperature());
		// A bad status rejects the record, and so do a zero temperature or 0xFFFF in the two lines
		// below.
		assertFalse(new KdFormat(new byte[]{1, 24, 12, 15, 8, 30, 0x22, 0x04, 0x1A}).isValided());
		assertFalse(new KdFormat(new byte[]{0, 24, 12, 15, 8, 30, 0x22, 0, 0}).isValided());
		assertFalse(new KdFormat(new byte[]{0, 24, 12, 15, 8, 30, 0x22, -1, -1}).isValided());
	}

	@Test
	public void aKgRecordIsAcOrPcWithAGlucose() {
		// Byte 6 = 1 means PC. Bytes 7-8 are big-endian: 0x012C = 300 mg/dL.
		KgFormat kg = new KgFormat(new byte[]{0, 24, 12, 15, 8, 30, 1, 0x01, 0x2C});
		assertTrue(kg.isValided());
		assertEquals(300, kg.getCLUCOSE());
		// 2 is neither AC (0) nor PC (1).
		assertFalse(new KgFormat(new byte[]{0, 24, 12, 15, 8, 30, 2, 0, 95}).isValided());
		assertFalse(new KgFormat(new byte[]{0, 24, 12, 15, 8, 30, 0, -1, -1}).isValided());
		assertFalse(new KgFormat(new byte[]{1, 24, 12, 15, 8, 30, 0, 0, 95}).isValided());
	}

	@Test
	public void aKd168BlockHoldsTwoSlotsAndFfIsEmpty() {
		// A status byte, then two 2-byte slots. The top bit is the °F flag and the rest is °C×100:
		// 0x0E42 = 3650, and 0x8E60 minus 0x8000 = 3680.
		byte[] block = {0, 0x0E, 0x42, (byte) 0x8E, 0x60};
		Kd168Format first = new Kd168Format(block, 0), second = new Kd168Format(block, 1);
		assertEquals(3650, first.getTemperature_c());
		assertTrue(first.isUnit_c());
		assertEquals(3680, second.getTemperature_c());
		assertFalse(second.isUnit_c());
		// A slot of 0xFFFF is empty.
		assertFalse(new Kd168Format(new byte[]{0, -1, -1, -1, -1}, 1).isValided());
	}

	@Test
	public void aHeaderNamesAKnownDeviceAndACurrentUserWithinItsUsers() {
		// Max memory is 0x012C = 300, the memory start is 0x0190 = 400 and byte 5 gives 4 users.
		EPromInfo kp = new EPromInfo(new byte[]{0, 0x38, 0x08, 0x01, 0x2C, 4, 0x1E, 0x01, (byte) 0x90, 2, 0, 0, 0});
		assertTrue(kp.isValided());
		assertEquals(PID.KP, kp.getCurPID());
		assertEquals(300, kp.getMax_memory());
		assertEquals(400, kp.getMem_start_adr());
		assertTrue(kp.isRealTime() && kp.isWriteInitial() && !kp.isLastMemoryMode() && !kp.isCardMode());
		// A current user of 5 with only 4 users is rejected, as is user 0 on the next line.
		assertFalse(new EPromInfo(new byte[]{0, 0x38, 0x08, 60, 0, 4, 0x0E, 0, 0, 5, 0, 0, 0}).isValided());
		assertFalse(new EPromInfo(new byte[]{0, 0x38, 0x08, 60, 0, 4, 0x0E, 0, 0, 0, 0, 0, 0}).isValided());
		// 0x78 in place of 0x38 is not a known device.
		assertFalse(new EPromInfo(new byte[]{0, 0x78, 0x08, 60, 0, 4, 0x0E, 0, 0, 1, 0, 0, 0}).isValided());
	}

	@Test
	public void aKpStripReadingAcrossAMonthIsDatedByTheDevicesClock() {
		// Measured 07-31 23:50 and read with the device's clock at 08-01 00:10: 20 minutes ago.
		KpFormat_sp kp = new KpFormat_sp(new int[]{0, 132, 84, 75, 7, 31, 23, 50, 8, 1, 0, 10});
		assertEquals(20 * 60000, System.currentTimeMillis() - kp.getDate().getTime(), 1000);
		// Measured 12-31 23:50 and read at 01-01 00:10: the reading is from the year before.
		kp = new KpFormat_sp(new int[]{0, 132, 84, 75, 12, 31, 23, 50, 1, 1, 0, 10});
		assertEquals(20 * 60000, System.currentTimeMillis() - kp.getDate().getTime(), 1000);
	}

	@Test
	public void aCardRecordNeedsANumericTwelveDigitIdAndItsName() {
		// Twelve ASCII digits from byte 3, then the name.
		byte[] card = {0, 0, 0, '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '1', '2', 'A', 'm', 'y', ' ', ' ', ' '};
		CardFormat c = new CardFormat(card);
		assertTrue(c.isValided());
		assertEquals("123456789012", c.getCard_id());
		// A letter inside the id makes the record invalid.
		card[5] = 'x';
		assertFalse(new CardFormat(card).isValided());
	}
}
