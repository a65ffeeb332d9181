/*
 * Twelve status constants; ordinals follow declaration order, so ER6 has ordinal 8.
 */
package evvavik;

public enum BLOOD_STATUS {
	  ACK,
	  START,        // 1
	  WAIT, // 2
	  ER1,
	  ER2,
	  ER3,
	  ER4,
	  ER5,
	  ER6, // 8
	  ER7,
	  ER8,  // 10
	  ER9
}
