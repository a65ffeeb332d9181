package evvavik.ui.trend;

import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Chart builders shared by the trend pages. They are static: BbtTrend calls setChartSettings
 * through TrendPage, and the pages declare their own static buildDataset/addXYSeries.
 */
public abstract class Trend {

	/**
	 * One line renderer per colour, with the point style of the same index.
	 */
	protected static XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = buildBarRenderer(colors);
		for (int i = 0; i < colors.length; i++)
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setPointStyle(styles[i]);
		return renderer;
	}

	/**
	 * One series renderer per colour.
	 */
	protected static XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		for (int color : colors) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/**
	 * One series per title; the k-th value of values.get(i) is placed at x = k + 1, where the pages
	 * put their text labels.
	 */
	protected static XYMultipleSeriesDataset buildBarDataset(String[] titles, List<double[]> values) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		for (int i = 0; i < titles.length; i++) {
			XYSeries series = new XYSeries(titles[i], 0);
			double[] v = values.get(i);
			for (int k = 0; k < v.length; k++)
				series.add(k + 1, v[k]);
			dataset.addSeries(series);
		}
		return dataset;
	}

	/**
	 * Titles, the visible x and y ranges and the axes and labels colours.
	 */
	protected static void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
			String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}
}
