/*
 * Draws a main screen of six product icons on a ring around a central circle, turns the ring so a
 * chosen product lands in slot 0, and runs a device-link state machine fed by service messages.
 * paintInit, POSInit and initbuttomRccts must run before drawing and touches, because doDraw and
 * onTouchEvent read the paints, positions and hit rectangles they set up. doDraw advances count
 * each frame. setRotate, or a tap on another slot, sets movePi and piDiv, and once count passes
 * piDiv, setRotateFinished commits the rotated order from tmplItem into modelItem.
 * dataEncoderFunction gathers uid, pid, point and time values, checks them against a one-byte
 * checksum and then calls setRotate for the detected product, while busIdelFunction and
 * handsetDetectFunction move ProductRef.cmd_status and send commands through a Messenger.
 */
package evvavik.com.mainpage;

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
import android.view.MotionEvent;
import android.widget.Toast;

import evvavik.CMD_STATUS;
import evvavik.COMMAND;
import evvavik.DTYPE;
import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.STATUS;
import evvavik.kg.KgFunc;
import evvavik.ki.KiRef;
import evvavik.ou7401an.AsyncBitmapLoader;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;

/**
 * Every member is static, so one ring state is shared by all callers and by the ProductRef fields
 * it writes.
 */
public class Evvavik {

	private static final int MAXITEM = 6;// Icon max cnt

	public static Paint paintProductName = new Paint(), paintTitel = new Paint(), paintSubTitel = new Paint(),
			paintCircle = new Paint(), paintCircleIn = new Paint(), paintVersion = new Paint(),
			paintProduct = new Paint();

	private static int centerH, lenghtPlus, centextOffset, rLength;

	/**
	 * centerPOS holds centre x, centre y and two circle radii; mainItemPOS holds half width, half
	 * height, width and height of one icon; modelItem is the icon resource shown in each slot,
	 * slot 0 first.
	 */
	private static int centerPOS[] = new int[4], hospitalPOS[] = new int[4], mainItemPOS[] = new int[4],
			modelItem[] = new int[6], alphaPiInt;

	private static double alphaPi, intervalPi;

	/**
	 * Angle of slot 0; because canvas y grows downward, π/2 puts slot 0 directly below the centre.
	 */
	private static double startPi = Math.PI * 0.5;
	/**
	 * Frame count of the current rotation: POSInit scales the starting 40, and setRotate or a tap
	 * recomputes it for each rotation.
	 */
	public static int piDiv = 40;

	/**
	 * count is the number of frames drawn since a rotation began; tmplItem holds the slot order
	 * that setRotateFinished will commit.
	 */
	public static int modeIconID = R.drawable.main_hospital, count = 0, tmplItem[] = new int[MAXITEM];
	static Rect modeRcct;
	/**
	 * The product that setRotate turns to slot 0, as a name string and an icon resource.
	 */
	static int modelStrID = R.string.kd, modelResID = R.drawable.main_kd;

	/**
	 * Fields received from the device; dataEncoderFunction sums them into the checksum.
	 */
	private static int uid = 0, pid = 0, point = 0, time_update = 0, checkSum = 0;
	static Boolean readMemStatus = false;

	/**
	 * Text sizes follow screenScalePro, so at scale 1 the title is 220 px and the version text 18
	 * px.
	 */
	public static void paintInit(Typeface LCDfont, float screenScalePro) {
		paintTitel.setColor(Color.argb(0xff, 0x07, 0xA5, 0x4F));
		paintTitel.setTypeface(LCDfont);
		paintTitel.setAntiAlias(true);
		paintTitel.setShadowLayer(1.0f, 2.0f, 2.0f, Color.argb(100, 0, 0x38, 0x17));
		paintTitel.setTextAlign(Align.LEFT);

		paintSubTitel.setColor(Color.argb(200, 0x86, 0xC4, 0xCB));
		paintSubTitel.setAntiAlias(true);
		paintSubTitel.setTextAlign(Align.LEFT);
		paintSubTitel.setTypeface(Typeface.DEFAULT_BOLD);
		paintSubTitel.setTextSkewX(-0.1F);

		paintCircle.setColor(Color.argb(80, 0x1F, 0x8A, 0x9A));
		paintCircle.setAntiAlias(true);
		paintCircleIn.setColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
		paintCircleIn.setAntiAlias(true);
		paintCircleIn.setTextAlign(Align.CENTER);
		
		paintProductName.setTextAlign(Align.CENTER);
		paintProductName.setAntiAlias(true);

		paintVersion.setColor(Color.argb(80, 0x1F, 0x8A, 0x9A));
		paintVersion.setAntiAlias(true);
		paintVersion.setTextSize((int) (18 * screenScalePro));
		paintVersion.setTextAlign(Align.RIGHT);

		paintTitel.setTextSize((int) (220 * screenScalePro));
		paintSubTitel.setTextSize((int) (19 * screenScalePro));
		paintProductName.setTextSize(26 * screenScalePro);
		paintCircleIn.setTextSize(23 * screenScalePro);
	}

	/**
	 * One row per orientation index: centre x, centre y and two circle radii, in unscaled units.
	 */
	private static final int centerPos[][] = { { 240, 400, 106, 92 }, { 533, 240, 106, 92 } };

	public static void POSInit(int orien, float screenScaleX, float screenScaleY, int POSLength) {
		// Sizes use the smaller of the two scales so the circles and icons stay round when the
		// axes scale differently.
		float temScale = screenScaleX < screenScaleY ? screenScaleX : screenScaleY;
		centerPOS[0] = (int) (centerPos[orien][0] * screenScaleX);
		centerPOS[1] = (int) (centerPos[orien][1] * screenScaleY);
		centerPOS[2] = (int) (centerPos[orien][2] * temScale);
		centerPOS[3] = (int) (centerPos[orien][3] * temScale);
		centerH = (int) (212 * temScale);
		lenghtPlus = (int) (26 * temScale);
		centextOffset = (int) (10 * screenScaleY);
		intervalPi = Math.PI / 3;

		mainItemPOS[2] = (int) (162 * temScale);
		mainItemPOS[3] = (int) (162 * temScale);
		mainItemPOS[0] = mainItemPOS[2] / 2;
		mainItemPOS[1] = mainItemPOS[3] / 2;
		// Ring radius at scale 1: (212 + 162) / 2 - 26 = 161 px from the centre to each icon's
		// centre.
		rLength = ((centerH + mainItemPOS[3]) / 2) - lenghtPlus;

		// Keeps tmplItem equal to modelItem, so that a finish with no rotation leaves the order
		// unchanged.
		System.arraycopy(modelItem, 0, tmplItem, 0, 6);
		float temp = temScale > 1.2f ? 1.2f : temScale;
		// At temScale 1 the default 40 becomes (int)(40 * 1 + 1) = 41; scales above 1.2 are
		// capped. Setting count to piDiv makes the ring start at rest.
		piDiv = (int) (piDiv * Math.sqrt(temp) + 1);
		count = piDiv;
	}

	public static void InitScreenIcon(EvvaVikActivity activity) {
		// A zero in slot 0 means the order was never filled, so the default order is copied in
		// from APP.iconItem.
		if (modelItem[0] == 0) {
			System.arraycopy(APP.iconItem, 0, modelItem, 0, APP.iconItem.length);
		}
		// Sets the displayed model name from whichever icon sits in slot 0.
		if (modelItem[0] != R.drawable.main_kd) {
			switch (modelItem[0]) {
			case R.drawable.main_kd:
				ProductRef.modelName = activity.getResources().getString(R.string.kd);
				break;
			case R.drawable.main_kg:
				ProductRef.modelName = activity.getResources().getString(R.string.kg);
				break;
			case R.drawable.main_ki:
				ProductRef.modelName = activity.getResources().getString(R.string.ki);
				break;
			case R.drawable.main_ki_8160:
				ProductRef.modelName = activity.getResources().getString(R.string.ki_8160);
				break;
			case R.drawable.main_kp:
				ProductRef.modelName = activity.getResources().getString(R.string.kp);
				break;
			case R.drawable.main_kn:
				ProductRef.modelName = activity.getResources().getString(R.string.kn);
				break;
			}
		}
	}

	public static double movePi;

	public static void switchPage() {
		// select_type is a PID ordinal. For a PID with no case here, screen_type is left
		// unchanged, but the flags below are still set.
		switch (PID.values()[ProductRef.select_type]) {
		case KD:
			switch (ProductRef.prorcol_id) {
			case -1:
				break;
			case 8191: {
				ProductRef.screen_type = SCREEN_TYPE.MEASURE.ordinal();
				break;
			}
			default: {
				ProductRef.screen_type = SCREEN_TYPE.RESULT.ordinal();
				break;
			}
			}
			break;
		case KP:
			switch (ProductRef.prorcol_id) {
			case 8001:
				ProductRef.screen_type = SCREEN_TYPE.MAIN.ordinal();
				break;
			default:
				ProductRef.screen_type = SCREEN_TYPE.RESULT.ordinal();
				break;
			}
			break;
		case KE:
		case KG:
			ProductRef.screen_type = SCREEN_TYPE.RESULT.ordinal();
			break;
		}
		// Clearing autoSwitchScreen makes an automatic NFC switch happen only once per request.
		ProductRef.refashScreen = true;
		ProductRef.autoSwitchScreen = false;
	}

	static void doDraw(Activity activity, Canvas canvas, boolean isPortrait) {

		canvas.drawCircle(centerPOS[0], centerPOS[1], centerPOS[2], paintCircle);
		canvas.drawCircle(centerPOS[0], centerPOS[1], centerPOS[3], paintCircle);

		canvas.drawText("ALL You Care", centerPOS[0], centerPOS[1] - centextOffset, paintCircleIn);
		canvas.drawText("Health Center", centerPOS[0], centerPOS[1] + (2 * centextOffset), paintCircleIn);

		for (int productCnt = 0; productCnt < MAXITEM; productCnt++) {
			// Each icon's angle is its resting slot angle plus movePi per frame drawn; while idle,
			// movePi is 0 and icons sit at their slots.
			double tempPi = startPi + intervalPi * productCnt + (movePi * count);
			alphaPi = startPi - tempPi;

			alphaPiInt = (int) (alphaPi / Math.PI);
			// alphaPi is exactly 0 only for slot 0 when no rotation offset applies, so only that
			// icon is drawn fully opaque and the rest use alpha 170.
			if ((alphaPiInt == 0) && (alphaPi == 0)) {
				alphaPiInt = 0xff;
			} else {
				alphaPiInt = 170;
			}

			paintProduct.setAlpha(alphaPiInt);
			canvas.drawBitmap(
					AsyncBitmapLoader.loadZoomDrawableByCatch(activity, (Integer) modelItem[productCnt],
							mainItemPOS[2], mainItemPOS[3]),
					centerPOS[0] + (int) (rLength * Math.cos(tempPi)) - mainItemPOS[0],
					centerPOS[1] + (int) (rLength * Math.sin(tempPi)) - mainItemPOS[1], paintProduct);
		}
		count++;

		// With movePi 0 this runs every frame, so select_type keeps following modelItem[0] while
		// the ring is idle.
		if ((count > piDiv) || (movePi == 0)) {
			setRotateFinished();

			// An NFC detection waiting to auto-switch opens the detected product's page once the
			// ring stops. prorcol_id 8000 also clears the NFC state.
			if (ProductRef.isNFC && ProductRef.autoSwitchScreen) {
				ProductRef.select_type = ProductRef.curPID.ordinal();
				if (ProductRef.prorcol_id == 8000) {
					ProductRef.isNFC = false;
					ProductRef.curPID = PID.NULL;
				}
				switchPage();
			}

			// count keeps growing after a rotation but is capped at twice piDiv; onTouchEvent
			// needs count above piDiv + 1, so taps are ignored until two frames after the ring
			// stops.
			if (count > (piDiv * 2))
				count = piDiv * 2;
		}
	}

	static Rect[] buttomRcct;

	/**
	 * Returns a fresh set of resting hit rectangles without touching the static buttomRcct array
	 * that onTouchEvent reads.
	 */
	public static Rect[] procBtnRccts() {
		Rect buttomRcct[] = new Rect[MAXITEM];
		for (int productCnt = 0; productCnt < MAXITEM; productCnt++) {
			buttomRcct[productCnt] = new Rect(
					centerPOS[0] + (int) (rLength * Math.cos(startPi + intervalPi * productCnt)) - mainItemPOS[0],
					centerPOS[1] + (int) (rLength * Math.sin(startPi + intervalPi * productCnt)) - mainItemPOS[1],
					centerPOS[0] + (int) (rLength * Math.cos(startPi + intervalPi * productCnt)) + mainItemPOS[0],
					centerPOS[1] + (int) (rLength * Math.sin(startPi + intervalPi * productCnt)) + mainItemPOS[1]);
		}
		return buttomRcct;
	}

	public static Rect modBtnRcct() {
		// Reads hospitalPOS as left, top, width and height.
		Rect modeRcct = new Rect(hospitalPOS[0], hospitalPOS[1], hospitalPOS[0] + hospitalPOS[2],
				hospitalPOS[1] + hospitalPOS[3]);
		return modeRcct;
	}

	public static void setRotate(Activity activity) {// Rotate
		ProductRef.isProductRot = true;
		int index = 0;
		// Keeps the last slot whose icon matches modelResID; with no match the index stays 0 and
		// no rotation starts.
		for (int i = 0; i < MAXITEM; i++) {
			if (modelResID == modelItem[i]) {
				index = i;
			}
		}
		// Rotates the order left by index, e.g. [A,B,C,D,E,F] with index 2 gives [C,D,E,F,A,B].
		System.arraycopy(modelItem, index, tmplItem, 0, MAXITEM - index);
		System.arraycopy(modelItem, 0, tmplItem, MAXITEM - index, index);
		if (index != 0) {
			movePi = Math.PI / 30;
			// Turns the ring by 2π minus index sixths of a turn, in steps of π/30. For index 2
			// that is about 40 frames, which brings slot 2 round to slot 0.
			piDiv = (int) (((Math.PI * 2) - ((Math.PI * index) / 3)) / movePi);
		} else {
			movePi = 0;
		}
		count = 0;
		ProductRef.modelName = activity.getResources().getString(modelStrID);
	}

	public static void setRotateFinished() {
		// Reads modelItem[0] before tmplItem is copied in below.
		switch (modelItem[0]) {
		case R.drawable.main_kd:
			ProductRef.select_type = PID.KD.ordinal();
			break;
		case R.drawable.main_kg:
			ProductRef.select_type = PID.KG.ordinal();
			break;
		case R.drawable.main_ki:
			ProductRef.select_type = PID.KI.ordinal();
			break;
		case R.drawable.main_ki_8160:
			ProductRef.select_type = PID.KE.ordinal();
			break;
		case R.drawable.main_kp:
			ProductRef.select_type = PID.KP.ordinal();
			break;
		case R.drawable.main_kn:
			ProductRef.select_type = PID.KN.ordinal();
			break;
		}
		movePi = 0;
		// Commits the rotated order, so the ring drawn with movePi 0 matches where the icons
		// ended.
		System.arraycopy(tmplItem, 0, modelItem, 0, modelItem.length);
		ProductRef.isProductRot = false;
	}

	/**
	 * Needs POSInit first, because the rectangles come from centerPOS, rLength and mainItemPOS;
	 * onTouchEvent hit-tests against them at resting slot positions.
	 */
	public static void initbuttomRccts() {
		buttomRcct = new Rect[MAXITEM];
		for (int productCnt = 0; productCnt < MAXITEM; productCnt++) {
			buttomRcct[productCnt] = new Rect(
					centerPOS[0] + (int) (rLength * Math.cos(startPi + intervalPi * productCnt)) - mainItemPOS[0],
					centerPOS[1] + (int) (rLength * Math.sin(startPi + intervalPi * productCnt)) - mainItemPOS[1],
					centerPOS[0] + (int) (rLength * Math.cos(startPi + intervalPi * productCnt)) + mainItemPOS[0],
					centerPOS[1] + (int) (rLength * Math.sin(startPi + intervalPi * productCnt)) + mainItemPOS[1]);
		}
	}

	public static void onTouchEvent(Activity activity, MotionEvent event) {
		int X, Y;

		X = (int) event.getX();
		Y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_UP:
			for (int productCnt = 0; productCnt < MAXITEM; productCnt++) {
				// Ignores taps while the ring turns or just after it stops, because the rectangles
				// only match resting positions.
				if ((count > (piDiv + 1)) && (buttomRcct[productCnt].contains(X, Y))) {
					// A tap on slot 0 opens the page for the product shown there, and count is
					// reset to 0 for the page change.
					switch (productCnt) {
					case 0:
						switch (modelItem[0]) {
						case R.drawable.main_kd:// Main2History
							count = 0;
							ProductRef.screen_type = SCREEN_TYPE.HISTORY.ordinal();
							ProductRef.select_type = PID.KD.ordinal();
							break;
						case R.drawable.main_kg:// Main2KG
							count = 0;
							ProductRef.screen_type = SCREEN_TYPE.MAIN.ordinal();
							ProductRef.select_type = PID.KG.ordinal();
							break;
						case R.drawable.main_kn:// Main2KN
							Toast.makeText(activity, "Not available", Toast.LENGTH_SHORT).show();
							break;
						case R.drawable.main_kp:// Main2KP
							count = 0;
							ProductRef.screen_type = SCREEN_TYPE.MAIN.ordinal();
							ProductRef.select_type = PID.KP.ordinal();
							break;
						case R.drawable.main_ki:
							count = 0;
							ProductRef.screen_type = SCREEN_TYPE.MAIN.ordinal();
							ProductRef.select_type = PID.KI.ordinal();

							// Restores KI display mode, unit and offsets from preferences, using
							// the given defaults when nothing is stored.
							KiRef.SelectMode = SharedPrefsUtil.getValue(activity, "temper_view_mode", 0);
							ProductRef.Scale = SharedPrefsUtil.getValue(activity, "ki_unit", true);
							KiRef.Offset_c = SharedPrefsUtil.getValue(activity, "ki_offset_c", 0);
							KiRef.Offset_f = SharedPrefsUtil.getValue(activity, "ki_offset_f", 0);
							break;
						case R.drawable.main_ki_8160:// Main2KE
							count = 0;
							ProductRef.screen_type = SCREEN_TYPE.HISTORY.ordinal();
							ProductRef.select_type = PID.KE.ordinal();
							break;

						}
						break;
					default:// Product

						// Tapping slot n rotates the order left by n, so the tapped icon becomes
						// slot 0 when the rotation finishes.
						System.arraycopy(modelItem, productCnt, tmplItem, 0, MAXITEM - productCnt);
						System.arraycopy(modelItem, 0, tmplItem, MAXITEM - productCnt, productCnt);

						movePi = Math.PI / 30;
						// For example, tapping slot 1 gives (2π - π/3) / (π/30), about 50 frames.
						piDiv = (int) (((Math.PI * 2) - ((Math.PI * productCnt) / 3)) / movePi);

						count = 0;

						switch (modelItem[productCnt]) {
						case R.drawable.main_kd:
							ProductRef.modelName = activity.getResources().getString(R.string.kd);
							break;
						case R.drawable.main_kg:
							ProductRef.modelName = activity.getResources().getString(R.string.kg);
							break;
						case R.drawable.main_ki:
							ProductRef.modelName = activity.getResources().getString(R.string.ki);
							break;
						case R.drawable.main_ki_8160:
							ProductRef.modelName = activity.getResources().getString(R.string.ki_8160);
							break;
						case R.drawable.main_kp:
							ProductRef.modelName = activity.getResources().getString(R.string.kp);
							break;
						case R.drawable.main_kn:
							ProductRef.modelName = activity.getResources().getString(R.string.kn);
							break;
						}
						break;

					}
					// Leaves the slot loop after the first rectangle that contains the tap.
					break;
				}
			}
			break;
		}
	}

	/**
	 * Sets only the rotation target; a later setRotate moves the ring. Any other PID, including
	 * KN, keeps the previous target.
	 */
	public static void isNFC_Product(Activity activity, PID pidnum) {
		switch (pidnum) {
		case KP:
			modelStrID = R.string.kp;
			modelResID = R.drawable.main_kp;
			break;
		case KD:
			modelStrID = R.string.kd;
			modelResID = R.drawable.main_kd;
			break;
		case KG:
			modelStrID = R.string.kg;
			modelResID = R.drawable.main_kg;
			break;
		case KI:
			modelStrID = R.string.ki;
			modelResID = R.drawable.main_ki;
			break;
		case KE:
			modelStrID = R.string.ki_8160;
			modelResID = R.drawable.main_ki_8160;
			break;
		default:
			break;
		}
	}

	private static int cmdTestTime = 0;
	private static int KI_Test_Cnt = 0;

	public static void busIdelFunction(Activity activity, Messenger serviceMessenger, Message msg)
			throws RemoteException {
		// With a KI device, any pending command state is dropped to IDEL and a stop is sent, so
		// none of the branches below fires.
		if (ProductRef.curPID == PID.KI) {
			ProductRef.cmd_status = CMD_STATUS.IDEL;
			serviceMessenger.send(Message.obtain(null, STATUS.STOP_COMMAND.ordinal()));
		}

		if (ProductRef.cmd_status == CMD_STATUS.CHECK_LINK) {
			if (ProductRef.curPID == PID.NULL)
				serviceMessenger.send(
						Message.obtain(null, STATUS.SEND_COMMAND.ordinal(), COMMAND.LINK.ordinal(), 2));
		} else if (ProductRef.cmd_status == CMD_STATUS.GET_CURENT_USER) {
			// In GET_CURENT_USER, the first idle call only increments cmdTestTime; GET_DEVICE_INFO
			// is sent from the second call on.
			if ((cmdTestTime > 0))
				serviceMessenger.send(Message.obtain(null, STATUS.SEND_COMMAND.ordinal(),
						COMMAND.GET_DEVICE_INFO.ordinal(), 2));

			++cmdTestTime;
		} else if (ProductRef.cmd_status == CMD_STATUS.READ_DEVICE_INFO) {
			serviceMessenger.send(Message.obtain(null, STATUS.SEND_COMMAND.ordinal(),
					COMMAND.GET_DEVICE_INFO.ordinal(), 100));
		} else if (ProductRef.cmd_status == CMD_STATUS.SET_DEVICE_STOP) {
			// KI devices get no STOP command; the state simply returns to IDEL.
			if (ProductRef.curPID == PID.KI) {
				ProductRef.cmd_status = CMD_STATUS.IDEL;
			} else {
				serviceMessenger
						.send(Message.obtain(null, STATUS.SEND_COMMAND.ordinal(), COMMAND.STOP.ordinal(), 2));
			}
		}

	}

	public static void handsetDetectFunction(Messenger serviceMessenger, Message msg) {

		// Unboxes msg.obj as a Boolean: null throws NullPointerException, and any other type
		// throws ClassCastException.
		boolean status = (boolean) msg.obj;
		if (status) {
			cmdTestTime = 0;

			ProductRef.cmd_status = CMD_STATUS.READ_DEVICE_INFO;

			KI_Test_Cnt = 0;
		} else {
			// On disconnect, clears every received field so a stale value cannot enter the next
			// checksum.
			uid = pid = point = time_update = checkSum = 0;

			cmdTestTime = 0;
			ProductRef.curPID = PID.NULL;

			ProductRef.cmd_status = CMD_STATUS.IDEL;
		}
	}

	/**
	 * Synchronized on the class, so two messages never update the shared fields and the checksum
	 * at the same time.
	 */
	public synchronized static void dataEncoderFunction(Activity activity, Messenger serviceMessenger, Message msg) {

		// msg.arg1 is a DTYPE ordinal; a value out of range throws ArrayIndexOutOfBoundsException.
		DTYPE type = DTYPE.values()[msg.arg1];

		// In memory-read mode, point drops by one, but not below 0, before the CHECKSUM message is
		// checked.
		if ((Evvavik.readMemStatus) && (type == DTYPE.CHECKSUM))
			Evvavik.point = (Evvavik.point > 0) ? (Evvavik.point - 1) : 0;

		switch (type) {
		case ERROR:

			KI_Test_Cnt = 0;
			// The ERROR payload is kept as time_update and takes part in the next checksum.
			Evvavik.time_update = msg.arg2;
			break;

		case DATA:
			KI_Test_Cnt = 0;

			// A DATA reply during GET_CURENT_USER moves on to reading device info.
			switch (ProductRef.cmd_status) {
			case GET_CURENT_USER:
				ProductRef.cmd_status = CMD_STATUS.READ_DEVICE_INFO;

				break;
			}
			break;

		case DATA_0:
			KI_Test_Cnt = 0;
			switch (ProductRef.cmd_status) {

			case CHECK_LINK:
				if (msg.arg2 == 0) {
					ProductRef.cmd_status = CMD_STATUS.IDEL;
				}
				break;
			}
			break;

		// Every other type except DATA_2 resets KI_Test_Cnt, so it counts DATA_1 messages in a
		// row. Only the third one, when the count is still 2, treats the device as KI and rotates
		// to it; later ones push the count past 2.
		case DATA_1:
			// 回传UID
			if (KI_Test_Cnt == 2) {
				ProductRef.curPID = PID.KI;
				modelStrID = R.string.ki;
				modelResID = APP.iconItem[(int) ProductRef.func.id.KI.ordinal()];
				ProductRef.cmd_status = CMD_STATUS.IDEL;
				setRotate(activity);
			}
			KI_Test_Cnt++;

			Evvavik.uid = msg.arg2;
			break;

		case DATA_2:
			// 回传point
			Evvavik.point = msg.arg2;
			break;

		case DATA_3:
			// 回传PID
			KI_Test_Cnt = 0;
			Evvavik.pid = msg.arg2;
			break;

		case CHECKSUM:
			KI_Test_Cnt = 0;

			// Two's complement of the low byte of the sum. For uid 5, pid 2, point 10 and
			// time_update 0, the sum 17 gives 256 - 17 = 239; a low byte of 0 gives 256 & 0xff =
			// 0.
			Evvavik.checkSum = (Evvavik.uid + Evvavik.pid + Evvavik.point + Evvavik.time_update);
			Evvavik.checkSum &= 0xff;
			Evvavik.checkSum = 256 - Evvavik.checkSum;
			Evvavik.checkSum &= 0xff;
			KI_Test_Cnt = 0;
			// A mismatch, or any command state other than the two below, leaves everything
			// unchanged.
			if (Evvavik.checkSum == msg.arg2) {
				switch (ProductRef.cmd_status) {
				case GET_CURENT_USER:
				case READ_DEVICE_INFO:
					try {
						// A pid outside the PID range throws, and break leaves the state switch,
						// so neither the state nor the target changes.
						ProductRef.curPID = PID.values()[pid];
					} catch (Exception e) {
						break;
					}

					KgFunc.code = 0;
					// A verified device returns the state machine to link checking.
					ProductRef.cmd_status = CMD_STATUS.CHECK_LINK;

					switch (ProductRef.curPID) {
					case KP:
						modelStrID = R.string.kp;
						modelResID = APP.iconItem[(int) ProductRef.func.id.KP.ordinal()];
						SharedPrefsUtil.putValue(activity, "max_user", Evvavik.uid);
						break;
					case KD:
						modelStrID = R.string.kd;
						modelResID = APP.iconItem[(int) ProductRef.func.id.KD.ordinal()];
						break;
					case KG:
						modelStrID = R.string.kg;
						modelResID = APP.iconItem[(int) ProductRef.func.id.KG.ordinal()];
						// The KG code is uid + 800, kept in memory and in the "kg_code"
						// preference.
						KgFunc.code = Evvavik.uid + 800;
						SharedPrefsUtil.putValue(activity, "kg_code", Evvavik.uid + 800);
						break;
					case KN:
						modelStrID = R.string.kn;
						modelResID = APP.iconItem[(int) ProductRef.func.id.KN.ordinal()];
						break;
					case KI:
						modelStrID = R.string.ki;
						modelResID = APP.iconItem[(int) ProductRef.func.id.KI.ordinal()];
						break;
					}

					// Runs for every verified PID. For a PID with no case above, such as KE, the
					// previous target is used.
					setRotate(activity);
					break;

				default:
					break;

				}
			}
			break;
		}
	}
}
