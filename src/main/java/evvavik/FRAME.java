/*
 * Six frame-position constants, START at ordinal 0 through END at 5.
 */
package evvavik;

public enum FRAME {
	START,        // 0
	TYPE, // 1
	DATA_100,  // 2
	DATA_10, // 3
	DATA_1,   // 4
	END
}
