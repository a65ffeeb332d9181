/*
 * Lists stored results from a database chosen by the selected KiRef mode and the current user,
 * newest first, with one value column picked by ProductRef.Scale. The adapter is published through
 * ProductRef.resultDataAdpter, which onListItemClick reads back, so initData must run first. A
 * click copies the row into ProductRef fields and switches to the HISTORY_TO_RESULT screen. It
 * asks the activity to speak only when the mode is FOREHEAD. The message handlers delegate to
 * KiFunc.
 */
package evvavik.ui.history;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

import evvavik.SCREEN_TYPE;
import evvavik.STATUS;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ki.KiFunc;
import evvavik.ki.KiRef;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.R;
import evvavik.pub.DataBank;

public class KiHistory extends HistoryPage {

	public KiHistory(ListActivity context) {
		super(context);
	}

	@Override
	public void initData() {
		
		
		// KiRef.SelectMode is used as an index into MODE.values(), so a value outside that range
		// throws before any database is opened. The name joins the prefix, the mode name and the
		// userId.
		DBConnection dbCreater = new DBConnection(context, "ki_result_data_db_" + KiRef.MODE.values()[KiRef.SelectMode].toString() +ProductRef.userId);
		
		db = dbCreater.getReadableDatabase();
		Cursor cursor = db.query("resultdata", null, null, null, null, null, "mydatetime DESC , ID DESC");
		
		resultData = new Vector<DataBank>();
		String[] date_time = new String[2];
		// Slots 2 and 3 are never written here, so they stay 0 for every row.
		int[] result = new int[5];
		while(cursor.moveToNext()){
			date_time[0] = DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")),ProductRef.DATE_FORMAT);
			date_time[1] = DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")),ProductRef.TIME_FORMAT);
			result[0] = cursor.getInt(cursor.getColumnIndex("id"));
			// Scale picks whether slot 1 holds the systonic or the diastonic column.
			if(ProductRef.Scale)
				result[1] = cursor.getInt(cursor.getColumnIndex("systonic"));
			else
				result[1] = cursor.getInt(cursor.getColumnIndex("diastonic"));
			result[4] = cursor.getInt(cursor.getColumnIndex("ipd"));
			resultData.add(new DataBank(date_time,result));
		}
		cursor.close();
		db.close();
		
		ProductRef.resultDataAdpter = new ListAdapter(context,resultData);
        context.setListAdapter(ProductRef.resultDataAdpter);
		
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		DataBank seclect = (DataBank)ProductRef.resultDataAdpter.getItem(position);
		ProductRef.RESULT_ID = seclect.getId();
			ProductRef.Systolic = seclect.getSystonic();
		
			ProductRef.Diastolic = seclect.getSystonic();
		ProductRef.resultDate = seclect.getDate();
		ProductRef.resultTime = seclect.getTime();
		// The previous screen is saved before screen_type is replaced.
		ProductRef.back_screen_type = ProductRef.screen_type;
		ProductRef.screen_type = SCREEN_TYPE.HISTORY_TO_RESULT.ordinal();
		
		ProductRef.INFO = seclect.getIpd();
		// Only FOREHEAD mode triggers the spoken result. Other modes only set the ProductRef
		// fields.
		switch (KiRef.MODE.values()[KiRef.SelectMode]) {
		
		case FOREHEAD:
			try {
				((EvvaVikActivity)context).resultSpeaker(STATUS.VOICE_RESULT_AGO);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			break;
		
		default:
			
			
		}
		
	}
	

	static class ListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		
		private Vector<DataBank> data;

		public ListAdapter(Context context,Vector<DataBank> data) {
			mInflater = LayoutInflater.from(context);
			this.data = data;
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

		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;
			DataBank dataprofile = data.get(position);
			// When convertView is not null, we can reuse it directly, there is no need
			// to reinflate it. We only inflate a new View when the view supplied by ListView is null.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_item_del_ki, null);
				holder.textViewResult = (TextView) convertView.findViewById(R.id.textViewSys);
				
				holder.dataDate = (TextView) convertView.findViewById(R.id.textViewDate);
				holder.dataTime = (TextView) convertView.findViewById(R.id.textViewTime);
				holder.background = (LinearLayout) convertView.findViewById(R.id.itemList);
				// The backgrounds are cached per inflated row, as in the other history adapters.
				holder.dr1 = parent.getResources().getDrawable( R.drawable.history_bg1);
				holder.dr2 = parent.getResources().getDrawable( R.drawable.history_bg2);
				holder.select = (CheckBox) convertView.findViewById(R.id.checkBoxAll);
				holder.SMS = (ImageView) convertView.findViewById(R.id.imageViewSMS);
				holder.Email = (ImageView) convertView.findViewById(R.id.imageViewEmail);
				holder.textViewResult.setTextSize(ProductRef.listTeatSize);
				holder.dataDate.setTextSize((float)(ProductRef.litTitleSize*0.8));
				holder.dataTime.setTextSize((float)(ProductRef.litTitleSize*0.8));
				convertView.setTag(holder);
				
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			
				
					holder.select.setVisibility(View.INVISIBLE);
				
						// The stored value is shown divided by 10 with one decimal. For example,
						// 365 shows "36.5". The %4.1f width pads short values, so 5 shows " 0.5".
						holder.textViewResult.setText(String.format("%4.1f",(double)dataprofile.getTemperture()/10));
						
				holder.dataDate.setText(dataprofile.getDate());
				holder.dataTime.setText(dataprofile.getTime());
				// Even rows get dr1 and odd rows get dr2, and this is reapplied on every bind
				// because rows are recycled.
				if(position%2 == 0){
					holder.background.setBackgroundDrawable(holder.dr1);
				}else{
					holder.background.setBackgroundDrawable( holder.dr2); 	
				}
				
				// Bit 0x04 of ipd shows SMS and bit 0x02 shows Email. Comparing against the mask
				// itself is the same as testing that the bit is set.
				if((dataprofile.getIpd() & 0x04) == 0x04)
					holder.SMS.setVisibility(View.VISIBLE);
				else
					holder.SMS.setVisibility(View.INVISIBLE);
				
				if((dataprofile.getIpd() & 0x02) == 0x02)
					holder.Email.setVisibility(View.VISIBLE);
				else
					holder.Email.setVisibility(View.INVISIBLE);
				
			return convertView;
		}

		private class ViewHolder {
			
			TextView textViewResult;	
			TextView dataDate;
			TextView dataTime;
			CheckBox select;
			ImageView SMS;
			ImageView Email;
			LinearLayout background;
			Drawable dr1, dr2;
		}
	}
	
	/**
	 * Each handler passes the activity context, messenger and message unchanged to KiFunc.
	 */
	@Override
	public void handsetDetectFunction(Messenger mServiceMessenger, Message msg) {
		KiFunc.HandsetFunction(context,mServiceMessenger,msg);
		
	}

	@Override
	public void dataEncoderFunction(Messenger mServiceMessenger, Message msg) throws RemoteException {
		KiFunc.DCodeFunc(context,mServiceMessenger,msg);
		
	}

	@Override
	public void busIdelFunction(Messenger mServiceMessenger, Message msg) throws RemoteException {
		KiFunc.busIdelFunction(context,mServiceMessenger,msg);
		
	}
}
