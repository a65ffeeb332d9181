/*
 * Builds a list of saved name and address pairs from shared preferences and shows it in a
 * ListActivity, one row per entry of SharedPrefsUtil.email_items. Every preference key is a base
 * key from SharedPrefsUtil plus ProductRef.userId, so each user has separate rows. initData fills
 * a vector, seeds row 0 with defaults, and installs a ListAdapter over that vector. The adapter
 * then reads and writes a per-row selection flag under the email_select keys as check boxes
 * change. isEmailValid is a standalone format check on one address.
 */
package evvavik.pub;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import evvavik.com.frame.NameDataBase;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;

public class Email {

	public static ListAdapter userIdAdpter;

	/**
	 * Reads one name and one address per row index, and email_names is indexed with the same i, so
	 * it needs at least as many entries as email_items. On first launch with nothing stored, row 0
	 * gets the default pair and both values are written back, while row 1 stays (null, null).
	 */
	public static void initData(ListActivity Email) {
		Vector<NameDataBase> userIdData = new Vector<NameDataBase>();

		for (int i = 0; i < SharedPrefsUtil.email_items.length; i++) {

			String NameStr = SharedPrefsUtil.getValue(Email,
					SharedPrefsUtil.email_names[i] + ProductRef.userId, null);
			if (NameStr == null) {

				// Only row 0 gets a default. A missing name in any later row stays null.
				if (i == 0) {
					NameStr = "Support Team";
					SharedPrefsUtil.putValue(Email,
							SharedPrefsUtil.email_names[0] + ProductRef.userId,
							NameStr);
				}
			} else {
				if (NameStr.length() == 0 && i == 0) {
					NameStr = "Support Team";
					SharedPrefsUtil.putValue(Email,
							SharedPrefsUtil.email_names[0] + ProductRef.userId,
							NameStr);
				}

			}

			String EmailStr = SharedPrefsUtil.getValue(Email,
					SharedPrefsUtil.email_items[i] + ProductRef.userId, null);
			if (EmailStr == null) {
				if (i == 0) {
					EmailStr = "support@helpdesk.example";
					SharedPrefsUtil.putValue(Email,
							SharedPrefsUtil.email_items[0] + ProductRef.userId,
							EmailStr);
				}
			} else {
				if (EmailStr.length() == 0 && i == 0) {
					EmailStr = "support@helpdesk.example";
					SharedPrefsUtil.putValue(Email,
							SharedPrefsUtil.email_items[0] + ProductRef.userId,
							EmailStr);
				}

			}

			userIdData.add(new NameDataBase(NameStr, EmailStr));
		}
		// The static field is replaced on every call, and the adapter keeps this vector itself.
		userIdAdpter = new ListAdapter(Email, userIdData);
		Email.setListAdapter(userIdAdpter);

	}

	public static boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * The context passed in must be an Activity, because it is cast and kept for preference reads
	 * and writes.
	 */
	static class ListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Vector<NameDataBase> data;

		public ListAdapter(Context context, Vector<NameDataBase> vData) {
			mInflater = LayoutInflater.from(context);
			data = vData;
			activity = (Activity) context;
		}

		Activity activity;

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			NameDataBase dataprofile = data.get(position);
			// A row view is inflated only when there is none to recycle. Its ViewHolder is stored
			// as the tag, so lookups, drawables, icon size and text sizes are set once per view,
			// not once per bind.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.sms_item, null);
				holder = new ViewHolder();
				holder.idTextView = (TextView) convertView
						.findViewById(R.id.textViewID);
				holder.nameEditText = (TextView) convertView
						.findViewById(R.id.editTextName);
				holder.userCheckBox = (CheckBox) convertView
						.findViewById(R.id.radioButtonUser);
				holder.userIcon = (ImageView) convertView
						.findViewById(R.id.imageViewTitle);
				holder.background = (RelativeLayout) convertView
						.findViewById(R.id.itemList);
				holder.dr1 = parent.getResources().getDrawable(
						R.drawable.history_bg1);
				holder.dr2 = parent.getResources().getDrawable(
						R.drawable.history_bg2);
				RelativeLayout.LayoutParams ChildParam = new RelativeLayout.LayoutParams(
						ProductRef.userImg[0], ProductRef.userImg[1]);
				holder.userIcon.setLayoutParams(ChildParam);
				convertView.setTag(holder);
				holder.idTextView.setTextSize(ProductRef.listTeatSize);
				holder.nameEditText.setTextSize(ProductRef.litTitleSize);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.idTextView.setText(dataprofile.getName());
			holder.nameEditText.setText(dataprofile.getData());

			// the check box id carries the row position for the listener
			holder.userCheckBox.setId(position);
			// The id and the shared listener are set before setChecked below. So restoring a
			// recycled row's state fires the listener with this row's position, and it writes back
			// the value just read.
			holder.userCheckBox
					.setOnCheckedChangeListener(myOnCheckedChangeListener);
			// Rows 0, 2 and 4 use dr1, and rows 1 and 3 use dr2.
			if (position % 2 == 0) {
				holder.background.setBackgroundDrawable(holder.dr1);
			} else {
				holder.background.setBackgroundDrawable(holder.dr2);
			}
			// These are reset on every bind because a recycled view may carry settings from
			// another row.
			holder.idTextView.setTextColor(Color.BLACK);
			holder.userIcon.setAlpha(255);
			holder.userCheckBox.setEnabled(true);

			holder.userIcon.setImageResource(R.drawable.view_list_email);
			holder.userCheckBox.setChecked(SharedPrefsUtil.getValue(activity,
					SharedPrefsUtil.email_select[position] + ProductRef.userId,
					false));
			// The check box is clickable only when the row has a stored, non-empty name. After
			// initData, this always holds for row 0.
			holder.userCheckBox.setClickable(true);
			if (SharedPrefsUtil.getValue(activity,
					SharedPrefsUtil.email_names[position] + ProductRef.userId,
					null) == null) {
				holder.userCheckBox.setClickable(false);
			} else if (SharedPrefsUtil.getValue(activity,
					SharedPrefsUtil.email_names[position] + ProductRef.userId,
					null).length() == 0) {
				holder.userCheckBox.setClickable(false);
			}

			return convertView;
		}

		private class ViewHolder {

			TextView idTextView;

			TextView nameEditText;

			CheckBox userCheckBox;

			ImageView userIcon;

			RelativeLayout background;

			Drawable dr1, dr2;

		}

		int cpostion = 0;

		/**
		 * All rows share this listener. The button id is the row position set in getView, so it
		 * selects which email_select key receives the new state.
		 */
		CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPrefsUtil.putValue(activity,
						SharedPrefsUtil.email_select[buttonView.getId()]
								+ ProductRef.userId, isChecked);

			}
		};

	}

}
