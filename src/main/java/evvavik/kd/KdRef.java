/*
 * Holds the KD constants and shared settings: temperature limits in tenths of a degree for both
 * scales, preference and database key strings, a measuring-mode enum and one drawable per mode.
 */
package evvavik.kd;

import evvavik.ou7401an.R;

public class KdRef {

	/**
	 * Celsius limits run 322 to 433, and the Fahrenheit ones, 899 to 1099, are their conversions.
	 */
	public static final int MAX_TEMP_C = 433;

	static final int ALARM_TEMP_C = 375;

	public static final String FAVER_ALARM = "faver_alarm";
	
	public static final int MIN_TEMP_C = 322;
	
	public static final String FAVER_ALARM_F = "faver_alarm_f";
	
	public static final int MAX_TEMP_F = 1099;
	
	public static final int MIN_TEMP_F = 899;

	static final int DEFAULT_RSET_TIME = 5;

	static final int MAX_RSET_TIME = 12;

	public static final String INFO = "ipd";

	public static final String SAVETRMPER_F = "kd122_save_temper_f";
	
	public static final String SAVETRMPER = "kd122_save_temper";

	public static final String VIEWMODE = "temper_view_mode";

	public static final String Fahrenheit = "diastonic";

	public static final String Temperture = "systonic";

	/**
	 * These are mutable statics shared across the process, unlike the constants around them.
	 */
	public static int SelectMode = 0;
	
	public static int Offset_c = 0;
	
	public static int Offset_f = 0;

	public static final String DATA_DB = "kd_result_data_db_";

	public enum MODE {
		OBJECT, EAR, ORAL, RECTAL, WATER, NIPPLE, ROOM, ANIMMAL, FOREHEAD, BASAL
	};

	/**
	 * Ten entries, matching the ten MODE constants by position.
	 */
	public static final int itemResid[] = {
		R.drawable.main_kd122, R.drawable.main_kd122,
		R.drawable.main_kd122, R.drawable.main_kd122,
		R.drawable.main_kd122, R.drawable.main_kd122,
		R.drawable.main_ambient, R.drawable.main_kd_2112, R.drawable.main_kd_2112, R.drawable.main_kd_2160
	};
}
