/*
 * Stores and looks up rows of one SQLite table, resultdata, whose rows carry an integer id and are
 * searched by the ksySN column. Each static helper builds its own helper object on the named
 * database file, runs one insert, update or query, and closes the database before returning, so
 * callers hold no connection between calls. The table is created on first open and dropped and
 * rebuilt when the schema version rises. queryDb also copies the password and the low bit of info
 * from matching rows into static fields of ProductRef.
 */
package evvavik.ou7401an;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import evvavik.com.mainpage.ProductRef;

public class DBConnection4Lock extends SQLiteOpenHelper
{
	/**
	 * Schema version used by the two-argument constructor; a database opened earlier with a lower
	 * version goes through onUpgrade.
	 */
	private static final int DATABASE_VER = 2;
	static boolean exit = false;

	private Context	context;
	private String	DB_NAME;

	public DBConnection4Lock(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
		this.context = context;
		this.DB_NAME = name;
	}

	public DBConnection4Lock(Context context, String name, int version)
	{
		this(context, name, null, version);
	}

	/**
	 * Opens the named file at DATABASE_VER with the default cursor factory; saveDb, editDb and
	 * queryDb all use this constructor.
	 */
	public DBConnection4Lock(Context context, String name)
	{
		this(context, name, DATABASE_VER);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		System.out.println("SQLite onCreate");
		String DATABASE_CREATE_TABLE = "create table resultdata"
				+ " (id INTEGER PRIMARY KEY,keyName TEXT,ksySN TEXT,info int,passWord TEXT);";

		db.execSQL(DATABASE_CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		System.out.println("SQLite onUpgrade");
		// Only a version increase drops and recreates the table. Rows stored under the old version are
		// not carried over.
		if (newVersion > oldVersion)
		{
			db.execSQL("DROP TABLE IF EXISTS resultdata");
			onCreate(db);
		}
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails; an id entry in result is
	 * used instead of the automatic key.
	 */
	public static long saveDb(Context context, ContentValues result, String DATA_DB)
	{
		DBConnection4Lock dbCreater = new DBConnection4Lock(context, DATA_DB);
		SQLiteDatabase db = dbCreater.getWritableDatabase();

		long id = db.insert("resultdata", null, result);

		db.close();
		return id;
	}

	public static void editDb(Context context, ContentValues result, String DATA_DB, long rowId)
	{
		DBConnection4Lock dbCreater = new DBConnection4Lock(context, DATA_DB);
		SQLiteDatabase db = dbCreater.getWritableDatabase();

		String whereClause = "id=?";
		// rowId is bound as text, e.g. 7 becomes "7"; an id that matches no row changes nothing
		// and raises no error.
		String[] whereArgs =
		{ "" + rowId };
		db.update("resultdata", result, whereClause, whereArgs);

		db.close();
	}

	public static boolean queryDb(Context context, ContentValues result, String DATA_DB)
	{
		DBConnection4Lock dbCreater = new DBConnection4Lock(context, DATA_DB);
		SQLiteDatabase db = dbCreater.getWritableDatabase();

		System.out.println("ksySN  " + result.get("ksySN"));
		String str = "ksySN = ?";
		String[] selectionArgs =
		{ String.valueOf(result.get("ksySN")) };
		String columns[] =
		{ "id", "keyName", "passWord", "info" };

		Cursor cursor = null;
		cursor = db.query("resultdata", columns, str, selectionArgs, null, null, null);

		// When several rows share the serial, ProductRef ends up holding the values of the last
		// row the cursor returns.
		while (cursor.moveToNext())
		{
			ProductRef.password = cursor
					.getString(cursor.getColumnIndex("passWord"));
			int info = cursor.getInt(cursor.getColumnIndex("info"));
			// isMenual is true when bit 0 of info is clear, e.g. info 2 gives true and info 3
			// gives false.
			ProductRef.isMenual = (info & 1) == 0 ? true : false;
		}
		// The count is read before the cursor closes; zero rows returns false and leaves
		// ProductRef untouched.
		int count = cursor.getCount();
		cursor.close();
		db.close();

		return count == 0 ? false : true;
	}

}
