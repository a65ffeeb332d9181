package evvavik.ui.trend;

import org.achartengine.chart.TimeChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * The time chart of the KD ROOM and BASAL trends; x is the reading's time in milliseconds.
 */
public class myTimeChart extends TimeChart {

	public myTimeChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(dataset, renderer);
	}
}
