/*
 * Loads blood-pressure and pulse records for the current user from SQLite and builds achartengine
 * data and renderers for either a three-line chart or a two-bar chart. initData fills resultData
 * with one entry per reading, or with one averaged entry per day filtered to morning, afternoon or
 * all readings. The other overrides read resultData, so initData must be called first.
 * ProductRef.screen_type chooses bar or line, and ProductRef.is_mmHg chooses mmHg or a kPa
 * conversion with matching axis ranges.
 */
package evvavik.ui.trend;

import android.app.ListActivity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.achartengine.chart.BarChart;
import org.achartengine.chart.LineChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import evvavik.SCREEN_TYPE;
import evvavik.TRENDMODE;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.pub.DataBank;

public class KpTrend extends TrendPage {

	/**
	 * One chart type per series: three for the line view (systolic, diastolic, pulse) and two for
	 * the bar view, matching the series counts built in getChartDataset.
	 */
	public static String[] lineTypes = new String[] { LineChart.TYPE,
			LineChart.TYPE, LineChart.TYPE };

	public static String[] barTypes = new String[] { BarChart.TYPE,
			BarChart.TYPE };

	@Override
	public void initData(ListActivity activity) {

		cur_activity = activity;
		String recDate = null;
		int count = 0;
		int systonic = 0, diastonic = 0, heartrate = 0;
		int timeAMPm;

		// The database is chosen by the stored user id, defaulting to 0 when none is saved.
		DBConnection dbCreater = new DBConnection(activity, "result_data_db_"
				+ SharedPrefsUtil.getValue(activity, "userid", 0));
		db = dbCreater.getReadableDatabase();

		Cursor cursor = db.query("resultdata", null, null, null, null, null,
				"mydatetime ASC");

		resultData = new Vector<DataBank>();
		String[] date_time = new String[2];
		// This single array is refilled for every DataBank; slot 4 never changes from 75, and
		// slots 1 to 3 hold systolic, diastolic and pulse.
		int result[] = new int[5];

		result[1] = 120;
		result[2] = 80;
		result[3] = 82;
		result[4] = 75;

		while (cursor.moveToNext()) {

			// AM/PM/day modes: keep matching readings and average them per day
			if (ProductRef.modeShow > 0) {

				// The hour divided by 12 separates the halves of the day: hour 14 gives 1 (PM, 2)
				// and hour 9 gives 0 (AM, 1).
				if ((Integer.parseInt(DBConnection.getDateTimeFormat(
						cursor.getString(cursor.getColumnIndex("mydatetime")),
						"HH")) / 12) == 1) {
					timeAMPm = 2;
				} else {
					timeAMPm = 1;
				}

				// modeShow 1 keeps only AM rows and 2 keeps only PM rows, while 3 keeps every row.
				if ((ProductRef.modeShow != timeAMPm)
						&& (ProductRef.modeShow != 3)) {
					continue;
				}

				if (DBConnection.getDateTimeFormat(
						cursor.getString(cursor.getColumnIndex("mydatetime")),
						ProductRef.DATE_FORMAT).equals(recDate)) {
					count++;
					systonic += cursor.getInt(cursor
							.getColumnIndex("systonic"));
					diastonic += cursor.getInt(cursor
							.getColumnIndex("diastonic"));
					heartrate += cursor.getInt(cursor
							.getColumnIndex("heartrate"));

				} else {
					// The first kept row finds count at 0 because recDate starts null, so nothing
					// is emitted; e.g. systolic readings 130 and 141 on one day emit 271 / 2 =
					// 135, with each average clamped to 40..220.
					if (count != 0) {
						result[1] = systonic / count;
						if (result[1] > 220)
							result[1] = 220;
						else if (result[1] < 40)
							result[1] = 40;

						result[2] = diastonic / count;
						if (result[2] > 220)
							result[2] = 220;
						else if (result[2] < 40)
							result[2] = 40;

						result[3] = heartrate / count;
						if (result[3] > 220)
							result[3] = 220;
						else if (result[3] < 40)
							result[3] = 40;

						date_time[0] = DBConnection.getDateTimeFormat(recDate,
								ProductRef.DATE_FORMAT);
						date_time[1] = DBConnection.getDateTimeFormat(recDate,
								ProductRef.TIME_FORMAT);

						resultData.add(new DataBank(date_time, result));
					}
					// Starts the next day's group with this row as its first reading.
					recDate = DBConnection.getDateTimeFormat(cursor
							.getString(cursor.getColumnIndex("mydatetime")),
							ProductRef.DATE_FORMAT);
					count = 1;

					systonic = cursor.getInt(cursor
							.getColumnIndex("systonic"));
					diastonic = cursor.getInt(cursor
							.getColumnIndex("diastonic"));
					heartrate = cursor.getInt(cursor
							.getColumnIndex("heartrate"));

				}
			} else {

				// Mode 0 plots each reading as its own entry, clamped to 40..220.
				recDate = cursor.getString(
						cursor.getColumnIndex("mydatetime")).substring(0, 10);

				systonic = cursor.getInt(cursor.getColumnIndex("systonic"));
				diastonic = cursor.getInt(cursor.getColumnIndex("diastonic"));
				heartrate = cursor.getInt(cursor.getColumnIndex("heartrate"));

				result[1] = systonic;
				if (result[1] > 220)
					result[1] = 220;
				else if (result[1] < 40)
					result[1] = 40;

				result[2] = diastonic;
				if (result[2] > 220)
					result[2] = 220;
				else if (result[2] < 40)
					result[2] = 40;

				result[3] = heartrate;
				if (result[3] > 220)
					result[3] = 220;
				else if (result[3] < 40)
					result[3] = 40;

				date_time[0] = DBConnection.getDateTimeFormat(
						cursor.getString(cursor.getColumnIndex("mydatetime")),
						ProductRef.DATE_FORMAT);
				date_time[1] = DBConnection.getDateTimeFormat(
						cursor.getString(cursor.getColumnIndex("mydatetime")),
						ProductRef.TIME_FORMAT);

				resultData.add(new DataBank(date_time, result));
			}
		}

		// Flushes the final day's group, which no later date would otherwise trigger.
		if ((count != 0) && (ProductRef.modeShow > 0)) {
			result[1] = systonic / count;
			if (result[1] > 220)
				result[1] = 220;
			else if (result[1] < 40)
				result[1] = 40;

			result[2] = diastonic / count;
			if (result[2] > 220)
				result[2] = 220;
			else if (result[2] < 40)
				result[2] = 40;

			result[3] = heartrate / count;
			if (result[3] > 220)
				result[3] = 220;
			else if (result[3] < 40)
				result[3] = 40;

			date_time[0] = DBConnection.getDateTimeFormat(recDate,
					ProductRef.DATE_FORMAT);
			date_time[1] = DBConnection.getDateTimeFormat(recDate,
					ProductRef.TIME_FORMAT);

			resultData.add(new DataBank(date_time, result));
		}

		cursor.close();
		db.close();
	}

	// Creating the XYSeries for blood pressure and pulse
	@Override
	public XYMultipleSeriesDataset getChartDataset() {

		String[] barTitles = new String[] { " ", " " };
		String[] lineTitles = new String[] { "Systolic", "Diastolic", "Pulse" };

		List<double[]> values = new ArrayList<double[]>();

		double[] xValues = new double[resultData.size()];
		double[] yValues = new double[resultData.size()];
		double[] zValues = new double[resultData.size()];

		for (int k = 0; k < resultData.size(); k++) {
			// Non-mmHg values are converted to kPa rounded to one decimal; e.g. 128 gives
			// round(1280 / 7.5) = 171, shown as 17.1, while pulse is never converted.
			if (ProductRef.is_mmHg) {
				xValues[k] = resultData.get(k).getSystonic();
				yValues[k] = resultData.get(k).getDiastonic();
			} else {
				xValues[k] = (int) Math
						.round(resultData.get(k).getSystonic() * 10 / 7.5) / 10.;
				yValues[k] = (int) Math
						.round(resultData.get(k).getDiastonic() * 10 / 7.5) / 10.;
			}

			zValues[k] = resultData.get(k).getHeartrate();
		}

		values.add(xValues);
		values.add(yValues);

		XYMultipleSeriesDataset dataset;

		// The bar view gets only the two pressure series; the line view also gets pulse as a third
		// series.
		if (ProductRef.screen_type == SCREEN_TYPE.TREND_BAR.ordinal()) {

			dataset = buildBarDataset(barTitles, values);
		} else {

			values.add(zValues);

			dataset = buildBarDataset(lineTitles, values);
		}

		return dataset;
	}

	@Override
	public XYMultipleSeriesRenderer getRenderer() {

		XYMultipleSeriesRenderer renderer;
		String preDate = null;

		// The color count matches the series count of each view: two bars or three lines.
		if (ProductRef.screen_type == SCREEN_TYPE.TREND_BAR.ordinal()) {
			int[] colors = new int[] { Color.rgb(207, 157, 46),
					Color.rgb(192, 224, 184) };

			renderer = buildBarRenderer(colors);
		} else {
			int[] colors = new int[] { Color.rgb(223, 63, 55),
					Color.rgb(247, 182, 46), Color.rgb(34, 92, 182) };

			PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE,
					PointStyle.CIRCLE, PointStyle.CIRCLE };

			renderer = buildRenderer(colors, styles);
		}

		if (ProductRef.is_mmHg) {
			// With fewer than 9 entries the X window is fixed at 0.5 to 8.5; otherwise it shows
			// the last eight, e.g. 12 entries give 4 to 12.5.
			if (resultData.size() < 8.5) {
				setChartSettings(renderer, "", "", "", 0.5, 8.5, 40, 220,
						Color.BLACK, Color.BLUE);
			} else {
				setChartSettings(renderer, "", "", "", resultData.size() - 8,
						resultData.size() + 0.5, 40, 220, Color.BLACK,
						Color.BLUE);
			}
		} else {
			// In kPa the Y range is 0 to 40 and the X window always starts at the first entry.
			setChartSettings(renderer, "", "", "", 0.5, 8.5, 0, 40,
					Color.BLACK, Color.BLUE);
		}

		renderer.setXLabels(0);
		renderer.setYLabels(10);

		for (int k = 0; k < resultData.size(); k++) {

			String DMLabel = resultData.get(k).getDmLable(
					cur_activity.getString(R.string.MD_LABLE));

			switch (TRENDMODE.values()[ProductRef.modeShow]) {
			case TIME:

				// Only the first entry of each date gets a label in TIME mode; preDate starts
				// null, so the first entry is always labeled.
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

		renderer.setMargins(MarginsPOS);
		renderer.setMarginsColor(Color.argb(0xFF, 0xC0, 0xE0, 0xB8));
		renderer.setBackgroundColor(Color.argb(0xFF, 0xC0, 0xE0, 0xB8));
		renderer.setApplyBackgroundColor(true);

		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setXLabelsColor(Color.BLUE);
		renderer.setYLabelsColor(0, Color.BLUE);
		renderer.setShowLegend(false);
		renderer.setLabelsTextSize(lebelTextSize);
		// Panning and zooming may run from x = -1 to 20 past the last entry, with Y held to the
		// same range as the chart settings.
		renderer.setPanLimits(new double[] { -1, resultData.size() + 20,
				ProductRef.is_mmHg ? 40 : 0, ProductRef.is_mmHg ? 220 : 40 });
		renderer.setZoomLimits(new double[] { -1, resultData.size() + 20,
				ProductRef.is_mmHg ? 40 : 0, ProductRef.is_mmHg ? 220 : 40 });

		renderer.setBarSpacing(0.5);

		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			SimpleSeriesRenderer seriesRenderer = renderer
					.getSeriesRendererAt(i);
			// Each value is printed beside its point or bar at 80% of the axis label size.
			seriesRenderer.setDisplayChartValues(true);
			seriesRenderer.setChartValuesTextSize((float) (lebelTextSize * 0.8));

			seriesRenderer.setChartValuesTextAlign(Paint.Align.RIGHT);
		}

		return renderer;
	}

}
