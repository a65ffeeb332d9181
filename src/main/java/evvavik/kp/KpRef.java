/*
 * Groups fixed sizes, limits and a name prefix with mutable static fields for user selection,
 * received samples and the latest result; it has no methods, so it only stores values.
 */
package evvavik.kp;

import java.util.ArrayList;

public class KpRef {
    public static final int DEFAULT_RSET_TIME = 2;
    public static final int MAX_RSET_TIME = 10;
    public static final int learnningSize = 3;

    public static final int DEFAULT_MAX_USER = 9;

    public static final String DATA_DB = "result_data_db_";

    public static int bmpDataTatalData = 0;

    public final static int PORT_HG_BG_W = 51;
    public final static int PORT_HG_BG_H = 542;

    public final static int LAND_HG_BG_W = 54;
    public final static int LAND_HG_BG_H = 404;

    public final static int PORT_MMHG_W = 12;
    public final static int LAND_MMHG_W = 10;

    public final static int GRID_W_H = 30;
    public final static int STOP_BUTTON_W = 122;
    public final static int STOP_BUTTON_H = 122;

    public static int SelectMode = 0;
    public static int be_read_user = 0;
    public static int[] beReadID;
    /**
     * Starts as null, like receviveList below, because this class never allocates it.
     */
    public static int max_user = 0;
    /**
     * Starts as null; nothing in this class creates the list.
     */
    public static ArrayList<Double> receviveList;

    public static int maxDataSize = 0;

    public static int resultSystonic;
    public static int resultDiastonic;
    public static int resultHeartrate;
    public static int resultIPD;
    public static String resultTimeZone;
}
