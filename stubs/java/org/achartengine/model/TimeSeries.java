// Stands in for AChartEngine's TimeSeries: an XYSeries whose x values are epoch milliseconds.
package org.achartengine.model;

public class TimeSeries extends XYSeries {

	public TimeSeries(String title) {
		super(title, 0);
	}
}
