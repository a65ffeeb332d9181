package evvavik.pub;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import evvavik.HTTP_CMD;
import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import host.Phone;
import host.RegServer;

/**
 * Registration against the server stand-in. Nothing in the app sends REG_CONFIRM yet, so the
 * test sends it as that entry would, from the product wheel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class RegistrationTest {
	private static final String ANN = "<registration><customer><email>ann@example.org</email></customer></registration>";
	private RegServer server;
	private EvvaVikActivity a;

	@Before
	public void start() throws Exception {
		server = new RegServer("rev-7\nWe keep your data.", "OU-7401A", "OU-7401B");
	}

	@After
	public void stop() {
		if (server != null)
			server.stop();
	}

	/** Runs the phone until done holds, for up to 20 s. */
	private static void until(BooleanSupplier done) {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++)
			Phone.run(50);
	}

	private void confirm() {
		RegHttpTask t = new RegHttpTask(a, HTTP_CMD.REG_CONFIRM);
		t.execute(ANN);
		until(() -> t.getStatus() == AsyncTask.Status.FINISHED);
	}

	private void tap(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		Phone.tap(a, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
	}

	private void tap(int id) {
		until(() -> a.findViewById(id) != null && a.findViewById(id).isClickable());
		tap(a.findViewById(id));
	}

	/** Taps a row of the registration list, then types into and confirms the dialog it opens. */
	private void row(int position, String... typed) {
		Dialog before = ShadowDialog.getLatestDialog();
		until(() -> a.getListView().getChildCount() > position);
		tap(a.getListView().getChildAt(position));
		until(() -> ShadowDialog.getLatestDialog() != before);
		Dialog d = ShadowDialog.getLatestDialog();
		int[] fields = { R.id.editTextName, R.id.editTextEmail };
		for (int i = 0; i < typed.length; i++)
			if (typed[i] != null)
				((EditText) d.findViewById(fields[i])).setText(typed[i]);
		d.findViewById(R.id.buttonYes).performClick();
	}

	/** The message of the next dialog that opens. */
	private static String message(Dialog before) {
		until(() -> ShadowDialog.getLatestDialog() != before);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewMsg)).getText().toString();
	}

	/**
	 * Fields left from an earlier try are cleared when the server does not know the address; the
	 * form then reaches the server, which never confirms it, so the app stays the Lite version.
	 */
	@Test
	public void aRegistrationReachesTheServerButIsNeverConfirmed() {
		SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("Setting", 0);
		p.edit().putString("first-name", "Old").putString("purchase-date", "2020-1-1").commit();
		a = Phone.start(EvvaVikActivity.class).get();
		confirm();
		assertEquals(SCREEN_TYPE.REG_PAGE.ordinal(), ProductRef.screen_type);
		row(0, "ann@example.org", "1980");
		until(() -> ProductRef.getRegAcount); // the server's answer to the query
		assertNull(p.getString("first-name", null));
		assertNull(p.getString("purchase-date", null));
		row(2, "Ann", "Lee");
		row(5);
		row(6); // the server's model list
		row(7, null, "SN123");
		row(8);
		tap(R.drawable.ok); // downloads the privacy text
		until(() -> a.findViewById(R.id.checkBox1) != null);
		assertEquals(SCREEN_TYPE.PRIVACY_PAGE.ordinal(), ProductRef.screen_type);
		tap(R.id.checkBox1);
		Dialog before = ShadowDialog.getLatestDialog();
		tap(R.drawable.ok);
		assertEquals(a.getString(R.string.EMAIL_COMFIRM), message(before));
		assertTrue(server.registered().contains("ann@example.org"));

		before = ShadowDialog.getLatestDialog();
		confirm();
		assertEquals(a.getString(R.string.RESEND_EMAIL), message(before));
		before = ShadowDialog.getLatestDialog();
		before.findViewById(R.id.buttonYes).performClick();
		assertEquals(a.getString(R.string.EMAIL_COMFIRM), message(before));
		assertTrue(ProductRef.isLiteVersion);
		assertTrue(p.getBoolean("Basic", true));
	}
}
