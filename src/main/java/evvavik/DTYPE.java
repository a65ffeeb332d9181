/*
 * Twelve constants with positional ordinals, DATA_0 at 0 through HEARTBEAT at 11.
 */
package evvavik;

public enum DTYPE {
	DATA_0,        // 0
	DATA_1, // 1
	DATA_2,
	DATA_3,   // 3
	MONTH,
	DAY,
	HOUR,
	MIN,
	ERROR,
	DATA,
	CHECKSUM,
	HEARTBEAT
}
