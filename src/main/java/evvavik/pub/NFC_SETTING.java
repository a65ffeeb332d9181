/*
 * Builds the transfer-setting panel. setView inflates it at an absolute position, ties the AC
 * checkbox to the boolean "read_mem" preference, and hides the PC checkbox and the PC image. The
 * static fields hold the widgets of the most recently built panel. The shared listener writes
 * through curActivity, which setView assigns first.
 */
package evvavik.pub;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;

public class NFC_SETTING
{
	private static Activity curActivity;
	private static ImageView outImageView;
	private static ImageView inImageView;
	private static CheckBox acCheckBox;
	private static CheckBox pcCheckBox;
	
	public static View setView(Activity activity, int w, int h, int[] pos)
	{
		curActivity = activity;
		
		AbsoluteLayout.LayoutParams titleViewLP = new AbsoluteLayout.LayoutParams(w, h, pos[0], pos[1]);
		
		View time_view = LayoutInflater.from(activity).inflate(R.layout.acpc_setting, null);
		time_view.setLayoutParams(titleViewLP);
		
		acCheckBox = (CheckBox) time_view.findViewById(R.id.checkBoxAC);
		pcCheckBox = (CheckBox) time_view.findViewById(R.id.checkBoxPC);

		acCheckBox.setOnCheckedChangeListener(myOnCheckedChangeListener);
		
		outImageView = (ImageView)time_view.findViewById(R.id.imageViewAC);
		
		outImageView.setImageResource(R.drawable.transfer_in);

		inImageView = (ImageView)time_view.findViewById(R.id.imageViewPC);

		inImageView.setImageResource(R.drawable.transfer_in);
		inImageView.setVisibility(View.INVISIBLE);
		
		// Both boxes start from "read_mem", default true. The listener is already attached to the
		// AC box, so if this call changes its state, the value is written straight back to the
		// same key.
		acCheckBox.setChecked(SharedPrefsUtil.getValue(activity, "read_mem", true));
		pcCheckBox.setChecked(SharedPrefsUtil.getValue(activity, "read_mem", true));

		pcCheckBox.setVisibility(View.INVISIBLE);
		
		return time_view;
		
	}
	
	static CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			 // Only the AC box has this listener attached. Any other id falls to default and
			 // changes nothing.
			 switch (buttonView.getId()) {
	    	 	case R.id.checkBoxAC:
	    	 		
	    	 			SharedPrefsUtil.putValue(curActivity, "read_mem", isChecked);
	    	 		
	    	 		break;
	    	default:
	    		break;
	    		
	    	}
		}
	};
}
