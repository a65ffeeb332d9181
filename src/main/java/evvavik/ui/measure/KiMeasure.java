/*
 * Lays out and paints a measurement screen for the KI product and reports touch rectangles for its
 * buttons. POSInit scales the fixed per-orientation tables into static screen arrays. paintInit
 * builds the text paints from the scaled text sizes, so it must run after POSInit. doDraw runs per
 * frame: it copies the reading chosen by mode from KiFunc.tempRam into ProductRef.value_pressure,
 * then draws either the measure button with a small reading or a large reading. Service callbacks
 * are forwarded to KiFunc, and the Rect getters read the same arrays that doDraw draws from.
 */
package evvavik.ui.measure;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import evvavik.CMD_STATUS;
import evvavik.PID;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ki.KiFunc;
import evvavik.ki.KiRef;
import evvavik.ou7401an.AsyncBitmapLoader;
import evvavik.ou7401an.R;

public class KiMeasure extends MeasurePage
{
	/**
	 * Base text sizes before scaling. POSInit multiplies them by scaleFlutuationX only, so text
	 * height ignores vertical stretch.
	 */
	private static	final int	txtSize			= 250;
	private static	final int	txtSmSize			= 120;
	
	/**
	 * Scaled {x, y, width, height} arrays filled by POSInit. They are static, so every instance
	 * shares them, and they hold zeros until POSInit runs.
	 */
	private static	int[]			mainMeasurePOS				= new int[4];
	/**
	 * Scaled {x, y} anchors; the LCD paints align right, so x is where the text ends.
	 */
	private static	int[]			resutlPOS					= new int[2];
	private static	int[]			resutlUnitPOS					= new int[2];
	private static	int[]			typeIconPOS					= new int[4];
	private static	int				resutlTextSize;
	private static	int[]			resutlSmPOS					= new int[2];
	private static	int				resutlSmTextSize;
	private static	int[]			SMSPOS						= new int[4];
	private static	int[]			EMAILPOS						= new int[4];
	private static	int[]			SPEAKPOS						= new int[4];
	private static	int[]			BETTARYPOS						= new int[4];

	// Base layout positions per orientation
	private static	final int[][]	EMAILPos							= {
			{ 296, 200, 72, 63 }, { 108, 321, 72, 63 }									};
	/**
	 * Rows are indexed by the orientation argument of POSInit (0 or 1) and hold unscaled {x, y,
	 * width, height}; a value outside 0..1 throws ArrayIndexOutOfBoundsException.
	 */
	private static	final int[][]	SMSPos							= {
			{ 388, 200, 72, 63 }, { 108, 321+78, 72, 63 }									};
	private static	final int[][]	bettaryPos						= {
			{ 270, 500, 300, 150 }, { 500, 250, 300, 150 }								};
	private static	final int[][]	speakPos						= {
			{ 20, 640, 72, 63 }, { 620, 90, 72, 63 }										};
	private static	final int[][]	resutlPos							= {
			{ 470, 520 }, { 590, 460 }																	};
	private static	final int[][]	resutlUnitPos							= {
			{ 470, 520+180 }, { 590+100, 460 }																	};
	private static	final int[][]	typeIconPos					= {
			{ 16, 192, 125, 113 }, { 108, 88, 123, 113 }								};
	private static	final int[][]	mainMeasurPos						= {
			{ 240, 440, 184, 160 }, { 400, 280, 184, 160 }								};
	/**
	 * Same anchors as resutlUnitPos; the small reading is drawn only while not measuring and the
	 * unit glyph only while measuring, so both share one spot.
	 */
	private static	final int[][]	resutlSmPos					= {
			{ 470, 520+180 }, { 590+100, 460 }															};


	/**
	 * Placeholder paints, replaced in paintInit; until then text draws with default size and
	 * color.
	 */
	private static	Paint			paintLCD						= new Paint();
	private static	Paint			paintSmallLCD						= new Paint();
	private static	Paint			paintIcon							= new Paint();
	private static	Paint			paintMeasure						= new Paint();

	/**
	 * Frame counter advanced at the end of every doDraw; its parity drives the blinking dashes.
	 */
	private static	int				count							= 0;

	public void POSInit(int
			orientation, float scaleFlutuationX, float scaleFlutuationY,	int measureScreenW,
			int measureScreenH)
	{
		// The smaller of the two factors keeps the measure button's aspect ratio, e.g. X 1.5 and Y
		// 1.2 give 1.2.
		float scaleFlutuation = scaleFlutuationX < scaleFlutuationY ? scaleFlutuationX
				: scaleFlutuationY;

		// Size is computed before position because the position subtracts half the size to centre
		// the button, e.g. scale 1: x = 240 - 184/2 = 148.
		mainMeasurePOS[2] = (int) (mainMeasurPos[orientation][2] * scaleFlutuation);
		mainMeasurePOS[3] = (int) (mainMeasurPos[orientation][3] * scaleFlutuation);
		mainMeasurePOS[0] = (int) (mainMeasurPos[orientation][0] * scaleFlutuationX)
				- (mainMeasurePOS[2] / 2);
		mainMeasurePOS[1] = (int) (mainMeasurPos[orientation][1] * scaleFlutuationY)
				- (mainMeasurePOS[3] / 2);

		// Result POS
		resutlPOS[0] = (int) (resutlPos[orientation][0] * scaleFlutuationX);
		resutlPOS[1] = (int) (resutlPos[orientation][1] * scaleFlutuationY);

		// Result Postfix Unit POS
		resutlUnitPOS[0] = (int) (resutlUnitPos[orientation][0] * scaleFlutuationX);
		resutlUnitPOS[1] = (int) (resutlUnitPos[orientation][1] * scaleFlutuationY);

		resutlTextSize = (int) (txtSize * scaleFlutuationX);

		resutlSmTextSize = (int) (txtSmSize * scaleFlutuationX);

		typeIconPOS[0] = (int) (typeIconPos[orientation][0] * scaleFlutuationX);
		typeIconPOS[1] = (int) (typeIconPos[orientation][1] * scaleFlutuationY);
		typeIconPOS[2] = (int) (typeIconPos[orientation][2] * scaleFlutuationX);
		typeIconPOS[3] = (int) (typeIconPos[orientation][3] * scaleFlutuationY);

		resutlSmPOS[0] = (int) (resutlSmPos[orientation][0] * scaleFlutuationX);
		resutlSmPOS[1] = (int) (resutlSmPos[orientation][1] * scaleFlutuationY);

		SMSPOS[0] = (int) (SMSPos[orientation][0] * scaleFlutuationX);
		SMSPOS[1] = (int) (SMSPos[orientation][1] * scaleFlutuationY);
		// Adds 10 pixels after scaling to both the drawn icon and its touch rectangle, e.g. 72 *
		// 1.0 + 10 = 82.
		SMSPOS[2] = (int) (SMSPos[orientation][2] * scaleFlutuationX) + 10;
		SMSPOS[3] = (int) (SMSPos[orientation][3] * scaleFlutuationY) + 10;

		EMAILPOS[0] = (int) (EMAILPos[orientation][0] * scaleFlutuationX);
		EMAILPOS[1] = (int) (EMAILPos[orientation][1] * scaleFlutuationY);
		EMAILPOS[2] = (int) (EMAILPos[orientation][2] * scaleFlutuationX) + 10;
		EMAILPOS[3] = (int) (EMAILPos[orientation][3] * scaleFlutuationY) + 10;

		BETTARYPOS[0] = (int) (bettaryPos[orientation][0] * scaleFlutuationX);
		BETTARYPOS[1] = (int) (bettaryPos[orientation][1] * scaleFlutuationY);
		BETTARYPOS[2] = (int) (bettaryPos[orientation][2] * scaleFlutuationX);
		BETTARYPOS[3] = (int) (bettaryPos[orientation][3] * scaleFlutuationY);

		SPEAKPOS[0] = (int) (speakPos[orientation][0] * scaleFlutuationX);
		SPEAKPOS[1] = (int) (speakPos[orientation][1] * scaleFlutuationY);
		SPEAKPOS[2] = (int) (speakPos[orientation][2] * scaleFlutuationX);
		SPEAKPOS[3] = (int) (speakPos[orientation][3] * scaleFlutuationY);
	}

	/**
	 * Reads resutlTextSize and resutlSmTextSize, so calling POSInit again without paintInit leaves
	 * text at the old size.
	 */
	public void paintInit(Typeface tf)
	{
		paintLCD = new Paint();
		paintLCD.setColor(Color.argb(255, 104, 77, 0));
		paintLCD.setAntiAlias(true);
		paintLCD.setTypeface(tf);
		paintLCD.setTextAlign(Align.RIGHT);
		paintLCD.setTextSize(resutlTextSize);

		paintSmallLCD = new Paint();
		paintSmallLCD.setColor(Color.argb(255, 104, 77, 0));
		paintSmallLCD.setAntiAlias(true);
		paintSmallLCD.setTypeface(tf);
		paintSmallLCD.setTextAlign(Align.RIGHT);
		paintSmallLCD.setTextSize(resutlSmTextSize);

		paintIcon = new Paint();
		paintMeasure = new Paint();
	}

	public void doDraw(Activity activity, Canvas canvas)
	{
		// SelectMode indexes the MODE enum; only FOREHEAD and OBJECT copy a reading, any other
		// mode leaves value_pressure as it was.
		switch (KiRef.MODE.values()[KiRef.SelectMode])
		{
		case FOREHEAD:
			ProductRef.value_pressure = KiFunc.tempRam[1];
			break;
		case OBJECT:
			ProductRef.value_pressure = KiFunc.tempRam[0];
			break;

		}
		// Focus mode Icon
		canvas.drawBitmap(
				AsyncBitmapLoader.loadZoomDrawable(activity,
						KiRef.itemResid[KiRef.SelectMode],
						typeIconPOS[2], typeIconPOS[3]),
						typeIconPOS[0], typeIconPOS[1],
						paintIcon);
		// 量測按鈕
		if (!KiFunc.isMeasure)
		{
			// The button is fully opaque only when the current product id is KI, otherwise it is
			// drawn at alpha 100.
			if (ProductRef.curPID == PID.KI)
			{
				paintMeasure.setAlpha(255);
			}
			else
			{
				paintMeasure.setAlpha(100);
			}
			canvas.drawBitmap(
					AsyncBitmapLoader.loadZoomDrawable(activity, R.drawable.view_measure,
							mainMeasurePOS[2], mainMeasurePOS[3]),
					mainMeasurePOS[0], mainMeasurePOS[1], paintMeasure);

			switch (KiRef.MODE.values()[KiRef.SelectMode])
			{
			case FOREHEAD:
				// Readings are in tenths. A nonzero value below 322 shows L and above 433 shows H.
				// Zero fails the first test and is not above 433, so it reaches the dashes branch.
				if (ProductRef.value_pressure < 322 && ProductRef.value_pressure != 0)
				{
					if (ProductRef.Scale)
					{
						canvas.drawText(" L" + " #", resutlSmPOS[0], resutlSmPOS[1],
								paintSmallLCD);
					}
					else
					{
						canvas.drawText(" L" + " $", resutlSmPOS[0], resutlSmPOS[1],
								paintSmallLCD);
					}
				}
				else
				{
					if (ProductRef.value_pressure > 433)
					{
						if (ProductRef.Scale)
						{
							canvas.drawText(" H" + " #", resutlSmPOS[0], resutlSmPOS[1],
									paintSmallLCD);
						}
						else
						{
							canvas.drawText(" H" + " $", resutlSmPOS[0], resutlSmPOS[1],
									paintSmallLCD);
						}
					}
					else
					{
						if (ProductRef.Scale)
						{
							if (ProductRef.value_pressure != 0)
							{
								// Divides by 10.0 for one decimal place, e.g. 365 becomes
								// "36.5/#".
								canvas.drawText(String.format("%3.1f", ProductRef.value_pressure / 10.0) + "/#", resutlSmPOS[0],
										resutlSmPOS[1], paintSmallLCD);
							}
							else
							{
								canvas.drawText("--.-" + "/#", resutlSmPOS[0], resutlSmPOS[1], paintSmallLCD);
							}
						}
						else
						{
							if (ProductRef.value_pressure != 0)
							{
								// KiFunc.TempC2F gets the raw tenths value and its result is
								// divided by ten afterwards.
								canvas.drawText(String.format("%3.1f", KiFunc.TempC2F(ProductRef.value_pressure) / 10.0) + "/$", resutlSmPOS[0],
										resutlSmPOS[1], paintSmallLCD);
							}
							else
							{
								canvas.drawText("--.-" + "/$", resutlSmPOS[0], resutlSmPOS[1], paintSmallLCD);
							}
						}
					}
				}
				break;
			// OBJECT mode has no L or H range check; any nonzero reading is printed.
			case OBJECT:

				if (ProductRef.Scale)
				{
					if (ProductRef.value_pressure != 0)
					{
						canvas.drawText(String.format("%3.1f", ProductRef.value_pressure / 10.0) + "/#", resutlSmPOS[0],
								resutlSmPOS[1], paintSmallLCD);
					}
					else
					{
						canvas.drawText("--.-" + "/#", resutlSmPOS[0], resutlSmPOS[1], paintSmallLCD);
					}
				}
				else
				{
					if (ProductRef.value_pressure != 0)
					{
						canvas.drawText(String.format("%3.1f", KiFunc.TempC2F(ProductRef.value_pressure) / 10.0) + "/$", resutlSmPOS[0],
								resutlSmPOS[1], paintSmallLCD);
					}
					else
					{
						canvas.drawText("--.-" + "/$", resutlSmPOS[0], resutlSmPOS[1], paintSmallLCD);
					}
				}
				break;

			}
		}
		else
		{
			// Zero means no reading yet. While a measure command is active, dashes draw only on
			// odd frames so they blink; otherwise they stay on.
			if (ProductRef.value_pressure == 0)
			{
				if (ProductRef.cmd_status == CMD_STATUS.START_MEASURE)
				{
					if (count % 2 == 1) canvas.drawText("--.-", resutlPOS[0], resutlPOS[1], paintLCD);
				}
				else
				{
					canvas.drawText("--.-", resutlPOS[0], resutlPOS[1], paintLCD);
				}
			}
			else
				switch (KiRef.MODE.values()[KiRef.SelectMode])
				{
				case FOREHEAD:
					// Zero was handled above, so this test needs no nonzero check, unlike the idle
					// branch.
					if (ProductRef.value_pressure < 322)
					{
						canvas.drawText(" L/// ", resutlPOS[0], resutlPOS[1], paintLCD);
					}
					else
					{
						if (ProductRef.value_pressure > 433)
						{
							canvas.drawText(" H/// ", resutlPOS[0], resutlPOS[1], paintLCD);
						}
						else
						{
							if (ProductRef.Scale)
							{
								canvas.drawText(String.format("%3.1f", ProductRef.value_pressure / 10.0), resutlPOS[0], resutlPOS[1],
										paintLCD);
							}
							else
							{
								// The width is 4 here rather than 3, leaving room for an extra
								// integer digit after conversion.
								canvas.drawText(String.format("%4.1f", KiFunc.TempC2F(ProductRef.value_pressure) / 10.0), resutlPOS[0],
										resutlPOS[1], paintLCD);
							}
							if (ProductRef.Scale)
							{
								canvas.drawText("#", resutlUnitPOS[0], resutlUnitPOS[1], paintLCD);
							}
							else
							{
								canvas.drawText("$", resutlUnitPOS[0], resutlUnitPOS[1], paintLCD);
							}
						}
					}
					break;
				case OBJECT:
					if (ProductRef.Scale)
					{
						canvas.drawText(String.format("%3.1f", ProductRef.value_pressure / 10.0), resutlPOS[0], resutlPOS[1],
								paintLCD);
					}
					else
					{
						canvas.drawText(String.format("%4.1f", KiFunc.TempC2F(ProductRef.value_pressure) / 10.0), resutlPOS[0],
								resutlPOS[1], paintLCD);
					}
					break;

				}

			// Runs for every measuring state, including dashes and L or H, so the unit glyph
			// always shows next to the large text.
			if (ProductRef.Scale)
			{
				canvas.drawText("#", resutlUnitPOS[0], resutlUnitPOS[1], paintLCD);
			}
			else
			{
				canvas.drawText("$", resutlUnitPOS[0], resutlUnitPOS[1], paintLCD);
			}
		}

		// The SMS and email icons appear only while GET_TEMPER is set; their touch rectangles are
		// returned whether or not they are drawn.
		if (ProductRef.GET_TEMPER)
		{
			canvas.drawBitmap(
					AsyncBitmapLoader.loadZoomDrawable(activity, R.drawable.function_sms_send,
							SMSPOS[2], SMSPOS[3]),
							SMSPOS[0], SMSPOS[1], paintSmallLCD);

			canvas.drawBitmap(
					AsyncBitmapLoader.loadZoomDrawable(activity, R.drawable.function_email_send,
							EMAILPOS[2], EMAILPOS[3]),
							EMAILPOS[0], EMAILPOS[1], paintSmallLCD);

		}
		// Counting after drawing means the first frame (count 0) hides the blinking dashes.
		count++;
	}

	@Override
	public void handsetDetectFunction(EvvaVikActivity activity,
			Messenger mServiceMessenger, Message msg) throws RemoteException
			{
		KiFunc.HandsetFunction(activity, mServiceMessenger, msg);
			}

	@Override
	public void busIdelFunction(EvvaVikActivity activity,
			Messenger mServiceMessenger, Message msg) throws RemoteException
			{
		KiFunc.busIdelFunction(activity, mServiceMessenger, msg);
		// testCont counts calls in a row that arrive while measuring with a nonzero reading. The
		// check runs before the increment, so the call after it reaches 5 ends the measurement and
		// clears the reading. The else branch then resets the counter to 0.
		if (KiFunc.testCont == 5)
		{
			KiFunc.isMeasure = false;
			ProductRef.value_pressure = 0;
		}
		if (KiFunc.isMeasure && ProductRef.value_pressure != 0)
		{
			KiFunc.testCont++;
		}
		else
		{
			KiFunc.testCont = 0;
		}
			}

	@Override
	public void dataEncoderFunction(EvvaVikActivity activity,
			Messenger mServiceMessenger, Message msg) throws RemoteException
			{
		// Decoding of incoming data is fully delegated to KiFunc.
		KiFunc.DCodeFunc(activity, mServiceMessenger, msg);

			}

	@Override
	public Rect startStopBtnRccts()
	{
		// Turns {x, y, width, height} into Rect's left, top, right and bottom, so the hit area
		// matches the drawn button exactly.
		final Rect modeRcct = new Rect(mainMeasurePOS[0],
				mainMeasurePOS[1],
				mainMeasurePOS[0] + mainMeasurePOS[2],
				mainMeasurePOS[1] + mainMeasurePOS[3]);
		return modeRcct;
	}

	@Override
	public Rect modeBtnRccts()
	{
		// Covers the mode icon drawn at the top of doDraw, using the same scaled size.
		final Rect modeRcct = new Rect(typeIconPOS[0],
				typeIconPOS[1], typeIconPOS[0] + typeIconPOS[2],
				typeIconPOS[1] + typeIconPOS[3]);
		return modeRcct;
	}

	@Override
	public Rect smsBtnRccts()
	{
		// Includes the 10-pixel padding added in POSInit.
		final Rect modeRcct = new Rect(SMSPOS[0],
				SMSPOS[1],
				SMSPOS[0] + SMSPOS[2], SMSPOS[1] + SMSPOS[3]);
		return modeRcct;

	}

	@Override
	public Rect emailBtnRccts()
	{
		final Rect modeRcct = new Rect(EMAILPOS[0],
				EMAILPOS[1],
				EMAILPOS[0] + EMAILPOS[2], EMAILPOS[1] + EMAILPOS[3]);
		return modeRcct;

	}

	@Override
	public Rect speakBtnRccts()
	{
		// SPEAKPOS gets no padding, so this rectangle is exactly the scaled table size.
		final Rect modeRcct = new Rect(SPEAKPOS[0],
				SPEAKPOS[1],
				SPEAKPOS[0] + SPEAKPOS[2], SPEAKPOS[1] + SPEAKPOS[3]);
		return modeRcct;

	}

}
