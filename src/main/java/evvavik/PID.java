/*
 * Eight constants, KP at ordinal 0 through NULL at 7; NULL is an ordinary constant, not a null
 * reference.
 */
package evvavik;

public enum PID {
	
	  KP,        // 0
	  KD, // 1
	  KG,
	  KN,
	  KI,
	  KE,
	  KL,
	  NULL
	 
}
