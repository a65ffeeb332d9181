/*
 * Draws one measurement reading page: POSInit scales fixed design coordinates to the screen,
 * paintInit builds the paints, and doDraw renders each frame. doDraw takes the current value from
 * ProductRef.Systolic, draws the icon chosen by KdRef.SelectMode, then either a "--.-" placeholder
 * or the value shown in tenths, followed by a unit glyph. All layout, paint and frame-counter
 * state is static, so every instance shares it. POSInit must run before paintInit, because the
 * text sizes the paints use are computed there.
 */
package evvavik.ui.measure;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import evvavik.CMD_STATUS;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.kd.KdFunc;
import evvavik.kd.KdRef;
import evvavik.ou7401an.AsyncBitmapLoader;

public class KdMeasure extends MeasurePage{

	private static final int txtSize = 250;
	private static final int txtSmSize = 120;
	private static int resutlTextSize;
	private static int resutlSmTextSize;
	
	/**
	 * Screen-space results of POSInit; four-element arrays hold {x, y, width, height} and
	 * two-element arrays hold {x, y}. Each call overwrites them.
	 */
	private static int[] mainMeasurePOS = new int[4];
	private static int[] resutlPOS = new int[2];
	private static int[] resutlUnitPOS = new int[2];	
	private static int[] typeIconPOS = new int[4];	
	private static int[] resutlSmPOS = new int[2];
	private static int[] SMSPOS = new int[4];
	private static int[] EMAILPOS = new int[4];
	private static int[] BETTARYPOS = new int[4];
	
	/**
	 * Design-space tables indexed by PageMode; each has two rows, so only PageMode 0 or 1 is valid
	 * and any other value throws ArrayIndexOutOfBoundsException in POSInit.
	 */
	private static int[][] EMAILPos = { { 296, 200, 72, 63 },{ 108, 321, 72, 63 } };
	private static int[][] SMSPos = { { 388, 200, 72, 63 },{ 108, 399, 72, 63 } };
	private static int[][] bettaryPos = { { 270, 500, 300, 150 },{ 500, 250, 300, 150} };
	private static final int[][] resutlPos = { { 470, 520 }, { 590, 460 } };
	private static final int[][] resutlUnitPos = { { 470, 700 }, { 690, 460 } };
	private static final int[][] typeIconPos = { { 16, 192, 125, 113 }, { 108, 88, 123, 113 } };
	private static final int[][] mainMeasurPos = { { 240, 440, 184, 160 }, {400, 280, 184, 160} };
	private static final int[][] resutlSmPos = { { 470, 700 }, { 690, 460 } };
	private static Paint paintLCD = new Paint();
	private static Paint paintSmallLCD = new Paint();
	private static Paint paintIcon = new Paint();
	public static int value_pressure =0;
	
	@Override
	public void POSInit(int PageMode, float rateX, float rateY, int RORight, int moveX) {
		// Width and height use the smaller ratio so the box keeps its aspect ratio. The table
		// gives the box centre, so half the scaled size is subtracted to get the top-left corner.
		// Example: PageMode 0, rateX 1.5, rateY 2.0 gives size 276x240, x = 360 - 138 = 222, y =
		// 880 - 120 = 760.
		float rateSq = (rateX<rateY)?rateX:rateY;
		mainMeasurePOS[2] = (int)(mainMeasurPos[PageMode][2]*rateSq);
		mainMeasurePOS[3] = (int)(mainMeasurPos[PageMode][3]*rateSq);
		mainMeasurePOS[0] = (int)(mainMeasurPos[PageMode][0]*rateX) - mainMeasurePOS[2]/2;
		mainMeasurePOS[1] = (int)(mainMeasurPos[PageMode][1]*rateY) - mainMeasurePOS[3]/2;
		resutlPOS[0] = (int)(resutlPos[PageMode][0]*rateX);
		resutlPOS[1] = (int)(resutlPos[PageMode][1]*rateY);
		resutlUnitPOS[0] = (int)(resutlUnitPos[PageMode][0]*rateX);
		resutlUnitPOS[1] = (int)(resutlUnitPos[PageMode][1]*rateY);		
		resutlTextSize = (int)(txtSize*rateX);
		resutlSmTextSize = (int)(txtSmSize*rateX);		
		typeIconPOS[0] = (int) (typeIconPos[PageMode][0] * rateX);
		typeIconPOS[1] = (int) (typeIconPos[PageMode][1] * rateY);		
		typeIconPOS[2] = (int) (typeIconPos[PageMode][2] * rateX);
		typeIconPOS[3] = (int) (typeIconPos[PageMode][3] * rateY);
		
		resutlSmPOS[0] = (int)(resutlSmPos[PageMode][0]*rateX);
		resutlSmPOS[1] = (int)(resutlSmPos[PageMode][1]*rateY);		
		
		SMSPOS[0] = (int) (SMSPos[PageMode][0] * rateX);
		SMSPOS[1] = (int) (SMSPos[PageMode][1] * rateY);		
		// The +10 is added after scaling, so it stays 10 pixels at any screen size; at rateX 1 in
		// PageMode 1 the SMS width is 72 + 10 = 82.
		SMSPOS[2] = (int) (SMSPos[PageMode][2] * rateX)+10;
		SMSPOS[3] = (int) (SMSPos[PageMode][3] * rateY)+10;		
		
		EMAILPOS[0] = (int) (EMAILPos[PageMode][0] * rateX);
		EMAILPOS[1] = (int) (EMAILPos[PageMode][1] * rateY);		
		EMAILPOS[2] = (int) (EMAILPos[PageMode][2] * rateX)+10;
		EMAILPOS[3] = (int) (EMAILPos[PageMode][3] * rateY)+10;				
		
		BETTARYPOS[0] = (int) (bettaryPos[PageMode][0] * rateX);
		BETTARYPOS[1] = (int) (bettaryPos[PageMode][1] * rateY);		
		BETTARYPOS[2] = (int) (bettaryPos[PageMode][2] * rateX);
		BETTARYPOS[3] = (int) (bettaryPos[PageMode][3] * rateY);
	}

	@Override
	public void paintInit(Typeface front) {
		// Fresh Paint objects replace the shared static ones. If POSInit has not run yet,
		// resutlTextSize and resutlSmTextSize are still 0 and the text size becomes 0.
		paintLCD = new Paint();
		paintLCD.setColor(Color.argb(255, 104, 77, 0));
		paintLCD.setAntiAlias(true);
		paintLCD.setTypeface(front);
		// Right alignment makes resutlPOS the right edge of the text, so values of different
		// widths end at the same x.
		paintLCD.setTextAlign(Paint.Align.RIGHT);
		paintLCD.setTextSize(resutlTextSize);
		
		paintSmallLCD = new Paint();
		paintSmallLCD.setColor(Color.argb(255, 104, 77, 0));
		paintSmallLCD.setAntiAlias(true);
		paintSmallLCD.setTypeface(front);
		paintSmallLCD.setTextAlign(Paint.Align.RIGHT);
		paintSmallLCD.setTextSize(resutlSmTextSize);	
		
		paintIcon = new Paint();		
		Paint paintBtn = new Paint();
	}

	@Override
	public void doDraw(Activity activity, Canvas canvas) {
		value_pressure = ProductRef.Systolic;
		Bitmap itemDrawable = AsyncBitmapLoader.loadZoomDrawable(activity,KdRef.itemResid[KdRef.SelectMode],typeIconPOS[2],typeIconPOS[3]);
		canvas.drawBitmap(itemDrawable,typeIconPOS[0], typeIconPOS[1], paintIcon);
		// A value of 0 means no reading yet and shows the placeholder instead of a number.
		if(value_pressure==0){
			// placeholder blinks on every other frame while a measurement is running
			if(ProductRef.cmd_status==CMD_STATUS.START_MEASURE){
				if(count%2==1){
					canvas.drawText("--.-", resutlPOS[0], resutlPOS[1], paintLCD);
				}
			}else{
				canvas.drawText("--.-", resutlPOS[0], resutlPOS[1], paintLCD);
			}
		}else{
			// The value is in tenths. Example: 365 prints as "36.5". With Scale false it first
			// passes through KdFunc.TempC2F and then gets the same division by ten.
			if(ProductRef.Scale){
				canvas.drawText(String.format("%3.1f",(double)value_pressure/10), resutlPOS[0], resutlPOS[1], paintLCD);
			}else{
				canvas.drawText(String.format("%4.1f",(double)KdFunc.TempC2F(value_pressure)/10), resutlPOS[0], resutlPOS[1], paintLCD);
			}			
			if(ProductRef.Scale){
				canvas.drawText("#", resutlUnitPOS[0], resutlUnitPOS[1], paintLCD);
			}else{
				canvas.drawText("$", resutlUnitPOS[0], resutlUnitPOS[1], paintLCD);
			}
		}	
		// The unit glyph is drawn on every frame, including while the placeholder is showing.
		if(ProductRef.Scale){
			canvas.drawText("#", resutlUnitPOS[0], resutlUnitPOS[1], paintLCD);
		}else{
			canvas.drawText("$", resutlUnitPOS[0], resutlUnitPOS[1], paintLCD);
		}
		// Counted once per frame so the placeholder blink alternates between frames; the counter
		// is static and shared by all instances.
		count++;
	}
	
	private static int count = 0;

	/**
	 * The page takes no action for handset-detect, bus-idle or data-encoder messages and sends
	 * nothing through the messenger.
	 */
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
