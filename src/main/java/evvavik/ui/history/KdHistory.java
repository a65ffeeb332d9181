/*
 * Lists the stored readings of the current KD mode and user, and opens one on the result page.
 * initData reads table resultdata of the file named by dbName, newest first, into DataBank rows.
 * It keeps them in the shared static resultData and hands them to ListAdapter, which it also
 * stores in ProductRef.resultDataAdpter. The adapter asks the page for rowLayout and showResult,
 * so subclasses change how a row looks without touching the adapter. onListItemClick copies the
 * chosen row into ProductRef, switches screen_type to HISTORY_TO_RESULT and, when speaks allows
 * it, has the activity announce the result.
 */
package evvavik.ui.history;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

import evvavik.SCREEN_TYPE;
import evvavik.STATUS;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.kd.KdRef;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.R;
import evvavik.pub.DataBank;

/**
 * History of the KD modes other than ROOM and BASAL. KeHistory, AvgHistory and BbtHistory change
 * only the database, the row and the voice.
 */
public class KdHistory extends HistoryPage {

	public KdHistory(ListActivity context) {
		super(context);
	}

	/**
	 * The same file KdDelete and DeleteTask open: mode name and user id, e.g.
	 * "kd_result_data_db_ORAL3".
	 */
	String dbName() {
		return "kd_result_data_db_" + KdRef.MODE.values()[KdRef.SelectMode].toString() + ProductRef.userId;
	}

	@Override
	public void initData() {
		// The database is held in the static db field shared by all pages, and it is closed again
		// before initData returns.
		DBConnection dbCreater = new DBConnection(context, dbName());
		
		db = dbCreater.getReadableDatabase();
		// Rows come newest first by mydatetime, with ties broken by ID descending, so position 0
		// is the latest stored reading.
		Cursor cursor = db.query("resultdata", null, null, null, null, null, "mydatetime DESC , ID DESC");
		
		resultData = new Vector<DataBank>();
		// Both arrays are refilled for every row and passed to each new DataBank; result[3] is
		// never written and stays 0.
		String[] date_time = new String[2];
		// Both scales are kept (systonic = ℃, diastonic = ℉), so the result page can show either.
		int[] result = new int[5];
		while(cursor.moveToNext()){
			// The same mydatetime string is formatted twice, once with DATE_FORMAT and once with
			// TIME_FORMAT, giving the two texts a row shows.
			date_time[0] = DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")),ProductRef.DATE_FORMAT);
			date_time[1] = DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")),ProductRef.TIME_FORMAT);
			result[0] = cursor.getInt(cursor.getColumnIndex("id"));
			result[1] = cursor.getInt(cursor.getColumnIndex("systonic"));
			result[2] = cursor.getInt(cursor.getColumnIndex("diastonic"));
			result[4] = cursor.getInt(cursor.getColumnIndex("ipd"));
			resultData.add(new DataBank(date_time,result));
		}
		// Everything the list needs is in resultData by now, so it works without an open cursor or
		// database.
		cursor.close();
		db.close();
		
		// onListItemClick reads rows back through this stored adapter, so it must be set before
		// any row can be clicked.
		ProductRef.resultDataAdpter = new ListAdapter(context,resultData,this);
        context.setListAdapter(ProductRef.resultDataAdpter);
		
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		DataBank seclect = (DataBank)ProductRef.resultDataAdpter.getItem(position);
		// Both scales are copied, since the result page picks Systolic or Diastolic by
		// ProductRef.Scale when it draws.
		ProductRef.RESULT_ID = seclect.getId();
		ProductRef.Systolic = seclect.getSystonic();
		ProductRef.Diastolic = seclect.getDiastonic();
		ProductRef.resultDate = seclect.getDate();
		ProductRef.resultTime = seclect.getTime();
		// The screen in use is remembered in back_screen_type before screen_type is switched.
		ProductRef.back_screen_type = ProductRef.screen_type;
		ProductRef.screen_type = SCREEN_TYPE.HISTORY_TO_RESULT.ordinal();
		
		// ipd becomes INFO, whose bits the result pages read for the SMS, email, menses and sex
		// marks.
		ProductRef.INFO = seclect.getIpd();
		// A failure to speak is only printed; the switch to the result screen made above still
		// stands.
		if (speaks())
			try {
				((EvvaVikActivity)context).resultSpeaker(STATUS.VOICE_RESULT_AGO);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}

	/**
	 * As on the calendar page, only ORAL and BASAL announce a result by voice.
	 */
	boolean speaks() {
		return KdRef.SelectMode == KdRef.MODE.ORAL.ordinal() || KdRef.SelectMode == KdRef.MODE.BASAL.ordinal();
	}

	int rowLayout() {
		return R.layout.list_item_del_ki;
	}

	/**
	 * The stored value is in tenths, shown with one decimal: 365 gives "36.5".
	 */
	void showResult(ListAdapter.ViewHolder holder, DataBank dataprofile) {
		// The selection box of the shared row layout has no use in history, so it is hidden.
		holder.select.setVisibility(View.INVISIBLE);
		if (ProductRef.Scale)
			holder.textViewResult.setText(String.format("%4.1f", dataprofile.getSystonic() / 10.0));
		else
			holder.textViewResult.setText(String.format("%4.1f", dataprofile.getDiastonic() / 10.0));
	}

	static class ListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		
		private Vector<DataBank> data;

		private KdHistory page;

		public ListAdapter(Context context,Vector<DataBank> data,KdHistory page) {
			mInflater = LayoutInflater.from(context);
			this.data = data;
			this.page = page;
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
			ViewHolder holder;
			DataBank dataprofile = data.get(position);
			// A new row is inflated from page.rowLayout(), and its views are looked up once and
			// kept in the tag. A recycled row reuses them, which works because one page uses one
			// layout for every row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(page.rowLayout(), null);
				holder.textViewResult = (TextView) convertView.findViewById(R.id.textViewSys);
				holder.textViewMin = (TextView) convertView.findViewById(R.id.textViewDia);
				holder.dataDate = (TextView) convertView.findViewById(R.id.textViewDate);
				holder.dataTime = (TextView) convertView.findViewById(R.id.textViewTime);
				holder.background = convertView.findViewById(R.id.itemList);
				holder.dr1 = parent.getResources().getDrawable( R.drawable.history_bg1);
				holder.dr2 = parent.getResources().getDrawable( R.drawable.history_bg2);
				holder.select = (CheckBox) convertView.findViewById(R.id.checkBoxAll);
				holder.SMS = (ImageView) convertView.findViewById(R.id.imageViewSMS);
				holder.Email = (ImageView) convertView.findViewById(R.id.imageViewEmail);
				holder.menses = (ImageView) convertView.findViewById(R.id.imageViewMenses);
				holder.sex = (ImageView) convertView.findViewById(R.id.imageViewSex);
				holder.textViewResult.setTextSize(ProductRef.listTeatSize);
				holder.dataDate.setTextSize((float)(ProductRef.litTitleSize*0.8));
				holder.dataTime.setTextSize((float)(ProductRef.litTitleSize*0.8));
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// showResult fills the value and any subclass marks, then date and time are set the
			// same way for every page.
			page.showResult(holder, dataprofile);
			holder.dataDate.setText(dataprofile.getDate());
			holder.dataTime.setText(dataprofile.getTime());
			// Even positions get history_bg1 and odd ones history_bg2, so the background
			// alternates down the list.
			if(position%2 == 0){
				holder.background.setBackgroundDrawable(holder.dr1);
			}else{
				holder.background.setBackgroundDrawable( holder.dr2); 	
			}
			
			// Bit 0x04 of ipd shows the SMS icon and bit 0x02 the email icon.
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

		/**
		 * Views a row layout does not hold stay null; only the page that uses that layout reads
		 * them.
		 */
		class ViewHolder {
			
			TextView textViewResult;
			TextView textViewMin;
			TextView dataDate;
			TextView dataTime;
			CheckBox select;
			ImageView SMS;
			ImageView Email;
			ImageView menses;
			ImageView sex;
			View background;
			Drawable dr1, dr2;
		}
	}
}
