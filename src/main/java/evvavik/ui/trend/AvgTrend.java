/*
 * Loads stored readings from the resultdata table of a database named per selected mode and user,
 * oldest first, and turns them into AChartEngine datasets and a renderer. initData fills the
 * shared resultData vector and the y and time bounds. It must run before getChartDataset,
 * getBarChartDataset and getRenderer, which only read them. POSInit sets MarginsPOS and
 * lebelTextSize, which getRenderer applies, so it belongs before getRenderer too.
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

public class AvgTrend extends TrendPage {

	@Override
	public void initData(ListActivity activity) {
		cur_activity = activity;
		DBConnection dbCreater = new DBConnection(cur_activity, "kd_result_data_db_" + KdRef.MODE.values()[KdRef.SelectMode].toString() + ProductRef.userId);
		db = dbCreater.getReadableDatabase();
		Cursor cursor = db.query("resultdata", null, null, null, null, null, "mydatetime ASC");
		resultData = new Vector<DataBank>();
		String[] date_time = new String[2];
		int[] result = new int[5];
		result[1] = 120;
		result[2] = 80;
		result[3] = 82;
		result[4] = 75;
		while (cursor.moveToNext()) {
			result[1] = cursor.getInt(cursor.getColumnIndex("systonic"));
			result[2] = cursor.getInt(cursor.getColumnIndex("diastonic"));
			date_time[0] = DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")), ProductRef.DATE_FORMAT);
			date_time[1] = DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")), ProductRef.TIME_FORMAT);
			resultData.add(new DataBank(date_time, result));

			// A bound of zero counts as unset, so the first row seeds it. The upper y bound
			// follows the largest diastonic value and the lower one follows the smallest systonic
			// value.
			maxRendere = (maxRendere > result[2] && maxRendere != 0) ? maxRendere : result[2];
			minRendere = (minRendere < result[1] && minRendere != 0) ? minRendere : result[1];
			maxDatetime = (maxDatetime > getDatetime(date_time) && maxDatetime != 0) ? maxDatetime : getDatetime(date_time);
			minDatetime = (minDatetime < getDatetime(date_time) && minDatetime != 0) ? minDatetime : getDatetime(date_time);
		}
		cursor.close();
		db.close();

		// The padding is a tenth of the raw span, taken before the bounds are divided by 10, with
		// truncating integer division: a raw max of 1500 and min of 900 give offset 60 and an axis
		// from 90 - 60 = 30 to 150 + 60 = 210.
		int offset = (maxRendere - minRendere) / 10;

		maxRendere = maxRendere / 10 + offset;
		minRendere = minRendere / 10 - offset;

		// widen the time axis by one day on each side
		maxDatetime = maxDatetime + 24 * 60 * 60 * 1000;
		minDatetime = minDatetime - 24 * 60 * 60 * 1000;

	}

	/**
	 * Plots one untitled series whose x values are 1-based positions rather than times, and whose
	 * y values are getTemperture() / 10 as a double, so 375 becomes 37.5.
	 */
	@Override
	public XYMultipleSeriesDataset getChartDataset() {
		String[] titles = new String[] { "" };
		List<double[]> x = new ArrayList<double[]>();
		List<double[]> values = new ArrayList<double[]>();
		double[] maxValues = new double[resultData.size()];
		double[] xValues = new double[resultData.size()];
		for (int i = 0; i < resultData.size(); i++) {
			maxValues[i] = (double) resultData.get(i).getTemperture() / 10;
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

	/**
	 * Pairs the i-th title with the i-th x and y arrays; each x array's length sets how many
	 * points are read, so its y array must be at least as long.
	 */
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

	/**
	 * Axis ranges come from the bounds initData set, and the pan and zoom limits repeat them so
	 * the view cannot leave that box. The later setLabelsTextSize(lebelTextSize) overrides the
	 * fixed 15. The two series renderers, blue squares then green circles, pair by position with
	 * the two series of getBarChartDataset.
	 */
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
		renderer.setShowGrid(true);
		renderer.setGridColor(Color.DKGRAY);
		renderer.setYAxisMin(minRendere);
		renderer.setYAxisMax(maxRendere);
		renderer.setXAxisMin(minDatetime);
		renderer.setXAxisMax(maxDatetime);
		renderer.setPanLimits(new double[] {
				minDatetime,
				maxDatetime,
				minRendere,
				maxRendere });
		renderer.setZoomLimits(new double[] {
				minDatetime,
				maxDatetime,
				minRendere,
				maxRendere });

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.BLUE);
		r.setPointStyle(PointStyle.SQUARE);
		r.setFillPoints(true);
		renderer.addSeriesRenderer(r);

		r = new XYSeriesRenderer();
		r.setPointStyle(PointStyle.CIRCLE);
		r.setColor(Color.GREEN);
		r.setFillPoints(true);
		renderer.addSeriesRenderer(r);

		renderer.setAxesColor(Color.DKGRAY);
		renderer.setLabelsColor(Color.LTGRAY);
		renderer.setXRoundedLabels(true);
		return renderer;
	}

	/**
	 * Indices 2 and 3 scale by the smaller factor, index 0 by width and index 1 by height. With
	 * scale_w 1.5 and scale_h 2.0, a base of 40 becomes 60 at index 2 and 80 at index 1, and the
	 * label size is (int) 22.5 = 22.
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
	 * Both series are keyed by getDatetime(): the first carries getTemperture() / 10.0 and the
	 * second getDiastonic() / 10.0. An empty resultData gives two empty series.
	 */
	@Override
	public XYMultipleSeriesDataset getBarChartDataset() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		for (int k = 0; k < SERIES_NR; k++) {
			TimeSeries series = new TimeSeries("Demo series " + (k + 1));
			switch (k) {
			case 0:
				for (int i = 0; i < resultData.size(); i++) {
					series.add(resultData.get(i).getDatetime(), resultData.get(i).getTemperture() / 10.0);
				}
				break;
			case 1:
				for (int i = 0; i < resultData.size(); i++) {
					series.add(resultData.get(i).getDatetime(), resultData.get(i).getDiastonic() / 10.0);
				}
				break;
			}
			dataset.addSeries(series);
		}
		return dataset;
	}
}
