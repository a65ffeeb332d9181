/*
 * Defines what a measuring page provides: scaling its layout to an orientation, setting up paints,
 * drawing a frame, rectangles for its buttons, and three handlers for service messages about the
 * handset, idle ticks and decoded data.
 */
package evvavik.ui.measure;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import evvavik.com.mainpage.EvvaVikActivity;

public interface MeasureInterface {


    /**
     * KpMeasure indexes its layout tables with orientation, so it accepts only 0 or 1.
     */
    void POSInit(int orientation, float xscale, float yscale, int mmhgwidth, int mmhghight);

    void paintInit(Typeface typeFace);

    void doDraw(Activity activity, Canvas canvas);

    Rect startStopBtnRccts();

    Rect emailBtnRccts();

    Rect modeBtnRccts();

    Rect smsBtnRccts();

    Rect speakBtnRccts();

    void handsetDetectFunction(EvvaVikActivity myActivity, Messenger mServiceMessenger, Message masg) throws RemoteException;

    void busIdelFunction(EvvaVikActivity myActivity, Messenger mServiceMessenger, Message masg) throws RemoteException;

    /**
     * masg.arg1 selects the data type, and masg.arg2 carries its value.
     */
    void dataEncoderFunction(EvvaVikActivity myActivity, Messenger mServiceMessenger, Message masg) throws RemoteException;
}
