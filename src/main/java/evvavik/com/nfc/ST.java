package evvavik.com.nfc;

import java.util.Arrays;

import evvavik.ou7401an.DataDevice;

/**
 * Block I/O with the dual-interface EEPROM (M24LRxxE-R class) of an NfcV device, through the tag
 * kept in DataDevice. Blocks are 4 bytes and addressed with 2 bytes (protocol extension flag), so
 * blocks past 255 can be reached. The configuration methods use the EEPROM's custom commands
 * (IC manufacturer code 0x02).
 */
public class ST {

	static final byte READ_SINGLE_BLOCK = 0x20;
	static final byte WRITE_SINGLE_BLOCK = 0x21;
	static final byte MANUFACTURER_CODE = 0x02;
	static final byte READ_CFG = (byte) 0xA0;			// configuration byte
	static final byte SET_RST_EH_EN = (byte) 0xA2;		// 1 sets, 0 resets energy harvesting enable
	static final byte CHECK_EH_EN = (byte) 0xA3;		// control register
	static final byte WRITE_D0_CFG = (byte) 0xA4;		// RF WIP/BUSY output configuration

	/**
	 * Written to the pressure block (20) and the KP command block (25). Byte 0 of the command
	 * block is read back: 0x32 start and 0x31 stop, as NFC_Interface.START_CMD and STOP_CMD.
	 */
	public static final byte[] CLEAR_BMP = {0, 0, 0, 0};
	public static final byte[] START_BMP = {0x32, 0, 0, 0};
	public static final byte[] STOP_BMP = {0x31, 0, 0, 0};

	/** Last Get System Info answer, decoded by DecodeGetSystemInfoResponse. */
	public static byte[] GetSystemInfoAnswer;

	/**
	 * Returns 1+4n bytes: [0] status, 0 when every block was read, then 4 bytes a block. After a
	 * failed block the status is non-zero and that block and the rest stay 0xFF.
	 */
	public static byte[] ReadBlock(int first, int nBlocks, DataDevice dataDevice) {
		byte[] data = new byte[1 + 4 * nBlocks];
		Arrays.fill(data, (byte) 0xFF);
		data[0] = 0;
		for (int i = 0; i < nBlocks; i++) {
			byte[] answer = ST_NFCCommand.transceive(dataDevice.getCurrentTag(), blockFrame(READ_SINGLE_BLOCK, first + i, new byte[0]));
			if (answer[0] != 0 || answer.length < 5) {
				data[0] = 1;
				break;
			}
			System.arraycopy(answer, 1, data, 1 + 4 * i, 4);
		}
		return data;
	}

	/**
	 * Writes from block first on, padding a short last block with 0xFF. True only if every block
	 * was written; stops at the first failure.
	 */
	public static boolean WriteBlock(int first, byte[] data, DataDevice dataDevice) {
		for (int i = 0; i < data.length; i += 4) {
			byte[] block = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
			System.arraycopy(data, i, block, 0, Math.min(4, data.length - i));
			if (ST_NFCCommand.transceive(dataDevice.getCurrentTag(), blockFrame(WRITE_SINGLE_BLOCK, first + i / 4, block))[0] != 0)
				return false;
		}
		return true;
	}

	/** Each int is written as one byte (the IMEI BCD digits). */
	public static boolean WriteBlock(int first, int[] data, DataDevice dataDevice) {
		byte[] bytes = new byte[data.length];
		for (int i = 0; i < data.length; i++)
			bytes[i] = (byte) data[i];
		return WriteBlock(first, bytes, dataDevice);
	}

	public static void setD0config(byte config, DataDevice dataDevice) {
		customCommand(WRITE_D0_CFG, dataDevice, config);
	}

	/** True when the EEPROM answers Read Cfg within the given number of tries. */
	public static boolean checkDevice(int tries, DataDevice dataDevice) {
		for (int i = 0; i < tries; i++) {
			if (customCommand(READ_CFG, dataDevice)[0] == 0)
				return true;
		}
		return false;
	}

	/** True when the EEPROM answers Check EH Enable (reads its control register). */
	public static boolean TsetUnitReady(DataDevice dataDevice) {
		return customCommand(CHECK_EH_EN, dataDevice)[0] == 0;
	}

	public static void SetEHenable(DataDevice dataDevice) {
		customCommand(SET_RST_EH_EN, dataDevice, (byte) 1);
	}

	public static void ResetEHenable(DataDevice dataDevice) {
		customCommand(SET_RST_EH_EN, dataDevice, (byte) 0);
	}

	/**
	 * Decodes GetSystemInfoAnswer into dataDevice: [0] status, [1] info flags, [2..9] UID, then
	 * DSFID (flag 0x01), AFI (0x02), memory size (0x04: block count-1 in 1 byte, or 2 bytes LSB
	 * first when the tag took the protocol extension flag, then block size-1) and IC reference
	 * (0x08). False when there is no good answer.
	 */
	public static boolean DecodeGetSystemInfoResponse(DataDevice dataDevice) {
		byte[] answer = GetSystemInfoAnswer;
		if (answer == null || answer.length < 10 || answer[0] != 0)
			return false;
		int info = answer[1];
		dataDevice.setUid(Arrays.copyOfRange(answer, 2, 10));
		int i = 10;
		if ((info & 0x01) != 0) i++;
		if ((info & 0x02) != 0) i++;
		if ((info & 0x04) != 0) {
			boolean twoBytes = answer.length - i - ((info & 0x08) != 0 ? 1 : 0) > 2;
			int blocks = answer[i++] & 0xFF;
			if (twoBytes) blocks |= (answer[i++] & 0xFF) << 8;
			dataDevice.setMemorySize(blocks + 1);
			dataDevice.setBlockSize((answer[i++] & 0x1F) + 1);
		}
		if ((info & 0x08) != 0)
			dataDevice.setIcReference(answer[i] & 0xFF);
		return true;
	}

	/** flags, command, block address LSB, MSB, data */
	private static byte[] blockFrame(byte command, int block, byte[] data) {
		byte[] frame = new byte[4 + data.length];
		frame[0] = ST_NFCCommand.FLAGS_EXTENDED;
		frame[1] = command;
		frame[2] = (byte) block;
		frame[3] = (byte) (block >> 8);
		System.arraycopy(data, 0, frame, 4, data.length);
		return frame;
	}

	/** flags, command, manufacturer code, data */
	private static byte[] customCommand(byte command, DataDevice dataDevice, byte... data) {
		byte[] frame = new byte[3 + data.length];
		frame[0] = ST_NFCCommand.FLAGS;
		frame[1] = command;
		frame[2] = MANUFACTURER_CODE;
		System.arraycopy(data, 0, frame, 3, data.length);
		return ST_NFCCommand.transceive(dataDevice.getCurrentTag(), frame);
	}
}
