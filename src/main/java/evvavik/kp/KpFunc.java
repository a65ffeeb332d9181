/*
 * Keeps a link and measurement state machine in ProductRef's static fields, driven by service
 * messages. A true Boolean in msg.obj lets the handset and idle handlers move to CHECK_LINK when
 * no product is linked, and false resets the state to IDEL. busIdelFunction sends the command that
 * matches cmd_status, and DCodeFunc sets curPID to KP on a zero DATA_0 reply during CHECK_LINK.
 */
package evvavik.kp;

import android.app.Activity;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import evvavik.CMD_STATUS;
import evvavik.COMMAND;
import evvavik.DTYPE;
import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.STATUS;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;

public class KpFunc {
	/**
	 * Counts consecutive true idle messages; it is reset to zero whenever busIdelFunction takes
	 * its else branch.
	 */
	public static int isIdeleBusCount = 0;

	public static void HandsetFunction(Activity context, Messenger mServiceMessenger, Message msg) {

		if ((boolean) msg.obj && !ProductRef.isNFC) {
			if (ProductRef.curPID == PID.NULL) {
				ProductRef.cmd_status = CMD_STATUS.CHECK_LINK;
			}
		} else {
			ProductRef.cmd_status = CMD_STATUS.IDEL;
			if (!ProductRef.isNFC) {
				ProductRef.curPID = PID.NULL;
			}
		}

	}

	public static void DCodeFunc(EvvaVikActivity context, Messenger mServiceMessenger, Message msg) throws RemoteException {

		// arg1 is read as a DTYPE ordinal, so an out-of-range value throws
		// ArrayIndexOutOfBoundsException.
		DTYPE dType = DTYPE.values()[msg.arg1];
		switch (dType) {
		case DATA_0:
			switch (ProductRef.cmd_status) {

			case CHECK_LINK:

				if (msg.arg2 == 0) {
					ProductRef.cmd_status = CMD_STATUS.IDEL;
					ProductRef.curPID = PID.KP;

				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

	}

	public static void busIdelFunction(Activity context, Messenger mServiceMessenger, Message msg) throws RemoteException {

		if ((boolean) msg.obj && !ProductRef.isNFC && ProductRef.restTime <= 0) {
			// The count is raised after this test, so with a count above 1 the link check starts
			// only on the third consecutive true idle message.
			if (ProductRef.curPID == PID.NULL && isIdeleBusCount > 1) {
				ProductRef.cmd_status = CMD_STATUS.CHECK_LINK;
			}

			switch (ProductRef.cmd_status) {
			case CHECK_LINK:
				mServiceMessenger.send(Message.obtain(null, STATUS.SEND_COMMAND.ordinal(), COMMAND.LINK.ordinal(),
						2));
				break;

			case START_BPM:
			    if(ProductRef.userId == 8&&ProductRef.userName.equals("wecareallyoucare"))
                {
                    mServiceMessenger.send(Message.obtain(null, STATUS.SEND_COMMAND.ordinal(), COMMAND.VALIDATION.ordinal(),
                            4));
                } else
                {
                    mServiceMessenger.send(Message.obtain(null, STATUS.SEND_COMMAND.ordinal(), COMMAND.START.ordinal(),
                            4));
                }
				// Leaving START_BPM makes the start command go out once, because RECEVICE_DATA
				// sends nothing on later idle messages.
				ProductRef.cmd_status = CMD_STATUS.RECEVICE_DATA;
				WaveMoveTask.waveLoop = true;

				ProductRef.screen_type = SCREEN_TYPE.MEASURE.ordinal();
				ProductRef.noDataTime = 0;

				break;

			case STOP_BPM:
				mServiceMessenger.send(Message.obtain(null, STATUS.SEND_COMMAND.ordinal(), COMMAND.STOP.ordinal(),
						2));
				break;
			default:
				break;
			}

			isIdeleBusCount += 1;
		} else {
			if (ProductRef.restTime > 0) {
				if (!ProductRef.isNFC) {
					ProductRef.curPID = PID.NULL;
				}
			}

			ProductRef.cmd_status = CMD_STATUS.IDEL;
			isIdeleBusCount = 0;
		}
	}

}
