package evvavik.ui.delete;

import android.view.View;
import android.widget.ListView;

/**
 * initData lists the rows that can be deleted; onListItemClick toggles a row's selection.
 */
public interface DeleteInterface {

	public void onListItemClick(ListView l, View v, int position, long id);

	public void initData();
}
