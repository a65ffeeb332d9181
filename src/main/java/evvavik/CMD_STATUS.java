/*
 * Twenty-seven command states, IDEL through STOP_REC_STARUS, whose ordinals run 0 to 26 in
 * declaration order.
 */
package evvavik;

public enum CMD_STATUS {
	
	  IDEL,        // 0
	  CHECK_LINK, // 1
	  START_BPM, // 2
	  STOP_BPM,
	  RECEVICE_DATA,
	  GET_CURENT_USER,
	  GET_DEVICE_CODE,
	  STOP_DEVICE,
	  SET_ACPC, // 8
	  WAKE_UP,
	  SET_CODE, // 10
	  CKECK_CODE,
	  START_MEASURE,
	  GET_DATA_NUMBER,
	  DUMP_DEVICE_DATA, // 14
	  SET_DATE,
	  SET_TIME,
	  WAKE_DEVICE_SET,
	  READ_CUR_USER_ID, // 18
	  READ_DEVICE_INFO, // 19
      /**
       * Ordinals are positional, so adding or moving a constant above here shifts the numbers
       * noted in the trailing comments.
       */
      SET_READ_USER_DATA_ID, // 20
	  GET_READ_USER_DATA_SUM, //21
	  SET_DEVICE_STOP, // 22
	  READ_MEM_STEP, //23
	  READ_MEM_SKIP, //24
	  START_REC_STARUS, //25
	  STOP_REC_STARUS //26
	 
}
