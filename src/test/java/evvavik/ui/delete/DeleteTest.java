/*
 * Robolectric tests of the delete screen: KP rows are deleted by selection and then with
 * select-all through a confirm dialog and progress, and a KG result opened from history is deleted
 * from its result page. Each test stores rows first, so the app opens on them, then checks what is
 * left in the database and in the list.
 */
package evvavik.ui.delete;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.widget.CheckBox;
import android.widget.ImageView;
import evvavik.SCREEN_TYPE;
import evvavik.com.frame.MyDialog;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.com.mainpage.Screens;
import evvavik.ou7401an.R;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class DeleteTest {

	/**
	 * After the delete confirmation the progress dialog runs, and the phone is run for a second
	 * before the screens settle.
	 */
	private static void confirm() {
		Screens.ok(); // "delete?" OK, then the progress runs
		Phone.run(1000);
		Screens.settle();
	}

	@Test
	public void kpSelectedRowsAndThenAllRowsGoWithProgress() {
		// The store arguments are table prefix, systolic, diastolic, pulse, flags and date. 1 | 2
		// marks IPD and e-mailed, as the icon check below shows.
		Screens.store("result_data_db_", 118, 76, 64, 0, "2026-03-01 08:00");
		Screens.store("result_data_db_", 150, 95, 80, 1 | 2, "2026-03-02 08:00");
		Screens.store("result_data_db_", 128, 82, 70, 0, "2026-03-03 08:00");
		EvvaVikActivity a = Screens.open(R.drawable.main_kp);
		Screens.press(a, R.drawable.view_history);
		Screens.press(a, R.drawable.function_delete);
		assertEquals(SCREEN_TYPE.DELETE.ordinal(), ProductRef.screen_type);
		ImageView ipd = (ImageView) Screens.shown(a, 1).findViewById(R.id.imageViewIPD);
		// Row 1 is the 150/95 reading, so its icon is the IPD-and-e-mailed one.
		assertEquals(R.drawable.view_list_ipd, shadowOf(ipd.getDrawable()).getCreatedFromResId()); // IPD, also e-mailed

		Screens.row(a, 0);
		Screens.row(a, 2);
		Screens.press(a, R.drawable.ok);
		confirm();
		assertEquals("100 %", MyDialog.percentText.getText().toString());
		assertEquals(SCREEN_TYPE.HISTORY.ordinal(), ProductRef.screen_type);
		// Rows 0 and 2 are gone, and the 150 reading moves to row 0.
		assertEquals(1, Screens.stored("result_data_db_0").size());
		assertEquals("150", Screens.text(a, 0, R.id.textViewSys));

		Screens.press(a, R.drawable.function_delete);
		((CheckBox) a.findViewById(R.id.checkBoxAll)).performClick();
		Screens.press(a, R.drawable.ok);
		confirm();
		assertEquals(0, Screens.stored("result_data_db_0").size());
		assertEquals(0, a.getListView().getCount());
	}

	/**
	 * KG rows store glucose ×10, mmol/L ×10 and the AC/PC flag.
	 */
	@Test
	public void theKgResultShownIsDeletedFromItsResultPage() {
		Screens.store("kg_result_data_db_", 1000, 56, 0, 0, "2026-03-01 07:00");
		Screens.store("kg_result_data_db_", 1500, 83, 1, 0, "2026-03-02 13:00");
		EvvaVikActivity a = Screens.open(R.drawable.main_kg);
		Screens.press(a, R.drawable.view_history);
		// Row 0 is the 2026-03-02 reading, the one this delete removes.
		Screens.row(a, 0);
		assertEquals(SCREEN_TYPE.HISTORY_TO_RESULT.ordinal(), ProductRef.screen_type);
		Screens.press(a, R.drawable.function_delete);
		// One OK deletes it, with no progress step, and returns to history.
		Screens.ok();
		assertEquals(SCREEN_TYPE.HISTORY.ordinal(), ProductRef.screen_type);
		assertEquals("1000 56 0 0 2026-03-01 07:00", Screens.stored("kg_result_data_db_0").get(0));
		assertEquals(1, a.getListView().getCount());
	}
}
