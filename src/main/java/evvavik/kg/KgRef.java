/*
 * Holds constants for this package: limits for a reset time, a default maximum user count, small
 * integer flag values and string keys.
 */
package evvavik.kg;

public class KgRef 
{
	static final int MAX_RSET_TIME=15;  
	public final static int DEFAULT_RSET_TIME = 2;
	public final static int DEFAULT_MAX_USER = 9;
	public static final int isEmail_send = 2;
	public static final int isSMS_send   = 4;
	static final int isBettary_Low = 2;
	public static final String INFO = "ipd";
	public static final String DATA_DB = "kg_result_data_db_";
	public static final String AC_PC = "heartrate";
	public static final String MG_DL = "systonic";
	public static final String MMOL_L = "diastonic";
}
