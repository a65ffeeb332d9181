/*
 * SQLite helper for a per-user database holding one resultdata table, with date parts, systonic,
 * diastonic, heartrate, ipd and a datetime column. saveDb and editDb each open a helper for the
 * file named by the caller's prefix plus the stored userid, write once and close it.
 * getDateTimeFormat converts strings from dbFmt into another pattern.
 */
package evvavik.ou7401an;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DBConnection extends SQLiteOpenHelper {

	private final static int DATABASE_VER = 1;

	private Context context;
	private String DB_NAME;

	public static String dbFmt = "yyyy-MM-dd HH:mm";
	static boolean exit = false;

	public DBConnection(Context context, String name,
						SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
		this.DB_NAME = name;
	}

	public DBConnection(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public DBConnection(Context context, String name) {
		this(context, name, DATABASE_VER);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("SQLite onCreate");
		String DATABASE_CREATE_TABLE = "create table resultdata (id INTEGER PRIMARY KEY,"
				+ "year int,"
				+ "month int,"
				+ "day int,"
				+ "hour int,"
				+ "minute int,"
				+ "second int,"
				+ "systonic int,"
				+ "diastonic int,"
				+ "heartrate int,"
				+ "ipd int,"
				+ "mydatetime datetime);";

		db.execSQL(DATABASE_CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("SQLite onUpgrade");

		// Any version increase deletes the whole database file by name instead of migrating it, so
		// stored rows are lost.
		if (newVersion > oldVersion) {
			context.deleteDatabase(DB_NAME);
		}
	}

	public static String getDateTimeFormat(String dateTime, String newFmt) {
		SimpleDateFormat fmt = new SimpleDateFormat(dbFmt, Locale.US);

		try {
			// Parsing uses dbFmt in Locale.US; applyPattern then reuses the same formatter for
			// output, so an input in dbFmt converted with "MM/dd" keeps only month and day.
			Date date = fmt.parse(dateTime);
			fmt.applyPattern(newFmt);
			dateTime = fmt.format(date);
		} catch (ParseException e) {
			// On a parse failure the input string is returned unchanged.
			e.printStackTrace();
		}

		return dateTime;
	}

    public static long saveDb(Context context, ContentValues result, String DATA_DB) {
        // The file name is the prefix plus the userid from preferences, defaulting to 0, so prefix
        // "data" with user 3 opens "data3".
        DBConnection dbCreater = new DBConnection(
                context, DATA_DB + SharedPrefsUtil.getValue(context, "userid", 0));
        SQLiteDatabase db = dbCreater.getWritableDatabase();
        // insert returns the new row id, or -1 if the insert fails.
        long id = db.insert("resultdata", null, result);
        db.close();
        return id;
    }

    public static void editDb(Context context, ContentValues result, String DATA_DB, long mRowId) {
        DBConnection dbCreater = new DBConnection(
                context, DATA_DB + SharedPrefsUtil.getValue(context, "userid", 0));
        SQLiteDatabase db = dbCreater.getWritableDatabase();
        String myWhereClause = "id=?";
        String[] myWhereArgs = new String[] { "" + mRowId };
        // Rows are matched on the primary key; the affected-row count is not returned, so an id
        // with no row changes nothing without a signal.
        db.update("resultdata", result, myWhereClause, myWhereArgs);
        db.close();
    }
}
