/*
 * Shared settings for the KI temperature feature: the measurement modes, the database name prefix,
 * the column keys used by KiFunc.saveResult, and the temperature limits in tenths of a degree.
 */
package evvavik.ki;

import evvavik.ou7401an.R;

public class KiRef {
    public static enum MODE {
        FOREHEAD,
        OBJECT,
    };


    public static final int itemResid[] = { R.drawable.view_forhead, R.drawable.view_home, };
    public static final String DATA_DB = "ki_result_data_db_";


    static final int ALARM_TEMP_C = 375;


    static final int MAX_RSET_TIME = 12;
    static final int DEFAULT_RSET_TIME = 5;

    public static final String INFO = "ipd";
    public static final String Temperture = "systonic";
    public static final String Fahrenheit = "diastonic";
    public static final String SAVETRMPER = "ki_save_temper";
    public static final String SAVETRMPER_F ="ki_save_temper_f";

    /**
     * KiFunc accepts forehead readings from 322 to 433 inclusive, after Offset_c is added.
     */
    public static final int MAX_TEMP_C = 433;
    public static final int MIN_TEMP_C = 322;
    public static final int MAX_TEMP_F = 1099;
    public static final int MIN_TEMP_F = 899;

    /**
     * Ordinal into MODE, so 0 is FOREHEAD and 1 is OBJECT.
     */
    public static int SelectMode = 0;
    /**
     * Added to each raw forehead reading in KiFunc before the range check.
     */
    public static int Offset_c = 0;
    public static int Offset_f = 0;

    public static final String VIEWMODE = "temper_view_mode";

}
