/*
 * Main screen controller for the app: it keeps the current screen and product in the static
 * ProductRef state, builds the views for each screen, draws through a surface draw thread, reads
 * NFC tags, and routes touch, key, list and service events to a page object for each product. A
 * surface change creates the draw thread. Each doDraw pass posts a message to backGroundHandler,
 * which calls changContext whenever the screen type changed or a refresh was requested.
 * changContext picks the page objects and rebuilds the layout, then starts DataBaseInit, which
 * calls initData and sets up the list on the UI thread. Service callbacks arrive through
 * handsetDetectFunction, dataEncoderFunction and busIdelFunction, which skip the wired path while
 * an NFC reading owns the device.
 */
package evvavik.com.mainpage;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcV;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.TimeChart;

import evvavik.CMD_STATUS;
import evvavik.LANGUAGE;
import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.STATUS;
import evvavik.bar.InductTitle;
import evvavik.bar.MainFunctionBar;
import evvavik.bar.SubFunctionBar;
import evvavik.bar.ViewFunction;
import evvavik.com.frame.MyDialog;
import evvavik.com.frame.UiListFrame;
import evvavik.com.nfc.NFCAReadTask;
import evvavik.com.nfc.NFCVReadTask;
import evvavik.com.nfc.ST;
import evvavik.com.nfc.ST_NFCCommand;
import evvavik.kd.KdRef;
import evvavik.ke.KeRef;
import evvavik.kg.KG_ACPC;
import evvavik.kg.KG_Code;
import evvavik.kg.KgFunc;
import evvavik.ki.KiFunc;
import evvavik.ki.KiRef;
import evvavik.kp.KP_Interface;
import evvavik.kp.KP_Who;
import evvavik.kp.KpFunc;
import evvavik.kp.WaveMoveTask;
import evvavik.ou7401an.AsyncBitmapLoader;
import evvavik.ou7401an.DataDevice;
import evvavik.ou7401an.MyService;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.ou7401an.SurfaceDrawThread;
import evvavik.pub.Dialog;
import evvavik.pub.Email;
import evvavik.pub.KL_MAIN;
import evvavik.pub.KdUserId;
import evvavik.pub.NFC_Interface;
import evvavik.pub.NFC_SETTING;
import evvavik.pub.POP;
import evvavik.pub.Privacy;
import evvavik.pub.SMS;
import evvavik.pub.UserId;
import evvavik.ui.delete.DeletePage;
import evvavik.ui.delete.KdDelete;
import evvavik.ui.delete.KeDelete;
import evvavik.ui.delete.KgDelete;
import evvavik.ui.delete.KiDelete;
import evvavik.ui.delete.KpDelete;
import evvavik.ui.history.AvgHistory;
import evvavik.ui.history.BbtHistory;
import evvavik.ui.history.HistoryPage;
import evvavik.ui.history.KdHistory;
import evvavik.ui.history.KeHistory;
import evvavik.ui.history.KgHistory;
import evvavik.ui.history.KiHistory;
import evvavik.ui.history.KlHistory;
import evvavik.ui.history.KpHistory;
import evvavik.ui.language.LangIndexDownloadTask;
import evvavik.ui.language.Language;
import evvavik.ui.language.Language_Other;
import evvavik.ui.language.OtherLangItem;
import evvavik.ui.measure.KdMeasure;
import evvavik.ui.measure.KeMeasure;
import evvavik.ui.measure.KgMeasure;
import evvavik.ui.measure.KiMeasure;
import evvavik.ui.measure.KpMeasure;
import evvavik.ui.measure.MeasurePage;
import evvavik.ui.register.RegisterPage;
import evvavik.ui.result.AvgResult;
import evvavik.ui.result.BbtResult;
import evvavik.ui.result.KdResult;
import evvavik.ui.result.KeResult;
import evvavik.ui.result.KgResult;
import evvavik.ui.result.KiResult;
import evvavik.ui.result.KpResult;
import evvavik.ui.result.ResultPage;
import evvavik.ui.save.KdSave;
import evvavik.ui.save.KeSave;
import evvavik.ui.save.KgSave;
import evvavik.ui.save.KiSave;
import evvavik.ui.save.KpSave;
import evvavik.ui.save.SavePage;
import evvavik.ui.transfer.KdTransfer;
import evvavik.ui.transfer.KdTransferBasal;
import evvavik.ui.transfer.KdTransferOral;
import evvavik.ui.transfer.KeTransfer;
import evvavik.ui.transfer.KgTransfer;
import evvavik.ui.transfer.KiTransfer;
import evvavik.ui.transfer.KpTransfer;
import evvavik.ui.transfer.TransferPage;
import evvavik.ui.trend.AvgTrend;
import evvavik.ui.trend.BbtTrend;
import evvavik.ui.trend.KdTrend;
import evvavik.ui.trend.KeTrend;
import evvavik.ui.trend.KgTrend;
import evvavik.ui.trend.KiTrend;
import evvavik.ui.trend.KpTrend;
import evvavik.ui.trend.TrendPage;
import evvavik.ui.trend.myTimeChart;

/**
 * Most state is kept in static ProductRef fields rather than in instance fields. screen_type (a
 * SCREEN_TYPE ordinal) and select_type (a PID ordinal) together choose which page object each
 * callback is sent to.
 */
public class EvvaVikActivity extends UiListFrame implements SubFunctionBar,
		MainFunctionBar, ViewFunction, NFC_Interface, KP_Interface {

	/**
	 * Foreground-dispatch setup. These are built in onResume only when the NFC adapter is enabled,
	 * and they are passed to enableForegroundDispatch.
	 */
	private NfcAdapter mAdapter;
	private PendingIntent mPendingIntent;
	private IntentFilter[] mFilters;
	private String[][] mTechLists;
	Tag tagFromIntent;
	/**
	 * Pressure value seen on the previous KP NFC idle tick. A change in value resets
	 * ProductRef.noDataTime. It is static, so every instance shares it.
	 */
	private static int nfc_value_pressure = 0;
	int NFC_CMD = 0;
	 
	public int result_count=0;
	
	public static final int READING_MODE_PEAKHOLD_4SEC = 0;
	public static final int READING_MODE_CLINICAL_2MIN = 1;
	/**
	 * True for the length of a doDraw pass. A call that arrives while it is set draws nothing.
	 */
	private boolean doDrawing = false;
	/**
	 * Created with the no-argument Handler constructor, so messages run on the looper of the
	 * thread that built the activity, not on the draw thread. Each message carries the screen type
	 * in arg1. The handler rebuilds the layout when needed, sets the alpha of the product icon,
	 * and refreshes the user, time and date labels and the enabled state of the register and
	 * privacy buttons.
	 */
	private Handler backGroundHandler = new Handler() {
		public void handleMessage(Message msg) {

			// Rebuild when the screen changed, when a refresh was requested, or when a PRODUCT
			// screen still shows a list background. If changContext fails it sets refashScreen,
			// and the early return leaves pre_screen_type unchanged, so the next pass tries again.
			if (ProductRef.pre_screen_type != ProductRef.screen_type || ProductRef.refashScreen) {
				if (!changContext(ProductRef.screen_type)) {
					return;
				}
				ProductRef.pre_screen_type = ProductRef.screen_type;
			} else if (ProductRef.screen_type == SCREEN_TYPE.PRODUCT.ordinal()
					&& background_id != R.drawable.main_bg) {
				if (!changContext(ProductRef.screen_type)) {
					return;
				}
				ProductRef.pre_screen_type = ProductRef.screen_type;
			}
			
			// For KP and KI the icon is fully opaque (255) only when the connected curPID matches
			// the selected product; otherwise it is dimmed to 100. arg1 decides whether the
			// main-view image or the bar image is changed. An exception here, for example from a
			// null image array, is swallowed, and prePID is then not updated.
			try {
				switch (PID.values()[ProductRef.select_type]) {
				case KP:
					if (ProductRef.curPID == PID.KP)
						if (msg.arg1 == SCREEN_TYPE.MAIN.ordinal()) {
						  mainViewImg[0].getDrawable().setAlpha(255); 
						  mainViewImg[0].invalidate(); }
						  else{ mainBarViewImg[0].getDrawable().setAlpha(255);
						  mainBarViewImg[0].invalidate(); } 
					else {
						if (msg.arg1 == SCREEN_TYPE.MAIN.ordinal()) {
						  mainViewImg[0].getDrawable().setAlpha(100); mainViewImg[0].invalidate(); 
						  }
						  else {
							  mainBarViewImg[0].getDrawable().setAlpha(100);
							  mainBarViewImg[0].invalidate(); }
					}
					break;

				// KG only raises its main-view icon to full opacity and never dims it.
				case KG:
					if (msg.arg1 == SCREEN_TYPE.MAIN.ordinal()) {
						 mainViewImg[0].getDrawable().setAlpha(255); mainViewImg[0].invalidate();
					}
					break;
				case KI:
					if (ProductRef.curPID == PID.KI)
						if (msg.arg1 == SCREEN_TYPE.MAIN.ordinal()) {
						  mainViewImg[0].getDrawable().setAlpha(255); mainViewImg[0].invalidate(); }
						  else{
						  mainBarViewImg[0].getDrawable().setAlpha(255);
						  mainBarViewImg[0].invalidate(); } 
					else {
						if (msg.arg1 == SCREEN_TYPE.MAIN.ordinal()) {
						  mainViewImg[0].getDrawable().setAlpha(100); 
						  mainViewImg[0].invalidate();
						  }
						  else {
							  mainBarViewImg[0].getDrawable().setAlpha(100);
							  mainBarViewImg[0].invalidate();
							  } }
					break;

				}
				// Records the product handled in this pass.
				ProductRef.prePID = ProductRef.curPID;
			} catch (Exception e) {

			};
			// The label shows a 1-based user number, so userId 0 appears as "(1) " followed by the
			// name. The text is set only when it differs, which avoids a redraw on every tick.
			if (userNameTextview != null) {
				String ID = "(" + (ProductRef.userId + 1) + ") " + ProductRef.userName;
				if (!userNameTextview.getText().equals(ID)) {
					userNameTextview.setText(ID);
					userNameTextview.invalidate();
				}
			}
			// A single Date is formatted into both the time and the date labels, so the two always
			// agree. Each label is updated only when its text changes.
			Date date = new Date();
			if (timeTextview != null
					&& !timeTextview.getText().equals(ProductRef.myFmtTime.format(date))) {
				timeTextview.setText(ProductRef.myFmtTime.format(date));
				timeTextview.invalidate();
			}
			if (dateTextview != null
					&& !dateTextview.getText().equals(ProductRef.myFmtDate.format(date))) {
				dateTextview.setText(ProductRef.myFmtDate.format(date));
				dateTextview.invalidate();
			}
			// On the registration page the main button is clickable only when getRegAcount is set
			// and all five stored registration fields are non-null. A missing field, or
			// getRegAcount being false, dims it to alpha 100 and disables it.
			if (ProductRef.screen_type == SCREEN_TYPE.REG_PAGE.ordinal()) {
				if (ProductRef.getRegAcount) {
					boolean active = false;

					active = SharedPrefsUtil.getValue(getApplicationContext(),
							SharedPrefsUtil.REG_FIRST_NAME, null) != null;
					// The &= chain means a single null field is enough to turn active false.
					active &= SharedPrefsUtil.getValue(getApplicationContext(),
							SharedPrefsUtil.REG_LAST_NAME, null) != null;
					active &= SharedPrefsUtil.getValue(getApplicationContext(),
							SharedPrefsUtil.REG_COUNTRY, null) != null;
					active &= SharedPrefsUtil.getValue(getApplicationContext(),
							SharedPrefsUtil.REG_PRODUCT_MODEL, null) != null;
					active &= SharedPrefsUtil.getValue(getApplicationContext(),
							SharedPrefsUtil.REG_PURCHASE, null) != null;

					if (active) {

						mainImgButton.getDrawable().setAlpha(255);
						mainImgButton.setClickable(true);
					} else {

						mainImgButton.getDrawable().setAlpha(100);
						mainImgButton.setClickable(false);
					}

				} else {
					mainImgButton.getDrawable().setAlpha(100);
					mainImgButton.setClickable(false);
				}
				mainImgButton.invalidate();
			} else if (ProductRef.screen_type == SCREEN_TYPE.PRIVACY_PAGE.ordinal()) {
				// On the privacy page the button follows the RegAgree flag.
				if (ProductRef.RegAgree) {

					mainImgButton.getDrawable().setAlpha(255);
					mainImgButton.setClickable(true);
				} else {
					mainImgButton.getDrawable().setAlpha(100);
					mainImgButton.setClickable(false);
				}
				mainImgButton.invalidate();
			}
			// This is reached only when the rebuild did not fail, so a pending refresh request is
			// cleared only after a successful pass.
			ProductRef.refashScreen = false;
		}
	};
	public EvvaVikActivity() {
	}

	/**
	 * Lifecycle start. It stops the wave animation loop, loads stored settings into ProductRef,
	 * starts MyService, resolves the raw data directory, and publishes this activity as
	 * ProductRef.cur_activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "onCreate");
		WaveMoveTask.waveLoop = false;
		// The handler compares screen_type against this value to decide whether a rebuild is
		// needed.
		ProductRef.pre_screen_type = 0;
		// The "Basic" preference defaults to true, so isLiteVersion is true until that preference
		// is stored as false.
		ProductRef.isLiteVersion = SharedPrefsUtil.getValue(this, "Basic", true);
		ProductRef.KGUNIT=SharedPrefsUtil.getValue(getApplicationContext(), "kgunit", true);
		Evvavik.InitScreenIcon(this);
		// MyService is started here and stopped only on the exitApp path in busIdelFunction.
		Intent i = new Intent(this, MyService.class);
		startService(i);
		ProductRef.rawFileDir = sTellMeWhereToSaveMyData(this); 
		// The voice setting is stored per user; user 2, for example, reads the key
		// "voice_status2".
		ProductRef.voiceStatus = SharedPrefsUtil.getValue(getApplicationContext(),
				"voice_status" + ProductRef.userId, true);
		ProductRef.cur_activity = this;
		
	}

	//  Return can write file path
	public static String sTellMeWhereToSaveMyData(Context context) {

		String file_dname = ""; // function return
		String packageName = context.getPackageName();
		File externalPath = Environment.getExternalStorageDirectory();
		File fileFullName = new File(externalPath.getAbsolutePath()
				+ "/Android/data/" + packageName + "/files/raw/");
		// The path is <external storage>/Android/data/<package>/files/raw. An existing directory
		// is used as it is; otherwise mkdirs is attempted.
		if (fileFullName.exists() && fileFullName.isDirectory()) {
			file_dname = fileFullName.getAbsolutePath();
		} else {
			if (fileFullName.exists()) {
				Log.v("File Manager", "not exists");
			}

			if (!fileFullName.mkdirs()) {
				Log.v("File Manager", "Could not create");
			}
			// The path is returned even when mkdirs failed, so callers cannot assume the directory
			// exists.
			file_dname = fileFullName.getAbsolutePath();
		}
		return file_dname;
	}

	/**
	 * Sets up NFC foreground dispatch while the activity is in front. deviceWithNFC records
	 * hardware support. When the adapter is off, the TURN_ON_NFC dialog appears at most once,
	 * because check_turn_on_nfc is cleared, and dispatch is not enabled.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
			ProductRef.deviceWithNFC = true;
			// check the status of the phone's NFC Adapter and test for enabled
			mAdapter = NfcAdapter.getDefaultAdapter(this);
			if (!mAdapter.isEnabled()) {
				System.out.println("Trur on NFC");
				if (ProductRef.check_turn_on_nfc) {
					ProductRef.check_turn_on_nfc = false;
					errDialog(POP.TURN_ON_NFC.ordinal());}
			} else {
				// FLAG_ACTIVITY_SINGLE_TOP makes tag intents come back to this instance through
				// onNewIntent instead of starting a new activity.
				mPendingIntent = PendingIntent.getActivity(
						this,
						0,
						new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),0);
				IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
				mFilters = new IntentFilter[] { ndef };
				// Android matches a tag against any one inner array, so a tag offering either
				// IsoDep or NfcV is delivered.
				mTechLists = new String[][] {
						new String[] { IsoDep.class.getName() },
						new String[] { NfcV.class.getName() } 
              };

				try {
					// Handles a tag carried by the intent that launched or resumed the activity.
					// Any exception is swallowed, for example when that intent carries no tag.
					resolveIntent(getIntent());
				} catch (Exception e) {

				}
				mAdapter.enableForegroundDispatch(this, mPendingIntent,
						mFilters, mTechLists);
				
			}
		}
	}

	@Override
	public void onNewIntent(final Intent intent) {
		try {
			resolveIntent(intent);
		} catch (Exception e) {

		}
	}

	// Hands a discovered tag to the NfcV or IsoDep reader
	private void resolveIntent(Intent intent) {

		Parcelable p = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		Tag tag = (Tag) p;
		IsoDep isodep = IsoDep.get(tag);
		NfcV nfcv  = NfcV.get(tag);
		// The protocol id is reset to -1 before either reader is chosen.
		ProductRef.prorcol_id = -1;
		// A tag offering both technologies is read as NfcV. Each path is skipped while its read
		// flag is set, which keeps a second read task from starting on top of the first.
		if(nfcv!= null && ProductRef.isReadNFCV == false)
		{
			nfcvIntent(intent);
		}
		else if(isodep!= null &&  ProductRef.isReadISODEP == false)
		{
			isodepIntent(intent);
		}
	}
	
	
	
	/**
	 * Start the NFC measurement kp device NFCV
	 */
	private void nfcvIntent(Intent intent) {
		System.out.println("May be NfcV");
		// Closes any open dialog before the read starts.
		MyDialog.cancel();
		
		tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		// The tag is stored on the application-wide DataDevice so the ST helpers and the read task
		// can reach it.
		dataDevice = (DataDevice) getApplication();
		dataDevice.setCurrentTag(tagFromIntent);
		ST.GetSystemInfoAnswer=null;
		// GetSystemInfo is sent until the first byte of the answer is 0, up to five attempts. For
		// example, two non-zero answers followed by a zero answer use three attempts.
		int retry = 0;
		
		/*Send GetSystemInfo command*/
		do {
			ST.GetSystemInfoAnswer = ST_NFCCommand.SendGetSystemInfoCommandCustom(
					tagFromIntent, (DataDevice) getApplication()); // 取得系統數據
			retry++;
		} while ((ST.GetSystemInfoAnswer[0] != 0)
				&& (retry < 5));
		// A read starts only when the last answer received, up to the fifth attempt, succeeded.
		if (ST.DecodeGetSystemInfoResponse(dataDevice)) {
			// The flag is checked again, so a read that became active during the retries is not
			// duplicated.
			if(!ProductRef.isReadNFCV)
			{
				try { 
					 // Voice output is stopped before the read; a failed send is ignored.
					 mServiceMessenger.send(Message.obtain(null, STATUS.VOICE_STOP.ordinal())); 
			  isSpeaking=false; 
			  }catch(Exception ex)
			  {
			  }
				// THREAD_POOL_EXECUTOR runs the task in parallel instead of queueing it behind
				// other AsyncTasks on the default serial executor.
				new NFCVReadTask(EvvaVikActivity.this, dataDevice).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}

	}
 
	
	/**
	 * Switches to the PRODUCT screen for pid and marks the session as NFC. It blocks the calling
	 * thread for 500 ms before calling the Evvavik helpers. The handler calls changContext once
	 * screen_type differs from pre_screen_type, and changContext clears autoSwitchScreen again.
	 */
	public void productSwitch(PID pid,boolean auto) {

		ProductRef.screen_type = SCREEN_TYPE.PRODUCT.ordinal();
		ProductRef.select_type = pid.ordinal();
		ProductRef.curPID=pid;
		SystemClock.sleep(500);  
		ProductRef.isNFC = true;
		Evvavik.isNFC_Product(this, pid);
		Evvavik.setRotate(this);
		ProductRef.autoSwitchScreen=auto;
	  
	}
	/**
	 * Dispatch is disabled only if the adapter is enabled. That matches onResume, which enables
	 * dispatch only in that case.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (ProductRef.deviceWithNFC) {
			if (mAdapter.isEnabled()) {
				mAdapter.disableForegroundDispatch(this);
			}
		} else {
			System.out.println("Phone without NFC");
		}
	}

	/**
	 * Turns each byte into two uppercase hex digits, high nibble first. The & 0xff removes sign
	 * extension, so (byte)0xF3 becomes 243 and then "F3", and {0x0A, (byte)0xF3} gives "0AF3". An
	 * empty array gives "".
	 */
	static String ByteArrayToHexString(byte[] inarray) {

		int i, j, in;

		String[] hex = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A",
				"B", "C", "D", "E", "F" };

		String out = "";

		for (j = 0; j < inarray.length; ++j) {
			in = (int) inarray[j] & 0xff;
			i = (in >> 4) & 0x0f;
			out += hex[i];
			i = in & 0x0f;
			out += hex[i];
		}
		return out;
	}

	/**
	 * Start the NFC measurement kp device ISODEP
	 */
	private void isodepIntent(Intent intent) {

		Bundle extras = intent.getExtras();

		try {
			// Any exception is swallowed, for example from null extras, and then no read starts.
			Tag tag = extras.getParcelable(NfcAdapter.EXTRA_TAG);
			
			new NFCAReadTask(this, tag).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		} catch (Exception e) {

		}
	}

	/**
	 * Sends VOICE_LANG_SET to the service with temp as arg1 and, as arg2, the stored
	 * "other_language" value for the current user, or -1 when unset. A RemoteException is passed
	 * to the caller.
	 */
	public void languageSpeaker(int temp) throws RemoteException {

		mServiceMessenger
				.send(Message
						.obtain(null,
								STATUS.VOICE_LANG_SET.ordinal(),
								temp,
								SharedPrefsUtil
										.getValue(this, "other_language"
												+ ProductRef.userId, -1)));

	}

	/**
	 * Synchronized with dataEncoderFunction on this activity. The base frame is drawn first; then
	 * a message carrying the screen type is posted to the handler, and the draw thread's interval
	 * is reset through sleepTime.
	 */
	@Override
	synchronized public void doDraw(Canvas canvas) {

		if (ProductRef.isActRunning && !doDrawing) {
			super.doDraw(canvas);
			doDrawing = true;
			Message msg = backGroundHandler.obtainMessage();
			msg.arg1 = ProductRef.screen_type;
			drawThread.setProcessTime(sleepTime(ProductRef.screen_type));
			backGroundHandler.sendMessage(msg);
			// Screen-specific drawing runs only after the handler has rebuilt the layout for the
			// current screen type, when pre_screen_type matches. During a switch only the base
			// frame is drawn.
			if (ProductRef.pre_screen_type == ProductRef.screen_type)
				switch (SCREEN_TYPE.values()[ProductRef.screen_type]) {

				case PRODUCT:
					Evvavik.doDraw(this, canvas, isPortrait);
					InductTitle.doDraw(this, canvas);
					break;
				default:
					// Of the non-product screens, only TREND_WHO, MEASURE and the three result
					// types draw anything here.
					switch (SCREEN_TYPE.values()[ProductRef.screen_type]) {
					case TREND_WHO:
						KP_Who.doDraw(this, canvas);
						break;
					case MEASURE:
						measurePage.doDraw(this, canvas);
						break;
					case RESULT:
					case HISTORY_TO_RESULT:
					case RESULT_AVG:
						resultPage.doDraw(canvas, isPortrait);
						break;
					}
					break;
				}
			doDrawing = false;
		}
	}

	/**
	 * Recomputes layout positions for the new surface size, rebuilds the current screen, and puts
	 * a new draw thread in place.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.surfaceChanged(holder, format, width, height);

		Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Paint p = new Paint();
		
		// The background depends on the screen and the orientation. changContext sets the same
		// choice again and also records it in background_id.
		layoutFrame = (AbsoluteLayout) findViewById(R.id.frameLayout);
		if (ProductRef.screen_type == SCREEN_TYPE.PRODUCT.ordinal())
			layoutFrame.setBackgroundResource(R.drawable.main_bg);
		else if (isPortrait)
			layoutFrame.setBackgroundResource(R.drawable.port_bg);
		else
			layoutFrame.setBackgroundResource(R.drawable.land_bg);
		// Five main and five function positions are scaled from the APP tables for this
		// orientation. A base x of 100 with scaleX 1.5 gives 150; the int cast truncates
		// fractions.
		for (int i = 0; i < 5; i++) {
			mainPos[i][0] = (int) (APP.mainPos[orientation][i][0] * scaleX);
			mainPos[i][1] = (int) (APP.mainPos[orientation][i][1] * scaleY);
			functionPos[i][0] = (int) (APP.functionPos[orientation][i][0] * scaleX);
			functionPos[i][1] = (int) (APP.functionPos[orientation][i][1] * scaleY);
		}
		// The views are rebuilt so they pick up the new positions.
		changContext(ProductRef.screen_type);
		// Each surface change replaces drawThread with a new SurfaceDrawThread bound to the new
		// holder.
		drawThread = new SurfaceDrawThread(this, holder);
		drawThread.setProcessTime(sleepTime(ProductRef.screen_type));
		if (!(drawThread.isAlive()))
			drawThread.start();
	}

	/**
	 * Returns the draw interval in ms, and type must be a valid SCREEN_TYPE ordinal. On PRODUCT it
	 * is 10 ms while Evvavik.count <= piDiv + 5, e.g. with piDiv 20 a count of 25 gives 10 and 26
	 * gives 500. Measure and result screens get 150 for KP and 500 for the rest.
	 */
	int sleepTime(int type) {
		int sleep_time = 500;
		switch (SCREEN_TYPE.values()[type]) {
		case PRODUCT:
			if (Evvavik.count > Evvavik.piDiv + 5)
				sleep_time = 500;
			else
				sleep_time = 10;
			;
			break;
		case MEASURE:
		case RESULT:
		case HISTORY_TO_RESULT:
			// HISTORY_TO_RESULT is treated like RESULT; RESULT_AVG falls to the 500 ms default.
			switch (PID.values()[ProductRef.select_type]) {
			case KP:
				sleep_time = 150;
				break;
			default:
				sleep_time =500;
				break;
			}
			break;
		default:
			sleep_time=500;
			break;
		}

		return sleep_time;
	}

	/**
	 * Page tables are indexed by select_type. Index 3 holds no page, so that product gets no
	 * delete, save, trend, transfer, measure or result page. Each page is created once for each
	 * activity instance; changContext picks the current one.
	 */
	private DeletePage deletePage = null;
	private final DeletePage[] Page_delete = {new KpDelete(this),
			new KdDelete(this), new KgDelete(this), null, new KiDelete(this),
			new KeDelete(this) };
	private SavePage savePage = null;
	private final SavePage[] Page_save = { new KpSave(this), new KdSave(this),
			new KgSave(this), null, new KiSave(this), new KeSave(this) };
	private TrendPage trendPage = null;
	private final TrendPage[] Page_trend = { 
			new KpTrend(), new KdTrend(), new KgTrend(),
			null, new KiTrend(), new KeTrend() };
	private RegisterPage registerPage = null;
	private TransferPage transferPage = null;
	private final TransferPage[] Page_transfer = {
			new KpTransfer(), new KdTransfer(), new KgTransfer(),
			null, new KiTransfer(), new KeTransfer() };
	/**
	 * Indexed by KdRef.SelectMode rather than by product: index 2 uses the oral transfer page,
	 * index 9 the basal one, and all other slots a plain KdTransfer.
	 */
	private final TransferPage[] KD_Page_transfer = {
			new KdTransfer(), new KdTransfer(), new KdTransferOral(),
			new KdTransfer(), new KdTransfer(), new KdTransfer(), 
			new KdTransfer(), new KdTransfer(), new KdTransfer(),   new KdTransferBasal()
	};
	private MeasurePage measurePage = null;
	private final MeasurePage[] Page_measure = { new KpMeasure(),new KdMeasure(), 
			new KgMeasure(), 
			null, new KiMeasure(), new KeMeasure() };
	private ResultPage resultPage = null;
	private final ResultPage[] Page_result = { 
			new KpResult(this), new KdResult(this), new KgResult(this),
			null, new KiResult(this), new KeResult(this) };

	private HistoryPage historyPage = null;
	/**
	 * This table has seven slots; index 6 holds the KL history page.
	 */
	private final HistoryPage[] Page_history = { new KpHistory(this),
			new KdHistory(this), new KgHistory(this), null, new KiHistory(this),
			new KeHistory(this), new KlHistory(this) };

	Intent intent;

	/**
	 * Background last set by changContext. The handler compares it with main_bg to catch a PRODUCT
	 * screen still showing a list background.
	 */
	private int background_id = 0;

	Boolean readMemStatus = false;

	/**
	 * Filled on a LANGUAGE list click with name, URL and type before the DOWNLOAD_LANG dialog
	 * opens.
	 */
	public OtherLangItem itemLanguage = new OtherLangItem();

	/**
	 * Select-all checkbox in the delete title; its changes go to myOnCheckedChangeListener.
	 */
	private CheckBox selectAll;

	/**
	 * Rebuilds the layout for screen type `type` and picks the page objects that later callbacks
	 * use. Returns false, with refashScreen set, when building the function groups or bars throws.
	 * Otherwise it returns true after queueing DataBaseInit.
	 */
	boolean changContext(int type) {

		ProductRef.autoSwitchScreen=false;
		// Loads the temperature scale for the product. KE and KI share the "ki_unit" key, and the
		// default is true, which shows ℃ in the titles.
		switch (PID.values()[ProductRef.select_type]) {
		case KD:
			ProductRef.Scale = SharedPrefsUtil.getValue(this, "kdunit", true);
			break;
		case KE:
			ProductRef.Scale = SharedPrefsUtil.getValue(this, "ki_unit", true);
			break;
		case KI:
			ProductRef.Scale = SharedPrefsUtil.getValue(this, "ki_unit", true);
			break;
		default:
			break;

		}

		switch (SCREEN_TYPE.values()[type]) {
		case PRODUCT:

			InductTitle.POSInit(orientation, scaleX, scaleY);
			InductTitle.paintInit(lcdFont);
			Evvavik.POSInit(orientation, scaleX, scaleY, listLength);
			Evvavik.paintInit(lcdFont, scaleX);
			Evvavik.initbuttomRccts();
			background_id = R.drawable.main_bg;
			layoutFrame.setBackgroundResource(R.drawable.main_bg);
			layoutFrame.invalidate();
			break;
		default:
			// Leaving the product screen clears the AsyncBitmapLoader buffer.
			AsyncBitmapLoader.clearBuffer();

			if (isPortrait)
			{
				layoutFrame.setBackgroundResource(R.drawable.port_bg);
				background_id = R.drawable.port_bg;
			}
			else
			{
				background_id = R.drawable.land_bg;
				layoutFrame.setBackgroundResource(R.drawable.land_bg);
			}
			layoutFrame.invalidate();
			
			break;

		}
		// Every view this method adds goes in at index viewIndex++, so the first viewIndex
		// children are exactly the ones added by the last rebuild. Removing them and resetting the
		// count keeps the children that follow them.
		layoutFrame.removeViews(0, viewIndex);
		viewIndex = 0;
		try {
			// Groups come from funcBarGroup[product][screen][slot]; the main view is added only on
			// the MAIN screen. On failure the background has already changed, but the function
			// views are incomplete until the retry.
			for(int i=0;i<5;i++)
				drawFunctionGroup(i,funcBarGroup[ProductRef.select_type][ProductRef.screen_type][i]);
			if (SCREEN_TYPE.values()[type] == SCREEN_TYPE.MAIN)
				drawMainView(mainViewGroup[0][ProductRef.select_type]);
			drawBarView(mainBarGroup[0][ProductRef.select_type][ProductRef.screen_type]);
		} catch (Exception ex) {
		
			ProductRef.refashScreen = true;
			return false;
		}

		// Every screen except PRODUCT gets the title bar.
		if (SCREEN_TYPE.values()[type] != SCREEN_TYPE.PRODUCT) {
			setTitleBar();
			layoutFrame.addView(titleBar, viewIndex++);
		}
		try {
			// The list is hidden during the rebuild, and DataBaseInit shows it again on list
			// screens. The exception is swallowed when langList does not exist yet.
			langList.setVisibility(View.INVISIBLE);
		} catch (Exception ex) {

		};
		switch (SCREEN_TYPE.values()[type]) {
		
		case HISTORY:
			
				// KD in ROOM mode uses a fresh averaging history page; BASAL mode is swapped to
				// BbtHistory below.
				if (ProductRef.select_type == PID.KD.ordinal()
						&& KdRef.SelectMode == KdRef.MODE.ROOM.ordinal()) {
					historyPage = new AvgHistory(this);
				} else {
					historyPage = Page_history[ProductRef.select_type];
				}
			 
			
			
			switch (PID.values()[ProductRef.select_type]) {
			case KP: {
				isSpeaking=false;
				setTitleView(R.layout.list_item_title_kp);
				layoutFrame.addView(listTitleView, viewIndex++);
				TextView title1 = (TextView) listTitleView.findViewById(R.id.textViewSys), 
						title2 = (TextView) listTitleView
								.findViewById(R.id.textViewDia), 
						title3 = (TextView) listTitleView
								.findViewById(R.id.textViewPulse), 
						title4 = (TextView) listTitleView
								.findViewById(R.id.textViewDate);
				title1.setTextSize(ProductRef.litTitleSize);
				title2.setTextSize(ProductRef.litTitleSize);
				title3.setTextSize(ProductRef.litTitleSize);
				title4.setTextSize(ProductRef.litTitleSize);
				}
				 
				break;
			case KD:
			case KI:
			case KE: {
								
				// For KD the title layout follows the measuring mode; the other temperature
				// products always use the ki layout.
				if (ProductRef.select_type == PID.KD.ordinal()) {

					switch (KdRef.MODE.values()[KdRef.SelectMode]) {
					case ROOM:
						setTitleView(R.layout.list_item_del_title_avg);
						break;
					case BASAL:
						historyPage = new BbtHistory(this);
						setTitleView(R.layout.list_item_del_title_ki);
						break;
					default:
						setTitleView(R.layout.list_item_del_title_ki);
						break;
					}
				} else {
					setTitleView(R.layout.list_item_del_title_ki);
				}
				// The mode icon is looked up with SelectMode as an index into that product's
				// itemResid table.
				ImageView modeIcon = (ImageView) listTitleView
						.findViewById(R.id.imageViewMode);
				switch (PID.values()[ProductRef.select_type]) {
				case KD:
					modeIcon.setImageResource(KdRef.itemResid[KdRef.SelectMode]);
					break;
				case KI:
					modeIcon.setImageResource(KiRef.itemResid[KiRef.SelectMode]);
					break;
				case KE:
					modeIcon.setImageResource(KeRef.itemResid[KeRef.SelectMode]);
					break;

				}

				TextView unit = (TextView) listTitleView
						.findViewById(R.id.textViewUnit);

				try {
					CheckBox c=(CheckBox) listTitleView
							.findViewById(R.id.checkBoxAll);								
					// 4 is View.INVISIBLE. The checkbox exists only on layouts that have it, and
					// the exception covers the others.
					c.setVisibility(4);
				} catch (Exception ex) {
					
				}
				
				try {
					TextView unit1 = (TextView) listTitleView
							.findViewById(R.id.textViewUnit1);
					unit1.setTextSize(ProductRef.litTitleSize);
					if (ProductRef.Scale)
						unit1.setText("( \u2103 )");
					else
						unit1.setText("( \u2109 )");
				} catch (Exception ex) {
				}
				
				TextView nortice =(TextView)listTitleView.findViewById(R.id.norticeTextView);
				// 0 is View.VISIBLE.
				nortice.setVisibility(0);
				// 攝氏或華氏
				if (ProductRef.Scale)
					unit.setText("( \u2103 )");
				else
					unit.setText("( \u2109 )");
				TextView title1 = (TextView) listTitleView
						.findViewById(R.id.textViewSys), title4 = (TextView) listTitleView
						.findViewById(R.id.textViewDate);
							
				title1.setTextSize(ProductRef.litTitleSize);
				title4.setTextSize(ProductRef.litTitleSize);
				unit.setTextSize(ProductRef.litTitleSize);
				nortice.setTextSize(ProductRef.litTitleSize);
				layoutFrame.addView(listTitleView, viewIndex++);
				}
				break;
			case KG:
				setTitleView(R.layout.list_item_title_kg);
				
				TextView unitText = (TextView) listTitleView
				.findViewById(R.id.textViewUnit);
				// KGUNIT true gives mg/dL, false gives mmol/L. The unit text is shown at 80% of
				// the title size, so a litTitleSize of 20 gives 16.
				if(ProductRef.KGUNIT)
					unitText.setText("(mg/dL)");
				else
					unitText.setText("( mmol/L)");
				
				unitText.setTextSize((float) (ProductRef.litTitleSize*0.8));
				TextView title1 = (TextView) listTitleView
						.findViewById(R.id.textViewSys);
				title1.setTextSize(ProductRef.litTitleSize);
				TextView title3 = (TextView) listTitleView
						.findViewById(R.id.textViewPulse);
				title3.setTextSize(ProductRef.litTitleSize);
				TextView title4 = (TextView) listTitleView
						.findViewById(R.id.textViewDate);
				title4.setTextSize(ProductRef.litTitleSize);
				layoutFrame.addView(listTitleView, viewIndex++);

				break;
			case KL:
				setTitleView(R.layout.list_item_title_kl);
				layoutFrame.addView(listTitleView, viewIndex++);
				break;
			}

			break;
		case TREND_WHO:
			switch (PID.values()[ProductRef.select_type]) {
			case KP:
				KP_Who.POSInit(orientation, scaleX, scaleY, listLength,
						listHight);
				KP_Who.paintInit(lcdFont);
				break;
			}
			break;
		case INIT_SETTING:
			transferPage = Page_transfer[ProductRef.select_type];
			// KD picks its transfer page by SelectMode from KD_Page_transfer; the other products
			// pick by product index.
			switch (PID.values()[ProductRef.select_type]) {
			case KD:
				transferPage = KD_Page_transfer[KdRef.SelectMode];
				break;

			default:
				transferPage = Page_transfer[ProductRef.select_type];
				break;
			}
			break;
		case MEASURE:
			measurePage = Page_measure[ProductRef.select_type];
			switch (PID.values()[ProductRef.select_type]) {
			case KP:
				// Entering the KP measure screen queues the NFC start command.
				NFC_CMD_BUFFER = START_NFC_BMP;
				break;
			}
			 
			measurePage.POSInit(orientation, scaleX, scaleY, listLength,
					listHight);
			measurePage.paintInit(lcdFont);
			// These hit rectangles come from the measure page and are what onTouchEvent tests.
			stopRcct = measurePage.startStopBtnRccts();
			modeRcct = measurePage.modeBtnRccts();
			smsRcct = measurePage.smsBtnRccts();
			emailRcct = measurePage.emailBtnRccts();

			break;
		case SAVE:
			savePage = Page_save[ProductRef.select_type];
			
			break;
		case DELETE:
			// Each product branch wires the select-all checkbox of its title to the shared
			// listener.
			deletePage = Page_delete[ProductRef.select_type];
			switch (PID.values()[ProductRef.select_type]) {
			case KP:
			{
				setTitleView(R.layout.list_item_del_title_kp);

				selectAll = (CheckBox) listTitleView
						.findViewById(R.id.checkBoxAll);
				selectAll.setOnCheckedChangeListener(myOnCheckedChangeListener);
				layoutFrame.addView(listTitleView, viewIndex++);
				TextView title1 = (TextView) listTitleView
						.findViewById(R.id.textViewSys);
				TextView title2 = (TextView) listTitleView
						.findViewById(R.id.textViewDia);
				TextView title3 = (TextView) listTitleView
						.findViewById(R.id.textViewPulse);
				TextView title4 = (TextView) listTitleView
						.findViewById(R.id.textViewDate);
				title4.setTextSize(ProductRef.litTitleSize);
				title1.setTextSize(ProductRef.litTitleSize);
				title2.setTextSize(ProductRef.litTitleSize);
				title3.setTextSize(ProductRef.litTitleSize);
				title4.setTextSize(ProductRef.litTitleSize);
			}
			break;
			case KD:
			case KI:
			case KE:
			{
				setTitleView(R.layout.list_item_del_title_ki);
				         ImageView modeIcon = (ImageView) listTitleView
			              .findViewById(R.id.imageViewMode);
				  switch (PID.values()[ProductRef.select_type]) {
			        case KD:
			         modeIcon.setImageResource(KdRef.itemResid[KdRef.SelectMode]);
			         break;
			        case KI:
			         modeIcon.setImageResource(KiRef.itemResid[KiRef.SelectMode]);
			         break;
			        case KE:
			         modeIcon.setImageResource(KeRef.itemResid[KeRef.SelectMode]);
			         break;

			        }

					TextView unit = (TextView) listTitleView
							.findViewById(R.id.textViewUnit);
					// 攝氏或華氏
					if (ProductRef.Scale)
						unit.setText("( \u2103 )");
					else
						unit.setText("( \u2109 )");
					TextView title1 = (TextView) listTitleView
							.findViewById(R.id.textViewSys), title4 = (TextView) listTitleView
							.findViewById(R.id.textViewDate);
					
					title1.setTextSize(ProductRef.litTitleSize);
					title4.setTextSize(ProductRef.litTitleSize);
					unit.setTextSize(ProductRef.litTitleSize);
					TextView nortice =(TextView)listTitleView.findViewById(R.id.norticeTextView);
					nortice.setTextSize(ProductRef.litTitleSize);
					selectAll = (CheckBox) listTitleView
							.findViewById(R.id.checkBoxAll);
					selectAll.setOnCheckedChangeListener(myOnCheckedChangeListener);
					layoutFrame.addView(listTitleView, viewIndex++);
			}
			break;
			case KG: {
				setTitleView(R.layout.list_item_del_title_kg);
				selectAll = (CheckBox) listTitleView
						.findViewById(R.id.checkBoxAll);
				selectAll.setOnCheckedChangeListener(myOnCheckedChangeListener);
				TextView unitText2 = (TextView) listTitleView
						.findViewById(R.id.textViewUnit);
				if(ProductRef.KGUNIT)
					unitText2.setText("(mg/dL)");
				else
					unitText2.setText("( mmol/L)");
				unitText2.setTextSize((float) (ProductRef.litTitleSize*0.8));
				TextView title1 = (TextView) listTitleView
						.findViewById(R.id.textViewSys);
				title1.setTextSize(ProductRef.litTitleSize);
				TextView title4 = (TextView) listTitleView
						.findViewById(R.id.textViewDate);
				title4.setTextSize(ProductRef.litTitleSize);
			}
				layoutFrame.addView(listTitleView, viewIndex++);
				break;
			}
			break;
			
			
		case RESULT:
		case HISTORY_TO_RESULT:
			
			// KD in ROOM and BASAL modes gets a new AvgResult or BbtResult on each entry; other
			// modes, and the other products, reuse the shared table entry.
			if (ProductRef.select_type == PID.KD.ordinal()) {
				switch (KdRef.MODE.values()[KdRef.SelectMode]) {
				case ROOM:
					resultPage = new AvgResult(this);
					break;
				case BASAL:
					resultPage = new BbtResult(this);

					break;
				default:
					resultPage = Page_result[ProductRef.select_type];
					break;
				}

			} else {
				resultPage = Page_result[ProductRef.select_type];
			}
			resultPage.POSInit(orientation, scaleX, scaleY, listLength);
			resultPage.paintInit(lcdFont);
			// Button rectangles for the BASAL flag toggles in onTouchEvent.
			result_Bt1 = resultPage.Btn1Rccts();
			result_Bt2 = resultPage.Btn2Rccts();
			break;
		case TREND_LINE:
		case TREND_BAR:
			// Chooses the trend page the same way as the result page: new averaging or basal pages
			// for KD ROOM and BASAL, the table entry otherwise.
			if (ProductRef.select_type == PID.KD.ordinal()) {
				switch (KdRef.MODE.values()[KdRef.SelectMode]) {
				case ROOM:
					trendPage = new AvgTrend();
					break;
				case BASAL:
					trendPage = new BbtTrend();


					break;
				default:
					trendPage = Page_trend[ProductRef.select_type];
					break;
				}

			} else {
				trendPage = Page_trend[ProductRef.select_type];
			}

			trendPage.POSInit(orientation, scaleX, scaleY, listLength,
					listHight);
			trendPage.paintInit(lcdFont);


			break;
		case SET_ACPC:
			// The KL product shows its own settings view; every other product gets the KG ACPC
			// view.
			if(ProductRef.select_type==PID.KL.ordinal())
				layoutFrame.addView(KL_MAIN.setView (this, listLength, listHight,
						bgPos[2]), viewIndex++);
			else
			layoutFrame.addView(KG_ACPC.setView(this, listLength, listHight,
					bgPos[2]), viewIndex++);

			break;
		case SET_CODE:
			layoutFrame.addView(KG_Code.setView(this, listLength, listHight,
					bgPos[2], lcdFont), viewIndex++);
			break;
		case NFC_SETTING:
			layoutFrame.addView(NFC_SETTING.setView (this, listLength, listHight,
					bgPos[2]), viewIndex++);
			break;
		case PRIVACY_PAGE: {
			setTitleView(R.layout.list_item_title_register);
			layoutFrame.addView(listTitleView, viewIndex++);
			TextView title1 = (TextView) listTitleView
					.findViewById(R.id.textViewSys);
			title1.setText(getResources().getString(R.string.PRIVACY_STR));
			layoutFrame.addView(Privacy.setView(this,listLength, listHight,
					bgPos[2], lebelH), viewIndex++);

			break;
		}
		case REG_PAGE: {
			// A fresh RegisterPage is created on each entry; initData and list clicks use this
			// instance.
			registerPage = new RegisterPage();
			setTitleView(R.layout.list_item_title_register);
			layoutFrame.addView(listTitleView, viewIndex++);
			TextView title1 = (TextView) listTitleView
					.findViewById(R.id.textViewSys);
			title1.setText(getResources().getString(R.string.REGISTERATION));
			break;
		}
		case RESULT_AVG:

			resultPage = new AvgResult(this);
			resultPage.POSInit(orientation, scaleX, scaleY, listLength);
			resultPage.paintInit(lcdFont);
			// Rectangle for the averaging-mode button handled under RESULT_AVG in onTouchEvent.
			avgRcct = resultPage.avgBtnRccts();

			break;

		case CALENDAR_PAGE:
			setCalendarView(R.layout.list_title_weekday);
			break;

		default:
			break;
		}

		// A new task is run on each successful rebuild.
		new DataBaseInit().execute();

		return true;
	}

	/**
	 * The background step only publishes progress, so initData and the list setup run later on the
	 * UI thread, after changContext has returned and the layout changes are in place.
	 */
	private class DataBaseInit extends AsyncTask<String, Integer, Void> {

		@Override
		protected Void doInBackground(String... arg0) {
			publishProgress(0);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			initData();
			switch (SCREEN_TYPE.values()[ProductRef.screen_type]) {

			case HISTORY:
			case DELETE:
				// History and delete lists are offset by the label height; the registration list
				// below uses the same offset.
				setListView(lebelH);
				langList.setVisibility(View.VISIBLE);
				break;
			case TREND_WHO:
			case TREND_LINE:
			case TREND_BAR:

				setListView(0);
				langList.setVisibility(View.INVISIBLE);
				break;
			case LANGUAGE:
			case USERID:
			case EMAIL:
			case SMS:
			case RESULT_TO_SMS:
			case RESULT_TO_EMAIL:
			case INIT_TO_USERID:
			case TOP_USERID:
			case OTHER_LANG:
				// Selection state is reset for every selectable list screen before the list is
				// shown.
				ProductRef.isSelected = new SparseBooleanArray();
				setListView(0);
				langList.setVisibility(View.VISIBLE);

				break;
			case INIT_SETTING:
				int type1 = PID.values()[ProductRef.select_type].ordinal();

				setListView(0);
				langList.setVisibility(View.VISIBLE);
				break;
			case SAVE:
				// In portrait the save list is offset by half the label height; in landscape it
				// has no offset.
				if (isPortrait)
					setListView(lebelH / 2);
				else
					setListView(0);
				langList.setVisibility(View.VISIBLE);

				break;

			case REG_PAGE:

				setListView(lebelH);

				langList.setVisibility(View.VISIBLE);

				break;

			case SCAN_QR_CODE:
				System.out.println("SCAN_QR_CODE");
				setCameraView();

				break;
			default:
				break;
			}

		}

	}

	/**
	 * Fills the current screen with data. It depends on changContext having chosen the matching
	 * page field for the screen, such as historyPage, savePage, deletePage, trendPage,
	 * transferPage or registerPage.
	 */
	@Override
	public void initData() {
				
		switch (SCREEN_TYPE.values()[ProductRef.screen_type]) {
		case HISTORY:

			historyPage.initData();
			
			break;
		case TREND_WHO:
			switch (PID.values()[ProductRef.select_type]) {
			case KP:
				KP_Who.initData(this);
				break;
			}
			break;
		case LANGUAGE:
			
			Language.initData(this);
			break;
		case INIT_SETTING:
			
			transferPage.initData(this, scaleX);
			break;
		case USERID:
		case INIT_TO_USERID:
		case TOP_USERID:
			
			// KD in ORAL mode uses the KD-specific user list.
			if (ProductRef.select_type == PID.KD.ordinal()
					&& KdRef.SelectMode == KdRef.MODE.ORAL.ordinal()) {
				KdUserId.initData(this);
			} else {
				UserId.initData(this);
			}
			break;
		case SAVE:
			savePage.initData(scaleX);
			break;
		case EMAIL:
		case RESULT_TO_EMAIL:
			
			Email.initData(this);

			break;
		case SMS:
		case RESULT_TO_SMS:

			SMS.initData(this);

			break;
		case DELETE:
			deletePage.initData();
			break;
		case TREND_LINE:
		case TREND_BAR:
			
			// A chart for the trend data is added over the list area at bgPos[2]. AbsoluteLayout
			// parameters are width, height, x, y.
			trendPage.initData(this);
			this.listViewLP = new AbsoluteLayout.LayoutParams(listLength, listHight,
					bgPos[2][0], bgPos[2][1]);
			switch (PID.values()[ProductRef.select_type]) {
			case KP:
				String types[] = null;
				// KP picks bar or line series types depending on whether the screen is TREND_BAR.
				if (ProductRef.screen_type == SCREEN_TYPE.TREND_BAR.ordinal())

					types = TrendPage.barTypes;
				else
					types = TrendPage.lineTypes;

				mChartView = ChartFactory.getCombinedXYChartView(this,
						trendPage.getChartDataset(), trendPage.getRenderer(),
						types);

				layoutFrame.addView(mChartView, viewIndex++, listViewLP);
				drawTrendModeSwitch();

				break;
			case KD: {
				switch (KdRef.MODE.values()[KdRef.SelectMode]) {
				case ROOM:
				case BASAL: {
					String[] lineType = TrendPage.lineType;

					// KD ROOM and BASAL use a time chart with "M/d" axis labels instead of a
					// combined XY chart, and they skip the mode switch.
					TimeChart chart = new myTimeChart(
							trendPage.getBarChartDataset(),
							trendPage.getRenderer());
					chart.setDateFormat("M/d");
					mChartView = new GraphicalView(this, chart);

					layoutFrame.addView(mChartView, viewIndex++, listViewLP);
				}
					break;

				default:
					String[] types1 = TrendPage.lineType;

					mChartView = ChartFactory.getCombinedXYChartView(this,
							trendPage.getBarChartDataset(),
							trendPage.getRenderer(), types1);

					layoutFrame.addView(mChartView, viewIndex++, listViewLP);
					drawTrendModeSwitch();
					break;
				}

				ImageView modeImgD = new ImageView(this);
				modeImgD.setImageResource(KdRef.itemResid[KdRef.SelectMode]);

				// The field listViewLP is reused for the mode icon, positioned from typePOS as x,
				// y, width, height. The next trend pass creates the chart parameters again.
				listViewLP = new AbsoluteLayout.LayoutParams(TrendPage.typePOS[2],
						TrendPage.typePOS[3], TrendPage.typePOS[0],
						TrendPage.typePOS[1]);

				layoutFrame.addView(modeImgD, viewIndex++, listViewLP);
			}
				break;
			case KG: {

				if (ProductRef.screen_type == SCREEN_TYPE.TREND_BAR.ordinal()) {
					mChartView = ChartFactory.getBarChartView(this,
							trendPage.getChartDataset(), trendPage
									.getRenderer(), BarChart.Type.DEFAULT);
				} else {
					String typegs[] = { "Line", "Line" };
					mChartView = ChartFactory.getCombinedXYChartView(this,
							trendPage.getChartDataset(), trendPage
									.getRenderer(), typegs);
				}
				// KG uses a local LayoutParams, so the field keeps the chart value.
				AbsoluteLayout.LayoutParams listViewLP = new AbsoluteLayout.LayoutParams(listLength, listHight,
						bgPos[2][0], bgPos[2][1]);
				layoutFrame.addView(mChartView, viewIndex++, listViewLP);
			}
				break;
			case KI: {
				String[] types1 = TrendPage.lineType;

				mChartView = ChartFactory.getCombinedXYChartView(this,
						trendPage.getBarChartDataset(), trendPage
								.getRenderer(), types1);

				// The chart is added with the field value before the field is replaced by the icon
				// position.
				layoutFrame.addView(mChartView, viewIndex++, listViewLP);
				drawTrendModeSwitch();

				ImageView modeImg = new ImageView(this);
				modeImg.setImageResource(KiRef.itemResid[KiRef.SelectMode]);

				listViewLP = new AbsoluteLayout.LayoutParams(TrendPage.typePOS[2],
						TrendPage.typePOS[3], TrendPage.typePOS[0],
						TrendPage.typePOS[1]);

				layoutFrame.addView(modeImg, viewIndex++, listViewLP);
			}
				break;
			case KE: {

				String[] types2 = TrendPage.lineType;

				mChartView = ChartFactory.getCombinedXYChartView(this,
						trendPage.getBarChartDataset(), trendPage
								.getRenderer(), types2);

				layoutFrame.addView(mChartView, viewIndex++, listViewLP);
				drawTrendModeSwitch();

				ImageView modeImgE = new ImageView(this);
				modeImgE.setImageResource(KeRef.itemResid[KeRef.SelectMode]);

				listViewLP = new AbsoluteLayout.LayoutParams(TrendPage.typePOS[2],
						TrendPage.typePOS[3], TrendPage.typePOS[0],
						TrendPage.typePOS[1]);

				layoutFrame.addView(modeImgE, viewIndex++, listViewLP);
			}
				break;
			}
			break;
		case OTHER_LANG:
			Language_Other.initData(this);

			break;
		case REG_PAGE: {

			
			registerPage.initData(this);
		}

			break;
		default:
			break;
		}

	}

	/**
	 * Handles touches on the product, measure and result screens, acting on ACTION_UP inside each
	 * hit rectangle; every event is then passed to the superclass.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (SCREEN_TYPE.values()[ProductRef.screen_type]) {
		case PRODUCT:
			// A 5 ms draw interval keeps the product screen responsive to touches until doDraw
			// resets it through sleepTime.
			drawThread.setProcessTime(5);
			Evvavik.onTouchEvent(this, event);
			break;
		case MEASURE:
			switch (PID.values()[ProductRef.select_type]) {
			case KP: {

				if (stopRcct.contains(x, y))
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						// Stopping a KP reading shows the emergency-stop dialog first. An active
						// NfcV read only gets the STOP_MEASURE status; another NFC session also
						// queues STOP_NFC_BMP; a wired device clears curPID and sends STOP_BPM.
						errDialog(POP.EMERGENCY_STOP.ordinal());
						if(ProductRef.isReadNFCV)
						{
							System.out.println("nfc V start");
							ProductRef.nfc_cmd_status= NFC_Interface.NFC_STATUS.STOP_MEASURE.ordinal();
							
						}else if (ProductRef.isNFC) {
							NFC_CMD_BUFFER = STOP_NFC_BMP;
							ProductRef.nfc_cmd_status=NFC_Interface.NFC_STATUS.STOP_MEASURE.ordinal();
						} else {
							ProductRef.curPID = PID.NULL;
							ProductRef.cmd_status = CMD_STATUS.STOP_BPM;
						}
						WaveMoveTask.waveLoop = false;
						break;
					}
			}
				break;
			case KI:
				// A KI start is accepted only while no measurement runs and the device is KI. It
				// stops voice output, clears the previous reading, flags and counters, and then
				// requests START_MEASURE.
				if (stopRcct.contains(x, y) && !KiFunc.isMeasure)
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:

						if (ProductRef.curPID == PID.KI) {
							try {
								mServiceMessenger
										.send(Message.obtain(null, STATUS.VOICE_STOP
												.ordinal()));
							} catch (RemoteException e) {
								e.printStackTrace();
							}
							KiFunc.isMeasure = true;
							ProductRef.GET_TEMPER = false;
							ProductRef.value_pressure = 0;
							ProductRef.RESULT_ID = 0;
							ProductRef.INFO = 0;
							ProductRef.cmdWait = 0;
							ProductRef.lowBettary = false;
							KiFunc.testCont = 0;
							ProductRef.cmd_status = CMD_STATUS.START_MEASURE;
							KiFunc.tempRam[0] = 0;
							KiFunc.tempRam[1] = 0;
						}
						break;
					}
				else if (modeRcct.contains(x, y)
						&& (!KiFunc.isMeasure || KiFunc.tempRam[0] != 0 || KiFunc.tempRam[1] != 0))
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:

						// The mode can change while no measurement is running or after a
						// temperature is held in tempRam. It toggles FOREHEAD and OBJECT, saves
						// the choice under "temper_view_mode", and requests a screen rebuild
						// through refashScreen.
						KiFunc.isMeasure = false;
						ProductRef.GET_TEMPER = false;
						ProductRef.RESULT_ID = 0;
						KiFunc.tempRam[0] = 0;
						KiFunc.tempRam[1] = 0;
						switch (KiRef.MODE.values()[KiRef.SelectMode]) {
						case FOREHEAD:
							KiRef.SelectMode = KiRef.MODE.OBJECT.ordinal();
							break;
						case OBJECT:
							KiRef.SelectMode = KiRef.MODE.FOREHEAD.ordinal();
							break;
						}
						SharedPrefsUtil.putValue(getApplicationContext(),
								"temper_view_mode",
								KiRef.SelectMode);
						ProductRef.refashScreen = true;
						break;
					}
				else if (smsRcct.contains(x, y) && ProductRef.GET_TEMPER)
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						// Only the SMS path records the current screen as back_screen_type before
						// leaving.
						ProductRef.back_screen_type = ProductRef.screen_type;
						send_result_by_sms();
						break;
					}
				else if (emailRcct.contains(x, y) && ProductRef.GET_TEMPER)
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						send_result_by_email();
						break;
					}

				break;
			}
			break;

		case RESULT:
		case HISTORY_TO_RESULT:
			// In KD BASAL mode the two result buttons toggle INFO flag bits and save the record
			// with editData. The 0xef and 0xf7 masks also clear any bits above 0xff, so INFO 0x118
			// becomes 0x08 after button 1.
			if (PID.values()[ProductRef.select_type] == PID.KD
					&& KdRef.SelectMode == KdRef.MODE.BASAL.ordinal()) {

				if (result_Bt1.contains(x, y))
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						// toggle flag bit 0x10
						if ((ProductRef.INFO & 0x10) == 0x10)
							ProductRef.INFO &= 0xef;
						else
							ProductRef.INFO |= 0x10;

						editData(getApplicationContext(), ProductRef.RESULT_ID,
								ProductRef.INFO);
						break;
					}
				if (result_Bt2.contains(x, y))
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						// toggle flag bit 0x08
						if ((ProductRef.INFO & 8) == 8)
							ProductRef.INFO &= 0xf7;
						else
							ProductRef.INFO |= 8;
						editData(getApplicationContext(), ProductRef.RESULT_ID,
								ProductRef.INFO);
						break;
					}
			}

			break;
		case RESULT_AVG:

			if (PID.values()[ProductRef.select_type] == PID.KD)
				if (avgRcct.contains(x, y))
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						// Cycles through averaging modes 0, 1, 2 and back to 0; 2 plus 1 is 3, and
						// 3 % 3 is 0.
						++ProductRef.kd_Avg_mode;
						ProductRef.kd_Avg_mode %= 3;
						break;
					}

			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Select-all sets the checked state of every row of resultDataAdpter in isSelected, then sets
	 * the adapter again so the rows redraw.
	 */
	CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean s) {
			switch (buttonView.getId()) {
			case R.id.checkBoxAll: {

				for (int i = 0; i < ProductRef.resultDataAdpter.getCount(); i++) {
					ProductRef.isSelected.put(i, s);
				}

				setListAdapter(ProductRef.resultDataAdpter);
			}
				break;
			}
		}
	};

	/**
	 * Set by changContext from the page of the current screen. They keep their last values after
	 * the screen changes.
	 */
	private Rect stopRcct, emailRcct, smsRcct, avgRcct, modeRcct;

	private Rect result_Bt1, result_Bt2;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back always stops voice output and is consumed; backFunction handles the navigation.
		case KeyEvent.KEYCODE_BACK:

			try {
					mServiceMessenger.send(Message
							.obtain(null, STATUS.VOICE_STOP.ordinal()));
					isSpeaking=false;
				} catch (RemoteException e1) {
					e1.printStackTrace();
				}
			
			backFunction();
			return true;
			
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			// The volume keys are swallowed while a command is running, any status other than
			// IDEL; otherwise they get the default handling.
			if (ProductRef.cmd_status!= CMD_STATUS.IDEL )
				return true;
			break;
		}
		 return super.onKeyDown(keyCode, event);
	}

	/**
	 * Service callback for handset detection. It is ignored during an NFC product session or after
	 * an NfcV read has finished initialising. Otherwise it goes to the current screen's handler,
	 * or by product for other screens, where only KP, KG and KI act.
	 */
	public void handsetDetectFunction(Messenger mServiceMessenger, Message msg)
			throws RemoteException {
	
		if (ProductRef.isNFC||(ProductRef.isReadNFCV&&ProductRef.isInitFinished)) {
			 
			return;
		}
		switch (SCREEN_TYPE.values()[ProductRef.screen_type]) {
		case PRODUCT:
			Evvavik.handsetDetectFunction(mServiceMessenger, msg);
			break;
		case MEASURE:
			if (measurePage != null)
				measurePage.handsetDetectFunction(this, mServiceMessenger, msg);
			break;
		case HISTORY:
			if (historyPage != null)
				historyPage.handsetDetectFunction(mServiceMessenger, msg);
			break;
		default:
			switch (PID.values()[ProductRef.select_type]) {
			case KP:
				KpFunc.HandsetFunction(this, mServiceMessenger, msg);
				break;
			case KG:
				KgFunc.HandsetFunction(this, mServiceMessenger, msg);
				break;
			case KI:
				KiFunc.HandsetFunction(this, mServiceMessenger, msg);
				break;
			}
			break;
		}

	}

	@Override
	synchronized public void dataEncoderFunction(Messenger mServiceMessenger,
			Message msg) throws RemoteException {
		// The same guard as handsetDetectFunction, written as its negation. Decoded data is routed
		// by screen and then by product.
		if (!ProductRef.isNFC&&(!ProductRef.isReadNFCV||!ProductRef.isInitFinished))
			switch (SCREEN_TYPE.values()[ProductRef.screen_type]) {
			case PRODUCT:
				Evvavik.dataEncoderFunction(this, mServiceMessenger, msg);
				break;
			case MEASURE:
				if (measurePage != null)
					measurePage.dataEncoderFunction(this, mServiceMessenger,
							msg);
				break;
			case HISTORY:
				if (historyPage != null)
					historyPage.dataEncoderFunction(mServiceMessenger, msg);
				break;
			default:
				switch (PID.values()[ProductRef.select_type]) {
				case KP:
					KpFunc.DCodeFunc(this, mServiceMessenger, msg);
					break;
				case KG:
					KgFunc.DCodeFunc(this, mServiceMessenger, msg);
					break;
				case KI:
					KiFunc.DCodeFunc(this, mServiceMessenger, msg);
					break;
				}
				break;
			}
	}

	/**
	 * Idle tick from the service. During an initialised NfcV read, routing is skipped, but the
	 * exit check and the restTime decrement still run.
	 */
	public @Override void busIdelFunction(Messenger mServiceMessenger, Message msg)
			throws RemoteException {
		
		if(ProductRef.isReadNFCV&&ProductRef.isInitFinished)
		{
			if(ProductRef.screen_type!=SCREEN_TYPE.MEASURE.ordinal())
			{
			}
			else{
			 
			}
		}
		else
		switch (SCREEN_TYPE.values()[ProductRef.screen_type]) {
		case PRODUCT:
			Evvavik.busIdelFunction(this, mServiceMessenger, msg);

			break;

		case MEASURE:
			if (measurePage != null)
				measurePage.busIdelFunction(this, mServiceMessenger, msg);
			// KP NFC watchdog. noDataTime is reset whenever the pressure changes or equals 170. At
			// pressure 0 the session ends once noDataTime exceeds 10; at any other pressure, once
			// it exceeds 3. Ending writes the stop command three times, 300 ms apart, which blocks
			// this thread for 900 ms, and then returns to MAIN.
			switch (PID.values()[ProductRef.select_type]) {
			case KP:
				if (ProductRef.isNFC) {
					if (nfc_value_pressure != ProductRef.value_pressure || ProductRef.value_pressure == 170) {
						ProductRef.noDataTime = 0;
					}
					
					nfc_value_pressure = ProductRef.value_pressure;
					if (ProductRef.value_pressure == 0)
						{
						if (ProductRef.noDataTime > 10) {
						   NFC_CMD_BUFFER = STOP_NFC_BMP;
				            SystemClock.sleep(300);
				            NFC_CMD_BUFFER = STOP_NFC_BMP;
				            SystemClock.sleep(300);
				            NFC_CMD_BUFFER = STOP_NFC_BMP;
				            SystemClock.sleep(300);
							WaveMoveTask.waveLoop = false;
							ProductRef.screen_type = SCREEN_TYPE.MAIN.ordinal();
						}
						}
					else{	if (ProductRef.noDataTime > 3) {
					   NFC_CMD_BUFFER = STOP_NFC_BMP;
			            SystemClock.sleep(300);
			            NFC_CMD_BUFFER = STOP_NFC_BMP;
			            SystemClock.sleep(300);
			            NFC_CMD_BUFFER = STOP_NFC_BMP;
			            SystemClock.sleep(300);
						WaveMoveTask.waveLoop = false;
						ProductRef.screen_type = SCREEN_TYPE.MAIN.ordinal();
					}
					
				}
				}
				break;
			}
			break;
		case HISTORY:
			if (historyPage != null) {
				historyPage.busIdelFunction(mServiceMessenger, msg);
				// Reaching history during a KP NFC session queues the stop command.
				if (ProductRef.isNFC&&ProductRef.select_type==PID.KP.ordinal()) {
				   NFC_CMD_BUFFER = STOP_NFC_BMP;
				}
			}
			break;

		default:

			switch (PID.values()[ProductRef.select_type]) {
			case KP:
				KpFunc.busIdelFunction(this, mServiceMessenger, msg);
				// On the KP result screen an NFC session is stopped as well.
				if (ProductRef.isNFC&&ProductRef.screen_type==SCREEN_TYPE.RESULT.ordinal())
					   NFC_CMD_BUFFER = STOP_NFC_BMP;
				break;
			case KG:
				KgFunc.busIdelFunction(this, mServiceMessenger, msg);
				break;
			case KI:
				KiFunc.busIdelFunction(this, mServiceMessenger, msg);
				break;
			}
			break;

		}

		// Exit restores the stream volume, stops the service, and ends the process with
		// System.exit.
		if (ProductRef.exitApp) {
			APP.RestoreStreamVolume(EvvaVikActivity.this);
			Intent i = new Intent(this, MyService.class);
			stopService(i);
			System.exit(0);
		}
		// Decremented on every tick that does not exit.
		ProductRef.restTime--;

	}

	/**
	 * err is a POP ordinal that selects the dialog.
	 */
	public void errDialog(int err) {

		Dialog.info(this, err);

	}

	/**
	 * Handles list clicks per screen. For user, email and SMS lists it stores the row in
	 * ProductRef.pos before opening the settings dialog that uses it.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		switch (SCREEN_TYPE.values()[ProductRef.screen_type]) {
		case HISTORY:
			historyPage.onListItemClick(l, v, position, id);
			break;

		case LANGUAGE:
			ProductRef.select_other_language = position;
			ConnectivityManager cm = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// With a connection, the four built-in languages open the download dialog only when
			// position < tatal_lang. Otherwise they, like OTHER, break to the index download task.
			// Any other language returns with no action.
			if (ni != null && ni.isConnected()) {
				String uri[];
				String name[];
				int setLangType[];
				switch (LANGUAGE.values()[position]) {
				case CHINESE:
				case DEUTSCH:
				case FRANCE:
				case SPANISH: {
					if (Language.tatal_lang > position) {
						// The three resource arrays are indexed by list position, so they must
						// stay in the same order as the list.
						uri = getResources().getStringArray(R.array.CONTRTY_URI);
						name = getResources().getStringArray(R.array.CONTRTY_NAME);
						setLangType = getResources().getIntArray(
								R.array.CONTRTY_ID);
						itemLanguage.setLanguage(name[position]);
						itemLanguage.setUrl(uri[position]);
						itemLanguage.setLangType(setLangType[position]);
						errDialog(POP.DOWNLOAD_LANG.ordinal());

						return;
					}
				}
					break;
				case OTHER:
					break;
				default:
					return;
				}
				new LangIndexDownloadTask().execute(this);
				return;
			}

			// The internet error appears only when there is no active network at all. A network
			// that exists but is not connected gives no message.
			if (ni == null)
				Dialog.info(this, POP.INTERNET_ERR.ordinal());
			break;
		case INIT_SETTING:
			transferPage.onListItemClick(l, v, position, id);
			break;
		case USERID:
		case INIT_TO_USERID:
		case TOP_USERID:
			ProductRef.pos = position;
			errDialog(POP.USERID_SETTING.ordinal());
			break;
		case SAVE:
			savePage.onListItemClick(l, v, position, id);
			break;
		case EMAIL:
		case RESULT_TO_EMAIL:
			ProductRef.pos = position;
			errDialog(POP.EMAIL_SETTING.ordinal());
			break;
		case SMS:
		case RESULT_TO_SMS:
			ProductRef.pos = position;
			errDialog(POP.SMS_SETTING.ordinal());
			break;
		case DELETE:
			deletePage.onListItemClick(l, v, position, id);
			break;
		case REG_PAGE:
			registerPage.onListItemClick(l, v, position, id);
			break;
		default:
			break;
		}

	}

}
