// Stand-in for a KP, KG or KI device on the headset jack: it hears the commands the app plays
// (the R.array *Cmd tables as pulse trains) and answers with the tone frames the app decodes.
package host;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import android.content.Context;
import android.media.AudioManager;
import evvavik.BLOOD_STATUS;
import evvavik.DTYPE;
import evvavik.PID;
import evvavik.ou7401an.R;

public class JackDevice implements ShadowAudioRecord.AudioRecordSource {
	/** Half-cycles of the tones, in samples at 44.1 kHz: a symbol n is n slow ones and two fast ones. */
	private static final int SLOW = 39, FAST = 19;
	private static JackDevice plugged;

	public final PID pid;
	/** KP: the number of users, the current user and each user's records {sys, dia, pulse, ipd, month, day, hour, min}. */
	public int users = 1, user;
	public final Map<Integer, List<int[]>> memory = new HashMap<Integer, List<int[]>>();
	/** KP measurement: the cuff pressures, then {sys, dia, pulse, ipd} or {error code}. */
	public int[] pressures = {}, result = {};
	/** KG: the strip code and AC/PC (0 AC, 1 PC). */
	public int code = 800, acpc;
	/** KI: object and forehead temperatures in tenths of a degree C. */
	public int object, forehead;
	/** The values last heard per command table, e.g. "AlarmCmd". */
	public final Map<String, int[]> heard = new HashMap<String, int[]>();
	private final ArrayDeque<Short> talk = new ArrayDeque<Short>();
	private short level = Short.MAX_VALUE;

	private JackDevice(PID pid) {
		this.pid = pid;
	}

	/** Plugs a device into the headset jack: the headset shows as on and the microphone hears the device. */
	public static JackDevice plug(PID pid) {
		plugged = new JackDevice(pid);
		ShadowAudioRecord.setSource(plugged);
		headset(true);
		return plugged;
	}

	public void unplug() {
		plugged = null;
		headset(false);
	}

	private static void headset(boolean on) {
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(on);
	}

	/** The microphone: the device's tones, then silence, at the pace of the sample rate. */
	@Override
	public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
		try {
			Thread.sleep(size * 1000L / 44100);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		synchronized (talk) {
			for (int i = 0; i < size; i++)
				buf[offset + i] = talk.isEmpty() ? 0 : talk.poll();
		}
		return size;
	}

	/** The earphone: one buffer the app plays, the command repeated in it. */
	static void hear(short[] s, int offset, int size) {
		JackDevice d = plugged;
		List<Integer> v = values(s, offset, size);
		if (d == null || v.isEmpty())
			return;
		for (Field f : R.array.class.getFields()) {
			if (!f.getName().endsWith("Cmd"))
				continue;
			int[] table = RuntimeEnvironment.getApplication().getResources().getIntArray(id(f));
			if (table[0] == v.get(0) && v.size() >= table.length) {
				int[] cmd = new int[table.length];
				for (int i = 0; i < cmd.length; i++)
					cmd[i] = v.get(i);
				d.answer(f.getName(), cmd);
				return;
			}
		}
	}

	private static int id(Field f) {
		try {
			return f.getInt(null);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The values in the pulse trains: per value a long cycle, a 36-sample mark, then tens and units as digit+1 short pulses. */
	static List<Integer> values(short[] s, int offset, int size) {
		List<Integer> out = new ArrayList<Integer>();
		int state = 0, pulses = 0, tens = 0;
		for (int i = offset, end = offset + size; i < end;) {
			int j = i;
			while (j < end && s[j] == s[i])
				j++;
			int len = j - i;
			boolean high = s[i] > 0;
			i = j;
			if (!high)
				continue;
			if (len >= 80) {
				state = 1;
			} else if (len >= 28) {
				state = state == 1 ? 2 : 0;
				pulses = 0;
			} else if (len < 14) {
				pulses++;
			} else if (state == 2) {
				tens = pulses - 1;
				pulses = 0;
				state = 3;
			} else if (state == 3) {
				out.add(tens * 10 + pulses - 1);
				state = 0;
			}
		}
		return out;
	}

	private void answer(String name, int[] cmd) {
		synchronized (talk) {
			heard.put(name, cmd);
			if (name.equals("StopCmd")) {
				talk.clear();
				say(DTYPE.DATA_0, 0);
				return;
			}
			if (!talk.isEmpty())
				return; // still talking: the device does not listen
			// slot 2 names a user, or for MemRead a record of the user chosen by GetId
			List<int[]> records = memory.get(name.equals("MemReadCmd") ? user : cmd[2]);
			switch (name) {
			case "LinkCmd":
				if (pid == PID.KP)
					say(DTYPE.DATA_0, 0);
				break;
			case "UserDataCmd":
				frame(pid == PID.KG ? code - 800 : users, records == null ? 0 : records.size(), pid.ordinal(), 0);
				break;
			case "CurUserCmd":
				say(DTYPE.DATA, user);
				break;
			case "GetIdCmd":
				user = cmd[2];
				say(DTYPE.DATA, user);
				break;
			case "MemReadCmd":
				if (records != null && cmd[2] < records.size())
					frame(records.get(cmd[2]));
				break;
			case "StartCmd":
			case "ValidationCmd":
				for (int p : pressures) {
					say(DTYPE.DATA_0, p);
					for (int i = 0; i < 44100 / 8; i++)
						talk.add((short) 0);
				}
				if (result.length == 1)
					say(DTYPE.ERROR, result[0]);
				else if (result.length == 4)
					frame(result);
				break;
			case "CodeCmd":
				code = 800 + cmd[2] * 100 + cmd[3] * 10 + cmd[4];
				break;
			case "AcPcCmd":
				acpc = cmd[2];
				break;
			case "KIStartCmd":
				for (int i = 0; i < 2; i++) {
					say(DTYPE.DATA_1, object);
					say(DTYPE.DATA_2, forehead);
				}
				break;
			}
		}
	}

	/** KG: a strip put in; the meter waits for blood. */
	public void strip() {
		say(DTYPE.DATA_0, BLOOD_STATUS.WAIT.ordinal());
	}

	/** KG: blood on the strip; the meter measures and gives the glucose in mg/dL with its AC/PC, or an error ER1..ER9. */
	public void blood(int mgdl, BLOOD_STATUS error) {
		synchronized (talk) {
			say(DTYPE.DATA_0, BLOOD_STATUS.START.ordinal());
			if (error != null)
				say(DTYPE.DATA_0, error.ordinal());
			else
				frame(mgdl, acpc, 0, 0);
		}
	}

	/** Fields DATA_1, DATA_2, DATA_3, ERROR, then MONTH, DAY, HOUR, MIN if given, and the checksum over them. */
	private void frame(int... v) {
		DTYPE[] order = { DTYPE.DATA_1, DTYPE.DATA_2, DTYPE.DATA_3, DTYPE.ERROR, DTYPE.MONTH, DTYPE.DAY, DTYPE.HOUR,
				DTYPE.MIN };
		int sum = 0;
		for (int i = 0; i < v.length; i++) {
			say(order[i], v[i]);
			sum += v[i];
		}
		say(DTYPE.CHECKSUM, (256 - (sum & 0xff)) & 0xff);
	}

	/** One frame: start, type, three digits, end. */
	private void say(DTYPE type, int value) {
		sound(5, 6 + type.ordinal(), 6 + value / 100, 6 + value / 10 % 10, 6 + value % 10, 6);
	}

	/** Tone symbols, each n slow half-cycles and two fast ones, between fast lead-in and lead-out half-cycles. */
	public void sound(int... symbols) {
		synchronized (talk) {
			half(FAST, 2);
			for (int n : symbols) {
				half(SLOW, n);
				half(FAST, 2);
			}
			half(FAST, 2);
		}
	}

	private void half(int len, int count) {
		for (int c = 0; c < count; c++) {
			level = (short) -level;
			for (int i = 0; i < len; i++)
				talk.add(level);
		}
	}
}
