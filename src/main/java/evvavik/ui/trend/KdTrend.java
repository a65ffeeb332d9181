/*
 * Builds a one-series trend chart from readings stored in a database whose name carries the
 * selected measurement mode and the user id. initData reads rows in time order and fills
 * resultData: one entry per row in TIME mode, or one averaged entry per day in the other modes. It
 * also records the y-axis range. getChartDataset and getBarChartDataset then place entry i at x =
 * i+1, with its value divided by ten. getRenderer labels those points and applies the margins and
 * text size that POSInit set, so initData must run before the dataset and renderer methods, and
 * POSInit before getRenderer.
 */
package evvavik.ui.trend;

import android.app.ListActivity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import evvavik.TRENDMODE;
import evvavik.com.mainpage.ProductRef;
import evvavik.kd.KdRef;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.R;
import evvavik.pub.DataBank;

public class KdTrend extends TrendPage{
	@Override
	public void initData(ListActivity activity){
		int[] result = null;
		DataBank resultElement;
		String recDate = null;
		int count = 0;
		int maxTmper = 0;
		int minTmper = 0;
		int avgTmper = 0;
		this.cur_activity = activity;
		maxRendere = 0;
		minRendere = 0;
		if(ProductRef.Scale == true)
		{
			if(maxTmper > 433)
				maxTmper = 433;
			if(minTmper < 322)
				minTmper = 322;
		}else
		{
			if(maxTmper > 1099)
				maxTmper = 1099;
			if(minTmper < 899)
				minTmper = 899;
		}
		
		// The database name joins the mode name and the user id, so each mode and user reads a
		// separate store.
		DBConnection dbCreater = new DBConnection(activity, "kd_result_data_db_"+
				KdRef.MODE.values()[KdRef.SelectMode].toString()+ProductRef.userId);
		this.db = dbCreater.getReadableDatabase();

		// Rows come back sorted by mydatetime ascending, and the per-day grouping below relies on
		// it: a day's rows must be adjacent to be averaged together.
		Cursor cursor = db.query("resultdata",null,null,null,null,null,"mydatetime ASC");
		this.resultData = new Vector<DataBank>();
		// result is one array reused for every entry; slot 1 holds the plotted value and slot 2 a
		// second value.
		result = new int[5];result[1] = 120;result[2] = 80;
		while( cursor.moveToNext() )
		{
			date_time[0] = DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")), ProductRef.DATE_FORMAT);
			date_time[1] = DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")), ProductRef.TIME_FORMAT);			
			switch(TRENDMODE.values()[ProductRef.modeShow])
			{
			case TIME:
				recDate = cursor.getString(cursor.getColumnIndex("mydatetime")).substring(0,10);
				cursor.getInt(cursor.getColumnIndex("month"));
				cursor.getInt(cursor.getColumnIndex("day"));
				if(ProductRef.Scale)
					result[1] = cursor.getInt(cursor.getColumnIndex("systonic"));
				else
					result[1] = cursor.getInt(cursor.getColumnIndex("diastonic"));
		// In TIME mode every row becomes its own entry, with the value read from systonic when
		// Scale is set and from diastonic otherwise.
		resultElement = new DataBank(date_time,result);
		resultData.add(resultElement);
				break;
			default:
				// readings of the same day are averaged into one entry
				if(ProductRef.Scale)
				{
					result[1] = cursor.getInt(cursor.getColumnIndex("systonic"));
					
				}
				else		
					result[1] = cursor.getInt(cursor.getColumnIndex("diastonic"));
				result[2] = cursor.getInt(cursor.getColumnIndex("ipd"));
				// Per-day grouping: a row whose formatted date equals recDate adds to the running
				// sum, maximum and minimum. recDate starts as null, so the first row always takes
				// the else branch, which opens the first group.
				if(DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")), ProductRef.DATE_FORMAT).equals(recDate))
				{
					count ++;
					if(ProductRef.Scale)
					{
						if(cursor.getInt(cursor.getColumnIndex("systonic")) > maxTmper)
							maxTmper = cursor.getInt(cursor.getColumnIndex("systonic"));
						if(cursor.getInt(cursor.getColumnIndex("systonic")) < minTmper)
							minTmper = cursor.getInt(cursor.getColumnIndex("systonic"));
						avgTmper += cursor.getInt(cursor.getColumnIndex("systonic"));
					}else
					{
						if(cursor.getInt(cursor.getColumnIndex("diastonic")) > maxTmper)
							maxTmper = cursor.getInt(cursor.getColumnIndex("diastonic"));
						if(cursor.getInt(cursor.getColumnIndex("diastonic")) < minTmper)
							minTmper = cursor.getInt(cursor.getColumnIndex("diastonic"));
						avgTmper += cursor.getInt(cursor.getColumnIndex("diastonic"));
					}
				} else {
						// A date change closes the previous group, whose entry gets the mean in
						// slot 1 and the day's maximum in slot 2. Example: 1200, 1220 and 1240 on
						// one day give sum 3660, count 3, mean 1220 and maximum 1240.
						if(count != 0)
						{
							result[1] = avgTmper/count;
							result[2] = maxTmper;
							
						date_time[0] = DBConnection.getDateTimeFormat(recDate, ProductRef.DATE_FORMAT);
						date_time[1] = DBConnection.getDateTimeFormat(recDate, ProductRef.TIME_FORMAT);
						resultElement = new DataBank(date_time,result);
						resultData.add(resultElement);
						}
						
						// The row that changed the date starts the new group, with count 1 and its
						// own value as sum, minimum and maximum.
						recDate = DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")), ProductRef.DATE_FORMAT);
						count = 1;
						if(ProductRef.Scale)
							minTmper = maxTmper = avgTmper = cursor.getInt(cursor.getColumnIndex("systonic"));
						else
							minTmper = maxTmper = avgTmper = cursor.getInt(cursor.getColumnIndex("diastonic"));
						cursor.getInt(cursor.getColumnIndex("month"));
						cursor.getInt(cursor.getColumnIndex("day"));
				}
				break;
			}
			// Running y-range, where a zero value counts as unset and is replaced by the first
			// value. In the default mode, result[1] here is the raw row value, or the previous
			// day's mean on a row that closed a group.
			maxRendere = maxRendere > result[1] && maxRendere != 0 ? maxRendere : result[1];
			minRendere = minRendere < result[1] && minRendere != 0 ? minRendere : result[1];	
		}
		// The last day's group is never closed inside the loop, so it is flushed here. This is
		// skipped in TIME mode and when no rows were read.
		if(count != 0 && TRENDMODE.values()[ProductRef.modeShow] != TRENDMODE.TIME)
		{
			result[1] = avgTmper/count;
			result[2] = maxTmper;
			date_time[0] = DBConnection.getDateTimeFormat(recDate, ProductRef.DATE_FORMAT);
			date_time[1] = DBConnection.getDateTimeFormat(recDate, ProductRef.TIME_FORMAT);
			resultElement = new DataBank(date_time,result);
			resultData.add(resultElement);
			maxRendere = maxRendere > result[1] && maxRendere != 0 ? maxRendere : result[1];
			minRendere = minRendere < result[1] && minRendere != 0 ? minRendere : result[1];	
		}
		cursor.close();
		db.close();
		// The range is divided by ten to match the plotted values and padded by five on each side,
		// so a maximum of 1200 and a minimum of 1180 become 125 and 113. Both branches do the same
		// thing.
		if(ProductRef.Scale)
		{
			maxRendere = (maxRendere/10+5);
			minRendere = (minRendere/10-5);
		}else
		{
			maxRendere = (maxRendere/10+5);
			minRendere = (minRendere/10-5);
		}
		
	}
	@Override
	public XYMultipleSeriesDataset getChartDataset()
	  {
		// One series with an empty title; entry i becomes point i+1 with its value divided by ten,
		// so 1220 plots as 122.0.
		String[] titles = new String[] { ""};		
		List<double[]> x = new ArrayList<double[]>();
		List<double[]> values = new ArrayList<double[]>();
				
		double []max = new double[resultData.size()];
		double []x1 = new double[resultData.size()];
		for(int i = 0; i < resultData.size(); i ++)
		{
			max[i] = (double)(resultData.get(i).getTemperture())/10.0;
			x1[i] = (double)(i+1);
		}
		values.add(max);
		x.add(x1);
					
	    XYMultipleSeriesDataset dataset = buildDataset(titles, x, values);

	    return dataset;
	  }
	/**
	 * Puts every series on y-axis scale 0.
	 */
	protected static XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues,List<double[]> yValues) {
		    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		    addXYSeries(dataset, titles, xValues, yValues, 0);
		    return dataset;
		  }
		  
	/**
	 * Pairs titles[i] with xValues.get(i) and yValues.get(i). The point count comes from the x
	 * array, so each y array must be at least as long.
	 */
	public static void addXYSeries(XYMultipleSeriesDataset dataset, String[] titles, List<double[]> xValues,List<double[]> yValues, int scale) {
		    int length = titles.length;
		    for (int i = 0; i < length; i++) {
		      XYSeries series = new XYSeries(titles[i], scale);
		      double[] xV = xValues.get(i);
		      double[] yV = yValues.get(i);
		      int seriesLength = xV.length;
		      for (int k = 0; k < seriesLength; k++) {
		        series.add(xV[k], yV[k]);
		      }
		      dataset.addSeries(series);
		    }
		  }
	  @Override
	  public XYMultipleSeriesRenderer getRenderer() {
		    	
	    // One colour and one point style, matching the single series in the dataset.
	    XYMultipleSeriesRenderer renderer = buildRenderer(new int[] {Color.rgb(200, 150, 00)} ,
		        new PointStyle[] {PointStyle.CIRCLE});
		    renderer.setPointSize((float) 5.5);
		    int length = renderer.getSeriesRendererCount();
		    
		    String preDate = null;
		    for (int i = 0; i < length; i++) {
		      XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);		      
		      r.setLineWidth(5);
		      r.setFillPoints(true);
		    }
		    // The visible x window from 0.5 to 8.5 shows eight points at once. The y window uses
		    // the padded range from initData, so initData must run first.
		    setChartSettings(renderer, "", "", "",
		        0.5, 8.5, minRendere, maxRendere, Color.BLACK, Color.BLUE);
		    // Panning and zooming allow x from -1 to twenty past the last point, and y between
		    // fixed bounds that depend on Scale.
		    if(ProductRef.Scale)
			{
		    	renderer.setPanLimits(new double[]{-1,resultData.size()+20,31,44});
			    renderer.setZoomLimits(new double[]{-1,resultData.size()+20,31,44});
			}else
		    {
		    	renderer.setPanLimits(new double[]{-1,resultData.size()+20,89,110});
			    renderer.setZoomLimits(new double[]{-1,resultData.size()+20,89,110});
		    }
		    for(int i = 0 ; i < resultData.size(); i ++)
		    {
		    	String DMLabel = resultData.get(i).getDmLable(cur_activity.getString(R.string.MD_LABLE));
		    	switch(TRENDMODE.values()[ProductRef.modeShow])
		    	{
		    	case TIME:
		    		// label only the first entry of each date
		    		if(!resultData.get(i).getDate().equals(preDate))
		    			renderer.addXTextLabel(i+1, DMLabel);	    	
		    		else
		    			renderer.addXTextLabel(i+1, "");
		    	break;
		    	default:
		    		renderer.addXTextLabel(i+1, DMLabel);
		    	}
		        // preDate is updated for every entry, so each date is compared only with the entry
		        // just before it.
		        preDate = resultData.get(i).getDate();
		    }
		    renderer.setXLabels(0);//zero: no auto Axis label
		    renderer.setYLabels(10);
		    renderer.setLabelsTextSize(lebelTextSize);
		    renderer.setShowGrid(true);
		    renderer.setShowLegend(false);
		    renderer.setXLabelsAlign(Paint.Align.CENTER);
		    renderer.setYLabelsAlign(Paint.Align.RIGHT);
		    renderer.setXLabelsColor(Color.BLUE);//Blue
		    renderer.setYLabelsColor(0,Color.BLUE);		  
		    
		    
		    // MarginsPOS and lebelTextSize are the values scaled by POSInit.
		    renderer.setMargins(MarginsPOS);
		    renderer.setMarginsColor(Color.argb(0xff, 0xc0, 0xe0, 0xb8));
		    renderer.setBackgroundColor(Color.argb(0xff, 0xc0, 0xe0, 0xb8));
		    renderer.setApplyBackgroundColor(true);
		    renderer.setBarSpacing(0.5);
		    return renderer;
		  }
	  /**
	   * Indices 0 and 1 scale by the x and y factors separately, while indices 2 and 3 and the
	   * text size use the smaller factor so they scale evenly. Example: scaleX 1.5 and scaleY 2.0
	   * give minR 1.5 and a text size of 22, since 15 × 1.5 = 22.5 is cut to an int.
	   */
	  @Override
	  public void POSInit(int orientation,float scaleX,float scaleY,int listLength,int listHight)
	  {
		  float minR ;
			if(scaleX < scaleY)
				minR = scaleX;	
			else
				minR = scaleY;		
			typePOS[2] = (int)(typePos[orientation][2]*minR);
			typePOS[3] = (int)(typePos[orientation][3]*minR);
			typePOS[0] = (int)(typePos[orientation][0]*scaleX);
			typePOS[1] = (int)(typePos[orientation][1]*scaleY);
					  
			MarginsPOS[2] = (int)(marginsPos[orientation][2]*minR);
			MarginsPOS[3] = (int)(marginsPos[orientation][3]*minR);
			MarginsPOS[0] = (int)(marginsPos[orientation][0]*scaleX);
			MarginsPOS[1] = (int)(marginsPos[orientation][1]*scaleY);
			
			lebelTextSize = (int)(15.0f*minR);
	  }

	  /**
	   * Uses the same data and scaling as getChartDataset, so the bar view shows the same points.
	   */
	  @Override
	  public XYMultipleSeriesDataset getBarChartDataset()
	  {
		String[] titles = new String[] { ""};		
		List<double[]> x = new ArrayList<double[]>();
		List<double[]> values = new ArrayList<double[]>();
				
		double []max = new double[resultData.size()];
		double []x1 = new double[resultData.size()];
		for(int i = 0; i < resultData.size(); i ++)
		{
			max[i] = (double)(resultData.get(i).getTemperture())/10.0;
			x1[i] = (double)(i+1);
		}
		values.add(max);
		x.add(x1);
					
	    XYMultipleSeriesDataset dataset = buildDataset(titles, x, values);

	    return dataset;
	  }	  
}
