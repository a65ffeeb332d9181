/*
 * Contract for a transfer page: fill a list activity with rows, react to row clicks, and draw onto
 * a canvas.
 */
package evvavik.ui.transfer;

import android.app.ListActivity;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

public interface TransferInterface {
   public void initData(ListActivity act,float scale);
   public void onListItemClick(ListView l, View v, int position, long id);
   public void doDraw(Canvas canvas);
}
