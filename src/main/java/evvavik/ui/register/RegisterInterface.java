/*
 * Contract for a list screen: initData binds to a ListActivity, doDraw paints a Canvas, and
 * onListItemClick handles row taps.
 */
package evvavik.ui.register;

import android.app.ListActivity;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

public interface RegisterInterface {
	public void initData(ListActivity activity);
	
	public void doDraw(Canvas canvas);
	
	public void onListItemClick(ListView l, View v, int position, long id) ;
}
