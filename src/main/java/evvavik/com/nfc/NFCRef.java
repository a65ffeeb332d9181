/*
 * Collects shared constants: temperature limits stored as tenths of a degree, the monitoring area
 * size, reset times, storage key strings, measurement modes and their list icons.
 */
package evvavik.com.nfc;

import evvavik.ou7401an.R;

public class NFCRef {
	static final int MAX_TEMP_C = 433; 	//43.3 * 10  最大可量測攝氏溫度
	static final int MAX_TEMP_F = 1099; //109.9 * 10  最大可量測華氏溫度	

	/**
	 * Alarm threshold of 37.5 °C, in the same tenth-degree units as the limits.
	 */
	static final int ALARM_TEMP_C = 375; //37.5 * 10
	
	//華氏 與 攝氏最小溫度
	static final int MIN_TEMP_F = 899;  //89.9 * 10
	static final int MIN_TEMP_C = 322;  //32.2 * 10

	static final int ICON_MONI_W = 363; //監測面積 寬
	static final int ICON_MONI_H = 467; //監測面積 高
	
	static final int DEFAULT_RSET_TIME = 5;
	static final int MAX_RSET_TIME = 12;
	
	public static final String DATA_DB = "ki_result_data_db_";
	static final String SAVETRMPER = "ki_save_temper";
	static final String SAVETRMPER_F = "ki_save_temper_f";
	public static final String Temperture = "systonic";
	public static final String Fahrenheit = "diastonic";
	public static final String Device = "ipd";
	
	/**
	 * Public, static and mutable, so every class reading it sees the last value written.
	 */
	public static int SelectMode = 0;    // 最近一次選取模式

	public enum MODE {ORAL, LADY, RECTAL , BATH};		
	public static final int[] itemResid = {R.drawable.view_list_oral, R.drawable.momi, R.drawable.view_list_rectal};
}
