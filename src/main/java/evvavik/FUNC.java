/*
 * Eleven constants: six MAIN_FUNCTION values at ordinals 0 to 5, then five SUB_FUNCTION values at
 * 6 to 10.
 */
package evvavik;

public enum FUNC {
	MAIN_FUNCTION_0,        // 0
	MAIN_FUNCTION_1, // 1
	MAIN_FUNCTION_2,  // 2
	MAIN_FUNCTION_3, // 3
	MAIN_FUNCTION_4,   // 4
	MAIN_FUNCTION_5,
	SUB_FUNCTION_0,
	SUB_FUNCTION_1,
	SUB_FUNCTION_2,
	SUB_FUNCTION_3,
	SUB_FUNCTION_4

}
