/*
 * Holds static layout values for a trend chart page and turns separate date and time strings into
 * epoch milliseconds. POSInit scales two base tables into the shared static arrays typePOS and
 * MarginsPOS and sets lebelTextSize, so these hold scaled values only after it runs. It also sets
 * both datetime bounds back to zero.
 */
package evvavik.ui.trend;

import android.app.ListActivity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import evvavik.com.mainpage.ProductRef;
import evvavik.pub.DataBank;

public class TrendPage extends Trend implements TrendInterface {
	
	static SQLiteDatabase db;

	static ListActivity cur_activity;

	static int maxRendere = 0;
	static int minRendere = 0;

	static long minDatetime = 0;
	static long maxDatetime = 0;

	/**
	 * The row index is the orientation passed to POSInit, so only 0 and 1 are valid. Columns 0 and
	 * 1 scale by xRatio and yRatio, while columns 2 and 3 scale by the smaller ratio.
	 */
	static final int typePos[][] =
		{
          {35,630,80,70},
          {125,400,80,70}
		};

	static final int marginsPos[][] =
		{
          {30,40,90,20},
          {30,40,80,20}
		};

	public static int typePOS[] = new int[4];
	static int MarginsPOS[] = new int[4];
	static int lebelTextSize=20;



	@Override
	public void initData(ListActivity activity) {


	}




	@Override
	public XYMultipleSeriesDataset getChartDataset() {
	  	  
		return null;
	}



	@Override
	public XYMultipleSeriesRenderer getRenderer() {

		return null;
	}

	static Vector<DataBank> resultData;
	static String[] date_time = new String[2];

	public static String[] lineTypes = new String[] {
		"Line", "Line", "Line"};
	public static String[] barTypes = new String[] {"Bar", "Bar"};
	public static String[] lineType = new String[] {"Line"};

	@Override
	public void POSInit(int orientation,float xRatio,float yRatio ,int width,int height)
	{

		// sizes scale with the smaller of the two ratios, positions with their own axis
		float ratio;

		if(xRatio<yRatio)
			ratio = xRatio;
		else
			ratio = yRatio;

		// Example: orientation 0, xRatio 1.5 and yRatio 2 give ratio 1.5 and typePOS {52, 1260,
		// 120, 105}, because the int cast truncates 52.5 to 52.
		typePOS[2] = (int) (typePos[orientation][2]*ratio);
		typePOS[3] = (int) (typePos[orientation][3]*ratio);
		typePOS[0] = (int) (typePos[orientation][0]*xRatio);
		typePOS[1] = (int) (typePos[orientation][1]*yRatio);

		MarginsPOS[2] = (int) (marginsPos[orientation][2]*ratio);
		MarginsPOS[3] = (int) (marginsPos[orientation][3]*ratio);
		MarginsPOS[0] = (int) (marginsPos[orientation][0]*xRatio);
		MarginsPOS[1] = (int) (marginsPos[orientation][1]*yRatio);

		lebelTextSize = (int) (15*ratio);

		// After every call both bounds start again from zero.
		maxDatetime = 0;
		minDatetime = 0;

	}

	@Override
	public void paintInit(Typeface mFont) {
		

	}

	@Override
	public XYMultipleSeriesDataset getBarChartDataset() {
		return null;
	}

	/**
	 * Expects the date in result[0] and the time in result[1], joined by one space to match the
	 * combined pattern. On a ParseException the trace is printed and the current time of the call
	 * is returned.
	 */
	public long getDatetime(String [] result)
	{
		String datetime= result[0]+" "+result[1];
		Date dt = new Date();
		SimpleDateFormat DF = new SimpleDateFormat(ProductRef.DATE_FORMAT+" "+ProductRef.TIME_FORMAT);
		try {
			dt = DF.parse(datetime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dt.getTime();	
		
	}




}
