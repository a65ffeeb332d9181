/*
 * Turns a device command into an audio waveform of 16-bit samples at full positive and negative
 * amplitude. decode loads the command's base integer array from resources into the shared SET
 * array, patches fields from ProductRef or the caller's value, then calls dataEncodeToWave_1,
 * which writes frames into m_out_bytes. setOutBuf must run before decode so the buffer and its
 * size exist. Each value is sent as two decimal digits, each a burst of pulses, and the whole
 * array repeats while another frame fits; SET, m_out_bytes and frame_lenght stay as static state
 * read afterwards through length, m_out_bytes and getSleep.
 */
package evvavik.ou7401an;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Date;

import evvavik.COMMAND;
import evvavik.PID;
import evvavik.com.mainpage.ProductRef;
import evvavik.kp.KpRef;

/**
 * Encodes device commands into audio wave samples.
 *
 */
public class Command {

    /**
     * Full-scale square-wave levels; the low level is -32767, not Short.MIN_VALUE.
     */
    private static final short hiLeavel = (short) (0x7fff);
    private static final short loLeavel = -(short) (0x7fff);


    private static int m_out_buf_size;
    public static short[] m_out_bytes;


    /**
     * Fixed indexes into SET for the clock command and, below, the alarm command; they assume the
     * layouts of the resource arrays loaded in decode.
     */
    static int clock = 2;
    static int Seconds = 3, Minutes = 4, Hours = 5;
    static int Date = 6, Month = 7, Year = 8;
    static Date date = new Date();
    public static boolean dateSet = false;
    public static boolean timeSet = false;
    static int AL4MIN = 2, AL4HOUR = 1;
    static int AL3MIN = 4, AL3HOUR = 3;
    static int AL2MIN = 6, AL2HOUR = 5;
    static int AL1MIN = 8, AL1HOUR = 7;

    public static int MIN = 1;
    public static int HOUR = 0;
    public static int SELECT = 2;

    /**
     * Values of the current command; null until decode loads one, and each entry is reduced mod
     * 100 in place during encoding.
     */
    private static int[] SET = null;
    public static boolean timeOut = false;

    /**
     * Sample length of the last completed frame, written by dataEncodeToWave_1.
     */
    private static int frame_lenght = 0;

    // sample width per WAVE_STATUS, indexed by ordinal
    private static final int[] FRAME_WIDTH = {36, 18, 18, 0, 200, 10, 6};

    /**
     * wave looks up each segment's width by ordinal, so the constant order must match FRAME_WIDTH;
     * reordering them changes the waveform.
     */
    private enum WAVE_STATUS {
        TIME_400, TIME_200, TIME_100, TIME_END, TIME_1000, TIME_50, TIME_BYTE_END
    }

    public static void setClock() {
        // [Date - dd]
        Date date = new Date();
        if (ProductRef.SYSTEM_DATE) {
            SET[Date] = date.getDate();
            // Date.getMonth is zero-based, so 1 is added.
            SET[Month] = (date.getMonth() + 1);
            // getYear counts from 1900, so subtracting 99 gives the year minus 1999 (a getYear of
            // 124 gives 25); the manual branch's YEAR + 1 gives the same value after the encoder's
            // mod 100 when YEAR holds a four-digit year.
            SET[Year] = (date.getYear() - 99);
        } else {
            SET[Date] = ProductRef.DAY;
            SET[Month] = ProductRef.MONTH;
            SET[Year] = ProductRef.YEAR + 1;
        }


        if (ProductRef.SYSTEM_TIME) {

            SET[Seconds] = date.getSeconds();
            SET[Minutes] = date.getMinutes();
            SET[Hours] = date.getHours();
        } else {

            // Seconds always come from the system clock, even when hours and minutes are set
            // manually.
            SET[Seconds] = date.getSeconds();
            SET[Minutes] = ProductRef.MINS;
            SET[Hours] = ProductRef.HOURS;
        }


        if (ProductRef.curPID == PID.KP) {

            // ALARM_ON_OFF is split: its low four bits go to SET[1] and bits 7 and up to SET[2],
            // e.g. 0x85 gives 5 and 1.
            SET[1] = ((ProductRef.ALARM_ON_OFF) & 0x0f);
            SET[2] = ((ProductRef.ALARM_ON_OFF) >> 7);

        } else if (ProductRef.curPID == PID.KG) {
            // Only bit 0x10 of SET[1] changes, set or cleared by KGUNIT; the other bits are kept.
            SET[1] = ProductRef.KGUNIT ? (SET[1] | 0x10) : (SET[1] & 0xEF);
        }

    }

    public static void setUID(int userid) {
        SET[2] = userid;
    }

    public static void setMemId(int id) {
        SET[2] = id;

    }

    public static void setMomiId(int id) {
        SET[2] = id;
        SET[3] = id;

    }

    /**
     * The code is offset by 800 and sent as three digits, e.g. 925 gives 125, then 1, 2, 5.
     */
    public static void setcode(int code) {
        int i = code - 800;
        SET[2] = i / 100;
        SET[3] = (i / 10) % 10;
        SET[4] = i % 10;

    }

    /**
     * Alarms fill SET in hour/minute pairs from alarm 4 at indexes 1 and 2 up to alarm 1 at
     * indexes 7 and 8.
     */
    public static void setAlarm() {

        SET[AL1MIN] = ProductRef.ALARM1_MIN;
        SET[AL1HOUR] = ProductRef.ALARM1_HR;

        SET[AL2MIN] = ProductRef.ALARM2_MIN;
        SET[AL2HOUR] = ProductRef.ALARM2_HR;

        SET[AL3MIN] = ProductRef.ALARM3_MIN;
        SET[AL3HOUR] = ProductRef.ALARM3_HR;

        SET[AL4MIN] = ProductRef.ALARM4_MIN;
        SET[AL4HOUR] = ProductRef.ALARM4_HR;

    }

    public static void setacpc(int acpc) {

        SET[2] = acpc;

    }

    public static void setMomiDate() {
        // Indexes 2, 3 and 4 get day, month and the year's offset from 2000.
        SET[4] = ProductRef.YEAR - 2000;

        SET[3] = ProductRef.MONTH;
        SET[2] = ProductRef.DAY;
    }

    public static void setMomiTime(int[] momi_time, int unit) {

        SET[4] = unit;

        SET[3] = ProductRef.HOURS;
        SET[2] = ProductRef.MINS;

    }


    /*----------------------------------
     * [ setOutBufSize ]
     * @param in_size 宣告輸出位元 Array Size.
     *-----------------------------------*/
    public static void setOutBuf(int in_size) {

        /* 防呆，當 Size 太小. */
        if (in_size < 17600) {
            // A size under 17600 samples is raised to 35200.
            in_size = 35200;
        }

        // Each call allocates a new array, so a reference to the old m_out_bytes does not see
        // later output.
        m_out_bytes = new short[in_size];
        m_out_buf_size = in_size;
    }

    /*----------------------------------
     * [ length ]
     *-----------------------------------*/
    public static int length() {
        // Valid only after decode has loaded SET.
        return SET.length;
    }

    /*----------------------------------
     * [ getSleep ]
     *-----------------------------------*/
    public static int getSleep() {
        // One tenth of the last frame's sample count, e.g. a 554-sample frame gives 55.
        return frame_lenght / 10;
    }

    /*----------------------------------
     * [ decode ]
     * @param res
     * @param lo
     * @param Select_userid
     *-----------------------------------*/
    public static void decode(Resources res, COMMAND lo, int Select_userid) {
        // Each case replaces SET with the command's resource array; the default case leaves SET
        // unchanged, so the previous command is encoded again.
        switch (lo) {
            case START:
                // START and VALIDATION both reset KpRef.receviveList; START sets timeOut,
                // VALIDATION clears it.
                KpRef.receviveList = new ArrayList<>();
                SET = res.getIntArray(R.array.StartCmd);
                timeOut = true;
                break;

            case STOP:
                SET = res.getIntArray(R.array.StopCmd);
                break;

            case CLOCK:
                SET = res.getIntArray(R.array.ClockCmd);
                setClock();
                break;

            case ALARM:
                SET = res.getIntArray(R.array.AlarmCmd);
                setAlarm();
                break;

            case LINK:
                // [link start]
                SET = res.getIntArray(R.array.LinkCmd);
                break;

            case CUR_USER:
                SET = res.getIntArray(R.array.CurUserCmd);
                break;

            case MEM_READ:
                SET = res.getIntArray(R.array.MemReadCmd);
                setMemId(Select_userid);
                break;

            case USER_DATA:
                SET = res.getIntArray(R.array.UserDataCmd);
                setMemId(Select_userid);
                break;

            case GET_ID:
                SET = res.getIntArray(R.array.GetIdCmd);
                setUID(Select_userid);
                break;
            case VALIDATION:

                KpRef.receviveList = new ArrayList<>();
                SET = res.getIntArray(R.array.ValidationCmd);
                timeOut = false;
                break;
            case SET_CODE:
                SET = res.getIntArray(R.array.CodeCmd);
                setcode(Select_userid);
                break;
            case SET_ACPC:
                SET = res.getIntArray(R.array.AcPcCmd);
                setacpc(Select_userid);
                break;

            case GET_DEVICE_INFO:
                // Device info reuses the user data array without patching an id into it.
                SET = res.getIntArray(R.array.UserDataCmd);
                break;

            case MOMI_READ:
                SET = res.getIntArray(R.array.BBTReadCmd);
                setMomiId(Select_userid);
                break;

            case MOMI_TIME_UNIT:
                SET = res.getIntArray(R.array.BBTTimeCmd);
                setMomiTime(null, Select_userid);
                break;

            case MOMI_DATE:
                SET = res.getIntArray(R.array.BBTDateCmd);
                setMomiDate();
                break;

            case KI_START:
                SET = res.getIntArray(R.array.KIStartCmd);
                break;
            default:
                break;

        }

        // Encoding always follows, so m_out_bytes holds the new waveform when decode returns.
        dataEncodeToWave_1();

    }

    /*----------------------------------
     * [ dataEncodeToWave_1 ]
     *-----------------------------------*/
    private static void dataEncodeToWave_1() {

        int count = 0;
        int data_10 = 0;
        int data_1 = 0;
        WAVE_STATUS status = WAVE_STATUS.TIME_1000;
        int pre_end_lenght = 0;

        // Two decimal digits are kept (125 becomes 25), and each digit is sent as digit+1 pulses
        // so that a zero still produces one pulse: 37 gives 4 and 8.
        SET[count] %= 100;
        data_10 = SET[count] / 10 + 1;
        data_1 = SET[count] % 10 + 1;
        // Reset so getSleep reflects only this encoding.
        frame_lenght = 0;

        // i is the write position; each wave call returns its sample count minus one, because the
        // loop's i++ supplies the final step.
        for (int i = 0; i < m_out_buf_size; i++) {
            switch (status) {

                // Every value starts with a header of one 200-sample cycle, then a 36-sample high
                // block.
                case TIME_1000:
                    i += wave(i, status, 1);
                    status = WAVE_STATUS.TIME_400;
                    break;

                case TIME_400:
                    i += wave(i, status, 1);
                    status = WAVE_STATUS.TIME_100;
                    break;

                case TIME_100:

                    // The first visit sends the tens pulses and clears data_10; the second,
                    // reached after a TIME_200 separator, sends the units pulses and clears
                    // data_1.
                    if (data_10 != 0) {
                        i += wave(i, status, data_10);
                        data_10 = 0;
                    } else {
                        i += wave(i, status, data_1);
                        data_1 = 0;
                    }

                    status = WAVE_STATUS.TIME_50;
                    break;


                // Six low samples close each digit's pulse burst.
                case TIME_50:
                    i += wave(i, status, 1);
                    status = WAVE_STATUS.TIME_200;
                    break;

                case TIME_200:

                    // A nonzero data_1 means only tens has been sent, so one 18-sample high
                    // separator leads to the units digit.
                    if (data_1 != 0) {
                        i += wave(i, status, 1);
                        status = WAVE_STATUS.TIME_100;
                    } else {

                        // With both digits sent, a 72-sample high/low/high/low trailer closes the
                        // value. For example, 37 takes 200+36+72+6+18+144+6+72 = 554 samples.
                        count++;

                        if (count == SET.length) {
                            i += wave(i, status, 4);
                            status = WAVE_STATUS.TIME_END;
                            // Length of the frame just finished, measured from the previous frame
                            // end; pre_end_lenght starts at 0, so the first frame counts from the
                            // buffer start.
                            frame_lenght = i - pre_end_lenght;
                            pre_end_lenght = i;
                        } else {
                            i += wave(i, status, 4);

                            // 小於 00 變 00 --> 變 01
                            SET[count] %= 100;
                            data_10 = SET[count] / 10 + 1;
                            data_1 = SET[count] % 10 + 1;
                            status = WAVE_STATUS.TIME_1000;
                        }

                    }
                    break;

                case TIME_END:
                    // The whole array is sent again only while another frame of the last length
                    // fits; a one-element array is sent once.
                    if ((m_out_buf_size > (i + frame_lenght)) && (SET.length > 1)) {

                        // 再復位
                        status = WAVE_STATUS.TIME_1000;
                        count = 0;
                        // 小於 00 變 00 --> 變 01
                        SET[count] %= 100;
                        data_10 = SET[count] / 10 + 1;
                        data_1 = SET[count] % 10 + 1;
                    } else {
                        // Every sample after the last frame is padded with the low level up to the
                        // buffer end.
                        m_out_bytes[i] = (short) (loLeavel); // 停止後補 -
                    }
                    break;

                case TIME_BYTE_END:
                    break;

            }

        }
    }

    /*----------------------------------
     * [ wave ]
     * @param pos ,type,data
     *-----------------------------------*/
    private static int wave(int pos, WAVE_STATUS type, int data) {

        // The width per unit is 200 for TIME_1000, 36 for TIME_400, 18 for TIME_200 and TIME_100,
        // and 6 for TIME_50.
        int pos_width = FRAME_WIDTH[type.ordinal()];

        switch (type) {

            case TIME_1000:

                // Each unit is one cycle: the high half, then the low half.
                for (int i = 0; i < data; i++) {
                    for (int j = 0; j < pos_width / 2; j++)
                        m_out_bytes[pos++] = hiLeavel;

                    for (int j = pos_width / 2; j < pos_width; j++)
                        m_out_bytes[pos++] = (loLeavel);

                }

                break;

            case TIME_400:
            case TIME_200:

                // Units alternate whole high and low blocks starting high, so data 4 gives high,
                // low, high, low.
                for (int i = 0; i < data; i++) {
                    if (i % 2 == 0) { // even number

                        for (int j = 0; j < pos_width; j++) {
                            m_out_bytes[pos++] = hiLeavel;
                        }

                    } else {
                        for (int j = 0; j < pos_width; j++) {
                            m_out_bytes[pos++] = (loLeavel);
                        }

                    }
                }

                break;

            case TIME_100:
            case TIME_BYTE_END:

                // Each pulse is the low half, then the high half, the reverse of TIME_1000.
                for (int i = 0; i < data; i++) {

                    for (int j = 0; j < pos_width / 2; j++)
                        m_out_bytes[pos++] = (loLeavel);

                    for (int j = pos_width / 2; j < pos_width; j++)
                        m_out_bytes[pos++] = hiLeavel;
                }
                break;

            case TIME_50:

                // Written once regardless of data; the caller passes 1, so the returned count
                // matches.
                for (int j = 0; j < pos_width; j++)
                    m_out_bytes[pos++] = (loLeavel);

                break;
            default:
                break;
        }
        int a = pos_width * data;
        return a - 1;
    }


}
