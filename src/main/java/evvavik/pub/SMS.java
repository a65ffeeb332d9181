package evvavik.pub;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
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

import evvavik.com.frame.NameDataBase;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;

/**
 * Builds the saved SMS contact list for the current ProductRef.userId. Every preference key is a
 * base name from the arrays with the user id appended.
 */
public class SMS {

	public static ListAdapter userIdAdpter;
	public static void initData(ListActivity activity){
		Vector<NameDataBase>  userIdData = new Vector<NameDataBase>();

		// The loop count comes from email_items. sms_names, sms_items and sms_select are indexed
		// by the same i, so they must be at least as long.
		for(int i=0,count=SharedPrefsUtil.email_items.length;i<count;i++){
			String NameStr = SharedPrefsUtil.getValue(activity, SharedPrefsUtil.sms_names[i]+ProductRef.userId, null);
			// Only row 0 gets a default. A missing or empty name at index 0 is replaced and saved
			// back; other rows keep null or empty.
			if(NameStr!=null){
				if(NameStr.length()==0&&i==0){
					NameStr = "EvvaVik";
					SharedPrefsUtil.putValue(activity,SharedPrefsUtil.sms_names[0]+ProductRef.userId, NameStr);
				}
			}else{
				if(i==0){
					NameStr = "EvvaVik";
					SharedPrefsUtil.putValue(activity,SharedPrefsUtil.sms_names[0]+ProductRef.userId, NameStr);
				}
			}

			// Read from sms_items despite the variable name. It gets the same row-0 default and
			// write-back as the name.
			String EmailStr = SharedPrefsUtil.getValue(activity, SharedPrefsUtil.sms_items[i]+ProductRef.userId, null);
			if(EmailStr!=null){
				if(EmailStr.length()==0&&i==0){
					EmailStr = "+886 900000000";
					SharedPrefsUtil.putValue(activity,SharedPrefsUtil.sms_items[0]+ProductRef.userId, EmailStr);
				}
			}else{
				if(i==0){
					EmailStr = "+886 900000000";
					SharedPrefsUtil.putValue(activity,SharedPrefsUtil.sms_items[0]+ProductRef.userId, EmailStr);
				}
			}

			userIdData.add(new NameDataBase(NameStr ,EmailStr));
		}

		userIdAdpter = new ListAdapter(activity, userIdData);
		activity.setListAdapter(userIdAdpter);
	}

	static class ListAdapter extends BaseAdapter {
		int cpostion = 0;

		/**
		 * The check box id equals its row position, so the id picks which sms_select key stores
		 * the state.
		 */
		CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPrefsUtil.putValue(activity,SharedPrefsUtil.sms_select[buttonView.getId()]+ProductRef.userId, isChecked);			
			}
		};

		private LayoutInflater mInflater;

		private Vector<NameDataBase> data;
		Activity activity;
		public ListAdapter(Context context,Vector<NameDataBase>  data) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			this.data = data;

			activity = (Activity)context;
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

			NameDataBase dataprofile = data.get(position);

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
				android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
						ProductRef.userImg[0], ProductRef.userImg[1]);
				holder.userIcon.setLayoutParams(params);
				
				// Bind the data efficiently with the holder.

				convertView.setTag(holder);
				holder.idTextView.setTextSize(ProductRef.listTeatSize);
				holder.nameEditText.setTextSize(ProductRef.litTitleSize);
			} else {

				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			holder.idTextView.setText(dataprofile.getName());
			holder.nameEditText.setText(dataprofile.getData());
			
			// The row position becomes the check box id, which the shared listener relies on.
			holder.userCheckBox.setId(position);
			// The listener is attached before setChecked below. Restoring the state therefore
			// fires it and writes the same value back to preferences.
			holder.userCheckBox
					.setOnCheckedChangeListener(myOnCheckedChangeListener);
			
			// Alternate rows use the two backgrounds.
			if((position%2)==0)
				holder.background.setBackgroundDrawable(holder.dr1);
			else
				holder.background.setBackgroundDrawable(holder.dr2);

	

			holder.idTextView.setTextColor(0xff000000);
		
			holder.userIcon.setAlpha(255);
			holder.userCheckBox.setEnabled(true);

			holder.userIcon.setImageResource(R.drawable.view_list_sms);

		
			// The check state is read from preferences on every bind, because recycled views carry
			// the previous row's state.
			holder.userCheckBox.setChecked(SharedPrefsUtil.getValue(activity, SharedPrefsUtil.sms_select[position]+ProductRef.userId, false));
			
			holder.userCheckBox.setClickable(true);
			// A row with no stored name, or an empty one, cannot be toggled by tapping.
			if(SharedPrefsUtil.getValue(activity, SharedPrefsUtil.sms_names[position]+ProductRef.userId, null)==null){
				holder.userCheckBox.setClickable(false);
			}else if(SharedPrefsUtil.getValue(activity, SharedPrefsUtil.sms_names[position]+ProductRef.userId, null).length()==0){
				holder.userCheckBox.setClickable(false);
			}
			
			return convertView;
		}

		private class ViewHolder {
			TextView idTextView;
			TextView nameEditText;
			CheckBox userCheckBox;
			ImageView userIcon;
			Drawable dr1;
			Drawable dr2;
			RelativeLayout background;
		}
	}

}
