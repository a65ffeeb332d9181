/*
 * Robolectric tests of each device's settings pages: reminders, fever and basal alarms, unit and
 * scale switches, memory-read boxes, the KG code and AC/PC screens, and the KI offset and mode.
 * Each test changes a row through a wheel dialog or a check box. It then checks both the static
 * fields of ProductRef or KgFunc and the values in shared preferences, so a setting must reach
 * both. Check-box ids equal the row's item ordinal, plus 10 for a second box, which lets the tests
 * find boxes by enum ordinal.
 */
package evvavik.ui.transfer;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.widget.CheckBox;
import evvavik.SCREEN_TYPE;
import evvavik.com.frame.MyDialog;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.com.mainpage.Screens;
import evvavik.kg.KgFunc;
import evvavik.ki.KiRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class SettingsTest {

	/**
	 * The default of -1 tells an unset key apart from a stored 0.
	 */
	private static int pref(EvvaVikActivity a, String key) {
		return SharedPrefsUtil.getValue(a, key, -1);
	}

	/** Ticks the box of a settings row; its id is the row's item number (+10 for the second box). */
	private static void tick(EvvaVikActivity a, int row, int box) {
		((CheckBox) Screens.shown(a, row).findViewById(box)).performClick();
		// Gives the click 100 ms before the asserts read its results.
		Phone.run(100);
	}

	/** Sets the reminder dialog's minutes half an hour from now, so they differ from the clock's. */
	private static int setMinutes() {
		// Adding 30 modulo 60 keeps the minute in 0..59; at minute 45 it gives 15.
		int min = (Calendar.getInstance().get(Calendar.MINUTE) + 30) % 60;
		MyDialog.wheel2.setCurrentItem(min);
		Screens.ok();
		return min;
	}

	@Test
	public void kpReminderTimesAndSwitchesAreStoredForTheDevice() {
		EvvaVikActivity a = Screens.open(R.drawable.main_kp);
		Screens.press(a, R.drawable.view_data_set);
		assertEquals(SCREEN_TYPE.INIT_SETTING.ordinal(), ProductRef.screen_type);
		int r1 = KpTransfer.INIT_ITEM.REMINDER1.ordinal();
		Screens.row(a, r1);
		int min = setMinutes();
		// The chosen minute must reach both ProductRef and al1m. The hour is not chosen, so al1h
		// only has to match whatever ProductRef holds.
		assertEquals(min, ProductRef.ALARM1_MIN);
		assertEquals(min, pref(a, "al1m"));
		assertEquals(ProductRef.ALARM1_HR, pref(a, "al1h"));
		assertTrue(Screens.text(a, r1, R.id.TextViewAlarmTime).contains(String.format(":%02d", min)));

		// Ticking the reminder 1 box and the clock box together must give 0x88, both in
		// ALARM_ON_OFF and under alarm_status.
		tick(a, r1, r1);
		tick(a, KpTransfer.INIT_ITEM.CLOCK.ordinal(), KpTransfer.INIT_ITEM.CLOCK.ordinal());
		assertEquals(0x88, ProductRef.ALARM_ON_OFF);
		assertEquals(0x88, pref(a, "alarm_status"));
		int read = KpTransfer.INIT_ITEM.NFC_READ_MEM.ordinal();
		tick(a, read, read);
		// The default is true, so reading false proves the tick wrote the key.
		assertFalse(SharedPrefsUtil.getValue(a, "read_mem0", true));
	}

	@Test
	public void kgRemindersShowTheirOwnTimeItsBoxesWorkAndTheCodeAndAcPcScreensStore() {
		EvvaVikActivity a = Screens.open(R.drawable.main_kg);
		Screens.press(a, R.drawable.view_data_set);
		int r1 = KgTransfer.INIT_ITEM.REMINDER1.ordinal();
		Screens.row(a, r1);
		int min = setMinutes();
		assertEquals("Reminder 1:", Screens.text(a, r1, R.id.textViewData));
		assertTrue(Screens.text(a, r1, R.id.TextViewAlarmTime).contains(String.format(":%02d", min)));
		int unit = KgTransfer.INIT_ITEM.UNIT.ordinal(), read = KgTransfer.INIT_ITEM.NFC_READ_MEM.ordinal();
		// unit + 10 is the UNIT row's second box. Choosing mmol/L with it must clear the first
		// box.
		tick(a, unit, unit + 10); // mmol/L
		assertFalse(((CheckBox) a.findViewById(unit)).isChecked());
		tick(a, read, read);
		// KG's memory-read key ends in 2, where KP's ends in 0.
		assertFalse(SharedPrefsUtil.getValue(a, "read_mem2", true));

		Phone.back(a);
		Screens.settle();
		Screens.press(a, R.drawable.view_code);
		assertEquals(SCREEN_TYPE.SET_CODE.ordinal(), ProductRef.screen_type);
		// KG_Code keeps its wheel in a private static field, reached by reflection. Position 1
		// must make the hundreds digit of preWheelValue 9.
		org.robolectric.util.ReflectionHelpers.<evvavik.com.wheel.WheelView> getStaticField(evvavik.kg.KG_Code.class, "wheel1").setCurrentItem(1);
		assertEquals(9, KgFunc.preWheelValue / 100);
		Phone.back(a);
		Screens.settle();
		Screens.press(a, R.drawable.view_acpc);
		assertEquals(SCREEN_TYPE.SET_ACPC.ordinal(), ProductRef.screen_type);
		((CheckBox) a.findViewById(R.id.checkBoxPC)).performClick();
		// Clicking PC must turn acpc off both in KgFunc and under acpc_set.
		assertFalse(KgFunc.acpc);
		assertFalse(SharedPrefsUtil.getValue(a, "acpc_set", true));
	}

	@Test
	public void keFeverAlarmAndKdBasalAlarmClockAreShownAndStored() {
		EvvaVikActivity a = Screens.open(R.drawable.main_ki_8160);
		Screens.press(a, R.drawable.view_data_set);
		int fever = KeTransfer.INIT_ITEM.REMINDER1.ordinal();
		// The fever alarm starts at 37.5 °C. One wheel step on must store 385 tenths and show
		// 38.5.
		assertEquals("37.5 \u2103", Screens.text(a, fever, R.id.TextViewAlarmTime));
		Screens.row(a, fever);
		MyDialog.wheel2.setCurrentItem(MyDialog.wheel2.getCurrentItem() + 1);
		Screens.ok();
		assertEquals(385, pref(a, "faver_alarm"));
		assertEquals("38.5 \u2103", Screens.text(a, fever, R.id.TextViewAlarmTime));

		a = Screens.open(R.drawable.main_kd);
		Screens.press(a, R.drawable.function_132);
		Screens.press(a, R.drawable.function_2112); // BASAL
		Screens.press(a, R.drawable.view_data_set);
		int alarm = 4; // DATE, TIME, UNIT, CLOCK, ALARM
		Screens.row(a, alarm);
		int min = setMinutes();
		assertEquals(min, pref(a, "alm"));
		// Rows 4 and 3 are positions on the BASAL page, while the box ids come from
		// KdTransferOral's enum. Both ticks together must store 0x88 under alarm_status_kd.
		tick(a, alarm, KdTransferOral.INIT_ITEM.ALARM.ordinal());
		tick(a, 3, KdTransferOral.INIT_ITEM.CLOCK.ordinal());
		assertEquals(0x88, pref(a, "alarm_status_kd"));
	}

	@Test
	public void kiSiteScaleAndForeheadOffsetAreStored() {
		EvvaVikActivity a = Screens.open(R.drawable.main_ki);
		Screens.press(a, R.drawable.view_data_set);
		// One step on the OFFSET wheel must store 10 under ki_offset_c and 18 under ki_offset_f,
		// which is 1.8 times the Celsius value.
		Screens.row(a, KiTransfer.INIT_ITEM.OFFSET.ordinal());
		MyDialog.wheel2.setCurrentItem(MyDialog.wheel2.getCurrentItem() + 1);
		Screens.ok();
		assertEquals(10, pref(a, "ki_offset_c"));
		assertEquals(18, pref(a, "ki_offset_f"));
		// A single tap on SCALE flips it, seen as false both in ki_unit and in ProductRef.Scale.
		Screens.row(a, KiTransfer.INIT_ITEM.SCALE.ordinal());
		assertFalse(SharedPrefsUtil.getValue(a, "ki_unit", true));
		assertFalse(ProductRef.Scale);
		// Tapping MODE must switch to OBJECT, which drops the OFFSET row and leaves four rows.
		Screens.row(a, KiTransfer.INIT_ITEM.MODE.ordinal());
		assertEquals(KiRef.MODE.OBJECT.ordinal(), pref(a, "temper_view_mode"));
		assertEquals(4, a.getListView().getCount()); // no offset for objects
	}
}
