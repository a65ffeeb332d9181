/*
 * Base activity that lays out its screens on an absolute layout, stores measurement results,
 * speaks and shares them, and drives navigation for whichever product ProductRef has selected. The
 * draw and set methods turn design-unit positions into device pixels using the scale factors that
 * surfaceChanged computes, so they must run after it. Each view they add takes the next viewIndex
 * slot in layoutFrame, so call order decides what is drawn on top. Most buttons use their drawable
 * resource id as their view id; the shared click listener switches on that id to change
 * ProductRef.screen_type, mode fields and flags such as refashScreen, and keeps the previous
 * screen in back_screen_type where a return is needed. The saveResult overloads write rows to
 * per-product tables and set RESULT_ID, resultDate and resultTime, which sendResult, editData and
 * the speaker code then read.
 */
package evvavik.com.frame;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import org.achartengine.GraphicalView;

import evvavik.CMD_STATUS;
import evvavik.HTTP_CMD;
import evvavik.LANGUAGE;
import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.STATUS;
import evvavik.com.calendar.CalendarView;
import evvavik.com.calendar.Cell;
import evvavik.com.mainpage.APP;
import evvavik.com.mainpage.Evvavik;
import evvavik.com.mainpage.ProductRef;
import evvavik.data.fromat.Kd168Format;
import evvavik.data.fromat.KdFormat;
import evvavik.data.fromat.KgFormat;
import evvavik.data.fromat.KpFromat;
import evvavik.data.fromat.TptFormat;
import evvavik.kd.KdRef;
import evvavik.ke.KeRef;
import evvavik.ki.KiFunc;
import evvavik.ki.KiRef;
import evvavik.kp.KP_INIT_DATA;
import evvavik.kp.StartTranfer;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.DBConnection4Lock;
import evvavik.ou7401an.DataDevice;
import evvavik.ou7401an.MyService;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.ou7401an.SurfaceDrawActivity;
import evvavik.pub.GenerateXML;
import evvavik.pub.NFC_Interface;
import evvavik.pub.POP;
import evvavik.pub.RegHttpTask;
import evvavik.ui.language.DownloadTask;
import evvavik.ui.language.Language_Other;
import evvavik.ui.save.KpSave;
import evvavik.zbar.CameraPreview;

/**
 * Everything these methods act on lives in static ProductRef, KdRef, KiRef and KeRef fields, so
 * every instance and subclass reads and changes the same screen, mode and result state.
 */
public abstract class UiListFrame extends SurfaceDrawActivity implements NFC_Interface{

	/**
	 * True only between onCreate and the first onResume; onRestart clears it, so the stored error
	 * dialog appears once after a fresh creation and not when the activity comes back from being
	 * stopped.
	 */
	private boolean reDraw=true;
	/**
	 * One row per trend view (by time, AM, PM, by date), in the order of ProductRef.modeShow
	 * values 0 to 3; column 1 is drawn for the selected mode and column 0 for the others, which
	 * stay clickable.
	 */
	private final int[][] trendMode=new int[][]{{R.drawable.view_by_time_l,R.drawable.view_by_time_d}
											   ,{R.drawable.view_by_am_l,R.drawable.view_by_am_d}
											   ,{R.drawable.view_by_pm_l,R.drawable.view_by_pm_d}
											   ,{R.drawable.view_by_date_l,R.drawable.view_by_date_d}};
	/**
	 * Slots 1 and 2 are left null for products other than KP, because drawTrendModeSwitch skips
	 * them there.
	 */
	protected ImageView[] trendModeImg=new ImageView[trendMode.length];
	/**********************************************************************/
	/** init_function_bar ****/
	protected final int MAX_FUNCTION_ITEM=5;
	/** init_title_bar ****/
	protected ImageView mainImgButton;
	protected TextView userNameTextview;
	protected TextView dateTextview;
	protected TextView timeTextview;
	protected View titleBar = null;
	protected View listTitleView = null;
	protected View calendar_view = null;
	protected CalendarView mView = null;
	protected View date_show = null;
	protected TextView dateStr = null;
	protected ImageView[] mainViewImg;
	protected ImageView[] mainBarViewImg;
	protected ListView langList;
	protected ImageView[] functionBarViewImg;

	protected DataDevice dataDevice;

	protected GraphicalView mChartView;
	/**
	 * Static, so one surfaceChanged call resizes these for every instance; they hold device
	 * pixels, not design units.
	 */
	protected static int iconWidthHead, iconWidth, iconHight;
	protected static int userW, userH, lebelH;
	protected static int titleImgW, titleImgH;
	protected static int modeSwitchPosX, modeSwitchPosY;
	/**
	 * Per-instance size of the main bar buttons, scaled by scaleMin so both sides use the same
	 * factor and the button keeps its shape; drawBarView adds 10 px of padding to each side.
	 */
	protected int mainGroupWidth,mainGroupHeight,mainGroupInv;

	/**********************************************************************************************************************/
	/******************************************************Layout init build******************************************/
	/**********************************************************************************************************************/

	static {
		// Runs once when the class is first loaded, before any instance exists; if the native
		// library cannot be found, class initialisation fails with UnsatisfiedLinkError.
		System.loadLibrary("iconv");
	}
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // Marks a fresh creation so the next onResume may show the pending error dialog.
		 reDraw=true;
	 }
	 
	 @Override
	 protected void onRestart() {
		 super.onRestart();
		 // onRestart runs just before onResume when the activity returns from the stopped state,
		 // so clearing the flag here keeps the error dialog from being shown again.
		 reDraw=false;
	 }
	 
	 @Override
	 	protected void onResume() {
	 		super.onResume();
	 		// Both conditions are needed: ProductRef.errMessage says an error is pending, reDraw
	 		// limits it to the first resume; the flag is then cleared so later resumes stay quiet.
	 		if(ProductRef.errMessage && reDraw)
	            errDialog(ProductRef.errCode);
	 		reDraw=false;
	 }
	
	 /**
	  * super.surfaceChanged sets scaleX, scaleY, scaleMin and isPortrait first; the fixed design
	  * sizes below are then multiplied and truncated to whole pixels, e.g. scaleX 1.5 turns
	  * iconWidth 59 into (int)88.5 = 88.
	  */
	 public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	        super.surfaceChanged(holder, format, width, height);
	        titleImgW = (int) (91.0f * scaleX);
			titleImgH = (int) (68.0f * scaleY);
			lebelH = (int) (60.0f * scaleY);
			userW = (int) (38.0f * scaleX);
			userH = (int) (46.0f * scaleY);
			iconWidth = (int) (59.0f * scaleX);
			iconHight = (int) (51.0f * scaleY);
			// Only the trend mode switch position depends on orientation; the head icon width and
			// the main group size use the same formula in both branches.
			if(isPortrait) {
				modeSwitchPosX = (int) (204.0f * scaleX);
				modeSwitchPosY = (int) (655.0f * scaleY);
				iconWidthHead = (int) (scaleX * 67.0f);
				mainGroupWidth=(int) (scaleMin*72.0f);
				mainGroupHeight=(int) (scaleMin*63.0f);
			}else {
				modeSwitchPosX = (int) (432.0f * scaleX);
				modeSwitchPosY = (int) (420.0f * scaleY);
				iconWidthHead = (int) (scaleX * 67.0f);
				mainGroupWidth=(int) (scaleMin*72.0f);
				mainGroupHeight=(int) (scaleMin*63.0f);
			}
	 }
			
	
	 /**
	  * Each row of mainviewgroup is {drawable id, state}; the drawable id also becomes the view id
	  * that the click listener switches on. APP.mainViewPos is indexed by orientation, then by the
	  * number of items, then by item, giving {x, y, w, h} in design units, so a group of three
	  * items uses the three-item table.
	  */
	 protected void drawMainView(final int[][] mainviewgroup) {
	    // * Title View Layout
	    mainViewImg = new ImageView[mainviewgroup.length];
	    for (int i = 0; i < mainviewgroup.length; i++) {
	     mainViewImg[i] = new ImageView(this);
	     mainViewImg[i].setBackgroundColor(Color.TRANSPARENT);
	     mainViewImg[i].setImageResource(mainviewgroup[i][0]);
	     mainViewImg[i].setId(mainviewgroup[i][0]);
	     // State 0 dims the image to alpha 100 of 255 with no listeners, 1 attaches the click
	     // listener and the press-feedback touch listener, 2 shows it opaque but inert; other
	     // values leave the defaults.
	     switch (mainviewgroup[i][1]) {
	     case 0:
	      // * Image Button does not support disable
	      mainViewImg[i].setAlpha(100);
	      break;
	     case 1:
	      mainViewImg[i].setOnClickListener(myOnClickListener);
	      mainViewImg[i].setOnTouchListener(myOnTouchListener);
	      break;
	     case 2:
	      mainViewImg[i].setAlpha(255);
	      break;
	     }
	     // Width and height get 10 extra pixels beyond the scaled table size, while x and y are
	     // the scaled table position as is.
	     listViewLP = new AbsoluteLayout.LayoutParams(
	       (int) (APP.mainViewPos[orientation][mainviewgroup.length][i][2] * scaleX)+10, (int)(
	       APP.mainViewPos[orientation][mainviewgroup.length][i][3] * scaleY)+10, (int)(
	       APP.mainViewPos[orientation][mainviewgroup.length][i][0] * scaleX), (int)(
	       APP.mainViewPos[orientation][mainviewgroup.length][i][1] * scaleY));
	     // viewIndex++ inserts at the running index, so views added later are drawn above earlier
	     // ones.
	     layoutFrame.addView(mainViewImg[i],viewIndex++, listViewLP);
	    }
 }
	 
	 /**
	  * Products other than KP offer only "by time" and "by date", so any nonzero modeShow is
	  * forced to 3 there; e.g. KD with modeShow 2 shows "by date" as selected.
	  */
	 protected void drawTrendModeSwitch() {
		 if(ProductRef.modeShow>0 && ProductRef.select_type!=PID.KP.ordinal())
			 ProductRef.modeShow=3;
		 for(int i=0 ; i<trendModeImg.length ;i++) {
			 // Skipping indexes 1 and 2 leaves those array slots null for non-KP products.
			 if(ProductRef.select_type!=PID.KP.ordinal()	&& (i==1 || i==2))
				 continue;
			 trendModeImg[i]=new ImageView(this);
			 trendModeImg[i].setBackgroundColor(Color.TRANSPARENT);
			 // The selected mode gets the alternate image and no id or listener, so tapping the
			 // current mode does nothing.
			 if(ProductRef.modeShow==i)
				 trendModeImg[i].setImageResource(trendMode[i][1]);
			 else {
				 trendModeImg[i].setImageResource(trendMode[i][0]);
				 trendModeImg[i].setId(trendMode[i][0]);
				 trendModeImg[i].setOnClickListener(myOnClickListener);
			 }
			 // KP places each of its four switches at its own trendPos row; other products place
			 // slot 0 at row 0 and slot 3 at row 1, so their two buttons sit in the first two
			 // positions.
			 if(ProductRef.select_type==PID.KP.ordinal())
				 listViewLP = new AbsoluteLayout.LayoutParams((int) (APP.trendPos[orientation][i][2] * scaleX),
						 (int) (APP.trendPos[orientation][i][3] * scaleY), (int) (APP.trendPos[orientation][i][0] * scaleX),
						 (int) (APP.trendPos[orientation][i][1] * scaleY));
			 else
				 if(i==0)
					 listViewLP = new AbsoluteLayout.LayoutParams((int) (APP.trendPos[orientation][0][2] * scaleX),
					         (int) (APP.trendPos[orientation][0][3] * scaleY), (int) (APP.trendPos[orientation][0][0] * scaleX),
					         (int) (APP.trendPos[orientation][0][1] * scaleY));
				 else 
					 listViewLP = new AbsoluteLayout.LayoutParams((int) (APP.trendPos[orientation][1][2] * scaleX),
					         (int) (APP.trendPos[orientation][1][3] * scaleY), (int) (APP.trendPos[orientation][1][0] * scaleX),
					         (int) (APP.trendPos[orientation][1][1] * scaleY));

			 // Like every add in this class, this takes the next z-order slot through viewIndex.
			 layoutFrame.addView(trendModeImg[i], viewIndex++, listViewLP);
		 }
	 }
	 
	 /**
	  * Reads exactly MAX_FUNCTION_ITEM (5) rows of {drawable id, state} from mainGroup, so the
	  * array must hold at least five rows of two values. The KD mode icon and the prev-day state
	  * are written back into mainGroup itself, so the caller's array keeps those changes.
	  */
	 protected void drawBarView(final int[][] mainGroup) {
	    // * Title View Layout
	    mainBarViewImg = new ImageView[MAX_FUNCTION_ITEM];
	    
	    // For KD, a first slot that is neither empty nor prev shows the icon of the current KD
	    // mode. With the click listener this makes a cycle: ORAL shows function_132, whose tap
	    // selects ANIMMAL; ANIMMAL shows function_2112, tap selects BASAL; BASAL shows
	    // function_2160, tap selects ROOM; ROOM shows functoin_ambient, tap selects ORAL again.
	    if(ProductRef.select_type!=PID.KD.ordinal() || 
	    		mainGroup[0][0]==R.drawable.function_empty || mainGroup[0][0]==R.drawable.prev)
	    	;
	    else
			switch(KdRef.MODE.values()[KdRef.SelectMode]) {
			case ORAL:
				mainGroup[0][0]=R.drawable.function_132;
				break;
			case ROOM:
				mainGroup[0][0]=R.drawable.functoin_ambient;
				break;
			case ANIMMAL:
				mainGroup[0][0]=R.drawable.function_2112;
				break;
			case BASAL:
				mainGroup[0][0]=R.drawable.function_2160;
				break;
			}
	    // * Prev day control
	    if(mainGroup[0][0]==R.drawable.prev) {
		    if(isPortrait)
			    mainGroup[0][1]=1;
		    else
			    mainGroup[0][1]=3;
	    }
	    for (int i = 0; i < MAX_FUNCTION_ITEM; i++) {
	     mainBarViewImg[i] = new ImageView(this);
	     mainBarViewImg[i].setBackgroundColor(Color.TRANSPARENT);
	     mainBarViewImg[i].setImageResource(mainGroup[i][0]);
	     mainBarViewImg[i].setId(mainGroup[i][0]);
	     // States: 0 dimmed and inert, 1 clickable with press feedback and opaque, 2 opaque and
	     // inert, 3 invisible and inert.
	     switch (mainGroup[i][1]) {
	     case 0:
	      // * Image Button does not support disable
	      mainBarViewImg[i].setAlpha(100);
	      break;
	     case 1:
	      mainBarViewImg[i].setOnClickListener(myOnClickListener);
	      mainBarViewImg[i].setOnTouchListener(myOnTouchListener);
	      mainBarViewImg[i].setAlpha(255);
	      break;
	     case 2:
	      mainBarViewImg[i].setAlpha(255);
	      break;
	     case 3:
	      mainBarViewImg[i].setAlpha(0);
	      break;
	     }
	     // Unlike drawMainView, the mainPos coordinates are used without scaling here, so they
	     // must already be device pixels.
	     listViewLP = new AbsoluteLayout.LayoutParams(mainGroupWidth+10, mainGroupHeight+10, mainPos[i][0], mainPos[i][1]);
	     layoutFrame.addView(mainBarViewImg[i],viewIndex++ ,listViewLP);
	    }
 }
	 
	 /**
	  * Builds the title bar from R.layout.titlebar but does not add it to layoutFrame; the caller
	  * must. The logo text size found by shrinking carries over to the user name, date and time,
	  * and is stored in ProductRef for other screens. User 0 falls back to a fixed default name
	  * when none is stored, other users to an empty one, read from the USERNAME key plus the user
	  * id.
	  */
	 protected void setTitleBar() {
	    int[] userIcon = new int[4];
	    int[] logoPOS = new int[2];
	    for (int i = 0; i < 2; i++) {
	     // userIcon holds {x, y, w, h}: even indexes are scaled by scaleX, odd ones by scaleY.
	     userIcon[i * 2] = (int) (APP.userIcon[orientation][i * 2] * scaleX);
	     userIcon[i * 2 + 1] = (int) (APP.userIcon[orientation][i * 2 + 1] * scaleY);
	    }
		// The ternary picks the larger of the two factors, e.g. scaleX 1.5 and scaleY 2.0 give
		// 2.0, so the logo height follows the larger scale.
		float minScale = (scaleX < scaleY) ? scaleY : scaleX;
	    logoPOS[0] = (int)(APP.logoPOS[orientation][0] * scaleX);
	    logoPOS[1] = (int)(APP.logoPOS[orientation][1] * minScale);
	
	    // * get layout view
	    AbsoluteLayout.LayoutParams titleViewLP;
	    // Portrait width is 480 design px scaled, with height from bgPos row 0 to row 1; landscape
	    // spans bgPos row 0 to row 3 across and row 0 to row 2 down.
	    if(isPortrait)
	      titleViewLP = new AbsoluteLayout.LayoutParams((int) (480 * scaleX)
	        , bgPos[1][1] - bgPos[0][1], bgPos[0][0], bgPos[0][1]);
	    else
	     titleViewLP = new AbsoluteLayout.LayoutParams(
	       bgPos[3][0] - bgPos[0][0], bgPos[2][1] - bgPos[0][1], bgPos[0][0],
	       bgPos[0][1]);
	    LayoutInflater inflater = LayoutInflater.from(this);
	    // Inflated without a parent, so the explicit AbsoluteLayout parameters set next are what
	    // size and place it.
	    titleBar = inflater.inflate(R.layout.titlebar, null);
	    titleBar.setLayoutParams(titleViewLP);
	    // * Company information
	    TextView titelTextview = (TextView) titleBar
	      .findViewById(R.id.textViewEvvavik);		
	    titelTextview.setText("@");
	    titelTextview.setTypeface(lcdFont);
	    titelTextview.setTextColor(Color.argb(255, 7, 165, 79));
	    // setTextSize(float) takes scaled pixels, so the first guess equals the pixel target in
	    // sp; the loop then drops one sp at a time until the measured line height fits the logo
	    // height.
	    int testsize=logoPOS[1];
	    titelTextview.setTextSize(testsize);
	    while(titelTextview.getLineHeight()>logoPOS[1]) {
	    	testsize--;
	    	titelTextview.setTextSize(testsize);
	    }
	    // * User image
	    ImageView userImag = (ImageView) titleBar.findViewById(R.id.imageViewUser);
	    userImag.setBackgroundColor(Color.TRANSPARENT);
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	      userIcon[2], userIcon[3]);
	    // Centres the user icon vertically: topMargin = (bar height − icon height) / 2, e.g. a 100
	    // px bar and 60 px icon give 20.
	    if(isPortrait)
	    	params.topMargin = (bgPos[1][1] - bgPos[0][1] - userIcon[3]) / 2;
	    else
	    	params.topMargin = (bgPos[2][1] - bgPos[0][1] - userIcon[3]) / 2;
	    userImag.setLayoutParams(params);
	    userImag.setId(R.id.imageViewUser);
	    userImag.setOnClickListener(myOnClickListener);
	    // * User information
	    
	    if(ProductRef.userId==0)
	    	ProductRef.userName=SharedPrefsUtil.getValue(this, SharedPrefsUtil.USERNAME+ProductRef.userId, "EvvaVik");
		else
			ProductRef.userName=SharedPrefsUtil.getValue(this, SharedPrefsUtil.USERNAME+ProductRef.userId, "");
	    
	    // The shown number is 1-based: userId 0 is labelled "(1) ".
	    String ID = "(" + (ProductRef.userId+1) + ") ";
	    userNameTextview = (TextView) titleBar
	      .findViewById(R.id.textViewUserName);
	    userNameTextview.setText(ID+ProductRef.userName);
	    userNameTextview.setTextColor(Color.BLACK);
	    // 19 is Gravity.LEFT (3) combined with Gravity.CENTER_VERTICAL (16).
	    userNameTextview.setGravity(19);
	    userNameTextview.setMaxLines(2);
	    userNameTextview.setEllipsize(TextUtils.TruncateAt.END);
	    userNameTextview.setId(R.id.textViewUserName);
	    userNameTextview.setOnClickListener(myOnClickListener);
	    // The name line may be at most 4/15 of the bar height in portrait and 1/3 in landscape,
	    // e.g. a 150 px portrait bar gives 40 px.
	    int maxTexthigh;
	    if (isPortrait)
	    	maxTexthigh = (bgPos[1][1] - bgPos[0][1])*4/15;
		else
			maxTexthigh = (bgPos[2][1] - bgPos[0][1])/3;
	    // Shrinking resumes from the logo's fitted size, so the name is never larger than the logo
	    // text, and the final testsize is shared with date and time.
	    userNameTextview.setTextSize(testsize);
	    while(userNameTextview.getLineHeight()>maxTexthigh) {
	    	testsize--;
	    	userNameTextview.setTextSize(testsize);
	    }
	    // * Date
	    Date date = new Date();
	    // The date and time are filled once when the bar is built and are not updated here
	    // afterwards.
	    dateTextview = (TextView) titleBar.findViewById(R.id.textViewDate);
	    dateTextview.setTextColor(Color.BLACK);
	    timeTextview = (TextView) titleBar.findViewById(R.id.textViewTime);
	    timeTextview.setTextColor(Color.BLACK);
	    dateTextview.setText(ProductRef.myFmtDate.format(date));
	    timeTextview.setText(ProductRef.myFmtTime.format(date));
	    dateTextview.setTextSize(testsize);
	    timeTextview.setTextSize(testsize);
	    /* Save the Text size */
	    ProductRef.litTitleSize=testsize;
	    // Other screens derive their sizes from the fitted title size: ×1.3 for list text and ×1.5
	    // truncated for wheels, e.g. 20 gives 26.0 and 30.
	    ProductRef.listTeatSize=(float) (testsize*1.3);
	    ProductRef.wheelTextSize=(int) (testsize*1.5);
 }
	
	 /**
	  * Places one button at functionPos[i]; resid is {drawable id, normal state, lite state}. The
	  * next icon is normalised to the orientation, function_next in portrait and function_next_d
	  * in landscape, and the click listener treats both the same. resid is changed in place for
	  * that icon and for prev_1's state.
	  */
	 protected void drawFunctionGroup(int i,int[] resid) {
		 	// * Title View Layout
			mainImgButton = new ImageView(this);		
			// * Portrait and landscape use different next icons
			if(resid[0]==R.drawable.function_next || resid[0]==R.drawable.function_next_d)
				if(isPortrait)
					resid[0]=R.drawable.function_next;
				else
					resid[0]=R.drawable.function_next_d;
			// The KE mode button is replaced by an empty image and id whenever KeRef is in ANIMMAL
			// mode; this check reads KeRef whatever product is selected.
			if(resid[0]==R.drawable.function_mode2)
				if(KeRef.SelectMode==KeRef.MODE.ANIMMAL.ordinal()) {
					mainImgButton.setImageResource(R.drawable.function_empty);
					mainImgButton.setId(R.drawable.function_empty);
				}else {
					mainImgButton.setImageResource(resid[0]);
					mainImgButton.setId(resid[0]);
				}
			else {
				mainImgButton.setImageResource(resid[0]);
				mainImgButton.setId(resid[0]);
			}
			// KD avg button, show icon by mode
			if(PID.values()[ProductRef.select_type]==PID.KD)
				if(resid[0]==R.drawable.function_avg)
					switch(KdRef.MODE.values()[KdRef.SelectMode]) {
					// For KD's avg slot the image and id follow the KD mode: ROOM keeps the avg
					// button, BASAL turns it into the calendar button, and every other mode shows
					// an empty slot.
					case ROOM:
						break;
					case BASAL:
						mainImgButton.setImageResource(R.drawable.function_calendar);
						mainImgButton.setId(R.drawable.function_calendar);
						break;
					default:
						mainImgButton.setImageResource(R.drawable.function_empty);
						mainImgButton.setId(R.drawable.function_empty);
						break;
					}
			// * get Disbale Button
			int appMode;
			// The lite version reads its state from column 2 of resid, the full version from
			// column 1; prev_1 then overwrites the chosen column with 5 (hidden) in portrait or 1
			// (active) in landscape.
			if(ProductRef.isLiteVersion)
				appMode=2;
			else
				appMode=1;
			// * prev_1 is hidden in portrait mode
			if(resid[0]==R.drawable.prev_1)
				if(isPortrait)
					resid[appMode]=5;
				else
					resid[appMode]=1;
			// * set Disbale Button
			switch (resid[appMode]) {
			// States: 0 dims without listeners; 1 activates unless the slot is the empty
			// placeholder; 2 opaque only; 3 swaps in the empty image but keeps the original id; 4
			// clickable but dimmed with no press feedback; 5 fully transparent.
			case 0:
				// * Image Button does not support disable
				mainImgButton.setAlpha(100);
				break;
			case 1:
				if (resid[0]!=R.drawable.function_empty) {
					mainImgButton.setOnClickListener(myOnClickListener);
					mainImgButton.setOnTouchListener(myOnTouchListener);
					mainImgButton.setAlpha(255);
				}
				break;
			case 2:
				mainImgButton.setAlpha(255);
				break;
			case 3:
				mainImgButton.setImageResource(R.drawable.function_empty);
				break;
			case 4:
				if (resid[0]!=R.drawable.function_empty) {
					mainImgButton.setOnClickListener(myOnClickListener);
					mainImgButton.setAlpha(100);
				}
				break;
			case 5:
				// * Hidden
				mainImgButton.setAlpha(0);
				break;
			}

		// Size is the function group size plus 10 px padding; position is functionPos[i] as is.
		listViewLP = new AbsoluteLayout.LayoutParams(functionGroupWidth+10
				 , functionGroupHeight+10, functionPos[i][0], functionPos[i][1]);
		layoutFrame.addView(mainImgButton, viewIndex++,listViewLP);
 }	
	 
	/**
	 * Fits the activity's ListView below a header of `high` pixels: its top moves down by `high`
	 * and its height shrinks by the same amount. The layout must contain a view with
	 * android.R.id.list.
	 */
	protected void setListView(int high) {
		AbsoluteLayout.LayoutParams listViewLP = new AbsoluteLayout.LayoutParams(
				listLength, listHight - high, bgPos[2][0], bgPos[2][1] + high);
		langList = (ListView) findViewById(android.R.id.list);
		// A transparent ColorDrawable as divider hides the lines between rows.
		langList.setDivider(new ColorDrawable(Color.TRANSPARENT));		
		langList.setLayoutParams(listViewLP);
	}	
	
	protected void setListView(int high,int layout) {

		// Inflates the given layout over the whole list area into listTitleView; it is not added
		// to layoutFrame here.
		AbsoluteLayout.LayoutParams titleViewLP = new AbsoluteLayout.LayoutParams(
				listLength, listHight, bgPos[2][0], bgPos[2][1]);
		listTitleView = LayoutInflater.from(this).inflate(layout, null);
		listTitleView.setLayoutParams(titleViewLP);

	}

	/**
	 * A header strip lebelH high at the top of the list area; the caller adds listTitleView to the
	 * frame.
	 */
	protected void setTitleView(int layout) {
		AbsoluteLayout.LayoutParams titleViewLP = new AbsoluteLayout.LayoutParams(
				listLength, lebelH, bgPos[2][0], bgPos[2][1]);
		listTitleView = LayoutInflater.from(this).inflate(layout, null);
		listTitleView.setLayoutParams(titleViewLP);
	}

	/**
	 * Splits the list area into a lebelH header and a calendar that fills the rest, plus a month
	 * label, and adds all three to layoutFrame itself, taking three viewIndex slots. The calendar
	 * reads the database named after the KD mode and user, e.g. BASAL for user 2 gives
	 * "kd_result_data_db_BASAL2".
	 */
	protected void setCalendarView(int layout) {
		AbsoluteLayout.LayoutParams titleViewLP = new AbsoluteLayout.LayoutParams(
				listLength, lebelH, bgPos[2][0], bgPos[2][1]);
		LayoutInflater inflater = LayoutInflater.from(this);
		listTitleView = inflater.inflate(layout, null);
		listTitleView.setLayoutParams(titleViewLP);
		
		AbsoluteLayout.LayoutParams calendarViewLP = new AbsoluteLayout.LayoutParams(
				listLength, listHight-lebelH, bgPos[2][0], bgPos[2][1]+lebelH);
		calendar_view = inflater.inflate(R.layout.calendar,null);
		calendar_view.setLayoutParams(calendarViewLP);
		
		 DBConnection dbCreater ;
		 dbCreater=new DBConnection(this, "kd_result_data_db_"
					+ KdRef.MODE.values()[KdRef.SelectMode].toString()+ProductRef.userId);
		 mView = (CalendarView)calendar_view.findViewById(R.id.calendar);
		 // The calendar is told its exact pixel bounds, matching the layout parameters set above.
		 mView.setBound( listLength , listHight-lebelH) ;
		 mView.setDataBase(dbCreater);
		 mView.setOnCellTouchListener(myOnCellTouchListener);
		 
		 AbsoluteLayout.LayoutParams yearViewLP;
		 // The month label spans three function slots starting at functionPos[2] in portrait, and
		 // is double height at mainPos[0] in landscape, the slot drawBarView hides there.
		 if(isPortrait)
			 yearViewLP = new AbsoluteLayout.LayoutParams(functionGroupWidth*3+10
					 , functionGroupHeight+10, functionPos[2][0], functionPos[2][1]);
		 else
			 yearViewLP = new AbsoluteLayout.LayoutParams(functionGroupWidth+30
					 , functionGroupHeight*2+10, mainPos[0][0], mainPos[0][1]);
		 
		 date_show = inflater.inflate(R.layout.date_show,null);
		 date_show.setLayoutParams(yearViewLP);		
		 
		 layoutFrame.addView(listTitleView,viewIndex++);
		 layoutFrame.addView(calendar_view,viewIndex++);
		 layoutFrame.addView(date_show,viewIndex++);
		 
		 // Shows the month and year of the calendar's current page; prev and next in the click
		 // listener refresh it the same way.
		 dateStr = (TextView) date_show.findViewById(R.id.textViewDate);
		 dateStr.setText(getCalendarViewDateStr(mView));
	}
	
	private String getCalendarViewDateStr(CalendarView mView){
		// MONTH_STR is indexed by the calendar's 0-based month, so it needs twelve entries.
		String[] Month = getResources().getStringArray(R.array.MONTH_STR);
		return Month[mView.getMonth()] + " " + mView.getYear();
	}

	/**
	 * A tap either opens the stored result of that day or starts a manual entry for it; both only
	 * change ProductRef, leaving the screen switch to whatever reads screen_type.
	 */
	CalendarView.OnCellTouchListener myOnCellTouchListener = new CalendarView.OnCellTouchListener() {
		public void onTouch(Cell cell) {
			int year = mView.getYear();
			int month = mView.getMonth();
			int day = cell.getDayOfMonth();
			// * Gray cells belong to the previous or next month
			if(cell instanceof CalendarView.GrayCell) {
				// Gray cells show days of a neighbouring month: a day below 15 belongs to the next
				// month, others to the previous one, with year wrap. E.g. a gray 3 while viewing
				// December (11) gives January of the next year; a gray 30 in January gives
				// December of the previous year.
				if(day < 15) {
					if(month == 11) {
						month = 0;
						year++;
					}else
						month++;
				}else if(month == 0) {
					month = 11;
					year--;
				}else
					month--;
			}
			// A nonzero base temperature means the day has a stored result; it goes to Systolic
			// when Scale is set and to Diastolic otherwise, matching how sendResult reads those
			// fields.
			if(cell.getBaseTemp() != 0) {
				// * Cell has a result: show it
				if(ProductRef.Scale)
					ProductRef.Systolic = cell.getBaseTemp();
				else
					ProductRef.Diastolic = cell.getBaseTemp();
				// The current screen is kept so backing out of the result view can return to it.
				ProductRef.back_screen_type = ProductRef.screen_type;
				ProductRef.screen_type = SCREEN_TYPE.HISTORY_TO_RESULT.ordinal();
				ProductRef.RESULT_ID = cell.getId();
				ProductRef.resultDate = cell.getDateStr();
				ProductRef.resultTime = cell.getTimeStr();
				ProductRef.INFO = cell.getStatus();
				// Only ORAL and BASAL speak the result; VOICE_RESULT_AGO makes resultSpeaker skip
				// saving, so the historic value is not stored again.
				switch(KdRef.MODE.values()[KdRef.SelectMode]) {
				case ORAL:
				case BASAL:
					try {
						resultSpeaker(STATUS.VOICE_RESULT_AGO);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					break;
				}
			}else {
				// * Empty cell: add a result for that day
				Calendar calendar = Calendar.getInstance();
				// The month is stored 1-based here, e.g. a tap in March (2) saves MONTH 3; the
				// time is the current clock time.
				ProductRef.YEAR = year;
				ProductRef.MONTH = month + 1;
				ProductRef.DAY = day;
				ProductRef.HOURS = calendar.get(Calendar.HOUR_OF_DAY);
				ProductRef.MINS = calendar.get(Calendar.MINUTE);
				ProductRef.EDIT_SYS = 0;
				ProductRef.EDIT_DIA = 0;
				ProductRef.EDIT_PULSE = 0;
				ProductRef.INFO = 0;
				ProductRef.EDIT_IPD = false;
				// The entry fields are reset to zero above so the save screen starts empty.
				ProductRef.back_screen_type = ProductRef.screen_type;
				ProductRef.screen_type = SCREEN_TYPE.SAVE.ordinal();
			}
		}
	};
	
	/**
	 * Same as the two-argument setListView: the layout covers the whole list area and the caller
	 * adds listTitleView.
	 */
	protected void setAllView(int layout) {
		AbsoluteLayout.LayoutParams titleViewLP = new AbsoluteLayout.LayoutParams(
				listLength, listHight, bgPos[2][0], bgPos[2][1]);
		listTitleView = LayoutInflater.from(this).inflate(layout, null);
		listTitleView.setLayoutParams(titleViewLP);		
	} 
	
	
	 /*==================================================
	  *               SMS,email functions
	  *==================================================*/
	 protected void send_result_by_email(){
	  // Does nothing for KI when no stored result exists (RESULT_ID 0). Otherwise it gathers the
	  // current user's ticked addresses from five preference slots, opens a chooser for an
	  // ACTION_SEND mail, and marks the result row; with no usable address it switches to
	  // RESULT_TO_EMAIL and remembers the current screen.
	  if ( !( ProductRef.select_type==PID.KI.ordinal() &&
	    ProductRef.RESULT_ID==0 ) )   {
	     Vector<String> emailAdress = new Vector<String>();
	           for(int i=0 ;i<5 ;i++ ){
	               if ( SharedPrefsUtil.getValue(
	                     getApplicationContext(), 
	                     SharedPrefsUtil.email_select[i]+(ProductRef.userId)
	                     , false) ){ 
	                   String eMailStr = SharedPrefsUtil.getValue(
	                        getApplicationContext(),
	                        SharedPrefsUtil.email_items[i]+(ProductRef.userId)
	                        , null);
	                   // Addresses of two characters or fewer are skipped, as are slots whose
	                   // select flag is not set.
	                   if(eMailStr!=null && eMailStr.length()>2)
	                      emailAdress.add(eMailStr);
	               }
	           }
	           
	           if(emailAdress.size()>0){
	             String[] email_to = new String[emailAdress.size()];
	             for(int i=0 ;i<emailAdress.size(); i++)
	              email_to[i]=emailAdress.get(i);
	             
	                String sendStr = sendResult();
	                System.out.println(sendStr);
	                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	                String subject = null;
	                // The subject depends on the product and, for KD, on the mode; products with
	                // no case here leave it null.
	                switch(PID.values()[ProductRef.select_type]){
	                case KP:
	                 subject="EvvaVik BPM Message";
	                 break;
	                case KD:
	                 switch(KdRef.MODE.values()[KdRef.SelectMode]){
		                case BASAL:
	                      subject="EvvaVik BBT Message";
		                  break;
		                default:
	                      subject="EvvaVik Message";
		                  break;
	                }
	                 break;
	                case KG:
	                 subject="EvvaVik BGM Message";
	                 break;
	                case KI:
	                 subject="EvvaVik IRT Message";
	                 break;
	               } 
	                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
	               emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, sendResult());
	               emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, email_to);
	               emailIntent.setType("text/plain");
	               startActivity(Intent.createChooser(emailIntent, "email chooser"));
	               // Sets bit 0x02 of INFO without touching the other bits, e.g. 0x01 becomes
	               // 0x03, then writes it to the "ipd" column of the current row.
	               ProductRef.INFO|=0x02;
	               //save status
	     editData(getApplicationContext(),  ProductRef.RESULT_ID,  ProductRef.INFO); 
	  
	         }else{
	             ProductRef.back_screen_type=ProductRef.screen_type;
	             ProductRef.screen_type=SCREEN_TYPE.RESULT_TO_EMAIL.ordinal();      
	         }
	  }
	 }
	 /**
	  * Same KI guard as email. Numbers come from five per-user preference slots; with a ready SIM
	  * and at least one number the SEND_SMS dialog is shown, with none the RESULT_TO_SMS screen
	  * opens, and any other SIM state shows SIM_CARD_ERR.
	  */
	 protected  void send_result_by_sms(){
	  if (!( ProductRef.select_type==PID.KI.ordinal() &&
	    ProductRef.RESULT_ID==0 ) )   {
	           ProductRef.smsAdress.clear();
	           for(int i=0 ;i<5 ;i++ ){
	               
	               if( SharedPrefsUtil.getValue(getApplicationContext() 
	                     , SharedPrefsUtil.sms_select[i]+(ProductRef.userId), false)){
	                
	                   String smsStr = SharedPrefsUtil.getValue(
	                        getApplicationContext() 
	                        , SharedPrefsUtil.sms_items[i]+(ProductRef.userId), null);
	                
	                   // Numbers are appended to the shared ProductRef.smsAdress, which is emptied
	                   // first, so it holds the numbers ticked now.
	                   if(smsStr!=null && smsStr.length()>2)
	                       ProductRef.smsAdress.add(smsStr);
	               }
	           }
	                   
	     // Compares against the exact text isSimExist returns for SIM_STATE_READY.
	     if (isSimExist().equals("Ready")) {
	      if(ProductRef.smsAdress.size()>0)
	                  errDialog(POP.SEND_SMS.ordinal());
	      else {
	       ProductRef.back_screen_type=ProductRef.screen_type;
	                   ProductRef.screen_type=SCREEN_TYPE.RESULT_TO_SMS.ordinal();       
	      }              
	     }else
	      errDialog(POP.SIM_CARD_ERR.ordinal()); 
	  }  
	 }
	 
	 /**
	  * Builds the message as bracketed lines, one per value, ending with the result date and time
	  * and a closing line. Values are stored as fixed-point integers: tenths for most temperatures
	  * and hundredths for KD basal, e.g. KD oral in Celsius with Systolic 368 gives "[36.8 ℃]".
	  */
	 public String sendResult(){
	     String smsString=null;
	        switch(PID.values()[ProductRef.select_type]){
	        case KP:
	            // Card mode labels the message with the card id, but only when both card name and
	            // card id are set; otherwise the user name is used.
	            if(ProductRef.isCardMode &&
	               (ProductRef.CardName!=null &&
	                ProductRef.CardID!=null) ){
	                smsString =  "["+ProductRef.CardID+"]\n"+
	                   "["+ProductRef.Systolic+" mmHg]\n"+
	                   "["+ProductRef.Diastolic+" mmHg]\n"+
	                   "["+ProductRef.Pulse+" /min]\n";
	            }else{
	             smsString =  "["+ProductRef.userName+"]\n"+
	                   "["+ProductRef.Systolic+" mmHg]\n"+
	                   "["+ProductRef.Diastolic+" mmHg]\n"+
	                   "["+ProductRef.Pulse+" /min]\n";
	            }
	            // The IPD tag is added with no trailing line break, directly before the date line.
	            if(ProductRef.IPD)
	                smsString+="[IPD]";
                break;
	        case KD:
	            smsString = "["+ ProductRef.userName+"]\n"+"[";
	            // Basal values are divided by 100, e.g. 3672 becomes 36.72; the other KD modes
	            // divide by 10.
	            if(KdRef.SelectMode==KdRef.MODE.BASAL.ordinal()){
	                if(ProductRef.Scale)
	                 smsString += (ProductRef.Systolic /100.0)+" \u2103]\n";
	             else
	                 smsString += (ProductRef.Diastolic /100.0)+" \u2109]\n";
	            }else{
	             if(ProductRef.Scale)
	                 smsString += (ProductRef.Systolic /10.0)+" \u2103]\n";
	             else
	                 smsString += (ProductRef.Diastolic /10.0)+" \u2109]\n";
	            }
	              break;
	        case KG:
	         // KGUNIT selects mg/dL with integer division by 10, otherwise mmol/L with a decimal,
	         // e.g. Systolic 1230 gives "123 mg/dL" or "123.0 mmol/L"; ACPC 0 tags AC, anything
	         // else PC.
	         if(ProductRef.KGUNIT)
	                smsString = "["+ ProductRef.userName+"]\n"+
	                   "["+ (ProductRef.Systolic /10)+" mg/dL]\n";
	            else
	                smsString = "["+ ProductRef.userName+"]\n"+
	                   "["+ (ProductRef.Systolic /10.0)+" mmol/L]\n";
	         if(ProductRef.ACPC==0)
	             smsString+="[AC]\n";
	         else
	             smsString+="[PC]\n";
	         break;
	        case KI:
	            smsString = "["+ ProductRef.userName+"]\n"+"[";
	            // From history the stored Systolic is shown for both units with only the sign
	            // changing; for a live reading value_pressure holds tenths of °C and is converted
	            // by KiFunc.TempC2F for Fahrenheit. The line is left open with "[" for the mode
	            // name that follows.
	            if(ProductRef.screen_type== SCREEN_TYPE.HISTORY_TO_RESULT.ordinal()){
	             if(ProductRef.Scale)
	                 smsString += (ProductRef.Systolic /10.0)+" \u2103]\n[";
	             else
	                 smsString += (ProductRef.Systolic /10.0)+" \u2109]\n[";
	            }else{
	             if(ProductRef.Scale){
	                 smsString += (ProductRef.value_pressure /10.0)+" \u2103]\n[";
	             }else
	                 smsString += (KiFunc.TempC2F(ProductRef.value_pressure) /10.0)+" \u2109]\n[";
	            }
	            switch(KiRef.MODE.values()[KiRef.SelectMode]){
	            case FOREHEAD:
	                smsString+="Forehead]\n";
	                break;
	            case OBJECT:
	                smsString+="Object]\n";
	                break;
	            }
	              break;
	        case KE:
	            smsString = "["+ ProductRef.userName+"]\n"+"[";
	            if(ProductRef.Scale)
	                smsString += (ProductRef.Systolic /10.0)+" \u2103]\n";
	            else
	                smsString += (ProductRef.Diastolic /10.0)+" \u2109]\n";
	              break;  
	        }
              
            // Every product appends the date and time last set by a saveResult call or by opening
            // a stored result.
            smsString+="["+ProductRef.resultDate+","+ProductRef.resultTime
                     +"]\nEvvaVik wish you good health!!";
              
	        return smsString;
	  }  

	 private TelephonyManager mTelephonyManager;
	 
	 /**
	  * Maps the telephony SIM state to a fixed text; states not listed give an empty string.
	  * Callers here only test for "Ready".
	  */
	 protected  String isSimExist(){
	     String  mString = "";
	     mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	     int simState = mTelephonyManager.getSimState();
	     switch (simState){
	         case TelephonyManager.SIM_STATE_ABSENT:
	             mString = "No Sim Care";
	             break;
	         case TelephonyManager.SIM_STATE_NETWORK_LOCKED: 
	             mString = "NetworkPIN Locked";
	             break;
	         case TelephonyManager.SIM_STATE_PIN_REQUIRED:
	             mString = "PIN Lock";
	             break;
	         case TelephonyManager.SIM_STATE_PUK_REQUIRED:
	             mString = "PUN Lock"; 
	             break;
	         case TelephonyManager.SIM_STATE_READY:
	             mString = "Ready";
                 break;
	         case TelephonyManager.SIM_STATE_UNKNOWN:
	             mString = "unknow";
                 break;
	     }
	     return mString;
	 }
	 
	 
	 /**
	  * Writes the status into the "ipd" column of the row selected by ProductRef.RESULT_ID in the
	  * current product's table; KD, KI and KE tables carry the current mode name, and products
	  * without a case here write nothing.
	  */
	 public void editData(Context context,long rowId,int ststus){
	  ContentValues result = new ContentValues();
	        result.put("ipd", ststus);
	        switch(PID.values()[ProductRef.select_type]){
	        case KP:
	            DBConnection.editDb(this, result, "result_data_db_",ProductRef.RESULT_ID);
	            break;
	        case KD:
	             DBConnection.editDb(this, result, "kd_result_data_db_"
	             +KdRef.MODE.values()[KdRef.SelectMode].toString(),ProductRef.RESULT_ID);
	         break;
	        case KG:
	            DBConnection.editDb(this, result, "kg_result_data_db_",ProductRef.RESULT_ID);
	            break;
	        case KI:
	         System.out.println("ProductRef.RESULT_ID "+ProductRef.RESULT_ID+" "+ststus);
	            DBConnection.editDb(this, result, "ki_result_data_db_"
	             +KiRef.MODE.values()[KiRef.SelectMode].toString(),ProductRef.RESULT_ID);
	            break;
	        case KE:
	            DBConnection.editDb(this, result, "ke_result_data_db_"
	             +KeRef.MODE.values()[KeRef.SelectMode].toString(),ProductRef.RESULT_ID);
	            break;
	        }  
	 }
	 
	 /**
	  * Writes the status and name into the "info" and "keyName" columns of the row
	  * ProductRef.RESULT_ID in the "result_data_db_key" table, through DBConnection4Lock.
	  */
	 public void editData(Context context, int ststus, String name) {
	     ContentValues result = new ContentValues();
	     System.out.println("ststus "+ststus);
	        result.put("info", ststus);
	        result.put("keyName", name);
	        DBConnection4Lock.editDb(this, result, "result_data_db_key",ProductRef.RESULT_ID);

	 }

     /**
      * Stores one KE reading and makes its new row id the current RESULT_ID; there is no range
      * check and it returns true in all cases. The date comes from the reading when it is valid,
      * else the current time.
      */
     public boolean saveResult(TptFormat data){
    	 Date date;
    	 if(data.isValidedDate())
    		 date = data.getDate();
    	 else
    		 date= new Date();
          // mydatetime uses a fixed sortable "yyyy-MM-dd HH:mm" text, while resultDate and
          // resultTime use the user's chosen formats for display.
          SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	  ContentValues result = new ContentValues();
    	  result.put("mydatetime", myFmt.format(date));
    	  SimpleDateFormat myFmt1=new SimpleDateFormat(ProductRef.TIME_FORMAT);
          ProductRef.resultTime=myFmt1.format(date);
          /*  date format setting */
          SimpleDateFormat myFmt2=new SimpleDateFormat(ProductRef.DATE_FORMAT);
          ProductRef.resultDate=myFmt2.format(date);
     	 result.put("systonic", data.getTemperature());
         // The Fahrenheit column is derived from the Celsius value with KiFunc.TempC2F rather than
         // read from the device.
         result.put("diastonic", KiFunc.TempC2F(data.getTemperature()));
     ProductRef.INFO= 0;
        // data.getType() picks the KE mode for the table name, so it must be a valid KeRef.MODE
        // index or the lookup throws.
        ProductRef.RESULT_ID=DBConnection.saveDb(this, result
                   ,new StringBuilder("ke_result_data_db_"+KeRef.MODE.values()[data.getType()].toString()).toString());
     return true;
   }
   
   
     /**
      * Stores one KD reading and returns true in every case; whether a row was written is visible
      * only through RESULT_ID. The conversion branch follows the mode selected before this call,
      * while the stored mode and table come from data.getType().
      */
     public boolean saveResult(KdFormat data){
    	 boolean checkData=true;
         Date date = data.getDate();
         SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd HH:mm");
  	  ContentValues result = new ContentValues();
       result.put("mydatetime", myFmt.format(date));
       
       SimpleDateFormat myFmt1=new SimpleDateFormat(ProductRef.TIME_FORMAT);
       ProductRef.resultTime=myFmt1.format(date);
       
       SimpleDateFormat myFmt2=new SimpleDateFormat(ProductRef.DATE_FORMAT);
       ProductRef.resultDate=myFmt2.format(date);
       
       // Only data format 0x01 fills the temperature columns; any other format leaves the row with
       // the date alone.
       switch (data.getDataFormat()) {
       case 0x01:
           // The raw value is converted with ×5/9 for the Celsius column and +3200 for the
           // Fahrenheit column, both in hundredths; e.g. 6600 gives about 3667 and 9800. Digital
           // readings are then divided by 10, giving about 366.7 and 980.
           switch(KdRef.MODE.values()[KdRef.SelectMode]){
              case ORAL:
            	  if(data.isDigtal()){
                 		result.put("systonic", 
                 				(int)(Math.rint(data.getTemperature()*5/9))/10.0);
                 		result.put("diastonic", (int)Math.rint((double) (data.getTemperature()+3200)/10.0));
            	  }else {
                 		result.put("systonic", (int)Math.rint((double) data.getTemperature()*5/9.0));
                 		result.put("diastonic", data.getTemperature()+3200);
            	  }
                  // Oral and basal readings outside 5760 to 7910 (exclusive) are not saved; the
                  // mode is still switched and RESULT_ID keeps its previous value.
                  if(!(data.getTemperature()>5760 && data.getTemperature()<7910))
                   checkData=false;
                 break;
              case BASAL:
                 		result.put("systonic", Math.rint(data.getTemperature()*5/9));
                 		result.put("diastonic", data.getTemperature()+3200);
             	  System.out.println(" -- "+data.getTemperature());
                  if(!(data.getTemperature()>5760 && data.getTemperature()<7910))
                   checkData=false;
                 break;
              default:
            	  if(data.isDigtal()){
                 		result.put("systonic", 
                 				(int)(Math.rint((double) data.getTemperature()*5/9.0))/10.0);
                 		result.put("diastonic", (int)Math.rint((double) (data.getTemperature()+3200)/10.0));
            	  }else {
                 		result.put("systonic", (int)Math.rint((double) data.getTemperature()*5/9.0));
                 		result.put("diastonic", data.getTemperature()+3200);
            	  }
                  break;
           }
           break;
        }
        // A type outside the KD mode list skips both the mode change and the save.
        if(data.getType()<KdRef.MODE.values().length){
         ProductRef.INFO=0;
         KdRef.SelectMode=data.getType();
         SharedPrefsUtil.putValue(getApplicationContext(), "kd_type", KdRef.SelectMode);
         // The mode is stored in preferences before the range result is applied, so a rejected
         // reading still changes the KD mode.
         if(checkData)
          ProductRef.RESULT_ID=DBConnection.saveDb(this, result
                ,new StringBuilder("kd_result_data_db_"+KdRef.MODE.values()[data.getType()].toString()).toString());
        }
     return true;
   }
   
     /**
      * Stores one KD168 reading: both device temperatures are divided by 10, e.g. 3675 in the
      * Celsius field is stored as 367 if the value is an integer. The mode switches and is saved
      * first, and the row is written only for Celsius values strictly between 3200 and 4390; true
      * is returned in every case.
      */
     public boolean saveResult(Kd168Format data){
       Date date = data.getDate();
       SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	  ContentValues result = new ContentValues();
      result.put("mydatetime", myFmt.format(date));
      
      SimpleDateFormat myFmt1=new SimpleDateFormat(ProductRef.TIME_FORMAT);
      ProductRef.resultTime=myFmt1.format(date);
      
      SimpleDateFormat myFmt2=new SimpleDateFormat(ProductRef.DATE_FORMAT);
      ProductRef.resultDate=myFmt2.format(date);
      
                 result.put("systonic", data.getTemperature_c()/10);
                 result.put("diastonic", data.getTemperature_f()/10);
    
      ProductRef.INFO=0;
         KdRef.SelectMode=data.getType();
         SharedPrefsUtil.putValue(getApplicationContext(), "kd_type", KdRef.SelectMode);
         if(data.getTemperature_c()>3200 && data.getTemperature_c()<4390)
         	ProductRef.RESULT_ID=DBConnection.saveDb(this, result
                 ,new StringBuilder("kd_result_data_db_"+KdRef.MODE.values()[data.getType()].toString()).toString());
     return true;
   }
   
   /*==================================================
    *               BPM Result
    *==================================================*/   
      public boolean saveResult(KpFromat data){
       // Returns false when the reading fails the plausibility check below; RESULT_ID is then left
       // unchanged.
       boolean status=true;
       SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd HH:mm");
          ContentValues result = new ContentValues();
          result.put("mydatetime", myFmt.format(data.getDate()));
          SimpleDateFormat myFmt1=new SimpleDateFormat(ProductRef.TIME_FORMAT);
          ProductRef.resultTime=myFmt1.format(data.getDate());
          /*  date format setting */
          SimpleDateFormat myFmt2=new SimpleDateFormat(ProductRef.DATE_FORMAT);
          ProductRef.resultDate=myFmt2.format(data.getDate());
          
          result.put("systonic", data.getSystolic());
          result.put("diastonic", data.getDiastolic());
          result.put("heartrate", data.getPulse());
          
          if(data.isIPD())
              result.put("ipd", 1);
          else
              result.put("ipd", 0);
          
          
          // Systolic must exceed 40 and exceed diastolic by more than 15, e.g. 120/80 is saved,
          // while 90/80 is rejected because 90 is not above 95.
          if(data.getSystolic()>40 && data.getSystolic()>(data.getDiastolic()+15))
              ProductRef.RESULT_ID=DBConnection.saveDb(this, result,"result_data_db_");     
          else
              status=false;
           
          return status;
      }    
   
       /*==================================================
        *               BGM Result
        *==================================================*/   
       public boolean saveResult(KgFormat data){
       // Stores one KG reading with no range check and returns true in every case.
       SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd HH:mm");
          ContentValues result = new ContentValues();
          result.put("mydatetime", myFmt.format(data.getDate()));
          SimpleDateFormat myFmt1=new SimpleDateFormat(ProductRef.TIME_FORMAT);
          ProductRef.resultTime=myFmt1.format(data.getDate());
          /*  date format setting */
          SimpleDateFormat myFmt2=new SimpleDateFormat(ProductRef.DATE_FORMAT);
          ProductRef.resultDate=myFmt2.format(data.getDate());
          // Systonic holds glucose ×10; diastonic holds the mmol/L value in tenths, glucose ×10 /
          // 18 rounded, e.g. 126 gives 1260 and 70.
          result.put("systonic", data.getCLUCOSE()*10);
          result.put("diastonic", (int)Math.rint(data.getCLUCOSE()*10/18.0));
          result.put("ipd", 0);
          // The heartrate column is reused to hold the AC/PC flag for glucose rows.
          result.put("heartrate", data.getACPC());
          ProductRef.RESULT_ID=DBConnection.saveDb(this, result, "kg_result_data_db_");
       return true;
      } 
   
       /**
        * Saves the values currently in ProductRef for the selected product, stamped with the given
        * date. Only KD can fail, returning false without writing; products without a case write
        * nothing yet still return true.
        */
       public boolean saveResult(Date date){
	     boolean status=true;
	     SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	        ContentValues result = new ContentValues();
	        result.put("mydatetime", myFmt.format(date));
	        SimpleDateFormat myFmt1=new SimpleDateFormat(ProductRef.TIME_FORMAT);
	        ProductRef.resultTime=myFmt1.format(date);
	        /*  date format setting */
	        SimpleDateFormat myFmt2=new SimpleDateFormat(ProductRef.DATE_FORMAT);
	        ProductRef.resultDate=myFmt2.format(date);
	        switch(PID.values()[ProductRef.select_type]){
	        case KP:
	         result.put("systonic", ProductRef.Systolic);
	            result.put("diastonic", ProductRef.Diastolic);
	            result.put("heartrate", ProductRef.Pulse);
	            
	            if(ProductRef.IPD)
	                result.put("ipd", 1);
	            else
	                result.put("ipd", 0);
	            
	            ProductRef.RESULT_ID=DBConnection.saveDb(this, result,"result_data_db_");
	            break;
	        case KD:
	         // KD limits depend on unit and mode: Celsius tenths 322 to 433 (basal hundredths 3220
	         // to 4330), Fahrenheit tenths 899 to 1099 (basal 8990 to 10990), inclusive; e.g.
	         // Scale set, ORAL, Systolic 368 passes.
	         if(ProductRef.Scale)
	             switch(KdRef.MODE.values()[KdRef.SelectMode]){
	                 case BASAL:
	                  if(ProductRef.Systolic<3220 || ProductRef.Systolic>4330)
	                   return false;
	                  break;
	                 default:
	                  if(ProductRef.Systolic<322 || ProductRef.Systolic>433)
	                   return false;
	                  break;
	             }
	         else
	             switch(KdRef.MODE.values()[KdRef.SelectMode]){
	                 case BASAL:
	                  if(ProductRef.Diastolic<8990 || ProductRef.Diastolic>10990)
	                   return false;
	                  break;
	                 default:
	                  if(ProductRef.Diastolic<899 || ProductRef.Diastolic>1099)
	                   return false;
	                  break;
	             }
	         result.put("systonic", ProductRef.Systolic);
	            result.put("diastonic", ProductRef.Diastolic);
	            // The pending INFO flags are written into the "ipd" column and then cleared so
	            // they do not carry over to the next save.
	            result.put("ipd", ProductRef.INFO);
	            ProductRef.INFO=0;
	            ProductRef.RESULT_ID=DBConnection.saveDb(this, result
	             ,new StringBuilder("kd_result_data_db_"+KdRef.MODE.values()[KdRef.SelectMode].toString()).toString());
	            break;
	        case KG:
	               result.put("systonic", ProductRef.Glucose_Mg);
	               result.put("diastonic", ProductRef.Glucose_MMOL);
	               result.put("ipd", 0);
	               // EDIT_ACPC true stores 0 in the heartrate column and false stores 1.
	               if(ProductRef.EDIT_ACPC)
	                   result.put("heartrate", 0);
	               else
	                   result.put("heartrate", 1);
	               ProductRef.RESULT_ID=DBConnection.saveDb(this, result, "kg_result_data_db_");
	               break;
	        case KI:
	         result.put("systonic", ProductRef.Systolic);
	            result.put("diastonic", ProductRef.Diastolic);
	            ProductRef.INFO=0;
	            ProductRef.RESULT_ID=DBConnection.saveDb(this, result
	             ,new StringBuilder("ki_result_data_db_"+KiRef.MODE.values()[KiRef.SelectMode].toString()).toString());
	            break;
	        case KE:
	         result.put("systonic", ProductRef.Systolic);
	            result.put("diastonic", ProductRef.Diastolic);
	            ProductRef.INFO=0;
	            ProductRef.RESULT_ID=DBConnection.saveDb(this, result
	             ,new StringBuilder("ke_result_data_db_"+KeRef.MODE.values()[KeRef.SelectMode].toString()).toString());
	            break;
	        }
	        return status;
   }
       
       
       /**
        * Moves one step back by rewriting screen_type according to the current screen and, in
        * several cases, the product.
        */
       protected void backFunction() {
   		switch (SCREEN_TYPE.values()[ProductRef.screen_type]) {
            // On the product screen, back ends the app: the stream volume is restored and
            // MyService stopped before System.exit(0), which terminates the process, so the break
            // after it is never reached.
            case PRODUCT:
           	 APP.RestoreStreamVolume(this);
                Intent i = new Intent(this, MyService.class);
                stopService(i);
                System.exit(0);
           	 break;
   			case MAIN:
   	    		ProductRef.screen_type=SCREEN_TYPE.PRODUCT.ordinal();
   	    		Evvavik.isNFC_Product(this, PID.values()[ProductRef.select_type]);
   	    		Evvavik.setRotate(this);         	
   	    		Evvavik.setRotateFinished();
   				break;
   			// KD and KE have no main page in this flow, so history returns straight to product
   			// selection; KL goes to its AC/PC page, and the rest to MAIN.
   			case HISTORY:
   	    		switch(PID.values()[ProductRef.select_type]) {
   	    		case KD:
   	    		case KE:
   	    			ProductRef.screen_type=SCREEN_TYPE.PRODUCT.ordinal();
   	         		Evvavik.isNFC_Product(this,PID.values()[ProductRef.select_type]);
   	    			Evvavik.setRotate(this);         	
   	    	 		Evvavik.setRotateFinished();
   	    			break;
   	    		case KL:
	        		ProductRef.screen_type=SCREEN_TYPE.SET_ACPC.ordinal();
	        		break;
   	    		default:
   	        		ProductRef.screen_type=SCREEN_TYPE.MAIN.ordinal();
   	    			break;
   	    		}
   				break;
   			case MEASURE:
	        	// Queues the stop command in NFC_CMD_BUFFER and marks STOP_MEASURE so a running
	        	// NFC measurement is ended, then restores the ring volume.
	        	NFC_CMD_BUFFER=STOP_NFC_BMP;
				ProductRef.nfc_cmd_status=NFC_Interface.NFC_STATUS.STOP_MEASURE.ordinal();
            	APP.RestoreRingVolume(this);
   	    		switch(PID.values()[ProductRef.select_type]) {
        		case KD:
        			ProductRef.screen_type=SCREEN_TYPE.HISTORY.ordinal();
        			break;
   	    		default:
   	        		ProductRef.screen_type=SCREEN_TYPE.MAIN.ordinal();
   				break;}
   				break;
   			case SAVE:
   				try {
  	      			// getCurrentFocus() can be null when nothing has focus; the resulting
  	      			// exception is caught and ignored so the navigation below still happens.
  	      			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
  	      			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
   				}catch(Exception ignore) {}
   				// SAVE returns to whatever screen opened it, as recorded in back_screen_type.
   				ProductRef.screen_type=ProductRef.back_screen_type;
   				break;
   			case DELETE:
   				ProductRef.screen_type=SCREEN_TYPE.HISTORY.ordinal();
   				break;
   			case HISTORY_TO_RESULT:
   				ProductRef.screen_type=SCREEN_TYPE.HISTORY.ordinal();
   				break;
   			case RESULT_TO_EMAIL:
   			case RESULT_TO_SMS:
   				switch(PID.values()[ProductRef.select_type]) {
	    		case KI:
	    			ProductRef.screen_type=ProductRef.back_screen_type;
	    			break;
	    		default:
	    			ProductRef.screen_type=SCREEN_TYPE.RESULT.ordinal();  
   	    			break;
	    		}
   				break;
   			case INIT_TO_USERID:
   				ProductRef.screen_type=SCREEN_TYPE.INIT_SETTING.ordinal();
   				break;
   			case SET_ACPC:
                switch(PID.values()[ProductRef.select_type]) {
                case KL:
                    ProductRef.screen_type=SCREEN_TYPE.PRODUCT.ordinal();
                    break;
                case KD:
				default:
	        		ProductRef.screen_type=SCREEN_TYPE.MAIN.ordinal();
                    break;
                }
                break;
   			case TOP_USERID:
   				ProductRef.screen_type=ProductRef.back_screen_type;
   				break;
   			case OTHER_LANG:
   			     ProductRef.screen_type=SCREEN_TYPE.LANGUAGE.ordinal();
   				 ProductRef.refashScreen=true;
   				break;
                case PRIVACY_PAGE:
                     ProductRef.screen_type=SCREEN_TYPE.REG_PAGE.ordinal();
                     ProductRef.refashScreen=true;
                    break;
                 case REG_PAGE:
                      ProductRef.screen_type=ProductRef.back_screen_type;
                     break;
	            // The camera is released before leaving so another screen or app can open it;
	            // releaseCamera also unlocks the orientation.
	            case SCAN_QR_CODE:
                    releaseCamera();
                    ProductRef.screen_type=SCREEN_TYPE.USERID.ordinal();
		            break;
   			// Any screen without its own case returns to HISTORY for KD and KE, and to MAIN for
   			// the others.
   			default:
   	    		switch(PID.values()[ProductRef.select_type]) {
   	    		case KD:
   	    		case KE:
   	        		ProductRef.screen_type=SCREEN_TYPE.HISTORY.ordinal();
   	    			break;
   	    		default:
   	        		ProductRef.screen_type=SCREEN_TYPE.MAIN.ordinal();
   				break;}
   				break;
   				
   		}
     	 }
       
     /*==================================================
      *               Speaker function
      *==================================================*/
         public boolean isSpeaking=false;
         public boolean stillReading=false;
         /**
          * Guarded by isSpeaking, so repeated calls do nothing until a tap clears the flag. On the
          * RESULT screen the first call also saves the shown result with the current time, unless
          * status is VOICE_RESULT_AGO, which is used for results that are already stored.
          */
         public void resultSpeaker(STATUS status) throws RemoteException{
          if(!isSpeaking){
              isSpeaking=true;
              Date date = new Date();
              if(status!=STATUS.VOICE_RESULT_AGO) 
                switch(SCREEN_TYPE.values()[ProductRef.screen_type]){
                case RESULT:
                     saveResult(date);
                    break;
                }
              speaker(status);
          }
         }
         
         /**
          * Stops any playback in the service, then, when voice is enabled, sends the result as an
          * int array in a message: what is the status (KP) or VOICE_RESULT (others), arg1 the
          * product, arg2 the language.
          */
         public void speaker(STATUS status) throws RemoteException{
   	        boolean checkData =true;
   	        LANGUAGE  language ;
   	        // Hospital mode uses one shared language preference; otherwise each user has a
   	        // "language" key with the user id appended; 0 is the default index.
   	        if(ProductRef.hospitalMode)
   	            language = LANGUAGE.values()[SharedPrefsUtil.getValue(getApplicationContext(),"hospital_language", 0)];
   	        else
   	            language = LANGUAGE.values()[SharedPrefsUtil.getValue(getApplicationContext(),"language"+ProductRef.userId, 0)];

	        
	        try {
		        mServiceMessenger.send(Message.obtain(null,STATUS.STOP_COMMAND.ordinal()));
             } catch (RemoteException e) {
             e.printStackTrace();
	        }
	        // The 500 ms pause blocks the calling thread, which is the UI thread when called from
	        // a click.
	        SystemClock.sleep(500);
   	        // The first array element tells the service the unit: 0 for Celsius (Scale set), 1 for
   	        // Fahrenheit.
   	        int unit;
   	        // * Unit
   	        if(ProductRef.Scale)
   	        	unit=0;
   	        else
   	        	unit=1;
   	        if(ProductRef.voiceStatus)
   	            switch(PID.values()[ProductRef.select_type]){
   	            // KP passes its own PID ordinal and the status as message code, with systolic,
   	            // diastolic and pulse as the array.
   	            case KP:
   	                int[] result = {ProductRef.Systolic,  ProductRef.Diastolic, ProductRef.Pulse};
   	                mServiceMessenger.send(Message.obtain(null , status.ordinal(), PID.KP.ordinal()
   	                		, language.ordinal(),result));
   	                break;
   	            // KD range checks are exclusive and only for ORAL and BASAL; ROOM and ANIMMAL are
   	            // spoken whatever their value. An out-of-range value sends nothing.
   	            case KD:
   				int temp;
   		        if(ProductRef.Scale){
   	        		temp=ProductRef.Systolic;
   	   	            switch(KdRef.MODE.values()[KdRef.SelectMode]){
   	   	            case ORAL:
   		                if(temp<=320 || temp>=439)
   		                	checkData=false;
   		                break;
   	   	            case ROOM:
   	   	            case ANIMMAL:
	               		break;
   	   	            case BASAL:
   		                if(temp<=3200 || temp>=4390)
   		                	checkData=false;
		                break;
   		            }	
   		        }
   		        else{
   		            temp=ProductRef.Diastolic;
   					switch(KdRef.MODE.values()[KdRef.SelectMode]){
   						case ORAL:
   							if(temp<=896 || temp>=1111)
   								checkData=false;
   							break;
 	   	            case ROOM:
 	   	            case ANIMMAL:
 	   	            	break;
 	   	            case BASAL:
   		                if(temp<=8960 || temp>=11110)
   		                	checkData=false;
 		                break;
   					}
   	   			}
   	   	    	if(checkData) {
   	   	    		// Tenths are split into whole and decimal digits, e.g. 368 gives {0, 36, 8};
   	   	    		// basal hundredths split into three parts, e.g. 3672 gives {0, 36, 7, 2}.
   	   	    		int[] result1 ={unit,temp/10,temp%10};
	                switch(KdRef.MODE.values()[KdRef.SelectMode]){
	                  case ORAL:
		      				result1 = new int[]{unit,temp/10,temp%10};
	                  	break;
	                  case ROOM:
	                  case ANIMMAL:
		                  break;
	                  case BASAL:
		      				result1 = new int[]{unit,temp/100,temp%100/10,temp%10};
	                    break;
	                }
   	                mServiceMessenger.send(Message.obtain(null , STATUS.VOICE_RESULT.ordinal()
   	                		, ProductRef.select_type, language.ordinal(),result1));
   	            	}
   	            break;
   	            // Glucose is sent as the single stored Systolic value with no range check.
   	            case KG:
   					int[] resultkg = {ProductRef.Systolic};
   	                mServiceMessenger.send(Message.obtain(null , STATUS.VOICE_RESULT.ordinal()
   	                		, ProductRef.select_type, language.ordinal(),resultkg));
   	                break;
   	            // KI and KE share the ORAL limits: 320 to 439 tenths of °C, or 896 to 1111 tenths
   	            // of °F, exclusive.
   	            case KI:
   	         	case KE:
   		        if(ProductRef.Scale){
   					temp=ProductRef.Systolic;
   		            if(temp<=320 || temp>=439)
   		                checkData=false;
   		        }
   		        else{
   		            temp=ProductRef.Diastolic;
   		            if(temp<=896 || temp>=1111)
   		                checkData=false;
   		        }
   	   	    	if(checkData) {
   	   	    		int[] result2 ={unit,temp/10,temp%10};
	                mServiceMessenger.send(Message.obtain(null , STATUS.VOICE_RESULT.ordinal()
	                		, ProductRef.select_type, language.ordinal(),result2));
   	   	    	}
   	   	    	break;
   	            }
            }

			/**
			 * Releasing the camera on every pause frees it whenever the activity leaves the
			 * foreground, and resets the requested orientation.
			 */
			@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

			/* ======================================
			 * 				QR code
			 * ==================================== */
            private CameraPreview mPreview;

            /**
             * Opens the camera, sets up the ZBar scanner and adds a CameraPreview over the list
             * area; scanning then runs through previewCb and the auto-focus loop.
             */
            protected void setCameraView() {
            	autoFocusHandler = new Handler();
            	mCamera = getCameraInstance();

        		scanner = new ImageScanner();
        		// A density of 3 along each axis makes ZBar scan every third pixel line, trading
        		// some detection for speed.
        		scanner.setConfig(0, Config.X_DENSITY, 3);
        		scanner.setConfig(0, Config.Y_DENSITY, 3);
        		
                // lock the orientation while scanning
                if (mCamera != null)
                    lockOrientation(this);

              // Create the preview view and add it to the layout.
              mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
              // The preview fills the whole list area and takes the next viewIndex slot.
              AbsoluteLayout.LayoutParams listViewLP = new AbsoluteLayout.LayoutParams(
      				listLength, listHight, bgPos[2][0], bgPos[2][1]);              
              layoutFrame.addView(mPreview,viewIndex++, listViewLP);
            }
            
    		ImageScanner scanner;
    		private Handler autoFocusHandler;
    		/**
    		 * Static, so the static lockOrientation can reach it; one camera is shared by all
    		 * instances.
    		 */
    		private static Camera mCamera;
    		
            /**
             * Camera.open() opens the first back-facing camera; any failure, such as the camera
             * being in use or missing, yields null.
             */
            public static Camera getCameraInstance(){
                Camera c = null;
              try {
                  c = Camera.open(); // attempt to get a Camera instance
                  }
              catch (Exception e){
                  // Camera is not available (in use or does not exist)
              }
              return c; // returns null if camera is unavailable
            }
            
    		private boolean barcodeScanned = false;
    		private boolean previewing = true;
    		/**
    		 * Does nothing to the camera when none is open; otherwise it clears the preview
    		 * callback before releasing so no frame is delivered to a released camera. It hands
    		 * orientation back to the sensor in both cases.
    		 */
    		private void releaseCamera() {
    			// stop and release camera
    			if (mCamera != null) {
    				previewing = false;
    				mCamera.setPreviewCallback(null);
    				mCamera.release();
    				mCamera = null;
    			}
    	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    		}

    		/**
    		 * Fixes the screen at its present orientation and turns the preview to match; mCamera
    		 * must be open. Portrait at ROTATION_0 gives requested orientation 1 with a 90°
    		 * preview; other rotations pick the reverse variant (8 or 9) with 180° or 270°. An
    		 * undefined configuration falls through with orientation 0 and the preview left as it
    		 * was.
    		 */
    		public static void lockOrientation(Activity activity) {
    	        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	        int rotation = display.getRotation();
    	        int tempOrientation = activity.getResources().getConfiguration().orientation;
    	        int orientation = 0;
    	        switch(tempOrientation) {
    	        case Configuration.ORIENTATION_LANDSCAPE:
    	            if(rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90){
    	                orientation = 0;//ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        	            mCamera.setDisplayOrientation(0);
    	            }else{
    	                orientation = 8;//ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        	            mCamera.setDisplayOrientation(180);
    	            }
    	            break;
    	        case Configuration.ORIENTATION_PORTRAIT:
    	            if(rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270){
    	                orientation = 1;//ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        	            mCamera.setDisplayOrientation(90);
    	            }else{
    	                orientation = 9;//ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        	            mCamera.setDisplayOrientation(270);
    	            }
    	            break;
    	        }
    	        activity.setRequestedOrientation(orientation);
    	    }

    		/**
    		 * Requests another focus only while previewing, so the loop stops once a code is found
    		 * or the camera is released.
    		 */
    		private Runnable doAutoFocus = new Runnable() {
    		    public void run() {
    		            if (previewing)
    		                mCamera.autoFocus(autoFocusCB);
    		    }
    		};

    		/**
    		 * Called for every preview frame until a code is found; decoding runs in the callback
    		 * itself.
    		 */
    		Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
    		    public void onPreviewFrame(byte[] data, Camera camera) {
    		        Camera.Parameters parameters = camera.getParameters();
    		        Camera.Size size = parameters.getPreviewSize();

    		        // Y800 makes ZBar read the frame as 8-bit greyscale, using the leading
    		        // luminance bytes of the preview buffer.
    		        Image barcode = new Image(size.width, size.height, "Y800");
    		        barcode.setData(data);

    		        // scanImage returns the number of symbols found, 0 when none.
    		        int result = scanner.scanImage(barcode);
    		            
    		        // After a hit, preview and callbacks stop and barcodeScanned is set; the OK
    		        // button on SCAN_QR_CODE restarts them.
    		        if (result != 0) {
    		            previewing = false;
    		            mCamera.setPreviewCallback(null);
    		            mCamera.stopPreview();

    		            // Each decoded symbol's text is shown in its own toast.
    		            SymbolSet syms = scanner.getResults();
    		            for (Symbol sym : syms) {
    		            	Toast.makeText(getApplicationContext(), sym.getData(), Toast.LENGTH_LONG).show();
    		                barcodeScanned = true;
    		            }
    		        }
    		    }
    		};
    		
    		// Mimic continuous auto-focusing
    		Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
    		    // Called whether or not focusing succeeded; each call posts the next focus attempt
    		    // one second later, which keeps focusing continuous.
    		    public void onAutoFocus(boolean success, Camera camera) {
    		        autoFocusHandler.postDelayed(doAutoFocus, 1000);
    		    }
    		};
    	    
    		/**
    		 * Returns "name$value" for the registration record; an empty or missing stored value
    		 * both become "name$null". When the name already carries a value after a $, as the
    		 * MAC, software, device and platform entries do, that whole combined string is used as
    		 * the lookup key.
    		 */
    		protected String setXmlNodeStr(String name) {
               return "".equals(SharedPrefsUtil.getValue( getApplicationContext(), name,null)) ?
            		   name + "$" + "null" : 
            			   name + "$" + SharedPrefsUtil.getValue(getApplicationContext(), name, null);
    		}
    		/**
    		 * Shared by all buttons built here; it dispatches on the view id, which is the
    		 * drawable id for most buttons and R.id for the user icon and name.
    		 */
    		protected View.OnClickListener myOnClickListener = new View.OnClickListener() {
    		     public void onClick(View v) {     	 
    		    	 Log.d(TAG,"myOnClickListener");
    		    	 // Every tap first stops any voice output and clears isSpeaking, so a later
    		    	 // resultSpeaker call can speak again.
    		    	 try {
     	 		mServiceMessenger.send(Message.obtain(null,
     				 STATUS.VOICE_STOP.ordinal()));
         		isSpeaking=false;
    		    	 } catch (RemoteException e1) {
    		    		 e1.printStackTrace();
    		    	 }

    		      switch (v.getId()) {
    			case R.drawable.view_data: // * view the measure data
    			{
                    // KG opens the bar trend and KI, KE, KP and KD the line trend; other products
                    // stay where they are.
                    switch(PID.values()[ProductRef.select_type]) {
                    case KG:
                		ProductRef.screen_type=SCREEN_TYPE.TREND_BAR.ordinal();
                		break;
                    case KI:
                    case KE:
                    case KP:
                    case KD:
                		ProductRef.screen_type=SCREEN_TYPE.TREND_LINE.ordinal();
                		break;
                    }
    			}
    				break;
    			case R.drawable.view_measure: // * measure 
    			{
                    // Measuring starts only when the connected product (curPID) matches the
                    // selected one; otherwise the UNPLUG dialog is shown.
                    switch(PID.values()[ProductRef.select_type]) {
                    case KI:
                    	if(ProductRef.curPID==PID.KI) {
                    		isSpeaking=false;
			        	    setScreenLock(true,1);
                    		ProductRef.screen_type=SCREEN_TYPE.MEASURE.ordinal();
                    		// * Skip voice "Measure"
					       try {
							mServiceMessenger.send(Message.obtain(null,STATUS.VOICE_STOP.ordinal()));
					         } catch (RemoteException e) {
					        	   e.printStackTrace();
					        }
                    	     // Resets the KI measurement state before the new run: flags, last
                    	     // value, result id, command counters and both captured temperatures.
                    	     KiFunc.isMeasure=true;
                    	    ProductRef.GET_TEMPER=false;
                    	    ProductRef.lowBettary=false;
                    	    ProductRef.value_pressure=0;
                    	    ProductRef.RESULT_ID=0;
                    	    ProductRef.INFO=0;
                    	    ProductRef.cmdWait=0;
                    	    KiFunc.testCont=0;
                    	    ProductRef.cmd_status=CMD_STATUS.START_MEASURE;
                    	    KiFunc.tempRam[0]=0;
                    	    KiFunc.tempRam[1]=0;
                    	}else
                    		errDialog(POP.UNPLUG.ordinal());
                    	break;                    	
                    case KP:
						if(ProductRef.curPID==PID.KP) {
							isSpeaking=false;
			        	    setScreenLock(true,1);
                			ProductRef.noDataTime=0;
			        	    // KP has three start paths: NFC-V reading, NFC command buffer, and the
			        	    // wired START_BPM command.
			        	    if(ProductRef.isReadNFCV){
			     	   				System.out.println("nfc V start");
			     	   				ProductRef.screen_type=SCREEN_TYPE.MEASURE.ordinal();
			     	   				ProductRef.value_pressure=0;
			     	   				ProductRef.nfc_cmd_status=NFC_Interface.NFC_STATUS.START_MEASRUE.ordinal();
			     	   				ProductRef.isCardMode=false;
			     	   				ProductRef.CardID=null;
			     	   				ProductRef.CardName=null;
			     	   			}
			        	    else if(ProductRef.isNFC) {
  			        	    	// When starting again from the result screen, a stop command is
  			        	    	// queued first after a 500 ms pause.
  			        	    	if(ProductRef.screen_type==SCREEN_TYPE.RESULT.ordinal()) {
  			        	    		SystemClock.sleep(500);
                        			ProductRef.noDataTime=0;
                        			NFC_CMD_BUFFER=STOP_NFC_BMP;
  			        	    	}
  			        	    	ProductRef.screen_type=SCREEN_TYPE.MEASURE.ordinal();
                  				// The start command is placed in NFC_CMD_BUFFER three times with
                  				// 300 ms pauses, which blocks the UI thread for about 0.9 s.
                  				SystemClock.sleep(300);
                    			NFC_CMD_BUFFER=START_NFC_BMP;
                         		SystemClock.sleep(300);
                    			NFC_CMD_BUFFER=START_NFC_BMP;
                         		SystemClock.sleep(300);
                    			NFC_CMD_BUFFER=START_NFC_BMP;
                    			ProductRef.noDataTime=0; 
			        	    }else {
				         		// The wired path only sets command flags and clears the pressure
				         		// value.
				         		ProductRef.cmd_status=CMD_STATUS.START_BPM;
				        	    ProductRef.pumpOver=false;
				            
				         		ProductRef.value_pressure=0;
			        	    }
						}else{
        							errDialog(POP.UNPLUG.ordinal());
						}
                    	break;                    	
                    }
    			}
    				break;
    			// Preloads the current date and time as the initial settings, with a fresh empty
    			// selection, before opening INIT_SETTING.
    			case R.drawable.view_data_set: // * Data&Time set
    			{
    				Log.d(TAG,"view_data_set");
                    // * Set initial setting date and time 
                    Calendar calendar = Calendar.getInstance();
                    ProductRef.YEAR=calendar.get(Calendar.YEAR);
                    ProductRef.MONTH=calendar.get(Calendar.MONTH)+1;
                    ProductRef.DAY=calendar.get(Calendar.DATE);
                    ProductRef.HOURS=calendar.get(Calendar.HOUR_OF_DAY);
                    ProductRef.MINS=calendar.get(Calendar.MINUTE);
                    ProductRef.SYSTEM_TIME=true;
                    ProductRef.SYSTEM_DATE=true;
                    ProductRef.isSelected=new SparseBooleanArray();
                    ProductRef.screen_type=SCREEN_TYPE.INIT_SETTING.ordinal();
    			}
    				break;
    			case R.drawable.view_history: // * history
    			{
    				Log.d(TAG,"view_history");
     		    	ProductRef.screen_type=SCREEN_TYPE.HISTORY.ordinal();
    			}
    				break;
    			// From the listed screens the user picker opens and remembers the screen to return
    			// to. During measurement only KI allows it, and only when no measurement runs or a
    			// temperature has already been captured; other products ignore the tap while
    			// measuring.
    			case R.id.imageViewUser:                  // * Change user selected, Only check user
    			case R.id.textViewUserName:

    		    	switch(SCREEN_TYPE.values()[ProductRef.screen_type]) {
    		    	case MAIN:
    		    	case HISTORY:
    		    	case TREND_WHO:
    		    	case TREND_LINE:
    		    	case TREND_BAR:
        		    	ProductRef.back_screen_type=ProductRef.screen_type;
     		    		ProductRef.screen_type=SCREEN_TYPE.TOP_USERID.ordinal();
     		    		System.out.println("top userid");
    	    			break;
    		    	case MEASURE:
    	                switch(PID.values()[ProductRef.select_type]) {    
    		    		case KI:
    		    			if(KiFunc.isMeasure) {
    		    				if(KiFunc.tempRam[0]!=0 || KiFunc.tempRam[1]!=0) {
				            	    ProductRef.back_screen_type=ProductRef.screen_type;
			     		    		ProductRef.screen_type=SCREEN_TYPE.TOP_USERID.ordinal();
    		    				}
    		    			}else {
    			            	    ProductRef.back_screen_type=ProductRef.screen_type;
    		     		    		ProductRef.screen_type=SCREEN_TYPE.TOP_USERID.ordinal();
    		    			}
    	        			break;
			    		}
    	    			break;
    	           }
    		    	
    				break;
    			case R.drawable.view_home_page: // * Back to main page 
    			{
    	            ProductRef.screen_type=SCREEN_TYPE.MAIN.ordinal(); 
    			}
    				break;                  
    			case R.drawable.function_lang:
    			case R.drawable.view_setting: // * system setting and product basic information
    			{
    				Log.d(TAG,"view_setting");
     		    	ProductRef.screen_type=SCREEN_TYPE.LANGUAGE.ordinal();
    			}
    				break;
    			case R.drawable.function_password:
    			{
            	ProductRef.screen_type=SCREEN_TYPE.HISTORY.ordinal(); 
    			}
    				break;
    			case R.drawable.function_info: // * Open the Web site
    			{
    					ConnectivityManager CM=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    					NetworkInfo info = CM.getActiveNetworkInfo(); 
                    // The page is opened only when an active network is available; otherwise the
                    // tap does nothing.
                    if (info != null && info.isAvailable()) { 
    						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/"));
    	                	startActivity(intent);
    				}
    			}
    				break;
    			// The four trend buttons set modeShow to their row in trendMode and request a
    			// redraw, after which drawTrendModeSwitch shows the new selection.
    			case R.drawable.view_by_time_l:  // * Trend by time
    			{
    				ProductRef.modeShow=0;
    				ProductRef.refashScreen=true;
       			}
    				break;
    			case R.drawable.view_by_am_l:  // * Trend AM
    			{
    				ProductRef.modeShow=1;
    				ProductRef.refashScreen=true;
    			}
    				break;
    			case R.drawable.view_by_pm_l: // * Trend PM
    			{
    				ProductRef.modeShow=2;
    				ProductRef.refashScreen=true;
            	}
            		break;
   			case R.drawable.view_by_date_l: // * Trend by date
    			{
    				ProductRef.modeShow=3;
    				ProductRef.refashScreen=true;
    			}
    				break;
    			case R.drawable.function_user: // * User settings
    			{
    				Log.d(TAG,"view_data_set");
                    ProductRef.screen_type=SCREEN_TYPE.USERID.ordinal();
            	}
            		break;
    			
    			// Prepares a manual entry for now: the edit fields are cleared and the date is
    			// split into fields, with Date's year offset of 1900 and its 0-based month made
    			// 1-based.
    			case R.drawable.function_save: // * Save measure result
    			{
                       Date date =new Date();
	                   ProductRef.EDIT_SYS=0;
	                   ProductRef.EDIT_DIA=0;
	           		   ProductRef.EDIT_PULSE=0;
	           		   ProductRef.EDIT_IPD=false;
	                   ProductRef.YEAR=date.getYear()+1900;
	                   ProductRef.MONTH=date.getMonth()+1;
	                   ProductRef.DAY=date.getDate();
	                   ProductRef.HOURS=date.getHours();
	                   ProductRef.MINS=date.getMinutes();
	                   ProductRef.back_screen_type=ProductRef.screen_type;
	                   ProductRef.INFO=0;
					   ProductRef.screen_type=SCREEN_TYPE.SAVE.ordinal();
    			}
    				break;
    			case R.drawable.function_delete: // * Delete result
    			{
    				// On a single shown result it asks to delete that one; elsewhere it enters
    				// DELETE selection mode with an empty selection.
    				switch(SCREEN_TYPE.values()[ProductRef.screen_type]) {
    				case HISTORY_TO_RESULT:
         		    	errDialog(POP.DELETE.ordinal());                                 // * delete one  
    					break;
    				default:  // * Delete in history
                    ProductRef.isSelected=new SparseBooleanArray();
                    ProductRef.screen_type=SCREEN_TYPE.DELETE.ordinal();
    					break;
    				} 
    			}
    				break;
    			case R.drawable.function_next: // * show second page
    			case R.drawable.function_next_d:
    			{
	    			PID pid=PID.values()[ProductRef.select_type];
	                // Toggles between the user or language page and the email page, and from email
	                // or SMS back to language; other screens are unchanged.
	                switch(SCREEN_TYPE.values()[ProductRef.screen_type]) {
	                case USERID:
	                case LANGUAGE:
		                ProductRef.screen_type=SCREEN_TYPE.EMAIL.ordinal();
						break;
	                case EMAIL:  
	                case SMS:
	                    ProductRef.screen_type=SCREEN_TYPE.LANGUAGE.ordinal();
	                    break;
	                }
    			}
    				break;
	    		case R.drawable.function_mode1: // * Temperature mode switch
	    		case R.drawable.function_mode2:
            	 // The mode toggle acts only on HISTORY, TREND_LINE and MEASURE. KI cancels any
            	 // measurement and swaps FOREHEAD and OBJECT; KE swaps OBJECT and EAR and leaves
            	 // ANIMMAL as is. The new mode is saved to preferences.
            	 switch(SCREEN_TYPE.values()[ProductRef.screen_type]) {
		    		case HISTORY:
		    		case TREND_LINE:
		    		case MEASURE:
		                switch(PID.values()[ProductRef.select_type]) {
		                case KI:
		    				KiFunc.isMeasure=false;
             	  	    	ProductRef.GET_TEMPER=false;
             	  	    	ProductRef.RESULT_ID=0;
             	  	    	KiFunc.tempRam[0]=0;
             	  	    	KiFunc.tempRam[1]=0;
		    		   			switch(KiRef.MODE.values()[KiRef.SelectMode]){
	  	  		    				case OBJECT:
	  	  		    					KiRef.SelectMode=KiRef.MODE.FOREHEAD.ordinal();
	  	  		    					break;
	  	  		    				case FOREHEAD:
	  	  		    					KiRef.SelectMode=KiRef.MODE.OBJECT.ordinal();
	  	  		    					break;
		    		   			}
       		    				SharedPrefsUtil.putValue(getApplicationContext(), "temper_view_mode"
       		    					, KiRef.SelectMode);
	                    	ProductRef.refashScreen=true;
		                	break;                		    		   			
		    			case KE:
	                    	ProductRef.RESULT_ID=0;
							switch(KeRef.MODE.values()[KeRef.SelectMode]){
					    		case OBJECT:
					    			KeRef.SelectMode=KeRef.MODE.EAR.ordinal();
						      		break;
					    		case EAR:
					    			KeRef.SelectMode=KeRef.MODE.OBJECT.ordinal();
					    			break;
							}
   		    				SharedPrefsUtil.putValue(getApplicationContext(), "ke_type"
   		    					, KeRef.SelectMode);
	                    	ProductRef.refashScreen=true;
		                	break;
		                }
		    			break;
		    		}
            		break;                		    			 
	    		// These four cases move through the KD mode cycle set up in drawBarView and save
	    		// the mode under "kd_type"; all but this first one also leave the calendar page
	    		// for HISTORY.
	    		case R.drawable.functoin_ambient: // * Mode select
		            KdRef.SelectMode=KdRef.MODE.ORAL.ordinal();
		            SharedPrefsUtil.putValue(getApplicationContext(), "kd_type", KdRef.SelectMode);
	              	ProductRef.refashScreen=true;
	    			break;
	    		case R.drawable.function_132:
		            KdRef.SelectMode=KdRef.MODE.ANIMMAL.ordinal();
		            SharedPrefsUtil.putValue(getApplicationContext(), "kd_type", KdRef.SelectMode);
		            if(ProductRef.screen_type==SCREEN_TYPE.CALENDAR_PAGE.ordinal())
		            	ProductRef.screen_type=SCREEN_TYPE.HISTORY.ordinal();
	              	ProductRef.refashScreen=true;
	    			break;
	    		case R.drawable.function_2112:
		            KdRef.SelectMode=KdRef.MODE.BASAL.ordinal();
		            SharedPrefsUtil.putValue(getApplicationContext(), "kd_type", KdRef.SelectMode);
		            if(ProductRef.screen_type==SCREEN_TYPE.CALENDAR_PAGE.ordinal())
		            	ProductRef.screen_type=SCREEN_TYPE.HISTORY.ordinal();
	              	ProductRef.refashScreen=true;
            	break;
	    		case R.drawable.function_2160:
		            KdRef.SelectMode=KdRef.MODE.ROOM.ordinal();
		            SharedPrefsUtil.putValue(getApplicationContext(), "kd_type", KdRef.SelectMode);
		            if(ProductRef.screen_type==SCREEN_TYPE.CALENDAR_PAGE.ordinal())
		            	ProductRef.screen_type=SCREEN_TYPE.HISTORY.ordinal();
	              	ProductRef.refashScreen=true;
    			break;
	    		// KE switches between ANIMMAL and the other modes: OBJECT or EAR become ANIMMAL,
	    		// ANIMMAL becomes OBJECT.
	    		case R.drawable.function_8170:
					switch(KeRef.MODE.values()[KeRef.SelectMode]){
					case OBJECT:
					case EAR:
						KeRef.SelectMode=KeRef.MODE.ANIMMAL.ordinal();
						break;
					case ANIMMAL:
						KeRef.SelectMode=KeRef.MODE.OBJECT.ordinal();
						break;
					}
		            SharedPrefsUtil.putValue(getApplicationContext(), "ke_type", KeRef.SelectMode);
	              	ProductRef.refashScreen=true;
					break;
				case R.drawable.function_back: // * Back
					backFunction();
	    			break;
	    		// Flips the temperature unit for all products and stores it under the "ki_unit"
	    		// key.
	    		case R.drawable.function_scale: // * Scale select default: true, C
        		ProductRef.Scale=!ProductRef.Scale;
				SharedPrefsUtil.putValue( getApplicationContext(),
						"ki_unit", ProductRef.Scale);
                 ProductRef.refashScreen=true;
	    			break;
	    		// Opens the user selection for the transfer and sets the screen lock.
	    		case R.drawable.function_tran: // * Tranfer Data
    		    	errDialog(POP.SELECT_USER.ordinal());                                 // * tranfer
	            setScreenLock(true,1);
	    			break;
	    		// Only for a connected KP. Column 1 of the alarm and time tables receives the
	    		// values to send; the year is sent as an offset from 1999 and seconds as 0. Over
	    		// NFC the first alarm entry is queued with command index 0; otherwise a
	    		// StartTranfer task runs on the thread pool with the service messenger. A progress
	    		// dialog follows either way.
	    		case R.drawable.function_transfer: // * Transfer alarm and time settings to the device
	    			if(ProductRef.curPID==PID.KP) {
	    				UiListFrame.alarm[KP_INIT_DATA.ALARM.AL1_h.ordinal()][1]=ProductRef.ALARM1_HR;
	    				UiListFrame.alarm[KP_INIT_DATA.ALARM.AL1_m.ordinal()][1]=ProductRef.ALARM1_MIN;
	    				UiListFrame.alarm[KP_INIT_DATA.ALARM.AL2_h.ordinal()][1]=ProductRef.ALARM2_HR;
	    				UiListFrame.alarm[KP_INIT_DATA.ALARM.AL2_m.ordinal()][1]=ProductRef.ALARM2_MIN;
	    				UiListFrame.alarm[KP_INIT_DATA.ALARM.AL3_h.ordinal()][1]=ProductRef.ALARM3_HR;
	    				UiListFrame.alarm[KP_INIT_DATA.ALARM.AL3_m.ordinal()][1]=ProductRef.ALARM3_MIN;
	    				UiListFrame.alarm[KP_INIT_DATA.ALARM.AL4_h.ordinal()][1]=ProductRef.ALARM4_HR;
	    				UiListFrame.alarm[KP_INIT_DATA.ALARM.AL4_m.ordinal()][1]=ProductRef.ALARM4_MIN;
	    				UiListFrame.time[KP_INIT_DATA.TIME.year.ordinal()][1]=ProductRef.YEAR-1999;
	    				UiListFrame.time[KP_INIT_DATA.TIME.mon.ordinal()][1]=ProductRef.MONTH;
	    				UiListFrame.time[KP_INIT_DATA.TIME.day.ordinal()][1]=ProductRef.DAY;
	    				UiListFrame.time[KP_INIT_DATA.TIME.hour.ordinal()][1]=ProductRef.HOURS;
	    				UiListFrame.time[KP_INIT_DATA.TIME.minu.ordinal()][1]=ProductRef.MINS;
	    				UiListFrame.time[KP_INIT_DATA.TIME.sec.ordinal()][1]=0;
	    				UiListFrame.time[KP_INIT_DATA.TIME.lcd_on.ordinal()][1]=ProductRef.ALARM_ON_OFF;
	    				UiListFrame.time[KP_INIT_DATA.TIME.lcd_off.ordinal()][1]=ProductRef.ALARM_ON_OFF;
	    				if(ProductRef.isNFC) {
	    					CMD_LENTH=0;
	    					NFC_CMD_BUFFER=UiListFrame.alarm[CMD_LENTH];
	    					ProductRef.nfc_cmd_status=NFC_Interface.NFC_STATUS.INIT_SETTING_ALARM.ordinal();
	    				}else
	    					new StartTranfer().executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Messenger[]{mServiceMessenger});
	    				errDialog(POP.PROGRESS_BAR.ordinal());
	    			}else
	    				errDialog(POP.UNPLUG.ordinal());
	    			break;
	    		case R.drawable.function_trend:
	          	ProductRef.screen_type=SCREEN_TYPE.TREND_BAR.ordinal();
	    			break;
	    		case R.drawable.function_who:
	          	ProductRef.screen_type=SCREEN_TYPE.TREND_WHO.ordinal();
	    			break;
	    		case R.drawable.function_sms:
	              ProductRef.screen_type=SCREEN_TYPE.SMS.ordinal();
	    			break;
	    		case R.drawable.function_sms_send:
	              send_result_by_sms();
	    			break;
	    		case R.drawable.function_email_send:
					send_result_by_email();
	    			break;
	    		case R.drawable.function_email: // * email list
	              ProductRef.screen_type=SCREEN_TYPE.EMAIL.ordinal();
			    	break;
	                                  
	    		case R.drawable.view_code:
	              ProductRef.screen_type=SCREEN_TYPE.SET_CODE.ordinal();
	    			break;
	    		case R.drawable.view_acpc:
	              ProductRef.screen_type=SCREEN_TYPE.SET_ACPC.ordinal();
	    			break;
                case R.drawable.function_risk:
                     ProductRef.screen_type=SCREEN_TYPE.TREND_LINE.ordinal();
                    break;
	                
                case R.drawable.function_balance:
	                switch(KiRef.MODE.values()[KiRef.SelectMode]){
	                case FOREHEAD:
	                 errDialog(POP.SET_TEMP_OFFSET.ordinal());
	                 break;
	                }
                    break;
                // Fixed values 368 and 168 are put into Systolic and Diastolic before the average
                // result screen opens.
                case R.drawable.function_avg: // * result material 
                    ProductRef.Systolic=368;
                    ProductRef.Diastolic=168;
	                ProductRef.screen_type=SCREEN_TYPE.RESULT_AVG.ordinal();   
	                break;
                // Opens the calendar page and clears basal_mode.
                case R.drawable.function_calendar:
                     ProductRef.screen_type=SCREEN_TYPE.CALENDAR_PAGE.ordinal(); 
	                ProductRef.basal_mode = false;
	                break;      
                // Pages the calendar back or forward and refreshes the month label; this needs
                // setCalendarView to have run so mView and dateStr exist.
                case R.drawable.prev:
                case R.drawable.prev_1:
                    mView.previousMonth();
                    dateStr.setText(getCalendarViewDateStr(mView));
                    break;
                case R.drawable.next:	
                    mView.nextMonth();
                    dateStr.setText(getCalendarViewDateStr(mView));
                    break;
                    
                // Opens the product selection dialog.
                case R.drawable.device:
                     errDialog(POP.SELECT_PRODUCT.ordinal());
                	break;
		    		// OK acts on the current screen: save, confirm delete, check a language, send
		    		// the registration, load the privacy text, or resume scanning.
		    		case R.drawable.ok:
		    			switch(SCREEN_TYPE.values()[ProductRef.screen_type]) {
		    			case SAVE:
							Date date =new Date();
							// The day is set to 1 before changing year and month so a day like the
							// 31st cannot roll the date into the next month; the real day is set
							// afterwards.
							date.setDate(1);
							date.setYear(ProductRef.YEAR-1900);
							date.setMonth(ProductRef.MONTH-1);
							date.setDate(ProductRef.DAY);
							date.setHours(ProductRef.HOURS);
							date.setMinutes(ProductRef.MINS);
							switch(PID.values()[ProductRef.select_type]) {
							case KP:
								// Focus is cleared from the three KP edit fields and the keyboard
								// hidden before the values are checked.
								KpSave.sysEditText.clearFocus();
								KpSave.diaEditText.clearFocus();
								KpSave.plsEditText.clearFocus();
								((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
										.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								// Manual blood pressure must be 20 to 300 for systolic and
								// diastolic and 40 to 200 for pulse, inclusive; otherwise
								// DATA_INVALID is shown and nothing is saved.
								if(ProductRef.EDIT_SYS<=300 && ProductRef.EDIT_SYS>=20
										&& ProductRef.EDIT_DIA<=300 && ProductRef.EDIT_DIA>=20
										&& ProductRef.EDIT_PULSE<=200 && ProductRef.EDIT_PULSE>=40){
									ProductRef.Systolic=ProductRef.EDIT_SYS;
									ProductRef.Diastolic=ProductRef.EDIT_DIA;
									ProductRef.Pulse=ProductRef.EDIT_PULSE;
									ProductRef.IPD=ProductRef.EDIT_IPD;
									saveResult(date);
	                                ProductRef.screen_type=SCREEN_TYPE.HISTORY.ordinal();
								}else
									errDialog(POP.DATA_INVALID.ordinal());
								break;
							case KG:
								if(ProductRef.Glucose_Mg==0 || ProductRef.Glucose_MMOL==0)
									errDialog(POP.DATA_INVALID.ordinal());
								else {
									saveResult(date);
			                          ProductRef.screen_type=SCREEN_TYPE.HISTORY.ordinal();
								}
		                        break;
							// KI, KD and KE take the temperature from preferences, with defaults
							// 375 and 995 in tenths; the KD keys also include the mode.
							case KI:
		       		         ProductRef.Systolic=SharedPrefsUtil.getValue(getApplicationContext(),"ki_save_temper",375);
		       	        	 ProductRef.Diastolic=SharedPrefsUtil.getValue(getApplicationContext(),"ki_save_temper_f",995);
								saveResult(date);
		                           ProductRef.screen_type=SCREEN_TYPE.HISTORY.ordinal();
		                           break;
							case KD:
							     ProductRef.Systolic=SharedPrefsUtil.getValue(getApplicationContext(),"kd122_save_temper"+KdRef.SelectMode,375);
							     ProductRef.Diastolic=SharedPrefsUtil.getValue(getApplicationContext(),"kd122_save_temper_f"+KdRef.SelectMode,995);
								saveResult(date);
		                           ProductRef.screen_type=SCREEN_TYPE.HISTORY.ordinal();
								break;
							case KE:
		       		         ProductRef.Systolic=SharedPrefsUtil.getValue(getApplicationContext(),"ke_save_temper",375);
		       	        	 ProductRef.Diastolic=SharedPrefsUtil.getValue(getApplicationContext(),"ke_save_temper_f",995);
								saveResult(date);
								ProductRef.screen_type=SCREEN_TYPE.HISTORY.ordinal();
								break;
							}
				    		break;
		    			// Clears stopDelete and asks to confirm the delete of the selected rows.
		    			case DELETE:
		    				// * Press Ok Button, to stop Delete action
		    				ProductRef.stopDelete=false;
		         		    errDialog(POP.DELETE.ordinal());                                 // * delete 
		    				break;
					case OTHER_LANG: 
					     ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			           NetworkInfo ni = cm.getActiveNetworkInfo();  
			           // With a connected network, a selected language equal to other_lang returns
			           // to LANGUAGE, a different one asks to download, and no selection also
			           // returns. No network shows INTERNET_ERR; a network that exists but is not
			           // connected does nothing.
			           if(ni!=null && ni.isConnected()){
			                 if(Language_Other.seclect!=null){
		                     	  if(Language_Other.other_lang.equals(Language_Other.seclect.getLanguage()))
							       ProductRef.screen_type=SCREEN_TYPE.LANGUAGE.ordinal();
			                     else
			                      errDialog(POP.DOWNLOAD_LANG.ordinal());
			                 }else
	    		                 ProductRef.screen_type=SCREEN_TYPE.LANGUAGE.ordinal();
			           }else
			            if(ni==null)
			             errDialog(POP.INTERNET_ERR.ordinal());
	                      break;
                     case PRIVACY_PAGE:
                         // A fresh vector is built for each registration; each entry is a
                         // "key$value" text from setXmlNodeStr, and the serial number is included
                         // only when one is stored.
                         GenerateXML.vData = new Vector<String>();  
                         GenerateXML.vData.addElement(setXmlNodeStr(SharedPrefsUtil.REG_EMAIL));
                         GenerateXML.vData.addElement(setXmlNodeStr(SharedPrefsUtil.REG_BIRTH));
                         GenerateXML.vData.addElement(setXmlNodeStr(SharedPrefsUtil.REG_FIRST_NAME));
                         GenerateXML.vData.addElement(setXmlNodeStr(SharedPrefsUtil.REG_LAST_NAME));
                         GenerateXML.vData.addElement(setXmlNodeStr(SharedPrefsUtil.REG_GANDER_BOOL));
                         GenerateXML.vData.addElement(setXmlNodeStr(SharedPrefsUtil.REG_COUNTRY));
                         GenerateXML.vData.addElement(setXmlNodeStr(SharedPrefsUtil.REG_PRODUCT_MODEL));
                         if( SharedPrefsUtil.getValue( getApplicationContext(), 
                                 SharedPrefsUtil.REG_PRODUCT_SN,null) != null )
                             GenerateXML.vData.addElement(setXmlNodeStr(SharedPrefsUtil.REG_PRODUCT_SN));
                         GenerateXML.vData.addElement(setXmlNodeStr(SharedPrefsUtil.REG_PURCHASE));
                         /** MAC 位址*/
                     	    WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE); 
                     	    WifiInfo info = manager.getConnectionInfo(); 
                     	    String address = info.getMacAddress(); 
						    // The Wi-Fi MAC address is joined without its colons before it goes
						    // into the record.
						    StringTokenizer st = new StringTokenizer(info.getMacAddress(),":"); 
						    String Mac_adr="";
			                while (st.hasMoreTokens()) {
				                Mac_adr+= st.nextToken();  
			                }
                         GenerateXML.vData.addElement(setXmlNodeStr(SharedPrefsUtil.REG_MAC_ADR+"$"+Mac_adr));
	                     GenerateXML.vData.addElement(setXmlNodeStr(SharedPrefsUtil.REG_SOFTWARE+"$"+"OU-7401"));
                         GenerateXML.vData.addElement(setXmlNodeStr(SharedPrefsUtil.REG_PRIVACY));
                         GenerateXML.vData.addElement(setXmlNodeStr(SharedPrefsUtil.REG_MOBILE_DEVICE+"$"+Build.MODEL));
	                     GenerateXML.vData.addElement(setXmlNodeStr(SharedPrefsUtil.REG_MOBILE_PLATFORM+"$Android "+Build.VERSION.RELEASE));
                         // The XML is built twice, once for the log and once for the request;
                         // RegHttpTask sends the second as a REGISTER command asynchronously after
                         // the screen has switched to LANGUAGE.
                         System.out.println(GenerateXML.getXmlString("registration", "customer"));
                         ProductRef.screen_type=SCREEN_TYPE.LANGUAGE.ordinal();
                         /** *Reg http cmd */
                         new RegHttpTask(getApplicationContext(),HTTP_CMD.REGISTER ).execute( GenerateXML.getXmlString("registration", "customer") );
                        break;
                
                    // Clears the agreement flag and downloads the privacy text from the
                    // PRIVACY_URI string resource in the background.
                    case REG_PAGE:
                    	ProductRef.RegAgree=false;
							new DownloadTask(getApplication()).execute(
									getApplicationContext().getResources().getString(R.string.PRIVACY_URI));                                
                   		break;
                    case SCAN_QR_CODE:
      		    	     // Only after a successful scan does OK restart the preview, the frame
      		    	     // callback and the focus loop.
      		    	     if(barcodeScanned) {
      		    	    		barcodeScanned = false;
      			    			mCamera.setPreviewCallback(previewCb);
      		    	    		mCamera.startPreview();
      		    	    		previewing = true;
      		    	    		mCamera.autoFocus(autoFocusCB);
      		    	    }
      		    	    break;
		    		default:
		                    break;
	    			}
	    			break;
                   default:
		    		break;
    		}

    		     }
    		 };

    		  
    		/**
    		 * Gives press feedback and returns false, so the click listener still receives the
    		 * tap.
    		 */
    		protected View.OnTouchListener myOnTouchListener=new View.OnTouchListener(){
    		     ImageView selectImageView;
    		  public boolean onTouch(View v, MotionEvent event) {
    		   // The view is looked up again by its id, which is the drawable id set when the
    		   // button was built.
    		   selectImageView=(ImageView)findViewById(v.getId());
    		   // Dims the button on press; release restores full opacity, except that the measure
    		   // button stays dimmed unless a KP is connected.
    		   if(event .getAction()==MotionEvent.ACTION_DOWN)  {
    		    selectImageView.setAlpha(100);
    		    selectImageView.invalidate();
    		   }else  if(event.getAction()==MotionEvent.ACTION_UP) {
    		    switch(v.getId()){
    		    case R.drawable.view_measure:
    		        if(ProductRef.curPID==PID.KP)
    		            selectImageView.setAlpha(255);
    		        else
                        selectImageView.setAlpha(100);
    		        break;
    		    default:
    		    	try {
        		     selectImageView.setAlpha(255);
    		    	}catch(Exception ignore) {}
    		     break;
    		    }
    		    try {
    		    	selectImageView.invalidate();
    		    }catch(Exception ignore) {}
    		   }

    		   // Returning false leaves the event unconsumed so the click listener still fires.
    		   return false;
    		  }

    		 };
}
