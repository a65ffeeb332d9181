// Stands in for AChartEngine's LineChart: the type name of a series drawn as a line.
package org.achartengine.chart;

public class LineChart {
	public static final String TYPE = "Line";
}
