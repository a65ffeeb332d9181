// Stands in for the lock maker's closed KJ.kjscramble: a plain LFSR scramble, not the lock's own.
package KJ;

public class kjscramble {

	/**
	 * XORs each of the 16 bytes with the next 8 bits of a 16-bit Galois LFSR seeded with lfsrtimes,
	 * and appends the seed, so the same input and seed always give the same 17 bytes.
	 */
	public static byte[] CmdScramble(short[] data, int lfsrtimes) {
		byte[] out = new byte[17];
		int lfsr = (lfsrtimes & 0xFFFF) ^ 0xACE1;
		for (int i = 0; i < 16; i++) {
			for (int k = 0; k < 8; k++)
				lfsr = (lfsr >> 1) ^ ((lfsr & 1) != 0 ? 0xB400 : 0);
			out[i] = (byte) (data[i] ^ lfsr);
		}
		out[16] = (byte) lfsrtimes;
		return out;
	}
}
