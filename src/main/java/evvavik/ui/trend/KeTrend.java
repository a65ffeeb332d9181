/*
 * Loads stored readings for the selected mode and user from a local SQLite table and turns them
 * into an AChartEngine chart. initData reads the rows oldest first and fills resultData and the
 * y-axis bounds minRendere and maxRendere. In TIME mode it makes one point per row, and otherwise
 * it makes one averaged point per day. getChartDataset and getBarChartDataset map resultData to
 * one series with x positions 1..n and values divided by 10, and getRenderer styles the chart and
 * adds date labels. initData must run first, because the other methods read the list, the bounds
 * and the activity it stores.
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
import evvavik.ke.KeRef;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.R;
import evvavik.pub.DataBank;

public class KeTrend extends TrendPage {
	

	/**
	 * Each call rebuilds resultData from scratch and resets both bounds to zero, which the range
	 * updates below treat as "not yet set".
	 */
	@Override
    public void initData(ListActivity activity)
    {
        int recTemper;
        int minTmper;
        int maxTmper;
        int avgTmper;
        int count;
        
        String recDate = null;
        maxTmper = minTmper = avgTmper = count = 0;
        minRendere = maxRendere = 0;
        
        cur_activity = activity;
        if(ProductRef.Scale){
        	if(maxTmper > 1000) maxTmper = 1000;
        	if(minTmper < 0) minTmper = 0;
        }else{
        	if(maxTmper > 2000) maxTmper = 2000;
        	if(minTmper < 0) minTmper = 0;
        }
    	
    	// The database name joins the selected KeRef mode's enum name and the user id, so each
    	// mode and user pair reads its own database.
    	DBConnection dbCreater = new DBConnection(activity, "ke_result_data_db_" + KeRef.MODE.values()[KeRef.SelectMode].toString()+ProductRef.userId);
 	 	db = dbCreater.getReadableDatabase();
 	 	// Ascending time order is required, because the daily grouping only starts a new day when
 	 	// the date differs from the previous row. getRenderer's date labels also assume sorted
 	 	// points.
 	 	Cursor cursor =  db.query("resultdata", null, null,  null, null, null, "mydatetime ASC");
 	 	resultData = new Vector<DataBank>();
 	 	// One result array and the date_time field are refilled and passed to every DataBank.
 	 	// result[1] carries the value that is charted. In TIME mode result[2] is never assigned,
 	 	// so it keeps its initial 80.
 	 	int []result = new int[5];
			result[1] = 120;
			result[2] = 80;
 	 	while(cursor.moveToNext())
 	 	{
 	 		date_time[0] = DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")),ProductRef.DATE_FORMAT);
 	 		date_time[1] = DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")),ProductRef.TIME_FORMAT);
 	 		
 	 		
 	 		switch(TRENDMODE.values()[ProductRef.modeShow])
 	 		{
 	 			// TIME mode makes one point per row, using systonic when ProductRef.Scale is set
 	 			// and diastonic otherwise.
 	 			case TIME:
 	 				recDate 				= cursor.getString(cursor.getColumnIndex("mydatetime")).substring(0, 10);
    	    		int recMonth			= cursor.getInt(cursor.getColumnIndex("month"));
    	    		int recDay				= cursor.getInt(cursor.getColumnIndex("day"));
    	    		if(ProductRef.Scale ){
    	    			recTemper = cursor.getInt(cursor.getColumnIndex("systonic"));
    	    		}else{
    	    			recTemper = cursor.getInt(cursor.getColumnIndex("diastonic"));
    	    		}
    	    		result[1] = recTemper;
    	    		resultData.add(new DataBank( date_time , result));
 	 				break;
 	 			// Other modes collect the rows of one date into a running count, sum, min and max,
 	 			// and emit a point only when the date changes.
 	 			default: 
 	 				if(ProductRef.Scale ){
 	    	    		recTemper = cursor.getInt(cursor.getColumnIndex("systonic"));
 	    	    	}else{
 	    	    		recTemper = cursor.getInt(cursor.getColumnIndex("diastonic"));
 	    	    	}
 	    	    	result[1] = recTemper;
 	    	    	result[2] = cursor.getInt(cursor.getColumnIndex("ipd"));
 	    	    	
 	    	    	// Records of the same day are merged into one daily average
 	 				if(DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")),ProductRef.DATE_FORMAT).equals(recDate))     	    			
        	        {
        				count++;
        				if(ProductRef.Scale )
        				{
            				if(cursor.getInt(cursor.getColumnIndex("systonic")) > maxTmper)    maxTmper = cursor.getInt(cursor.getColumnIndex("systonic"));
            				if(cursor.getInt(cursor.getColumnIndex("systonic")) < minTmper)    minTmper = cursor.getInt(cursor.getColumnIndex("systonic"));
        					avgTmper += cursor.getInt(cursor.getColumnIndex("systonic"));
        				}
        				else 
        				{
        					if(cursor.getInt(cursor.getColumnIndex("diastonic")) > maxTmper)    maxTmper = cursor.getInt(cursor.getColumnIndex("diastonic"));
            				if(cursor.getInt(cursor.getColumnIndex("diastonic")) < minTmper)    minTmper = cursor.getInt(cursor.getColumnIndex("diastonic"));
        					avgTmper += cursor.getInt(cursor.getColumnIndex("diastonic"));
        				}
        			}
        			else 
        			{
        				// A new date closes the previous day. Its integer average goes to
        				// result[1] and its maximum to result[2], under the previous day's date.
        				// For example, readings 365, 371 and 377 give a sum of 1113 and a count of
        				// 3, so the average is 371.
        				if(count != 0)
        				{
        					result[1] = (avgTmper/count);
        					result[2] = maxTmper;
        					date_time[0] = DBConnection.getDateTimeFormat(recDate,ProductRef.DATE_FORMAT);
        			 		date_time[1] = DBConnection.getDateTimeFormat(recDate,ProductRef.TIME_FORMAT);
        					resultData.add(new DataBank( date_time , result));
        				}
        				
        				// The current row seeds the new group, so its own reading counts once, as
        				// sum, min and max.
        				recDate 				= DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")),ProductRef.DATE_FORMAT);
        	    		count = 1;
        	    		if(ProductRef.Scale ){
        	    			minTmper = avgTmper = maxTmper 	= cursor.getInt(cursor.getColumnIndex("systonic"));
        	    		}else{
        	    			minTmper = avgTmper = maxTmper 	= cursor.getInt(cursor.getColumnIndex("diastonic"));
        	    		}
        	    		cursor.getInt(cursor.getColumnIndex("month"));
        	    		cursor.getInt(cursor.getColumnIndex("day"));
        			}
 	 			
 	 		}
 	 		// A bound of zero counts as unset and is replaced by the first result[1] seen. From
 	 		// then on it only widens. For example, with maxRendere 0 and result[1] 372, maxRendere
 	 		// becomes 372. In grouped mode result[1] holds the raw reading or, on a day change,
 	 		// the flushed average.
 	 		maxRendere = ((maxRendere  > result[1]) && (maxRendere  != 0))?maxRendere:result[1];
 	 		minRendere = ((minRendere  < result[1]) && (minRendere  != 0))?minRendere:result[1];
 	 		
 	 	} 	
 	 	
 	 	// The last day's group never meets a later date inside the loop, so it is flushed here.
 	 	// TIME mode is skipped because it already added every row.
 	 	if((count != 0) && (TRENDMODE.values()[ProductRef.modeShow] != TRENDMODE.TIME) )
		{
			result[1] = (avgTmper/count);
			result[2] = maxTmper;
			date_time[0] = DBConnection.getDateTimeFormat(recDate,ProductRef.DATE_FORMAT);
	 		date_time[1] = DBConnection.getDateTimeFormat(recDate,ProductRef.TIME_FORMAT);
			resultData.add(new DataBank( date_time , result));
			maxRendere = ((maxRendere  > result[1]) && (maxRendere  != 0))?maxRendere:result[1];
 	 		minRendere = ((minRendere  < result[1]) && (minRendere  != 0))?minRendere:result[1];
		}  	
 	 	
 	 	cursor.close();
 	 	db.close();
 	
 	 	// The bounds are scaled down by 10 to match the charted values, then padded by 5 on each
 	 	// side. A maximum of 372 becomes 372/10 + 5.
 	 	maxRendere = maxRendere/10 +5;
 	 	minRendere = minRendere/10 -5;
    }
   
    
	
	/**
	 * One untitled series: x is the 1-based position in resultData, and y is each DataBank's
	 * getTemperture() divided by 10, matching the scaled bounds.
	 */
	@Override
	public XYMultipleSeriesDataset getChartDataset() {
		String[] titles = new String[] { "" };
	    List<double[]> x = new ArrayList<double[]>();
	    List<double[]> values = new ArrayList<double[]>();
	    double[] maxValues 	= new double[resultData.size()];
	    double[] xValues 	= new double[resultData.size()];
	    
		for(int i = 0 ; i < resultData.size() ; i++)
	    {
			maxValues[i] = (double)resultData.get(i).getTemperture() / 10.0f;
			xValues[i] = (i+1);
		
	    }
		values.add(maxValues);		
		x.add(xValues);
		
	    XYMultipleSeriesDataset dataset = buildDataset(titles, x, values);
		return dataset;
	}	
	/**
	 * Builds the dataset through addXYSeries with scale 0.
	 */
	protected static XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues,
            List<double[]> yValues) {
          XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
          addXYSeries(dataset, titles, xValues, yValues, 0);
          return dataset;
	}
	
	/**
	 * The i-th title is paired with the i-th arrays of xValues and yValues. Each list needs at
	 * least titles.length arrays, and each y array must be at least as long as its x array, or an
	 * index exception is thrown.
	 */
	public static void addXYSeries(XYMultipleSeriesDataset dataset, String[] titles, List<double[]> xValues,
            List<double[]> yValues, int scale) {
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
		
		XYMultipleSeriesRenderer renderer;
		// One colour and one point style give buildRenderer a single series renderer, matching the
		// single series in the datasets.
		int[] colors = new int[] { Color.rgb(200, 150, 0)};
	    PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };		      
	    renderer = buildRenderer(colors, styles);
	
	    
	    renderer.setPointSize(5.5f);
	    int length = renderer.getSeriesRendererCount();
	    String preDate = null;
	    for (int i = 0; i < length; i++) {
	      XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
	      r.setLineWidth(5);
	      r.setFillPoints(true);
	    }
	    

	    // The x window 0.5 to 8.5 first shows points 1 to 8 with half a step of margin. The y
	    // window uses the bounds computed in initData.
	    setChartSettings(renderer, "" , "" , "",
		          0.5, 8.5, minRendere, maxRendere, Color.BLACK, Color.BLUE);
	    
	    if(ProductRef.Scale ){
	    	// Panning and zooming may reach from -1 to 20 positions past the last point on x. The
	    	// y limits are fixed per ProductRef.Scale and do not depend on the data.
	    	renderer.setPanLimits(new double[] { -1, resultData.size()+20, 31, 44 });  
	    	renderer.setZoomLimits(new double[] { -1, resultData.size()+20, 31, 44 }); 
	    }else{
	    	 renderer.setPanLimits(new double[] { -1, resultData.size()+20, 89, 110 });  
		     renderer.setZoomLimits(new double[] { -1, resultData.size()+20, 89, 110 }); 
	    }    
	   
	    
	    for(int k =0 ; k < resultData.size();k++)
	    {
	    	String DMLabel = resultData.get(k).getDmLable(cur_activity.getString(R.string.MD_LABLE));
	    	switch(TRENDMODE.values()[ProductRef.modeShow])
	 		{
	 			case TIME:
	 				// In TIME mode only the first point of each date gets the date label, and
	 				// later points of the same date get an empty one. preDate starts as null, so
	 				// the first point is always labelled.
	 				if(!resultData.get(k).getDate().equals(preDate))
    	 			renderer.addXTextLabel(k+1,DMLabel);
    	 			else renderer.addXTextLabel(k+1,"");
	 				break;
	 			default: renderer.addXTextLabel(k+1,DMLabel);
	 				break;
	 		}
	    	
	    	preDate = resultData.get(k).getDate();
	    }
	    // Zero automatic x labels leave only the text labels added above on the axis.
	    renderer.setXLabels(0);
	    renderer.setYLabels(10);
	    renderer.setLabelsTextSize(lebelTextSize);
	    
	
	    
	    
	    renderer.setShowGrid(true);
	    renderer.setShowLegend(false);
	    renderer.setXLabelsAlign(Paint.Align.CENTER);
	    renderer.setYLabelsAlign(Paint.Align.RIGHT);
	    
	    renderer.setXLabelsColor(Color.BLUE);
	    renderer.setYLabelsColor(0,Color.BLUE);
	    
	    renderer.setMargins(MarginsPOS);
	    
	    int BG_Color = Color.argb(255,192,224,184);
	    renderer.setMarginsColor(BG_Color);
	    renderer.setBackgroundColor(BG_Color);
	    renderer.setApplyBackgroundColor(true);
	    renderer.setBarSpacing(0.5f);
	    return renderer;
	}
	
	
	/**
	 * Builds the same series as getChartDataset, for the bar chart view.
	 */
	@Override
	public XYMultipleSeriesDataset getBarChartDataset() {
		String[] titles = new String[] { "" };
	    List<double[]> x = new ArrayList<double[]>();
	    List<double[]> values = new ArrayList<double[]>();
	    double[] maxValues 	= new double[resultData.size()];
	    double[] xValues 	= new double[resultData.size()];
	    
		for(int i = 0 ; i < resultData.size() ; i++)
	    {
			maxValues[i] = (double)resultData.get(i).getTemperture() / 10.0f;
			xValues[i] = (i+1);
	    }
		values.add(maxValues);		
		x.add(xValues);
		
	    XYMultipleSeriesDataset dataset = buildDataset(titles, x, values);
		return dataset;
	}	
}
