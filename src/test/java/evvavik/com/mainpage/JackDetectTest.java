/*
 * Checks how a device on the headset jack is recognised. The first test plugs a simulated KP
 * reporting 4 users and waits for the wheel to bring KP to the front, expecting a user-data
 * request to the device and max_user saved as 4. The second sends a detect message and then info
 * frames straight to the activity's messenger: a checksum the test expects to be rejected leaves
 * curPID at NULL, and a matching one selects KG and saves its code.
 */
package evvavik.com.mainpage;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import evvavik.DTYPE;
import evvavik.MSG;
import evvavik.PID;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.ou7401an.SurfaceDrawActivity;
import host.JackDevice;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class JackDetectTest {

	@Test
	public void aKpPluggedInOnTheWheelIsAskedForItsInfoAndTurnedToTheFront() {
		EvvaVikActivity a = JackSteps.started();
		JackDevice d = JackDevice.plug(PID.KP);
		d.users = 4;
		// until returns false once the 30000 ms pass, so a wheel that never settles on KP fails
		// here.
		assertTrue(JackSteps.until(() -> ProductRef.select_type == PID.KP.ordinal() && !ProductRef.isProductRot, 30000));
		assertEquals(PID.KP, ProductRef.curPID);
		assertNotNull(d.heard.get("UserDataCmd"));
		assertEquals(4, SharedPrefsUtil.getValue(a, "max_user", 0));
	}

	/** Frames as the service decodes them: DATA_1 code - 800, DATA_2 records, DATA_3 product, ERROR, checksum. */
	private static void info(int checksum) throws RemoteException {
		Messenger app = SurfaceDrawActivity.mActivityMessenger;
		int[][] frames = { { DTYPE.DATA_1.ordinal(), 53 }, { DTYPE.DATA_2.ordinal(), 0 },
				{ DTYPE.DATA_3.ordinal(), PID.KG.ordinal() }, { DTYPE.ERROR.ordinal(), 0 },
				{ DTYPE.CHECKSUM.ordinal(), checksum } };
		for (int[] f : frames)
			app.send(Message.obtain(null, MSG.ECODER.ordinal(), f[0], f[1]));
		Phone.run(1000);
	}

	@Test
	public void onTheWheelADeviceCountsOnlyWhenItsInfoChecksumMatches() throws RemoteException {
		EvvaVikActivity a = JackSteps.started();
		SurfaceDrawActivity.mActivityMessenger.send(Message.obtain(null, MSG.DETECT.ordinal(), true));
		info(200);
		assertEquals(PID.NULL, ProductRef.curPID);
		// The checksum makes the frame values sum to 0 mod 256: 53 + k + (256 − 53 − k) = 256,
		// with records and error both 0.
		info((256 - 53 - PID.KG.ordinal()) & 0xff);
		assertEquals(PID.KG, ProductRef.curPID);
		// 853 = 800 + 53, the DATA_1 value plus 800.
		assertEquals(853, SharedPrefsUtil.getValue(a, "kg_code", 0));
	}
}
