// Stands in for AChartEngine's BarChart: the type name of a series drawn as bars, and the bar layout.
package org.achartengine.chart;

public class BarChart {
	public static final String TYPE = "Bar";

	/** DEFAULT puts the bars of one x side by side. */
	public enum Type {
		DEFAULT
	}
}
