/*
 * Reads one measurement from an NFC-A tag on a background thread and copies it into the static
 * fields of ProductRef, which the activity then shows, saves and speaks. onPreExecute resets the
 * static receive buffers of SPW41004B and opens a progress dialog. doInBackground first tries a
 * one-shot temperature record through NfcATagUtil. If that fails, it opens an IsoDep session and
 * loops on pollFpgaTag, passing each response to responds_Decoder, until the tag answers 0x6A00;
 * from then on it polls with pollTag until a record arrives. responds_Decoder is a state machine
 * keyed on ProductRef.nfc_cmd_status: it places the next command in context.NFC_CMD_BUFFER for the
 * following poll, and its return value is either a status word or a progress or error number that
 * onProgressUpdate shows. onPostExecute clears the NFC flags and closes leftover measure screens.
 */
package evvavik.com.nfc;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.AsyncTask;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;

import java.util.Date;

import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.STATUS;
import evvavik.com.frame.MyDialog;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.Evvavik;
import evvavik.com.mainpage.ProductRef;
import evvavik.data.fromat.Kd1470Format;
import evvavik.data.fromat.KpFormat_sp;
import evvavik.kd.KdFunc;
import evvavik.kd.KdRef;
import evvavik.ki.KiFunc;
import evvavik.kp.KP_INIT_DATA;
import evvavik.kp.KP_Interface;
import evvavik.kp.KpRef;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.ou7401an.SurfaceDrawActivity;
import evvavik.pub.Dialog;
import evvavik.pub.NFC_Interface;
import evvavik.pub.POP;

/**
 * The command arrays used unqualified below, such as READ_NFC_PID, readata, alarm, time and
 * SET_MEM_INDEX, cannot come from AsyncTask, so they reach this class through the implemented
 * interfaces.
 */
public class NFCAReadTask extends AsyncTask<Void, Integer, SPW41004B> implements NFC_Interface, KP_Interface, KP_INIT_DATA{

    EvvaVikActivity context;
    Tag     tag;

    /**
     * Last value returned by responds_Decoder; 0x9000 means there is nothing to publish.
     */
    int respondErr = 0;
    /**
     * Set only when pollTagBegin yields an IsoDep; onPostExecute uses it to clear the 111
     * placeholder in value_pressure.
     */
    boolean findTag = false;
    /**
     * Ends the polling loop; only a non-null result from pollTag sets it.
     */
    boolean matured = false;
    /**
     * The flags are cleared here and again in onPreExecute, so a task object starts clean either
     * way.
     */
    public NFCAReadTask(EvvaVikActivity context, Tag tag) {
        this.context = context;
        this.tag = tag;
        respondErr = 0;
        findTag = false;
        matured = false;
        System.out.println(tag.toString());
    }

    /**
     * Runs on the UI thread before doInBackground, so SPW41004B's static receive state is reset
     * before any poll reads it.
     */
    @Override
    protected void onPreExecute() {
        findTag = false;

        MyDialog.cancel();

        // Fresh zeroed arrays replace the old ones rather than being cleared in place;
        // ReceiveTimes restarts at 6 and ReceiveBytes at 0.
        SPW41004B.sum = new int[9];
        SPW41004B.getByte = new int[10];
        SPW41004B.ReceiveTimes = 6;
        SPW41004B.btt_sum  = new int[60];
        SPW41004B.ReceiveBytes = 0;

        SPW41004B.highByteCheck = false;
        SPW41004B.lowByteCheck = false;
        SPW41004B.hightByte = new int[9];
        SPW41004B.lowhtByte = new int[9];
        SPW41004B.preBitFull = false;

        // isReadISODEP stays raised for the whole read; onPostExecute lowers it again.
        ProductRef.autoSwitchScreen = true;
        ProductRef.isReadISODEP = true;

        // Opens the progress dialog; both onPostExecute and responds_Decoder close it only while
        // ProductRef.errCode still names NFC_PROGRESS_BAR.
        context.errDialog(POP.NFC_PROGRESS_BAR.ordinal());
    }

    @Override
    protected SPW41004B doInBackground(Void... params) {

        NfcATagUtil kd1470 = new NfcATagUtil(context);
        Kd1470Format Kd1470Result = null;
        // Any failure of the one-shot read leaves Kd1470Result null, which sends the tag down the
        // IsoDep path below.
        try{
            byte[] getTempIDT = NfcATagUtil.getTempIDT(tag);
            Kd1470Result = new  Kd1470Format(getTempIDT);
        }catch (Exception e){

        }

        // A valid one-shot record is handled completely here and never enters the polling loop.
        if(Kd1470Result != null && Kd1470Result.isVailed()) {
            ProductRef.Systolic = -1;
            ProductRef.Diastolic = -1;
            ProductRef.Pulse = -1;
            int kd_id_num = SharedPrefsUtil.getValue(context, SharedPrefsUtil.UID_KD, 0);
            // Writes the stored KD uid back to the tag, then pauses 1500 ms before the record's
            // fields are used.
            kd1470.writeTempIDT(tag, SharedPrefsUtil.getValue(context, SharedPrefsUtil.UID_KD, 0));

            SystemClock.sleep(1500);
            ProductRef.Scale = Kd1470Result.getScale();
            // The reported scale is saved under "kdunit" so it survives this task.
            SharedPrefsUtil.putValue(context, "kdunit", ProductRef.Scale);
            // With Scale true, the tag's temperature goes into Systolic and KdFunc.TempC2F of it
            // into Diastolic; with Scale false, the roles swap and TempF2C is used, so both fields
            // are filled whichever scale the tag reports.
            if (ProductRef.Scale) {
                ProductRef.Systolic = Kd1470Result.getTemperature();
                ProductRef.Diastolic = KdFunc.TempC2F(ProductRef.Systolic);
            } else {
                ProductRef.Diastolic = Kd1470Result.getTemperature();
                ProductRef.Systolic = KdFunc.TempF2C(ProductRef.Diastolic);
            }
            ProductRef.kd_uid = Kd1470Result.getID_str();

            // Selects the KD product on the result screen in oral mode before the save, so
            // saveResult sees the new state.
            ProductRef.select_type = PID.KD.ordinal();
            ProductRef.screen_type = SCREEN_TYPE.RESULT.ordinal();
            KdRef.SelectMode = KdRef.MODE.ORAL.ordinal();

            Date date = new Date();
            // saveResult decides whether the reading is kept; the result voice plays only when it
            // returns true.
            if(context.saveResult(date)) {
                try {
                    context.speaker(STATUS.VOICE_RESULT);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else {

            // tech stays null if pollTagBegin fails; the loop below still runs, and whatever tech
            // holds is passed to pollTagEnd.
            IsoDep tech = null;
            try {
                // The previous response is cleared and history is collected before the session is
                // opened.
                SPW41004B.resetResponse();
                SPW41004B.collectHistory(tag);
                matured = false;
                tech = SPW41004B.pollTagBegin(tag);


                if (tech != null) {
                    long TagTime = System.currentTimeMillis();
                    findTag = true;

                    // 111 marks a found tag until onPostExecute sets value_pressure back to 0. Any
                    // voice output still running is stopped through the service messenger, and a
                    // failure to send is ignored.
                    ProductRef.value_pressure = 111;
                    SystemClock.sleep(500);
                    try {
                        SurfaceDrawActivity.mServiceMessenger.send(Message.obtain(null, STATUS.VOICE_STOP.ordinal()));
                        context.isSpeaking = false;
                    } catch (Exception e) {

                    }

                    // A KP measure screen left over from an earlier session falls back to the main
                    // screen.
                    if (ProductRef.screen_type == SCREEN_TYPE.MEASURE.ordinal() &&
                            ProductRef.select_type == PID.KP.ordinal())
                        ProductRef.screen_type = SCREEN_TYPE.MAIN.ordinal();

                }

                // First command for the FPGA exchange. responds_Decoder replaces NFC_CMD_BUFFER
                // after every response, so each poll sends the command that the previous reply
                // chose.
                context.NFC_CMD_BUFFER = READ_NFC_PID;
                boolean withFPGA = true;
                // This loop ends only when pollTag returns data. Any exception leaves through the
                // outer catch, which also calls pollTagEnd.
                while (!matured) {
                    if (withFPGA) {
                        // The decoder returns either the tag's status word or a number it
                        // computed. 0x9000 publishes nothing; any other value, including a
                        // computed progress of 0, zeroes the three readings and goes to
                        // onProgressUpdate.
                        respondErr = responds_Decoder(SPW41004B.pollFpgaTag(tag, tech, context.NFC_CMD_BUFFER));
                        switch (respondErr) {
                            // 0x6A00 ends the FPGA exchange for the rest of the task: the readings
                            // go to -1 and the loop switches to pollTag.
                            case 0x6A00:
                                ProductRef.Systolic = -1;
                                ProductRef.Diastolic = -1;
                                ProductRef.Pulse = -1;
                                withFPGA = false;
                                break;
                            default:
                                if (respondErr != 0x9000) {
                                    ProductRef.Pulse = 0;
                                    ProductRef.Diastolic = 0;
                                    ProductRef.Systolic = 0;
                                    publishProgress(respondErr);
                                }
                                break;
                        }
                    } else {
                        // pollTag returns null until a full record is in; a null pass may still
                        // set up the product and screen below.
                        int[] sum = SPW41004B.pollTag(tag, tech);
                        if (sum != null) {
                            matured = true;
                            Date date = new Date();
                            // The record layout depends on ProductRef.prorcol_id; -1 leaves every
                            // field unchanged but still ends the loop.
                            switch (ProductRef.prorcol_id) {
                                case -1:
                                    break;
                                case 3:
                                    ProductRef.screen_type = SCREEN_TYPE.MEASURE.ordinal();
                                    ProductRef.select_type = PID.KD.ordinal();
                                    // sum[1] and sum[2] form a little-endian 16-bit value, e.g.
                                    // sum[1] = 0x10 and sum[2] = 0x0E give 16 + 14 * 256 = 3600.
                                    ProductRef.value_pressure = (sum[1] + (sum[2] * 256));
                                    // Bit 7 of sum[4] selects the scale: when set, 3200 is added
                                    // and Scale becomes false; when clear, the value is scaled by
                                    // 5/9 and Scale becomes true.
                                    if ((sum[4] & 0x80) == 0x80) {
                                        ProductRef.value_pressure += 3200;
                                        ProductRef.Scale = false;
                                    } else {
                                        // The arithmetic runs in double before rint, e.g. 3600 * 5 /
                                        // 9.0 = 2000.
                                        ProductRef.value_pressure = (int) (Math.rint(ProductRef.value_pressure * 5 / 9.0));
                                        ProductRef.Scale = true;
                                    }
                                    // Date.setYear counts from 1900, so adding 100 turns a
                                    // two-digit year n into 2000 + n.
                                    ProductRef.YEAR = sum[3] + 100;
                                    ProductRef.MONTH = sum[4];
                                    ProductRef.DAY = sum[5];
                                    ProductRef.HOURS = sum[6];
                                    ProductRef.MINS = sum[7];

                                    // Setting day 1 first keeps setMonth from rolling over: on the
                                    // 31st, moving to a 30-day month would otherwise land in the
                                    // following month before setDate runs.
                                    date.setDate(1);
                                    date.setYear(ProductRef.YEAR);
                                    date.setMonth(ProductRef.MONTH - 1);
                                    date.setDate(ProductRef.DAY);
                                    date.setHours(ProductRef.HOURS);
                                    date.setMinutes(ProductRef.MINS);
                                    SharedPrefsUtil.putValue(context, "kdunit", ProductRef.Scale);
                                    break;
                                case 4:
                                    // An invalid KP record leads to the history screen instead of
                                    // a result.
                                    KpFormat_sp result = new KpFormat_sp(sum);
                                    if (result.isValided()) {
                                        // Busy-waits without sleeping while product rotation is on
                                        // and the product screen is showing; the loop ends only
                                        // when the UI changes one of the two flags.
                                        while (ProductRef.isProductRot && (ProductRef.screen_type == SCREEN_TYPE.PRODUCT.ordinal())) {

                                        }
                                        ProductRef.screen_type = SCREEN_TYPE.RESULT.ordinal();
                                        ProductRef.select_type = PID.KP.ordinal();
                                        ProductRef.Systolic = result.getSystolic();
                                        ProductRef.Diastolic = result.getDiastolic();
                                        ProductRef.Pulse = result.getPulse();
                                        // INFO mirrors IPD as 1 for true and 0 for false.
                                        ProductRef.IPD = result.isIPD();

                                        if (!ProductRef.IPD)
                                            ProductRef.INFO = 0;
                                        else
                                            ProductRef.INFO = 1;

                                        // speaker can throw RemoteException here; it is not caught
                                        // locally, so it ends the loop through the outer catch.
                                        if (context.saveResult(result.getDate()))
                                            context.speaker(STATUS.VOICE_RESULT);
                                    } else {
                                        while (ProductRef.isProductRot && (ProductRef.screen_type == SCREEN_TYPE.PRODUCT.ordinal())) {

                                        }
                                        ProductRef.screen_type = SCREEN_TYPE.HISTORY.ordinal();
                                        ProductRef.select_type = PID.KP.ordinal();
                                    }
                                    break;
                                default:
                                    while (ProductRef.isProductRot && (ProductRef.screen_type == SCREEN_TYPE.PRODUCT.ordinal())) {

                                    }
                                    // The default layout always stores ORAL as the KD mode under
                                    // "kd_type" before reading the digits.
                                    KdRef.SelectMode = KdRef.MODE.ORAL.ordinal();

                                    SharedPrefsUtil.putValue(context, "kd_type", KdRef.SelectMode);
                                    // sum[3] above 5 means Scale true; the reading itself is
                                    // stored one decimal digit per entry, starting at sum[4].
                                    ProductRef.Scale = (sum[3] > 5) ? true : false;
                                    SharedPrefsUtil.putValue(context, "kdunit", ProductRef.Scale);
                                    // sum[8] below 10 is a fifth digit, e.g. 0,3,6,5,2 gives 3652,
                                    // which is stored only in the field for the current scale. A
                                    // larger sum[8] means four digits in sum[4..7], e.g. 0,3,6,5
                                    // gives 365, and the other field is then filled by KiFunc
                                    // conversion.
                                    if (sum[8] < 0xa) {
                                        if (ProductRef.Scale)
                                            ProductRef.Systolic = (sum[4] * 10000) + (sum[5] * 1000) + (sum[6] * 100) + (sum[7] * 10) + sum[8];
                                        else
                                            ProductRef.Diastolic = (sum[4] * 10000) + (sum[5] * 1000) + (sum[6] * 100) + (sum[7] * 10) + sum[8];

                                        ProductRef.select_type = PID.KD.ordinal();
                                        if (context.saveResult(date))
                                            context.speaker(STATUS.VOICE_RESULT);
                                    } else {
                                        if (ProductRef.Scale) {
                                            ProductRef.Systolic = (sum[4] * 1000) + (sum[5] * 100) + (sum[6] * 10) + sum[7];
                                            ProductRef.Diastolic = KiFunc.TempC2F(ProductRef.Systolic);
                                        } else {
                                            ProductRef.Diastolic = (sum[4] * 1000) + (sum[5] * 100) + (sum[6] * 10) + sum[7];
                                            ProductRef.Systolic = KiFunc.TempF2C(ProductRef.Diastolic);
                                        }
                                        ProductRef.select_type = PID.KD.ordinal();
                                        if (context.saveResult(date))
                                            context.speaker(STATUS.VOICE_RESULT);
                                    }
                                    ProductRef.screen_type = SCREEN_TYPE.RESULT.ordinal();
                                    break;
                            }
                            // Set after every record, including protocol -1, so the screen is
                            // redrawn once the loop ends.
                            ProductRef.refashScreen = true;
                        } else {
                            // A null poll with no product chosen yet picks KP for protocol 4 and
                            // KD for any other protocol except -1, which leaves curPID at
                            // PID.NULL.
                            if (ProductRef.curPID == PID.NULL) {
                                switch (ProductRef.prorcol_id) {
                                    case -1:
                                        break;
                                    case 4:
                                        ProductRef.curPID = PID.KP;
                                        break;
                                    default:
                                        ProductRef.curPID = PID.KD;
                                        break;
                                }
                                // If a different product is selected, the activity switches to the
                                // tag's product. Otherwise NFC mode is entered and the screen is
                                // chosen by protocol: 8191 opens the KD measure screen, and 4 and
                                // the rest open the result screen.
                                if (ProductRef.select_type != ProductRef.curPID.ordinal()) {
                                    switch (ProductRef.prorcol_id) {
                                        case -1:
                                            break;
                                        case 4:
                                            ProductRef.curPID = PID.KP;
                                            context.productSwitch(PID.KP, true);
                                            break;
                                        default:
                                            ProductRef.curPID = PID.KD;
                                            context.productSwitch(PID.KD, true);
                                            break;
                                    }
                                } else {
                                    ProductRef.isNFC = true;
                                    Evvavik.isNFC_Product(context, ProductRef.curPID);
                                    Evvavik.setRotate(context);
                                    switch (ProductRef.prorcol_id) {
                                        case -1:
                                            break;
                                        case 4:
                                            ProductRef.curPID = PID.KP;
                                            ProductRef.screen_type = SCREEN_TYPE.RESULT.ordinal();
                                            break;
                                        case 8191:
                                            ProductRef.select_type = PID.KD.ordinal();
                                            ProductRef.screen_type = SCREEN_TYPE.MEASURE.ordinal();
                                            break;
                                        default:
                                            ProductRef.select_type = PID.KD.ordinal();
                                            ProductRef.screen_type = SCREEN_TYPE.RESULT.ordinal();
                                            break;
                                    }
                                }
                            }else if (ProductRef.prorcol_id == 8191 && ProductRef.screen_type == SCREEN_TYPE.MEASURE.ordinal())
                                ProductRef.Systolic = (int) (SPW41004B.curAvgTemp * 10);
                        }
                    }
                }

                // Closes the IsoDep session after the loop ends normally; the catch closes it on
                // failure too and ignores any error from closing.
                SPW41004B.pollTagEnd(tech);
            } catch (Exception e) {
                try {
                    SPW41004B.pollTagEnd(tech);
                } catch (Exception ignored) {

                }
            }
        }
        // The result is never filled in; onPostExecute works only from the static fields.
        return null;
    }

    /**
     * Runs on the UI thread for each publishProgress call. It switches on nfc_cmd_status as it
     * stands when the update runs, so the same number can be a percentage during alarm or time
     * setup, a signal for the memory-read dialog, or an error code.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        switch (NFC_STATUS.values()[ProductRef.nfc_cmd_status]) {
            // Alarm and time setup: values[0] is the percentage computed in responds_Decoder.
            case INIT_SETTING_ALARM:
            case INIT_SETTING_TIME:
                System.out.println(""+values[0]);
                MyDialog.setProgressPercent(values[0]);
                MyDialog.btnCancel.setText("<");
                break;
            // Reached with value 1 once the block read finishes; the memory-read dialog opens only
            // if the tag reported stored records.
            case SET_MEM_INDEX:
                MyDialog.cancel();
                if(KpRef.maxDataSize > 0)
                    Dialog.info(context, POP.MEM_READ.ordinal());
                break;
            // A 1 returned at the start of a memory read steps the progress dialog.
            case READ_MEMORY:
                Dialog.updateProgress();
                break;
            default:
                // Codes 1 to 4 and 19 open their error dialogs; GET_RESULT returns such a code
                // when systolic, diastolic and pulse are all equal. Other values are ignored here.
                switch (values[0]) {
                    case 0x01:
                        context.errDialog(POP.LL_ERR.ordinal());
                        break;
                    case 0x02:
                        context.errDialog(POP.UU_ERR.ordinal());
                        break;
                    case 0x03:
                        context.errDialog(POP.P_ERR.ordinal());
                        break;
                    case 0x04:
                        context.errDialog(POP.RR_ERR.ordinal());
                        break;
                    case 19:
                        context.errDialog(POP.HI_ERR.ordinal());
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Undoes the flags set during the read, whichever path doInBackground took.
     */
    @Override
    protected void onPostExecute(SPW41004B card) {
        if(findTag)
            ProductRef.value_pressure = 0;
        ProductRef.isNFC = false;
        ProductRef.curPID = PID.NULL;
        findTag = false;
        ProductRef.isReadISODEP = false;

        System.out.println("exit Tag");
        // A measure screen still open after the read goes back to main with the unplug notice,
        // except under protocol 8191, which keeps its measure screen.
        if(ProductRef.screen_type == SCREEN_TYPE.MEASURE.ordinal() && ProductRef.prorcol_id != 8191) {
            ProductRef.screen_type = SCREEN_TYPE.MAIN.ordinal();
            Dialog.info(context, POP.UNPLUG.ordinal());
        }

        if(ProductRef.errCode == POP.NFC_PROGRESS_BAR.ordinal())
            MyDialog.cancel();
    }

    /**
     * Decodes one FPGA response and chooses the next command. Only a 0x9000 status word is acted
     * on; any other word is returned unchanged. Within 0x9000, respond[0] gives the record kind
     * and nfc_cmd_status gives the step. The return value may be overwritten with a progress
     * figure, with 1 to drive the memory dialog, or with an error code, and doInBackground
     * publishes each of these.
     */
    private int responds_Decoder(int[] respond) throws RemoteException {
        // status word built from the last two response bytes
        int respond_status = (respond[respond.length - 2] << 8) | respond[respond.length - 1];

        // A response ending in 0x90, 0x00 gives 0x9000. A response with fewer than two entries
        // throws ArrayIndexOutOfBoundsException, which ends the task through doInBackground's
        // catch.
        if (respond_status == 0x9000) {

            switch (respond[0]){
                // 0x00 marks a KP device under protocol 8001. If another product is selected, the
                // activity switches to KP and resets Evvavik.count; otherwise NFC mode is entered
                // and the next command is STOP_NFC_BMP.
                case 0x00:
                    ProductRef.curPID = PID.KP;
                    ProductRef.prorcol_id = 8001;
                    if (ProductRef.select_type != ProductRef.curPID.ordinal()) {
                        switch (PID.values()[ProductRef.select_type]) {
                            case KP:
                                if (ProductRef.screen_type == SCREEN_TYPE.PRODUCT.ordinal()) {
                                    ProductRef.autoSwitchScreen = true;
                                }
                                break;
                            default:
                                context.productSwitch(PID.KP, true);
                                Evvavik.count = 0;
                                break;
                        }
                    } else {
                        ProductRef.isNFC = true;
                        context.NFC_CMD_BUFFER = STOP_NFC_BMP;
                        Evvavik.isNFC_Product(context, ProductRef.curPID);
                        Evvavik.setRotate(context);
                    }
                    if (ProductRef.errCode == POP.NFC_PROGRESS_BAR.ordinal())
                        MyDialog.cancel();
                    break;
                case 0x41:
                    // A four-entry 0x41 response carries a pressure value in respond[1]; 0 and
                    // 0xFE are skipped, and 0xAA is counted instead. After 31 consecutive 0xAA
                    // replies (result_count past 30), the result read starts from readata[0]; any
                    // other value resets the count.
                    if (respond.length == 4) {
                        if (respond[1] > 0x00 && respond[1] != 0xFE) {
                            if (respond[1] == 0xAA) {
                                context.isSpeaking = false;
                                context.result_count++;
                                if (context.result_count > 30) {
                                    context.CMD_LENTH = 0;
                                    context.NFC_CMD_BUFFER = readata[context.CMD_LENTH];
                                    ProductRef.nfc_cmd_status = NFC_STATUS.GET_RESULT.ordinal();
                                    context.result_count = 0;
                                }
                            } else {
                                ProductRef.value_pressure = respond[1];
                                context.result_count = 0;
                                // Values above 160 set pumpOver; 0xAA never reaches this branch.
                                if(ProductRef.value_pressure>160 && ProductRef.value_pressure!=0xAA) {
                                    ProductRef.pumpOver = true;
                                }
                            }
                        }
                    } else {

                        // A 0x41 reply of any other length only moves a pending pressure-buffer
                        // reset on to reading the buffer.
                        if (ProductRef.nfc_cmd_status == NFC_STATUS.RESET_P_BUFFER.ordinal()) {
                            ProductRef.nfc_cmd_status = NFC_STATUS.READ_P_BUFFER.ordinal();
                            context.NFC_CMD_BUFFER = READ_NFC_PRESURE_DATA;
                        }
                    }

                    break;
                // 0x62 acknowledges the start or end of a step, and the current state decides what
                // follows.
                case 0x62: //98
                    switch (NFC_STATUS.values()[ProductRef.nfc_cmd_status]) {
                        case INIT_SETTING_ALARM:
                            context.CMD_LENTH = 0;
                            context.result_count = 0;
                            context.NFC_CMD_BUFFER = NFC_NULL;
                            ProductRef.nfc_cmd_status = NFC_STATUS.INIT_SETTING_TIME.ordinal();
                            // CMD_LENTH was just set to 0, so this gives 0, which is still
                            // published and sets the dialog to 0% once the state reads
                            // INIT_SETTING_TIME.
                            respond_status = (context.CMD_LENTH * 100) / 69;
                            break;
                        case INIT_SETTING_TIME:
                            context.NFC_CMD_BUFFER = READ_NFC_PRESURE_DATA;
                            context.CMD_LENTH = 0;
                            break;
                        case START_SET_UID:
                            // Both start states wait 1300 ms and then run the readata sequence in
                            // READ_BLOCK or READ_MEMORY; only the memory path returns 1 to step
                            // the progress.
                            SystemClock.sleep(1300);
                            context.CMD_LENTH = 0;
                            context.NFC_CMD_BUFFER = readata[context.CMD_LENTH];
                            ProductRef.nfc_cmd_status = NFC_STATUS.READ_BLOCK.ordinal();
                            break;
                        case START_READ_MEM:
                            SystemClock.sleep(1300);
                            respond_status = 1;
                            context.CMD_LENTH = 0;
                            context.NFC_CMD_BUFFER = readata[context.CMD_LENTH];
                            ProductRef.nfc_cmd_status = NFC_STATUS.READ_MEMORY.ordinal();
                            break;
                        case READ_BLOCK:
                            context.CMD_LENTH = 0;
                            context.NFC_CMD_BUFFER = readata[context.CMD_LENTH];
                            break;
                        default:
                            // In any other state the reply is routed by the second entry of the
                            // command that was sent; other second entries leave the command as it
                            // is.
                            ProductRef.pumpOver = false;
                            switch (context.NFC_CMD_BUFFER[1]) {
                                case 0x31:  // 1  reset pressure
                                    ProductRef.value_pressure = 0;
                                    ProductRef.pumpOver = false;
                                    context.NFC_CMD_BUFFER = RSSET_NFC_PRESURE_DATA;
                                    ProductRef.nfc_cmd_status = NFC_STATUS.RESET_P_BUFFER.ordinal();
                                    break;
                                case 0x32:  // 2  get pressure
                                    context.NFC_CMD_BUFFER = READ_NFC_PRESURE_DATA;
                                    break;
                            }
                            break;

                    }
                    break;
                // During time setup, 0x1FF counts waits: past 50 the time sequence restarts from
                // time[0]; otherwise a percentage is returned, e.g. result_count 5 gives (5 + 10)
                // * 100 / 69 = 21.
                case 0x1FF:
                    switch (NFC_STATUS.values()[ProductRef.nfc_cmd_status]) {
                        case INIT_SETTING_TIME:
                            context.CMD_LENTH = 0;
                            context.result_count++;
                            if(context.result_count > 50) {
                                context.NFC_CMD_BUFFER = time[context.CMD_LENTH];
                                context.result_count = 0;
                            } else
                                respond_status = (context.result_count + 10) * 100 / 69;
                            break;
                        default:
                            break;
                    }
                    break;
                default:

                    // 0x5A to 0x63 acknowledge a sent command (0x62 is handled above and never
                    // gets here); in the setup states the next entry of the alarm or time array is
                    // queued.
                    if(respond[0] >= 0x5A && respond[0] <= 0x63) {

                        switch (NFC_STATUS.values()[ProductRef.nfc_cmd_status]) {
                            case INIT_SETTING_ALARM:
                                if(context.CMD_LENTH < alarm.length - 1) {
                                    ++context.CMD_LENTH;
                                    context.NFC_CMD_BUFFER = alarm[context.CMD_LENTH];
                                    // e.g. CMD_LENTH 30 gives 3000 / 69 = 43.
                                    respond_status = (context.CMD_LENTH * 100) / 69;
                                } else {
                                    MyDialog.cancel();
                                    context.CMD_LENTH = 0;
                                }
                                break;
                            case INIT_SETTING_TIME:
                                if(context.CMD_LENTH < time.length - 1) {
                                    ++context.CMD_LENTH;
                                    context.NFC_CMD_BUFFER = time[context.CMD_LENTH];
                                    // Time progress is offset by 60, e.g. CMD_LENTH 5 gives 6500 /
                                    // 69 = 94.
                                    respond_status = ((context.CMD_LENTH + 60) * 100) / 69;
                                } else {
                                    MyDialog.cancel();
                                    context.CMD_LENTH = 0;
                                }
                                break;
                            // SET_UID and SET_MEM_INDEX each move to their start command; the 0x62
                            // reply to that command then opens READ_BLOCK or READ_MEMORY.
                            case SET_UID:
                                SystemClock.sleep(300);
                                context.NFC_CMD_BUFFER = SET_USER_ID_START;
                                ProductRef.nfc_cmd_status = NFC_STATUS.START_SET_UID.ordinal();
                                context.CMD_LENTH = 0;
                                break;
                            case SET_MEM_INDEX:
                                context.NFC_CMD_BUFFER = SET_MEM_READ_START;
                                ProductRef.nfc_cmd_status = NFC_STATUS.START_READ_MEM.ordinal();
                                context.CMD_LENTH = 0;
                                break;
                            case READ_BLOCK:
                                // READ_BLOCK stops advancing at the last readata entry.
                                if (context.CMD_LENTH < (readata.length - 1)) {
                                    ++context.CMD_LENTH;
                                    context.NFC_CMD_BUFFER = readata[context.CMD_LENTH];

                                }
                                break;
                            default:
                                break;
                        }
                    } else if(respond[0] >= 0x50 && respond[0] <= 0x59) {

                        // 0x50 to 0x59 each carry one field in respond[1]. 0x50 and 0x56 are check
                        // entries that must be 0x2D and 0x41; a wrong one clears dataCheck, so the
                        // readata sequence restarts at 0.
                        boolean dataCheck = true;
                        switch (NFC_STATUS.values()[ProductRef.nfc_cmd_status]) {
                            case READ_BLOCK:
                                switch (respond[0]) {
                                    case 0x50:
                                        if(respond[1] != 0x2D) {
                                            dataCheck = false;
                                        }
                                        break;
                                    case 0x51:
                                        System.out.println("MEM_BE_SAVE = " + respond[1]);
                                        // The stored-record count is kept both as the countdown
                                        // used by READ_MEMORY and as maxDataSize for the dialog.
                                        KpRef.bmpDataTatalData = respond[1];
                                        KpRef.maxDataSize = respond[1];
                                        break;
                                    case 0x52:
                                        System.out.println("MEM_MAX = " + respond[1]);
                                        break;
                                    case 0x54:
                                        System.out.println("MAX_USER_NUMGER = " + respond[1]);
                                        KpRef.max_user = respond[1];
                                        // User ids 0 to max_user - 1 are listed in order; max_user
                                        // 0 gives an empty array.
                                        KpRef.beReadID = new int[KpRef.max_user];
                                        for (int i = 0; i < KpRef.beReadID.length; i++)
                                            KpRef.beReadID[i] = i;
                                        break;
                                    case 0x56:
                                        if(respond[1] != 0x41) {
                                            dataCheck = false;
                                        }
                                        break;
                                }
                                break;
                            case READ_MEMORY:
                                switch (respond[0]) {
                                    case 0x50:
                                        if(respond[1] != 0x2D) {
                                            dataCheck = false;
                                        }
                                        break;
                                    case 0x51:
                                        // READ_MEMORY fills one stored record field by field; the
                                        // record is saved when its readata sequence ends.
                                        ProductRef.Systolic = respond[1];
                                        break;
                                    case 0x52:
                                        ProductRef.Diastolic = respond[1];
                                        break;
                                    case 0x53:
                                        ProductRef.DAY = respond[1];
                                        break;
                                    case 0x54:
                                        ProductRef.Pulse = respond[1];
                                        break;
                                    case 0x55:
                                        ProductRef.HOURS = respond[1];
                                        break;
                                    case 0x56:
                                        if(respond[1] != 0x41)
                                            dataCheck = false;
                                        break;
                                    case 0x57:
                                        ProductRef.MINS = respond[1];
                                        break;
                                    case 0x58:
                                        switch (respond[1]) {
                                            case 0x4B:
                                                ProductRef.IPD = false;
                                                break;
                                            case 0x4C:
                                                ProductRef.IPD = true;
                                                break;
                                            default:
                                                System.out.println("IPD ??");
                                                break;
                                        }
                                        break;
                                    case 0x59:
                                        ProductRef.MONTH = respond[1];
                                        break;

                                }
                                break;
                            case GET_RESULT:
                                switch (respond[0]) {
                                    case 0x51:
                                        ProductRef.Systolic = respond[1];
                                        break;
                                    case 0x52:
                                        ProductRef.Diastolic = respond[1];
                                        break;
                                    case 0x54:
                                        ProductRef.Pulse = respond[1];
                                        break;
                                    case 0x58:
                                        switch (respond[1]) {
                                            case 0x4B:
                                                ProductRef.IPD = false;
                                                break;
                                            case 0x4C:
                                                ProductRef.IPD = true;
                                                break;
                                            default:
                                                System.out.println("IPD ??");
                                                break;
                                        }
                                        if (ProductRef.Systolic == ProductRef.Diastolic && ProductRef.Diastolic == ProductRef.Pulse) {
                                            respond_status = ProductRef.Systolic;
                                            context.NFC_CMD_BUFFER = STOP_NFC_BMP;
                                            // identical values are an error code; stop without advancing the read
                                            return respond_status;
                                        }
                                        // A reading is accepted only when systolic is at least 15
                                        // above diastolic, diastolic is above 20 and pulse is at
                                        // least 20, e.g. 120/80/72 passes because 120 >= 95. It
                                        // then shows the result, stops and returns 0x9000, so
                                        // nothing is published; otherwise reading continues.
                                        if (ProductRef.Systolic >= (ProductRef.Diastolic + 15) && ProductRef.Diastolic > 20 && ProductRef.Pulse >= 20) {
                                            ProductRef.screen_type = SCREEN_TYPE.RESULT.ordinal();
                                            context.NFC_CMD_BUFFER = STOP_NFC_BMP;
                                            context.resultSpeaker(STATUS.VOICE_RESULT);
                                            return respond_status;
                                        }
                                        break;
                                }
                                break;

                        }
                        // Advances to the next readata command while entries remain; a failed
                        // check entry restarts the sequence from readata[0].
                        if (context.CMD_LENTH < (readata.length - 1)) {
                            if (dataCheck) {
                                ++context.CMD_LENTH;
                            } else {
                                context.CMD_LENTH = 0;
                            }
                            context.NFC_CMD_BUFFER = readata[context.CMD_LENTH];

                        } else {
                            switch (NFC_STATUS.values()[ProductRef.nfc_cmd_status]) {
                                case READ_BLOCK:
                                    // NFC_CMD_BUFFER now refers to the SET_MEM_INDEX array itself,
                                    // so writing index 1 changes that shared array, and every use
                                    // rewrites it before sending. The index starts at the last
                                    // record, count - 1, and returning 1 lets onProgressUpdate
                                    // open the memory-read dialog.
                                    context.NFC_CMD_BUFFER = SET_MEM_INDEX;
                                    context.NFC_CMD_BUFFER[1] = KpRef.bmpDataTatalData - 1;
                                    ProductRef.nfc_cmd_status = NFC_STATUS.SET_MEM_INDEX.ordinal();
                                    context.CMD_LENTH = 0;
                                    respond_status = 1;
                                    break;
                                case READ_MEMORY:
                                    // Counts down through the stored records and saves the one
                                    // just read. With 3 records the index goes 2, 1, 0 and then
                                    // -1; saves happen as the count drops to 2, 1 and 0, and the
                                    // read ends when it reaches -1.
                                    KpRef.bmpDataTatalData--;
                                    if (KpRef.bmpDataTatalData >= 0) {
                                        context.NFC_CMD_BUFFER = SET_MEM_INDEX;
                                        context.NFC_CMD_BUFFER[1] = KpRef.bmpDataTatalData - 1;
                                        ProductRef.nfc_cmd_status = NFC_STATUS.SET_MEM_INDEX.ordinal();
                                        context.CMD_LENTH = 0;

                                        // No year is set, so the saved date keeps the current
                                        // year; day 1 is set first so setMonth cannot roll over.
                                        Date date = new Date();
                                        date.setDate(1);
                                        date.setMonth(ProductRef.MONTH - 1);
                                        date.setDate(ProductRef.DAY);
                                        date.setHours(ProductRef.HOURS);
                                        date.setMinutes(ProductRef.MINS);
                                        context.saveResult(date);
                                    }else if(KpRef.SelectMode == 0) {
                                        context.NFC_CMD_BUFFER = SET_MEM_DEL_ALL;
                                        MyDialog.cancel();
                                        ProductRef.refashScreen = true;
                                    } else {
                                        KpRef.be_read_user++;
                                        if (KpRef.be_read_user < KpRef.max_user) {
                                            context.CMD_LENTH = 0;
                                            context.NFC_CMD_BUFFER = SET_USER_ID;
                                            context.NFC_CMD_BUFFER[1] = KpRef.be_read_user;
                                            ProductRef.nfc_cmd_status = NFC_STATUS.SET_UID.ordinal();
                                        } else {
                                            context.NFC_CMD_BUFFER = READ_NFC_PID;
                                            MyDialog.cancel();
                                            ProductRef.refashScreen = true;
                                        }
                                    }
                                    break;

                            }
                        }
                    }
                    break;
            }
        }
        // Returns either the status word or the figure set above.
        return respond_status;
    }
}
