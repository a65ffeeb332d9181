/*
 * Builds the user-picker list: initData reads four stored user names from shared preferences,
 * fills in a default for the first slot, and hands them to a ListAdapter that becomes the
 * activity's list adapter. Each row shows a 1-based number, the name and a radio button whose view
 * id is set to the row position. The adapter keeps the checked row in isSelected, which starts
 * from the "userid" preference. Checking a radio button unchecks the previous one, saves the new
 * index, and copies it and the matching name to ProductRef.userId and ProductRef.userName.
 * userIdAdpter is static, so it holds the most recently built adapter.
 */
package evvavik.pub;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Vector;

import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;

public class KdUserId
{	
	public static ListAdapter userIdAdpter;
	
	public static void initData(ListActivity activity) {
		Vector<String> userIdData = new Vector<String>();
		
		// There are four fixed slots, keys USERNAME+0 to USERNAME+3. Slot 0 gets "EvvaVik" when
		// its name is missing or empty, and that default is written back. For slots 1 to 3 a
		// missing name stays null and an empty one stays empty. Each is still added, so list
		// positions match slot numbers.
		for(int i = 0 ; i < 4 ; i++) {
			
			String NameStr = SharedPrefsUtil.getValue(activity, SharedPrefsUtil.USERNAME + i, null);

			if(NameStr != null){
				if ((NameStr.length() == 0) && (i ==0)) {
					NameStr = "EvvaVik";
					SharedPrefsUtil.putValue(activity, SharedPrefsUtil.USERNAME + i, NameStr);
				}
			}else{
				if( i == 0){
					NameStr = "EvvaVik";
					SharedPrefsUtil.putValue(activity, SharedPrefsUtil.USERNAME + i, NameStr);
				}
			}
			
			userIdData.add(NameStr);
		}
		
		userIdAdpter = new ListAdapter(activity, userIdData);
		activity.setListAdapter(userIdAdpter);
	}
	 
	public static class ListAdapter extends BaseAdapter {
	    
				private LayoutInflater mInflater;
				private Vector<String> data;
				Activity activity;
				
				    int isSelected = 0; // which item is currently checked
				    
				
				/**
				 * Remembers the last index that getView saved, so the "userid" preference is
				 * rewritten only when the selection has moved. It starts at 0, so a selection of 0
				 * is never written from getView.
				 */
				private int pre_lang = 0;

				public ListAdapter(Context context, Vector<String> vector) {
		            
					mInflater = LayoutInflater.from(context);
		            data = vector;
		            activity = (Activity)context;
		            isSelected  = SharedPrefsUtil.getValue(context, "userid", 0);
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
		        
		        int cpostion=0;
			   	public class ViewHolder {
						TextView idTextView;
						TextView nameEditText;
						RadioButton userCheckBox;
						ImageView userIcon;
						Drawable dr1, dr2;
						RelativeLayout background;
				}

		        /**
		         * A recycled row brings its ViewHolder in its tag. The holder, drawables, icon
		         * size and text sizes are set up only when a new row is inflated. Everything below
		         * is rebound on every call, because a recycled row may come from any position.
		         */
		        public View getView(int position, View convertView, ViewGroup parent) {
		        	
		        	String dataprofile = data.get(position);
		        	
		            final ViewHolder holder;
		            
		            if (convertView == null) {
		                convertView = mInflater.inflate(R.layout.user_item, null);

		                holder = new ViewHolder();
		                holder.idTextView = (TextView) convertView.findViewById(R.id.textViewID);
		                holder.nameEditText = (TextView) convertView.findViewById(R.id.editTextName);
		                holder.userCheckBox = (RadioButton) convertView.findViewById(R.id.radioButtonUser);
		                
		                holder.userIcon = (ImageView) convertView.findViewById(R.id.imageViewTitle);
						holder.background = (RelativeLayout) convertView.findViewById(R.id.itemList);
						
						holder.dr1 = parent.getResources().getDrawable(R.drawable.history_bg1);
						holder.dr2 = parent.getResources().getDrawable(R.drawable.history_bg2);
						
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ProductRef.userImg[0], ProductRef.userImg[1]);
						holder.userIcon.setLayoutParams(params);
						holder.idTextView.setTextSize(ProductRef.listTeatSize);
						holder.nameEditText.setTextSize(ProductRef.listTeatSize);
		                convertView.setTag(holder);
		                
		            } else {
		                holder = (ViewHolder) convertView.getTag();
		            }

		            holder.idTextView.setText(""+(position+1));
		            holder.nameEditText.setText(dataprofile);
		            // The button's id becomes its position. The listener reads the chosen index
		            // from getId() and finds the previously checked button with
		            // activity.findViewById(isSelected).
		            holder.userCheckBox.setId(position);
		            holder.userCheckBox.setOnCheckedChangeListener(myOnCheckedChangeListener);
		            holder.userIcon.setImageResource(R.drawable.title_user);
					holder.idTextView.setTextColor(Color.BLACK);
					holder.userIcon.setAlpha(255);
					
					holder.userCheckBox.setEnabled(true);
					
					 // Rows alternate backgrounds: rows 0 and 2 use history_bg1, rows 1 and 3 use
					 // history_bg2.
					 if ((position % 2) == 0) {
						holder.background.setBackgroundDrawable(holder.dr1); 
					} else {
						holder.background.setBackgroundDrawable(holder.dr2); 
					}
					
		            // The listener is attached above, so a setChecked that actually changes a
		            // reused button's state also runs it. Setting true on the selected row repeats
		            // the save and the ProductRef update.
		            if(position==isSelected){

		            	if(pre_lang != isSelected) {
		            		pre_lang = isSelected;
		            		SharedPrefsUtil.putValue(activity, "userid", isSelected);
		            	}
		            	
		            	holder.userCheckBox.setChecked(true);
		               
		            }else{
		            	holder.userCheckBox.setChecked(false);
		            }
		            return convertView; 
		        }

		        /**
		         * Only a button becoming checked is handled. Uncheck events fall through,
		         * including the one it triggers itself on the old button.
		         */
		        CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() 
		        {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
					{
						if(isChecked) 
						{
							
							if (isSelected != buttonView.getId()) {
			                    RadioButton tempButton = (RadioButton) activity.findViewById(isSelected);
			                    if (tempButton != null) {
			                            tempButton.setChecked(false);
			                    }
			                }
			                isSelected = buttonView.getId();
			                SharedPrefsUtil.putValue(activity, "userid", isSelected);
			                ProductRef.userId = isSelected;
			                
			                // Slot 0 falls back to "EvvaVik", the same default initData stores.
			                // Other slots fall back to an empty name.
			                if(ProductRef.userId == 0){
			                	
			            		ProductRef.userName = SharedPrefsUtil.getValue(activity, SharedPrefsUtil.USERNAME + ProductRef.userId, "EvvaVik");
			            		
			            	}else{
			            		
			            		ProductRef.userName = SharedPrefsUtil.getValue(activity, SharedPrefsUtil.USERNAME + ProductRef.userId, "");
			            		
			            	}
			                
						}
					}
				};
		        
		}
	 
}
