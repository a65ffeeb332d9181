/*
 * Loads stored readings for the selected mode and user from a SQLite table in time order and turns
 * them into a single-series achartengine point chart. initData fills resultData and the
 * maxRendere/minRendere Y bounds, then closes the database; getChartDataset, getBarChartDataset
 * and getRenderer read those fields afterwards, so initData must run first. ProductRef.Scale picks
 * whether the systonic or the diastonic column is plotted and which Y bands apply.
 * ProductRef.modeShow picks between one point per reading (TIME) and one averaged point per day.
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
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import evvavik.TRENDMODE;
import evvavik.com.mainpage.ProductRef;
import evvavik.ki.KiRef;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.R;
import evvavik.pub.DataBank;

public class KiTrend extends TrendPage {

	@Override
	public void initData(ListActivity activity) {

		// Kept so getRenderer can later fetch the date label format string from resources.
		cur_activity = activity;
		String recDate = null;
		int count = 0;
		int maxTmper = 0, minTmper = 0, avgTmper = 0;
		maxRendere = 0;
		minRendere = 0;

		// maxTmper and minTmper are still 0 here, so only the lower bound takes effect, setting
		// minTmper to 322 or 899; the daily branch below reseeds both from the first reading of
		// each new day.
		if (ProductRef.Scale)

		{
			if (maxTmper > 433)
				maxTmper = 433;
			if (minTmper < 322)
				minTmper = 322;
		}

		else {
			if (maxTmper > 1099)
				maxTmper = 1099;
			if (minTmper < 899)
				minTmper = 899;
		}

		// The database name joins the selected mode's enum name with the user id, so each mode and
		// user pair reads its own database.
		DBConnection dbCreater = new DBConnection(activity, "ki_result_data_db_"
				+ KiRef.MODE.values()[KiRef.SelectMode].toString()
				+ ProductRef.userId);
		db = dbCreater.getReadableDatabase();

		Cursor cursor = db.query("resultdata", null, null, null, null, null,
				"mydatetime ASC");

		resultData = new Vector<DataBank>();
		// The same array is refilled and passed to every DataBank; slot 1 carries the plotted
		// value and, in daily mode, slot 2 carries that day's maximum, while in TIME mode slot 2
		// keeps the default 80.
		int result[] = new int[5];

		result[1] = 120;
		result[2] = 80;

		while (cursor.moveToNext()) {
			date_time[0] = DBConnection.getDateTimeFormat(
					cursor.getString(cursor.getColumnIndex("mydatetime")),
					ProductRef.DATE_FORMAT);
			date_time[1] = DBConnection.getDateTimeFormat(
					cursor.getString(cursor.getColumnIndex("mydatetime")),
					ProductRef.TIME_FORMAT);

			// TIME yields one entry per row; every other mode groups rows by date and emits one
			// averaged entry per day.
			switch (TRENDMODE.values()[ProductRef.modeShow]) {
			case TIME: {

				recDate = cursor.getString(
						cursor.getColumnIndex("mydatetime")).substring(0, 10);
				@SuppressWarnings("unused")
				int month = cursor.getInt(cursor.getColumnIndex("month"));
				@SuppressWarnings("unused")
				int day = cursor.getInt(cursor.getColumnIndex("day"));

				if (ProductRef.Scale)
					result[1] = cursor
							.getInt(cursor.getColumnIndex("systonic"));
				else
					result[1] = cursor.getInt(cursor
							.getColumnIndex("diastonic"));

				// One entry per stored reading, with the date and time taken from that row.
				resultData.add(new DataBank(date_time, result));

				break;
			}
			default: {

				if (ProductRef.Scale)
					result[1] = cursor
							.getInt(cursor.getColumnIndex("systonic"));
				else
					result[1] = cursor.getInt(cursor
							.getColumnIndex("diastonic"));
				// This ipd value is overwritten with maxTmper whenever a day is flushed, so
				// emitted daily entries never carry it.
				result[2] = cursor.getInt(cursor.getColumnIndex("ipd"));

				// readings of the same day are collected into one averaged entry
				if (DBConnection.getDateTimeFormat(
						cursor.getString(cursor.getColumnIndex("mydatetime")),
						ProductRef.DATE_FORMAT).equals(recDate)) {
					count++;

					if (ProductRef.Scale) {
						if (cursor.getInt(cursor.getColumnIndex("systonic")) > maxTmper)
							maxTmper = cursor.getInt(cursor
									.getColumnIndex("systonic"));
						if (cursor.getInt(cursor.getColumnIndex("systonic")) < minTmper)
							minTmper = cursor.getInt(cursor
									.getColumnIndex("systonic"));
						avgTmper += cursor.getInt(cursor
								.getColumnIndex("systonic"));
					} else {
						if (cursor.getInt(cursor.getColumnIndex("diastonic")) > maxTmper)
							maxTmper = cursor.getInt(cursor
									.getColumnIndex("diastonic"));
						if (cursor.getInt(cursor.getColumnIndex("diastonic")) < minTmper)
							minTmper = cursor.getInt(cursor
									.getColumnIndex("diastonic"));
						avgTmper += cursor.getInt(cursor
								.getColumnIndex("diastonic"));
					}
				} else {
					// count is 0 only on the first row, since recDate starts null, so nothing is
					// emitted then; e.g. readings 365 and 371 on one day flush as result[1] = 736
					// / 2 = 368 and result[2] = 371.
					if (count != 0) {
						result[1] = avgTmper / count;
						result[2] = maxTmper;

						date_time[0] = DBConnection.getDateTimeFormat(recDate,
								ProductRef.DATE_FORMAT);
						date_time[1] = DBConnection.getDateTimeFormat(recDate,
								ProductRef.TIME_FORMAT);

						resultData.add(new DataBank(date_time, result));
					}
					// Starts the next day's group with this row as its only reading so far.
					recDate = DBConnection.getDateTimeFormat(cursor
							.getString(cursor.getColumnIndex("mydatetime")),
							ProductRef.DATE_FORMAT);
					count = 1;

					if (ProductRef.Scale) {
						minTmper = maxTmper = avgTmper = cursor.getInt(cursor
								.getColumnIndex("systonic"));
					} else {
						minTmper = maxTmper = avgTmper = cursor.getInt(cursor
								.getColumnIndex("diastonic"));
					}

					@SuppressWarnings("unused")
					int month = cursor.getInt(cursor.getColumnIndex("month"));
					@SuppressWarnings("unused")
					int day = cursor.getInt(cursor.getColumnIndex("day"));
				}
			}
			}

			// Running range of the plotted values, with 0 treated as not yet set so the first
			// value seeds both; in daily mode this sees each raw reading, and just after a flush
			// it sees the previous day's average.
			maxRendere = ((maxRendere > result[1]) && (maxRendere != 0)) ? maxRendere : result[1];
			minRendere = ((minRendere < result[1]) && (minRendere != 0)) ? minRendere : result[1];
		}

		// The last day has no later date to trigger its flush, so it is emitted here; TIME mode
		// already added every row.
		if ((count != 0)
				&& (TRENDMODE.values()[ProductRef.modeShow] != TRENDMODE.TIME)) {
			result[1] = avgTmper / count;
			result[2] = maxTmper;

			date_time[0] = DBConnection.getDateTimeFormat(recDate,
					ProductRef.DATE_FORMAT);
			date_time[1] = DBConnection.getDateTimeFormat(recDate,
					ProductRef.TIME_FORMAT);

			resultData.add(new DataBank(date_time, result));

			maxRendere = ((maxRendere > result[1]) && (maxRendere != 0)) ? maxRendere : result[1];
			minRendere = ((minRendere < result[1]) && (minRendere != 0)) ? minRendere : result[1];
		}

		cursor.close();
		db.close();

		// Converts the range to chart units (tenths) and pads it; e.g. a maximum of 380 gives 43
		// and a minimum of 360 gives 31.
		maxRendere = maxRendere / 10 + 5;
		minRendere = minRendere / 10 - 5;

	}

	// Creating an XYSeries for temperature
	@Override
	public XYMultipleSeriesDataset getChartDataset() {
		String[] titles = new String[] { "" };

		List<double[]> x = new ArrayList<double[]>();
		List<double[]> values = new ArrayList<double[]>();

		double[] maxValues = new double[resultData.size()];
		double[] xValues = new double[resultData.size()];
		for (int i = 0; i < resultData.size(); i++) {
			// The cast happens before the division, so 365 becomes 36.5 rather than 36; X
			// positions 1..n match the text labels getRenderer adds at k + 1.
			maxValues[i] = (double) resultData.get(i).getTemperture() / 10;
			xValues[i] = i + 1;
		}

		values.add(maxValues);

		x.add(xValues);

		XYMultipleSeriesDataset dataset = buildDataset(titles, x, values);
		return dataset;
	}

	/**
	 * Wraps the given arrays into one dataset on scale 0, one series per title.
	 */
	protected static XYMultipleSeriesDataset buildDataset(String[] titles,
			List<double[]> xValues, List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		addXYSeries(dataset, titles, xValues, yValues, 0);

		return dataset;
	}

	/**
	 * xValues and yValues must hold at least titles.length arrays, and each Y array must be at
	 * least as long as its X array, or the get calls throw IndexOutOfBoundsException.
	 */
	public static void addXYSeries(XYMultipleSeriesDataset dataset,
			String[] titles, List<double[]> xValues, List<double[]> yValues,
			int scale) {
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

		int[] colors = new int[] { Color.rgb(200, 150, 0) };

		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };

		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		renderer.setPointSize(5.5f);

		int length = renderer.getSeriesRendererCount();

		String preDate = null;

		// Each series is drawn with a 5-pixel line and filled points.
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer
					.getSeriesRendererAt(i);
			seriesRenderer.setLineWidth(5f);
			seriesRenderer.setFillPoints(true);

		}

		// The X window 0.5 to 8.5 shows eight points at a time; the Y window uses the padded
		// bounds computed in initData.
		setChartSettings(renderer, "", "", "", 0.5, 8.5, minRendere, maxRendere,
				Color.BLACK, Color.BLUE);

		// Panning and zooming may run from x = -1 to 20 past the last point, while Y stays in a
		// fixed band of 31 to 44 or 89 to 110 depending on Scale.
		if (ProductRef.Scale) {
			renderer.setPanLimits(new double[] { -1, resultData.size()+20, 31, 44 });
			renderer.setZoomLimits(new double[] { -1, resultData.size()+20, 31, 44 });
			

		}
		else
		{
				renderer.setPanLimits(new double[] { -1, resultData.size()+20, 89, 110 });
				renderer.setZoomLimits(new double[] { -1, resultData.size()+20, 89, 110 });
				

		}

		for (int k = 0; k < resultData.size(); k++) {

			String DMLabel = resultData.get(k).getDmLable(
					cur_activity.getString(R.string.MD_LABLE));

			switch (TRENDMODE.values()[ProductRef.modeShow]) {
			case TIME:

				// preDate starts null, so the first entry's date never matches it; after that only
				// the first entry of each date gets a label, which keeps repeated dates off the
				// axis.
				if (!resultData.get(k).getDate().equals(preDate)) {
					renderer.addXTextLabel(k + 1, DMLabel);
				} else {
					renderer.addXTextLabel(k + 1, "");
				}

				break;

			default:

				renderer.addXTextLabel(k + 1, DMLabel);

				break;
			}

			preDate = resultData.get(k).getDate();
		}

		// Zero numeric X labels leaves only the text labels added above on the axis.
		renderer.setXLabels(0);
		renderer.setYLabels(10);

		renderer.setLabelsTextSize(lebelTextSize);
		renderer.setShowGrid(true);
		renderer.setShowLegend(false);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setXLabelsColor(Color.BLUE);
		renderer.setYLabelsColor(0, Color.BLUE);
		renderer.setMargins(MarginsPOS);
		renderer.setMarginsColor(Color.argb(0xFF, 0xC0, 0xE0, 0xB8));
		renderer.setBackgroundColor(Color.argb(0xFF, 0xC0, 0xE0, 0xB8));
		renderer.setApplyBackgroundColor(true);
		renderer.setBarSpacing(0.5);

		return renderer;
	}

	// Creating an XYSeries for temperature
	@Override
	public XYMultipleSeriesDataset getBarChartDataset() {
		// Builds exactly the same single series as getChartDataset.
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

}
