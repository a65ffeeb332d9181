/*
 * Deletes the result rows ticked in ProductRef.isSelected from the database of the current product
 * type, reporting percent progress to MyDialog. When it ends, it closes the dialog and sets the
 * screen type to HISTORY. It reads ProductRef.resultDataAdpter, so a delete page's initData must
 * have built that adapter first.
 */
package evvavik.ui.delete;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.com.frame.MyDialog;
import evvavik.com.mainpage.ProductRef;
import evvavik.kd.KdRef;
import evvavik.ke.KeRef;
import evvavik.ki.KiRef;
import evvavik.ou7401an.DBConnection;

public class DeleteTask extends AsyncTask<Context, Integer, String> {
	private DBConnection dbCreater;
	private static SQLiteDatabase db;
	private static DeleteAdaper resultDataAdpter;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The adapter is captured on the UI thread before the background work starts, and its row
		// order gives the indexes checked in isSelected.
		resultDataAdpter = (DeleteAdaper) ProductRef.resultDataAdpter;
	}

	@Override
	protected String doInBackground(Context... params) {
		// The database name must match the one the delete page loaded. KD, KI and KE also put the
		// selected mode's name before the user id.
		switch (PID.values()[ProductRef.select_type]) {
		case KP:
			dbCreater = new DBConnection(params[0], "result_data_db_"
					+ ProductRef.userId);
			break;
		case KD:
			dbCreater = new DBConnection(params[0], "kd_result_data_db_"
					+ KdRef.MODE.values()[KdRef.SelectMode].toString()
					+ ProductRef.userId);
			break;
		case KG:
			dbCreater = new DBConnection(params[0], "kg_result_data_db_"
					+ ProductRef.userId);
			break;
		case KI:
			dbCreater = new DBConnection(params[0], "ki_result_data_db_"
					+ KiRef.MODE.values()[KiRef.SelectMode]
							.toString() + ProductRef.userId);
			break;
		case KE:
			dbCreater = new DBConnection(params[0], "ke_result_data_db_"
					+ KeRef.MODE.values()[KeRef.SelectMode]
							.toString() + ProductRef.userId);
			break;
		default:
			break;
		}
		db = dbCreater.getReadableDatabase();
		for (int i = 0; i < resultDataAdpter.getCount(); i++) {
			if (ProductRef.isSelected.get(i))
				db.delete("resultdata", "id ="
						+ resultDataAdpter.data.get(i).getId(), null);
			// Progress counts every row, selected or not. With 4 rows it reports 25, 50, 75 and
			// 100.
			publishProgress((i + 1) * 100 / resultDataAdpter.getCount());
			// The stop flag is checked only after a row is handled, so the current row is deleted
			// before the loop ends.
			if (ProductRef.stopDelete) {
				break;
			}
		}
		db.close();
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		MyDialog.setProgressPercent(values[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		MyDialog.cancel();
		ProductRef.screen_type = SCREEN_TYPE.HISTORY.ordinal();
	}
}
