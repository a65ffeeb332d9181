/*
 * Trend chart contract; in the implementations here, initData must run first because the dataset
 * and renderer methods read the records it loads.
 */
package evvavik.ui.trend;

import android.app.ListActivity;
import android.graphics.Typeface;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public interface TrendInterface {

	void initData(ListActivity activity); // fetch data from database

	XYMultipleSeriesDataset getChartDataset(); // Creating the chart series

	void POSInit(int SCREEN_TYPE, float SCALE_X, float SCALE_Y, int start_x,
			int start_y);

	void paintInit(Typeface typeFace);

	/**
	 * Data for the bar form of the chart.
	 */
	XYMultipleSeriesDataset getBarChartDataset();

	XYMultipleSeriesRenderer getRenderer(); // Customizing graphs

}
