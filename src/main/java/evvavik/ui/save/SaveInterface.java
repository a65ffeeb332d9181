/*
 * Two callbacks each save page answers: list clicks and data setup.
 */
package evvavik.ui.save;

import android.view.View;
import android.widget.ListView;

public interface SaveInterface {

	public void onListItemClick(ListView l, View v, int position, long id);

	public void initData(float d);
}
