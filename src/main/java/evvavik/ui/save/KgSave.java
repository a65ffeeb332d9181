/*
 * Builds a five-row list for entering a glucose reading (value, unit, AC/PC, date, time) and
 * handles taps on it. initData fills the row data from the shared ProductRef fields and installs a
 * ListAdapter. That adapter's getView draws each row by its position in ITEM order. Rows are
 * looked up with ITEM.values()[position], so that order must match the data vector. The AC and PC
 * check boxes write the choice back to ProductRef.EDIT_ACPC, while onListItemClick opens dialogs
 * or flips the unit and sets ProductRef.refashScreen.
 */
package evvavik.ui.save;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.pub.Dialog;
import evvavik.pub.POP;

public class KgSave extends SavePage
{

	/**
	 * Static, so the adapter built by the latest initData call is reachable without a KgSave
	 * instance; each call replaces it.
	 */
	static public ListAdapter lanAdpter;

	public KgSave(ListActivity context)
	{
		super(context);
	}

	/**
	 * Row kinds in display order. Each ordinal is the row position in languageData and in getView,
	 * so reordering the constants moves rows and changes the AC/PC check box ids (ordinal 2 gives
	 * 12 and 22).
	 */
	public enum ITEM
	{
		CLUCOSE, UNIT, ACPC, DATE, TIME
	}

	@Override
	public void initData(float scale)
	{
		// Only time[0] and time[1] are read below. time[0] seeds the glucose row and is then
		// overwritten with the stored date, and time[1] is overwritten with the stored hour and
		// minute.
		int[][] time = new int[][] {{2011, 10, 21}, {12, 12}, {8, 0}, {12, 0}, {14, 0}, {20, 0}};
		// The +1900 and +1 turn the year offset and zero-based month from the date getters into
		// calendar values, e.g. getYear() 111 and getMonth() 9 give 2011 and 10.
		recDate[0] = date.getYear() + 1900;
		recDate[1] = date.getMonth() + 1;
		recDate[2] = date.getDate();
		recDate[3] = date.getHours();
		recDate[4] = date.getMinutes();
		recDate[5] = date.getSeconds();

		languageData = new Vector<SaveDataBase>();
		for (ITEM item : ITEM.values())
		{
			switch (item)
			{
			case CLUCOSE:
				languageData.add(new SaveDataBase(R.drawable.view_list_blood, time[item.ordinal()], true));
				break;
			case UNIT:
				// KGUNIT true means mg/dL; onListItemClick flips it.
				if (ProductRef.KGUNIT)
				{
					languageData.add(new SaveDataBase(R.drawable.view_list_cf, "mg/dL"));
				}
				else
				{
					languageData.add(new SaveDataBase(R.drawable.view_list_cf, "mmol/L"));
				}
				break;
			case ACPC:
				languageData.add(new SaveDataBase(R.drawable.view_list_acpc));
				break;
			case DATE:
				time[0][0] = ProductRef.YEAR;
				time[0][1] = ProductRef.MONTH;
				time[0][2] = ProductRef.DAY;
				languageData.add(new SaveDataBase(R.drawable.view_list_date, time[0]));
				break;
			case TIME:
				time[1][0] = ProductRef.HOURS;
				time[1][1] = ProductRef.MINS;
				languageData.add(new SaveDataBase(R.drawable.view_list_clock, time[1]));
				break;
			}
		}
		// The adapter keeps this vector as its data, so getCount returns five here, one per ITEM.
		lanAdpter = new ListAdapter(context, languageData, ProductRef.ALARM_ON_OFF);
		context.setListAdapter(lanAdpter);
	}

	static class ListAdapter extends BaseAdapter
	{

		/**
		 * Static, so constructing any ListAdapter overwrites it for every instance; the
		 * constructor takes it from ProductRef.EDIT_IPD.
		 */
		public static Boolean isIPD;

		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public Object getItem(int position)
		{
			return data.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		public Boolean getIPD()
		{
			return isIPD;
		}

		/**
		 * One holder field is reused across getView calls and rebound on every call, so it only
		 * describes the row currently being drawn.
		 */
		private ViewHolder viewHolder;
		private Vector<SaveDataBase> data;
		public Context context;

		private class ViewHolder
		{
			TextView textViewAlarmTime;
			CheckBox selectCheck1;
			CheckBox selectCheck2;
			ImageView titelImageView;
			TextView dataTextView;
			EditText inputEditText;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			SaveDataBase dataprofile = data.get(position);

			// falshListview starts true and is cleared after the first inflate. The very first row
			// drawn is therefore inflated fresh even if a view is offered for reuse, while later
			// rows reuse convertView and its tagged holder.
			if (convertView == null || falshListview)
			{
				convertView = mInflater.inflate(R.layout.view_list_savedata_item_kg, null);
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);
				viewHolder.textViewAlarmTime = (TextView) convertView.findViewById(R.id.TextViewAlarmTime);
				viewHolder.selectCheck1 = (CheckBox) convertView.findViewById(R.id.checkBoxCF);
				viewHolder.selectCheck2 = (CheckBox) convertView.findViewById(R.id.checkBoxSelect);
				viewHolder.titelImageView = (ImageView) convertView.findViewById(R.id.imageViewTitle);
				viewHolder.dataTextView = (TextView) convertView.findViewById(R.id.textViewData);
				viewHolder.inputEditText = (EditText) convertView.findViewById(R.id.editTextInput);

				// Image size and text sizes are applied only at inflate time, so a recycled view
				// keeps the ProductRef values that were current when it was created.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ProductRef.titleImg[0], ProductRef.titleImg[1]);
				viewHolder.titelImageView.setLayoutParams(params);

				convertView.setTag(viewHolder);
				falshListview = false;

				viewHolder.textViewAlarmTime.setTextSize(ProductRef.listTeatSize);
				viewHolder.dataTextView.setTextSize(ProductRef.listTeatSize);
				viewHolder.selectCheck1.setTextSize(ProductRef.listTeatSize);
				viewHolder.selectCheck2.setTextSize(ProductRef.listTeatSize);
				viewHolder.inputEditText.setTextSize(ProductRef.listTeatSize);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.titelImageView.setImageResource(dataprofile.getResId());
			viewHolder.dataTextView.setTextColor(Color.BLUE);
			viewHolder.inputEditText.setId(position);
			// Copies the pending edited values into the displayed ones on every row draw, before
			// the glucose row reads them.
			ProductRef.Glucose_Mg = ProductRef.EDIT_MG;
			ProductRef.Glucose_MMOL = ProductRef.EDIT_MMOL;

			switch (ITEM.values()[position])
			{
				case CLUCOSE:
					viewHolder.dataTextView.setText("Glucose :");
					// Values are kept in tenths, and zero means nothing entered, which shows the
					// valid range instead; in mg/dL a stored 1230 shows 123.
					if (ProductRef.KGUNIT)
					{
						if (ProductRef.Glucose_Mg == 0)
						{
							viewHolder.textViewAlarmTime.setText("20 ~ 600");
						}
						else
						{
							viewHolder.textViewAlarmTime.setText("" + (int) (ProductRef.Glucose_Mg / 10f));
						}
					}
					else
					{
						if (ProductRef.Glucose_MMOL == 0)
						{
							viewHolder.textViewAlarmTime.setText("1.1 ~ 33.3");
						}
						else
						{
							// Builds one decimal place by hand: 56 gives 56/10 = 5 and 56 % 10 =
							// 6, so "5.6".
							viewHolder.textViewAlarmTime.setText("" + (int) (ProductRef.Glucose_MMOL / 10.0f) + "." + (int) (ProductRef.Glucose_MMOL % 10.0f));
						}
					}

					viewHolder.inputEditText.setVisibility(View.INVISIBLE);
					viewHolder.inputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
					viewHolder.dataTextView.setVisibility(View.VISIBLE);
					viewHolder.selectCheck1.setVisibility(View.INVISIBLE);
					viewHolder.selectCheck2.setVisibility(View.INVISIBLE);
					viewHolder.textViewAlarmTime.setVisibility(View.VISIBLE);
					viewHolder.titelImageView.setVisibility(View.VISIBLE);
					break;
				case UNIT:
					viewHolder.titelImageView.setVisibility(View.VISIBLE);
					viewHolder.textViewAlarmTime.setText(dataprofile.unitString());
					viewHolder.textViewAlarmTime.setVisibility(View.VISIBLE);
					viewHolder.dataTextView.setText("Unit :");
					viewHolder.dataTextView.setVisibility(View.VISIBLE);
					viewHolder.selectCheck2.setVisibility(View.INVISIBLE);
					viewHolder.selectCheck1.setVisibility(View.INVISIBLE);
					viewHolder.inputEditText.setVisibility(View.INVISIBLE);
					break;
				case ACPC:
					viewHolder.titelImageView.setVisibility(View.VISIBLE);
					viewHolder.dataTextView.setText("AC/PC :");
					viewHolder.dataTextView.setVisibility(View.VISIBLE);
					viewHolder.textViewAlarmTime.setVisibility(View.INVISIBLE);
					viewHolder.selectCheck1.setVisibility(View.VISIBLE);
					viewHolder.selectCheck1.setText("AC");
					viewHolder.selectCheck1.setTextColor(Color.BLACK);

					viewHolder.selectCheck2.setVisibility(View.VISIBLE);
					viewHolder.selectCheck2.setText("PC");
					viewHolder.selectCheck2.setTextColor(Color.BLACK);

					viewHolder.inputEditText.setVisibility(View.INVISIBLE);
					// Listeners are cleared first so the setChecked calls below redraw the boxes
					// without writing EDIT_ACPC.
					viewHolder.selectCheck1.setOnCheckedChangeListener(null);
					viewHolder.selectCheck2.setOnCheckedChangeListener(null);
					viewHolder.selectCheck1.setChecked(isIPD);

					// these ids are looked up again by the check listener (12 and 22)
					viewHolder.selectCheck1.setId(position + 10);
					viewHolder.selectCheck2.setId(position + 20);

					// EDIT_ACPC decides the final state, so AC and PC end up opposite: true checks
					// AC, false checks PC.
					if (ProductRef.EDIT_ACPC)
					{
						viewHolder.selectCheck1.setChecked(true);
						viewHolder.selectCheck2.setChecked(false);
					}
					else
					{
						viewHolder.selectCheck1.setChecked(false);
						viewHolder.selectCheck2.setChecked(true);
					}
					break;
				case DATE:
					viewHolder.titelImageView.setVisibility(View.VISIBLE);
					viewHolder.textViewAlarmTime.setText(dataprofile.dateString(context));
					viewHolder.dataTextView.setText("Date :");
					viewHolder.dataTextView.setVisibility(View.VISIBLE);
					viewHolder.textViewAlarmTime.setVisibility(View.VISIBLE);
					viewHolder.selectCheck1.setVisibility(View.INVISIBLE);
					viewHolder.selectCheck2.setVisibility(View.INVISIBLE);
					viewHolder.inputEditText.setVisibility(View.INVISIBLE);
					break;
				case TIME:
					viewHolder.titelImageView.setVisibility(View.VISIBLE);
					viewHolder.textViewAlarmTime.setText(dataprofile.alarmString(context));
					viewHolder.textViewAlarmTime.setVisibility(View.VISIBLE);
					viewHolder.dataTextView.setText("Time :");
					viewHolder.dataTextView.setVisibility(View.VISIBLE);
					viewHolder.selectCheck1.setVisibility(View.INVISIBLE);
					viewHolder.selectCheck2.setVisibility(View.INVISIBLE);

					viewHolder.inputEditText.setVisibility(View.INVISIBLE);

					break;
			}

			// Listeners are attached after the checked state is set. A freshly inflated row
			// therefore does not write its initial state back to EDIT_ACPC. A recycled AC/PC row
			// has its old listeners removed before its checked state is set.
			viewHolder.selectCheck1.setOnCheckedChangeListener(myOnCheckedChangeListener);
			viewHolder.selectCheck2.setOnCheckedChangeListener(myOnCheckedChangeListener);

			return convertView;
		}

		private LayoutInflater mInflater;
		private Boolean falshListview = true;

		public ListAdapter(Context context, Vector<SaveDataBase> data, int ststus)
		{
			mInflater = LayoutInflater.from(context);
			this.data = data;
			this.context = context;
			this.isIPD = ProductRef.EDIT_IPD;
		}

		private CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				CheckBox checkBox;

				boolean checkAC = false;
				// Only ids 12 and 22 are handled; any other id leaves checkAC false, so EDIT_ACPC
				// becomes false.
				switch (buttonView.getId())
				{
					case 12:
						checkAC = isChecked;
						// Looks up the partner box in the activity's whole view tree, so the cast
						// needs context to be an Activity. Changing the partner fires this
						// listener again for id 22, which then sets box 12 to the state it already
						// has; CompoundButton does not fire on an unchanged state, so the bounce
						// stops there.
						checkBox = (CheckBox) ((Activity) context).findViewById(22);
						if (checkBox != null)
						{
							checkBox.setChecked(!isChecked);
						}
						break;
					case 22:
						// PC checked means AC is off, so EDIT_ACPC holds the AC state whichever
						// box was tapped.
						checkAC = isChecked ? false : true;
						checkBox = (CheckBox) ((Activity) context).findViewById(12);
						if (checkBox != null)
						{
							checkBox.setChecked(isChecked ? false : true);
						}
						break;
				}
				ProductRef.EDIT_ACPC = checkAC;
			}
		};

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		System.out.println("onListItemClick");
		// Position indexes ITEM the same way getView does. The AC/PC row has no case, so tapping
		// it outside its check boxes does nothing here.
		switch (ITEM.values()[position])
		{
		case CLUCOSE:
			// Dialog kinds are passed as POP ordinals, and the cast needs context to be an
			// EvvaVikActivity.
			Dialog.info((EvvaVikActivity) this.context, POP.SET_CLUCOSE_VALUE.ordinal());
			break;
		case UNIT:
			// Flips the unit, stores it under the "kgunit" key and sets refashScreen; this method
			// does not redraw the list itself.
			ProductRef.KGUNIT = !ProductRef.KGUNIT;
			SharedPrefsUtil.putValue(context, "kgunit", ProductRef.KGUNIT);
			ProductRef.refashScreen = true;
			break;
		case DATE:
			Dialog.info((EvvaVikActivity) this.context, POP.DATE.ordinal());
			break;
		case TIME:
			Dialog.info((EvvaVikActivity) this.context, POP.TIME.ordinal());
			break;
		}
	}

}
