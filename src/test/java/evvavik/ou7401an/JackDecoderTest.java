/*
 * Runs MyService's jack decoding on tones from a simulated KP device and collects the ECODER
 * messages it sends back to a registered activity messenger. Good frames arrive as kind:value
 * pairs, and frames with a bad digit or end mark are dropped.
 */
package evvavik.ou7401an;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import evvavik.MSG;
import evvavik.PID;
import evvavik.STATUS;
import host.JackDevice;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class JackDecoderTest {

	@Test
	public void theRecordingLoopDecodesToneFramesAndDropsBrokenOnes() throws RemoteException {
		List<String> frames = new ArrayList<String>();
		HandlerThread activity = new HandlerThread("activity");
		activity.start();
		// The activity is registered through the bound messenger, and its replyTo handler on a
		// separate thread records arg1:arg2 of each ECODER message.
		Message register = Message.obtain(null, STATUS.REGISTER_ACTIVITY.ordinal(), 0);
		register.replyTo = new Messenger(new Handler(activity.getLooper()) {
			public void handleMessage(Message m) {
				if (m.what == MSG.ECODER.ordinal())
					frames.add(m.arg1 + ":" + m.arg2);
			}
		});
		MyService s = Robolectric.buildService(MyService.class).create().get();
		new Messenger(s.onBind(new Intent())).send(register);
		JackDevice d = JackDevice.plug(PID.KP);
		d.sound(5, 7, 7, 8, 6, 6); // DATA_1 120
		d.sound(5, 8, 16, 6, 6, 6); // a digit of 10: dropped
		d.sound(5, 9, 6, 6, 13, 7); // END not 0: dropped
		d.sound(5, 10, 6, 7, 8, 6); // MONTH 12
		d.sound(5, 6, 7, 14, 6, 6); // DATA_0 180
		d.sound(5, 6, 7, 10, 6, 6); // DATA_0 140, 40 below the peak: a heartbeat first
		// Runs the phone 100 ms at a time, up to 10 s, until five frames are in.
		for (int i = 0; i < 100 && frames.size() < 5; i++)
			Phone.run(100);
		// 11:1 is a heartbeat frame sent ahead of DATA_0 140, which is 40 below the 180 peak.
		assertEquals("[1:120, 4:12, 0:180, 11:1, 0:140]", frames.toString());
	}
}
