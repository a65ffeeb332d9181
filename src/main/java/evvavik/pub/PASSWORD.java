/*
 * Builds a panel of six number wheels, each offering 0 to 99, placed at an absolute position, plus
 * a range label and a lock image that start hidden. setView stores the activity and wheels in
 * static fields, then wheel_draw gives every wheel a fresh NumericWheelAdapter. One listener
 * shared by all six wheels calls wheel_draw again on every change. curActivity must be assigned
 * before wheel_draw runs, since every adapter is built with it.
 */
package evvavik.pub;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import evvavik.com.mainpage.ProductRef;
import evvavik.com.wheel.AbstractWheelTextAdapter;
import evvavik.com.wheel.NumericWheelAdapter;
import evvavik.com.wheel.OnWheelChangedListener;
import evvavik.com.wheel.WheelView;
import evvavik.ou7401an.R;

public class PASSWORD
{
	
	private static WheelView wheel1;
	private static WheelView wheel2;
	private static WheelView wheel3;
	private static WheelView wheel4;
	private static WheelView wheel5;
	private static WheelView wheel6;
	private static TextView rangeTextView;
	private static ImageView lockImageView;
	private static Activity curActivity;
	
	public static View setView(Activity activity, int w, int h, int[] pos, Typeface lcdFont)
	{
		curActivity = activity;
		
		AbsoluteLayout.LayoutParams titleViewLP = new AbsoluteLayout.LayoutParams(w, h, pos[0],pos[1]);
		
		View time_view = LayoutInflater.from(activity).inflate(R.layout.password_setting, null);
		
		// This is a static field, so the new size is shared with every other user of
		// AbstractWheelTextAdapter. It is assigned here, before wheel_draw builds the six
		// adapters.
		AbstractWheelTextAdapter.DEFAULT_TEXT_SIZE = ProductRef.wheelTextSize;
		
		wheel1 = (WheelView)time_view.findViewById(R.id.date1);
		wheel2 = (WheelView)time_view.findViewById(R.id.date2);
		wheel3 = (WheelView)time_view.findViewById(R.id.date3);
		wheel4 = (WheelView)time_view.findViewById(R.id.date4);
		wheel5 = (WheelView)time_view.findViewById(R.id.date5);
		wheel6 = (WheelView)time_view.findViewById(R.id.date6);
		
		wheel_draw();
		rangeTextView = (TextView)time_view.findViewById(R.id.textViewRange);
		rangeTextView.setTypeface(lcdFont);
				
		// The label is styled with the passed typeface, size 55 and an opaque RGB(104, 77, 0)
		// colour even though it is hidden just below, so it is ready if made visible.
		rangeTextView.setTextSize(55);
		rangeTextView.setTextColor(Color.argb(255, 104, 77, 0));
				
		lockImageView = (ImageView)time_view.findViewById(R.id.imageViewLock);
		 
		rangeTextView.setVisibility(View.INVISIBLE);
		lockImageView.setVisibility(View.INVISIBLE);
		 
		// The lock icon takes its width and height from ProductRef.titleImg[0] and [1] and is
		// centred in its table row.
		TableRow.LayoutParams params_mode = new TableRow.LayoutParams(ProductRef.titleImg[0], ProductRef.titleImg[1]);
		params_mode.gravity = Gravity.CENTER;
		lockImageView.setLayoutParams(params_mode);
		
		time_view.setLayoutParams(titleViewLP);
		
		// A change on any of the six wheels rebuilds all six adapters. The range stays 0–99, so
		// this redraws the wheels without changing their range.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                wheel_draw();
            }
    
        };
        
        wheel1.addChangingListener(listener);
        wheel2.addChangingListener(listener);
        wheel3.addChangingListener(listener);
        wheel4.addChangingListener(listener);
        wheel5.addChangingListener(listener);
        wheel6.addChangingListener(listener);
        
        return time_view;
		
	}
	
	/**
	 * Each call replaces every adapter with a new one covering 0 to 99, which is 100 values per
	 * wheel.
	 */
	private static void wheel_draw()
	{
 
			wheel1.setViewAdapter(new NumericWheelAdapter(curActivity, 0, 99));
		    wheel2.setViewAdapter(new NumericWheelAdapter(curActivity, 0, 99));
		    wheel3.setViewAdapter(new NumericWheelAdapter(curActivity, 0, 99));
		    wheel4.setViewAdapter(new NumericWheelAdapter(curActivity, 0, 99));
		    wheel5.setViewAdapter(new NumericWheelAdapter(curActivity, 0, 99));
		    wheel6.setViewAdapter(new NumericWheelAdapter(curActivity, 0, 99));
	}
}
