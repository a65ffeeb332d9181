package evvavik.com.wheel;

import android.content.Context;

/**
 * Wheel adapter listing the items of an array by their toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	private T items[];

	public ArrayWheelAdapter(Context context, T items[]) {
		super(context, 0, 0);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index].toString();
	}
}
