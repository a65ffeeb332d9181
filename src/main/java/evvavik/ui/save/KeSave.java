/*
 * Builds a three-row settings list (record, date, time) on a ListActivity and opens a popup dialog
 * when a row is tapped. initData fills a Vector of SaveDataBase in ITEM order, wraps it in
 * ListAdapter and installs the adapter on the activity. onListItemClick and getView both turn a
 * row position back into an ITEM by ordinal, so row order must follow the enum's declaration
 * order. The record row reads a temperature from shared preferences, clamps it to the ProductRef
 * range, writes it back and shows it in tenths of a degree. initData also sets the static scaleX,
 * which getView later reads to place the mode image.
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
import evvavik.ke.KeRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.pub.Dialog;
import evvavik.pub.POP;

public class KeSave extends SavePage{
	
	/**
	 * Holds the adapter most recently built by initData; each call replaces it.
	 */
	public static ListAdapter lanAdpter;
	/**
	 * Row positions equal these ordinals, and initData must add exactly one row per constant so
	 * that position lookups in the click handler and in getView stay aligned.
	 */
	public enum ITEM{
		RECORD,
		DATE,
		TIME,

	}
	
	public KeSave(ListActivity context) {
		super(context);
	}
	/**
	 * Static so the static adapter class can read it; for example, a scale of 1.5 puts the mode
	 * image at a left margin of 390.
	 */
	static float scaleX = 1.0f;

	//============ initData ===============================
	@Override
	public void initData(float f) {

	
		scaleX = f;
		// The record row receives row 0 as it stands, because the loop reaches RECORD before the
		// DATE case overwrites row 0 with ProductRef values.
		int [][]time = { 
				{2011,10,21},   //date year month day
				{12,12},		//time hour min
				{8,0},       		//profile hour:min
				{12,0},
				{14,0},
				{20,0}};
				
		// java.util.Date's getYear counts from 1900 and getMonth from zero, hence the offsets; a
		// year of 111 and a month of 9 become 2011 and 10.
		recDate[0] = date.getYear()+1900;
		recDate[1] = date.getMonth()+1;
		recDate[2] = date.getDate();

		recDate[3] = date.getHours();
		recDate[4] = date.getMinutes();  
		recDate[5] = date.getSeconds();
		languageData = new Vector<SaveDataBase>();
		// Runs in enum declaration order, so the rows are added at positions 0, 1 and 2.
		for (ITEM item: ITEM.values()){
			switch (item){
			case RECORD:
				languageData.add(new SaveDataBase(R.drawable.view_list_therm, time[item.ordinal()],true)); 
				break;
			case DATE:
				time[0][0]=ProductRef.YEAR; 
				time[0][1]=ProductRef.MONTH;
				time[0][2]=ProductRef.DAY;
				languageData.add(new SaveDataBase(R.drawable.view_list_date, time[0])); 
				break;
			case TIME:
				time[1][0]=ProductRef.HOURS;
				time[1][1]=ProductRef.MINS;
				languageData.add(new SaveDataBase(R.drawable.view_list_clock, time[1])); 
				break;
			}
		}
		lanAdpter = new ListAdapter(context, languageData, ProductRef.ALARM_ON_OFF);
		context.setListAdapter(lanAdpter);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		System.out.println("onListItemClick");
		// The ListActivity given to the constructor must be an EvvaVikActivity, or the casts below
		// throw ClassCastException.
		ITEM item=ITEM.values()[position];
		switch(item){
		case RECORD:
			Dialog.info((EvvaVikActivity)context, POP.SET_TEMP_VALUE.ordinal()); 
			break;
		case DATE:
			Dialog.info((EvvaVikActivity)context, POP.DATE.ordinal()); 
			break;
		case TIME:
			Dialog.info((EvvaVikActivity)context, POP.TIME.ordinal()); 
			break;
		}
	}
	
	//-------------- List Adapter --------------------------
	static class ListAdapter extends BaseAdapter {
		
        private Vector<SaveDataBase> data;
        private LayoutInflater mInflater;
        /**
         * Starts true, so the first getView call inflates a new row even when a convertView is
         * offered; after that, rows are reused through their tagged holder.
         */
        private Boolean falshListview = true;
        /**
         * Static, so it is shared by every adapter, and each construction resets it to false.
         */
        static public Boolean isIPD;
        Activity activity ;
        public  ListAdapter(Context context, Vector<SaveDataBase> data ,int ststus) {
        	mInflater = LayoutInflater.from(context);
        	this.data = data;
        	// The context must be an Activity; getView passes this activity to the preference and
        	// string helpers.
        	activity = (Activity) context;
        	isIPD = false;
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
        
        
        public int getAlarmSelect() {
        	int item  = 0;
        	return item;
        }
        public Boolean getIPD() {
			return isIPD;
		}
	
        private class ViewHolder {
            TextView textViewAlarmTime,dataTextView;
            CheckBox selectCheck;
            ImageView titelImageView,modeImageView;
            EditText inputEditText;
        }
        
        //-------------------- getView ---------------------
		public View getView(int position, View convertView, ViewGroup parent) {
			SaveDataBase user = data.get(position);
			ViewHolder holder;
			// Image sizes, the margin and the text sizes are set only on newly inflated rows, and
			// reused rows keep them. The per-row content and visibility below are therefore reset
			// on every call.
			if(convertView == null || falshListview){ // new list
	        	convertView = mInflater.inflate(R.layout.view_list_savedata_item, null);
	            holder = new ViewHolder();
	            convertView.setTag(holder);
	            holder.textViewAlarmTime = (TextView) convertView.findViewById(R.id.TextViewAlarmTime);		//alarm time		
	            holder.selectCheck = (CheckBox) convertView.findViewById(R.id.checkBoxSelect);
	            holder.titelImageView = (ImageView)convertView.findViewById(R.id.imageViewTitle);			//alarm title image
	            holder.modeImageView = (ImageView)convertView.findViewById(R.id.imageViewMode);				//alarm mode image
	            holder.dataTextView = (TextView)convertView.findViewById(R.id.textViewData);
	            holder.inputEditText = (EditText)convertView.findViewById(R.id.editTextInput);

	            convertView.setTag(holder);
	            falshListview = false;

	    		RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(ProductRef.titleImg[0], ProductRef.titleImg[1]); //width,height
	    		holder.titelImageView.setLayoutParams(params);
	    		RelativeLayout.LayoutParams  params_mode = new RelativeLayout.LayoutParams(ProductRef.titleImg[0], ProductRef.titleImg[1]); //width,height
	    		params_mode.leftMargin = (int) (260 * scaleX);
	    		holder.modeImageView.setLayoutParams(params_mode);
	    		holder.textViewAlarmTime.setTextSize(ProductRef.listTeatSize);
	    		holder.dataTextView.setTextSize(ProductRef.listTeatSize);
	        }else{
	            holder = (ViewHolder) convertView.getTag();
	        }
	     	holder.titelImageView.setImageResource(user.getResId());
	     	holder.dataTextView.setTextColor(Color.BLUE);
	     	// The edit field gets the position as its id and the checkbox gets position+10, so
	     	// rows 0 to 2 use ids 0 to 2 and 10 to 12 without collisions.
	     	holder.inputEditText.setId(position); //set ID
			ITEM item = ITEM.values()[position];
			switch(item){
			case RECORD: 
				holder.dataTextView.setText("RECORD :");	
				holder.inputEditText.setVisibility(View.INVISIBLE);
				holder.dataTextView.setVisibility(View.VISIBLE);
				holder.selectCheck.setVisibility(View.INVISIBLE);
				holder.textViewAlarmTime.setVisibility(View.VISIBLE);
				holder.titelImageView.setVisibility(View.VISIBLE);
				holder.modeImageView.setVisibility(View.INVISIBLE);
				int temperture;
				
				// With ProductRef.Scale true, the row reads the value under "ke_save_temper" with
				// a default of 375. Otherwise it reads "ke_save_temper_f" with a default of 995
				// and uses the range 320 to 2120. Values are kept in tenths of a degree.
				if(ProductRef.Scale){
					temperture = SharedPrefsUtil.getValue(activity, "ke_save_temper", 375);
					if (KeRef.SelectMode==0) {
						 ProductRef.maxtmp = 1000;
						 ProductRef.mintmp = 0;
						 ProductRef.defaultTmp = 375;
					}else {
						 ProductRef.maxtmp = 1000;
						 ProductRef.mintmp = 0;
						 ProductRef.defaultTmp = 375;
					}
				}else{
					temperture = SharedPrefsUtil.getValue(activity, "ke_save_temper_f", 995);
					if(ProductRef.Scale){
						ProductRef.maxtmp = 2000;
						ProductRef.mintmp = 0;
						ProductRef.defaultTmp = 995;
					}else{
						ProductRef.maxtmp = 2120;
						ProductRef.mintmp = 320;
						ProductRef.defaultTmp = 995;
					}
				}
				
				// Clamps the stored value into [mintmp, maxtmp]; for example, a stored 2500 on the
				// second key becomes 2120.
				if(temperture > ProductRef.maxtmp) temperture = ProductRef.maxtmp;
				else
					if(temperture < ProductRef.mintmp) temperture = ProductRef.mintmp;
				// Writes the clamped value back, so every redraw persists it, and shows it divided
				// by ten; 375 is displayed as "37.5 ℃" and 2120 as "212.0 ℉".
				if(ProductRef.Scale){
					SharedPrefsUtil.putValue(activity, "ke_save_temper", temperture);
					holder.textViewAlarmTime.setText(temperture/10.0 +" \u2103");
				}else{
					SharedPrefsUtil.putValue(activity, "ke_save_temper_f", temperture);
					holder.textViewAlarmTime.setText(temperture/10.0 +" \u2109");
				}
				break;					
			case DATE: holder.titelImageView.setVisibility(View.VISIBLE);
				// SaveDataBase formats the date and time text from its own stored values, using
				// the activity for resources.
				holder.textViewAlarmTime.setText(user.dateString(activity));
				holder.dataTextView.setText("DATE :");
				holder.dataTextView.setVisibility(View.VISIBLE);
				holder.textViewAlarmTime.setVisibility(View.VISIBLE);
				holder.selectCheck.setVisibility(View.INVISIBLE);				
				holder.inputEditText.setVisibility(View.INVISIBLE);
				holder.modeImageView.setVisibility(View.INVISIBLE);
				break;
			case TIME: holder.titelImageView.setVisibility(View.VISIBLE);
				holder.textViewAlarmTime.setText(user.alarmString(activity));
				holder.textViewAlarmTime.setVisibility(View.VISIBLE);
				holder.dataTextView.setText("TIME :");
				holder.dataTextView.setVisibility(View.VISIBLE);
				holder.selectCheck.setVisibility(View.INVISIBLE);				
				holder.inputEditText.setVisibility(View.INVISIBLE);
				holder.modeImageView.setVisibility(View.INVISIBLE);
				break;
			}
			holder.selectCheck.setId(position+10);
			return convertView;
		}
	
	}
}
