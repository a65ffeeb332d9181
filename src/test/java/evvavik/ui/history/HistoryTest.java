/*
 * Robolectric tests that store readings, open a device's screen in EvvaVikActivity, and then check
 * the history rows and the result page that a row tap opens. Each step goes through the shared
 * Screens helpers. The asserts read both the list views and the static fields of ProductRef, so
 * every check depends on the state left by the calls before it. The KE test also checks that a
 * unit changed on the settings page carries back into the history header and rows after a back
 * press and Screens.settle().
 */
package evvavik.ui.history;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.com.mainpage.Screens;
import evvavik.ou7401an.R;
import evvavik.ui.transfer.KeTransfer;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class HistoryTest {

	/**
	 * Gives the resource id that the row's drawable was created from, using Robolectric's drawable
	 * shadow. The cast means the id must name an ImageView in that row.
	 */
	private static int icon(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
	 */
	private static boolean shows(View row, int id) {
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void kpRowsNewestFirstWithWhoLevelIpdAndSentIconsAndATapSpeaksTheResult() {
		// The two KP readings are stored oldest first, but the asserts expect the later one at
		// position 0, so the list must order rows newest first.
		Screens.store("result_data_db_", 118, 76, 64, 0, "2026-03-01 08:00");
		// Flags 1 | 4 = 5 are expected to give the IPD icon and the SMS mark without the e-mail
		// mark. The older row, with flags 0, gets the empty IPD icon instead.
		Screens.store("result_data_db_", 150, 95, 80, 1 | 4, "2026-03-02 21:30");
		EvvaVikActivity a = Screens.open(R.drawable.main_kp);
		Screens.press(a, R.drawable.view_history);

		assertEquals(2, a.getListView().getCount());
		View newest = Screens.shown(a, 0), oldest = Screens.shown(a, 1);
		assertEquals("150", Screens.text(a, 0, R.id.textViewSys));
		assertEquals("95", Screens.text(a, 0, R.id.textViewDia));
		// The reading 150/95 is expected to map to the level-4 WHO icon.
		assertEquals(R.drawable.view_list_leavel_4, icon(newest, R.id.imageViewWho));
		assertEquals(R.drawable.view_list_ipd, icon(newest, R.id.imageViewIPD));
		assertEquals(R.drawable.view_list_ipd_empty, icon(oldest, R.id.imageViewIPD));
		assertTrue(shows(newest, R.id.imageViewSMS));
		assertFalse(shows(newest, R.id.imageViewEMAIL));

		// Tapping row 0 must switch to HISTORY_TO_RESULT and copy that row into ProductRef, so
		// Systolic and IPD hold the tapped reading. The result page must then draw the value and
		// start speaking.
		Screens.row(a, 0);
		assertEquals(SCREEN_TYPE.HISTORY_TO_RESULT.ordinal(), ProductRef.screen_type);
		assertEquals(150, ProductRef.Systolic);
		assertTrue(ProductRef.IPD);
		assertTrue(Screens.drawnTexts(a).contains("150"));
		assertTrue(a.isSpeaking);
	}

	@Test
	public void keRowsFollowTheUnitSetOnTheSettingsPage() {
		// The KE value 370 shows as 37.0, i.e. tenths of a degree C. The second number, 986, is
		// expected to appear as 98.6 once the unit is Fahrenheit.
		Screens.store("ke_result_data_db_OBJECT", 370, 986, 0, 2, "2026-03-02 21:30");
		EvvaVikActivity a = Screens.open(R.drawable.main_ki_8160);
		// The row text is trimmed and given back one leading space, so the check holds whatever
		// padding the row's format adds.
		assertEquals(" 37.0", " " + Screens.text(a, 0, R.id.textViewSys).trim());

		Screens.press(a, R.drawable.view_data_set);
		// Tapping the UNIT row switches the unit. The back press and settle must return to
		// HISTORY, whose header and rows then use Fahrenheit.
		Screens.row(a, KeTransfer.INIT_ITEM.UNIT.ordinal());
		Phone.back(a);
		Screens.settle();

		assertEquals(SCREEN_TYPE.HISTORY.ordinal(), ProductRef.screen_type);
		assertEquals("( \u2109 )", ((TextView) a.findViewById(R.id.textViewUnit)).getText().toString());
		assertEquals("98.6", Screens.text(a, 0, R.id.textViewSys).trim());
		// Flags 2 are expected to show the e-mail mark on this row.
		assertTrue(shows(Screens.shown(a, 0), R.id.imageViewEmail));
		Screens.row(a, 0);
		assertEquals(SCREEN_TYPE.HISTORY_TO_RESULT.ordinal(), ProductRef.screen_type);
		// Diastolic carries the second stored number, the Fahrenheit tenths, unchanged.
		assertEquals(986, ProductRef.Diastolic);
		assertTrue(Screens.drawnTexts(a).containsAll(java.util.Arrays.asList("98.6", "\u2109")));
	}

	@Test
	public void kdKiAndKgRowsOpenTheirResults() {
		// Each device reads only its own file. Tapping row 0 must show the value with one decimal
		// (372 gives 37.2), with the date and the time as separate texts.
		Screens.store("kd_result_data_db_ORAL", 372, 990, 0, 0, "2026-03-02 21:30");
		Screens.store("ki_result_data_db_FOREHEAD", 365, 977, 0, 0, "2026-03-01 08:00");
		// 1260 is expected to appear as 126 mg/dL, so KG values are stored in tenths of mg/dL.
		Screens.store("kg_result_data_db_", 1260, 70, 1, 0, "2026-03-02 21:30");
		// Unlike KI and KG below, KD is tapped at row 0 without pressing view_history first, so
		// its screen must open on the list.
		EvvaVikActivity a = Screens.open(R.drawable.main_kd);
		Screens.row(a, 0);
		assertTrue(Screens.drawnTexts(a).containsAll(java.util.Arrays.asList("37.2", "2026-03-02", "21:30")));

		a = Screens.open(R.drawable.main_ki);
		Screens.press(a, R.drawable.view_history);
		Screens.row(a, 0);
		assertTrue(Screens.drawnTexts(a).containsAll(java.util.Arrays.asList("36.5", "2026-03-01")));

		a = Screens.open(R.drawable.main_kg);
		Screens.press(a, R.drawable.view_history);
		Screens.row(a, 0);
		assertEquals(SCREEN_TYPE.HISTORY_TO_RESULT.ordinal(), ProductRef.screen_type);
		assertTrue(Screens.drawnTexts(a).containsAll(java.util.Arrays.asList("126", "mg/dL")));
	}
}
