/*
 * Keeps one shared 16-byte write buffer. Bytes 0 to 3 pack the date in 12-hour form, bytes 4 and 5
 * hold the alarm high byte first, and byte 15 holds the command.
 */
package evvavik.ke;

import java.util.Date;

public class KE_WiriteData {
	
	private static byte data[] = new byte[16]; // write data(16 bytes)
	
	public static byte[] getData() {
		return data;
	}

	public static void setDate(Date date) {
		
	
		// Midnight and noon become 12.
		int hour = date.getHours() % 12;
		if(hour == 0)
			hour = 12;	
	
		int ampm = date.getHours() / 12;
		KE_WiriteData.data[0] = (byte) (date.getYear() - 100);
		// The month goes in the high nibble and the hour in the low, so March at 15:00 gives
		// 3*16+3 = 51.
		KE_WiriteData.data[1] = (byte) ((date.getMonth() + 1) * 16 + hour );								
		// Bit 7 marks the afternoon.
		KE_WiriteData.data[2] = (byte) ( date.getDate() + (ampm) * 128);
		KE_WiriteData.data[3] = (byte) (date.getMinutes());
	}

	public static byte getCmd() {
		return data[15];
	}

	public static void setCmd(byte value) {
		KE_WiriteData.data[15] = value;
	}
	


	public static int getFaverAlarm() {
		return faverAlarm;
	}


	public static void setFaverAlarm(int faverAlarm) {
		KE_WiriteData.faverAlarm = faverAlarm;

		KE_WiriteData.data[4] = (byte) (faverAlarm / 256);
		KE_WiriteData.data[5] = (byte) (faverAlarm % 256);
	}

	private static int faverAlarm = 0;
}
