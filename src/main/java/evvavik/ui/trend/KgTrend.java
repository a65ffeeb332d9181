/*
 * Loads one user's readings from the "resultdata" table and turns them into AC and PC series for
 * an AChartEngine chart. initData must run first. It fills the inherited resultData vector, which
 * getChartDataset and getRenderer later read. Both of those branch on the same screen-type test as
 * initData. In bar mode resultData holds three averages, for the last 28, 14 and 7 days; otherwise
 * it holds one entry per calendar day. The unit flag, set in initData, picks the systonic or
 * diastonic column when reading and the y range when drawing.
 */
package evvavik.ui.trend;

import android.app.ListActivity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.pub.DataBank;

public class KgTrend extends TrendPage {
	
	public static String[] lineTypes = {"Line","Line"};
	
	
	/**
	 * Keeps rows whose mydatetime is later than the date seven days before now, as computed by
	 * SQLite's DATE function. The strict greater-than excludes that boundary date. The 14- and
	 * 28-day filters below differ only in the offset.
	 */
	String selection_7day = "mydatetime" + 
							" > DATE('" + "now" + "'," + "'-7 days" + "')";
	String selection_14day = "mydatetime" + 
							" > DATE('" + "now" + "'," + "'-14 days" + "')";	
	String selection_28day = "mydatetime" + 
							" > DATE('" + "now" + "'," + "'-28 days" + "')";
	
	/**
	 * Readings are split by the heartrate column, with 0 for AC and 1 for PC. Read_SQL_By_Day ANDs
	 * one of these onto a date filter.
	 */
	String selection_AC = "heartrate" + " = " + "0";
	String selection_PC = "heartrate" + " = " + "1";
	String selection_AND = " AND ";	
	
	
	
	/**
	 * Read from the "am_pm_time" preference (default 3); getRenderer only tests whether it is
	 * above zero.
	 */
	int modeShow;
	/**
	 * True selects the systonic column and the 20 to 600 y range; false selects diastonic and 1.1
	 * to 33.3.
	 */
	boolean unit;
	@Override
	public void POSInit(int orientation, float scaleX, float scaleY,
			int listLength, int listHight) {

	}
	
	@Override
	public void paintInit(Typeface lcdFont) {
	}	
	
	@Override
	public void initData(ListActivity mainPageActivity) {
		
		modeShow = SharedPrefsUtil.getValue(mainPageActivity, "am_pm_time", 3);
		if (ProductRef.screen_type == SCREEN_TYPE.TREND_BAR.ordinal()) {
			unit = SharedPrefsUtil.getValue(mainPageActivity, "kgunit", true);
			// The database name ends in the stored user id, so each user id reads its own file.
			DBConnection  dbCreater = new DBConnection(mainPageActivity, "kg_result_data_db_"+SharedPrefsUtil.getValue(mainPageActivity, "userid", 0));
			db = dbCreater.getReadableDatabase();
			
			resultData = new Vector<DataBank>();
			// The order matters: getRenderer labels x positions 1, 2 and 3 as "28D", "14D" and
			// "7D", matching the 28-, 14- and 7-day entries added here.
			resultData.add(Read_SQL_By_Day(db,selection_28day));
			resultData.add(Read_SQL_By_Day(db,selection_14day));
			resultData.add(Read_SQL_By_Day(db,selection_7day));
			db.close();
		}else{
			// Records are averaged per calendar day, separately for AC and PC readings
			String date_time[] = new String[2];
			String recDate = null;
			int count_ac = 0;
			int ac_sum = 0;
			int count_pc = 0;
			int pc_sum = 0;
			unit = SharedPrefsUtil.getValue(mainPageActivity, "kgunit", true);
			DBConnection  dbCreater = new DBConnection(mainPageActivity, "kg_result_data_db_"+SharedPrefsUtil.getValue(mainPageActivity, "userid", 0));
			db = dbCreater.getReadableDatabase();
			// The whole table comes back in time order, so one day's rows arrive together, and a
			// change in the date prefix closes the previous day.
			Cursor cursor = db.query(
					"resultdata", null, null,
					null, null, null, "mydatetime" + " ASC");
			resultData = new Vector<DataBank>();
			
			
			// The same array is passed for every day's entry. Index 1 gets the AC average and
			// index 2 the PC average. Index 3 is set to 0 at each flush, and index 4 keeps its
			// starting value.
			int[] result = new int[5];
			result[1] = 120;
			result[2] = 80;
			result[3] = 82;
			result[4] = 75;
			while (cursor.moveToNext()) {
				// The first 10 characters of mydatetime are the day key. recDate starts as null,
				// so the first row always takes the else branch, where zero counts mean nothing is
				// emitted.
				if (cursor.getString(cursor.getColumnIndex("mydatetime")).substring(0, 10).equals(recDate)) {
					int acpc = cursor.getInt(cursor.getColumnIndex("heartrate"));

					// Here any nonzero heartrate counts as PC, whereas Read_SQL_By_Day matches
					// only 1.
					if (acpc == 0) {
						count_ac++;
						if (unit)
							ac_sum += cursor.getInt(cursor.getColumnIndex("systonic"));
						else
							ac_sum += cursor.getInt(cursor.getColumnIndex("diastonic"));

					} else {
						count_pc++;
						if (unit)
							pc_sum += cursor.getInt(cursor.getColumnIndex("systonic"));
						else
							pc_sum += cursor.getInt(cursor.getColumnIndex("diastonic"));

					}
				} else {
					// The day has changed, so the finished day is emitted. Example: AC readings
					// 700 and 705 with one PC reading 690 give 1405/2 = 702 by integer division,
					// and 690.
					if(count_ac != 0 || count_pc != 0){
						// A missing AC or PC average is stored as -1
						try{
							// Integer division by zero throws ArithmeticException, so a day with
							// no AC reading reaches the catch.
							result[1] = ac_sum/count_ac;
						} catch (Exception e) {
							result[1] = -1; 
						}
						try{
							result[2] = pc_sum/count_pc;
						} catch (Exception e) {
							result[2] = -1; 
						}						
						result[3]= 0;					
						
						// The date label comes from recDate, the day being closed, before recDate
						// moves on to the current row.
						date_time[0] = DBConnection.getDateTimeFormat(recDate, ProductRef.DATE_FORMAT);
						date_time[1] = DBConnection.getDateTimeFormat(recDate, ProductRef.TIME_FORMAT);
						resultData.add(new DataBank(date_time, result));
					}
					// The current row opens a new day, so counts and sums restart from this single
					// reading instead of adding to it.
					recDate = cursor.getString(cursor.getColumnIndex("mydatetime")).substring(0, 10);
					int acpc = cursor.getInt(cursor.getColumnIndex("heartrate"));

					if (acpc == 0) {
						count_ac = 1;
						count_pc = 0;
						if (unit)
							ac_sum = cursor.getInt(cursor.getColumnIndex("systonic"));
						else
							ac_sum = cursor.getInt(cursor.getColumnIndex("diastonic"));
						pc_sum = 0;
					} else {
						count_ac = 0;
						count_pc = 1;
						if (unit)
							pc_sum = cursor.getInt(cursor.getColumnIndex("systonic"));
						else
							pc_sum = cursor.getInt(cursor.getColumnIndex("diastonic"));
						ac_sum = 0;
					}
					cursor.getInt(cursor.getColumnIndex("month"));
					cursor.getInt(cursor.getColumnIndex("day"));
				}
			}
			// The loop emits a day only when the next one starts, so the last day is emitted here.
			// An empty table leaves resultData empty.
			if(count_ac != 0 || count_pc != 0){
				try{
					result[1] = ac_sum/count_ac;
				} catch (Exception e) {
					result[1] = -1; 
				}
				try{
					result[2] = pc_sum/count_pc;
				} catch (Exception e) {
					result[2] = -1; 
				}						
				result[3]= 0;					
				
				date_time[0] = DBConnection.getDateTimeFormat(recDate, ProductRef.DATE_FORMAT);
				date_time[1] = DBConnection.getDateTimeFormat(recDate, ProductRef.TIME_FORMAT);
				resultData.add(new DataBank(date_time, result));
			}
			cursor.close();
			db.close();
		}

	}

	/**
	 * Averages the AC and then the PC values matching the given date filter into result[1] and
	 * result[2]. Each is 0 when its side has no rows, and 82 and 75 go in indexes 3 and 4, with no
	 * date attached. Grouping by mydatetime yields one row per distinct timestamp, so readings
	 * sharing a timestamp count once. The sums use int arithmetic and the averages truncate, e.g.
	 * 701 and 704 average to 702.
	 */
	public DataBank Read_SQL_By_Day( SQLiteDatabase db,String selection){
		Cursor DBcursor;
		int count = 0;
		int ac_vaule = 0;
		int pc_vaule = 0;
		
		int[] result = new int[5];
		result[3]= 82;
		result[4]= 75;
		
		// db must still be open here; initData closes it only after all three calls.
		DBcursor = db.query("resultdata", null, 
							selection+selection_AND+selection_AC, 
							null, "mydatetime", null, "mydatetime"+" ASC");	
		
		while (DBcursor.moveToNext()) {
			if(unit){
				ac_vaule += DBcursor.getInt(	DBcursor.getColumnIndex("systonic"));	
			}else{
				ac_vaule += DBcursor.getInt(	DBcursor.getColumnIndex("diastonic"));					
			}
			count ++;
		}
		if(count>0)
			result[1] = ac_vaule/count;
		else
			result[1] = 0;
		// Resetting the count keeps the PC average from being divided by the AC row count.
		count = 0;
		DBcursor.close();
		DBcursor = db.query("resultdata", null, 
				selection+selection_AND+selection_PC, 
				null, "mydatetime", null, "mydatetime"+" ASC");	
		
		while (DBcursor.moveToNext()) {
			if(unit){
				pc_vaule += DBcursor.getInt(	DBcursor.getColumnIndex("systonic"));	
			}else{
				pc_vaule += DBcursor.getInt(	DBcursor.getColumnIndex("diastonic"));					
			}
			count ++;
		}
		if(count>0)
			result[2] = pc_vaule/count;		
		else
			result[2] = 0;
		
		DBcursor.close();	

	
	
		return new DataBank(result);
	}
	
	@Override
	public XYMultipleSeriesDataset getChartDataset() {

		// The first series is AC, taken from each entry's getSystonic; the second is PC, from
		// getDiastonic. Each is scaled down by ten.
		String[] titles = new String[] { "AC", "PC" };
		List<double[]> values = new ArrayList<double[]>();
		double[] xValues;
		XYMultipleSeriesDataset dataset;
		if (ProductRef.screen_type == SCREEN_TYPE.TREND_BAR.ordinal()) {
			xValues = new double[resultData.size()];
			double[] yValues = new double[resultData.size()];
			for (int k = 0; k < resultData.size(); k++) {
				if(unit){
				xValues[k] = resultData.get(k).getSystonic()/10;
				yValues[k] = resultData.get(k).getDiastonic()/10;
				}else{//lb
				xValues[k] = (double)resultData.get(k).getSystonic()/10;
				yValues[k] = (double)resultData.get(k).getDiastonic()/10;													
				}
			}
			values.add(xValues);
			values.add(yValues);
			dataset = buildBarDataset(titles, values);
		} else {
			// Each per-day entry becomes one value in each series, at the position that
			// getRenderer labels as k+1.
			xValues = new double[resultData.size()];
			double[] yValues = new double[resultData.size()];
			for (int k = 0; k < resultData.size(); k++) {
				
				xValues[k] = resultData.get(k).getSystonic();
				yValues[k] = resultData.get(k).getDiastonic();
				
				// Missing values (-1) are pushed off the chart
				if(unit){
				// -1 is matched exactly before scaling, and any real value is divided by ten, e.g.
				// 702 becomes 70.2.
				xValues[k] = (xValues[k]==-1)? Double.MAX_VALUE:xValues[k]/10;
				yValues[k] = (yValues[k]==-1)? Double.MAX_VALUE:yValues[k]/10;
				}else{
				xValues[k] = (xValues[k]==-1)? Double.MAX_VALUE:(double)xValues[k]/10;
				yValues[k] = (yValues[k]==-1)? Double.MAX_VALUE:(double)yValues[k]/10;									
				}
			}
			values.add(xValues);
			values.add(yValues);
			dataset = buildBarDataset(titles, values);
		}
		return dataset;
	}

	@Override
	public XYMultipleSeriesRenderer getRenderer() {
		XYMultipleSeriesRenderer renderer;
		if (ProductRef.screen_type == SCREEN_TYPE.TREND_BAR.ordinal()) {
			// Two colours, one per series, in series order.
			int[] colors = new int[] { Color.rgb(255, 102, 0),
					Color.rgb(255, 0, 255) };
			String[] ScaleTitles = new String[] { "28D", "14D", "7D"};
			renderer = buildBarRenderer(colors);
			if(unit){
			// The 0.5 to 3.5 span leaves half a unit on each side of the three bars at x 1, 2 and
			// 3. The y span follows unit.
			setChartSettings(renderer, "","", "",
					0.5, 3.5, 20,600, Color.BLACK,
					Color.BLUE);
			}else{
			setChartSettings(renderer, "","", "",
					0.5, 3.5, 1.1,33.3, Color.BLACK,
					Color.BLUE);				
			}
			// With no automatic x labels, only the three text labels added below appear.
			renderer.setXLabels(0);
			renderer.setYLabels(10);
			for(int i = 0 ;i< 3;i++)
			renderer.addXTextLabel(i+1, ScaleTitles[i]);
			renderer.setMargins(new int[] { 40, 50, 30, 10 });
			renderer.setMarginsColor(Color.argb(255, 0xc0, 0xe0, 0xb8)); 
			renderer.setBackgroundColor(Color.argb(255, 0xc0, 0xe0, 0xb8)); 
			renderer.setApplyBackgroundColor(true);
			renderer.setXLabelsAlign(Paint.Align.CENTER);
			renderer.setYLabelsAlign(Paint.Align.RIGHT);
			renderer.setXLabelsColor(Color.BLUE);
			renderer.setYLabelsColor(0, Color.BLUE);
			renderer.setLabelsTextSize(20);
			renderer.setLegendTextSize(25);
			renderer.setLegendHeight(50);
			renderer.setPanEnabled(false, false);			
			renderer.setZoomEnabled(false, false);
			
			
			
			renderer.setBarSpacing(0.5);
			int length = renderer.getSeriesRendererCount();
			// Each series draws its numeric values on the chart, right-aligned and spaced off the
			// bars.
			for (int i = 0; i < length; i++) {
				SimpleSeriesRenderer seriesRenderer = renderer
						.getSeriesRendererAt(i);
				seriesRenderer.setDisplayChartValues(true);
				seriesRenderer.setChartValuesTextSize(20);
				seriesRenderer.setChartValuesSpacing(10);
				seriesRenderer.setChartValuesTextAlign(Paint.Align.RIGHT);
			}
		} else {

			
			int preMonth = 0;
			int preDay = 0;
			String[] monthChar = new String[] { "0", "1", "2", "3", "4", "5",
					"6", "7", "8", "9", "10", "11", "12" };
			int[] colors;
			PointStyle[] styles;
			
			colors = new int[] { Color.rgb(255, 102, 0),
					Color.rgb(255, 0, 255) };
			styles = new PointStyle[] { PointStyle.CIRCLE, PointStyle.CIRCLE};
			renderer = buildRenderer(colors, styles);
			// Show at most the last 12 days
			if(resultData.size()<12.5){
				if(unit){
					setChartSettings(renderer,"", "","", 
							0.5, 12.5, 20, 600, 
							Color.BLACK, Color.BLUE);			
				}else{
					setChartSettings(renderer,"", "","", 
							0.5, 12.5, 1.1, 33.3, 
							Color.BLACK, Color.BLUE);									
				}
			}else{
				if(unit){
					setChartSettings(renderer,"", "","", 
							resultData.size()-12, resultData.size()+1,  20, 600, 
							Color.BLACK, Color.BLUE);			
				}else{
					setChartSettings(renderer,"", "","", 
							resultData.size()-12, resultData.size()+1,  1.1, 33.3, 
							Color.BLACK, Color.BLUE);									
				}					
			}
						
			renderer.setXLabels(0);
			renderer.setYLabels(10);
			// Point i sits at x i+1. A label reads month/day when the month differs from the
			// previous entry's, otherwise just the day. preMonth starts at 0, so the first label
			// carries its month unless that month is 0. monthChar is indexed by month, so only
			// months 0 to 12 can be labelled.
			for (int i = 0; i < resultData.size(); i++) {

				if (modeShow > 0) {
					if (resultData.get(i).getMonth() != preMonth) {
						renderer.addXTextLabel(
								i + 1,
								monthChar[resultData.get(i).getMonth()] + "/"
										+ resultData.get(i).getDay());
					} else {
						renderer.addXTextLabel(i + 1,
								resultData.get(i).getDay() + "");
					}
					preMonth = resultData.get(i).getMonth();
				} else {
					// When modeShow is zero or below, an entry repeating the previous label's
					// month and day gets an empty label, so that date is shown once.
					if ((resultData.get(i).getMonth() == preMonth)
							&& (resultData.get(i).getDay() == preDay)) {
						renderer.addXTextLabel(i + 1, "");
					} else {
						if (resultData.get(i).getMonth() != preMonth) {
							renderer.addXTextLabel(
									i + 1,
									monthChar[resultData.get(i).getMonth()]
											+ "/" + resultData.get(i).getDay());
						} else {
							renderer.addXTextLabel(i + 1,
									resultData.get(i).getDay() + "");
						}
						preMonth = resultData.get(i).getMonth();
						preDay = resultData.get(i).getDay();
					}
				}
			}

			renderer.setMargins(new int[] { 40, 50, 30, 10 });
			renderer.setMarginsColor(Color.argb(255, 0xc0, 0xe0, 0xb8)); 
			renderer.setBackgroundColor(Color.argb(255, 0xc0, 0xe0, 0xb8)); 
			renderer.setApplyBackgroundColor(true);
			renderer.setXLabelsAlign(Paint.Align.CENTER);
			renderer.setYLabelsAlign(Paint.Align.RIGHT);

			renderer.setLabelsTextSize(20);
			renderer.setLegendTextSize(25);
			renderer.setLegendHeight(50);
			// Panning and zooming along x stay between 0 and size+1.5, just past the last point.
			renderer.setPanLimits(new double[] { 0, resultData.size() + 1.5, 0, 0 });
			renderer.setZoomLimits(new double[] { 0, resultData.size() + 1.5, 0, 0 });
			
			renderer.setBarSpacing(0.5);

			int length = renderer.getSeriesRendererCount();
			for (int i = 0; i < length; i++) {
				renderer.getSeriesRendererAt(i);
			}
		}
		return renderer;
	}
}
