/*
 * Drives the BASAL calendar through the UI. It stores a BASAL result on the 10th of last month,
 * opens the calendar from KD's history, steps back one month and taps that day, expecting the
 * result screen to carry the stored row's id and values. It then returns, checks that prev
 * followed by next shows the current month again, taps a day of this month with no result, saves a
 * record on the save screen and checks that the saved row's text holds that date.
 */
package evvavik.com.calendar;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.widget.TextView;
import evvavik.SCREEN_TYPE;
import evvavik.com.frame.MyDialog;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.com.mainpage.Screens;
import evvavik.ou7401an.R;
import evvavik.ui.save.KdSave;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class CalendarTest {

	/** Taps the day of the month the grid shows (first week row starts on Sunday). */
	private static void tapDay(EvvaVikActivity a, Calendar month, int day) {
		CalendarView grid = a.findViewById(R.id.calendar);
		Calendar first = (Calendar) month.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Cell index in the grid: the 1st's offset from Sunday plus day − 1; if the 1st is a
		// Wednesday (DAY_OF_WEEK 4, SUNDAY 1) and day is 10, cell = 3 + 9 = 12.
		int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
		int[] at = new int[2];
		grid.getLocationInWindow(at);
		// Taps the cell's centre with 7 columns and 6 rows; cell 12 is column 5, row 1, so x =
		// at[0] + 5.5 × width / 7 and y = at[1] + 1.5 × height / 6.
		Phone.tap(a, at[0] + (int) ((cell % 7 + 0.5) * grid.getWidth() / 7), at[1] + (int) ((cell / 7 + 0.5) * grid.getHeight() / 6));
		Screens.settle();
	}

	@Test
	public void aDayWithAResultOpensItAndAnEmptyDayOpensSaveForThatDay() {
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		// %<tm reuses the same Calendar for the month; the day and time are fixed.
		String day10 = String.format("%tY-%<tm-10 06:30", last);
		// The returned id, 3652 and 0x08 are checked later as RESULT_ID, Systolic and INFO.
		long id = Screens.store("kd_result_data_db_BASAL", 3652, 9773, 0, 0x08, day10);
		EvvaVikActivity a = Screens.open(R.drawable.main_kd);
		Screens.press(a, R.drawable.function_132);
		Screens.press(a, R.drawable.function_2112); // BASAL
		Screens.press(a, R.drawable.function_calendar);
		assertEquals(SCREEN_TYPE.CALENDAR_PAGE.ordinal(), ProductRef.screen_type);
		// The month label is a private field of the activity, so it is read by reflection.
		TextView month = org.robolectric.util.ReflectionHelpers.getField(a, "dateStr"); // the month above the grid
		String now = month.getText().toString();

		Screens.press(a, R.drawable.prev);
		assertNotEquals(now, month.getText().toString());
		tapDay(a, last, 10);
		assertEquals(SCREEN_TYPE.HISTORY_TO_RESULT.ordinal(), ProductRef.screen_type);
		assertEquals(id, ProductRef.RESULT_ID);
		assertEquals(3652, ProductRef.Systolic);
		assertEquals(0x08, ProductRef.INFO);

		Phone.back(a);
		Screens.settle();
		Screens.press(a, R.drawable.function_calendar);
		Screens.press(a, R.drawable.prev);
		Screens.press(a, R.drawable.next);
		month = org.robolectric.util.ReflectionHelpers.getField(a, "dateStr");
		assertEquals(now, month.getText().toString());
		Calendar today = Calendar.getInstance();
		// Day 20, or 21 when today is the 20th.
		int empty = today.get(Calendar.DAY_OF_MONTH) == 20 ? 21 : 20;
		tapDay(a, today, empty);
		assertEquals(SCREEN_TYPE.SAVE.ordinal(), ProductRef.screen_type);
		Screens.row(a, KdSave.ITEM.RECORD.ordinal());
		Screens.ok();
		Screens.press(a, R.drawable.ok);
		// %d leaves the day unpadded, so day 20 looks for "-20 " after the year and month.
		assertTrue(Screens.stored("kd_result_data_db_BASAL0").get(0).contains(String.format("%tY-%<tm-%d ", today, empty)));
	}
}
