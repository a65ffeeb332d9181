/*
 * Holds build-time product configuration and app-wide mutable state for the main page. The base
 * interface func declares default feature flags, icon resources and KD mode settings. Each product
 * interface extends func and redeclares selected fields; this hides a default only when the field
 * is read through that product's name, so func.X still gives the default. Interface fields are
 * implicitly public static final, and most of these initialisers are compile-time constants, so
 * the compiler inlines them into the code that reads them and changing one means recompiling those
 * readers. The outer class's static fields are shared global state with no locking; a few are
 * volatile so a write on one thread is seen by others, but read-modify-write sequences on them are
 * still not atomic.
 */
package evvavik.com.mainpage;

import android.app.ListActivity;
import android.util.SparseBooleanArray;
import android.widget.BaseAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Vector;

import evvavik.CMD_STATUS;
import evvavik.PID;
import evvavik.kd.KdRef;
import evvavik.ou7401an.R;

/**
 * Every member is static, so each field is reached through the class name and the same value is
 * seen by every caller in the process.
 */
public class ProductRef
{   
	/**
	 * Not final, unlike the interface values, so any code can reassign it at runtime and later
	 * readers see the new value.
	 */
	static public int 		DEVICE_CODE 				= 801;   
	
	/**
	 * A product interface inherits each field it doesn't redeclare, so for example OU5001AN.DEBUG
	 * resolves to func.DEBUG and reads false.
	 */
	public static interface func{
    	
		static boolean LINK_ICON 			= false;
		static boolean AUDIO 				= true;
		
		
		/**
		 * The constants' declaration order KD, KN, KP, KI_PLUS, KI, KG matches the six iconItem
		 * entries, so id.KP.ordinal(), which is 2, lines up with R.drawable.main_kp and KI_PLUS at
		 * 3 lines up with main_ki_8160.
		 */
		enum id 
    	{
    		KD, KN, KP,KI_PLUS,KI,KG,
    	}
		
		static boolean DEBUG 					= 	false; 
		static boolean KD 						= 	false; /* the product feature */
		static boolean KN 						= 	false; 
		static boolean KG						= 	false;
		static boolean KP 						= 	false;
		static boolean KI	 					= 	false;
		static boolean KE						=	false;
		static boolean MULTI 					= 	false; 
		static boolean MAIN 					= 	true; 	/* MAIN ACTIVITY */
		static boolean SPEAKER 					= 	true;
		static boolean MAIN_ALPHA 				=	true;	/* 是否支援 主畫面 ALPHA VALUE*/
		static boolean EXTERN_RAW 				= 	false;	/* 使用外部的 RAW Resource */
		static boolean NFC 						= 	false; 
		static boolean AUTO_ROTATE 				=	false;	/* 依目前螢幕來設定 是否需要自動旋轉*/
		static boolean MAIN_SELECT 				= 	false;	/* 主畫面需要選則不用KD KP 自己選 LCD HOME */
		static boolean TCHIBO_FUNC 				= 	false;
		static boolean KP_WAVE_ENABLE 			= 	false;	/* to enable the wave mode icon for KP purpose*/
		static boolean PRODUCT_EMPTY 			= 	true;	/* the button of product page can be empty and not work */
		static boolean HOSPITAL					=   false;	// to turn on the hospital feature 
		static boolean KL						=	false;  // to enable email function
		/**
		 * Only OU7601AN redeclares this, as 1; read through any other product it stays 0.
		 */
		static int	   iconMode					=	0;  	// to decide the mode of icon
	
//      KD         			   KN               KP              KI_PLUS            KI               KG
		
		static int[] iconItem =
		{ 
			R.drawable.main_kd,R.drawable.main_kn,R.drawable.main_kp, R.drawable.main_ki_8160,R.drawable.main_ki,R.drawable.main_kg  
		};
		
		//初始狀態的icon
		static int startItem 	= 				R.drawable.main_kd;
		/**
		 * Each product that redeclares startItem also redeclares this string in step with it, for
		 * example main_kp with R.string.kp and main_ki with R.string.ki.
		 */
		static int starttemStrID =				R.string.kd;
		/**
		 * The three KP products, OU6001AN02, OU6001AN03 and OU6101AN01, redeclare this as
		 * ic_logo_kp; OU7401AN and OU7601AN set it explicitly to the same ic_logo_all default.
		 */
		static int ICON 		 =				R.drawable.ic_logo_all;
		
		/**
		 * Every product interface below redeclares this, so it reads null only through func
		 * itself.
		 */
		static String AppSoftware				= null;  //應用程式名稱:		OU-xxxx
		/**
		 * OU5001AN, OU6001AN02, OU6001AN03 and OU7001AN don't redeclare this, so reading it
		 * through any of them yields null.
		 */
		static String base64EncodedPublicKey	= null;  		
		static boolean isWriteWord 				=	true;	//  是否讓KD page 不採取寬度來決定字體放幾個字
		static boolean isSingalProduct 			=	true;
		static boolean isSingleModeForKD 		=	false;
		/**
		 * The default 0 is the ordinal of whichever KdRef.MODE constant is declared first. Each
		 * product that sets isSingleModeForKD true also sets this to a specific MODE ordinal.
		 */
		static int 	   selsectModeForKD 		=	0;  
		
	}

	/**
	 * Sets no product page flag (KD, KN, KG, KP, KI, KE), so all of those read false through this
	 * name, while KL, NFC and AUTO_ROTATE read true.
	 */
	public interface OU1101AN extends func
	{                              
		static String 	AppSoftware 	=	"OU-1101AN";  //應用程式名稱:		OU-xxxx
		static String 	base64EncodedPublicKey 	=	"BASE64_PUBLIC_KEY_PLACEHOLDER";
		static boolean 	KL 		=	true; 	/* the product feature */
		static boolean 	NFC 	=	true; 	/* the product feature */
		static boolean 	AUTO_ROTATE = 	true;
		static boolean 	DEBUG 	=	false;
		static int 		startItem 	= 	R.drawable.main_kd;
		static int 		starttemStrID = 	R.string.kd;
	}

	public interface OU2001AN extends func
	{                              
		static String 	AppSoftware 	=	"OU-2001AN";  //應用程式名稱:		OU-xxxx
		static String 	base64EncodedPublicKey 	=	"BASE64_PUBLIC_KEY_PLACEHOLDER";
		static boolean 	KD 		=	true; 
		static boolean 	NFC 	=	true; 
		static boolean 	DEBUG 	=	false;
		static int 		startItem 	= 	R.drawable.main_kd;
		static int 		starttemStrID = 	R.string.kd;
		static boolean 	AUTO_ROTATE = 	true;
		static boolean 	isSingleModeForKD 	=	true;
		/**
		 * ordinal() is a method call, so this is not a compile-time constant. It is computed when
		 * the interface is initialised, it is not inlined, and its number changes if MODE's
		 * constants are reordered. The same holds for the two products below.
		 */
		static int 		selsectModeForKD 	= 	KdRef.MODE.BASAL.ordinal();
	}
	
	public interface OU3111AN extends func
	{                              
		static String 	AppSoftware 	=	"OU-3111AN";  //應用程式名稱:		OU-xxxx
		static String 	base64EncodedPublicKey 	=	"BASE64_PUBLIC_KEY_PLACEHOLDER";
		static boolean 	KD 		=	true; 
		static boolean 	DEBUG 	=	false;
		static int 		startItem 	= 	R.drawable.main_kd;
		static int 		starttemStrID = 	R.string.kd;
		static boolean 	AUTO_ROTATE = 	true;
		static boolean 	isSingleModeForKD 	=	true;
		static int 		selsectModeForKD 	= 	KdRef.MODE.ANIMMAL.ordinal();
	}
	
	public interface OU3101AN extends func
	{                              
		static String 	AppSoftware 	=	"OU-3101AN";  //應用程式名稱:		OU-xxxx
		static String 	base64EncodedPublicKey 	=	"BASE64_PUBLIC_KEY_PLACEHOLDER";
		static boolean 	KD 		=	true; 
		static boolean 	DEBUG 	=	false;
		static int 		startItem 	= 	R.drawable.main_kd;
		static int 		starttemStrID = 	R.string.kd;
		static boolean 	AUTO_ROTATE = 	true;
		static boolean 	isSingleModeForKD 	=	true;
		static int 		selsectModeForKD 	= 	KdRef.MODE.ROOM.ordinal();
	}

	public interface OU5001AN extends func
	{                              
		static String 	AppSoftware 	=	"OU-5001AN";  //應用程式名稱:		OU-xxxx
		/**
		 * Only KG and AppSoftware differ from func here; MAIN_SELECT repeats the default false.
		 */
		static boolean 	KG 		=	true; 
		static boolean 	MAIN_SELECT = false;
	}
	
	public interface OU6001AN02 extends func
	{                              
		static String 	AppSoftware 	=	"OU-6001AN";  //應用程式名稱:		
		static boolean 	KP 		=	true; 
		static int 		ICON 	= 	R.drawable.ic_logo_kp;
		static int 		startItem 	= 	R.drawable.main_kp;
		static int 		starttemStrID = 	R.string.kp;
		static boolean 	DEBUG 	=	false;
		static boolean 	AUTO_ROTATE = 	true;
		/**
		 * Repeats the default true, so reads through this name and through func agree.
		 */
		static boolean 	isWriteWord = true;
	}
	
	public interface OU6001AN03 extends func
	{                              
		static String 	AppSoftware 	=	"OU-6001AN";  //應用程式名稱:		OU-xxxx
		static boolean 	KP 		=	true; 
		/**
		 * Turns on HOSPITAL for a KP product without redeclaring startItem, so its start icon
		 * stays func's main_kd.
		 */
		static boolean 	HOSPITAL 	=	true; 
		static boolean 	MAIN_SELECT = true;
		static int 		ICON 			= 	R.drawable.ic_logo_kp;
	}
	
	
	public interface OU6101AN01 extends func
	{                              
		static String 	AppSoftware 	=	"OU-6001AN";  //應用程式名稱:		OU-xxxx
		static boolean 	KP 		=	true; 
		static boolean 	NFC 	=	true; 
		static boolean 	DEBUG 			=	false;
		static int 		startItem 	= 	R.drawable.main_kp;
		static int 		starttemStrID = 	R.string.kp;
		static int 		ICON 			= 	R.drawable.ic_logo_kp;
		static String 	base64EncodedPublicKey 	=	"BASE64_PUBLIC_KEY_PLACEHOLDER";
		static boolean 	AUTO_ROTATE = 	true;
	}
	
	public interface OU7001AN extends func
	{                              
		static String 	AppSoftware 	=	"OU-7001AN";  //應用程式名稱:		OU-xxxx
		static boolean 	KI 		=	true; 
		static boolean 	KP 		=	true;
		static boolean 	KD 		=	true;
		static boolean 	KG 		=	true;
		/**
		 * OU7001AN, OU7401AN and OU7601AN each enable KI, KP, KD and KG together with MULTI, and
		 * each pairs that with isSingalProduct false.
		 */
		static boolean 	MULTI 	=	true;
		static boolean 	MAIN_SELECT = true;
		static boolean 	HOSPITAL 	=	true; 
		static boolean 	DEBUG 	=	false;
		
		static boolean	isSingalProduct	=	false;
	}
	
	public interface OU8001AN extends func
	{                              
		static String 	AppSoftware 	=	"OU-8001AN";  //應用程式名稱:		OU-xxxx
		static boolean 	KI 		=	true; 
		static boolean 	DEBUG 	=	false;
		static int 		startItem 	= 	R.drawable.main_ki;
		static int 		starttemStrID = 	R.string.ki;
		static boolean 	AUTO_ROTATE = 	true;
		static String 	base64EncodedPublicKey 	= "BASE64_PUBLIC_KEY_PLACEHOLDER";
	}

	public interface OU7401AN extends func
	{
		static String 	AppSoftware 	=	"OU-7401";  //應用程式名稱:		OU-xxxx
		static boolean 	KL 		=	true; 
		static boolean 	KI 		=	true; 
		static boolean 	KP 		=	true;
		static boolean 	KD 		=	true;
		static boolean 	KG 		=	true;
		static boolean 	MULTI 	=	true;
		static boolean 	MAIN_SELECT = true;
		static boolean 	DEBUG 	=	false;
		static int 		ICON 			= 	R.drawable.ic_logo_all;
		static boolean 	NFC 	=	true; 
		static String 	base64EncodedPublicKey 	=	"BASE64_PUBLIC_KEY_PLACEHOLDER";
		
		static boolean	isSingalProduct	=	false;
	}

	public interface OU7601AN extends func
	{                              
		static String 	AppSoftware 	=	"OU-7601AN";  //應用程式名稱:		OU-xxxx
		static boolean 	KI 		=	true; 
		static boolean 	KP 		=	true;
		static boolean 	KD 		=	true;
		static boolean 	KG 		=	true;
		static boolean 	MULTI 	=	true;
		static boolean 	MAIN_SELECT = true;
		static boolean 	DEBUG 	=	false;
		static int 		ICON 			= 	R.drawable.ic_logo_all;
		static boolean 	NFC 	=	true; 
		
		/**
		 * The only product that changes iconMode from 0.
		 */
		static int iconMode = 1;
		static boolean	isSingalProduct	=	false;
		
		static String 	base64EncodedPublicKey 	=	"BASE64_PUBLIC_KEY_PLACEHOLDER";
	}
	
	
    /*─────────────────────────────────────────────────────────────────────

Bloodpressure parameters

──────────────────────────────────────────────────────────────────────- */	
	static final 	int   DEFAULT_PI_SUB 		= 40;
    /**
     * Mutable, unlike the final constants around it, so code elsewhere can update it during a
     * session.
     */
    static public 	int   ACPC 					= 0;
	/*-------------------------------------------
	UI reference
	-------------------------------------------*/
	static final 	int   SUB_EVVAVIK_TEXT_SIZE 		= 19;	
	/**
	 * Package-private static final ints with literal values are inlined into other classes of this
	 * package at compile time, as are the constants below.
	 */
	static final int   	  PORT_SCREEN_W 		= 480;
	static final int   	  PORT_SCREEN_H 		= 800;
	/**
	 * The landscape pair is the portrait pair swapped, 800 by 480 against 480 by 800.
	 */
	static final int   	  LAND_SCREEN_W 		= 800;
	static final int   	  LAND_SCREEN_H 		= 480;
	static final int   	  MAIN_ITEM_W   		= 162;
	static final int   	  MAIN_ITEM_H			= 162;
	static final int   	  EVVAVIK_TEXT_SIZE 		= 220;	
	static final float 	  MAX_SCALE 			= 1.2f;		
	static final int   	  CIRCLE_R 				= 106;	
	static final int   	  INTER_CIRCLE_R 		= 92;	
	static final int   	  CIRCLE_TEXT_SIZE 		= 23;	
	static final int   	  PRODUCT_TEXT_SIZE 	= 26;
	/**
	 * Equals twice CIRCLE_R, 2 × 106 = 212. INTER_CIRCLE_R is 14 smaller than CIRCLE_R.
	 */
	static final int   	  CIRCLE_H 				= 212;	
	static final int   	  CIRCLE_TEXT_OFFSET_POS = 10;	
	static final int   	  SUB_TITLE_OFFSET_POS 	= 22;
	static final int   	  LENTH_PLUS 			= 26;
	static final int   	  PORT_TITLE_POSX 		= 47;	
	static final int   	  PORT_TITLE_POSY 		= 115;	
	static final int   	  LAND_TITLE_POSX 		= 49;	
	static final int   	  LAND_TITLE_POSY 		= 110;		
	/**
	 * final fixes only the array reference; any code can still overwrite its five entries.
	 */
	public static final int [] itemResid = 
	{R.drawable.view_forhead,R.drawable.view_home,R.drawable.view_list_oral,
	 R.drawable.momi,R.drawable.view_list_rectal};	
	
	/**
	 * Plain mutable floats and an int, so a change made at runtime affects every later reader.
	 */
	public static float listTeatSize = 18.0f;
	public static float litTitleSize = 15.0f;
	public static int wheelTextSize = 18;

	/**
	 * These lists start null and stay null until assigned, so calling a method on one before then
	 * throws NullPointerException.
	 */
	static public ArrayList<String> arr_linkText; 
	static public ArrayList<String> img_linkText;	
	static public ArrayList<String> mode;
	static public ArrayList<String> code;	
	
	static public ArrayList<String> name_Text;
	/**
	 * The adapter and the activity are null until assigned; because they are static, any class can
	 * reach the instance stored there.
	 */
	static public BaseAdapter resultDataAdpter;
	static public ListActivity     cur_activity;
	public static String rawFileDir;

	public static int userId;
	protected static boolean REG_RegAgree;
	
	public static int keyType = 0;
	public static int cmd2Lock = 0;
	public static int pre_cmd2Lock = 0;
	public static String key_serial = null;
	public static String Privacy_Path = null;
	public static boolean link_googlePlay = true;
	public static boolean isCardMode = false;
	static public String CardID = null;
	static public String CardName = null;
	static public boolean is_mmHg = true;  
	public static String password = null;	
	public static boolean isMenual = false;
	public static String password_menual = "";
	public static int link_googlePlay_status = 0;
	public static boolean show_buy_app = false;
	public static boolean download_lang = false;
	public static boolean getRegAcount = false;
	public static boolean getRegDataFromServer = false;
	public static boolean RegAgree = false;
	public static boolean had_show_server_errmsg = false;
	public static boolean VoiceTaskStop = true;
	public static boolean voiceMode = true;
	public static boolean m_keep_running = false;
	/**
	 * volatile makes a write from one thread visible to the others. keepRunCmdTask on the next
	 * line has no such guarantee.
	 */
	public static volatile boolean cmdTaskisAlive = false;
	public static boolean keepRunCmdTask = false;
	public static int preCmd = 100;
	public static int kd_Avg_mode = 0;
	public static boolean basal_mode = false;
	public static int select_other_language = 0;
	public static boolean isLiteVersion = true;
	public static int nfc_cmd_status = 0;
	/**
	 * A separate mutable field from func.EXTERN_RAW: an unqualified EXTERN_RAW inside ProductRef
	 * resolves to this one, and only this one can change at runtime.
	 */
	public static boolean EXTERN_RAW = false;
	
	static public int value_pressure = 0;
	static public int Systolic = 0;
	static public int Diastolic = 0;
	static public int Pulse = 0;
	static public int noDataTime = 0;
	static public int stopNfcCount = 0;
	// For kd information and functions
	static public boolean EDIT_IPD = false;
	static public boolean IPD = true;
	static public String kd_uid = null;
	
	public static boolean refashScreen = false;
	public static boolean stopDelete = false;
	public static boolean voiceStatus = true;
	public static boolean exitApp = false;
	public static boolean screenReflashed = false;
	public static volatile boolean isTransfer = false;
	public static boolean lowBettary = false;
	public static boolean isActRunning = false;
	public static volatile boolean isProductRot = false;
	public static boolean autoSwitchScreen = false;
	public static boolean deviceWithNFC = false;
	public static boolean backgroundInit = false;
	/**
	 * SimpleDateFormat patterns: "yyyy-MM-dd" gives zero-padded year-month-day, "HH" is the
	 * 24-hour clock from 00 to 23, and "Z" appends a numeric zone offset such as +0800.
	 */
	public static String DATE_FORMAT = "yyyy-MM-dd";
	public static String TIME_FORMAT = "HH:mm";
	public static String TIMEZONE_FORMAT = "HH:mm:ssZ";
	public static int modeShow = 0;
	public static boolean Scale = true;
	public static int INFO = 0;
	
	/**
	 * Two slots, indexes 0 and 1, both 0 until assigned.
	 */
	public static int[]  titleImg = new int[2];	
	
	public static int[]  userImg = new int[2];	
	static public float Glucose_Mg = (float)0.0;
	static public float Glucose_MMOL = (float)0.0;
	/**
	 * A boxed Boolean: if it is ever set to null, using it as a condition throws
	 * NullPointerException on unboxing. errMessage below behaves the same way.
	 */
	public static Boolean is24Hour 	= 		false;
	
	public static int screen_type = 0;	
	/**
	 * -1 differs from screen_type's initial 0, so the current and previous values start out
	 * unequal.
	 */
	public static int pre_screen_type = -1;
	public static int back_screen_type = -1;
	/**
	 * Stored as an ordinal int, so it depends on PID's constant order; reordering PID changes
	 * which constant this picks.
	 */
	public static int select_type  = PID.KD.ordinal();
	public static int prorcol_id   = -1;
	public static String modelName_str[];
	/*─────────────────────────────────────────────────────────────────────

		The default variable 

	──────────────────────────────────────────────────────────────────────- */	
	
	static public String 	modelName	 	= 	" Welcome";
    /**
     * curPID is volatile while prePID is not, so only the current value is guaranteed visible
     * across threads. cmd_status and pre_cmd_status below follow the same split.
     */
    static public volatile PID curPID   		= 	PID.NULL;
    static public PID    prePID   		= 	PID.NULL;
    static public boolean   isNFC   	=	false;
    static public boolean   isReadNFCV  =	false;
    static public boolean   isInitFinished  =	false;
    static public boolean   isReadISODEP  =	false;
    static public volatile CMD_STATUS cmd_status       =   CMD_STATUS.IDEL;
    static public CMD_STATUS   pre_cmd_status   =   CMD_STATUS.IDEL;	
    
    public static   boolean 		toSpeak     = false;
    public static   boolean  		check_turn_on_nfc = true;
    public static  int          	MediaVolume = 7;
    public static int restTime = 0;
    public static boolean KGUNIT = true;
    public static boolean hospitalMode = false;
 // measure date time
    public static int YEAR=2012;
    public static int MONTH=8;
    public static int DAY=7;
    public static int HOURS=12;
    public static int MINS=0;
    
    public static int ALARM_HR = 8;
    public static int ALARM_MIN = 0;
    /**
     * The four alarm slots default to hours 8, 12, 16 and 20, four hours apart, each at minute 0.
     */
    public static int ALARM1_HR = 8;
    public static int ALARM1_MIN = 0;
    public static int ALARM2_HR = 12;
    public static int ALARM2_MIN = 0;
    public static int ALARM3_HR = 16;
    public static int ALARM3_MIN = 0;
    public static int ALARM4_HR = 20;
    public static int ALARM4_MIN = 0;
    public static int ALARM_ON_OFF = 0;
    public static int ALARM_ON_OFF_KD = 0;
       
    public static  boolean    SYSTEM_DATE = true;
    public static  boolean    SYSTEM_TIME = true;
    public static boolean pumpOver = false;
    public static int EDIT_SYS = 0;
    public static int EDIT_DIA = 0;
    public static int EDIT_PULSE = 0;
    public static boolean EDIT_ACPC = true;
    public static int EDIT_MG = 0;
    public static int EDIT_MMOL = 0;
    public static boolean RESULT_PAGE = true;
    /**
     * A long starting at 0L; the EDIT_ fields above start at 0 or true.
     */
    public static long RESULT_ID = 0L;

    /**
     * Created eagerly, unlike the ArrayLists, so it is never null at first use; each Vector method
     * call is synchronised on its own.
     */
    public static Vector<String> smsAdress = new Vector<String>(); 
    public static Boolean errMessage = false;
    public static int errCode = 0;
    
    public static boolean GET_TEMPER = false;
    public static int cmdWait = 0;
	public static String userName;
	public static int pos;
	public static String BirthStr;
	public static String SexStr;
	public static String NHIStr;
	public static String resultDate;
	public static String resultTime;
	/**
	 * Both formatters are null until assigned; DATE_FORMAT and TIME_FORMAT above are plain pattern
	 * strings and are not applied to them here.
	 */
	public static SimpleDateFormat myFmtTime;
	public static SimpleDateFormat myFmtDate;
	public static int mintmp;
	public static int maxtmp;
	/**
	 * Null until assigned; once set, get(key) on a SparseBooleanArray returns false for any key
	 * never put.
	 */
	public static SparseBooleanArray isSelected;
	public static int defaultTmp;
}
