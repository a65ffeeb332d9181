/*
 * Supplies wheel items that each show an image resource from an int array and, when a names array
 * was given, a matching text label. getItem lets the superclass build or reuse the row view from
 * the layout picked by the constructor, then fills the image and the optional text by index. The
 * item count comes from the image array alone.
 */
package evvavik.com.wheel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import evvavik.ou7401an.R;

/**
 * The simple Array wheel adapter
 */
public class ProductAdapter extends AbstractWheelTextAdapter {

    // Mobile product image resources list
    private int flags[];

    // Mobile product names list
    private String countries[] = null;
    

    /**
     * Constructor
     */
    public ProductAdapter(Context context) {
        super(context, R.layout.country_layout, 0);

    }

     /**
      * Image-only layout; countries stays null, so getItem skips the text label.
      */
     public ProductAdapter(Context context, int[] name) {
        super(context, R.layout.country_layout, 0);
       flags = name;

    }

    /**
     * Image-and-text layout. Both arrays are read at the same index, so the names array must be at
     * least as long as the image array.
     */
    public ProductAdapter(Context context,int[] name1, String[] name) {
        super(context,R.layout.country_layout_1, 0);
        countries = name;
        flags =name1;
    }
    
    

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        ImageView img = (ImageView) view.findViewById(R.id.flag);
         img.setImageResource(flags[index]);
        if(countries!=null) {
            TextView countryName =(TextView) view.findViewById(R.id.textViewCountry);
            countryName.setText(countries[index]);
        }
        return view;
    }
    @Override
    public int getItemsCount() {
        
        // With no image array, as after the one-argument constructor, the wheel has zero items.
        return flags != null ? flags.length : 0;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Reads the names array directly, so it relies on the three-argument constructor having
        // set it.
        return countries[index];
    }
}
