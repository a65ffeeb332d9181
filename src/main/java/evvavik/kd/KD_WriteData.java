/*
 * Keeps one shared 12-byte write buffer that the static setters fill in place. Byte 0 holds the
 * command, bytes 4 to 9 the date and time, and bytes 10 and 11 the alarm value, low byte first.
 */
package evvavik.kd;

import java.util.Date;

public class KD_WriteData {
	private static byte data[] = new byte[12]; // KD122 write data(12 bytes)

	public static byte[] getData() {
		return data;
	}

	public static void setData(byte[] data) {
		KD_WriteData.data = data;
	}

	public static int getFaverAlarm() {
		return faverAlarm;
	}

	public static void setFaverAlarm(int faverAlarm) {
		KD_WriteData.faverAlarm = faverAlarm;

		// For 375 this gives 550, stored as 38 and then 2.
		faverAlarm = (int) (faverAlarm * 10 - 3200);
		KD_WriteData.data[10] = (byte) (faverAlarm % 256);
		KD_WriteData.data[11] = (byte) (faverAlarm / 256);
	}

	public static void setDate(Date date) {
		// getYear counts from 1900 and getMonth from zero.
		KD_WriteData.data[4] = (byte) (date.getYear() - 100);
		KD_WriteData.data[5] = (byte) (date.getMonth() + 1);
		KD_WriteData.data[6] = (byte) date.getDate();
		KD_WriteData.data[7] = (byte) date.getHours();
		KD_WriteData.data[8] = (byte) date.getMinutes();
		KD_WriteData.data[9] = (byte) date.getSeconds();
	}

	public static void setCmd(byte value) {
		KD_WriteData.data[0] = value;
	}

	private static int faverAlarm = 0;
}
