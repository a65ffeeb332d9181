// Stands in for AChartEngine's TimeChart: a line chart whose x values are epoch milliseconds, labelled with dates.
package org.achartengine.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Labels the x axis with dates a whole number of days apart; when no format is set the labels are
 * always short dates, whereas AChartEngine chooses the date format from the visible span.
 */
public class TimeChart extends XYChart {
	private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

	public TimeChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(dataset, renderer, null);
	}

	public void setDateFormat(String format) {
		dateFormat = new SimpleDateFormat(format);
	}

	/** Labels a whole number of days apart; rounded labels fall on midnights. */
	@Override
	protected List<Double> xTicks(double min, double max, int n) {
		List<Double> t = new ArrayList<Double>();
		if (n <= 0)
			return t;
		int days = (int) Math.max(1, Math.ceil((max - min) / 86400000 / n));
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis((long) Math.ceil(min));
		if (renderer.xRoundedLabels) {
			for (int field : new int[] { Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND })
				c.set(field, 0);
			if (c.getTimeInMillis() < min)
				c.add(Calendar.DAY_OF_MONTH, 1);
		}
		for (; c.getTimeInMillis() <= max; c.add(Calendar.DAY_OF_MONTH, days))
			t.add((double) c.getTimeInMillis());
		return t;
	}

	@Override
	protected String xLabel(double x) {
		return dateFormat.format(new Date((long) x));
	}
}
