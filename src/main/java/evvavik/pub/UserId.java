package evvavik.pub;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Vector;

import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;

/**
 * Lists MAXUSERNAME user slots stored under USERNAME plus the index. Only slot 0 gets a default
 * name when it is missing or empty, and that default is saved back.
 */
public class UserId {
	public static ListAdapter userIdAdpter;

	public static void initData(ListActivity activity) {
		Vector<String> userIdData = new Vector<String>();

		for (int i = 0, count = SharedPrefsUtil.MAXUSERNAME; i < count; i++) {
			String str = SharedPrefsUtil.getValue(activity,
					SharedPrefsUtil.USERNAME + i, null);
			if (str != null) {
				if (str.length() == 0 && i == 0) {
					str = "EvvaVik";
					SharedPrefsUtil.putValue(activity,
							SharedPrefsUtil.USERNAME + i, str);
				}
			} else {
				if (i == 0) {
					str = "EvvaVik";
					SharedPrefsUtil.putValue(activity,
							SharedPrefsUtil.USERNAME + i, str);
				}
			}
			userIdData.add(str);
		}

		userIdAdpter = new ListAdapter(activity, userIdData);
		activity.setListAdapter(userIdAdpter);
	}

	public static class ListAdapter extends BaseAdapter {
		/**
		 * Position of the selected user, loaded from "userid" with 0 as default. It makes the
		 * separate rows act as one single-choice group.
		 */
		int isSelected = 0;
		/**
		 * Last value written to "userid" from getView, so the key is written only when the
		 * selection changes.
		 */
		private int pre_lang = 0;

		int cpostion = 0;

		/**
		 * The radio buttons sit in separate rows, so exclusivity is kept by hand. Checking one
		 * unchecks the previous button, found by its id, which equals its row position.
		 */
		CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (isSelected != buttonView.getId()) {
						// The lookup returns null when the previous row has no view on screen.
						// Then only isSelected changes, and getView unchecks that row when it is
						// bound again.
						RadioButton tempButton = (RadioButton) activity.findViewById(isSelected);
						if (tempButton != null) {
							tempButton.setChecked(false);
						}
					}
					isSelected = buttonView.getId();
					// The selection is saved and becomes the current user. The name falls back to
					// the default for slot 0 and to an empty string for the others.
					SharedPrefsUtil.putValue(activity, "userid", isSelected);
					ProductRef.userId = isSelected;
					if(ProductRef.userId==0)
					  ProductRef.userName = SharedPrefsUtil.getValue(activity,SharedPrefsUtil.USERNAME+ProductRef.userId, "EvvaVik");
					else
						ProductRef.userName = SharedPrefsUtil.getValue(activity,SharedPrefsUtil.USERNAME+ProductRef.userId, "");
				}
			}
		};

		private LayoutInflater mInflater;

		private Vector<String> data;
		Activity activity;

		public ListAdapter(Context context, Vector<String> data) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			this.data = data;

			activity = (Activity) context;
			isSelected = SharedPrefsUtil.getValue(context, "userid", 0);
		}

		/**
		 * The number of items in the list is the number of entries in the data.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			return data.size();
		}

		/**
		 * Returns the entry at the given position.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {

			return data.get(position);
		}

		/**
		 * Use the index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			String dataprofile = data.get(position);

			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to reinflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.user_item, null);

				holder = new ViewHolder();
				holder.idTextView = (TextView) convertView
						.findViewById(R.id.textViewID);
				holder.nameEditText = (TextView) convertView
						.findViewById(R.id.editTextName);
				holder.userCheckBox = (RadioButton) convertView
						.findViewById(R.id.radioButtonUser);
				holder.userIcon = (ImageView) convertView
						.findViewById(R.id.imageViewTitle);
				holder.background = (RelativeLayout) convertView
						.findViewById(R.id.itemList);

				holder.dr1 = parent.getResources().getDrawable(
						R.drawable.history_bg1);
				holder.dr2 = parent.getResources().getDrawable(
						R.drawable.history_bg2);
				android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
						ProductRef.userImg[0], ProductRef.userImg[1]);
				holder.userIcon.setLayoutParams(params);


				holder.idTextView.setTextSize(ProductRef.listTeatSize);
				holder.nameEditText.setTextSize(ProductRef.listTeatSize);
				// Bind the data efficiently with the holder.

				convertView.setTag(holder);
			} else {

				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			// The shown number is 1-based, so position 0 shows "1".
			holder.idTextView.setText((position + 1) + "");
			
			holder.nameEditText.setText(dataprofile);

			// The row position is the button id used by the listener and by findViewById.
			holder.userCheckBox.setId(position);
			holder.userCheckBox
					.setOnCheckedChangeListener(myOnCheckedChangeListener);

			holder.userIcon.setImageResource(R.drawable.title_user);

			holder.idTextView.setTextColor(0xff000000);

			holder.userIcon.setAlpha(255);
			holder.userCheckBox.setEnabled(true);
			if ((position % 2) == 0)
				holder.background.setBackgroundDrawable(holder.dr1);
			else
				holder.background.setBackgroundDrawable(holder.dr2);

			// The check state comes from isSelected on every bind, because recycled views keep
			// their old state.
			if (position == isSelected) {
				if (pre_lang != isSelected) {
					pre_lang = isSelected;
					SharedPrefsUtil.putValue(activity, "userid", isSelected);
				}
				holder.userCheckBox.setChecked(true);
			} else
				holder.userCheckBox.setChecked(false);

			return convertView;
		}

		public class ViewHolder {
			TextView idTextView;
			TextView nameEditText;
			RadioButton userCheckBox;
			ImageView userIcon;
			Drawable dr1;
			Drawable dr2;
			RelativeLayout background;
		}
	}

}
