/*
 * Builds the settings list for a transfer page with one row per INIT_ITEM, added in enum order, so
 * a row's position equals its item's ordinal and every method maps positions back through
 * INIT_ITEM.values(). initData fills the rows from the inherited time table, and the adapter then
 * seeds ProductRef.isSelected from the alarm bitmask and per-type preferences. Checkbox changes
 * write back into isSelected, rebuild the bitmask into ProductRef.ALARM_ON_OFF and persist it,
 * while clicking a reminder row opens a dialog. The static curActivity, set by initData, is read
 * by both the adapter and its listener.
 */
package evvavik.ui.transfer;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Vector;

import evvavik.com.frame.AlarmDataBase;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.pub.Dialog;
import evvavik.pub.POP;

public class KpTransfer extends TransferPage {
	/**
	 * Declaration order fixes row order: ordinals 0 to 5 index the inherited time table and every
	 * ordinal keys ProductRef.isSelected, so reordering moves both.
	 */
	public static enum INIT_ITEM {
		DATE, TIME, REMINDER1, REMINDER2, REMINDER3, REMINDER4, CLOCK,NFC_READ_MEM,NFC_CLEAR_MEN
	};


	@Override
	public void initData(ListActivity act, float scale) {
		// Refreshes the shared time table before it is read below.
		super.initData(act, scale);
		
		Vector<AlarmDataBase> alarmData = new Vector<AlarmDataBase>();	
		// Must be set before the adapter is built, because the adapter's constructor reads
		// curActivity for the NFC preferences.
		curActivity=act;
		// The current unit value is passed as the fallback when no stored preference is read.
		ProductRef.is_mmHg = SharedPrefsUtil.getValue(curActivity,
				"kpunit", ProductRef.is_mmHg);
		for (INIT_ITEM item : INIT_ITEM.values()) {
			switch (item) {
			case DATE:
				// DATE has ordinal 0, so it takes time[0], the year, month and day triple.
				alarmData.add(new AlarmDataBase(R.drawable.view_list_date,
						time[item.ordinal()]));
				break;
			case TIME:
				alarmData.add(new AlarmDataBase(R.drawable.view_list_clock,
						time[item.ordinal()]));
				break;
			case REMINDER1:
			case REMINDER2:
			case REMINDER3:
			case REMINDER4:
				// REMINDER1 to REMINDER4 have ordinals 2 to 5 and take the hour and minute pairs
				// time[2] to time[5].
				alarmData.add(new AlarmDataBase(R.drawable.view_list_alarm,
						time[item.ordinal()], true));
				break;
			case CLOCK:
				// The last three rows carry only an icon and a flag, with no time.
				alarmData.add(new AlarmDataBase(R.drawable.view_list_lcd, true));
				break;
			case NFC_READ_MEM:
				alarmData.add(new AlarmDataBase(R.drawable.transfer_in, true));
				break;
			case NFC_CLEAR_MEN:
				alarmData.add(new AlarmDataBase(R.drawable.clear_mem, true));
				break;	
			default:
				break;
			}
		}
		// The current alarm bitmask decides which reminder and clock checkboxes start checked.
		lanAdpter = new ListAdapter(act, alarmData,ProductRef.ALARM_ON_OFF);
		act.setListAdapter(lanAdpter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Position equals ordinal because the rows were added in enum order; only the four
		// reminder rows react.
		INIT_ITEM item = INIT_ITEM.values()[position];
		switch (item) {
		case REMINDER1:
			Dialog.info((EvvaVikActivity) curActivity, POP.REMINDER1.ordinal());
			break;
		case REMINDER2:
			Dialog.info((EvvaVikActivity) curActivity, POP.REMINDER2.ordinal());
			break;
		case REMINDER3:
			Dialog.info((EvvaVikActivity) curActivity, POP.REMINDER3.ordinal());
			break;
		case REMINDER4:
			Dialog.info((EvvaVikActivity) curActivity, POP.REMINDER4.ordinal());
			break;
		default:
			break;
		}
	}

	/**
	 * Checkbox state lives in the shared ProductRef.isSelected map keyed by position, not in the
	 * views, so recycled rows are redrawn from it.
	 */
	static class ListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Vector<AlarmDataBase> data;
		Activity activity;

		/**
		 * One listener is shared by all rows and finds its row from the checkbox id that getView
		 * sets to the position.
		 */
		CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				System.out
						.println(buttonView.getId() + " isChecked  == "
								+ isChecked);
				switch (INIT_ITEM.values()[buttonView.getId()]) {
				case REMINDER1:
				case REMINDER2:
				case REMINDER3:
				case REMINDER4:				
				case CLOCK:
					// Reminder and clock changes update the map, then rebuild and store the whole
					// bitmask; for example, unchecking REMINDER1 when the status is 0x88 leaves
					// 0x80.
					ProductRef.isSelected.put(buttonView.getId(), isChecked);
					ProductRef.ALARM_ON_OFF = getAlarmSelect();
					SharedPrefsUtil.putValue(activity, "alarm_status", ProductRef.ALARM_ON_OFF);
					break;
				case NFC_READ_MEM:
					// NFC flags are stored per product type, with one key for each
					// ProductRef.select_type.
					SharedPrefsUtil.putValue(curActivity, "read_mem" + ProductRef.select_type, isChecked);
					break;	
				case NFC_CLEAR_MEN:
					SharedPrefsUtil.putValue(curActivity, "clear_mem" + ProductRef.select_type, isChecked);
					break;	
				default:
					break;
				}

			}
		};

		public ListAdapter(Context context, Vector<AlarmDataBase> data,
				int ststus) {
			mInflater = LayoutInflater.from(context);
			this.data = data;
			activity = (Activity) context;

			// Seeds isSelected for every item, so later get calls in getView and getAlarmSelect
			// find an entry for each position; DATE and TIME stay false.
			for (INIT_ITEM item : INIT_ITEM.values()) {
				boolean ckecked = false;
				switch (item) {
				case REMINDER1:					
						// Bit layout is 0x08, 0x04, 0x02 and 0x01 for reminders 1 to 4 and 0x80
						// for the clock; for example, status 0x8A checks REMINDER1, REMINDER3 and
						// CLOCK.
						ckecked = ((ststus & 0x08) == 0x08);
					break;
				case REMINDER2:					
						ckecked = ((ststus & 0x04) == 0x04);
					break;
				case REMINDER3:					
						ckecked = ((ststus & 0x02) == 0x02);
					break;
				case REMINDER4:					
						ckecked = ((ststus & 0x01) == 0x01);
					break;
				case CLOCK:
					ckecked = ((ststus & 0x80) == 0x80);
					break;
				case NFC_READ_MEM:
					// NFC rows start checked when no preference exists for the current type.
					ckecked = SharedPrefsUtil.getValue(curActivity, "read_mem"
							+ ProductRef.select_type, true);					
					break;
				case NFC_CLEAR_MEN:
					ckecked = SharedPrefsUtil.getValue(curActivity, "clear_mem"
							+ ProductRef.select_type, true);					
					break;	
				default:
					break;
				}
				ProductRef.isSelected.put(item.ordinal(), ckecked);
			}

		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reverses the constructor's decoding by summing the bit of each checked reminder and the
		 * clock; for example, REMINDER2 and CLOCK checked gives 0x04 + 0x80 = 0x84, and NFC rows
		 * never add anything.
		 */
		public int getAlarmSelect() {
			int Select = 0;
			for (INIT_ITEM item : INIT_ITEM.values()) {
				switch (item) {
				case REMINDER1:
					if (ProductRef.isSelected.get(item.ordinal()))
						Select += 0x08;
					break;
				case REMINDER2:
					if (ProductRef.isSelected.get(item.ordinal()))
						Select += 0x04;
					break;
				case REMINDER3:
					if (ProductRef.isSelected.get(item.ordinal()))
						Select += 0x02;
					break;
				case REMINDER4:
					if (ProductRef.isSelected.get(item.ordinal()))
						Select += 0x01;
					break;

				case CLOCK:
					if (ProductRef.isSelected.get(item.ordinal()))
						Select += 0x80;
					break;
				
				default:
					break;
				}
			}

			return Select;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			AlarmDataBase dataprofile = data.get(position);

			// A holder is built and tagged only for a fresh view, and recycled views reuse theirs,
			// so the sizes and drawables set here are applied once per view.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.kp_view_list_alarm_item, null);
				holder = new ViewHolder();
				holder.textViewAlarmTime = (TextView) convertView
						.findViewById(R.id.TextViewAlarmTime);

				holder.selectCheck = (CheckBox) convertView
						.findViewById(R.id.checkBoxSelect);
				holder.unitCheck = (CheckBox) convertView
						.findViewById(R.id.checkBoxCF);

				holder.titelImageView = (ImageView) convertView
						.findViewById(R.id.imageViewTitle);

				holder.dataTextView = (TextView) convertView
						.findViewById(R.id.textViewData);

				holder.kPaTextView = (TextView) convertView
						.findViewById(R.id.textViewUnit);
				
				holder.background = (RelativeLayout) convertView
						.findViewById(R.id.itemList);
				
				holder.dr1 = parent.getResources().getDrawable(R.drawable.history_bg1);
				holder.dr2 = parent.getResources().getDrawable(R.drawable.history_bg2);
				

				// Title icon size comes from the shared ProductRef.titleImg width and height.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ProductRef.titleImg[0],
						ProductRef.titleImg[1]);
				holder.titelImageView.setLayoutParams(params);
				convertView.setTag(holder);

				holder.textViewAlarmTime.setTextSize(ProductRef.litTitleSize);
				holder.dataTextView.setTextSize(ProductRef.litTitleSize);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.titelImageView.setImageResource(dataprofile.getResId());

			holder.dataTextView.setTextColor(0xff0000ff);
			// Even positions use the first background and odd ones the second, giving alternating
			// stripes.
			if(position%2==0)
				holder.background.setBackgroundDrawable(holder.dr1);
			else
				holder.background.setBackgroundDrawable(holder.dr2);	
			// Every branch sets the visibility of all five widgets, since a recycled view may
			// still show another row's layout.
			INIT_ITEM item = INIT_ITEM.values()[position];
			switch (item) {
			case DATE:
				holder.textViewAlarmTime.setText(dataprofile.dateString());
				holder.dataTextView.setText("DATE :");
				holder.dataTextView.setVisibility(View.VISIBLE);
				holder.textViewAlarmTime.setVisibility(View.VISIBLE);
				holder.unitCheck.setVisibility(View.INVISIBLE);
				holder.selectCheck.setVisibility(View.INVISIBLE);
				holder.kPaTextView.setVisibility(View.INVISIBLE);
				break;
			case TIME:
				holder.textViewAlarmTime.setText(dataprofile
						.alarmString(ProductRef.is24Hour));
				holder.dataTextView.setText("TIME :");
				holder.dataTextView.setVisibility(View.VISIBLE);
				holder.textViewAlarmTime.setVisibility(View.VISIBLE);
				holder.unitCheck.setVisibility(View.INVISIBLE);
				holder.selectCheck.setVisibility(View.INVISIBLE);
				holder.kPaTextView.setVisibility(View.INVISIBLE);
				break;			
			case CLOCK:
			case NFC_READ_MEM:					
			case NFC_CLEAR_MEN:
				switch(item){
				case CLOCK:
					holder.dataTextView.setText("CLOCK ON:");
					break;
				case NFC_READ_MEM:
					holder.dataTextView.setText("READ DATA:");				
					break;
				case NFC_CLEAR_MEN:					
					holder.dataTextView.setText("CLEAR DATA:");
					break;	
				default:
					break;
				}				
				holder.dataTextView.setVisibility(View.VISIBLE);
				holder.textViewAlarmTime.setVisibility(View.INVISIBLE);
				holder.selectCheck.setVisibility(View.VISIBLE);
				holder.unitCheck.setVisibility(View.INVISIBLE);
				holder.kPaTextView.setVisibility(View.INVISIBLE);
				break;
			default:
				// Only reminder rows reach here; REMINDER1 at position 2 is labelled Reminder 1.
				holder.dataTextView.setText("Reminder " + (position - 1) + ":");
				holder.dataTextView.setVisibility(View.VISIBLE);
				holder.textViewAlarmTime.setVisibility(View.VISIBLE);
				holder.selectCheck.setVisibility(View.VISIBLE);
				holder.unitCheck.setVisibility(View.INVISIBLE);
				holder.kPaTextView.setVisibility(View.INVISIBLE);
				holder.textViewAlarmTime.setText(dataprofile
						.alarmString(ProductRef.is24Hour));
				break;
			}

			holder.dataTextView.setTextColor(0xff0000ff);
			holder.textViewAlarmTime.setTextColor(0xff000000);
			holder.titelImageView.setAlpha(255);
			holder.selectCheck.setEnabled(true);
			holder.selectCheck.setOnCheckedChangeListener(myOnCheckedChangeListener);

			// The id is set before setChecked so that any callback fired while restoring the state
			// resolves to this row's item.
			holder.selectCheck.setId(position);

			holder.unitCheck.setOnCheckedChangeListener(myOnCheckedChangeListener);
			holder.unitCheck.setId(position + 10);

			// Restores the checkbox from the shared map rather than from the recycled view.
			holder.selectCheck.setChecked(ProductRef.isSelected.get(position));

			return convertView;
		}

		/**
		 * Cached child views and background drawables for one row view.
		 */
		private class ViewHolder {
			TextView textViewAlarmTime;
			TextView dataTextView;
			TextView kPaTextView;
			ImageView titelImageView;
			CheckBox selectCheck;
			CheckBox unitCheck;
			RelativeLayout background;
			Drawable dr1;
			Drawable dr2;
		}

	}
}
