/*
 * Checks the no-network message on the language screen, both for an index read already under way
 * and for a download started while offline.
 */
package evvavik.com.mainpage;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import evvavik.SCREEN_TYPE;
import evvavik.com.frame.MyDialog;
import evvavik.ou7401an.R;
import host.Phone;

public class LanguageOfflineTest extends LanguageSteps {
	@Test
	public void withoutANetworkTheDownloadsShowTheInternetError() throws Exception {
		start(0);
		languages();
		// "Others" while online, and the network drops before the index page is read.
		PausedExecutorService later = new PausedExecutorService();
		// Holding AsyncTask work in a paused executor lets the network drop after the tap on
		// Others but before the index page is read.
		ShadowPausedAsyncTask.overrideExecutor(later);
		press(row(5));
		offline();
		later.runAll();
		Phone.run(300);
		assertEquals(SCREEN_TYPE.LANGUAGE.ordinal(), ProductRef.screen_type);
		assertEquals(app.getString(R.string.CHECK_NET), MyDialog.msgTxt.getText().toString());
		press(MyDialog.btnCancel);
		assertNull(MyDialog.dialog);

		// Offline, a tap on German shows the same message at once, with no server set up.
		press(row(2));
		assertTrue(MyDialog.dialog.isShowing());
		assertEquals(app.getString(R.string.CHECK_NET), MyDialog.msgTxt.getText().toString());
	}
}
