/*
 * Builds and drives the list screen for saving a reading. initData stamps the current time into
 * recDate, fills languageData with one SaveDataBase row per ITEM (MENSES and SEX only in BASAL
 * mode), and installs a ListAdapter on the hosting ListActivity. Both onListItemClick and getView
 * turn a row position back into an ITEM by ordinal, so rows must stay in enum order with the
 * optional rows last. Tapping RECORD, DATE or TIME opens a Dialog, while the MENSES and SEX
 * checkboxes set or clear bits in the shared ProductRef.INFO. While binding the RECORD row, the
 * adapter also reads and writes ProductRef temperature limits and SharedPrefsUtil values.
 */
package evvavik.ui.save;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Vector;

import evvavik.com.frame.SaveDataBase;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.kd.KdRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.pub.Dialog;
import evvavik.pub.POP;

public class KdSave extends SavePage {
    /**
     * Holds the adapter made by the latest initData call; each call replaces it.
     */
    public static ListAdapter lanAdpter;
	public KdSave(ListActivity context) {
		super(context);
		
	}
	/**
	 * Scale passed to initData, kept static so the nested ListAdapter can read it when sizing
	 * rows; for example 1.5 puts the mode icon 390 px from the left.
	 */
	static float scaleX = 1.0F;
	@Override
	public void initData(float scale){
		scaleX = scale;
		// The Date getters count years from 1900 and months from 0, hence the +1900 and +1 to get
		// the calendar year and a 1-based month.
		recDate[0] = date.getYear() + 1900;
		recDate[1] = date.getMonth() + 1;
		recDate[2] = date.getDate();
		recDate[3] = date.getHours();
		recDate[4] = date.getMinutes();
		recDate[5] = date.getSeconds();

		// Seed rows for the items. RECORD takes row 0 by its ordinal, the same row that DATE then
		// fills with ProductRef's date. TIME uses row 1, and the rest are not read here.
		int[][] time = { { 2011, 10, 21 }, { 12, 12}, { 8 }, { 12 }, { 14 }, { 20 },};
		languageData = new Vector<SaveDataBase>();
		// Rows are added in enum order, so each row's position equals its ordinal; this holds only
		// because the conditional rows come last.
		for (ITEM item_data : ITEM.values()) {
			switch (item_data) {
			case RECORD:
				languageData.add(new SaveDataBase(
						R.drawable.view_list_therm, time[item_data
								.ordinal()], true));
				break;
			case DATE:
				time[0][0] = ProductRef.YEAR;
				time[0][1] = ProductRef.MONTH;
				time[0][2] = ProductRef.DAY;
				languageData.add(new SaveDataBase(R.drawable.view_list_date,
						time[0]));
				break;
			case TIME:
				time[1][0] = ProductRef.HOURS;
				time[1][1] = ProductRef.MINS;
				languageData.add(new SaveDataBase(
						R.drawable.view_list_clock, time[1]));
				break;

			case MENSES:
				// Outside BASAL mode the list has only three rows, so positions 3 and 4 never
				// occur there.
				if(KdRef.SelectMode == KdRef.MODE.BASAL.ordinal()){
					languageData.add(new SaveDataBase(
						R.drawable.view_list_blood));
				}
				break;			
			case SEX:
				if(KdRef.SelectMode == KdRef.MODE.BASAL.ordinal()){
					languageData.add(new SaveDataBase(
							R.drawable.view_list_heart));	
				}
					
				break;
			}
		}

		// The adapter keeps this same languageData Vector as its data rather than a copy of it.
		lanAdpter = new ListAdapter(context, languageData, ProductRef.ALARM_ON_OFF);
		context.setListAdapter(lanAdpter);
	}

	public enum ITEM {
		RECORD,
		DATE,
		TIME,
		MENSES,
		SEX
	}
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		System.out.println("onListItemClick");
		// Position maps straight to an ITEM by ordinal. MENSES and SEX have no case here because
		// their checkbox handles the input.
		ITEM key = ITEM.values()[position];
		switch (key) {
		case RECORD:
			Dialog.info((EvvaVikActivity) context,
					POP.SET_TEMP_VALUE.ordinal());
			break;
		case DATE:
			Dialog.info((EvvaVikActivity) context,
					POP.DATE.ordinal());
			break;
		case TIME:
			Dialog.info((EvvaVikActivity) context,
					POP.TIME.ordinal());
			break;
		}
	}
	/**
	 * Binds each SaveDataBase row to the view_list_savedata_item layout, choosing visible widgets
	 * and text by the row's ITEM.
	 */
	static class ListAdapter extends BaseAdapter {

		public ListAdapter(Context context, Vector<SaveDataBase> data, int ststus) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			this.data = data;
			activity = (Activity) context;
			// isIPD is static, so building any new adapter resets it for every caller of getIPD.
			isIPD = false;
		}
		/**
		 * Shared by the MENSES and SEX checkboxes. getView sets each checkbox's id to its row
		 * position, which lets this listener map the button back to an ITEM.
		 */
		CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ITEM key = ITEM.values()[buttonView.getId()];
				
				switch (key) {
				case MENSES:
					// Bit 3 (value 8) marks MENSES. Clearing with 0xf7 also keeps only the low
					// eight bits, so INFO 0x1F becomes 0x17 when unchecked.
					ProductRef.INFO = isChecked ? ProductRef.INFO | (1 << 3) : ProductRef.INFO & 0xf7; 
					break;
				case SEX:
					// Bit 4 (value 16) marks SEX; with mask 0xef, INFO 0x1F becomes 0x0F when
					// unchecked.
					ProductRef.INFO = isChecked ? ProductRef.INFO | (1 << 4) : ProductRef.INFO & 0xef; 
					break;
				}
			}
		};
		/**
		 * Returns 0 for every call.
		 */
		public int getAlarmSelect(){
			return 0;
		}
		/**
		 * The number of items in the list is the size of the data vector.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			return data.size();
		}

		/**
		 * Returns the data entry at the given position.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			return data.get(position);
		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}
		public Boolean getIPD(){
			return isIPD;
		}
		
		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final SaveDataBase dataprofile = data.get(position);
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// A new row is inflated when there is no view to reuse or the
			// list has to be rebuilt; otherwise convertView is reused.
			if (convertView == null || falshListview) {
				// falshListview is true only until the first row is inflated, so only the first
				// call inflates even when a convertView is offered; after that, rows are reused.
				convertView = mInflater.inflate(R.layout.view_list_savedata_item,
						null);

				// Creates a ViewHolder and store references to the
				// children views we want to bind data to.
				holder = new ViewHolder();
				
				convertView.setTag(holder);
				holder.textViewAlarmTime = (TextView) convertView
						.findViewById(R.id.TextViewAlarmTime);
				holder.selectCheck = (CheckBox) convertView
						.findViewById(R.id.checkBoxSelect);
				holder.titelImageView = (ImageView) convertView
						.findViewById(R.id.imageViewTitle);
				holder.modeImageView = (ImageView) convertView
						.findViewById(R.id.imageViewMode);
				holder.dataTextView = (TextView) convertView
						.findViewById(R.id.textViewData);
				holder.inputEditText = (EditText) convertView
						.findViewById(R.id.editTextInput);
				convertView.setTag(holder);
				falshListview = false;
				// Both icons take their size from ProductRef.titleImg; the mode icon is shifted
				// right by 260 scaled by scaleX.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ProductRef.titleImg[0], ProductRef.titleImg[1]);
				holder.titelImageView.setLayoutParams(params);
				RelativeLayout.LayoutParams params_mode = new RelativeLayout.LayoutParams(
						ProductRef.titleImg[0], ProductRef.titleImg[1]);
				params_mode.leftMargin = (int) (260*scaleX);
				holder.modeImageView.setLayoutParams(params_mode);
				holder.textViewAlarmTime.setTextSize(ProductRef.listTeatSize);
				holder.dataTextView.setTextSize(ProductRef.listTeatSize);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			 holder.titelImageView.setImageResource(dataprofile.getResId());
			holder.dataTextView.setTextColor(Color.BLUE);
			// The EditText and, for MENSES and SEX, the checkbox both get the row position as
			// their id, which is how the listener finds the ITEM.
			holder.inputEditText.setId(position);
			ITEM key = ITEM.values()[position];
			switch (key) {
			case RECORD:
				holder.dataTextView.setText("RECORD :");
				holder.inputEditText.setVisibility(android.view.View.INVISIBLE);
				holder.dataTextView.setVisibility(android.view.View.VISIBLE);
				holder.selectCheck.setVisibility(android.view.View.INVISIBLE);
				holder.textViewAlarmTime.setVisibility(android.view.View.VISIBLE);
				holder.titelImageView.setVisibility(android.view.View.VISIBLE);
				holder.modeImageView.setVisibility(android.view.View.INVISIBLE);
				int loadTmp;
				// Temperatures are stored as integers, in tenths of a degree or in hundredths in
				// BASAL mode, under one key per mode and per scale (suffix _f for Fahrenheit).
				// This block also sets the global max, min and default for the current mode.
				if (ProductRef.Scale == true) {
					loadTmp = SharedPrefsUtil.getValue(activity,
							"kd122_save_temper" + KdRef.SelectMode, 375);
					switch (KdRef.MODE.values()[KdRef.SelectMode]) {
					case WATER:
						ProductRef.maxtmp = 10 * 100;
						ProductRef.mintmp = 0 * 100;
						ProductRef.defaultTmp = 375;
						break;
					case BASAL:
						// BASAL reads again with a default in hundredths, so an unset value shows
						// as 37.50.
						loadTmp = SharedPrefsUtil.getValue(activity,
								"kd122_save_temper" + KdRef.SelectMode, 3750);
						ProductRef.maxtmp = 4330;
						ProductRef.mintmp = 3220;
						ProductRef.defaultTmp = 3750;
						break;
					default:
						ProductRef.maxtmp = 433;
						ProductRef.mintmp = 322;
						ProductRef.defaultTmp = 375;
						break;
					}	
				} else {
					loadTmp = SharedPrefsUtil.getValue(activity,
							"kd122_save_temper_f" + KdRef.SelectMode, 995);
					switch (KdRef.MODE.values()[KdRef.SelectMode]) {
					case WATER:
						// The Fahrenheit WATER range 320 to 2120 stands for 32.0 to 212.0 degrees.
						ProductRef.maxtmp = 212 * 10;
						ProductRef.mintmp = 32 * 10;
						ProductRef.defaultTmp = 995;
						break;
					case BASAL:
						loadTmp = SharedPrefsUtil.getValue(activity,
								"kd122_save_temper_f" + KdRef.SelectMode, 9950);
						ProductRef.maxtmp = 10990;
						ProductRef.mintmp = 8990;
						ProductRef.defaultTmp = 9950;
						break;
					default:
						ProductRef.maxtmp = 1099;
						ProductRef.mintmp = 899;
						ProductRef.defaultTmp = 995;
						break;
					}
				} 
				// Clamps the loaded value into range; for example, a stored Celsius BASAL value of
				// 4400 becomes 4330.
				if (loadTmp > ProductRef.maxtmp)
					loadTmp = ProductRef.maxtmp;
				else if (loadTmp < ProductRef.mintmp)
					loadTmp = ProductRef.mintmp;
				// The clamped value is written back, so the stored value for this mode lies within
				// its range after the row is bound.
				if (ProductRef.Scale) {
					SharedPrefsUtil.putValue(activity,"kd122_save_temper"+KdRef.SelectMode, loadTmp);
				
					switch (KdRef.MODE.values()[KdRef.SelectMode]) {
					case BASAL:
						holder.textViewAlarmTime.setText(String.format(
								"%4.2f \u2103", loadTmp / 100.0));
						break;
					default:
						// Tenths are divided by 10.0, so the default 375 shows as 37.5 followed by
						// the Celsius sign.
						holder.textViewAlarmTime.setText(""+ (loadTmp / 10.0) + " \u2103");
						break;
					}
				} else {
					SharedPrefsUtil.putValue(activity,"kd122_save_temper_f"+KdRef.SelectMode, loadTmp);
					
					switch (KdRef.MODE.values()[KdRef.SelectMode]) {
					case BASAL:
						holder.textViewAlarmTime.setText(String.format(
								"%5.2f \u2109", loadTmp / 100.0));
						break;
					default:
						holder.textViewAlarmTime.setText(""+ (loadTmp / 10.0) + " \u2109");
						break;
					}
				}
				break;
			case DATE:
				holder.titelImageView.setVisibility(android.view.View.VISIBLE);
				holder.textViewAlarmTime.setText(dataprofile.dateString(activity));
				holder.dataTextView.setText("DATE :");
				holder.dataTextView.setVisibility(android.view.View.VISIBLE);
				holder.textViewAlarmTime.setVisibility(android.view.View.VISIBLE);
				holder.selectCheck.setVisibility(android.view.View.INVISIBLE);
				holder.inputEditText.setVisibility(android.view.View.INVISIBLE);
				holder.modeImageView.setVisibility(android.view.View.INVISIBLE);
				break;
			case TIME:
				holder.titelImageView.setVisibility(android.view.View.VISIBLE);
				holder.textViewAlarmTime.setText(dataprofile.alarmString(activity));
				holder.textViewAlarmTime.setVisibility(android.view.View.VISIBLE);
				holder.dataTextView.setText("TIME :");
				holder.dataTextView.setVisibility(android.view.View.VISIBLE);
				holder.selectCheck.setVisibility(android.view.View.INVISIBLE);
				holder.inputEditText.setVisibility(android.view.View.INVISIBLE);
				holder.modeImageView.setVisibility(android.view.View.INVISIBLE);

				break;
			case MENSES:
				holder.titelImageView.setVisibility(android.view.View.VISIBLE);
				holder.textViewAlarmTime.setText(dataprofile.alarmString(activity));
				holder.textViewAlarmTime.setVisibility(android.view.View.INVISIBLE);
				holder.dataTextView.setText("MENSES :");
				holder.dataTextView.setVisibility(android.view.View.VISIBLE);
				holder.selectCheck.setVisibility(android.view.View.VISIBLE);
				holder.selectCheck.setFocusable(true);
				// The id is set before setChecked. If a reused checkbox still carries the
				// listener, the change then maps to this row's bit, and because the state is read
				// from INFO, the bit is written back unchanged.
				holder.selectCheck.setId(position);
				holder.selectCheck.setChecked((ProductRef.INFO & (1 << 3)) == (1 << 3));
				holder.selectCheck.setOnCheckedChangeListener(myOnCheckedChangeListener);
				holder.inputEditText.setVisibility(android.view.View.INVISIBLE);
				holder.modeImageView.setVisibility(android.view.View.INVISIBLE);

				break;
			case SEX:
				holder.titelImageView.setVisibility(android.view.View.VISIBLE);
				holder.textViewAlarmTime.setText(dataprofile.alarmString(activity));
				holder.textViewAlarmTime.setVisibility(android.view.View.INVISIBLE);
				holder.dataTextView.setText("SEX :");
				holder.dataTextView.setVisibility(android.view.View.VISIBLE);
				holder.selectCheck.setVisibility(android.view.View.VISIBLE);
				holder.selectCheck.setFocusable(true);
				holder.selectCheck.setId(position);
				// Checked state comes from bit 4 of INFO, the same bit the listener toggles for
				// SEX.
				holder.selectCheck.setChecked((ProductRef.INFO & (1 << 4)) == (1 << 4));
				holder.selectCheck.setOnCheckedChangeListener(myOnCheckedChangeListener);
				holder.inputEditText.setVisibility(android.view.View.INVISIBLE);
				holder.modeImageView.setVisibility(android.view.View.INVISIBLE);

				break;
			
			}
			return convertView;
		}

		/**
		 * Starts true so that the first getView call inflates a fresh row and applies sizes.
		 */
		private Boolean falshListview = true;
		/**
		 * The context cast to Activity, used for SharedPrefsUtil access and for formatting the
		 * date and time strings.
		 */
		Activity activity;
		private LayoutInflater mInflater;
		/**
		 * Same Vector passed in by KdSave; getCount and getView read it by position.
		 */
		private Vector<SaveDataBase> data;
		/**
		 * Static flag exposed through getIPD and set to false by the constructor.
		 */
		public static Boolean isIPD;

		private class ViewHolder {
			TextView textViewAlarmTime;
			TextView dataTextView;
			EditText inputEditText;
			ImageView titelImageView;
			ImageView modeImageView;
			CheckBox selectCheck;
		}
	}

}
