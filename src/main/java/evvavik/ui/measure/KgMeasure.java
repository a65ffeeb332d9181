/*
 * Declares a measurement page in which every MeasurePage hook is empty: positioning, paint setup
 * and drawing do nothing, and handset-detect, bus-idle and data-encoder messages are accepted and
 * ignored. No reply is sent through the messenger, and nothing appears on the canvas.
 */
package evvavik.ui.measure;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import evvavik.com.mainpage.EvvaVikActivity;

public class KgMeasure extends MeasurePage{

	@Override
	public void POSInit(int PageMode, float rateX, float rateY, int RORight, int moveX) {
	}

	@Override
	public void paintInit(Typeface front) {
	}

	@Override
	public void doDraw(Activity activity, Canvas canvas) {
	}

	@Override
	public void handsetDetectFunction(EvvaVikActivity activity, Messenger mServiceMessenger, Message msg)
			throws RemoteException {
	}

	@Override
	public void busIdelFunction(EvvaVikActivity activity, Messenger mServiceMessenger, Message msg)
			throws RemoteException {
	}

	@Override
	public void dataEncoderFunction(EvvaVikActivity activity, Messenger mServiceMessenger, Message msg)
			throws RemoteException {
	}
	
}
