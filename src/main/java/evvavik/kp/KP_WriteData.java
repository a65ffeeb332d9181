/*
 * Builds one 20-byte command in a single static buffer: setCmd writes byte 0, the setters fill
 * bytes 4 to 11, and getData returns that same array.
 */
package evvavik.kp;

import java.util.Date;

public class KP_WriteData {

	/**
	 * 封装指令資料
	 */
	private static byte[] data = new byte[20];

	public static byte[] getData() {
		return KP_WriteData.data;
	}

	public static void setCmd(final byte cmd) {
		KP_WriteData.data[0] = cmd;
	}

	public static void setDate(final Date date) {
		// getYear counts from 1900, so subtracting 100 leaves years since 2000; getMonth counts
		// from 0.
		KP_WriteData.data[4] = (byte) (date.getYear() - 100);
		KP_WriteData.data[5] = (byte) (date.getMonth() + 1);
		KP_WriteData.data[6] = (byte) (date.getDate());
		KP_WriteData.data[7] = (byte) (date.getHours());
		KP_WriteData.data[8] = (byte) (date.getMinutes());
		KP_WriteData.data[9] = (byte) (date.getSeconds());
	}

	public static void setScreenOn(final boolean on) {
		KP_WriteData.data[10] = (byte) (on ? 0x01 : 0x00);
	}

	public static void setUser(final int user) {
		KP_WriteData.data[11] = (byte) user;
	}
}
