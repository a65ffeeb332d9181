/*
 * Base for the delete-list pages. It holds the ListActivity and the result fields shared by its
 * subclasses, and leaves initData and onListItemClick empty for them to fill in.
 */
package evvavik.ui.delete;

import android.app.ListActivity;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import java.util.Vector;

import evvavik.ou7401an.DBConnection;
import evvavik.pub.DataBank;

public class DeletePage implements DeleteInterface {
	/**
	 * This field is static, so constructing any page replaces the context that every page uses.
	 */
	static ListActivity context;
	static Vector<DataBank> resultData;
	static DBConnection dbCreater;
	static SQLiteDatabase db;

	public DeletePage(ListActivity context) {
		DeletePage.context = context;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

	}

	@Override
	public void initData() {

	}

}
