package evvavik.ui.history;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Vector;

import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.DBConnection4Lock;
import evvavik.ou7401an.R;
import evvavik.pub.DataBank;
import evvavik.pub.Dialog;
import evvavik.pub.POP;

public class KlHistory extends HistoryPage {

	public KlHistory(ListActivity context) {
		super(context);
	}

	@Override
	public void initData() {
		// Unlike the other histories, this database name has no user or mode part, so every user
		// sees the same list of keys.
		DBConnection4Lock dbCreater = new DBConnection4Lock(context, "result_data_db_key");
			db = dbCreater.getReadableDatabase();
			// Only ID orders the rows, newest insert first, and click positions follow this order.
			Cursor cursor = db.query("resultdata", null, null, null, null, null, " ID DESC");
			
			resultData = new Vector<DataBank>();
			// This array is reused for every row and passed to each DataBank along with id and
			// info.
			String[] lock_data = new String[3];
			int info ;
			int id;
			while(cursor.moveToNext()){
				System.out.println("keyName "+cursor.getString(cursor.getColumnIndex("keyName")));
				System.out.println("ksySN "+cursor.getString(cursor.getColumnIndex("ksySN")));
				
				id = cursor.getInt(cursor.getColumnIndex("id"));
				lock_data[0] = cursor.getString(cursor.getColumnIndex("keyName"));
				lock_data[1] = cursor.getString(cursor.getColumnIndex("ksySN"));
				lock_data[2] = cursor.getString(cursor.getColumnIndex("passWord"));
				info = cursor.getInt(cursor.getColumnIndex("info"));
				resultData.add(new DataBank(lock_data,id,info));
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
		// The result date and time fields are reused to carry the key name and serial number to
		// the rename dialog.
		ProductRef.resultDate = seclect.getKeyName();
		ProductRef.resultTime = seclect.getKsySn();
		
		ProductRef.INFO = seclect.getKeyInfo();
		
		// The context must be an EvvaVikActivity, otherwise the cast throws before the dialog
		// opens.
		Dialog.info((EvvaVikActivity)context, POP.NFC_KEY_RENAME.ordinal());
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
				convertView = mInflater.inflate(R.layout.user_item, null);
				// Creates a ViewHolder and stores references to the child views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.idTextView = (TextView) convertView.findViewById(R.id.textViewID);
				holder.nameEditText = (TextView) convertView.findViewById(R.id.editTextName);
				holder.userCheckBox = (RadioButton) convertView.findViewById(R.id.radioButtonUser);
				holder.userIcon = (ImageView) convertView.findViewById(R.id.imageViewTitle);
				holder.background = (RelativeLayout) convertView.findViewById(R.id.itemList);
				holder.dr1 = parent.getResources().getDrawable( R.drawable.history_bg1);
        		holder.dr2 = parent.getResources().getDrawable( R.drawable.history_bg2);
        		// The icon size comes from ProductRef.userImg, with width at index 0 and height at
        		// index 1.
        		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ProductRef.userImg[0], ProductRef.userImg[1]);
        		holder.userIcon.setLayoutParams(params);
        		holder.defaultIcon = holder.userIcon.getDrawable();
				holder.idTextView.setTextSize(ProductRef.listTeatSize);
				holder.nameEditText.setTextSize(ProductRef.listTeatSize);
				
				convertView.setTag(holder);
				
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
				
			}
					holder.nameEditText.setText(dataprofile.getKeyName());
					// The number shown is the 1-based list position, not the database id. For
					// example, the first row shows "1".
					holder.idTextView.setText(""+(position+1));
					
					if( position%2 == 0)
		        	 {
		        	  holder.background.setBackgroundDrawable(holder.dr1); 	  
		        	}
		        	else
		        	{
		        		holder.background.setBackgroundDrawable( holder.dr2); 	 	  
		        	}
					// The radio button only displays bit 0x01 of the key info. Making it
					// unclickable lets a tap reach onListItemClick.
					holder.userCheckBox.setClickable(false);
					holder.userCheckBox.setChecked(((data.get(position).getKeyInfo()&0x01) == 0x01));
					// Only the upper four bits pick the icon, and 0x20, 0x40 and 0x80 all give
					// lock_view. Any other value shows the icon the row had when it was inflated.
					switch (data.get(position).getKeyInfo()&0xF0) {
					case 0x20:
						holder.userIcon.setImageResource(R.drawable.lock_view);
						
						break;
					case 0x40:
						holder.userIcon.setImageResource(R.drawable.lock_view);
						
						break;	
					case 0x80:
						holder.userIcon.setImageResource(R.drawable.lock_view);
						
						break;
						
						
					default:
						holder.userIcon.setImageDrawable(holder.defaultIcon);
						break;
					}
				
			return convertView;
		}

		private class ViewHolder {
			RelativeLayout background;
			ImageView userIcon;
			TextView idTextView;
		    TextView nameEditText;
			RadioButton userCheckBox;
			Drawable dr1, dr2;
			Drawable defaultIcon;
		}
	}

}
