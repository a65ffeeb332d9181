package evvavik.ui.history;

import android.app.ListActivity;

import evvavik.com.mainpage.ProductRef;
import evvavik.ke.KeRef;

/**
 * History of the KE readings: the KD list read from the file KeDelete opens.
 */
public class KeHistory extends KdHistory {

	public KeHistory(ListActivity context) {
		super(context);
	}

	@Override
	String dbName() {
		return "ke_result_data_db_" + KeRef.MODE.values()[KeRef.SelectMode].toString() + ProductRef.userId;
	}

	/**
	 * resultSpeaker itself skips KE values outside the body-temperature range.
	 */
	@Override
	boolean speaks() {
		return true;
	}
}
