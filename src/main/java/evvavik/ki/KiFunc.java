/*
 * Handles the KI temperature readings sent by a device service through a Messenger. DCodeFunc
 * receives decoded fields, where arg1 picks a DTYPE and arg2 carries the value. A reading is
 * accepted only while isMeasure is set and ProductRef.cmd_status is not idle, and only once two
 * consecutive readings are equal. saveResult then stores it in a SQLite database chosen by mode
 * and user, and publishes the time and row id through ProductRef. RegFunction, busIdelFunction and
 * the CHECKSUM case pass the current product id between each other through ProductRef.cmd_status.
 * All of this state is static and shared with KiRef and ProductRef, and init_measure resets it
 * before a new measurement.
 */
package evvavik.ki;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;

import evvavik.CMD_STATUS;
import evvavik.COMMAND;
import evvavik.DTYPE;
import evvavik.LANGUAGE;
import evvavik.PID;
import evvavik.STATUS;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.kp.KpRef;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.pub.Dialog;
import evvavik.pub.POP;

public class KiFunc {
    /* Flags*/
    public static boolean isMeasure = false;
    public static boolean lowBetarry = false;
    public static int value_pressure = 0;
    /**
     * Temperatures are kept as integers in tenths of a degree, so 375 means 37.5; this follows
     * from TempC2F adding 320 for 32.0.
     */
    public static int tempRam[] = new int[2]; // 0:obj 1:fore

    /**
     * Holds fields received one at a time. The DAY, HOUR and MIN cases fill slots 5 to 7 and ERROR
     * fills slot 3. The CHECKSUM case sums slots 0 to 3, and GET_CURENT_USER reads a PID ordinal
     * from slot 1.
     */
    private static int data[] = new int[8];
    private static int checkSum = 0;

    public static boolean isPeakHold = false;
    static boolean findTag = false;

    public static int testCont = 5;

    /**
     * Clears the stored readings and the measuring flag. It also sets ProductRef.GET_TEMPER to
     * false, so no result is marked as ready until saveResult sets it to true again.
     */
    public static void init_measure() {
        tempRam[0] = 0;
        tempRam[1] = 0;
        testCont = 5;
        isMeasure = false;
        ProductRef.GET_TEMPER = false;
        KpRef.resultIPD = 0;
    }

    /**
     * Inserts one row into the "resultdata" table. The database name is DATA_DB followed by the
     * current mode name and the stored user id, so each mode and user has its own file. The new
     * row id goes to ProductRef.RESULT_ID.
     */
    private static void saveResult(Activity context) {
        Date date = new Date();
        java.text.SimpleDateFormat myFmt = new java.text.SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS");
        ContentValues result = new ContentValues();
        result.put("mydatetime", myFmt.format(date));
        result.put(KiRef.INFO, 0);
        // SelectMode must be a valid MODE ordinal, 0 or 1, or values() throws.
        switch (KiRef.MODE.values()[KiRef.SelectMode]) {
            case FOREHEAD:
                result.put(KiRef.Temperture, tempRam[1]);
                // The cast truncates, so 366 gives 658.8 + 320 = 978.8 and stores 978.
                result.put(KiRef.Fahrenheit, (int) ((tempRam[1] * 1.8) + 320));
                break;
            case OBJECT:
                result.put(KiRef.Temperture, tempRam[0]);
                result.put(KiRef.Fahrenheit, (int) ((tempRam[0] * 1.8) + 320));
                break;
        }
        java.text.SimpleDateFormat myFmt1 = new java.text.SimpleDateFormat(
                ProductRef.TIME_FORMAT);
        // The display time and date come from the same Date as the stored timestamp, so all three
        // agree.
        ProductRef.resultTime = myFmt1.format(date);
        java.text.SimpleDateFormat myFmt2 = new java.text.SimpleDateFormat(
                ProductRef.DATE_FORMAT);
        ProductRef.resultDate = myFmt2.format(date);

        DBConnection dbCreater = new DBConnection(context, KiRef.DATA_DB
                + KiRef.MODE.values()[KiRef.SelectMode].toString()
                + SharedPrefsUtil.getValue(context, "userid", 0));
        SQLiteDatabase db = dbCreater.getWritableDatabase();
        ProductRef.RESULT_ID = db.insert("resultdata", null, result);
        db.close();
        // Set only after the insert and close, so anything checking this flag sees a stored
        // result.
        ProductRef.GET_TEMPER = true;
    }

    /**
     * Rounds to the nearest tenth. For example, 375 gives 375 * 9 / 5.0 = 675, plus 320, which is
     * 995 (99.5 °F).
     */
    public static int TempC2F(int value_pressure) {
        return (int) (320 + Math.rint(value_pressure * 9 / 5.0));
    }

    /**
     * The inverse conversion: 995 gives (995 - 320) * 5 / 9.0 = 375.
     */
    public static int TempF2C(int value_pressure) {
        return (int) (Math.rint((value_pressure - 320) * 5 / 9.0));
    }

    /**
     * The last unconfirmed reading, shared by the DATA_1 and DATA_2 cases. A value of 0 means no
     * reading is pending, and it is reset to 0 once a reading is accepted.
     */
    private static int temp = 0;

    public static void HandsetFunction(Activity context, Messenger mServiceMessenger,
            Message msg) {
        // msg.obj must hold a Boolean. True makes KI the current product. False returns to idle
        // and stops any measurement.
        if ((boolean) msg.obj) {
            ProductRef.curPID = PID.KI;
        } else {
            ProductRef.cmd_status = CMD_STATUS.IDEL;
            isMeasure = false;
            ProductRef.curPID = PID.NULL;
        }
    }

    public static void DCodeFunc(Activity context, Messenger mServiceMessenger,
            Message msg) {
        try {
            // An arg1 outside the DTYPE range throws here, and the outer catch only prints the
            // error.
            switch (DTYPE.values()[msg.arg1]) {
                case MONTH:
                    // Acts once per low-battery event: lowBettary is set inside the block, so
                    // later MONTH messages skip it until the flag is cleared elsewhere.
                    if (ProductRef.lowBettary == false && isMeasure == true) {
                        try {
                            mServiceMessenger.send(Message.obtain(null,
                                    STATUS.STOP_COMMAND.ordinal()));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                        // Blocks the calling thread for half a second between the stop request and
                        // the beep request.
                        SystemClock.sleep(500);
                        try {
                            mServiceMessenger.send(Message.obtain(null,
                                    STATUS.VOICE_BEEP.ordinal(), R.raw.beep, 1));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        ProductRef.lowBettary = true;
                        isMeasure = false;
                        tempRam[0] = 0;
                        tempRam[1] = 0;
                        ProductRef.cmd_status = CMD_STATUS.IDEL;
                        // The cast requires the passed Activity to be an EvvaVikActivity.
                        Dialog.info((EvvaVikActivity) context,
                                POP.LOW_BETTERY.ordinal());
                    }
                    break;
                case DAY:
                    data[5] = msg.arg2;
                    break;
                case HOUR:
                    data[6] = msg.arg2;
                    break;
                case MIN:
                    data[7] = msg.arg2;
                    break;
                case ERROR:
                    data[3] = msg.arg2;
                    break;
                case DATA_1: // obj
                    if (KiRef.MODE.values()[KiRef.SelectMode] == KiRef.MODE.OBJECT) {
                        if (isMeasure == true && ProductRef.cmd_status != CMD_STATUS.IDEL) {
                            // the reading is accepted once two consecutive values match
                            if (temp == msg.arg2) {
                                try {
                                    Uri path = Uri.parse("android.resource://"
                                            + context.getPackageName()
                                            + "/" + R.raw.beep);
                                    Ringtone r = RingtoneManager.getRingtone(context, path);
                                    while (r.isPlaying()) {
                                    }
                                    // Any error while playing the beep is swallowed, so the
                                    // reading is still stored below.
                                    r.play();
                                } catch (Exception e) {
                                }
                                tempRam[0] = msg.arg2; // obj
                                temp = 0;
                                // Switching to idle before saving makes further DATA_1 messages be
                                // ignored until a new measurement starts.
                                ProductRef.cmd_status = CMD_STATUS.IDEL;
                                saveResult(context);
                                break;
                            } else {
                                temp = msg.arg2;
                            }
                        }
                    }
                    break;
                case DATA_2: // far

                    if (KiRef.MODE.values()[KiRef.SelectMode] == KiRef.MODE.FOREHEAD) {

                        if (isMeasure == true && ProductRef.cmd_status != CMD_STATUS.IDEL) {
                            // the reading is accepted once two consecutive values match
                            if (temp == msg.arg2) {

                                try {
                                    // Stops the device first, then plays the beep and spins until
                                    // it finishes, which keeps the calling thread busy for the
                                    // length of the sound.
                                    mServiceMessenger.send(Message.obtain(null,
                                            STATUS.STOP_COMMAND.ordinal()));
                                    Uri path = Uri.parse("android.resource://"
                                            + context.getPackageName()
                                            + "/" + R.raw.beep);
                                    Ringtone r = RingtoneManager.getRingtone(context, path);
                                    r.play();
                                    while (r.isPlaying()) {
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }

                                ProductRef.cmd_status = CMD_STATUS.IDEL;
                                temp = 0;

                                // The calibration offset is applied before the range check. An
                                // out-of-range result is neither saved nor spoken, but it stays in
                                // tempRam[1] and the status is already idle.
                                tempRam[1] = msg.arg2 + KiRef.Offset_c; // far
                                if (tempRam[1] > KiRef.MAX_TEMP_C || tempRam[1] < KiRef.MIN_TEMP_C) {

                                } else {
                                    int uid = SharedPrefsUtil.getValue(context, "userid", 0);
                                    LANGUAGE lang = LANGUAGE.values()[SharedPrefsUtil.getValue(context,
                                            "language" + uid, 0)];
                                    saveResult(context);
                                    int res = tempRam[1],pos = 0;
                                    // When ProductRef.Scale is false, the spoken value is in
                                    // Fahrenheit and pos marks the unit.
                                    if (!ProductRef.Scale){
                                        pos = 1;
                                        res = TempC2F(res);
                                    }
                                    // Splits the value into whole and tenth digits. For example,
                                    // 375 gives {0, 37, 5}, and in Fahrenheit 995 gives {1, 99,
                                    // 5}.
                                    int result[] ={pos, res/10,res%10};
                                    // The voice result is sent only when the user's voice setting
                                    // is on. The default comes from ProductRef.voiceStatus.
                                    if (SharedPrefsUtil.getValue(context, "voice_status"
                                            + uid, ProductRef.voiceStatus)) {
                                        try {
                                            mServiceMessenger.send(Message.obtain(
                                                    null,
                                                    STATUS.VOICE_RESULT.ordinal(),
                                                    PID.KI.ordinal(),
                                                    lang.ordinal(), result));
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                break;
                            } else {
                                temp = msg.arg2;
                            }
                        }
                    }
                    break;
                case CHECKSUM:
                    // A two's complement checksum over the low byte. For example, a sum of 500
                    // (0x1F4) masks to 244, and 256 - 244 = 12. The second mask turns a low byte
                    // of 0 into 0 instead of 256.
                    checkSum = data[0] + data[1] + data[2] + data[3];
                    checkSum &= 0xFF;
                    checkSum = (256 - checkSum);
                    checkSum &= 0xFF;
                    if (checkSum == msg.arg2) {
                        switch (ProductRef.cmd_status) {
                            case GET_CURENT_USER:
                                // data[1] must be a valid PID ordinal. Once it is stored, the
                                // device-info request in busIdelFunction stops because the status
                                // goes back to idle.
                                ProductRef.curPID = PID.values()[data[1]];
                                switch (ProductRef.curPID) {
                                    case KI:
                                        break;
                                    default:
                                        break;
                                }
                                ProductRef.cmd_status = CMD_STATUS.IDEL;
                                break;
                        }
                    } else {
                        System.out.println("kd check sum error");
                    }
                    break;

                default:
                    break;

            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void busIdelFunction(Activity context, Messenger mServiceMessenger,

            Message msg) {
        // Called while the link is idle, it resends the request that the current status asks for.
        switch (ProductRef.cmd_status) {
            case GET_CURENT_USER:
                try {
                    // Repeats on every idle call until a checksum-verified reply sets the status
                    // back to idle.
                    mServiceMessenger.send(Message.obtain(null, STATUS.SEND_COMMAND.ordinal(),
                            COMMAND.GET_DEVICE_INFO.ordinal(), 1));
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
                break;
            case START_MEASURE:
                // No start command is sent while another command task is running.
                if (ProductRef.cmdTaskisAlive == false) {
                    try {
                        mServiceMessenger.send(Message.obtain(null,
                                STATUS.SEND_COMMAND.ordinal(),
                                COMMAND.KI_START.ordinal(), 1));
                        // Counted only after a successful send, since a RemoteException skips this
                        // line.
                        ProductRef.cmdWait++;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Requests the device info only when no product is selected. busIdelFunction then sends
     * GET_DEVICE_INFO, and the CHECKSUM case records the reply.
     */
    public void RegFunction(Activity context, Messenger mServiceMessenger) {
        if (ProductRef.curPID == PID.NULL) {
            ProductRef.cmd_status = CMD_STATUS.GET_CURENT_USER;
        }
    }

}
