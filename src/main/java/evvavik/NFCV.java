/*
 * Fifteen constants with positional ordinals: seven plain ones at 0 to 6, then KEY_SET_PASSWORD at
 * 7 through KEY_NO_CMD at 14.
 */
package evvavik;

public enum NFCV {
	
	  REAL_DATA_READ,        // 0
	  NO_DATA, // 1
	  GET_DATA,
	  RETRAY,
	  NO_DATA_TO_MAIN,
	  GET_RESULT,
	  NOT_READY,
	  KEY_SET_PASSWORD, // 7
	  KEY_MENUAL_PASSWORD, // 8
	  KEY_SET_FAIL,  /// 9
	  KEY_SET_OK,
	  KEY_SPID_ERR,
	  KEY_OTHER_ERR,
	  KEY_INIT_OK,
	  KEY_NO_CMD
	 
}
