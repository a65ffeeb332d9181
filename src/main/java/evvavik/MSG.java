/*
 * Seven message kinds, REG at ordinal 0 through NETWORK at 6.
 */
package evvavik;

public enum MSG {
	REG,        // 0
	DETECT, // 1
	ECODER,  // 2
	VOICE, // 3
	TIMER,   // 4
	AUDIO,
	NETWORK
}
