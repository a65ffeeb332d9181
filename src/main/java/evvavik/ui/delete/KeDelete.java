/*
 * Lists the KE results for the selected mode and the current user, newest first, with a checkbox
 * on each row for deletion. initData reads the rows into DataBank entries and installs a
 * ListAdapter both in the activity and in ProductRef for DeleteTask to use. Unlike the KD page,
 * Scale is applied while loading: it chooses which stored column goes into slot 1. Each tap
 * toggles the row's checkbox and stores the state in ProductRef.isSelected under its position.
 */
package evvavik.ui.delete;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

import evvavik.com.mainpage.ProductRef;
import evvavik.ke.KeRef;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.R;
import evvavik.pub.DataBank;

public class KeDelete extends DeletePage {

	public KeDelete(ListActivity context) {
		super(context);
	}

	@Override
	public void initData() {
		// This is the same database name DeleteTask builds for KE, so the listed rows are the ones
		// it deletes from.
		DBConnection dbCreater = new DBConnection(context, "ke_result_data_db_"
				+ KeRef.MODE.values()[KeRef.SelectMode].toString()
				+ ProductRef.userId);
		db = dbCreater.getReadableDatabase();
		// Newest mydatetime comes first, and ties are ordered by the larger ID first.
		Cursor cursor = db.query("resultdata", null, null,
				null, null, null, "mydatetime DESC , ID DESC");
		resultData = new Vector<DataBank>();
		// Slot 0 holds the id, 1 the Scale-chosen value and 2 ipd. Slots 3 and 4 stay 0 here.
		int result[] = new int[5];
		String date_time[] = new String[2];

		while (cursor.moveToNext()) {
			date_time[0] = DBConnection
					.getDateTimeFormat(
							cursor.getString(cursor
									.getColumnIndex("mydatetime")),
							ProductRef.DATE_FORMAT);
			date_time[1] = DBConnection
					.getDateTimeFormat(
							cursor.getString(cursor
									.getColumnIndex("mydatetime")),
							ProductRef.TIME_FORMAT);
			result[0] = cursor.getInt(cursor
					.getColumnIndex("id"));

			// Scale true loads systonic and false loads diastonic, so changing Scale takes effect
			// only after initData runs again.
			if (ProductRef.Scale)
				result[1] = cursor.getInt(cursor
						.getColumnIndex("systonic"));
			else
				result[1] = cursor.getInt(cursor
						.getColumnIndex("diastonic"));
			result[2] = cursor.getInt(cursor
					.getColumnIndex("ipd"));
			resultData.add(new DataBank(date_time, result));
		}
		cursor.close();
		db.close();

		ProductRef.resultDataAdpter = new ListAdapter(context, resultData);
		context.setListAdapter(ProductRef.resultDataAdpter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		ListAdapter.ViewHolder vHollder = (ListAdapter.ViewHolder) v.getTag();
		vHollder.select.toggle();
		// The map is keyed by list position, which matches the adapter index DeleteTask checks.
		ProductRef.isSelected.put(position, vHollder.select.isChecked());
	}

	public static class ListAdapter extends DeleteAdaper {

		private LayoutInflater mInflater;

		public ListAdapter(Context context, Vector<DataBank> data) {
			super(context, data);
			mInflater = LayoutInflater.from(context);
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// This returns the position, not the database id. DeleteTask reads the id from the
			// DataBank entry.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			DataBank dataprofile = data.get(position);

			// A holder is built only for a newly inflated view and is stored as its tag, so
			// recycled views and onListItemClick can reuse it.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_item_del_ki, null);

				holder.textViewResult = (TextView) convertView
						.findViewById(R.id.textViewSys);
				holder.dataDate = (TextView) convertView
						.findViewById(R.id.textViewDate);
				holder.dataTime = (TextView) convertView
						.findViewById(R.id.textViewTime);
				holder.background = (LinearLayout) convertView
						.findViewById(R.id.itemList);
				holder.dr1 = parent.getResources().getDrawable(
						R.drawable.history_bg1);
				holder.dr2 = parent.getResources().getDrawable(
						R.drawable.history_bg2);
				holder.select = (CheckBox) convertView
						.findViewById(R.id.checkBoxAll);
				holder.SMS = (ImageView) convertView
						.findViewById(R.id.imageViewSMS);
				holder.Email = (ImageView) convertView
						.findViewById(R.id.imageViewEmail);

				holder.textViewResult.setTextSize(ProductRef.listTeatSize);
				// Date and time are drawn at 80% of the title size, so a litTitleSize of 20 gives
				// 16.
				holder.dataDate.setTextSize((float) (ProductRef.litTitleSize * 0.8));
				holder.dataTime.setTextSize((float) (ProductRef.litTitleSize * 0.8));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The value is stored in tenths, so 372 shows as 37.2.
			holder.textViewResult.setText(String.format("%4.1f",
					dataprofile.getTemperture() / 10.0));
			holder.dataDate.setText(dataprofile.getDate());
			holder.dataTime.setText(dataprofile.getTime());

			// Even and odd rows alternate between the two backgrounds.
			if (position % 2 == 0)
				holder.background.setBackgroundDrawable(holder.dr1);
			else
				holder.background.setBackgroundDrawable(holder.dr2);
			// The checkbox is reset from isSelected on every bind, so a recycled view does not
			// keep another row's tick. This expects an entry for each position.
			holder.select.setChecked(ProductRef.isSelected.get(position));
			// The SMS and Email icons from the shared layout are hidden on this page.
			holder.SMS.setVisibility(View.INVISIBLE);
			holder.Email.setVisibility(View.INVISIBLE);
			return convertView;
		}

		public class ViewHolder {
			TextView textViewResult;
			TextView dataDate;
			TextView dataTime;
			ImageView dataGrade;
			LinearLayout background;
			Drawable dr1, dr2;
			CheckBox select;
			ImageView SMS;
			ImageView Email;
		}
	}
}
