// Stand-in for the KP blood-pressure monitor's FPGA NFC front end: register reads [51 a] and writes [50 a v].
package host;

import java.util.ArrayList;
import java.util.List;

public class FpgaBpm extends IsoDepDevice {
	private final int[] pressures;
	private final int[] result;
	private final List<List<int[]>> memory = new ArrayList<List<int[]>>();
	private final List<String> frames = new ArrayList<String>();
	private final int[] reg = new int[256];
	private long started = -1;
	private int user;
	private int[] shown;

	/**
	 * A monitor that, once started, reports a cuff pressure every 300 ms and then its result;
	 * a result and each stored record are {sys, dia, pulse, ipd 0/1, month, day, hour, min}, and
	 * each user's records come in the order of their memory index.
	 */
	public FpgaBpm(int[] pressures, int[] result, int[][]... users) {
		this.pressures = pressures;
		this.result = result;
		for (int[][] records : users)
			memory.add(new ArrayList<int[]>(List.of(records)));
	}

	/** Every frame the phone sent, in hex ("51 41", "50 62 32"), in order. */
	public synchronized List<String> frames() {
		return new ArrayList<String>(frames);
	}

	/** The records the user has in memory. */
	public synchronized int records(int user) {
		return memory.get(user).size();
	}

	@Override
	protected synchronized byte[] answer(byte[] frame) {
		StringBuilder hex = new StringBuilder();
		for (byte b : frame)
			hex.append(hex.length() == 0 ? "" : " ").append(String.format("%02x", b));
		frames.add(hex.toString());
		if (frame.length == 2 && frame[0] == 0x51)
			return bytes(read(frame[1] & 0xFF), 0x90, 0x00);
		if (frame.length != 3 || frame[0] != 0x50)
			return REFUSED;
		write(frame[1] & 0xFF, frame[2] & 0xFF);
		return bytes(0x90, 0x00);
	}

	private int read(int address) {
		if (address == 0x41 && started >= 0) {
			int step = (int) ((System.currentTimeMillis() - started) / 300);
			if (step < pressures.length)
				return pressures[step];
			shown = result;
			return 0xAA;
		}
		if (address < 0x50 || address > 0x59)
			return reg[address];
		int[] r = shown == null ? new int[8] : shown;
		return new int[] { 0x2D, r[0], r[1], r[5], r[2], r[6], 0x41, r[7], r[3] == 0 ? 0x4B : 0x4C, r[4] }[address - 0x50];
	}

	private void write(int address, int value) {
		reg[address] = value;
		if (address != 0x62)
			return;
		switch (value) {
		case 0x32:
			started = System.currentTimeMillis();
			shown = null;
			break;
		case 0x31:
			started = -1;
			reg[0x41] = 0;
			break;
		case 0xCC:
			user = reg[0x5B];
			shown = new int[] { memory.get(user).size(), 0, memory.size(), 0, 0, 0, 0, 0 };
			break;
		case 0xDD:
			List<int[]> records = memory.get(user);
			shown = reg[0x5B] < records.size() ? records.get(reg[0x5B]) : null;
			break;
		case 0xEE:
			for (List<int[]> m : memory)
				m.clear();
			break;
		}
	}
}
