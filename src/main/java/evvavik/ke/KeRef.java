/*
 * Holds the KE constants and shared settings: temperature limits in tenths of a degree, preference
 * and database key strings, a measuring-mode enum and one drawable per mode.
 */
package evvavik.ke;

import evvavik.ou7401an.R;

public class KeRef {
	

	/**
	 * Celsius limits run 0 to 1000 and Fahrenheit 0 to 2000; unlike the KD limits, these are not
	 * conversions of each other.
	 */
	public static final int MAX_TEMP_C = 1000;

	static final int ALARM_TEMP_C = 375;

	public static final String FAVER_ALARM = "faver_alarm";
	
	public static final int MIN_TEMP_C = 0;
	
	public static final String FAVER_ALARM_F = "faver_alarm_f";
	
	public static final int MAX_TEMP_F = 2000;
	
	public static final int MIN_TEMP_F = 0;

	static final int DEFAULT_RSET_TIME = 5;

	static final int MAX_RSET_TIME = 12;

	public static final String INFO = "ipd";

	public static final String SAVETRMPER_F = "ke_save_temper_f";
	
	public static final String SAVETRMPER = "ke_save_temper";

	public static final String VIEWMODE = "temper_view_mode";

	public static final String Fahrenheit = "diastonic";

	public static final String Temperture = "systonic";

	/**
	 * These are mutable statics shared across the process, unlike the constants around them.
	 */
	public static int SelectMode = 0;
	
	public static int Offset_c = 0;
	
	public static int Offset_f = 0;

	public static final String DATA_DB = "ke_result_data_db_";

	public enum MODE {
		OBJECT, EAR, ORAL, RECTAL, WATER, NIPPLE, ROOM, ANIMMAL
	};

	/**
	 * Eight entries, matching the eight MODE constants by position.
	 */
	public static final int itemResid[] = {
		R.drawable.view_home, R.drawable.view_ear,
		R.drawable.view_home, R.drawable.view_ear,
		R.drawable.function_empty, R.drawable.function_empty,
		R.drawable.function_empty, R.drawable.function_empty
	};
}
