// Stand-in for the sensor strips and the ADC thermometer: each empty frame reads their next counts (reference, sensor, data).
package host;

public class IcpStrip extends IsoDepDevice {
	/** Data counts in the ranges of the symbols 0..5. */
	private static final int[] SYMBOL = { 1800, 2400, 3000, 3700, 5000, 1000 };
	private static final int LOW = 1000, HIGH = 3550;
	private final int ref;
	private final int sen;
	private final int[] data;
	private int next;

	/** A strip that sends its data counts over and over with these reference and sensor counts. */
	public IcpStrip(int ref, int sen, int... data) {
		this.ref = ref;
		this.sen = sen;
		this.data = data;
	}

	/** A protocol 3 or 4 strip sending its bytes in a calibrated window, a nibble per count. */
	public static IcpStrip window(int protocol, int... bytes) {
		int[] data = new int[4 + 2 * bytes.length];
		data[0] = data[3] = 8191;
		data[1] = LOW;
		data[2] = HIGH;
		for (int i = 0; i < bytes.length; i++) {
			data[4 + 2 * i] = LOW + (bytes[i] % 16 * 16 + 8) * (HIGH - LOW) / 255;
			data[5 + 2 * i] = LOW + (bytes[i] / 16 * 16 + 8) * (HIGH - LOW) / 255;
		}
		return new IcpStrip(protocol * 100, 8191, data);
	}

	/** A strip of another protocol sending its values as a high and a low frame of base-4 digit symbols after 4, 5. */
	public static IcpStrip symbols(int protocol, int... values) {
		int[] data = new int[2 * (2 + values.length)];
		for (int f = 0, i = 0; f < 2; f++) {
			data[i++] = SYMBOL[4];
			data[i++] = SYMBOL[5];
			for (int v : values)
				data[i++] = SYMBOL[f == 0 ? v / 4 : v % 4];
		}
		return new IcpStrip(protocol * 100, 8191, data);
	}

	/** The counts sent so far. */
	public synchronized int sent() {
		return next;
	}

	@Override
	protected synchronized byte[] answer(byte[] frame) {
		if (frame.length != 0)
			return REFUSED;
		int b1 = data[next++ % data.length];
		return bytes(ref, ref >> 8, sen, sen >> 8, b1, b1 >> 8);
	}
}
