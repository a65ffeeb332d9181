/*
 * Inflates a lock settings panel at an absolute position, keeps its widgets in static fields, and
 * binds two switches to the preference keys "lock_set" and "lock_reset". setView stores the
 * activity and restores both switch states. It also fills in the serial text, plus a name and
 * image chosen by ProductRef.keyType. One shared listener writes changes back through curActivity,
 * which setView assigns before attaching the listener.
 */
package evvavik.pub;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;

public class KL_MAIN {

	private static TextView SnTextView, NameTextView;

	private static ImageView LockTypeImageView;

	private static ToggleButton ResetToggleButton;

	private static Activity curActivity;

	private static CheckBox acCheckBox;

	/**
	 * w and h size the panel, and position[0] and position[1] are its x and y in the
	 * AbsoluteLayout parent.
	 */
	public static View setView(Activity activity, int w, int h, int[] position) {
		curActivity = activity;
		AbsoluteLayout.LayoutParams titleViewLP = new AbsoluteLayout.LayoutParams(
				w, h, position[0], position[1]);
		View time_view = LayoutInflater.from(activity).inflate(
				R.layout.lock_settting, null);

		time_view.setLayoutParams(titleViewLP);

		setSnTextView((TextView) time_view.findViewById(R.id.textView1));
		setNameTextView((TextView) time_view.findViewById(R.id.textView2));
		setResetToggleButton((ToggleButton) time_view
				.findViewById(R.id.toggleButton1));
		setLockTypeImageView((ImageView) time_view
				.findViewById(R.id.imageView1));

		acCheckBox = (CheckBox) time_view.findViewById(R.id.checkBox1);
		acCheckBox.setOnCheckedChangeListener(myOnCheckedChangeListener);
		ResetToggleButton.setOnCheckedChangeListener(myOnCheckedChangeListener);
		// The listeners are attached before the states are restored. So a restored value that
		// differs from the inflated state fires the listener, which writes the same value back.
		acCheckBox.setChecked(SharedPrefsUtil.getValue(curActivity, "lock_set",
				false));
		ResetToggleButton.setChecked(SharedPrefsUtil.getValue(curActivity,
				"lock_reset", false));

		if (ProductRef.key_serial != null) {
			SnTextView.setText("Serial number:"
					+ ProductRef.key_serial.toString());
		} else {
			SnTextView.setText("Serial number:");
		}

		// keyType picks the picture and label. 0 shows a bare "Name:", while 16, 32, 64 and 128
		// show the belt, wire, door and padlock names. 32 uses the bicycle image and 64 the door
		// image. Any other value leaves both as inflated.
		switch (ProductRef.keyType) {

		case 0:

			LockTypeImageView.setImageResource(R.drawable.lock_view);
			NameTextView.setText("Name:");
			break;

		case 16:

			LockTypeImageView.setImageResource(R.drawable.lock_view);
			NameTextView.setText("Name:belt lock");
			break;

		case 64:

			LockTypeImageView.setImageResource(R.drawable.door);
			NameTextView.setText("Name:door lock");
			break;

		case 128:

			LockTypeImageView.setImageResource(R.drawable.lock_view);
			NameTextView.setText("Name:padlock");
			break;
		case 32:

			LockTypeImageView.setImageResource(R.drawable.bicycle);
			NameTextView.setText("Name:wire lock");
			break;

		default:
			break;
		}
		return time_view;
	}

	static CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			// Dispatches on the widget id, so only checkBox1 and toggleButton1 save a value. Other
			// ids are ignored.
			switch (buttonView.getId()) {
			case R.id.checkBox1:
				SharedPrefsUtil.putValue(curActivity, "lock_set", isChecked);

				if (isChecked) {
					System.out.println("true -- open");
				} else {
					System.out.println("false -- lock");
				}
				break;
			case R.id.toggleButton1:

				SharedPrefsUtil.putValue(curActivity, "lock_reset", isChecked);
				System.out.println("reset -- lock " + isChecked);
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Returns the widget from the latest setView call, or null before the first one.
	 */
	public static TextView getSnTextView() {
		return SnTextView;
	}

	public static void setSnTextView(TextView snTextView) {
		SnTextView = snTextView;
	}

	public static ToggleButton getResetToggleButton() {
		return ResetToggleButton;
	}

	public static void setResetToggleButton(ToggleButton resetToggleButton) {
		ResetToggleButton = resetToggleButton;
	}

	public static TextView getNameTextView() {
		return NameTextView;
	}

	public static void setNameTextView(TextView nameTextView) {
		NameTextView = nameTextView;
	}

	public static ImageView getLockTypeImageView() {
		return LockTypeImageView;
	}

	public static void setLockTypeImageView(ImageView lockTypeImageView) {
		LockTypeImageView = lockTypeImageView;
	}

}
