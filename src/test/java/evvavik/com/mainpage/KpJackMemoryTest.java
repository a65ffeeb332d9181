/*
 * Drives a memory transfer from a plugged-in KP through the history screen, checks what lands in
 * the current user's result file, then runs a second transfer and cancels it. JackDevice.plug
 * gives a device whose memory the test fills for user 1. Its heard map holds an int array for each
 * command name the app sent, and the test reads that to see what the app asked for.
 */
package evvavik.com.mainpage;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import evvavik.CMD_STATUS;
import evvavik.PID;
import evvavik.com.frame.MyDialog;
import evvavik.kp.KpRef;
import evvavik.ou7401an.R;
import evvavik.pub.POP;
import host.JackDevice;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class KpJackMemoryTest {

	@Test
	public void theCurrentUsersRecordsAreReadOneByOneCheckedAndSavedThenSkipStops() {
		EvvaVikActivity a = JackSteps.started();
		JackDevice d = JackDevice.plug(PID.KP);
		d.users = 2;
		d.user = 1;
		// Three records for user 1. The first one's 3, 9, 8, 30 later show as "-03-09 08:30", and
		// the second carries 13 in that same month position.
		d.memory.put(1, Arrays.asList(new int[] { 128, 82, 71, 36, 3, 9, 8, 30 },
				new int[] { 135, 85, 75, 15, 13, 10, 9, 0 }, new int[] { 141, 90, 80, 15, 3, 11, 20, 5 }));
		JackSteps.openFront(a, PID.KP);
		JackSteps.press(a, R.drawable.view_history);
		JackSteps.press(a, R.drawable.function_tran);
		MyDialog.btnOK.performClick();
		// The transfer counts as done when KpRef.bmpDataTatalData reaches 0 and the command state
		// is back to IDEL; 60 s leaves room for the repeated reads.
		assertTrue(JackSteps.until(() -> KpRef.bmpDataTatalData == 0 && ProductRef.cmd_status == CMD_STATUS.IDEL, 60000));
		// the record dated month 13 is asked for three times, then left out
		assertEquals("128 141", JackSteps.rows(a, "result_data_db_0", "systonic"));
		assertEquals("0 1", JackSteps.rows(a, "result_data_db_0", "ipd"));
		assertTrue(JackSteps.rows(a, "result_data_db_0", "mydatetime").contains("-03-09 08:30"));
		// Entry 2 of the MemReadCmd array is expected to be 2 after this transfer and 0 after the
		// next one.
		assertEquals(2, d.heard.get("MemReadCmd")[2]);
		// Progress counts all three records, the left-out one included.
		assertEquals("3/3", MyDialog.percentText.getText().toString());

		JackSteps.press(a, R.drawable.function_tran);
		MyDialog.btnOK.performClick();
		// A second transfer on the same device ends with the MEM_READ error once MemReadCmd's
		// entry 2 is 0.
		assertTrue(JackSteps.until(() -> d.heard.get("MemReadCmd")[2] == 0, 30000));
		assertEquals(POP.MEM_READ.ordinal(), ProductRef.errCode);
		// Dropping the earlier GetIdCmd entry means the check after Cancel sees only the GetIdCmd
		// that Cancel itself brings.
		d.heard.remove("GetIdCmd");
		MyDialog.btnCancel.performClick();
		assertTrue(JackSteps.until(() -> d.heard.containsKey("StopCmd"), 20000));
		assertEquals(1, d.heard.get("GetIdCmd")[2]);
		assertEquals(CMD_STATUS.IDEL, ProductRef.cmd_status);
	}
}
