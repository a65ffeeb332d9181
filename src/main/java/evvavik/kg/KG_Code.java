/*
 * Builds the code-setting panel, where three wheels show the hundreds, tens and units digits of
 * the shared KgFunc.preWheelValue. A change on any wheel rewrites that digit in preWheelValue,
 * clamps it and calls wheel_draw. wheel_draw recreates every adapter so each wheel offers only
 * digits that keep the value within 801..928, then repositions all three wheels. setView must run
 * first, since wheel_draw and the listener use the views and activity it stores in static fields.
 */
package evvavik.kg;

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

public class KG_Code {

	private static Activity curActivity;

	private static WheelView wheel1;

	private static WheelView wheel2;

	private static WheelView wheel3;

	private static TextView rangeTextView;

	private static ImageView lockImageView;

	/**
	 * These bounds also shape the digit ranges in wheel_draw.
	 */
	private final static int minWheelValue = 801;

	private final static int maxWheelValue = 928;

	public static View setView(Activity activity, int w, int h, int[] pos,
			Typeface lcdFont) {

		curActivity = activity;

		AbsoluteLayout.LayoutParams titleViewLP = new AbsoluteLayout.LayoutParams(
				w, h, pos[0], pos[1]);
		View time_view = LayoutInflater.from(activity).inflate(
				R.layout.code_setting, null);

		// Set before wheel_draw creates any adapter.
		AbstractWheelTextAdapter.DEFAULT_TEXT_SIZE = ProductRef.wheelTextSize;

		wheel1 = (WheelView) time_view.findViewById(R.id.date1);
		wheel2 = (WheelView) time_view.findViewById(R.id.date2);
		wheel3 = (WheelView) time_view.findViewById(R.id.date3);

		// Positions the wheels from preWheelValue before the listener is attached below.
		wheel_draw();

		rangeTextView = (TextView) time_view.findViewById(R.id.textViewRange);
		rangeTextView.setTypeface(lcdFont);
		rangeTextView.setTextSize(55);
		rangeTextView.setTextColor(Color.argb(255, 104, 77, 00));

		lockImageView = (ImageView) time_view.findViewById(R.id.imageViewLock);

		TableRow.LayoutParams params_mode = new TableRow.LayoutParams(
				ProductRef.titleImg[0], ProductRef.titleImg[1]);
		params_mode.gravity = Gravity.CENTER;
		lockImageView.setLayoutParams(params_mode);

		time_view.setLayoutParams(titleViewLP);

		// Rebuilds the code value from the wheel that moved, clamped to 801..928
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				switch (wheel.getId()) {
				case R.id.date1:

					// Item 0 or 1 is hundreds digit 8 or 9, and the tens and units are kept, so
					// 875 with item 1 gives 975, which is clamped to 928.
					KgFunc.preWheelValue = KgFunc.preWheelValue % 100
							+ (wheel1.getCurrentItem() + 8) * 100;

					if (KgFunc.preWheelValue < minWheelValue) {
						KgFunc.preWheelValue = minWheelValue;
					}

					if (KgFunc.preWheelValue > 928) {
						KgFunc.preWheelValue = 928;
					}

					break;
				case R.id.date2:

					// Replaces the tens digit, so 810 with item 0 gives 800, which is raised to
					// 801.
					KgFunc.preWheelValue = (KgFunc.preWheelValue / 100) * 100
							+ (KgFunc.preWheelValue % 10)
							+ (wheel2.getCurrentItem()) * 10;

					if (KgFunc.preWheelValue > maxWheelValue) {
						KgFunc.preWheelValue = maxWheelValue;
					}

					if (KgFunc.preWheelValue < minWheelValue) {
						KgFunc.preWheelValue = minWheelValue;
					}

					break;
				case R.id.date3:

					// In 80x the units wheel starts at 1, so item 0 means digit 1. No clamp is
					// needed, because wheel_draw limits this wheel to 1..9, or in 92x to 0..8.
					if (KgFunc.preWheelValue / 10 == 80) {
						KgFunc.preWheelValue = ((KgFunc.preWheelValue / 10) * 10)
								+ (wheel3.getCurrentItem() + 1);
					} else {
						KgFunc.preWheelValue = ((KgFunc.preWheelValue / 10) * 10)
								+ (wheel3.getCurrentItem());
					}

					break;
				default:
					break;
				}

				// Rebuilds all adapters so their ranges follow the new value; for example,
				// reaching 9xx limits the tens wheel to 0..2.
				wheel_draw();
				// The code chosen goes to the device on the next idle tick (KgFunc).
				ProductRef.cmd_status = evvavik.CMD_STATUS.SET_CODE;
			}
		};

		wheel1.addChangingListener(listener);
		wheel2.addChangingListener(listener);
		wheel3.addChangingListener(listener);

		return time_view;
	}

	/**
	 * Each wheel's item is its digit minus the first value of its range. The ranges narrow at the
	 * ends, so 80x offers units 1..9 and 92x offers 0..8, keeping the value within 801..928.
	 */
	private static void wheel_draw() {

		wheel1.setViewAdapter(new NumericWheelAdapter(curActivity, 8, 9));
		wheel1.setCurrentItem(KgFunc.preWheelValue / 100 - 8);

		if (KgFunc.preWheelValue / 100 == 9) {
			wheel2.setViewAdapter(new NumericWheelAdapter(curActivity, 0, 2));
		} else {
			wheel2.setViewAdapter(new NumericWheelAdapter(curActivity, 0, 9));
		}
		wheel2.setCurrentItem((KgFunc.preWheelValue / 10) % 10);

		if (KgFunc.preWheelValue / 10 == 80) {
			wheel3.setViewAdapter(new NumericWheelAdapter(curActivity, 1, 9));
			wheel3.setCurrentItem((KgFunc.preWheelValue % 10) - 1);
		} else if (KgFunc.preWheelValue / 10 == 92) {
			wheel3.setViewAdapter(new NumericWheelAdapter(curActivity, 0, 8));
			wheel3.setCurrentItem(KgFunc.preWheelValue % 10);
		} else {
			wheel3.setViewAdapter(new NumericWheelAdapter(curActivity, 0, 9));
			wheel3.setCurrentItem(KgFunc.preWheelValue % 10);
		}
	}
}
