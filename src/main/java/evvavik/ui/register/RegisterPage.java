/*
 * Builds the registration list screen from stored preferences. initData saves the activity in a
 * static field, makes one placeholder entry per INIT_ITEM constant and installs ListAdapter.
 * ListAdapter's getView and onListItemClick both turn a row position into an INIT_ITEM through
 * values()[position]. getView shows the stored SharedPrefsUtil value for that row, or a gray
 * placeholder when none is stored. onListItemClick opens a dialog, toggles gender or starts a
 * RegHttpTask, depending on the row and on the ProductRef flags.
 */
package evvavik.ui.register;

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
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.Vector;

import evvavik.HTTP_CMD;
import evvavik.com.frame.AlarmDataBase;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.pub.GenerateXML;
import evvavik.pub.POP;
import evvavik.pub.RegHttpTask;

public class RegisterPage implements RegisterInterface {

	
	/**
	 * Set by each initData call and handed to the ListActivity, so only the adapter from the
	 * latest call is held here.
	 */
	public static ListAdapter lanAdpter;
	
	/**
	 * Static because the nested ListAdapter and the click handler both read it. It must be
	 * assigned before a ListAdapter is constructed.
	 */
	static ListActivity curActivity; 
	
	static float scale = 1.0f;
	
	/**
	 * The declaration order fixes the row order: position 0 is EMAIL and position 8 is PURCHASE.
	 * It also has to match the order of the REGISTER_ITEM string array, which getView indexes by
	 * the same position.
	 */
	public enum INIT_ITEM {
		EMAIL,
		AGE,
		FIRST_NAME,
		LAST_NAME,
        GANDER,
        COUNTRY,
        DEVICE_MODEL,
        DEVICE_SN,
        PURCHASE
	}
	
	
	@Override
	public void initData(ListActivity activity) {
        
    	Vector<AlarmDataBase> Data = new Vector<AlarmDataBase>();
    	// Must come before the ListAdapter is created below, because the adapter's item_data field
    	// initializer calls curActivity.getResources().
    	curActivity = activity;
    	
    	// Adds one entry per enum constant, so getCount returns 9 and every position from 0 to 8
    	// maps onto an INIT_ITEM.
    	for (INIT_ITEM i : INIT_ITEM.values()) {
    		Data.add(new AlarmDataBase(R.drawable.view_list_cf));
    	} 
    	
    	// The constructor ignores its third argument.
    	lanAdpter = new ListAdapter(activity, Data, ProductRef.ALARM_ON_OFF);
    	activity.setListAdapter(lanAdpter);
    	// The account flag is only ever cleared here, never set. If it was true and either the
    	// stored email or the stored birth value is missing, it becomes false. If it starts false,
    	// it stays false even when both values are stored.
    	if (ProductRef.getRegAcount==true){
    		if(SharedPrefsUtil.getValue(activity,SharedPrefsUtil.REG_EMAIL, null)==null||(SharedPrefsUtil.getValue(activity,SharedPrefsUtil.REG_BIRTH, null)==null)){
    			ProductRef.getRegAcount = false;    			
    		}
    		else ProductRef.getRegAcount = true;
    			
    	}
    }

	@Override
	public void doDraw(Canvas canvas) {
	
	}
	
    
    /**
     * Email and age stay editable until data comes from the server. Every other row first needs a
     * registered account; without one, the email/age dialog opens instead. The activity given to
     * initData must be an EvvaVikActivity, or these casts throw ClassCastException.
     */
    @Override
    public void onListItemClick(final ListView l, View v, int position, long id) {
    	
    	// Relies on the list having exactly one row per constant. A position of 9 or more would
    	// throw ArrayIndexOutOfBoundsException.
    	INIT_ITEM item_data = INIT_ITEM.values()[position];
		switch (item_data) {		
		case EMAIL :
		case AGE :
			if ( !ProductRef.getRegDataFromServer )
				{  
					evvavik.pub.Dialog.info((EvvaVikActivity)curActivity, POP.EMAIL_AGE_SETTING.ordinal());
				}
			break;
		case LAST_NAME :
		case FIRST_NAME :
			if( ProductRef.getRegAcount )
			{
				if ( !ProductRef.getRegDataFromServer ) 
						evvavik.pub.Dialog.info((EvvaVikActivity)curActivity, POP.NAME_SETTING.ordinal());
			}
			else evvavik.pub.Dialog.info((EvvaVikActivity)curActivity, POP.EMAIL_AGE_SETTING.ordinal());
			break;
		case GANDER :
			if( ProductRef.getRegAcount )
			{   
				if ( !ProductRef.getRegDataFromServer )
					{
					// An unset value reads as "1", so the first tap stores "0". After that, "0"
					// becomes "1" and any other stored value becomes "0". refashScreen is set only
					// after a toggle.
					String ganderStr = SharedPrefsUtil.getValue(curActivity, SharedPrefsUtil.REG_GANDER_BOOL, "1");
					if(ganderStr.equals("0"))
						SharedPrefsUtil.putValue(curActivity, SharedPrefsUtil.REG_GANDER_BOOL, "1");
					else SharedPrefsUtil.putValue(curActivity, SharedPrefsUtil.REG_GANDER_BOOL, "0");
					   ProductRef.refashScreen = true;
					}
			}
			else evvavik.pub.Dialog.info((EvvaVikActivity)curActivity, POP.EMAIL_AGE_SETTING.ordinal());
			break;
		case COUNTRY :
			if ( ProductRef.getRegAcount)
			{  
				if ( !ProductRef.getRegDataFromServer )
					evvavik.pub.Dialog.info((EvvaVikActivity)curActivity, POP.SELECT_COUNTRY.ordinal());
			}
			else evvavik.pub.Dialog.info((EvvaVikActivity)curActivity, POP.EMAIL_AGE_SETTING.ordinal());
			break;
		case DEVICE_MODEL :
			if( ProductRef.getRegAcount )
			{
				  
				// Unlike the other rows, this one does not check getRegDataFromServer. Every tap
				// with a registered account starts a new task, which sends the XML built by
				// GenerateXML with HTTP_CMD.GET_MODEEL_NAME.
				RegHttpTask regTask  = new RegHttpTask(curActivity, HTTP_CMD.GET_MODEEL_NAME);
		  
                String KeyAndvalues = GenerateXML.getXmlString("registration", "customer");
                regTask.execute(new String[]{KeyAndvalues});
			}
			else evvavik.pub.Dialog.info((EvvaVikActivity)curActivity, POP.EMAIL_AGE_SETTING.ordinal());
			break;
		case DEVICE_SN :
			if ( ProductRef.getRegAcount)
			{
				// A serial number needs a model first. When no model is stored, the model dialog
				// opens instead of the product dialog.
				if (SharedPrefsUtil.getValue(curActivity,SharedPrefsUtil.REG_PRODUCT_MODEL, null)!=null)
					evvavik.pub.Dialog.info((EvvaVikActivity)curActivity, POP.PRODUCT_SETTING.ordinal());
				else evvavik.pub.Dialog.info((EvvaVikActivity)curActivity, POP.DEVICE_MODEL.ordinal());
			}
			else  evvavik.pub.Dialog.info((EvvaVikActivity)curActivity, POP.EMAIL_AGE_SETTING.ordinal()); 
			
			break;
		case PURCHASE :
			// Purchase date stays editable even after registration data came from the server,
			// because getRegDataFromServer is not checked here.
			if ( ProductRef.getRegAcount)
				evvavik.pub.Dialog.info((EvvaVikActivity)curActivity, POP.PURCHASE_DATE.ordinal());
			else evvavik.pub.Dialog.info((EvvaVikActivity)curActivity, POP.EMAIL_AGE_SETTING.ordinal());
			break;
			
		default :
			break;

		} 
	}
    
    /**
     * Static nested adapter. It still depends on the outer static curActivity for its string array
     * and its label strings.
     */
    static class ListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		private Vector<AlarmDataBase> data;
		
		 /**
		  * Field initializers run when the constructor is called, before its body, so curActivity
		  * must already be non-null. The array needs at least 9 entries, in INIT_ITEM order.
		  */
		 String item_data[] = curActivity.getResources().getStringArray(R.array.REGISTER_ITEM);
		 
		Activity  activity;
		
		CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
			}
		};
		

		public ListAdapter(Context context, Vector<AlarmDataBase> data, int ststus) {
			mInflater = LayoutInflater.from(context);
			this.data = data;
			// Throws ClassCastException unless the context passed in is an Activity.
			activity = (Activity) context;
			
					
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			AlarmDataBase alarmData = (AlarmDataBase) data.get(position);
			
			// Views are inflated, looked up and sized only when no recycled view is passed in. A
			// recycled view gets its cached ViewHolder back from the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.register_item, null);

				holder = new ViewHolder();
				holder.textViewItem = (TextView) convertView.findViewById(R.id.textViewData);
				holder.editTextItem = (TextView) convertView.findViewById(R.id.editTextData);
				holder.dr1 = parent.getResources().getDrawable(R.drawable.history_bg1);
		        holder.dr2 = parent.getResources().getDrawable(R.drawable.history_bg2);
		        holder.background = (RelativeLayout)convertView.findViewById(R.id.itemList);
				convertView.setTag(holder);
				holder.textViewItem.setTextSize(ProductRef.litTitleSize); 

			} else {
			
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Alternates row backgrounds by position parity. For example, EMAIL (0) gets dr1 and
			// AGE (1) gets dr2.
			if((position%2)==0)	{
				holder.background.setBackgroundDrawable(holder.dr1);
				
			}
			else {
				holder.background.setBackgroundDrawable(holder.dr2);
			}
			
			
			holder.textViewItem.setTextColor(Color.BLUE);
			
					
		    // Resets each row to its gray placeholder before the switch. This is needed because a
		    // recycled view may still carry black text from another row. Each case below switches
		    // to black only when a stored value exists.
		    holder.editTextItem.setText(item_data[position]);
		    holder.editTextItem.setTextColor(Color.GRAY);
			INIT_ITEM item = INIT_ITEM.values()[position];
			switch (item) {		
			case EMAIL :
				holder.textViewItem.setText( curActivity.getResources().getString(R.string.EMAIL));
				if(SharedPrefsUtil.getValue(activity,SharedPrefsUtil.REG_EMAIL, null)!=null)
				{
				    holder.editTextItem.setText(SharedPrefsUtil.getValue(activity,SharedPrefsUtil.REG_EMAIL, null));
				     holder.editTextItem.setTextColor(Color.BLACK);
				}
				break;
			case AGE :
				
				holder.textViewItem.setText(curActivity.getResources().getString(R.string.AGE) );
				if(SharedPrefsUtil.getValue(activity,SharedPrefsUtil.REG_BIRTH, null)!=null)
				{
					holder.editTextItem.setText(SharedPrefsUtil.getValue(activity,SharedPrefsUtil.REG_BIRTH, null));
					holder.editTextItem.setTextColor(Color.BLACK);
				}
				else 
					{
					// With no stored birth value, the current year is appended to the placeholder.
					// Date.getYear counts years from 1900, which is why 1900 is added.
					Date date = new Date(); holder.editTextItem.setText(item_data[position]+(date.getYear() + 1900)); 
					}
				break;
			case LAST_NAME :
				holder.textViewItem.setText(curActivity.getResources().getString(R.string.LAST_NAME));
				
				if(SharedPrefsUtil.getValue(activity,SharedPrefsUtil.REG_LAST_NAME, null)!=null)
				{ 
				    holder.editTextItem.setText(SharedPrefsUtil.getValue(activity,SharedPrefsUtil.REG_LAST_NAME, null));
				    holder.editTextItem.setTextColor(Color.BLACK);
				}
				break;
			case FIRST_NAME :
				holder.textViewItem.setText(curActivity.getResources().getString(R.string.FIRST_NAME));
				
				if( SharedPrefsUtil.getValue(activity,SharedPrefsUtil.REG_FIRST_NAME, null)!=null) 
				{ 					
					holder.editTextItem.setText(SharedPrefsUtil.getValue(activity,SharedPrefsUtil.REG_FIRST_NAME, null));
					holder.editTextItem.setTextColor(Color.BLACK);
		        }
				break;
				
			case GANDER :
				holder.textViewItem.setText(curActivity.getResources().getString(R.string.GENDER));
				// An unset value defaults to "1" and shows MALE. Only a stored "0" shows FEMALE.
				// Either way the text is black, since some value always shows.
				if( SharedPrefsUtil.getValue(activity,SharedPrefsUtil.REG_GANDER_BOOL, "1").equals("0" ) )
					holder.editTextItem.setText(activity.getResources().getString(R.string.FEMALE));
				else
					holder.editTextItem.setText(activity.getResources().getString(R.string.MALE));
				holder.editTextItem.setTextColor(Color.BLACK);
				break; 
			case COUNTRY:
				holder.textViewItem.setText(curActivity.getResources().getString(R.string.COUNTRY));
				// An unset country shows the COUNTRY label in gray, in place of the array
				// placeholder.
				if( SharedPrefsUtil.getValue(activity,SharedPrefsUtil.REG_COUNTRY, null)==null)
					holder.editTextItem.setText(curActivity.getResources().getString(R.string.COUNTRY));
				else
				{
					holder.editTextItem.setText(SharedPrefsUtil.getValue(activity,SharedPrefsUtil.REG_COUNTRY, null));
					holder.editTextItem.setTextColor(Color.BLACK);
				}
				break;
			case DEVICE_MODEL :
				holder.textViewItem.setText(curActivity.getResources().getString(R.string.DEVICE_MODEL));
				if( SharedPrefsUtil.getValue(activity,SharedPrefsUtil.REG_PRODUCT_MODEL, null)!=null )				
				{ holder.editTextItem.setText(SharedPrefsUtil.getValue(activity,SharedPrefsUtil.REG_PRODUCT_MODEL, null)); holder.editTextItem.setTextColor(Color.BLACK);}
				
				break;
			case DEVICE_SN :
				holder.textViewItem.setText(curActivity.getResources().getString(R.string.DEVICE_SN));
				if( SharedPrefsUtil.getValue(activity,SharedPrefsUtil.REG_PRODUCT_SN, null)!=null ) {				
					holder.editTextItem.setText(SharedPrefsUtil.getValue(activity,SharedPrefsUtil.REG_PRODUCT_SN, null)); holder.editTextItem.setTextColor(Color.BLACK);}				
				break;
				
			case PURCHASE :
				holder.textViewItem.setText(curActivity.getResources().getString(R.string.PURCHASE));
				if( SharedPrefsUtil.getValue(activity,SharedPrefsUtil.REG_PURCHASE, null)!=null ) {				
				holder.editTextItem.setText(SharedPrefsUtil.getValue(activity,SharedPrefsUtil.REG_PURCHASE, null)); holder.editTextItem.setTextColor(Color.BLACK);}
				break;
				
			default :
				break;
	
			} 
			
			// Keeps the value view non-focusable. In a ListView row, a focusable child stops the
			// row from receiving onListItemClick.
			holder.editTextItem.setFocusable(false);
			return convertView;
		}
		
	
		
		
		
		/**
		 * Cached per row view, so findViewById and the drawable lookups run once per inflated view
		 * rather than on every getView call.
		 */
		private class ViewHolder {
			TextView textViewItem;
			TextView editTextItem;
			Drawable dr1;
			Drawable dr2;
			RelativeLayout background;

		}

	}
}
