/*
 * Shared constants and callbacks for the NFC measurement code: single-byte command and register
 * codes, two-element request templates built from them, two progress callbacks and a status enum.
 * Implementing classes get every field by name. The callbacks are default no-ops, so an
 * implementer overrides only the ones it needs. Some codes share one value, such as NFC_PULSE and
 * MAX_USER_NUMGER (both 0x54), so a value alone does not tell which name was meant.
 */
package evvavik.pub;

public interface NFC_Interface
{
	public static final int NFC_PID 		= 0;
	
	public static final int STOP_CMD  = 0x31;
	public static final int START_CMD = 0x32;
	public static final int ZERO = 0x34;
	public static final int CALIBRATION = 0x33;
	public static final int START_SMART_LOGIC = 0x35;
	public static final int Start_DUAL_WAY = 0x36;
	public static final int GET_RESULT = 0xAA;
	
	
	public static final int NFC_START_STOP	 		= 0x62;
	
	public static final int MAX_USER_NUMGER = 0x54;
	public static final int NFC_PULSE = 0x54;
	public static final int NFC_IPD = 0x58;
	public static final int STREEM_CHECK_L = 0x56;
	public static final int STREEM_CHECK_H = 0x50;
	public static final int WITHOUT_IPD = 0x4b;
	public static final int WITH_IPD = 0x4c;
	public static final int LAST_MEM_END = 0x59;
	public static final int MEM_MAX = 0x52;
	public static final int MEM_BE_SAVE = 0x51;
	public static final int NFC_SYSTOLIC = 0x51;
	public static final int NFC_PRESURE = 0x41;
	public static final int NFC_DIASTOLIC = 0x52;
	public static final int NFC_HOUR = 0x55;
	public static final int NFC_MIN = 0x57;
	public static final int NFC_MONTH = 0x59;
	public static final int NFC_DAY = 0x53;

	public static final int WRITE_BYTE_CMD = 0x50;
	public static final int READ_BYTE_CMD = 0x51;
	public static final int READ_N_BYTES_CMD = 0x53;	
	
	public static final int RSET_DEVICE 			= 0x30;
	
	/**
	 * 0x1ff lies outside the 0–255 byte range. In the templates below it therefore cannot equal a
	 * real data value, and it marks a slot as a read.
	 */
	public static final int READ_MODE = 0x1ff;

	public static final int [] WRITE_BYTE 	= {WRITE_BYTE_CMD, 0, 0}; 	// [3,4,5byte] is for write [0,1,2] 
	public static final int [] READ_BYTE 	= {READ_BYTE_CMD, 0}; 		// [4byte] is for read [0] 
	public static final int [] READ_BYTES 	= {0, 40};
	/**
	 * Most templates below are {code, value} pairs. The second element is READ_MODE for a read, a
	 * command such as START_CMD, or 0, as in SET_USER_ID.
	 */
	public static final int [] NFC_NULL 	= {READ_MODE, READ_MODE};
	public static final int [] READ_NFC_PID = {NFC_PID, READ_MODE};
	public static final int [] RSSET_NFC_PRESURE_DATA = {NFC_PRESURE, 0};
	public static final int [] READ_NFC_PRESURE_DATA = {NFC_PRESURE, READ_MODE};
	public static final int [] READ_NFC_SYSTOLIC_DATA = {NFC_SYSTOLIC, READ_MODE};
	public static final int [] READ_NFC_DIASTOLIC_DATA = {NFC_DIASTOLIC, READ_MODE};
	public static final int [] READ_NFC_PULSE_DATA = {NFC_PULSE, READ_MODE};
	public static final int [] READ_IPD_DATA = {NFC_IPD, READ_MODE};
	public static final int [] START_NFC_BMP = {NFC_START_STOP, START_CMD};
	public static final int [] STOP_NFC_BMP = {NFC_START_STOP, STOP_CMD};
	public static final int [] SET_USER_ID = {0x5b, 0};
	public static final int [] SET_USER_ID_START = {NFC_START_STOP, 0xcc};
	public static final int [] SET_MEM_INDEX = {0x5b, 0};
	public static final int [] SET_MEM_READ_START = {NFC_START_STOP, 0xdd};
	public static final int [] SET_MEM_DEL_ALL = {NFC_START_STOP, 0xee};

	/**
	 * Both overloads have empty bodies, so calling them on an implementer that does not override
	 * them does nothing.
	 */
	default void doProgress(Byte value) {}
	default void doProgress(Byte value, Byte[] data) {}
	/**
	 * Because it is declared inside an interface, the enum is implicitly public and static and is
	 * reached as NFC_Interface.NFC_STATUS.
	 */
	enum NFC_STATUS{IDEL, LOST, FIND_PID, RESET_P_BUFFER ,READ_P_BUFFER, START_MEASRUE, STOP_MEASURE, STOP_WAIT, INIT_SETTING_ALARM,INIT_SETTING_TIME, NFC_WAIT,SET_UID,START_SET_UID,SET_MEM_INDEX,START_READ_MEM,READ_BLOCK,READ_MEMORY,GET_RESULT,POP_RESULT,DEL_ALL_RESULT};
	
}
