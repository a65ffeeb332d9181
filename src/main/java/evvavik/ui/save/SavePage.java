/*
 * Base save page whose callbacks do nothing. All of its state is static, so every instance and
 * subclass shares the row data, the date fields and the activity passed to the most recent
 * constructor. The Date is created once, when the class is initialized.
 */
package evvavik.ui.save;

import android.app.ListActivity;
import android.view.View;
import android.widget.ListView;

import java.util.Date;
import java.util.Vector;

import evvavik.com.frame.SaveDataBase;

public class SavePage implements SaveInterface {

	static Vector<SaveDataBase> languageData;
	static ListActivity context;
	static int[] recDate = new int[6];
	static Date date = new Date();

	public SavePage(ListActivity context) {
		SavePage.context = context;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	@Override
	public void initData(float d) {
	}

}
