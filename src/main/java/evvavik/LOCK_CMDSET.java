/*
 * Eight lock command constants, RECEVER_0 at ordinal 0 through ENU1SETTING at 7.
 */
package evvavik;

public enum LOCK_CMDSET{
	
	  RECEVER_0,        // 0
	  RECEVER_1, // 1
	  INITIALIZE,
	  CHANG_PASSWORD, // 3 
	  OPEN, // 4
	  CLOSE,
	  ENU2SETTING,
	  ENU1SETTING // 7
	  
	 
}
