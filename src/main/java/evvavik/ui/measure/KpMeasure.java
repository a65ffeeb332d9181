/*
 * Drives a blood-pressure measuring screen: it draws the live pressure and turns decoded device
 * messages into a measurement result. POSInit scales fixed two-orientation layout tables into
 * static pixel positions, and it must run before paintInit, which reads the text size POSInit
 * computes; doDraw then uses those positions on every frame. The message handlers share static
 * state with ProductRef. dataEncoderFunction updates the live pressure and collects systolic,
 * diastolic and pulse values until a checksum or indicator message completes them. busIdelFunction
 * counts idle ticks, which dataEncoderFunction resets, and re-sends link or stop commands.
 */
package evvavik.ui.measure;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import evvavik.CMD_STATUS;
import evvavik.COMMAND;
import evvavik.DTYPE;
import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.STATUS;
import evvavik.com.frame.FrameRef;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.kp.KpRef;
import evvavik.kp.WaveMoveTask;
import evvavik.ou7401an.AsyncBitmapLoader;
import evvavik.ou7401an.Command;
import evvavik.ou7401an.R;
import evvavik.pub.Dialog;
import evvavik.pub.POP;

public class KpMeasure extends MeasurePage {


    final static String TAG = "KP_Measure";

    private static final int GRID_W_H = 3 * 10;
    /**
     * All layout state is static, so every instance shares one layout and the last POSInit call
     * decides it.
     */
    private static int gridWigth;
    private static float hgwh[] = new float[2];
    private static float perHgPOS[] = new float[2];
    private static int gridStart[] = new int[2];
    private static int gridEnd[] = new int[2];
    private static int gridScreen[] = new int[2];
    private static int lcdPOS[] = new int[2];
    private static int stopBtnPOS[] = new int[4];
    private static int viewPOS[] = new int[2];
    private static int digtalTextSize;
    private static int gaugeHgPOS[] = new int[4];
    private static Paint paintGrid = new Paint();
    private static Paint paintLCD = new Paint();
    private static Paint paintBMP = new Paint();
    private static Paint paintWave = new Paint();

    /**
     * Row 0 and row 1 are the two orientations; each row is x, y, width and height of the gauge
     * bitmap in unscaled layout units.
     */
    private static final int gaugeHgPos[][] =
            {
                    {
                            28, 172, 51, 542
                    },
                    {
                            137, 72, 54, 404
                    },

            };

    private static final int gridStart_default[][] =
            {
                    {
                            0, 172
                    },
                    {
                            90, 72
                    },
            };
    private static final int gridEnd_default[][] =
            {
                    {
                            0, 714
                    },
                    {
                            90, 475
                    },
            };
    private static final int gridScreen_default[][] =
            {
                    {
                            480, 541
                    },
                    {
                            620, 408
                    },
            };

    /**
     * Text position per orientation; drawText treats the y value as the text baseline.
     */
    private static final int lcdPos[][] =
            {
                    {
                            84, 685
                    },
                    {
                            209, 456
                    },

            };
    /**
     * Stop button x, y, width and height per orientation, before scaling.
     */
    private static final int stopBtnPos[][] =
            {
                    {
                            320, 653, 122, 122
                    },
                    {
                            644, 340, 122, 122
                    },

            };

    /**
     * Width of the pressure column bitmap per orientation, scaled by xscale only.
     */
    private static final int hgWidth[] = {12, 10};


    @Override
    public void POSInit(int orientation, float xscale, float yscale, int mmhgwidth, int mmhghight) {

        // The smaller of the two scales is applied to the button size so the 122 by 122 button
        // stays square when the axes scale differently.
        float scale = (xscale < yscale) ? xscale : yscale;


        for (int i = 0; i < 2; i++) {
            gaugeHgPOS[i * 2] = (int) (gaugeHgPos[orientation][i * 2] * xscale);
            gaugeHgPOS[i * 2 + 1] = (int) (gaugeHgPos[orientation][i * 2 + 1] * yscale);
        }

        // Kept unscaled: doDraw uses mmhghight as the distance from the view origin to the bottom
        // of the pressure column.
        hgwh[1] = mmhghight;
        hgwh[0] = hgWidth[orientation] * xscale;


        lcdPOS[0] = (int) (lcdPos[orientation][0] * xscale);
        lcdPOS[1] = (int) (lcdPos[orientation][1] * yscale);

        gridStart[0] = (int) (gridStart_default[orientation][0] * xscale);
        gridStart[1] = (int) (gridStart_default[orientation][1] * yscale);

        gridScreen[0] = (int) (gridScreen_default[orientation][0] * xscale);
        gridScreen[1] = (int) (gridScreen_default[orientation][1] * yscale);

        gridEnd[0] = (int) (gridEnd_default[orientation][0] * xscale);
        gridEnd[1] = (int) (gridEnd_default[orientation][1] * yscale);

        stopBtnPOS[0] = (int) (stopBtnPos[orientation][0] * xscale);
        stopBtnPOS[1] = (int) (stopBtnPos[orientation][1] * yscale);
        stopBtnPOS[2] = (int) (stopBtnPos[orientation][2] * scale);
        stopBtnPOS[3] = (int) (stopBtnPos[orientation][3] * scale);

        // The view origin is the third entry of the frame background table for this orientation.
        viewPOS[0] = (int) (FrameRef.BackGroundWH[orientation][2][0] * xscale);
        viewPOS[1] = (int) (FrameRef.BackGroundWH[orientation][2][1] * yscale);

        if (orientation == 0) {
            gridWigth = (int) (GRID_W_H * yscale);
            // perHgPOS[1] is pixels per mmHg with 300 as full scale, so mmhghight 600 gives 2.0;
            // mmhgwidth 260 gives an x offset of 27 and a text size of 104.
            perHgPOS[0] = (float) (mmhgwidth * 2.7 / 26);
            perHgPOS[1] = (float) (mmhghight / 300.0);
            digtalTextSize = (int) (mmhgwidth * 0.4);
        } else {
            gridWigth = (int) (GRID_W_H * xscale);
            // Computed in int arithmetic before storing, so mmhgwidth 260 gives 780 / 26 = 30 with
            // any remainder dropped.
            perHgPOS[0] = (mmhgwidth * 3 / 26);
            perHgPOS[1] = (float) (mmhghight / 300.0);
            digtalTextSize = (int) (mmhgwidth * 0.36);
        }

    }


    @Override
    public void paintInit(Typeface typeFace) {

        paintGrid.setStrokeWidth(3);
        paintGrid.setColor(Color.argb(60, 238, 243, 250));
        paintLCD.setColor(Color.argb(255, 255, 255, 255));
        paintLCD.setTypeface(typeFace);
        paintLCD.setTextSize(digtalTextSize);
        paintLCD.setAntiAlias(true);

        paintLCD.setAntiAlias(true);
        // paintWave is replaced by a fresh Paint on each call, while the other paints keep
        // settings from earlier calls.
        paintWave = new Paint();
        paintWave.setColor(Color.BLUE); //Wave 动画
        paintWave.setStrokeWidth(3);
        paintWave.setAntiAlias(true);
    }

    /**
     * Draws the reading in mmHg as a three-wide integer, or converts it to kPa by dividing by 7.5,
     * so 150 becomes 20.0. Then it draws the gauge, the stop button and the pressure column, in
     * that order, each on top of the last.
     */
    @Override
    public void doDraw(Activity activity, Canvas canvas) {

        //draw LCD number

        if (ProductRef.is_mmHg)
            canvas.drawText(String.format("%1$3d", ProductRef.value_pressure), lcdPOS[0], lcdPOS[1], paintLCD);
        else
            canvas.drawText(String.format("%1$4.1f", (float) (ProductRef.value_pressure / 7.5)), lcdPOS[0], lcdPOS[1], paintLCD);


        //Draw gauge bitmap
        canvas.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(
                activity,
                R.drawable.view_measure_gauge, gaugeHgPOS[2], gaugeHgPOS[3]), gaugeHgPOS[0], gaugeHgPOS[1], paintBMP);


        //Draw stop button
        canvas.drawBitmap(AsyncBitmapLoader.loadZoomDrawableByCatch(
                activity, R.drawable.out_stop, stopBtnPOS[2], stopBtnPOS[3]),
                stopBtnPOS[0],
                stopBtnPOS[1],
                paintBMP);


        // The column grows upward. Its height is (pressure + 1) pixels-per-mmHg and its top is
        // mmhghight minus pressure times pixels-per-mmHg. With 2.0 pixels per mmHg, mmhghight 600
        // and pressure 150, the bitmap is 302 high and its top sits 300 below viewPOS[1].
        canvas.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(
                activity,
                R.drawable.view_measure_hg, (int) hgwh[0], (int) ((ProductRef.value_pressure + 1) * perHgPOS[1])), (int) (perHgPOS[0] + viewPOS[0]), (int) (hgwh[1] - ProductRef.value_pressure * perHgPOS[1] + viewPOS[1]), paintBMP);


    }


    /**
     * Returns the screen area covered by the stop bitmap drawn in doDraw.
     */
    @Override
    public Rect startStopBtnRccts() {

        Rect modeRcct = new Rect(
                stopBtnPOS[0],
                stopBtnPOS[1],
                stopBtnPOS[0] + stopBtnPOS[2],
                stopBtnPOS[1] + stopBtnPOS[3]);

        return modeRcct;
    }

    /**
     * masg.obj carries a Boolean. False clears the current PID and shows the unplug dialog; true
     * changes nothing.
     */
    @Override
    public void handsetDetectFunction(EvvaVikActivity myActivity, Messenger mServiceMessenger, Message masg) throws RemoteException {
        boolean handset = (Boolean) masg.obj;
        if (!handset) {
            ProductRef.curPID = PID.NULL;
            Dialog.info(myActivity, POP.UNPLUG.ordinal());
        }

    }

    @Override
    public void busIdelFunction(EvvaVikActivity myActivity, Messenger mServiceMessenger, Message masg) throws RemoteException {

        // noDataTime is checked before it is incremented and is reset by every data message. The
        // dialog therefore appears on the twelfth consecutive idle call, and only while the wave
        // loop runs and Command reports a timeout. Clearing waveLoop keeps it from repeating on
        // later ticks.
        if (ProductRef.noDataTime > 10 && WaveMoveTask.waveLoop && Command.timeOut) {
            WaveMoveTask.waveLoop = false;
            Dialog.info(myActivity, POP.UNPLUG.ordinal());

        }
        ProductRef.noDataTime++;
        // When obj is true, the command matching the current status (LINK while checking the link,
        // STOP while stopping) is sent again to the service.
        if ((Boolean) masg.obj) {
            switch (ProductRef.cmd_status) {
                case CHECK_LINK:
                    mServiceMessenger.send(Message.obtain(null, STATUS.SEND_COMMAND.ordinal(), COMMAND.LINK.ordinal(), 2));
                    break;
                case STOP_BPM:
                    mServiceMessenger.send(Message.obtain(null, STATUS.SEND_COMMAND.ordinal(), COMMAND.STOP.ordinal(), 2));
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Values for the measurement being collected; each pressure sample resets them.
     */
    private static double sum = 0;
    private static int max_value_pressure = 0;
    private static int value_systonic = 0;
    private static int value_diastonic = 0;
    private static int value_heartrate = 0;


    /**
     * A flag becomes true only after the same value above its threshold arrives twice in a row.
     */
    private static Boolean systonic_ckeck = false;
    private static Boolean diastonic_ckeck = false;
    private static Boolean heartrate_ckeck = false;

    /**
     * The last value seen for each field. pre_ipd holds the last indicator code (15 or 36), or 0
     * after a failed checksum, and it is part of the checksum.
     */
    private static int pre_systonic = 0;
    private static int pre_diastonic = 0;
    private static int pre_heartrate = 0;
    private static int pre_ipd = 0;


    /**
     * arg1 must be a valid DTYPE ordinal, or values()[...] throws ArrayIndexOutOfBoundsException.
     * Any message clears the idle counter first.
     */
    @Override
    public void dataEncoderFunction(EvvaVikActivity myActivity, Messenger mServiceMessenger, Message masg) throws RemoteException {

        ProductRef.noDataTime = 0;
        DTYPE type = DTYPE.values()[masg.arg1];
        switch (type) {
            case DATA_0:
                // The first pressure sample after a start sends STOP_COMMAND and moves the status
                // to RECEVICE_DATA, so this happens once per measurement.
                if (ProductRef.cmd_status == CMD_STATUS.START_BPM) {

                    mServiceMessenger.send(Message.obtain(null, STATUS.STOP_COMMAND.ordinal()));
                    ProductRef.cmd_status = CMD_STATUS.RECEVICE_DATA;

                }
                // 只要entropy值在0-255 说明不是错误signal或者杂讯
                if (masg.arg2 <= 255) {
                    /* pressure value 0~255 */
                    ProductRef.value_pressure = masg.arg2;

                    // 最近平均值很高而新值很低时，视为超过255后回绕，补回255（上限300）
                    sum = 0.0;

                    // Averages up to three recent samples; a single entry is used as is. If the
                    // recent samples are 230, 240 and 250 (average 240), a new 10 becomes 265, and
                    // a new 59 becomes 314, capped to 300.
                    for (Double it : KpRef.receviveList) {
                        sum += it;
                    }

                    if (KpRef.receviveList.size() > 1) {
                        sum /= KpRef.receviveList.size();
                    }

                    if ((sum > 200) && (ProductRef.value_pressure < 60)) {
                        ProductRef.value_pressure = ProductRef.value_pressure + 255;
                        ProductRef.value_pressure = (ProductRef.value_pressure > 300) ? 300 : ProductRef.value_pressure;
                    }

                    KpRef.receviveList.add((double) ProductRef.value_pressure);

                    // Keeps only the three most recent samples.
                    if (KpRef.receviveList.size() > 3) {
                        KpRef.receviveList.remove(0);
                    }


                    //只要高于160  pumpOver就要为true.
                    if (ProductRef.value_pressure > 160)
                        ProductRef.pumpOver = true;


                    //找到最大hg 值
                    max_value_pressure = (ProductRef.value_pressure > max_value_pressure) ? ProductRef.value_pressure : max_value_pressure;

                    // Any partly collected result is discarded, so result fields only count if
                    // they arrive after the last pressure sample.
                    value_diastonic = 0;
                    value_heartrate = 0;
                    value_systonic = 0;
                    heartrate_ckeck = diastonic_ckeck = systonic_ckeck = false;

                }


                break;

            case DATA_1:
                /* SYS Value */
                value_systonic = masg.arg2;

                // For example, 118 that differs from the stored value is stored and the case
                // exits; a second 118 then sets the flag. Values of 70 or below never set it.
                // Later values still overwrite value_systonic after the flag is set.
                if (!systonic_ckeck) {
                    if (masg.arg2 > 70) {

                        if (pre_systonic != value_systonic && value_systonic != 0) {
                            pre_systonic = value_systonic;
                            break;
                        }
                        systonic_ckeck = true;
                    }
                }

                break;
            case DATA_2:
                /* DIA Value */
                value_diastonic = masg.arg2;
                // The same two-in-a-row rule as systolic, with a threshold above 50.
                if (!diastonic_ckeck) {
                    if (masg.arg2 > 50) {
                        if (pre_diastonic != value_diastonic && value_diastonic != 0) {
                            pre_diastonic = value_diastonic;
                            break;
                        }
                        diastonic_ckeck = true;
                    }

                }
                break;
            case DATA_3:
                /* PULSE Value */
                value_heartrate = masg.arg2;
                // The same two-in-a-row rule, with a threshold above 30.
                if (!heartrate_ckeck) {
                    if (masg.arg2 > 30) {

                        value_heartrate = masg.arg2;
                        if (pre_heartrate != value_heartrate && value_heartrate != 0) {
                            pre_heartrate = value_heartrate;
                            break;
                        }
                        heartrate_ckeck = true;
                    }
                }

                break;

            case CHECKSUM:
                /* Collect completed */
                ProductRef.value_pressure = 0;
                // Two's-complement checksum of the low byte. For 120, 80, 72 and IPD 15 the sum is
                // 287; 287 & 0xFF is 31, and 256 - 31 gives 225, which must equal arg2.
                int tmp = value_systonic + value_diastonic + value_heartrate + pre_ipd;
                tmp &= 0xFF;
                tmp = (256 - tmp) & 0xFF;

                if (tmp == masg.arg2) {


                    // Systolic values 0x13 and 0x14 are reported by the device as conditions and
                    // shown as dialogs instead of results.
                    switch (value_systonic) {
                        case 0x13:
                            Dialog.info(myActivity, POP.HI_ERR.ordinal());
                            return;

                        case 0x14:
                            Dialog.info(myActivity, POP.LOW_BETTERY.ordinal());
                            return;

                        default:
                            ProductRef.Systolic = value_systonic;
                            ProductRef.Diastolic = value_diastonic;
                            ProductRef.Pulse = value_heartrate;
                            ProductRef.IPD = (pre_ipd == 0x0f);
                            // Results are stored either way, but the screen switches only if they
                            // are plausible. 120/80/72 passes; 90/80 does not, because 90 is below
                            // 80 + 15.
                            if (ProductRef.Systolic >= (ProductRef.Diastolic) + 15 && ProductRef.Diastolic > 20 && ProductRef.Pulse >= 20) {
                                ProductRef.screen_type = SCREEN_TYPE.RESULT.ordinal();
                                ProductRef.restTime = 10;
                                ProductRef.curPID = PID.NULL;
                                myActivity.resultSpeaker(STATUS.VOICE_RESULT);
                            }
                            return;
                    }
                } else {
                    // A checksum mismatch drops everything collected, including the IPD code.
                    pre_ipd = 0x00;
                    value_heartrate = 0;
                    value_diastonic = 0;
                    value_systonic = 0;
                }
                break;
            case ERROR:
                // While errMessage is true, ERROR messages are ignored, so only the first
                // completion is acted on.
                if (masg.arg2 != 0) {
                    if (!ProductRef.errMessage) {
                        switch (masg.arg2) {


                            // These codes end the measurement: they clear the patient strings and
                            // rest time, send AUDIO_IDEL_TIME to the service, and show the dialog
                            // mapped below.
                            case 0x00001:
                            case 0x00002:
                            case 0x00003:
                            case 0x00004:
                            case 0x00014:
                                ProductRef.NHIStr = null;
                                ProductRef.SexStr = null;
                                ProductRef.BirthStr = null;
                                ProductRef.restTime = 0;
                                mServiceMessenger.send(Message.obtain(null, STATUS.AUDIO_IDEL_TIME.ordinal(), 0, 0));
                                int err = 0;

                                switch (masg.arg2) {
                                    case 0x00001:
                                        err = POP.LL_ERR.ordinal();
                                        break;
                                    case 0x00002:
                                        err = POP.UU_ERR.ordinal();
                                        break;
                                    case 0x00003:
                                        err = POP.P_ERR.ordinal();
                                        break;
                                    case 0x00004:
                                        err = POP.RR_ERR.ordinal();
                                        break;
                                    case 0x00014:
                                        err = POP.LOW_BETTERY.ordinal();
                                        break;
                                }
                                Dialog.info(myActivity, err);
                                break;
                            // Only 15 or 36 reach here. A code that differs from pre_ipd is stored
                            // (above 24 means 36) and the case exits. A repeat of the same code
                            // publishes the result if all three values are confirmed.
                            case 15:
                            case 36:
                                if (!ProductRef.errMessage) {
                                    if (pre_ipd != masg.arg2) {
                                        if (masg.arg2 > 24)
                                            pre_ipd = 36;
                                        else
                                            pre_ipd = 15;
                                        break;
                                    }

                                }

                                // Setting errMessage first makes this result publish only once.
                                if (diastonic_ckeck && systonic_ckeck && heartrate_ckeck && !ProductRef.errMessage) {
                                    ProductRef.errMessage = true;
                                    ProductRef.Systolic = value_systonic;
                                    ProductRef.Diastolic = value_diastonic;
                                    ProductRef.Pulse = value_heartrate;
                                    ProductRef.IPD = (pre_ipd == 15) ? true : false;
                                    ProductRef.screen_type = SCREEN_TYPE.RESULT.ordinal();
                                    ProductRef.restTime = 10;
                                    ProductRef.curPID = PID.NULL;
                                    myActivity.resultSpeaker(STATUS.VOICE_RESULT);

                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;

            default:
                break;
        }
    }
}
