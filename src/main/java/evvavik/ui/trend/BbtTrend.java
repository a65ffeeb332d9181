/*
 * Builds a daily trend with a forward projection from readings in the resultdata table of a
 * per-mode, per-user database. initData keeps one reading per calendar date, stamped 00:00, and
 * sets bounds scaled down from hundredths; the dataset and renderer methods only read that shared
 * state, so initData must run first. getBarChartDataset adds up to four series: the history, the
 * last circleTime days copied forward, a five-day window around the lowest recent value, and that
 * window shifted 28 days ahead.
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
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import evvavik.com.mainpage.ProductRef;
import evvavik.kd.KdRef;
import evvavik.ou7401an.DBConnection;
import evvavik.pub.DataBank;

public class BbtTrend extends TrendPage {
	/**
	 * searchTemperature and findLowestDate scan only the last circleTime entries and would index
	 * below zero with fewer, so getBarChartDataset checks the size before calling them.
	 */
	private static final int circleTime = 28;

	@Override
	public void initData(ListActivity activity) {
		cur_activity = activity;

		// The loop treats a zero bound as unset, so this reset lets each call seed the bounds from
		// its own first row.
		maxRendere = minRendere = 0;
		maxDatetime = minDatetime = 0;

		DBConnection dbCreater = null;
		dbCreater = new DBConnection(cur_activity, "kd_result_data_db_" + KdRef.MODE.values()[KdRef.SelectMode].toString() + ProductRef.userId);

		db = dbCreater.getReadableDatabase();
		Cursor cursor = db.query("resultdata", null, null, null, null, null, "mydatetime ASC");
		resultData = new Vector<DataBank>();
		int[] result = new int[5];
		result[1] = 120;
		result[2] = 80;
		String lastDate = null, lastTime = null;
		int lastPos = 0;
		while (cursor.moveToNext()) {

			date_time[0] = DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")), ProductRef.DATE_FORMAT);
			date_time[1] = DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")), ProductRef.TIME_FORMAT);
			cursor.getString(cursor.getColumnIndex("mydatetime")).substring(0, 10);

			if (ProductRef.Scale)
				result[1] = cursor.getInt(cursor.getColumnIndex("systonic"));
			else
				result[1] = cursor.getInt(cursor.getColumnIndex("diastonic"));

			// keep only the latest reading of each day
			if (lastDate == null && lastTime == null)
				lastPos = 0;
			else if (lastDate.equals(date_time[0]))
				resultData.remove(lastPos);
			else
				lastPos++;

			// Every kept entry is stamped 00:00 of its date; getBarChartDataset steps through time
			// in whole days from these stamps and searchTemperature compares them for equality.
			date_time[1] = "00:00";

			// Rows arrive in ascending time and lastPos is the index of the last entry, so a
			// repeated date removes that entry and this add puts the newer one at the same index.
			// Rows d1 08:00, d1 20:00, d2 07:00 leave d1 20:00 at index 0 and d2 07:00 at index 1.
			resultData.add(new DataBank(date_time, result));
			lastDate = date_time[0];
			lastTime = date_time[1];
			// Both y bounds follow result[1], with zero again meaning unset.
			maxRendere = (maxRendere > result[1] && maxRendere != 0) ? maxRendere : result[1];
			minRendere = (minRendere < result[1] && minRendere != 0) ? minRendere : result[1];
			maxDatetime = (maxDatetime > getDatetime(date_time) && maxDatetime != 0) ? maxDatetime : getDatetime(date_time);
			minDatetime = (minDatetime < getDatetime(date_time) && minDatetime != 0) ? minDatetime : getDatetime(date_time);
		}
		cursor.close();
		db.close();

		// Values are in hundredths, so the bounds round outward to whole units: a max of 3712
		// gives ceil(37.12) = 38 and a min of 3581 gives floor(35.81) = 35, matching the / 100 the
		// datasets apply.
		maxRendere =(int) Math.ceil(maxRendere /(double) 100);
		minRendere =(int) Math.floor(minRendere / (double) 100);
		maxDatetime = maxDatetime + 24 * 60 * 60 * 1000;
		minDatetime = minDatetime - 24 * 60 * 60 * 1000;

	}

	/**
	 * One untitled series with 1-based positions as x and getTemperture() / 100 as y, so 3655
	 * plots as 36.55.
	 */
	@Override
	public XYMultipleSeriesDataset getChartDataset() {
		String[] titles = new String[] { "" };
		List<double[]> x = new ArrayList<double[]>();
		List<double[]> values = new ArrayList<double[]>();
		double[] maxValues = new double[resultData.size()];
		double[] xValues = new double[resultData.size()];
		for (int i = 0; i < resultData.size(); i++) {
			maxValues[i] = (double) resultData.get(i).getTemperture() / 100;
			xValues[i] = i + 1;
		}
		values.add(maxValues);
		x.add(xValues);

		XYMultipleSeriesDataset dataset = buildDataset(titles, x, values);
		return dataset;

	}

	protected static XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues, List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		addXYSeries(dataset, titles, xValues, yValues, 0);
		return dataset;
	}

	private static final int SERIES_NR = 2;

	public static void addXYSeries(XYMultipleSeriesDataset dataset, String[] titles, List<double[]> xValues, List<double[]> yValues, int scale) {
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
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setPointSize(5f);
		renderer.setMarginsColor(Color.argb(0xff, 0xc0, 0xe0, 0xb8));
		renderer.setBackgroundColor(Color.argb(0xff, 0xc0, 0xe0, 0xb8));
		renderer.setMargins(MarginsPOS);
		renderer.setShowLegend(false);
		renderer.setXLabelsColor(Color.BLUE);
		renderer.setYLabelsColor(0, Color.BLUE);
		renderer.setLabelsTextSize(lebelTextSize);
		renderer.setApplyBackgroundColor(true);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setShowGrid(false);
		renderer.setGridColor(Color.DKGRAY);
		renderer.setXLabels(10);// 设置X轴显示的刻度标签的个数

		// show at most the last 30 days initially
		if (maxDatetime - 30 * 24 * 60 * 60 * 1000l > minDatetime)
			TrendPage.setChartSettings(renderer, "", "", "", (maxDatetime - 30 * 24 * 60 * 60 * 1000l), maxDatetime, minRendere, maxRendere, Color.BLACK, Color.BLUE);
		else
			TrendPage.setChartSettings(renderer, "", "", "", minDatetime, maxDatetime, minRendere, maxRendere, Color.BLACK, Color.BLUE);
		// Pan and zoom reach 28 days past maxDatetime so the forward-shifted series stay
		// reachable. The l suffix matters because 28 * 24 * 60 * 60 * 1000 = 2,419,200,000 exceeds
		// Integer.MAX_VALUE, and int arithmetic would wrap.
		renderer.setPanLimits(new double[] {
				minDatetime,
				maxDatetime + 28 * 24 * 60 * 60 * 1000l,
				minRendere,
				maxRendere });
		renderer.setZoomLimits(new double[] {
				minDatetime,
				maxDatetime + 28 * 24 * 60 * 60 * 1000l,
				minRendere,
				maxRendere });

		// The four renderers pair by index with getBarChartDataset's series: solid orange for the
		// history, translucent orange for the projection, and two translucent lines filled below
		// in translucent white for the two windows.
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.rgb(0xf7, 0xb6, 0x2e));
		r.setPointStyle(PointStyle.CIRCLE);
		r.setFillPoints(true);
		r.setLineWidth(2);
		r.setFillPoints(true);
		renderer.addSeriesRenderer(r);

		r = new XYSeriesRenderer();
		r.setPointStyle(PointStyle.CIRCLE);
		r.setColor(Color.argb(96, 0xf7, 0xb6, 0x2e));
		r.setFillPoints(true);
		r.setLineWidth(2);
		r.setFillPoints(true);
		renderer.addSeriesRenderer(r);

		r = new XYSeriesRenderer();
		r.setColor(Color.argb(96, 0xf7, 0xb6, 0x2e));
		r.setPointStyle(PointStyle.CIRCLE);
		r.setFillPoints(true);
		r.setLineWidth(2);
		r.setFillBelowLine(true);
		r.setFillBelowLineColor(Color.argb(96, 255, 255, 255));
		r.setFillPoints(true);
		renderer.addSeriesRenderer(r);

		r = new XYSeriesRenderer();
		r.setColor(Color.argb(96, 0xf7, 0xb6, 0x2e));
		r.setPointStyle(PointStyle.CIRCLE);
		r.setFillPoints(true);
		r.setLineWidth(2);
		r.setFillBelowLine(true);
		r.setFillBelowLineColor(Color.argb(96, 255, 255, 255));
		r.setFillPoints(true);
		renderer.addSeriesRenderer(r);

		renderer.setAxesColor(Color.DKGRAY);
		renderer.setLabelsColor(Color.LTGRAY);
		renderer.setXRoundedLabels(true);
		return renderer;
	}

	/**
	 * Indices 2 and 3 scale by the smaller factor, index 0 by width and index 1 by height, and the
	 * label size is 15 times the smaller factor, truncated.
	 */
	@Override
	public void POSInit(int orientation, float scale_w, float scale_h, int BarChartViewPos,
			int BarChartViewHight) {
		float scale = (scale_w < scale_h) ? scale_w : scale_h;
		typePOS[2] = (int) (typePos[orientation][2] * scale);
		typePOS[3] = (int) (typePos[orientation][3] * scale);
		typePOS[0] = (int) (typePos[orientation][0] * scale_w);
		typePOS[1] = (int) (typePos[orientation][1] * scale_h);

		MarginsPOS[2] = (int) (marginsPos[orientation][2] * scale);
		MarginsPOS[3] = (int) (marginsPos[orientation][3] * scale);
		MarginsPOS[0] = (int) (marginsPos[orientation][0] * scale_w);
		MarginsPOS[1] = (int) (marginsPos[orientation][1] * scale_h);

		lebelTextSize = (int) (15 * scale);
	}

	/**
	 * When the projection condition fails, only the history series is returned and the window
	 * series are never built. With no data, the same empty series is added twice.
	 */
	@Override
	public XYMultipleSeriesDataset getBarChartDataset() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		if (resultData.size() > 0) {
			long lastDateTime = resultData.get(resultData.size() - 1).getDatetime();
			long firstDateTime = resultData.get(0).getDatetime();
			TimeSeries series;

			series = new TimeSeries("Demo series ");
			for (int k = 0; k < resultData.size(); k++) {
				series.add(resultData.get(k).getDatetime(), resultData.get(k).getTemperture() / 100.0);
			}
			dataset.addSeries(series);

			series = new TimeSeries("Demo series ");
			// project the last cycle forward only when the last circleTime readings lie within 29 days
			if ((resultData.size() >= circleTime) && resultData.get(resultData.size() - circleTime).getDatetime() >= lastDateTime - 29 * 24 * 60 * 60 * 1000l) {
				// Point 0 repeats the last reading. Each later point i sits i days after it and
				// copies the value found circleTime - i days before it, so the point at last + 1
				// day takes the value from last - 27 days.
				for (int i = 0; i < circleTime; i++) {
					if (i == 0)
						series.add(lastDateTime, resultData.get(resultData.size() - 1).getTemperture() / 100.0);
					else
						series.add(lastDateTime + 24 * 60 * 60 * 1000l * (i), searchTemperature(resultData, lastDateTime - 24 * 60 * 60 * 1000l * (circleTime - i)) / 100.0);
				}
				dataset.addSeries(series);
			} else {
				return dataset;
			}

			series = new TimeSeries("Demo series ");
			// The loop stops before lowestDate + 3 days, giving five daily points from lowestDate
			// - 2 days through lowestDate + 2 days.
			long lowestDate = findLowestDate(resultData);
			for (long i = lowestDate - 48 * 60l * 60l * 1000l; i < lowestDate + 3 * 24 * 60l * 60l * 1000l; i = i + 24 * 60 * 60 * 1000l) {
				series.add(i, searchTemperature(resultData, i) / 100.0);
			}
			dataset.addSeries(series);

			series = new TimeSeries("Demo series ");
			// same window around the lowest temperature, shifted one cycle ahead
			for (long i = lowestDate - 48 * 60l * 60l * 1000l; i < lowestDate + 3 * 24 * 60l * 60l * 1000l; i = i + 24 * 60 * 60 * 1000l) {
				series.add(i + 24 * 60l * 60l * 28l * 1000l, searchTemperature(resultData, i) / 100.0);
			}
			dataset.addSeries(series);
		} else {
			TimeSeries series = new TimeSeries("Demo series ");
			dataset.addSeries(series);
			dataset.addSeries(series);
		}

		return dataset;
	}

	/**
	 * Scans the last circleTime entries first for an exact stamp, then for neighbours straddling
	 * time, returning the later one's value; with entries on days 10 and 12, day 11 yields day
	 * 12's value. A time outside the scanned span returns the constant 3660.
	 */
	private int searchTemperature(Vector<DataBank> resultData,
			long time) {
		for (int i = resultData.size() - circleTime; i < resultData.size(); i++) {
			if (resultData.get(i).getDatetime() == time)
				return resultData.get(i).getTemperture();
		}
		for (int i = resultData.size() - circleTime; i < resultData.size() - 1; i++) {
			if ((resultData.get(i).getDatetime() < time)
					&& (resultData.get(i + 1).getDatetime() > time))
				return resultData.get(i + 1).getTemperture();
		}
		return 3660;
	}

	/**
	 * The strict < keeps the earliest date when several entries share the lowest value.
	 */
	private long findLowestDate(Vector<DataBank> resultData) {
		long lowliestDate = resultData.get(resultData.size() - circleTime)
				.getDatetime();
		int lowliestTemperature = resultData.get(resultData.size() - circleTime)
				.getTemperture();
		for (int i = resultData.size() - circleTime; i < resultData.size(); i++) {
			if (resultData.get(i).getTemperture() < lowliestTemperature) {
				lowliestDate = resultData.get(i).getDatetime();
				lowliestTemperature = resultData.get(i).getTemperture();
			}
		}
		return lowliestDate;
	}
}
