/*
 * Lists two other languages from a served index, downloads the first and checks that it takes the
 * Others slot. Each index row gives a folder path, a name, a number and a country. The server
 * holds the full pack for Italiano and only three clips for Turkce, which the test lists but never
 * downloads.
 */
package evvavik.com.mainpage;

import static org.junit.Assert.*;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import android.widget.ImageView;
import android.widget.TextView;
import evvavik.SCREEN_TYPE;
import evvavik.com.frame.MyDialog;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import host.LanguageServer;

public class OtherLanguageTest extends LanguageSteps {
	@Test
	public void theOtherLanguagesAreListedFromTheIndexAndTheChosenOneDownloads() throws Exception {
		Map<String, List<String>> folders = new HashMap<String, List<String>>();
		folders.put("/app/lang/it", pack());
		folders.put("/app/lang/tr", pack().subList(0, 3));
		String[][] index = { { "lang/it", "Italiano", "7", "Italy" }, { "lang/tr", "Turkce", "12", "Turkey" } };
		try (LanguageServer server = new LanguageServer(INDEX, index, folders)) {
			start(0);
			languages();
			press(row(5));
			waitFor(SCREEN_TYPE.OTHER_LANG);
			for (int p = 0; p < 2; p++) {
				assertEquals(index[p][1], ((TextView) row(p).findViewById(R.id.textViewLanguage)).getText().toString());
				assertEquals(index[p][3], ((TextView) row(p).findViewById(R.id.textViewCountry)).getText().toString());
				assertNotNull(((ImageView) row(p).findViewById(R.id.imageView1)).getDrawable());
			}
			// Choose Italiano, then confirm with OK on the screen and again in the dialog.
			press(radio(0));
			press(a.findViewById(R.drawable.ok));
			press(MyDialog.btnOK);
			waitFor(SCREEN_TYPE.LANGUAGE);
		}
		// The download goes to folder 5, the Others position, and download_language5 keeps the
		// index row's third value, 7.
		assertEquals(pack().size(), new File(ProductRef.rawFileDir + "/5").list().length);
		assertEquals(5, SharedPrefsUtil.getValue(app, "language0", -1));
		assertEquals(7, SharedPrefsUtil.getValue(app, "download_language5", -1));
		// Row 5 now shows the downloaded language's name in place of Others.
		assertEquals("Italiano", ((TextView) row(5).findViewById(R.id.textViewLanguage)).getText().toString());
		assertTrue(radio(5).isChecked());
	}
}
