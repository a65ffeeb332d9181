package evvavik.com.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * 
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     * 
     * @param observer
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via registerDataSetObserver.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Get a View that displays an empty wheel item placed on the border of
     * wheel.
     */
    View getEmptyItem(View convertView, ViewGroup parent);
}
