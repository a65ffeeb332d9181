package evvavik.com.calendar;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import evvavik.SCREEN_TYPE;
import evvavik.com.frame.MyDialog;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.com.mainpage.Ui;
import evvavik.ou7401an.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class CalendarViewTest {
	private static final String[] MONTHS = { "January", "February", "March", "April", "May", "June", "July",
			"August", "September", "October", "November", "December" };

	/** Taps the 15th of the month shown, in the grid of six weeks from Sunday. */
	private static void tapThe15th(EvvaVikActivity a) {
		View grid = a.findViewById(R.id.calendar);
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 14;
		float w = grid.getWidth() / 7f, h = grid.getHeight() / 6f;
		Ui.tap(grid, (cell % 7 + 0.5f) * w, (cell / 7 + 0.5f) * h);
		Ui.built();
	}

	/** The month label above the grid: the second date on the screen, after the title bar's. */
	private static String monthShown(EvvaVikActivity a) {
		ViewGroup frame = (ViewGroup) a.findViewById(R.id.frameLayout);
		TextView date = null;
		for (int i = 0, seen = 0; seen < 2; i++)
			if ((date = (TextView) frame.getChildAt(i).findViewById(R.id.textViewDate)) != null)
				seen++;
		return date.getText().toString();
	}

	@Test
	public void aBasalResultShowsInItsDayAcrossTheMonths() {
		EvvaVikActivity a = Ui.open(0); // KD, its history
		Ui.tap(a, R.drawable.function_132); // ORAL -> ANIMMAL
		Ui.tap(a, R.drawable.function_2112); // -> BASAL
		Ui.tap(a, R.drawable.function_calendar);
		assertEquals(SCREEN_TYPE.CALENDAR_PAGE.ordinal(), ProductRef.screen_type);
		Calendar now = Calendar.getInstance();
		assertEquals(MONTHS[now.get(Calendar.MONTH)] + " " + now.get(Calendar.YEAR), monthShown(a));

		// An empty day opens the save screen for that day; its temperature is set on the wheels.
		tapThe15th(a);
		assertEquals(SCREEN_TYPE.SAVE.ordinal(), ProductRef.screen_type);
		assertEquals(15, ProductRef.DAY);
		ListView list = (ListView) a.findViewById(android.R.id.list);
		View record = list.getChildAt(0); // KdSave.ITEM.RECORD
		Ui.tap(record, record.getWidth() / 2, record.getHeight() / 2);
		Ui.tap(MyDialog.btnOK, 5, 5); // 37.50
		Ui.built();
		Ui.tap(a, R.drawable.ok);
		assertEquals(SCREEN_TYPE.HISTORY.ordinal(), ProductRef.screen_type);

		Ui.tap(a, R.drawable.function_calendar);
		Ui.tap(a, R.drawable.prev);
		now.add(Calendar.MONTH, -1);
		assertEquals(MONTHS[now.get(Calendar.MONTH)] + " " + now.get(Calendar.YEAR), monthShown(a));
		Ui.tap(a, R.drawable.next);
		// The day with the result opens it.
		tapThe15th(a);
		assertEquals(SCREEN_TYPE.HISTORY_TO_RESULT.ordinal(), ProductRef.screen_type);
		assertEquals(3750, ProductRef.Systolic);
	}
}
