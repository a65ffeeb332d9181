// Stand-in for the KD1470 NFC thermometer: frame 59 reads its id and temperature, frame 58 stores the user id it is sent.
package host;

public class Kd1470 extends IsoDepDevice {
	private final int id;
	private final int tenths;
	private final boolean celsius;
	private int userId = -1;

	/** A thermometer with its id showing a temperature in tenths of a degree, °C or °F. */
	public Kd1470(int id, int tenths, boolean celsius) {
		this.id = id;
		this.tenths = tenths;
		this.celsius = celsius;
	}

	/** The user id the phone last wrote, or -1. */
	public synchronized int userId() {
		return userId;
	}

	@Override
	protected synchronized byte[] answer(byte[] frame) {
		if (frame.length == 1 && frame[0] == 0x59)
			return bytes(id >> 8, id, (celsius ? 0x20 : 0) | tenths / 1000 << 4 | tenths / 100 % 10,
					tenths / 10 % 10 << 4 | tenths % 10, 0x90, 0x00);
		if (frame.length == 3 && frame[0] == 0x58) {
			userId = (frame[1] & 0xFF) << 8 | frame[2] & 0xFF;
			return bytes(0x90, 0x00);
		}
		return REFUSED;
	}
}
