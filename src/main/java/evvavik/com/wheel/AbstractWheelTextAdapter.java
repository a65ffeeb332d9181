package evvavik.com.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items show a text. Items come from the layout itemResource, with the text
 * in its view itemTextResource, or in the root when that is a TextView. With itemResource 0 each
 * item is a plain TextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	// Text size (sp) taken by every adapter created after it is set.
	public static int DEFAULT_TEXT_SIZE = 24;

	protected Context context;
	protected int itemResource;
	protected int itemTextResource;
	private int textSize;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
		textSize = DEFAULT_TEXT_SIZE;
	}

	/**
	 * Returns the text of the item at index.
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null) {
			if(itemResource == 0) {
				TextView text = new TextView(context);
				text.setGravity(Gravity.CENTER);
				text.setTextColor(Color.BLACK);
				text.setTextSize(textSize);
				view = text;
			}else
				view = LayoutInflater.from(context).inflate(itemResource, parent, false);
		}
		View text = itemTextResource != 0 ? view.findViewById(itemTextResource) : view;
		// A layout without a text view (text resource 0 and another root) is filled by the subclass.
		if(text instanceof TextView)
			((TextView) text).setText(getItemText(index));
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return convertView != null ? convertView : new View(context);
	}

	// The items never change after the adapter is made, so there is nothing to observe.
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
