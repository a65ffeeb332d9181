package evvavik.com.nfc;

public class Helper {

	/** Two bytes, high byte first, as an unsigned value: {0x01, 0x2C} gives 300. */
	public static int Convert2bytesHexaFormatToInt(byte[] value) {
		return ((value[0] & 0xFF) << 8) | (value[1] & 0xFF);
	}
}
