/*
 * Downloads German from a local LanguageServer and checks the stored files, preferences and spoken
 * clips. The server offers no index rows, only the German folder holding a full pack. It is closed
 * once the language screen is back, so every later check runs on what the download left on disk.
 */
package evvavik.com.mainpage;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import evvavik.SCREEN_TYPE;
import evvavik.com.frame.MyDialog;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import host.LanguageServer;

public class LanguageDownloadTest extends LanguageSteps {
	@Test
	public void aListedLanguageDownloadsAndItsPromptAndResultsPlayFromItsFiles() throws Exception {
		SharedPrefsUtil.putValue(app, "kgunit", false); // glucose in mmol/L
		// A glucose reading of 1000 in the KG file is later spoken in mmol/L as 000, 005, point,
		// 005.
		stored("kg_result_data_db_", 1000, 55);
		Map<String, List<String>> folders = new HashMap<String, List<String>>();
		folders.put("/app/lang/de", pack());
		try (LanguageServer server = new LanguageServer(INDEX, new String[0][], folders)) {
			start(5); // KG
			languages();
			press(row(2));
			press(MyDialog.btnOK);
			waitFor(SCREEN_TYPE.LANGUAGE);
		}
		assertEquals("100 %", MyDialog.percentText.getText().toString());
		// Folder 2, German's list position, must hold one file for each pack clip.
		assertEquals(pack().size(), new File(ProductRef.rawFileDir + "/2").list().length);
		assertEquals(2, SharedPrefsUtil.getValue(app, "language0", -1));
		assertEquals("German", SharedPrefsUtil.getValue(app, "other_language_name2", ""));
		assertEquals(2, SharedPrefsUtil.getValue(app, "download_language2", -1));
		assertTrue(radio(2).isChecked());

		hears(Arrays.asList(raw(R.raw.english)), () -> press(radio(0)));
		// With German chosen, the prompt plays from German's own folder as clip 999.
		hears(clips("2", "999"), () -> press(radio(2)));
		press(a.findViewById(R.drawable.view_history));
		hears(clips("2", "glucose_was", "000", "005", "point", "005", "mili_mole"), () -> press(row(0)));
	}
}
