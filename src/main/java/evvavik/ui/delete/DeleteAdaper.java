package evvavik.ui.delete;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.Vector;

import evvavik.pub.DataBank;

/**
 * Base of the delete pages' list adapters. DeleteTask reads the rows of the shown list through
 * data, so the row at a list position is the one whose id it deletes.
 */
public abstract class DeleteAdaper extends BaseAdapter {

	protected Vector<DataBank> data;

	public DeleteAdaper(Context context, Vector<DataBank> data) {
		this.data = data;
	}
}
