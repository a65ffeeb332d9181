/*
 * Loads the current user's stored result rows from a per-user SQLite database, newest first, into
 * DataBank objects, and shows them in a list through a ViewHolder-based adapter. The adapter is
 * also stored in ProductRef.resultDataAdpter, so onListItemClick reads rows through that shared
 * reference, and initData must run before any click. A click copies the row's values into
 * ProductRef static fields, switches screen_type to HISTORY_TO_RESULT after saving the old value,
 * and asks the activity to speak the result. The three message handlers pass their arguments
 * unchanged to KgFunc.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.Vector;

import evvavik.SCREEN_TYPE;
import evvavik.STATUS;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.kg.KgFunc;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.R;
import evvavik.pub.DataBank;

public class KgHistory extends HistoryPage {

	public KgHistory(ListActivity context) {
		super(context);
	}

	@Override
	public void initData() {
		// The database name ends with ProductRef.userId, so each user reads a separate database
		// file.
		DBConnection dbCreater = new DBConnection(context, "kg_result_data_db_"+ProductRef.userId);
		
		db = dbCreater.getReadableDatabase();
		// Rows come newest mydatetime first, and rows with the same time come highest ID first.
		Cursor cursor = db.query("resultdata", null, null, null, null, null, "mydatetime DESC , ID DESC");
		
		resultData = new Vector<DataBank>();
		// The same two arrays are refilled for every row before being passed to DataBank.
		String[] date_time = new String[2];
		int[] result = new int[5];
		while(cursor.moveToNext()){
			// The one stored mydatetime string is formatted twice, once with the date pattern and
			// once with the time pattern.
			date_time[0] = DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")),ProductRef.DATE_FORMAT);
			date_time[1] = DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")),ProductRef.TIME_FORMAT);
			// The slot order is id, systonic, diastonic, heartrate, ipd, which is the order the
			// DataBank constructor receives.
			result[0] = cursor.getInt(cursor.getColumnIndex("id"));
			result[1] = cursor.getInt(cursor.getColumnIndex("systonic"));
			result[2] = cursor.getInt(cursor.getColumnIndex("diastonic"));
			result[3] = cursor.getInt(cursor.getColumnIndex("heartrate"));
			result[4] = cursor.getInt(cursor.getColumnIndex("ipd"));
			resultData.add(new DataBank(date_time,result));
		}
		// The cursor and database are closed before the adapter is built, so the list works only
		// from the in-memory Vector.
		cursor.close();
		db.close();
		
		// The adapter is kept in ProductRef as well as set on the ListActivity, so the click
		// handler reads the same rows the list shows.
		ProductRef.resultDataAdpter = new ListAdapter(context,resultData);
        context.setListAdapter(ProductRef.resultDataAdpter);
		
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes the Vector in the same newest-first order as the query.
		DataBank seclect = (DataBank)ProductRef.resultDataAdpter.getItem(position);
		ProductRef.RESULT_ID = seclect.getId();
		// KGUNIT picks which stored value becomes ProductRef.Systolic, the same choice getView
		// makes when it shows the value.
		if(ProductRef.KGUNIT)
			ProductRef.Systolic = seclect.getSystonic();
		else
			ProductRef.Systolic = seclect.getDiastonic();
		ProductRef.resultDate = seclect.getDate();
		ProductRef.resultTime = seclect.getTime();
		// The current screen is saved before screen_type is overwritten, so the previous screen
		// stays known.
		ProductRef.back_screen_type = ProductRef.screen_type;
		ProductRef.screen_type = SCREEN_TYPE.HISTORY_TO_RESULT.ordinal();
		
		ProductRef.INFO = seclect.getIpd();
		ProductRef.ACPC = seclect.getHeartrate();
		// The cast needs the context to be an EvvaVikActivity. A RemoteException is only printed,
		// and by then the ProductRef fields are already set.
		try {
			((EvvaVikActivity)context).resultSpeaker(STATUS.VOICE_RESULT_AGO);
		} catch (RemoteException e) {
			e.printStackTrace();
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
				convertView = mInflater.inflate(R.layout.list_item_kg, null);
				holder.dataSysotonic = (TextView) convertView.findViewById(R.id.textViewGlucose);
				holder.acpcImageView = (ImageView) convertView.findViewById(R.id.imageViewAcPc);
				holder.smsImageView = (ImageView) convertView.findViewById(R.id.imageViewSMS);
				holder.emailImageView = (ImageView) convertView.findViewById(R.id.imageViewEmail);
				holder.dataDate = (TextView) convertView.findViewById(R.id.textViewDate);
				holder.dataTime = (TextView) convertView.findViewById(R.id.textViewTime);
				holder.background = (TableLayout) convertView.findViewById(R.id.itemList);
				// Both alternating backgrounds are fetched once per inflated row and kept in the
				// holder, so recycled rows do not reload them.
				holder.dr1 = parent.getResources().getDrawable( R.drawable.history_bg1);
				holder.dr2 = parent.getResources().getDrawable( R.drawable.history_bg2);
				holder.dataSysotonic.setTextSize(ProductRef.listTeatSize);
				// Date and time text use 80% of ProductRef.litTitleSize.
				holder.dataDate.setTextSize((float)(ProductRef.litTitleSize*0.8));
				holder.dataTime.setTextSize((float)(ProductRef.litTitleSize*0.8));
				convertView.setTag(holder);
				
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			if(ProductRef.KGUNIT){
				// With KGUNIT the value is divided as an integer, so 725 shows as "72". Otherwise
				// it is divided as a double, so 725 shows as "72.5".
				holder.dataSysotonic.setText("" + dataprofile.getSystonic()/10);
			}else{
				holder.dataSysotonic.setText("" + (double)dataprofile.getDiastonic()/10);
			}
			// INVISIBLE rather than GONE keeps the icon's space, so row layout does not shift
			// between rows.
			if(dataprofile.getHeartrate() == 0){
				holder.acpcImageView.setVisibility(View.INVISIBLE);
			}else
				holder.acpcImageView.setVisibility(View.VISIBLE);
			// Bit 0x02 of ipd shows the email icon and bit 0x04 shows the SMS icon. For example,
			// ipd 6 shows both icons.
			if((dataprofile.getIpd() & 0x02) == 0)
				holder.emailImageView.setVisibility(View.INVISIBLE);
			else
				holder.emailImageView.setVisibility(View.VISIBLE);
			if((dataprofile.getIpd() & 0x04) == 0)
				holder.smsImageView.setVisibility(View.INVISIBLE);
			else
				holder.smsImageView.setVisibility(View.VISIBLE);
			holder.dataDate.setText(dataprofile.getDate());
			holder.dataTime.setText(dataprofile.getTime());
			// The background is set on every bind, because a recycled row may still carry the
			// other drawable. Even positions get dr1 and odd positions get dr2.
			if(position%2 == 0){
				holder.background.setBackgroundDrawable(holder.dr1);
				
			}else{
				holder.background.setBackgroundDrawable( holder.dr2); 
			}

			return convertView;
		}

		private class ViewHolder {
			
			ImageView acpcImageView ;
			ImageView smsImageView ;
			ImageView emailImageView ;
			
			TextView dataSysotonic;
			TextView dataDate;
			TextView dataTime;
			TableLayout background;
			Drawable dr1, dr2;
		}
	}

	/**
	 * Each handler forwards the activity context, messenger and message unchanged to KgFunc.
	 */
	@Override
	public void handsetDetectFunction(Messenger mServiceMessenger, Message msg) {
		KgFunc.HandsetFunction(context,mServiceMessenger,msg);
		
	}

	@Override
	public void dataEncoderFunction(Messenger mServiceMessenger, Message msg) throws RemoteException {
		KgFunc.DCodeFunc(context,mServiceMessenger,msg);
		
	}

	@Override
	public void busIdelFunction(Messenger mServiceMessenger, Message msg) throws RemoteException {
		KgFunc.busIdelFunction(context,mServiceMessenger,msg);
		
	}
	
}
