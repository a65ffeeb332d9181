/*
 * Base history page: its constructor keeps the activity in a static field, and the data,
 * list-click and service-message hooks have empty bodies here.
 */
package evvavik.ui.history;

import android.app.ListActivity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;

import java.util.Vector;

import evvavik.pub.DataBank;

public class HistoryPage {
	static ListActivity context;
	static Vector<DataBank> resultData;
	static SQLiteDatabase db;

	public HistoryPage(ListActivity context) {
		// The field is static, so each new page replaces the activity that every HistoryPage
		// instance sees.
		HistoryPage.context = context;
	}

	public void initData() {

	}

	public void onListItemClick(ListView l, View v, int position, long id) {

	}

	/**
	 * The service callbacks do nothing unless the product's history page handles its device.
	 */
	public void handsetDetectFunction(Messenger mServiceMessenger, Message msg) {

	}

	public void dataEncoderFunction(Messenger mServiceMessenger, Message msg) throws RemoteException {

	}

	public void busIdelFunction(Messenger mServiceMessenger, Message msg) throws RemoteException {

	}
}
