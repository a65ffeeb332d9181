/*
 * Checks the language list with German already downloaded and chosen. It covers the names, which
 * radio buttons are enabled and checked, the choice stored under language0, the English clip
 * played on choosing English, and the voice button on row 6 turning the prompts off and on.
 */
package evvavik.com.mainpage;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import android.view.View;
import android.widget.TextView;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;

public class LanguageListTest extends LanguageSteps {
	@Test
	public void theListOffersTheLanguagesAndTheChoiceIsStoredAndAnnounced() throws Exception {
		// German was downloaded and chosen before.
		SharedPrefsUtil.putValue(app, "other_language_name2", "German");
		SharedPrefsUtil.putValue(app, "language0", 2);
		start(0);
		languages();
		String[] names = { "English", "Chinese", "German", "French", "Spanish", "Others" };
		for (int p = 0; p < 6; p++) {
			assertEquals(names[p], ((TextView) row(p).findViewById(R.id.textViewLanguage)).getText().toString());
			// Only English and the downloaded German can be chosen; the other rows are shown
			// disabled.
			assertEquals(p == 0 || p == 2, radio(p).isEnabled());
			assertEquals(p == 2, radio(p).isChecked());
		}
		assertEquals(View.VISIBLE, row(6).findViewById(R.id.imageButtonVoice).getVisibility());

		hears(Arrays.asList(raw(R.raw.english)), () -> press(radio(0)));
		assertEquals(0, SharedPrefsUtil.getValue(app, "language0", -1));

		press(row(6).findViewById(R.id.imageButtonVoice));
		assertFalse(SharedPrefsUtil.getValue(app, "voice_status0", true));
		// With voice off, choosing German plays nothing but is still stored.
		hears(Arrays.asList(), () -> press(radio(2)));
		assertEquals(2, SharedPrefsUtil.getValue(app, "language0", -1));
		press(row(6).findViewById(R.id.imageButtonVoice));
		assertTrue(SharedPrefsUtil.getValue(app, "voice_status0", false));
	}
}
