/*
 * Presents Kd1470 thermometers and other IsoDep devices to a freshly started app. It checks the
 * saved KD row, the result screen, the UID and what is spoken. A device giving a five-byte reply
 * must produce no reading.
 */
package evvavik.com.nfc;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.widget.EditText;
import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.com.frame.MyDialog;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.pub.Dialog;
import evvavik.pub.POP;
import host.IsoDepDevice;
import host.Kd1470;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class Kd1470Test {

	private static EvvaVikActivity start() {
		EvvaVikActivity a = Phone.start(EvvaVikActivity.class).get();
		Phone.run(1000);
		User.listen();
		return a;
	}

	/**
	 * Asserts that the table holds exactly one row and returns that row's first space-separated
	 * field.
	 */
	private static String saved(EvvaVikActivity a) {
		List<String> rows = User.rows(a, "kd_result_data_db_ORAL0");
		assertEquals(1, rows.size());
		return rows.get(0).split(" ")[0];
	}

	@Test
	public void theTemperatureIsSavedShownSpokenAndTheUidOfTheDialogWritten() {
		EvvaVikActivity a = start();
		// No screen opens the UID dialog; it is opened as the app's dialogs are.
		Dialog.info(a, POP.UID_INPUT.ordinal());
		((EditText) MyDialog.dialog.findViewById(R.id.editText04)).setText("1");
		((EditText) MyDialog.dialog.findViewById(R.id.editText05)).setText("2");
		MyDialog.btnOK.performClick();
		// UID 0x0102 is 258, as ProductRef.kd_uid shows it. 365 with true is 36.5 °C, as the row
		// and the speech below show.
		Kd1470 thermometer = new Kd1470(0x0102, 365, true);
		assertTrue(thermometer.present());
		User.readEnds();
		// The digits 1 and 2 typed into the dialog come back as user id 12.
		assertEquals(12, thermometer.userId());
		assertEquals(SCREEN_TYPE.RESULT.ordinal(), ProductRef.screen_type);
		assertEquals(PID.KD.ordinal(), ProductRef.select_type);
		assertEquals("UID:  258", ProductRef.kd_uid);
		assertEquals("365/977/null/0", saved(a));
		assertTrue(User.waitFor(() -> !User.spoken.isEmpty()));
		assertArrayEquals(new int[] { 0, 36, 5 }, User.spoken.get(0));
	}

	@Test
	public void aFahrenheitTagIsSavedInBothScales() {
		EvvaVikActivity a = start();
		// 98.6 °F is 37.0 °C, so the row holds 370 beside 986.
		new Kd1470(7, 986, false).present();
		User.readEnds();
		assertEquals("370/986/null/0", saved(a));
	}

	@Test
	public void aShortReplyIsNoThermometer() {
		EvvaVikActivity a = start();
		List<Byte> heard = new ArrayList<Byte>();
		IsoDepDevice shortReply = new IsoDepDevice() {
			@Override
			protected byte[] answer(byte[] frame) {
				// Keeps the first byte of each frame the app sends, or 0 for an empty frame.
				heard.add(frame.length == 0 ? 0 : frame[0]);
				return new byte[] { 0x01, 0x02, 0x23, 0x65, (byte) 0x90 };
			}
		};
		shortReply.present();
		// More than ten frames show that the app kept polling, and none of them may start with
		// 0x58.
		assertTrue(User.waitFor(() -> heard.size() > 10));
		shortReply.remove();
		User.readEnds();
		assertFalse(heard.contains((byte) 0x58));
		assertTrue(User.rows(a, "kd_result_data_db_ORAL0").isEmpty());
	}
}
