/*
 * Robolectric tests of two result pages opened from a history row: the basal body temperature page
 * with its two mark buttons, and the room page with its maximum, average and minimum. Both reach
 * their mode by pressing KD function buttons in order, each press moving the mode one step on.
 */
package evvavik.ui.result;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.graphics.Rect;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.com.mainpage.Screens;
import evvavik.ou7401an.R;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class ResultTest {

	/**
	 * Taps the centre of a button's rectangle, then lets the app run for 300 ms so the tap's
	 * effects are in place before the next assert.
	 */
	private static void tap(EvvaVikActivity a, Rect r) {
		Phone.tap(a, r.centerX(), r.centerY());
		Phone.run(300);
	}

	@Test
	public void bbtResultShowsHundredthsAndItsButtonsToggleAndStoreTheMarks() {
		// INFO 0x08 starts with the MENSES mark set. The value 3652 must show as 36.52, so BASAL
		// readings are hundredths of a degree.
		Screens.store("kd_result_data_db_BASAL", 3652, 9773, 0, 0x08, "2026-03-02 06:30");
		EvvaVikActivity a = Screens.open(R.drawable.main_kd);
		Screens.press(a, R.drawable.function_132); // ORAL -> ANIMMAL
		Screens.press(a, R.drawable.function_2112); // ANIMMAL -> BASAL
		Screens.row(a, 0);

		List<String> texts = Screens.drawnTexts(a);
		assertTrue(texts.toString(), texts.contains("36.52"));
		assertTrue(texts.contains("\u2103"));
		assertTrue(texts.contains(ProductRef.resultDate));
		assertTrue(texts.contains("06:30"));

		BbtResult page = new BbtResult(a);
		// SEX on gives 0x08 | 0x10 = 0x18. MENSES off then clears 0x08, leaving 0x10 = 16, which
		// must also be written back as the fourth field of the stored line.
		tap(a, page.Btn1Rccts()); // SEX on
		assertEquals(0x18, ProductRef.INFO);
		tap(a, page.Btn2Rccts()); // MENSES off
		assertEquals(0x10, ProductRef.INFO);
		assertTrue(Screens.stored("kd_result_data_db_BASAL0").get(0).startsWith("3652 9773 0 16 "));
	}

	@Test
	public void roomResultShowsMaxAvgMinAndItsTrendIsATimeChartOfBoth() {
		// 265 and 198 give a maximum of 26.5 and a minimum of 19.8. The 23.1 is their average cut
		// down: (265 + 198) / 2 = 231.5, which becomes 231, shown as 23.1.
		Screens.store("kd_result_data_db_ROOM", 265, 198, 0, 0, "2026-03-02 12:00");
		EvvaVikActivity a = Screens.open(R.drawable.main_kd);
		for (int mode : new int[] { R.drawable.function_132, R.drawable.function_2112, R.drawable.function_2160 })
			Screens.press(a, mode);
		Screens.row(a, 0);
		List<String> texts = Screens.drawnTexts(a);
		assertTrue(texts.toString(), texts.contains(" 26.5") && texts.contains(" 23.1") && texts.contains(" 19.8"));
		Phone.back(a);
		Screens.settle();
		Screens.press(a, R.drawable.view_data);
		// The ROOM trend is expected to hold two series, one of maxima and one of minima.
		assertEquals(java.util.Arrays.asList(java.util.Arrays.asList(26.5), java.util.Arrays.asList(19.8)), Screens.chart(a));
	}
}
