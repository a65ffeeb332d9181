/*
 * Shows and edits the device settings list of a KD mode. initData turns items into one
 * AlarmDataBase per row, loads ALARM_ON_OFF_KD from preferences and builds ListAdapter, whose
 * constructor fills ProductRef.isSelected for every INIT_ITEM. getView labels each row by its
 * INIT_ITEM and gives its checkbox that item's ordinal as id. The checkbox listener maps the id
 * back and updates isSelected, the alarm bits and the preferences. A tap on a row toggles the
 * scale or opens a dialog. A subclass replaces items in its constructor, which runs after this
 * field's initializer and before initData.
 */
package evvavik.ui.transfer;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Vector;

import evvavik.com.frame.AlarmDataBase;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.kd.KdRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.pub.Dialog;
import evvavik.pub.POP;

/**
 * Transfer settings page of KD ORAL: the KdTransfer rows plus the fever alarm that ST_15693
 * writes to the device from "faver_alarm_f"+mode. KdTransferBasal shows the alarm clock (ALARM_HR,
 * ALARM_MIN, on/off in bit 0x08 of ALARM_ON_OFF_KD) instead.
 */
public class KdTransferOral extends TransferPage {

	/**
	 * Ordinals serve as checkbox ids and isSelected keys, and the listener turns an id back into a
	 * constant with values()[id].
	 */
	public enum INIT_ITEM {
		DATE, TIME, UNIT, CLOCK, FEVER_ALARM, ALARM, NFC_READ_MEM, NFC_CLEAR_MEN
	};

	/**
	 * Rows of the page in list order; checkbox ids and isSelected keys are INIT_ITEM ordinals.
	 */
	INIT_ITEM[] items = { INIT_ITEM.DATE, INIT_ITEM.TIME, INIT_ITEM.UNIT, INIT_ITEM.CLOCK,
			INIT_ITEM.FEVER_ALARM, INIT_ITEM.NFC_READ_MEM, INIT_ITEM.NFC_CLEAR_MEN };

	@Override
	public void initData(ListActivity curactivity, float parascale) {
		// The DATE and TIME rows below read time[0] and time[1] after this call.
		super.initData(curactivity, parascale);
		Vector<AlarmDataBase> alarmData = new Vector<AlarmDataBase>();
		curActivity = curactivity;

		// Rows are added in items order, so adapter position i and items[i] describe the same row;
		// getView and onListItemClick both rely on that.
		for (INIT_ITEM i : items) {
			switch (i) {
			case DATE:
				alarmData.add(new AlarmDataBase(R.drawable.view_list_date, time[0]));
				break;
			case TIME:
				alarmData.add(new AlarmDataBase(R.drawable.view_list_clock, time[1]));
				break;
			case UNIT:
				alarmData.add(new AlarmDataBase(R.drawable.view_list_cf));
				break;
			case CLOCK:
				alarmData.add(new AlarmDataBase(R.drawable.view_list_lcd, true));
				break;
			case FEVER_ALARM:
				alarmData.add(new AlarmDataBase(R.drawable.view_list_therm));
				break;
			case ALARM:
				// The ALARM row takes the hour and minute held in ProductRef when the page is
				// built.
				alarmData.add(new AlarmDataBase(R.drawable.view_list_alarm,
						new int[] { ProductRef.ALARM_HR, ProductRef.ALARM_MIN }, true));
				break;
			case NFC_READ_MEM:
				alarmData.add(new AlarmDataBase(R.drawable.transfer_in, true));
				break;
			case NFC_CLEAR_MEN:
				alarmData.add(new AlarmDataBase(R.drawable.clear_mem, true));
				break;
			}
		}

		// With nothing stored the status is 0, so CLOCK and ALARM start unchecked.
		ProductRef.ALARM_ON_OFF_KD = SharedPrefsUtil.getValue(curactivity, "alarm_status_kd", 0x00);
		// A new adapter resets isSelected for every item from this status and the preferences.
		lanAdpter = new ListAdapter(curactivity, alarmData, items, ProductRef.ALARM_ON_OFF_KD);
		curactivity.setListAdapter(lanAdpter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// position indexes items directly. DATE, TIME and the rows with a checkbox do nothing
		// here; the boxes change state through their own listener.
		switch (items[position]) {
		case UNIT:
			// The scale is flipped and stored under "kdunit"; the SCALE and FEVER ALARM rows read
			// ProductRef.Scale each time they are bound.
			ProductRef.Scale = !ProductRef.Scale;
			SharedPrefsUtil.putValue(curActivity, "kdunit", ProductRef.Scale);
			ProductRef.refashScreen = true;
			break;
		case FEVER_ALARM:
			// The dialog stores "faver_alarm"+mode and "faver_alarm_f"+mode on INIT_SETTING.
			Dialog.info((EvvaVikActivity) curActivity, POP.SET_TEMP_VALUE.ordinal());
			break;
		case ALARM:
			// The dialog stores ALARM_HR/ALARM_MIN and prefs "alh"/"alm".
			Dialog.info((EvvaVikActivity) curActivity, POP.REMINDER.ordinal());
			break;
		default:
			break;
		}
	}

	static class ListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Vector<AlarmDataBase> data;
		private INIT_ITEM[] items;
		Activity activity;

		public ListAdapter(Context context, Vector<AlarmDataBase> src, INIT_ITEM[] items, int status) {
			mInflater = LayoutInflater.from(context);
			data = src;
			this.items = items;
			activity = (Activity) context;
			// All INIT_ITEM values are filled, not only those in items, so getView finds an entry
			// for any row. With status 0x88 both CLOCK and ALARM start checked; with 0x80 only
			// CLOCK does.
			for (INIT_ITEM i : INIT_ITEM.values()) {
				boolean ckecked;
				switch (i) {
				case CLOCK:
					ckecked = (status & 0x80) == 0x80;
					break;
				case ALARM:
					ckecked = (status & 0x08) == 0x08;
					break;
				case NFC_READ_MEM:
					// These keys include select_type and default to true when unset, so each
					// product keeps its own read and clear choice.
					ckecked = SharedPrefsUtil.getValue(activity, "read_mem" + ProductRef.select_type, true);
					break;
				case NFC_CLEAR_MEN:
					ckecked = SharedPrefsUtil.getValue(activity, "clear_mem" + ProductRef.select_type, true);
					break;
				default:
					ckecked = false;
					break;
				}
				ProductRef.isSelected.put(i.ordinal(), ckecked);
			}
		}

		/**
		 * CLOCK and ALARM each own one bit of ALARM_ON_OFF_KD, so one never clears the other.
		 */
		CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// getView set this id to the row's ordinal.
				INIT_ITEM i = INIT_ITEM.values()[buttonView.getId()];
				ProductRef.isSelected.put(i.ordinal(), isChecked);
				switch (i) {
				case CLOCK:
				case ALARM:
					// For example, status 0x80 becomes 0x88 when ALARM is checked; unchecking
					// CLOCK then leaves 0x08.
					int bit = i == INIT_ITEM.CLOCK ? 0x80 : 0x08;
					if (isChecked)
						ProductRef.ALARM_ON_OFF_KD |= bit;
					else
						ProductRef.ALARM_ON_OFF_KD &= ~bit;
					// The status is stored at once under the key initData reads back.
					SharedPrefsUtil.putValue(activity, "alarm_status_kd", ProductRef.ALARM_ON_OFF_KD);
					break;
				case NFC_READ_MEM:
					SharedPrefsUtil.putValue(activity, "read_mem" + ProductRef.select_type, isChecked);
					break;
				case NFC_CLEAR_MEN:
					SharedPrefsUtil.putValue(activity, "clear_mem" + ProductRef.select_type, isChecked);
					break;
				default:
					break;
				}
			}
		};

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
		 * Rows are recycled, so every branch sets the visibility of the value text and the
		 * checkbox.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			AlarmDataBase dataprofile = data.get(position);

			if (convertView == null) {
				// checkBoxCF and textViewUnit are hidden only here, when the row is first
				// inflated; nothing in getView shows them again, so recycled rows need no reset.
				convertView = mInflater.inflate(R.layout.kp_view_list_alarm_item, null);
				holder = new ViewHolder();
				holder.textViewAlarmTime = (TextView) convertView.findViewById(R.id.TextViewAlarmTime);
				holder.selectCheck = (CheckBox) convertView.findViewById(R.id.checkBoxSelect);
				holder.titelImageView = (ImageView) convertView.findViewById(R.id.imageViewTitle);
				holder.dataTextView = (TextView) convertView.findViewById(R.id.textViewData);
				holder.background = (RelativeLayout) convertView.findViewById(R.id.itemList);
				holder.dr1 = parent.getResources().getDrawable(R.drawable.history_bg1);
				holder.dr2 = parent.getResources().getDrawable(R.drawable.history_bg2);

				holder.textViewAlarmTime.setTextSize(ProductRef.litTitleSize);
				holder.dataTextView.setTextSize(ProductRef.litTitleSize);
				convertView.findViewById(R.id.checkBoxCF).setVisibility(View.INVISIBLE);
				convertView.findViewById(R.id.textViewUnit).setVisibility(View.INVISIBLE);
				holder.titelImageView.setLayoutParams(new RelativeLayout.LayoutParams(ProductRef.titleImg[0], ProductRef.titleImg[1]));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.titelImageView.setImageResource(dataprofile.getResId());
			holder.dataTextView.setTextColor(Color.BLUE);
			if (position % 2 == 0)
				holder.background.setBackgroundDrawable(holder.dr1);
			else
				holder.background.setBackgroundDrawable(holder.dr2);

			// The row kind comes from items, not from dataprofile, which only supplies the icon,
			// date and alarm time.
			INIT_ITEM i = items[position];
			boolean hasCheck = false;
			switch (i) {
			case DATE:
				holder.dataTextView.setText("DATE :");
				holder.textViewAlarmTime.setText(dataprofile.dateString());
				break;
			case TIME:
				holder.dataTextView.setText("TIME :");
				holder.textViewAlarmTime.setText(dataprofile.alarmString(ProductRef.is24Hour));
				break;
			case UNIT:
				holder.dataTextView.setText("SCALE :");
				holder.textViewAlarmTime.setText(ProductRef.Scale ? "\u2103" : "\u2109");
				break;
			case FEVER_ALARM:
				holder.dataTextView.setText("FEVER ALARM:");
				holder.textViewAlarmTime.setText(feverAlarm());
				break;
			case ALARM:
				holder.dataTextView.setText("ALARM:");
				holder.textViewAlarmTime.setText(dataprofile.alarmString(ProductRef.is24Hour));
				hasCheck = true;
				break;
			case CLOCK:
				holder.dataTextView.setText("CLOCK ON:");
				hasCheck = true;
				break;
			case NFC_READ_MEM:
				holder.dataTextView.setText("READ DATA:");
				hasCheck = true;
				break;
			case NFC_CLEAR_MEN:
				holder.dataTextView.setText("CLEAR DATA:");
				hasCheck = true;
				break;
			}
			// CLOCK and the two NFC rows show only their checkbox; every other row shows its value
			// text.
			holder.textViewAlarmTime.setVisibility(
					i == INIT_ITEM.CLOCK || i == INIT_ITEM.NFC_READ_MEM || i == INIT_ITEM.NFC_CLEAR_MEN ? View.INVISIBLE : View.VISIBLE);
			holder.selectCheck.setVisibility(hasCheck ? View.VISIBLE : View.INVISIBLE);

			// The listener is removed before the id and state are set. Binding a recycled box to
			// another row then does not fire it and write that state into the isSelected entry,
			// the alarm bits or the preferences of the wrong item.
			holder.selectCheck.setOnCheckedChangeListener(null);
			holder.selectCheck.setId(i.ordinal());
			holder.selectCheck.setChecked(ProductRef.isSelected.get(i.ordinal()));
			holder.selectCheck.setOnCheckedChangeListener(myOnCheckedChangeListener);
			return convertView;
		}

		/**
		 * The fever alarm of this mode in tenths, kept within the body-temperature range of the
		 * current scale. The range and default are left in ProductRef for the SET_TEMP_VALUE
		 * dialog.
		 */
		private String feverAlarm() {
			String key;
			if (ProductRef.Scale) {
				key = "faver_alarm" + KdRef.SelectMode;
				ProductRef.maxtmp = KdRef.MAX_TEMP_C;
				ProductRef.mintmp = KdRef.MIN_TEMP_C;
				ProductRef.defaultTmp = 375;
			} else {
				key = "faver_alarm_f" + KdRef.SelectMode;
				ProductRef.maxtmp = KdRef.MAX_TEMP_F;
				ProductRef.mintmp = KdRef.MIN_TEMP_F;
				ProductRef.defaultTmp = 995;
			}
			// With no stored value the default is used: 375 on ℃ gives "37.5 ℃". A stored value
			// outside mintmp..maxtmp is clamped to the nearer end and written back, and this
			// happens each time the row is bound.
			int temperture = SharedPrefsUtil.getValue(activity, key, ProductRef.defaultTmp);
			temperture = Math.max(ProductRef.mintmp, Math.min(ProductRef.maxtmp, temperture));
			SharedPrefsUtil.putValue(activity, key, temperture);
			// The double is concatenated as it is, so 370 shows as "37.0" and 995 as "99.5".
			return (temperture / 10.0) + (ProductRef.Scale ? " \u2103" : " \u2109");
		}

		private class ViewHolder {
			TextView textViewAlarmTime;
			CheckBox selectCheck;
			ImageView titelImageView;
			TextView dataTextView;
			RelativeLayout background;
			Drawable dr1;
			Drawable dr2;
		}
	}
}
