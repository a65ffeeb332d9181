/*
 * Builds and drives a four-row settings list for a saved reading: a RECORD temperature, the
 * measuring SITE, a DATE and a TIME. initData fills a vector of SaveDataBase rows in ITEM order
 * and installs a ListAdapter on the host ListActivity. getView draws each row by turning its
 * position back into an ITEM, so the list order and the enum order must stay in step.
 * onListItemClick also maps the position to an ITEM: it opens a dialog for RECORD, DATE or TIME,
 * and toggles the shared KiRef.SelectMode for SITE.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Vector;

import evvavik.com.frame.SaveDataBase;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ki.KiFunc;
import evvavik.ki.KiRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.pub.Dialog;
import evvavik.pub.POP;

public class KiSave extends SavePage{
	/**
	 * Kept static so other code can reach the adapter that was last installed by initData.
	 */
	public static ListAdapter lanAdpter;
	/**
	 * Static scale factor written by initData and read by the static adapter class, which scales
	 * the site image margin with it.
	 */
	static float scaleX=1.0f;
	

	public KiSave(ListActivity instance) {
		super(instance);
	}

	
	/**
	 * The declaration order sets both the row order built in initData and the mapping from
	 * position back to item in getView and onListItemClick.
	 */
	public enum ITEM {
		RECORD, SITE, DATE, TIME;
	}

	@Override
	public void initData(float scale) {
		scaleX=scale;
		// Row 0 is the initial date triple and row 1 the hour/minute pair; the DATE and TIME cases
		// overwrite them with ProductRef values before handing them to their rows.
		int time[][] = 
			{ { 2011, 10, 21 }, { 12, 12 }, { 8, 0 }, { 12, 0 }, { 14, 0 }, { 20, 0 } };
			// Adds 1900 to the year and 1 to the zero-based month, as the Date getters require, so
			// recDate holds plain calendar values.
			recDate[0] = date.getYear() + 1900;
			recDate[1] = date.getMonth() + 1;
			recDate[2] = date.getDate();
			recDate[3] = date.getHours();
			recDate[4] = date.getMinutes();
			recDate[5] = date.getSeconds();		
		// initial data
		languageData = new Vector<SaveDataBase>();
		// Iterating ITEM.values() adds exactly one row per enum constant in declaration order,
		// which getView relies on when it indexes ITEM.values()[position].
		for (ITEM item : ITEM.values()) {
			switch (item) {
				case RECORD:
					// RECORD passes time[0], the entry at its own ordinal, together with a true
					// flag.
					languageData.add(new SaveDataBase(R.drawable.view_list_therm,
							time[item.ordinal()], true));
					break;
				case SITE:
					languageData.add(new SaveDataBase(R.drawable.view_list_mode));
					break;
				case DATE:
					time[0][0] = ProductRef.YEAR;
					time[0][1] = ProductRef.MONTH;
					time[0][2] = ProductRef.DAY;
					languageData.add(new SaveDataBase(R.drawable.view_list_date,time[0]));
					break;
				case TIME:
					time[1][0] = ProductRef.HOURS;
					time[1][1] = ProductRef.MINS;
					languageData.add(new SaveDataBase(R.drawable.view_list_clock, time[1]));
					break;
				default:
					break;
			}
		}

		// The third argument is accepted by the constructor but not stored.
		lanAdpter = new ListAdapter(context, languageData, ProductRef.ALARM_ON_OFF);
		context.setListAdapter(lanAdpter);
	}

	static class ListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Vector<SaveDataBase> data;
		/**
		 * Static, so every adapter instance shares it; each new adapter resets it to false.
		 */
		public static Boolean isIPD;
		/**
		 * Starts true so the first getView call always inflates a fresh row; once a row has been
		 * built it is cleared, and later calls reuse convertView.
		 */
		private Boolean falshListview = true;
		Activity activity;

		public ListAdapter(Context contet, Vector<SaveDataBase> Notedata, int ststus) {
			mInflater = LayoutInflater.from(contet);
			data = Notedata;
			activity = (Activity) contet;
			isIPD=false;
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
		 * Always reports 0.
		 */
		public int getAlarmSelect(){
			return 0;
		}
		
		public Boolean getIPD(){
			return isIPD;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			final SaveDataBase dataprofile = (SaveDataBase) data.get(position);
			ViewHolder holder = null;

			// Reuse happens only once a row has been inflated and a recycled view is supplied;
			// otherwise a new row and its holder are built.
			if ((convertView != null) && (falshListview == false)) {
				holder = (ViewHolder) convertView.getTag();
			} else {

				convertView = mInflater.inflate(R.layout.view_list_savedata_item,
						null);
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

				falshListview = false;// set the flash flag
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ProductRef.titleImg[0], ProductRef.titleImg[1]);
				holder.titelImageView.setLayoutParams(params);
				RelativeLayout.LayoutParams params_mode = new RelativeLayout.LayoutParams(
						ProductRef.titleImg[0], ProductRef.titleImg[1]);
				// The left margin of the site image scales with scaleX, for example 260 × 1.5
				// gives 390 pixels.
				params_mode.leftMargin=(int) (260*scaleX);
				holder.modeImageView.setLayoutParams(params_mode);
				holder.textViewAlarmTime.setTextSize(ProductRef.listTeatSize);
				holder.dataTextView.setTextSize(ProductRef.listTeatSize);
			}

			holder.titelImageView.setImageResource(dataprofile.getResId());
			holder.dataTextView.setTextColor(Color.BLUE);


			holder.inputEditText.setId(position);
			// A position past the last ITEM constant would throw here, so the data vector must not
			// hold more rows than ITEM has values.
			ITEM infoRef = ITEM.values()[position];
			int temperture = 0;
			switch (infoRef) {
				case RECORD:
					// text record
					holder.dataTextView.setText("RECORD :");
					holder.inputEditText.setVisibility(View.INVISIBLE);
					holder.dataTextView.setVisibility(View.VISIBLE);
					// check
					holder.selectCheck
							.setVisibility(View.INVISIBLE);
					// time
					holder.textViewAlarmTime.setVisibility(View.VISIBLE);
					// image
					holder.titelImageView.setVisibility(View.VISIBLE);
					holder.modeImageView.setVisibility(View.INVISIBLE);

					// display temperature
					if(ProductRef.Scale){
						temperture= SharedPrefsUtil
								.getValue(activity, "ki_save_temper",
										375);
						if(KiRef.SelectMode==KiRef.MODE.FOREHEAD.ordinal()){
							ProductRef.maxtmp=433;
							ProductRef.mintmp=322;
							ProductRef.defaultTmp=375;
						} else{
							ProductRef.maxtmp=1000;
							ProductRef.mintmp=0;
							ProductRef.defaultTmp=375;
						}	
					}else{
						temperture= SharedPrefsUtil
								.getValue(activity, "ki_save_temper_f",
										995);
						if(KiRef.SelectMode==KiRef.MODE.FOREHEAD.ordinal()){
							ProductRef.maxtmp=1099;
							ProductRef.mintmp=899;
							ProductRef.defaultTmp=995;
						} else{
							ProductRef.maxtmp=2120;		
							ProductRef.mintmp=320;
							ProductRef.defaultTmp=995;
						}
					}

					// Clamps the stored value into the current bounds. For example, a saved
					// Celsius value of 450 in FOREHEAD mode becomes 433.
					if (temperture > ProductRef.maxtmp) {
						temperture = ProductRef.maxtmp;
					} else if (temperture < ProductRef.mintmp) {
						temperture = ProductRef.mintmp;
					}
					
					// Writes the clamped value back so the stored preference stays in range, then
					// shows it in tenths: 433 displays as "43.3 ℃" and 995 as "99.5 ℉".
					if (ProductRef.Scale) {
						SharedPrefsUtil.putValue(activity,
								"ki_save_temper", temperture);
						holder.textViewAlarmTime.setText(temperture / 10.0
								+ " \u2103");
					} else {
						SharedPrefsUtil
								.putValue(activity, "ki_save_temper_f",
										temperture);
						holder.textViewAlarmTime.setText(temperture / 10.0
								+ " \u2109");
					}
					break;
				case SITE:
					// text site
					holder.titelImageView.setVisibility(View.VISIBLE);

					holder.textViewAlarmTime
							.setVisibility(View.INVISIBLE);
					holder.dataTextView.setText("SITE :");
					holder.dataTextView.setVisibility(View.VISIBLE);
					// site image
					holder.modeImageView.setVisibility(View.VISIBLE);
					holder.selectCheck.setVisibility(View.INVISIBLE);
					holder.inputEditText.setVisibility((View.INVISIBLE));
						// SelectMode indexes itemResid, so it must stay a valid index into that
						// array.
						holder.modeImageView
								.setImageResource(KiRef.itemResid[KiRef.SelectMode]);

					break;
				case DATE:
					// text date
					holder.titelImageView.setVisibility(View.VISIBLE);
					holder.textViewAlarmTime.setText(dataprofile.dateString(activity));
					holder.dataTextView.setText("DATE :");
					holder.dataTextView.setVisibility(View.VISIBLE);
					// date
					holder.textViewAlarmTime.setVisibility((View.VISIBLE));
					holder.selectCheck.setVisibility(View.INVISIBLE);
					holder.inputEditText.setVisibility((View.INVISIBLE));
					holder.modeImageView.setVisibility((View.INVISIBLE));
					break;
				case TIME:
					// text time
					holder.titelImageView.setVisibility(View.VISIBLE);
					holder.textViewAlarmTime.setText(dataprofile.alarmString(activity));
					holder.textViewAlarmTime.setVisibility((View.VISIBLE));
					holder.dataTextView.setText("TIME :");
					holder.dataTextView.setVisibility(View.VISIBLE);
					holder.selectCheck.setVisibility(View.INVISIBLE);
					holder.inputEditText.setVisibility((View.INVISIBLE));
					holder.modeImageView.setVisibility((View.INVISIBLE));
					break;
			}
			// The offset of 10 keeps the checkbox ids apart from the edit-text ids set from the
			// bare position for the first ten rows.
			holder.selectCheck.setId(position + 10);
			return convertView;
		}

		private class ViewHolder {
			TextView textViewAlarmTime;
			CheckBox selectCheck;
			ImageView titelImageView, modeImageView;
			TextView dataTextView;
			EditText inputEditText;
		}
	}
	
	@Override
public void onListItemClick(ListView listView, View view, int id, long rowId) {
		System.out.println("onListItemClick");
		// The id argument is the clicked row's position, mapped to an ITEM the same way getView
		// does it.
		ITEM item = ITEM.values()[id]; 
		switch (item) {
		case RECORD:
			Dialog.info((EvvaVikActivity) context, POP.SET_TEMP_VALUE.ordinal()); 
			break;
		case SITE:
			// Clears the pending reading state and both tempRam slots before the site changes, so
			// values taken under the old site are not carried into the new one.
			ProductRef.GET_TEMPER=false;
			ProductRef.RESULT_ID=0L;
			KiFunc.tempRam[0]=0;
			KiFunc.tempRam[1]=0;
			// toggle between the two measuring sites
			switch (KiRef.MODE.values()[KiRef.SelectMode]) {
			case OBJECT:
				KiRef.SelectMode=KiRef.MODE.FOREHEAD.ordinal();
				break;
			case FOREHEAD:
				KiRef.SelectMode=KiRef.MODE.OBJECT.ordinal();
				break;
			default:
				break;
			}
			// Persists the new mode under "temper_view_mode" and raises refashScreen, so the
			// screen is redrawn under the new site.
			SharedPrefsUtil.putValue(context,"temper_view_mode", KiRef.SelectMode);
			ProductRef.refashScreen=true;
			break;
		case DATE:
			Dialog.info((EvvaVikActivity) context, POP.DATE.ordinal()); 
			break;
		case TIME:
			Dialog.info((EvvaVikActivity) context, POP.TIME.ordinal()); 
			break;
		default:
			break;
		}
	}
}
