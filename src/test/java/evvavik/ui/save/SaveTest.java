/*
 * Robolectric tests of the manual-entry pages of KP, KD, KG, KI and KE. Values are typed in or
 * picked on MyDialog wheels, OK is pressed, and the tests check the refusal dialog, the stored
 * line and the history row that results. MyDialog's widgets are static fields, so each step acts
 * on whichever dialog is open at that moment. Screens.ok() closes a wheel dialog before the page's
 * own OK is pressed.
 */
package evvavik.ui.save;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import evvavik.SCREEN_TYPE;
import evvavik.com.frame.MyDialog;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.com.mainpage.Screens;
import evvavik.ou7401an.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class SaveTest {

	@Test
	public void kpEntryOutOfRangeIsRefusedAndInRangeIsStoredAtTheChosenDate() {
		EvvaVikActivity a = Screens.open(R.drawable.main_kp);
		Screens.press(a, R.drawable.view_history);
		Screens.press(a, R.drawable.function_save);
		// A systolic of 310 is expected to be out of range, so OK must show the refusal dialog and
		// the screen must stay on SAVE.
		Screens.type(KpSave.sysEditText, "310");
		Screens.type(KpSave.diaEditText, "82");
		Screens.type(KpSave.plsEditText, "71");
		Screens.press(a, R.drawable.ok);
		assertTrue(MyDialog.dialog.isShowing()); // DATA_INVALID
		assertEquals(SCREEN_TYPE.SAVE.ordinal(), ProductRef.screen_type);
		// Only systolic is retyped after cancelling, so the 82 and 71 typed earlier must survive
		// the refused save.
		MyDialog.btnCancel.performClick();

		Screens.type(KpSave.sysEditText, "128");
		Screens.row(a, KpSave.ITEM.DATE.ordinal());
		// Wheel positions 4, 2 and 6 are expected to give the year before the current one, March,
		// and the 7th, which the stored line is matched against as year-03-07.
		MyDialog.wheel1.setCurrentItem(4); // a year back
		MyDialog.wheel2.setCurrentItem(2);
		MyDialog.wheel3.setCurrentItem(6);
		Screens.ok();
		Screens.press(a, R.drawable.ok);

		assertEquals(SCREEN_TYPE.HISTORY.ordinal(), ProductRef.screen_type);
		// The year comes from the clock at run time, so the check is not tied to a fixed year.
		int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
		assertTrue(Screens.stored("result_data_db_0").get(0), Screens.stored("result_data_db_0").get(0).startsWith("128 82 71 0 " + year + "-03-07 "));
		assertEquals(1, a.getListView().getCount());
		assertEquals("128", Screens.text(a, 0, R.id.textViewSys));
	}

	@Test
	public void kdTemperatureFromTheWheelIsStoredInTheModesFileAndPresetNextTime() {
		EvvaVikActivity a = Screens.open(R.drawable.main_kd);
		Screens.press(a, R.drawable.function_save);
		Screens.row(a, KdSave.ITEM.RECORD.ordinal());
		MyDialog.wheel2.setCurrentItem(MyDialog.wheel2.getCurrentItem() + 1);
		int value = MyDialog.celsiusTemper;
		Screens.ok();
		Screens.press(a, R.drawable.ok);

		assertEquals(SCREEN_TYPE.HISTORY.ordinal(), ProductRef.screen_type);
		// The stored line holds the Celsius tenths, then the Fahrenheit tenths as value * 1.8 +
		// 320 cut to int. For 366 that is 658.8 + 320 = 978.8, stored as 978.
		assertTrue(Screens.stored("kd_result_data_db_ORAL0").get(0).startsWith(value + " " + (int) (value * 1.8 + 320) + " 0 0 "));
		// %4.1f gives 36.6 for 366, matching the row without trimming.
		assertEquals(String.format("%4.1f", value / 10.0), Screens.text(a, 0, R.id.textViewSys));

		Screens.press(a, R.drawable.function_save);
		Screens.row(a, KdSave.ITEM.RECORD.ordinal());
		// Opening the wheel again must preset the value saved last.
		assertEquals(value, MyDialog.celsiusTemper);
	}

	@Test
	public void kgGlucoseIsRequiredThenStoredInBothUnitsWithItsMeal() {
		EvvaVikActivity a = Screens.open(R.drawable.main_kg);
		Screens.press(a, R.drawable.view_history);
		Screens.press(a, R.drawable.function_save);
		// OK with no glucose picked yet must be refused.
		Screens.press(a, R.drawable.ok);
		assertTrue(MyDialog.dialog.isShowing()); // DATA_INVALID: no glucose yet
		MyDialog.btnCancel.performClick();

		Screens.row(a, KgSave.ITEM.CLUCOSE.ordinal());
		// celsiusTemper is read here as the glucose in mg/dL, because the stored and shown values
		// below use it that way.
		MyDialog.wheel2.setCurrentItem(MyDialog.wheel2.getCurrentItem() + 2);
		int mg = MyDialog.celsiusTemper;
		Screens.ok();
		((android.widget.CheckBox) a.findViewById(22)).performClick(); // the PC box of the AC/PC row
		Screens.press(a, R.drawable.ok);

		assertEquals(SCREEN_TYPE.HISTORY.ordinal(), ProductRef.screen_type);
		// The glucose is stored as mg * 10, then mmol/L rounded. For 120 mg that is 1200, and 1200
		// / 18 = 66.67, stored as 67. The third field, 1, is the PC box ticked above.
		assertTrue(Screens.stored("kg_result_data_db_0").get(0).startsWith(mg * 10 + " " + Math.round(mg * 10 / 18.0) + " 1 0 "));
		assertEquals("" + mg, Screens.text(a, 0, R.id.textViewGlucose).trim());
	}

	@Test
	public void kiForeheadReadingInFahrenheitIsHeldToTheBodyRange() {
		EvvaVikActivity a = Screens.open(R.drawable.main_ki);
		Screens.press(a, R.drawable.view_data_set);
		Screens.row(a, evvavik.ui.transfer.KiTransfer.INIT_ITEM.SCALE.ordinal()); // to F
		Screens.press(a, R.drawable.view_history);
		Screens.press(a, R.drawable.function_save);
		Screens.row(a, KiSave.ITEM.RECORD.ordinal());
		// Positions 999 and 9 push both wheels to their highest values. The save must hold the
		// reading to 109.9 °F, stored as 1099 after 432 in Celsius tenths.
		MyDialog.wheel2.setCurrentItem(999);
		MyDialog.wheel3.setCurrentItem(9);
		Screens.ok();
		Screens.press(a, R.drawable.ok);
		assertEquals("109.9", Screens.text(a, 0, R.id.textViewSys).trim()); // the forehead top, not 212.0
		assertTrue(Screens.stored("ki_result_data_db_FOREHEAD0").get(0).startsWith("432 1099 0 0 "));
	}

	@Test
	public void keTemperatureFromTheWheelIsStoredInItsModesFile() {
		EvvaVikActivity a = Screens.open(R.drawable.main_ki_8160);
		Screens.press(a, R.drawable.function_save);
		Screens.row(a, KeSave.ITEM.RECORD.ordinal());
		MyDialog.wheel2.setCurrentItem(MyDialog.wheel2.getCurrentItem() + 1);
		int value = MyDialog.celsiusTemper;
		Screens.ok();
		Screens.press(a, R.drawable.ok);

		assertEquals(SCREEN_TYPE.HISTORY.ordinal(), ProductRef.screen_type);
		// KE stores the same Celsius and Fahrenheit tenths pair as KD, in its own OBJECT file.
		assertTrue(Screens.stored("ke_result_data_db_OBJECT0").get(0).startsWith(value + " " + (int) (value * 1.8 + 320) + " 0 0 "));
		assertEquals(1, a.getListView().getCount());
	}
}
