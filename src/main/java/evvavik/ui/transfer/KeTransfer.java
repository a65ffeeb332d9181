/*
 * Builds the settings list of a transfer screen. It has one row each for date, time, fever alarm
 * threshold and temperature scale, plus two NFC memory switches. initData creates one
 * AlarmDataBase per INIT_ITEM constant in enum order and hands them to ListAdapter, so a list
 * position, a data index and an enum ordinal are the same number throughout. Checkbox states live
 * in the shared ProductRef.isSelected map, keyed by ordinal: the adapter constructor seeds it,
 * getView reads it and the checkbox listener writes it. Clicking the alarm row opens a dialog, and
 * clicking the scale row flips and saves the Celsius/Fahrenheit flag.
 */
package evvavik.ui.transfer;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.graphics.Canvas;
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
import evvavik.ke.KeRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.pub.Dialog;
import evvavik.pub.POP;

public class KeTransfer extends TransferPage {

	/**
	 * The declaration order here is the row order on screen, and each ordinal doubles as a row
	 * position, a checkbox id and an isSelected key. Reordering or adding constants moves all of
	 * these together.
	 */
	public enum INIT_ITEM {
		DATE, TIME, REMINDER1,UNIT,NFC_READ_MEM,NFC_CLEAR_MEN};

	static int scale = 1;

	@Override
	public void initData(ListActivity curactivity,float parascale) {

		super.initData(curactivity,parascale);
		
		// Every constant adds exactly one entry, since NFC_CLEAR_MEN adds and then falls into
		// default's break. That gives six rows, so the values()[position] lookups elsewhere never
		// run past the enum.
		Vector<AlarmDataBase> alarmData = new Vector<AlarmDataBase>();
		curActivity= curactivity;
		
		for (INIT_ITEM i : INIT_ITEM.values()) {
			switch (i) {
			case DATE:
				alarmData.add(new AlarmDataBase(R.drawable.view_list_date,
						time[0]));
				break;
			case TIME:
				alarmData.add(new AlarmDataBase(R.drawable.view_list_clock,
						time[1]));
				break;
			case REMINDER1:
				// REMINDER1 has ordinal 2, so time[i.ordinal() - 1] reads time[1], the same entry
				// the TIME row uses.
				alarmData.add(new AlarmDataBase(R.drawable.view_list_alarm,
						time[i.ordinal() - 1], true));
				break;
			case UNIT:
				alarmData.add(new AlarmDataBase(R.drawable.view_list_cf));
				break;	
			case NFC_READ_MEM:		
				alarmData.add(new AlarmDataBase(R.drawable.transfer_in, true));
				break;				
			case NFC_CLEAR_MEN:
				alarmData.add(new AlarmDataBase(R.drawable.clear_mem, true));
			default:
				break;
			}
		}
		

	    // ALARM_ON_OFF is passed as the status mask that the constructor tests for the fever alarm
	    // flag.
	    lanAdpter = new ListAdapter(curactivity,alarmData,ProductRef.ALARM_ON_OFF);
	    curactivity.setListAdapter(lanAdpter);


	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The position converts straight to a constant because rows were added in enum order.
		INIT_ITEM i = INIT_ITEM.values()[position];
		switch (i) {
		case REMINDER1:
			Dialog.info((EvvaVikActivity) curActivity,
					POP.SET_TEMP_VALUE.ordinal());
			break;
		case UNIT:
			// The flag is toggled and saved under "ki_unit" so the choice outlasts the activity.
			// The list is not redrawn here; refashScreen is only raised for whatever code checks
			// it.
			ProductRef.Scale = !ProductRef.Scale;
			SharedPrefsUtil.putValue(curActivity, "ki_unit", ProductRef.Scale);

			ProductRef.refashScreen = true;

			break;

		default:
			break;
		}
	}

	@Override
	public void doDraw(Canvas canvas) {
		
	}



	/**
	 * Adapter over the six rows. Row kind is taken from the position rather than from the
	 * AlarmDataBase, which only supplies the icon and date/time text.
	 */
	static class ListAdapter extends BaseAdapter {
		public ListAdapter(Context context, Vector<AlarmDataBase> src,int status) {
			mInflater = LayoutInflater.from(context);
			data = src;
			activity =(Activity) context;
			boolean ckecked;
			// The constructor puts a value for every ordinal. getView unboxes
			// isSelected.get(position), so a missing key would throw a NullPointerException.
			for (INIT_ITEM i : INIT_ITEM.values()) {
				switch (i) {
				case REMINDER1:
					// bit 8 of the status holds the fever alarm on/off state
					ckecked = (status & 8) == 8 ? true : false;
					break;
				case NFC_READ_MEM:
					// The preference keys are suffixed with select_type, so each product type
					// keeps its own switch; a value never saved reads as true.
					ckecked =  SharedPrefsUtil.getValue(curActivity, "read_mem"+ProductRef.select_type, true);					
					break;
				case NFC_CLEAR_MEN:
					ckecked =  SharedPrefsUtil.getValue(curActivity, "clear_mem"+ProductRef.select_type, true);					
					break;
				default:
					ckecked =  false;
					break;
				}
				
				ProductRef.isSelected.put(i.ordinal(), ckecked);
				
			}
			
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return (long) position;
		}
		
		/**
		 * One listener is shared by every row and finds its row from the view id that getView
		 * assigns. Only the two NFC rows are persisted; the others change isSelected alone.
		 */
		CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener =
		  new CompoundButton.OnCheckedChangeListener(){
		 
		   @Override
		   public void onCheckedChanged(CompoundButton buttonView, boolean arg1) {
		    INIT_ITEM i = INIT_ITEM.values()[buttonView.getId()];
		    ProductRef.isSelected.put(i.ordinal(), arg1);
		    switch (i) {
		    case NFC_READ_MEM:
		      
		    		SharedPrefsUtil.putValue(curActivity,
							"read_mem"+ProductRef.select_type, arg1);		    	
		      break;
		    case NFC_CLEAR_MEN:
		    	SharedPrefsUtil.putValue(curActivity,
							"clear_mem"+ProductRef.select_type, arg1);
		      break;
		    default:
		      break;	
		     
		    }
		     
		  
		   }};

		/**
		 * Rebuilds a status mask from isSelected: 8 when the fever alarm row is selected,
		 * otherwise 0. So a selected alarm returns 8.
		 */
		public int getAlarmSelect() {
			int Select = 0;
			for (INIT_ITEM i : INIT_ITEM.values()) {
				switch (i) {
				case REMINDER1:
					if (ProductRef.isSelected.get(i.ordinal()))
						Select += 8;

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

			// Views are recycled. Lookups, text sizes, icon size and both background drawables are
			// set once per inflated view and cached in the holder.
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
				holder.dataTextView=(TextView)convertView.findViewById(R.id.textViewData);
				holder.kPaTextView=(TextView)convertView.findViewById(R.id.textViewUnit);
				holder.background=(RelativeLayout) convertView.findViewById(R.id.itemList);
				
				holder.dr1 = parent.getResources().getDrawable(R.drawable.history_bg1);
				holder.dr2 = parent.getResources().getDrawable(R.drawable.history_bg2);
							
				
				holder.textViewAlarmTime.setTextSize(ProductRef.litTitleSize);
				holder.dataTextView.setTextSize(ProductRef.litTitleSize);
				holder.kPaTextView.setTextSize(ProductRef.litTitleSize);
				RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(ProductRef.titleImg[0],ProductRef.titleImg[1]);
				holder.titelImageView.setLayoutParams(params);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}	
			

			holder.titelImageView.setImageResource(dataprofile.getResId());
			holder.dataTextView.setTextColor(Color.BLUE);
			// Rows alternate backgrounds: positions 0, 2 and 4 get dr1, and 1, 3 and 5 get dr2.
			if(position%2==0)
				holder.background.setBackgroundDrawable(holder.dr1);
			else
				holder.background.setBackgroundDrawable(holder.dr2);					
			
			INIT_ITEM i = INIT_ITEM.values()[position];
			switch (i) {
			case DATE:
				
				holder.textViewAlarmTime.setText( dataprofile.dateString() );
				holder.dataTextView.setText("DATE :");
				holder.dataTextView.setVisibility(View.VISIBLE);
				holder.textViewAlarmTime.setVisibility(View.VISIBLE);				
				holder.unitCheck.setVisibility(View.INVISIBLE);
				holder.selectCheck.setVisibility(View.INVISIBLE);
				holder.kPaTextView.setVisibility(View.INVISIBLE);
				break;
			case TIME:
				
				holder.textViewAlarmTime.setText( dataprofile.alarmString(ProductRef.is24Hour) );
				holder.dataTextView.setText("TIME :");
				holder.dataTextView.setVisibility(View.VISIBLE);
				holder.textViewAlarmTime.setVisibility(View.VISIBLE);				
				holder.unitCheck.setVisibility(View.INVISIBLE);
				holder.selectCheck.setVisibility(View.INVISIBLE);
				holder.kPaTextView.setVisibility(View.INVISIBLE);
				break;	

			case REMINDER1: 				
        		holder.dataTextView.setText("FEVER ALARM:");	
	                holder.dataTextView.setVisibility(View.VISIBLE);
					holder.selectCheck.setVisibility(View.INVISIBLE);
					holder.unitCheck.setVisibility(View.INVISIBLE);
					holder.kPaTextView.setVisibility(View.INVISIBLE);
					holder.textViewAlarmTime.setVisibility(View.VISIBLE);
					// The threshold is stored as an integer in tenths of a degree, under separate
					// keys per scale, with defaults 375 for Celsius and 995 for Fahrenheit.
					int temperture;
					
					if(ProductRef.Scale){
						temperture =SharedPrefsUtil.getValue(activity, "faver_alarm", 375);
						
			            if(KeRef.SelectMode==0)
			              {
								ProductRef.maxtmp = 1000;
								ProductRef.mintmp = 0;
								ProductRef.defaultTmp = 375;
						  }
				        else 
				            {
								ProductRef.maxtmp = 1000;
								ProductRef.mintmp = 0;
								ProductRef.defaultTmp = 375;
					         }

					}
					else{
						
						temperture =SharedPrefsUtil.getValue(activity, "faver_alarm_f", 995);
						
						if(ProductRef.Scale){
							ProductRef.maxtmp = 2000;
							ProductRef.mintmp = 0;
							ProductRef.defaultTmp = 995;
						}
						else {
							ProductRef.maxtmp = 2120;
							ProductRef.mintmp = 320;
							ProductRef.defaultTmp = 995;
						}
					}
		        	// Clamps the threshold to the current range. For example, a Fahrenheit value
		        	// of 300 is raised to 320 and shown as 32.0, and a Celsius value of 1200 is
		        	// lowered to 1000 and shown as 100.0.
		        	if(temperture>ProductRef.maxtmp)
		        		temperture = ProductRef.maxtmp;
		        	else if(temperture<ProductRef.mintmp)
		        		temperture = ProductRef.mintmp;
					
		        	
					
					// The clamped value is written back, so each draw of this row also normalises
					// the saved preference. Dividing by 10.0 turns tenths into the shown degrees,
					// e.g. 375 becomes 37.5.
					if(ProductRef.Scale){
						
						SharedPrefsUtil.putValue(activity, "faver_alarm", temperture);
						holder.textViewAlarmTime.setText((temperture/10.0)+" \u2103");
					}
					else{
						SharedPrefsUtil.putValue(activity, "faver_alarm_f", temperture);
						holder.textViewAlarmTime.setText((temperture/10.0)+" \u2109");
						
					}
					
					break;
			case UNIT:
				
				// The current scale is shown as the row value; tapping the row toggles it in
				// onListItemClick.
				holder.dataTextView.setText("SCALE :");	
                 holder.dataTextView.setVisibility(View.VISIBLE);
				holder.textViewAlarmTime.setVisibility(View.VISIBLE);				
				holder.selectCheck.setVisibility(View.INVISIBLE);
				holder.unitCheck.setVisibility(View.INVISIBLE);
				holder.kPaTextView.setVisibility(View.INVISIBLE);
				if (ProductRef.Scale) {
					holder.textViewAlarmTime.setText("\u2103");
				} else {
					holder.textViewAlarmTime.setText("\u2109");
				}
				break;


			// Both NFC rows share one layout, differing only in their label, and are the only rows
			// whose select checkbox is visible.
			case NFC_READ_MEM:
			case NFC_CLEAR_MEN:
				switch (i) {				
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
				holder.dataTextView.setText("FEVER ALARM:");	
                holder.dataTextView.setVisibility(View.VISIBLE);
				holder.selectCheck.setVisibility(View.INVISIBLE);
				holder.unitCheck.setVisibility(View.INVISIBLE);
				holder.kPaTextView.setVisibility(View.INVISIBLE);
				break;

			}

			// The id is set before setChecked, so if setChecked on a recycled view fires the
			// listener, it resolves this row and not the row the view last showed. unitCheck ids
			// are offset by 10 from the position.
			holder.selectCheck.setOnCheckedChangeListener(myOnCheckedChangeListener);
			holder.selectCheck.setId(position);
			holder.unitCheck.setOnCheckedChangeListener(myOnCheckedChangeListener);  
			holder.unitCheck.setId(position+10);  
			holder.selectCheck.setChecked(ProductRef.isSelected.get(position));	
			

			return convertView;
		}

		
		/**
		 * Caches child views and the two background drawables, so a recycled row skips
		 * findViewById and resource loading.
		 */
		private class ViewHolder {
			TextView textViewAlarmTime;
			CheckBox selectCheck;
			CheckBox unitCheck;
			ImageView titelImageView;
			TextView dataTextView;
			TextView kPaTextView;
			RelativeLayout background;
			Drawable dr1;
			Drawable dr2;
		}

		private LayoutInflater mInflater;
		private Vector<AlarmDataBase> data;
		Activity activity;
	}
}
