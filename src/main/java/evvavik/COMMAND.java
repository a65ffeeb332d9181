/*
 * Nineteen command constants whose ordinals run 0 to 18 in declaration order, as the trailing
 * comments record.
 */
package evvavik;

public enum COMMAND {
	START,        // 0
	STOP, // 1
	CLOCK,
	ALARM,   // 3
	LINK, // 4 
	MEM_DEL_All, //5
	CUR_USER, ///6
	MEM_READ, ///7
	MEM_DONE, ///8
	USER_DATA,//9
	GET_ID,//////10
	VALIDATION, ////11
	SET_CODE,  //////12
	SET_ACPC, //////13
	GET_DEVICE_INFO, //////14
	MOMI_READ, //////15
    MOMI_TIME_UNIT, //////16
	MOMI_DATE, //////17
	KI_START //////18
	
	
}
