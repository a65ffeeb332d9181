/*
 * Base transfer page that shares state through static fields: the list adapter, scale, current
 * activity and a time table. initData refreshes the table, with rows 2 to 5 from the four stored
 * alarm times and rows 0 and 1 from the current date and time, while the click and draw hooks do
 * nothing.
 */
package evvavik.ui.transfer;

import android.app.ListActivity;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Date;

import evvavik.com.mainpage.ProductRef;

public class TransferPage implements TransferInterface{
	public static    ListAdapter lanAdpter;
	static   float  scale=1.0f;
	static ListActivity curActivity;
	static int[][] time={{2011, 10, 21}, {12, 12},{8,0},{12,0},{16,0},{20,0}};
	@SuppressWarnings("deprecation")
	public void initData(ListActivity act,float s){
		 
		time[2][0]=ProductRef.ALARM1_HR;
		time[2][1]=ProductRef.ALARM1_MIN;
		time[3][0]=ProductRef.ALARM2_HR;
		time[3][1]=ProductRef.ALARM2_MIN;
		time[4][0]=ProductRef.ALARM3_HR;
		time[4][1]=ProductRef.ALARM3_MIN;
		time[5][0]=ProductRef.ALARM4_HR;
		time[5][1]=ProductRef.ALARM4_MIN;
		Date date = new Date();
		
		// getYear counts from 1900 and getMonth from zero, hence the offsets.
		time[0][0]=1900+ date.getYear() ;  
		time[0][1]=date.getMonth()+1 ;  
		time[0][2]=date.getDate() ;  
		
		time[1][0]=date.getHours() ;  
		time[1][1]=date.getMinutes() ;  
	   
	}
	public void onListItemClick(ListView l, View v, int position, long id){}
	public void doDraw(Canvas canvas){}
}
