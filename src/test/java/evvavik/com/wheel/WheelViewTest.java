/*
 * Checks that turning the year wheel in the KP save screen's date dialog changes the year that OK
 * stores in ProductRef.YEAR.
 */
package evvavik.com.wheel;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.View;
import android.widget.ListView;
import evvavik.com.frame.MyDialog;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.com.mainpage.Ui;
import evvavik.ou7401an.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class WheelViewTest {

	@Test
	public void theSaveScreensDatePickerTakesTheYearTurnedOnItsWheel() {
		EvvaVikActivity a = Ui.open(2); // KP
		Ui.tap(a, R.drawable.view_history);
		Ui.tap(a, R.drawable.function_save);
		ListView list = (ListView) a.findViewById(android.R.id.list);
		// The fifth list row is the date item, and tapping it opens the wheel dialog.
		View dateRow = list.getChildAt(4); // KpSave.ITEM.DATE
		Ui.tap(dateRow, dateRow.getWidth() / 2, dateRow.getHeight() / 2);
		WheelView years = MyDialog.wheel1; // the last six years, this one in front
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		// Index 5 is the last of the six years, the current year.
		assertEquals(5, years.getCurrentItem());
		// One item down brings the year before to the front.
		Ui.drag(years, years.getWidth() / 2, years.getHeight() / 2, years.getHeight() / 5);
		assertEquals(4, years.getCurrentItem());
		Ui.tap(MyDialog.btnOK, 5, 5);
		Ui.built();
		// Index 4 is the year before the current one.
		assertEquals(thisYear - 1, ProductRef.YEAR);
	}
}
