/*
 * Builds and runs a six-row settings list for entering a reading: three numeric fields (SYS, DIA,
 * Pulse), an IPD checkbox, and date and time rows that open dialogs. initData adds one
 * SaveDataBase per ITEM constant in enum order and installs ListAdapter on the shared list
 * activity. Because of this, a row's position always equals its ITEM ordinal, and getView, the
 * click handler and both input listeners rely on that. Values the user types or checks go straight
 * into static ProductRef fields and into inputValue. The static EditText references let changeEdit
 * move focus from SYS to DIA to Pulse.
 */
package evvavik.ui.save;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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

import java.util.ArrayList;
import java.util.Vector;

import evvavik.com.frame.SaveDataBase;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.pub.Dialog;
import evvavik.pub.POP;

public class KpSave extends SavePage {

	/**
	 * The constant order is the row order, so reordering changes which row each position shows.
	 */
	public enum ITEM {
		SYS_EDIT, DIA_EDIT, PLS_EDIT, IPD_SET, DATE, TIME
	};

	/**
	 * Each field is set when getView binds its row, so changeEdit can link a field to the one
	 * bound before it.
	 */
	public static EditText sysEditText;
	public static EditText diaEditText;
	public static EditText plsEditText;
	public static ListAdapter lanAdpter;

	public KpSave(ListActivity context) {
		super(context);
	}

	@Override
	public void initData(float d) {

		// In the default branch below, rows are picked by ordinal, so SYS, DIA and PLS take rows
		// 0, 1 and 2. The DATE and TIME cases overwrite rows 0 and 1 with the ProductRef date and
		// time.
		int[][] item = { { 2011, 10, 21 }, { 12, 12 }, { 8, 0 }, { 12, 0 }, { 14, 0 },
				{ 20, 0 } };
		// Date counts years from 1900 and months from 0, so a month value of 0 is stored as 1.
		recDate[0] = date.getYear() + 1900;
		recDate[1] = date.getMonth() + 1;
		recDate[2] = date.getDate();
		recDate[3] = date.getHours();
		recDate[4] = date.getMinutes();
		recDate[5] = date.getSeconds();

		languageData = new Vector<SaveDataBase>();
		// Adds one entry per constant, in declaration order.
		for (ITEM i : ITEM.values()) {
			switch (i) {
			case IPD_SET:
				languageData.add(new SaveDataBase(R.drawable.view_list_ipd));
				break;
			case DATE:

				item[0][0] = ProductRef.YEAR;
				item[0][1] = ProductRef.MONTH;
				item[0][2] = ProductRef.DAY;
				languageData.add(new SaveDataBase(R.drawable.view_list_date,
						item[0]));
				break;
			case TIME:
				item[1][0] = ProductRef.HOURS;
				item[1][1] = ProductRef.MINS;
				languageData.add(new SaveDataBase(R.drawable.view_list_clock,
						item[1]));
				break;
			default:
				languageData.add(new SaveDataBase(R.drawable.view_list_alarm,
						item[i.ordinal()], true));
				break;
			}
		}
		// Each new adapter resets inputValue to zeros and reloads isIPD from ProductRef.
		lanAdpter = new ListAdapter(context, languageData,
				ProductRef.ALARM_ON_OFF);
		context.setListAdapter(lanAdpter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		System.out.println("onListItemClick");
		// The position maps straight to a constant because initData added the rows in enum order.
		ITEM i = ITEM.values()[position];

		// Only the DATE and TIME rows react to clicks; the edit rows and the IPD row take input
		// through their own widgets.
		switch (i) {
		case DATE:
			// The list activity must be an EvvaVikActivity or this cast throws.
			Dialog.info((EvvaVikActivity) context, POP.DATE.ordinal());
			break;
		case TIME:
			Dialog.info((EvvaVikActivity) context, POP.TIME.ordinal());
			break;
		default:
			break;
		}

	}

	/**
	 * Binds the rows and writes input back through three listeners, each of which finds its row
	 * from the widget's id.
	 */
	public static class ListAdapter extends BaseAdapter {
		/**
		 * Holds one parsed value per row, indexed by position.
		 */
		public static ArrayList<Integer> inputValue = new ArrayList<Integer>();
		public Context context;
		public static Boolean isIPD;
		/**
		 * When true, the next getView inflates a new row view instead of reusing convertView and
		 * then clears the flag; both input listeners set it after an edit.
		 */
		Boolean falshListview = true;

		private LayoutInflater mInflater;

		private Vector<SaveDataBase> data;

		public ListAdapter(Context context, Vector<SaveDataBase> data,
				int ststus) {
			mInflater = LayoutInflater.from(context);
			this.data = data;
			this.context = context;
			inputValue = new ArrayList<Integer>();
			// getCount reads data, so this loop must come after data is assigned.
			for (int i = 0; i < getCount(); i++)
				inputValue.add(0);
			isIPD = ProductRef.EDIT_IPD;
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
			return position;
		}

		public Boolean getIPD() {
			return isIPD;
		}

		/**
		 * Keeps the static isIPD and ProductRef.EDIT_IPD in step with the checkbox.
		 */
		CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isIPD = isChecked;
				ProductRef.EDIT_IPD = isIPD;

			}

		};

		View.OnFocusChangeListener myOnFocusChangeListener = new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean arg1) {
				// Acts only when the field loses focus. For example, typing 120 in the row with id
				// 0 and leaving it stores 120 in EDIT_SYS and in inputValue[0].
				if (!arg1) {
					// An empty or non-numeric field throws here, and the exception is swallowed,
					// so ProductRef and inputValue keep their old values.
					try {
						int a = Integer.parseInt(((EditText) v).getText()
								.toString());
						switch (ITEM.values()[v.getId()]) {
						case SYS_EDIT:
							ProductRef.EDIT_SYS = a;
							break;
						case DIA_EDIT:
							ProductRef.EDIT_DIA = a;
							break;
						case PLS_EDIT:
							ProductRef.EDIT_PULSE = a;
							break;
						default:

							break;
						}
						;
						// This runs for every row id, including rows with no ProductRef field.
						inputValue.set(v.getId(), a);
					} catch (Exception e) {

					}

					// The flag is set even when parsing failed, so the next getView builds a fresh
					// row.
					falshListview = true;
				}
			}

		};

		/**
		 * Does the same write-back as losing focus, but is triggered by the keyboard action (DONE,
		 * set in getView); parse errors are printed.
		 */
		TextView.OnEditorActionListener myOnEditorActionListener = new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					int a = Integer.parseInt(v.getText().toString());
					switch (ITEM.values()[v.getId()]) {
					case SYS_EDIT:
						ProductRef.EDIT_SYS = a;
						break;
					case DIA_EDIT:
						ProductRef.EDIT_DIA = a;
						break;
					case PLS_EDIT:
						ProductRef.EDIT_PULSE = a;
						break;
					default:

						break;
					}
					;
					inputValue.set(v.getId(), a);
				} catch (NumberFormatException e) {
					System.out.println(" parse int error!!  " + e);
				}
				falshListview = true;
				// Returning false leaves the action to the framework's default handling.
				return false;
			}
		};


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			SaveDataBase dataprofile = data.get(position);
			ViewHolder holder;

			// Inflates a new view whenever falshListview is set, even if a reusable view was
			// passed in.
			if (convertView == null || falshListview) {

				convertView = mInflater.inflate(
						R.layout.view_list_savedata_item, null);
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

				// Both icons share one width/height pair taken from ProductRef.titleImg.
				RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
						ProductRef.titleImg[0], ProductRef.titleImg[1]);
				holder.titelImageView.setLayoutParams(titleLayoutParams);
				holder.modeImageView.setLayoutParams(titleLayoutParams);

				// Each text widget is sized 5% above litTitleSize; for example, 20 becomes 21.
				holder.textViewAlarmTime.setTextSize((float) (ProductRef.litTitleSize * 1.05));
				holder.dataTextView.setTextSize((float) (ProductRef.litTitleSize * 1.05));
				holder.inputEditText.setTextSize((float) (ProductRef.litTitleSize * 1.05));

				convertView.setTag(holder);
				falshListview = false;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.titelImageView.setImageResource(dataprofile.getResId());
			holder.inputEditText.setOnEditorActionListener(myOnEditorActionListener);
			holder.inputEditText.setOnFocusChangeListener(myOnFocusChangeListener);
			holder.dataTextView.setTextColor(Color.BLUE);
			// The id is the row position, which the listeners use to pick the ProductRef field and
			// the inputValue slot. It and the listeners are reapplied on every bind because a
			// reused view may have shown another row.
			holder.inputEditText.setId(position);
			holder.modeImageView.setVisibility(View.INVISIBLE);
			
			switch (ITEM.values()[position]) {
			case IPD_SET:
				holder.titelImageView.setVisibility(View.VISIBLE);
				holder.dataTextView.setText("IPD :");
				holder.dataTextView.setVisibility(View.VISIBLE);
				holder.textViewAlarmTime.setVisibility(View.INVISIBLE);
				holder.selectCheck.setVisibility(View.VISIBLE);
				holder.inputEditText.setVisibility(View.INVISIBLE);
				// Shows the stored IPD state.
				holder.selectCheck.setChecked(isIPD);
				break;
			case DATE:
				holder.titelImageView.setVisibility(View.VISIBLE);
				holder.textViewAlarmTime.setText(dataprofile.dateString(context));
				holder.dataTextView.setText("DATE :");
				holder.dataTextView.setVisibility(View.VISIBLE);
				holder.textViewAlarmTime.setVisibility(View.VISIBLE);
				holder.selectCheck.setVisibility(View.INVISIBLE);
				holder.inputEditText.setVisibility(View.INVISIBLE);
				break;
			case TIME:
				holder.titelImageView.setVisibility(View.VISIBLE);
				holder.textViewAlarmTime.setText(dataprofile
						.alarmString(context));
				holder.textViewAlarmTime.setVisibility(View.VISIBLE);
				holder.dataTextView.setText("TIME :");
				holder.dataTextView.setVisibility(View.VISIBLE);
				holder.selectCheck.setVisibility(View.INVISIBLE);
				holder.inputEditText.setVisibility(View.INVISIBLE);
				break;
			default:
				switch (ITEM.values()[position]) {
				case SYS_EDIT:
					sysEditText = holder.inputEditText;
					holder.dataTextView.setText("SYS   :");
					// A zero value means nothing is stored, so the range hint shows instead of
					// text; an EDIT_SYS of 120 shows "120".
					if(ProductRef.EDIT_SYS==0)
						holder.inputEditText.setHint("20 ~ 300");
					else
						holder.inputEditText.setText(""+ProductRef.EDIT_SYS);
					break;
				case DIA_EDIT:
					diaEditText = holder.inputEditText;
					holder.dataTextView.setText("DIA  : ");
					if(ProductRef.EDIT_DIA==0)
						holder.inputEditText.setHint("20 ~ 300");
					else
						holder.inputEditText.setText(""+ProductRef.EDIT_DIA);
					// Chains SYS to DIA, using whichever field the SYS row last bound.
					changeEdit(sysEditText,diaEditText);
					break;
				case PLS_EDIT:
					plsEditText = holder.inputEditText;
					holder.dataTextView.setText("Pulse:");
					if (ProductRef.EDIT_PULSE == 0)
						holder.inputEditText.setHint("40 ~ 200");
					else
						holder.inputEditText.setText(ProductRef.EDIT_PULSE + "");
					// Chains DIA to Pulse.
					changeEdit(diaEditText,plsEditText);
					break;

				default:
					break;
				}
				// All three edit rows share this layout: a visible input with a DONE action, and
				// no icon, checkbox or time text.
				holder.inputEditText.setVisibility(View.VISIBLE);
				holder.inputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
				holder.dataTextView.setVisibility(View.VISIBLE);
				holder.selectCheck.setVisibility(View.INVISIBLE);
				holder.textViewAlarmTime.setVisibility(View.INVISIBLE);
				holder.titelImageView.setVisibility(View.INVISIBLE);
				
				break;
			}
			// Attached on every row type; outside the IPD row the checkbox is invisible.
			holder.selectCheck.setOnCheckedChangeListener(myOnCheckedChangeListener);

			return convertView;
		}

		/**
		 * Caches child lookups so a reused row skips findViewById; it is stored as the row view's
		 * tag.
		 */
		public class ViewHolder {
			ImageView titelImageView;
			ImageView modeImageView;
			TextView textViewAlarmTime;
			TextView dataTextView;
			EditText inputEditText;
			CheckBox selectCheck;
		}

		// Moves focus to the next field once three characters have been entered
		public static void changeEdit(final EditText start, final EditText next) {
			// The watcher is kept in the field's tag, so a later call for the same field removes
			// the old watcher rather than stacking a second one.
			if (start.getTag() instanceof TextWatcher)
				start.removeTextChangedListener((TextWatcher) start.getTag());
			TextWatcher watcher = new TextWatcher() {

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

				}

				public void afterTextChanged(Editable s) {
					// Fires only when the length is exactly 3: typing "120" moves focus to the
					// next field, and a fourth character does not.
					if (start.getText().length() == 3 && next != null) {
						next.requestFocus();
					}
				}

			};
			start.setTag(watcher);
			start.addTextChangedListener(watcher);
		};

	}

}
