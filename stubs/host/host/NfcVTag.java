// Stand-in for an NFC-V device (KP, KD, KG, KL): its ISO 15693 EEPROM of 4-byte blocks, filled by the test, and its MCU.
package host;

import java.util.Arrays;

import KJ.kjscramble;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

/**
 * Answers the frames the app sends: Get System Info, read and write single block with 2-byte
 * addresses, and the EEPROM's custom commands (configuration byte, energy harvesting). A KP starts
 * a measurement when START (0x32) is written to block 25: the pressure rises in block 20, then the
 * result goes to block 19 and 0xAA to block 20 byte 1; STOP (0x31) puts it back at rest (0x55). A
 * lock carries out a command written four times to block 26: a plain one at once, echoed in byte 2;
 * 0x0A the scrambled one in blocks 21-25, checked against its owner and password, answered in
 * block 18 byte 2 (0x80 done, 0x04 another phone, 0x02 password, 0x01 other).
 */
public class NfcVTag {
	static final int BLOCKS = 2048;
	private static NfcVTag front;

	private final byte[] uid = {0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x02, (byte) 0xE0};
	private final byte[] mem = new byte[BLOCKS * 4];
	private int cfg, eh;
	private byte[] result;
	private long millis, started = -1;
	private boolean lock;
	private byte[] password;
	/** The last key command the lock carried out, or -1. */
	public int executed = -1;

	/** Puts bytes into memory from the start of block b on. */
	public NfcVTag block(int b, int... bytes) {
		for (int i = 0; i < bytes.length; i++)
			mem[b * 4 + i] = (byte) bytes[i];
		return this;
	}

	public int at(int b, int i) {
		return mem[b * 4 + i] & 0xFF;
	}

	/** A KP: when started, the cuff pressure rises for millis, then block 19 gets the result. */
	public NfcVTag measures(long millis, int... block19) {
		this.millis = millis;
		result = new byte[4];
		for (int i = 0; i < 4; i++)
			result[i] = (byte) block19[i];
		return this;
	}

	/** A lock: its owner's phone in blocks 48-49, set with the password by INITIALIZE. */
	public NfcVTag lock() {
		lock = true;
		return this;
	}

	/** Holds the tag in front of the phone. */
	public boolean present() {
		Bundle extras = new Bundle();
		extras.putByte(NfcV.EXTRA_RESP_FLAGS, (byte) 0);
		extras.putByte(NfcV.EXTRA_DSFID, (byte) 0);
		front = this;
		return Phone.present(Tag.createMockTag(uid, new int[]{TagTechnology.NFC_V}, new Bundle[]{extras}, 0));
	}

	/** Takes the tag away from the phone. */
	public static void leave() {
		front = null;
	}

	static NfcVTag of(Tag tag) {
		return front != null && Arrays.equals(front.uid, tag.getId()) ? front : null;
	}

	synchronized byte[] answer(byte[] f) {
		try {
			Thread.sleep(5); // an exchange over the air
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		int cmd = f[1] & 0xFF;
		int block = f.length >= 4 ? (f[2] & 0xFF) | (f[3] & 0xFF) << 8 : -1;
		if (f[0] == 0x0A && cmd == 0x2B) {
			byte[] a = {0, 0x0F, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) (BLOCKS - 1), (BLOCKS - 1) >> 8, 3, 0x5E};
			System.arraycopy(uid, 0, a, 2, 8);
			return a;
		}
		if (f[0] == 0x0A && cmd == 0x20 && block < BLOCKS) {
			if (block == 20 && started >= 0)
				measure();
			return new byte[]{0, mem[block * 4], mem[block * 4 + 1], mem[block * 4 + 2], mem[block * 4 + 3]};
		}
		if (f[0] == 0x0A && cmd == 0x21 && block < BLOCKS && f.length == 8) {
			System.arraycopy(f, 4, mem, block * 4, 4);
			written(block);
			return new byte[]{0};
		}
		if (f[0] == 0x02 && f[2] == 0x02 && (cmd == 0xA0 || cmd == 0xA2 || cmd == 0xA3 || cmd == 0xA4)) {
			if (cmd == 0xA4)
				cfg = f[3];
			if (cmd == 0xA2)
				eh = f[3];
			return new byte[]{0, (byte) (cmd == 0xA3 ? eh : cfg)};
		}
		return new byte[]{1, 0x01};
	}

	private void measure() {
		long t = System.currentTimeMillis() - started;
		int p = (int) Math.min(200, 200 * t / millis);
		block(20, p, p >> 8, 0, 0);
		if (t >= millis) {
			System.arraycopy(result, 0, mem, 19 * 4, 4);
			block(20, 0, 0xAA, 0, 0);
			started = -1;
		}
	}

	private void written(int block) {
		int c = at(block, 0);
		if (block == 25 && result != null) {
			started = c == 0x32 ? System.currentTimeMillis() : -1;
			if (c == 0x31)
				block(20, 0, 0x55); // at rest
		}
		if (block != 26 || !lock || c == 0 || at(26, 1) != c || at(26, 2) != c || at(26, 3) != c)
			return;
		if (c != 0x0A) {
			// the command in plain: echoed in both nibbles once done
			block(26, c, c, c << 4 | c, c);
			executed = c;
			return;
		}
		// a scrambled command in blocks 21-25 (SN, password, 0000, the phone's id + command, seed),
		// undone by the same scramble: the stand-in scrambler is an XOR
		short[] in = new short[16];
		for (int i = 0; i < 16; i++)
			in[i] = (short) (mem[21 * 4 + i] & 0xFF);
		byte[] plain = kjscramble.CmdScramble(in, at(25, 0));
		int command = plain[15] & 0x0F;
		plain[15] &= (byte) 0xF0;
		boolean known = (at(18, 0) & 0x80) != 0;
		byte[] spid = Arrays.copyOfRange(plain, 8, 16);
		int err;
		if (!known && command == 2) {
			System.arraycopy(spid, 0, mem, 48 * 4, 8);
			password = Arrays.copyOfRange(plain, 4, 6);
			mem[18 * 4] = (byte) 0x80;
			err = 0x80;
		} else if (!known)
			err = 0x01;
		else if (!Arrays.equals(spid, Arrays.copyOfRange(mem, 48 * 4, 48 * 4 + 8)))
			err = 0x04;
		else if (!Arrays.equals(password, Arrays.copyOfRange(plain, 4, 6)))
			err = 0x02;
		else
			err = 0x80;
		if (err == 0x80)
			executed = command;
		mem[18 * 4 + 2] = (byte) err;
		mem[26 * 4 + 2] = 0;
	}
}
