// Stands in for AChartEngine's ChartFactory: makes the chart views the trend pages show.
package org.achartengine;

import android.content.Context;

import java.util.Arrays;

import org.achartengine.chart.BarChart;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	/** types[i] ("Line" or "Bar") says how series i is drawn. */
	public static GraphicalView getCombinedXYChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String[] types) {
		return new GraphicalView(context, new XYChart(dataset, renderer, types));
	}

	/** Every series as bars, side by side at each x (the only type, DEFAULT). */
	public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		String[] types = new String[dataset.getSeriesCount()];
		Arrays.fill(types, BarChart.TYPE);
		return getCombinedXYChartView(context, dataset, renderer, types);
	}
}
