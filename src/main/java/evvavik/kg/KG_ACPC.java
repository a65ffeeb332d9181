/*
 * Builds the AC/PC settings panel, two check boxes kept mutually exclusive. Their choice is read
 * from and written to the acpc_set preference and mirrored in KgFunc.acpc. setView must run before
 * any box changes, since the shared listener uses the activity and boxes it keeps in static
 * fields.
 */
package evvavik.kg;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;

public class KG_ACPC {

	private static Activity curActivity;

	private static CheckBox acCheckBox;

	private static CheckBox pcCheckBox;

	public static View setView(Activity activity, int w, int h, int[] pos) {

		curActivity = activity;

		AbsoluteLayout.LayoutParams titleViewLP = new AbsoluteLayout.LayoutParams(
				w, h, pos[0], pos[1]);
		View time_view = LayoutInflater.from(activity).inflate(
				R.layout.acpc_setting, null);

		time_view.setLayoutParams(titleViewLP);

		acCheckBox = (CheckBox) time_view.findViewById(R.id.checkBoxAC);
		pcCheckBox = (CheckBox) time_view.findViewById(R.id.checkBoxPC);

		acCheckBox.setOnCheckedChangeListener(myOnCheckedChangeListener);
		pcCheckBox.setOnCheckedChangeListener(myOnCheckedChangeListener);

		// Defaults to AC when nothing is stored.
		KgFunc.acpc = SharedPrefsUtil.getValue(activity, "acpc_set", true);

		// The listener is already attached, so any box that changes state here runs it, which
		// saves the preference again and sets cmd_status.
		pcCheckBox.setChecked(false);
		acCheckBox.setChecked(false);
		if (KgFunc.acpc == true) {
			acCheckBox.setChecked(true);
			pcCheckBox.setChecked(false);
		} else {
			acCheckBox.setChecked(false);
			pcCheckBox.setChecked(true);
		}

		return time_view;
	}

	static CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Each branch flips the other box, which re-enters this listener. The nested call
			// stores the same value, because AC checked and PC unchecked both mean acpc true.
			switch (buttonView.getId()) {

			case (R.id.checkBoxAC): {
				if (isChecked == true) {
					pcCheckBox.setChecked(false);
				} else {
					pcCheckBox.setChecked(true);
				}
				SharedPrefsUtil.putValue(curActivity, "acpc_set", isChecked);

				KgFunc.acpc = isChecked;

				break;
			}

			case (R.id.checkBoxPC): {
				if (isChecked == true) {
					acCheckBox.setChecked(false);
				} else {
					acCheckBox.setChecked(true);
				}
				// PC checked means acpc false, hence the negation.
				SharedPrefsUtil.putValue(curActivity, "acpc_set", !isChecked);

				KgFunc.acpc = !isChecked;

				break;
			}

			default:
				break;
			}
			// The choice goes to the device on the next idle tick (KgFunc).
			evvavik.com.mainpage.ProductRef.cmd_status = evvavik.CMD_STATUS.SET_ACPC;
		}
	};

}
