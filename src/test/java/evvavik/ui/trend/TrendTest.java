/*
 * Robolectric tests of each device's trend charts. Readings are stored, the trend view is opened,
 * and Screens.chart returns each drawn series as a list of doubles for exact comparison. The KP
 * test walks the line, AM, PM and daily-average views, then the bar and WHO screens. The KG test
 * checks AC and PC bar averages over recent windows, the BBT test the cycle projection, and the
 * last test the plain temperature lines.
 */
package evvavik.ui.trend;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.com.mainpage.Screens;
import evvavik.ou7401an.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class TrendTest {

	/**
	 * Formats the date that many days before now and appends a fixed time, so windowed averages
	 * stay inside their windows whenever the test runs. Multiplying by 86400000L works in long, so
	 * the product cannot overflow int.
	 */
	private static String daysAgo(int days, String time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L)) + " " + time;
	}

	/**
	 * Boxes the doubles into a List<Double>, so assertEquals compares element by element with the
	 * chart's lists.
	 */
	private static List<Double> values(double... v) {
		Double[] d = new Double[v.length];
		for (int i = 0; i < v.length; i++)
			d[i] = v[i];
		return Arrays.asList(d);
	}

	@Test
	public void kpLinesShowEachReadingOrTheAmPmOrDailyAveragesAndBarsAndWhoFollow() {
		Screens.store("result_data_db_", 120, 80, 70, 0, "2026-03-01 08:00");
		Screens.store("result_data_db_", 140, 90, 80, 0, "2026-03-01 20:00");
		Screens.store("result_data_db_", 131, 84, 74, 0, "2026-03-02 09:00");
		EvvaVikActivity a = Screens.open(R.drawable.main_kp);
		Screens.press(a, R.drawable.view_data);
		assertEquals(SCREEN_TYPE.TREND_LINE.ordinal(), ProductRef.screen_type);
		assertEquals(values(120, 140, 131), Screens.chart(a).get(0));
		assertEquals(values(70, 80, 74), Screens.chart(a).get(2));
		// AM must keep the 08:00 and 09:00 readings (120, 131); PM must keep only the 20:00 one
		// (140).
		Screens.press(a, R.drawable.view_by_am_l);
		assertEquals(values(120, 131), Screens.chart(a).get(0));
		Screens.press(a, R.drawable.view_by_pm_l);
		assertEquals(values(140), Screens.chart(a).get(0));
		Screens.press(a, R.drawable.view_by_date_l);
		// Daily averages: 1 March gives (120 + 140) / 2 = 130 and (80 + 90) / 2 = 85, while 2
		// March has only 131 and 84.
		assertEquals(values(130, 131), Screens.chart(a).get(0));
		assertEquals(values(85, 84), Screens.chart(a).get(1));

		Screens.press(a, R.drawable.function_trend);
		assertEquals(SCREEN_TYPE.TREND_BAR.ordinal(), ProductRef.screen_type);
		// The bar screen is expected to draw two series.
		assertEquals(2, Screens.chart(a).size());
		Screens.press(a, R.drawable.function_who);
		assertEquals(SCREEN_TYPE.TREND_WHO.ordinal(), ProductRef.screen_type);
	}

	@Test
	public void kgBarsAverageAcAndPcOverTheLast28_14And7Days() {
		// Tenths of mg/dL: AC readings of 100 at 20 days back and 120 at 2 days back, and PC 150
		// at 2 days back.
		Screens.store("kg_result_data_db_", 1000, 56, 0, 0, daysAgo(20, "07:00"));
		Screens.store("kg_result_data_db_", 1200, 67, 0, 0, daysAgo(2, "07:00"));
		Screens.store("kg_result_data_db_", 1500, 83, 1, 0, daysAgo(2, "13:00"));
		EvvaVikActivity a = Screens.open(R.drawable.main_kg);
		Screens.press(a, R.drawable.view_data);
		assertEquals(SCREEN_TYPE.TREND_BAR.ordinal(), ProductRef.screen_type);
		// The 28-day window holds both AC readings, (100 + 120) / 2 = 110, while the 14- and 7-day
		// windows hold only 120. The PC reading of 150 falls inside all three windows.
		assertEquals(values(110, 120, 120), Screens.chart(a).get(0)); // AC
		assertEquals(values(150, 150, 150), Screens.chart(a).get(1)); // PC
		Screens.press(a, R.drawable.function_risk);
		assertEquals(SCREEN_TYPE.TREND_LINE.ordinal(), ProductRef.screen_type);
		// The risk line must list the AC readings 100 and 120 in date order.
		assertEquals(values(100, 120), Screens.chart(a).get(0));
	}

	@Test
	public void bbtChartProjectsTheLastCycleOfLastReadings() {
		// Stores 28 daily BASAL readings from 28 days ago to yesterday, all 36.50 except 35.90 at
		// 14 days ago, which lands at index 14 of the first series.
		for (int d = 28; d >= 1; d--)
			Screens.store("kd_result_data_db_BASAL", d == 14 ? 3590 : 3650, 9770, 0, 0, daysAgo(d, "06:30"));
		EvvaVikActivity a = Screens.open(R.drawable.main_kd);
		Screens.press(a, R.drawable.function_132);
		Screens.press(a, R.drawable.function_2112);
		Screens.press(a, R.drawable.view_data);
		List<List<Double>> chart = Screens.chart(a);
		// Series 0 is the last cycle, series 1 the projected 28-point next cycle, and series 2 the
		// five points centred on the low.
		assertEquals(4, chart.size());
		assertEquals(28, chart.get(0).size());
		assertEquals(35.9, chart.get(0).get(14), 0.001);
		assertEquals(28, chart.get(1).size()); // the next cycle
		assertEquals(values(36.5, 36.5, 35.9, 36.5, 36.5), chart.get(2)); // around the low
	}

	@Test
	public void kdKiAndKeLinesShowTheirStoredTemperatures() {
		Screens.store("kd_result_data_db_ORAL", 365, 977, 0, 0, "2026-03-01 08:00");
		Screens.store("kd_result_data_db_ORAL", 372, 990, 0, 0, "2026-03-02 21:30");
		Screens.store("ki_result_data_db_FOREHEAD", 368, 982, 0, 0, "2026-03-01 08:00");
		Screens.store("ke_result_data_db_OBJECT", 381, 1006, 0, 0, "2026-03-01 08:00");
		EvvaVikActivity a = Screens.open(R.drawable.main_kd);
		Screens.press(a, R.drawable.view_data);
		// KD shows both ORAL readings in date order. KI and KE then each show their single
		// reading, with the Celsius tenths divided by 10.
		assertEquals(values(36.5, 37.2), Screens.chart(a).get(0));

		a = Screens.open(R.drawable.main_ki);
		Screens.press(a, R.drawable.view_data);
		assertEquals(values(36.8), Screens.chart(a).get(0));

		a = Screens.open(R.drawable.main_ki_8160);
		Screens.press(a, R.drawable.view_data);
		assertEquals(SCREEN_TYPE.TREND_LINE.ordinal(), ProductRef.screen_type);
		assertEquals(values(38.1), Screens.chart(a).get(0));
	}
}
