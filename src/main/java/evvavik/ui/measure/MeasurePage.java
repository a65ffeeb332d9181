/*
 * Implements MeasureInterface with no behaviour. Each init, drawing and service-message method has
 * an empty body, and each of the five button-rectangle getters returns null, so no drawing, layout
 * or message handling happens through this class.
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

public class MeasurePage implements  MeasureInterface{
	  
	@Override
	public void paintInit(Typeface lcdFont) {
		
	}

	
	
	@Override
	public void POSInit(int bpmVisible, float oxiTextSize, float altTextSize, int bpmTextW, int bpmTextH){
		
	}
	
	public static int noDataTime = 0;
	
	@Override
	public void doDraw(Activity activity, Canvas canvas) {
	
	}

	

	/**
	 * Returns null rather than a Rect, so any caller that hit-tests a touch point against this
	 * button must check for null first.
	 */
	@Override
	public Rect modeBtnRccts() {
		return null;
	}



	@Override
	public Rect smsBtnRccts() {
		return null;
	}



	@Override
	public Rect emailBtnRccts() {
		return null;
	}



	@Override
	public Rect startStopBtnRccts() {
		return null;
	}



	@Override
	public Rect speakBtnRccts() {
		return null;
	}

@Override
public void handsetDetectFunction(EvvaVikActivity activity,
		Messenger mServiceMessenger, Message msg) throws RemoteException {
	
}

@Override
public void busIdelFunction(EvvaVikActivity activity,
		Messenger mServiceMessenger, Message msg) throws RemoteException {
	
}

@Override
public void dataEncoderFunction(EvvaVikActivity activity,
		Messenger mServiceMessenger, Message msg) throws RemoteException {
	
}
	


}
