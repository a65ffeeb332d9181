/*
 * Builds and shows the app's modal dialogs from static methods: message and error alerts, progress
 * indicators, digit-entry forms for passwords and IDs, and wheel pickers for dates, times, list
 * items and a value split into a whole part and a remainder. Each dialog is kept in the shared
 * static field dialog, and its widgets go into static fields. Later calls such as
 * setProgressPercent, setUser or the wheel redraw routines therefore act on whichever dialog was
 * built last. setContext must run before any method that uses the stored Activity rather than an
 * Activity parameter. cancel() dismisses the current dialog and clears the shared error state.
 * Some OK handlers write results to shared preferences, a database table, or statically imported
 * ProductRef fields.
 */
package evvavik.com.frame;

import static evvavik.com.mainpage.ProductRef.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Calendar;
import java.util.regex.Pattern;

import evvavik.PID;
import evvavik.com.wheel.AbstractWheelTextAdapter;
import evvavik.com.wheel.ArrayWheelAdapter;
import evvavik.com.wheel.NumericWheelAdapter;
import evvavik.com.wheel.OnWheelChangedListener;
import evvavik.com.wheel.ProductAdapter;
import evvavik.com.wheel.WheelView;
import evvavik.ou7401an.DBConnection4Lock;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;

public class MyDialog {
	/**
	 * Header image of the progress, message and NFC dialogs; it is rebound every time one of those
	 * dialogs is built.
	 */
	public static ImageView typeView;
	/**
	 * CURRENT, MAX and MIN index temperBuf in both dimensions. Row MAX holds the whole part (value
	 * / div) and row MIN holds the remainder (value % div). The columns hold the current value,
	 * the upper bound and the lower bound.
	 */
	private static final int CURRENT =0;
	private static final int MAX =1;
	private static final int MIN =2;
	
	/**
	 * btnOK and btnCancel are rebound by every dialog builder. They do not always match the Yes
	 * and No views: showKeyEditMsgStrAlert binds btnCancel to buttonYes and btnOK to buttonNo.
	 */
	public static Button btnOK  ;
	public static Button btnCancel ;
	
	public static Button btn001 ;
	public static Button btn002 ;
	public static Button btn003 ;
	
	/**
	 * Wheel slots shared by all picker dialogs. Their meaning depends on the builder: in the
	 * unsigned temperature and glucose pickers, wheel2 is the view date1 and wheel3 is date2.
	 */
	public static WheelView wheel1 ;
	public static WheelView wheel2 ;
	public static WheelView wheel3 ;
	public static WheelView wheel4 ;
	
	/**
	 * Percent label and bar shared by the progress dialogs; setProgressPercent writes to them
	 * after the dialog is built.
	 */
	public static TextView percentText;
	public static ProgressBar percentBar ;
	public static TextView msgTxt1;
	public static TextView msgTxt;
	
	public static EditText telEdit ;
	public static EditText nameEdit ;
	public static EditText emailEdit ;
	public static String NameStr;
    public static String EmailStr;
	
	/**
	 * Header image of most dialogs; the picker builders also resize it to titleImg.
	 */
	static ImageView imgMsg ;
	
	/**
	 * The five user icons of showDataProgressAlert, which setUser later dims, highlights or hides.
	 */
	public static ImageView user1Img ;
	public static ImageView user2Img ;
	public static ImageView user3Img ;
	public static ImageView user4Img ;
	public static ImageView user5Img ;
	/**
	 * Base of the year wheel in dateAler: item i stands for year curYear - 5 + i, so the six items
	 * run from five years ago to the current year.
	 */
	public static int curYear ;
	/**
	 * Button captions, drawn with the LCD typeface loaded from assets.
	 */
	private static String OK_str = "<";
	private static String NO_str = ">";
	private static String STOP_str = "=";
	/**
	 * Working state of the whole/remainder picker, shared by temperatureAler, glucoseAler, their
	 * change listeners and temperatureAler_wheel_draw. A new picker overwrites it.
	 */
	private static int[][] temperBuf =new int[3][3] ;
	/**
	 * Value picked in the whole/remainder picker, recomputed on every wheel change. It is clamped
	 * to [min, max] and then negated when the sign wheel shows its second item.
	 */
	public static int celsiusTemper;
	
	/**
	 * Name field and flag checkbox of showKeyEditMsgStrAlert.
	 */
	public static EditText editText ;
	public static CheckBox checkBox ;
	
	/**
	 * The single current dialog. Only showErrMsgAlert calls cancel() before building a new one;
	 * the other builders simply overwrite this reference, so cancel() reaches only the newest
	 * dialog.
	 */
	public static Dialog dialog ;
	/**
	 * Activity used by the builders that take no Activity parameter; it is set through setContext.
	 */
	private static Activity context;
	int[] pw = {27,19,30,6,52,27};
	
/**
 * Shows an image-only alert with one button. Any current dialog is dismissed first. When flash is
 * true, the image pulses from 30% to full opacity once a second, repeating forever. Pressing the
 * button closes the dialog and ends the process.
 */
public static void showErrMsgAlert(int resId,boolean flash){  
	cancel();
	dialog  = new Dialog(context);
	// The typeface is created from the asset file on every call; it styles the button caption.
	Typeface lcdFont = Typeface.createFromAsset(context.getAssets(), "mydigitalfont.ttf");
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.main_dialog);  
    btnCancel  =(Button)dialog.findViewById(R.id.buttonOK);
    imgMsg =(ImageView) dialog.findViewById(R.id.imageViewMsg);
    imgMsg.setImageResource(resId);
    
    btnCancel.setText(OK_str);
    btnCancel.setTextSize(wheelTextSize);
    btnCancel.setTypeface(lcdFont);
    
    if(flash){
    	// setAnimation with no start time makes the fade begin when the image is first drawn, so
    	// no explicit start call is needed.
    	Animation whoAnimation = new AlphaAnimation(0.3f, 1.0f);
		whoAnimation.setDuration(1000);
		whoAnimation.setRepeatCount(Animation.INFINITE);
		imgMsg.setAnimation(whoAnimation); 
    }
    
    
    btnCancel.setOnClickListener(new View.OnClickListener() {  
        
        @Override  
        public void onClick(View v) {  
            cancel() ; 
            dialog =null;
            // System.exit ends the whole process, so this alert is a terminal path; the dialog is
            // dismissed first.
            System.exit(0); 
        }
		
    });  
 
    dialog.show();  
}
/**
 * Shows a name and e-mail entry form with a header image. The No button dismisses the dialog
 * through cancel(). The field views stay reachable through nameEdit and emailEdit.
 */
public static void showEditAlert(int resId){  
	
	dialog  = new Dialog(context);
	Typeface lcdFont = Typeface.createFromAsset(context.getAssets(), "mydigitalfont.ttf");
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.edit_dialog);  
    imgMsg =(ImageView) dialog.findViewById(R.id.imageViewType);
    imgMsg.setImageResource(resId);
    
    nameEdit  =(EditText)dialog.findViewById(R.id.editTextName);
    
    emailEdit =(EditText)dialog.findViewById(R.id.editTextEmail);
    
    btnCancel =(Button)dialog.findViewById(R.id.buttonNo); 
    btnCancel.setText(NO_str);
    btnCancel.setTypeface(lcdFont);
    
    btnCancel.setOnClickListener(new View.OnClickListener() {  
        
        @Override  
        public void onClick(View v) { 
            cancel() ;
        }
		
    });  
    
    
    btnOK  =(Button)dialog.findViewById(R.id.buttonYes);
    btnOK.setText(OK_str);
    // The No button's size is set here alongside OK's, so both captions share wheelTextSize.
    btnCancel.setTextSize(wheelTextSize);
    btnOK.setTextSize(wheelTextSize);
    btnOK.setTypeface(lcdFont);
    
    btnOK.setOnClickListener(new View.OnClickListener() {  
        
        @Override  
        public void onClick(View v) { 
        } 
		
    });  
   
    dialog.show();  
}
/**
 * Shows a button-less image alert, built with the given Activity rather than the stored one. The
 * user cannot close it from the dialog itself; it stays until cancel() runs elsewhere or another
 * builder replaces it.
 */
public static void showWaitConnectAlert(Activity context){    
	
	dialog  = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.main_no_dialog);  
    
    imgMsg =(ImageView) dialog.findViewById(R.id.imageViewMsg);
    imgMsg.setImageResource(R.drawable.dialog_unlink);
     
    dialog.show();  
}
/**
 * Dismisses the current dialog, if any, and resets the shared ProductRef error flags errMessage
 * and errCode. When dialog is already null it does nothing, so a second call is harmless. Handlers
 * that call cancel() twice rely on this.
 */
public static void cancel(){
	if(null != dialog){
		errMessage = false;
		errCode =0 ;
		// Any exception thrown while dismissing is swallowed, so the reference below is still
		// cleared.
		try{
			dialog.dismiss();dialog.cancel();
		}
		catch (Exception e) {}
		dialog = null;
	}
} 

/**
 * Shows a percentage progress dialog built with the given Activity. It has a type image, a text
 * that starts at "0 %", a progress bar with a custom indeterminate drawable, and a button that
 * dismisses it. Later updates go through setProgressPercent.
 */
public static void showProgressAlert(Activity context,int resID){    
		dialog  = new Dialog(context);
	    Typeface lcdFont = Typeface.createFromAsset(context.getAssets(), "mydigitalfont.ttf");
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.progress_dialog);  
	   
	    btnCancel  =(Button)dialog.findViewById(R.id.buttonOK);
	    btnCancel.setText(OK_str);
	    btnCancel.setEnabled(true); 
	    percentText  =(TextView) dialog.findViewById(R.id.textViewPercent);
	    percentText.setTextColor(Color.BLACK);
	    // percentBar is assigned only after this call. That works because at 0 the branch for 100
	    // or more, the only code that touches percentBar, is skipped.
	    setProgressPercent(0);
	    typeView = (ImageView) dialog.findViewById(R.id.imageViewType);
	    typeView.setImageResource(resID);
	    percentBar =(ProgressBar)dialog.findViewById(R.id.progressBarPercent);
	    percentBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progressbar));
	    
	    btnCancel.setTextSize(wheelTextSize);
	    btnCancel.setTypeface(lcdFont);
	    
	    btnCancel.setOnClickListener(new View.OnClickListener() {  
	        
	       @Override  
	       public void onClick(View v) {  
	       	cancel();
	       }
			
	   });  
		
	    dialog.show();
	}
/**
 * Shows a button-less progress dialog whose text is the string resource resID instead of a
 * percentage. Nothing in the dialog dismisses it; it stays until cancel() or another builder
 * replaces it.
 */
public static void showProgress1Alert(Activity context,int resID){    
	dialog  = new Dialog(context);
    Typeface.createFromAsset(context.getAssets(), "mydigitalfont.ttf");
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.progress3_dialog);  
  
    percentText  =(TextView) dialog.findViewById(R.id.textViewPercent);
    percentText.setTextColor(Color.BLACK);
    // setText with an int treats resID as a string resource id, not as a number to print.
    percentText.setText(resID);
    percentBar =(ProgressBar)dialog.findViewById(R.id.progressBarPercent);
    percentBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progressbar));
     
    dialog.show();
}
/**
 * Updates the progress text as the number followed by " %", for example 42 becomes "42 %". At 100
 * or more it also enlarges the text to 25, enables btnCancel, hides the bar and gives the text the
 * bar's drawable as background. Lower values later do not undo those changes. It needs
 * percentText, btnCancel and percentBar from a progress dialog.
 */
public static void setProgressPercent(int percent){ 	
	if(percent>=100){
		 percentText.setTextSize(25f);
		 btnCancel.setEnabled(true);
		 percentBar.setVisibility(ProgressBar.INVISIBLE);
		 percentText.setBackgroundResource(R.drawable.progressbar);
	}
	 percentText.setText(percent+" %");
}

   
/**
 * Shows a data-transfer progress dialog that uses the stored Activity. Its stop-captioned button
 * dismisses it. The bar, the percent text and five user icons are stored for setProgressPercent
 * and setUser.
 */
public static void showDataProgressAlert(int resID){   
		dialog = new Dialog(context);
		Typeface lcdFont = Typeface.createFromAsset(context.getAssets(), "mydigitalfont.ttf");
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	   
	    dialog.setContentView(R.layout.progress2_dialog);  
	   
	    btnCancel  =(Button)dialog.findViewById(R.id.buttonOK);
	    btnCancel.setText(STOP_str);
	    percentText  =(TextView) dialog.findViewById(R.id.textView4);
	    percentBar =(ProgressBar)dialog.findViewById(R.id.progressBar1);
	    
	    percentText.setTextColor(Color.BLACK);
	    
	    typeView = (ImageView) dialog.findViewById(R.id.imageViewType);
	    typeView.setImageResource(resID);
	    
	    user1Img =(ImageView) dialog.findViewById(R.id.imageViewUser1);
	    user2Img =(ImageView) dialog.findViewById(R.id.imageViewUser2);
	    user3Img =(ImageView) dialog.findViewById(R.id.imageViewUser3);
	    user4Img =(ImageView) dialog.findViewById(R.id.imageViewUser4);
	    user5Img =(ImageView) dialog.findViewById(R.id.imageViewUser5);
	    
	    btnCancel.setTextSize(wheelTextSize);
	    btnCancel.setTypeface(lcdFont);
	    
	    btnCancel.setOnClickListener(new View.OnClickListener() {  
	        
	       @Override  
	       public void onClick(View v) {  
	       	cancel();
	       }
			
	   });  
		
	    dialog.show();  
	}

/**
 * For each of the five icons at index i: i < maxUser dims it to alpha 100, otherwise it is hidden.
 * Then curUser == i raises it to full alpha 255. Example: maxUser=3, curUser=1 leaves icons 0 and
 * 2 dim, icon 1 bright, and icons 3 and 4 invisible. Nothing here sets an icon visible again.
 */
public static void setUser(int maxUser,int curUser){
	for(int i=0;i<5;i++){
		switch (i) {
		case 0: if(i<maxUser)user1Img.setAlpha(100);
                else user1Img.setVisibility(ImageView.INVISIBLE);
				if(curUser==i)user1Img.setAlpha(255); break;
		case 1:if(i<maxUser) 	user2Img.setAlpha(100);
		      else   user2Img.setVisibility(ImageView.INVISIBLE);
				if(curUser==i)user2Img.setAlpha(255);break;
		case 2: if(i<maxUser)user3Img.setAlpha(100);
		      else user3Img.setVisibility(ImageView.INVISIBLE);
			if(curUser==i)user3Img.setAlpha(255);break;
		case 3:if(i<maxUser) 	user4Img.setAlpha(100);
		        else user4Img.setVisibility(ImageView.INVISIBLE);
			if(curUser==i)user4Img.setAlpha(255);break;
		case 4: if(i<maxUser)user5Img.setAlpha(100);
                else user5Img.setVisibility(ImageView.INVISIBLE);
			if(curUser==i)user5Img.setAlpha(255);break;
			
		default:break;
		}
	}	
}

/**
 * Shows a title and message alert whose button dismisses it and ends the process. The title size
 * is 38 when titleTxtSize is above 38, otherwise 40% truncated: 30 gives 12, 38 gives 15, and 39
 * jumps to 38.
 */
public static void showErrMsgStrAlert(String msg,String subMsg,int titleTxtSize){  
	dialog  = new Dialog(context);
	Typeface lcdFont = Typeface.createFromAsset(context.getAssets(), "mydigitalfont.ttf");
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.string_dialog);  
    btnCancel  =(Button)dialog.findViewById(R.id.buttonOK);
    TextView typeTxt =(TextView) dialog.findViewById(R.id.textViewType);
    typeTxt.setTextColor(Color.argb(0xff, 14, 14, 14));
    typeTxt.setTypeface(lcdFont);
    typeTxt.setTextSize(titleTxtSize>38?38:(int)(titleTxtSize*0.4));
    typeTxt.setText(msg);
    
    msgTxt =(TextView) dialog.findViewById(R.id.textViewMsg);
    msgTxt.setTextColor(Color.argb(0xff, 14, 14, 14));
    msgTxt.setTextSize(18);
    msgTxt.setText(subMsg);
    
    btnCancel.setText(OK_str);
    btnCancel.setTextSize(wheelTextSize);
    btnCancel.setTypeface(lcdFont);
    btnCancel.setOnClickListener(new View.OnClickListener() {  
        
        @Override  
        public void onClick(View v) {  
            cancel() ; 
            System.exit(0); 
        }
		
    });  
    dialog.show();  
}

/**
 * Shows a two-button text message. Only the No button has a listener; it dismisses the dialog and
 * ends the process.
 */
public static void showSMSMsgStrAlert(String msg){  
	dialog  = new Dialog(context);
	Typeface lcdFont = Typeface.createFromAsset(context.getAssets(), "mydigitalfont.ttf");
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.string2_dialog);  
    typeView = (ImageView) dialog.findViewById(R.id.imageViewType);
    btnOK  =(Button)dialog.findViewById(R.id.buttonYes);
    btnCancel  =(Button)dialog.findViewById(R.id.buttonNo);
    
    msgTxt =(TextView) dialog.findViewById(R.id.textViewMsg);
    msgTxt.setText(msg);
    
    btnOK.setText(OK_str);
    btnCancel.setText(NO_str);
    btnCancel.setTextSize(wheelTextSize);
    btnOK.setTextSize(wheelTextSize);
    btnCancel.setTypeface(lcdFont);
    btnOK.setTypeface(lcdFont);
    
    btnCancel.setOnClickListener(new View.OnClickListener() {  
        
        @Override  
        public void onClick(View v) {  
            cancel() ;
            System.exit(0);
        }
		
    });  
    
    dialog.show();  
}

/**
 * Shows a form for editing a name, with a flag checkbox and a message. The views are swapped here:
 * btnCancel is buttonYes with the OK caption, and btnOK is buttonNo with the No caption. Both
 * buttons only dismiss, and the entered values stay readable through editText and checkBox.
 */
public static void showKeyEditMsgStrAlert(String name,String subMsg,int titleTxtSize){
	
	dialog  = new Dialog(context);
	Typeface lcdFont = Typeface.createFromAsset(context.getAssets(), "mydigitalfont.ttf");
	
	
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.string6_dialog);  
    
    btnCancel  =(Button)dialog.findViewById(R.id.buttonYes);
    btnOK  =(Button)dialog.findViewById(R.id.buttonNo);
    btnOK.setTypeface(lcdFont);
    
    btnOK.setText(NO_str);
	checkBox =(CheckBox)dialog.findViewById(R.id.checkBox1);
	// The box is checked when bit 0 of INFO is set: INFO 5 checks it, INFO 4 leaves it clear.
	checkBox.setChecked((INFO&1 ) == 1);
	editText =(EditText)dialog.findViewById(R.id.editText01);
	editText.setText(name);
	
	msgTxt =(TextView) dialog.findViewById(R.id.textViewMsg);
	msgTxt.setTextColor(Color.argb(0xff, 14, 14, 14));
    msgTxt.setTextSize(18);
    msgTxt.setText(subMsg);
    
    btnCancel.setText(OK_str);
    btnCancel.setTextSize(wheelTextSize);
    btnCancel.setTypeface(lcdFont);
  
    
    btnOK.setOnClickListener(new View.OnClickListener() {  
        
        @Override  
        public void onClick(View v) {  
            cancel() ; 
        }
		
    });  
    
    btnCancel.setOnClickListener(new View.OnClickListener() {  
        
        @Override  
        public void onClick(View v) {  
            cancel() ; 
        }
		
    });  
    dialog.show();    
}
      
public static void nfcStrAlert(String msg){
	
		dialog  = new Dialog(context);
		Typeface lcdFont = Typeface.createFromAsset(context.getAssets(), "mydigitalfont.ttf");
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.string2_dialog);  
	    
	    btnOK  =(Button)dialog.findViewById(R.id.buttonYes);
	    btnCancel  =(Button)dialog.findViewById(R.id.buttonNo);
	    typeView = (ImageView) dialog.findViewById(R.id.imageViewType);
	    typeView.setImageResource(R.drawable.view_nfc);
	    
	    msgTxt =(TextView) dialog.findViewById(R.id.textViewMsg);
	    msgTxt.setText(msg);
	    btnOK.setText(OK_str);
	    btnCancel.setText(NO_str);
	    btnCancel.setTextSize(wheelTextSize);
	    btnOK.setTextSize(wheelTextSize);
	    btnCancel.setTypeface(lcdFont);
	    btnOK.setTypeface(lcdFont);
	    
	    Pattern pattern = Pattern.compile("www.vendor.example");
	    Linkify.addLinks(msgTxt,pattern,"http://");
	    btnCancel.setOnClickListener(new View.OnClickListener() {  
	        
	        @Override  
	        public void onClick(View v) {  
	            cancel() ; 
	            System.exit(0);
	        }
			
	    });  
	    
	    dialog.show(); 
	    
}
/**
 * Shows a billing menu with three option buttons and a skip button. All captions come from string
 * resources, and all texts use listTeatSize. Pressing the first option, the second option or skip
 * dismisses the dialog.
 */
public static void billingStrAlert(String msg){
	
	dialog  = new Dialog(context);
	Typeface.createFromAsset(context.getAssets(), "mydigitalfont.ttf");
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.string3_dialog);  
  
   
    btnCancel  =(Button)dialog.findViewById(R.id.buttonNo);
    btn001  =(Button)dialog.findViewById(R.id.buttonNo1);
    btn002  =(Button)dialog.findViewById(R.id.buttonNo2);
    btn003  =(Button)dialog.findViewById(R.id.buttonNo3);
    btn001.setTextSize(listTeatSize);
    btn002.setTextSize(listTeatSize);
    btn003.setTextSize(listTeatSize);
    
    msgTxt =(TextView) dialog.findViewById(R.id.textViewMsg);
    msgTxt.setText(msg);
    msgTxt.setTextSize(listTeatSize);
    
    btn001.setText(context.getResources().getString(R.string.REGISTER));
    btn002.setText(context.getResources().getString(R.string.PAY_TO_UPDATA));
    btn003.setText(context.getResources().getString(R.string.PASSWORD));
    
   
    btnCancel.setText(context.getResources().getString(R.string.SKIP));
    btnCancel.setTextSize(listTeatSize);
    
    btn001.setOnClickListener(new View.OnClickListener() {  
        
        @Override  
        public void onClick(View v) {  
            cancel() ; 
        }
	
    });  
    btn002.setOnClickListener(new View.OnClickListener() {  
        
        @Override  
        public void onClick(View v) {  
            cancel() ; 
        }
	
    });  
    
    btnCancel.setOnClickListener(new View.OnClickListener() {  
      
        @Override  
        public void onClick(View v) {  
            cancel() ; 
        }
		
    });  
    
    dialog.show();  
    
}
/**
 * Shows a key name field and four single-digit fields. Typing a digit moves focus to the next
 * field through changeEdit. OK builds the shared password from the four digit fields. It then
 * saves a record of key_serial, the name, the password and INFO to the "result_data_db_key" table
 * through DBConnection4Lock.saveDb.
 */
public static void passwordAlert(String msg){
		
		dialog  = new Dialog(context);
		Typeface lcdFont = Typeface.createFromAsset(context.getAssets(), "mydigitalfont.ttf");
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.string4_dialog);  
	  
	   
	    btnOK  =(Button)dialog.findViewById(R.id.buttonYes);
	    btnOK.setText(OK_str);
	    btnOK.setTypeface(lcdFont);
	    btnCancel  =(Button)dialog.findViewById(R.id.buttonNo);
	    btnCancel.setText(NO_str);
	    btnCancel.setTypeface(lcdFont);
	    
	    typeView = (ImageView) dialog.findViewById(R.id.imageViewType);
	    typeView.setImageResource(R.drawable.reg_3);
	    
	    msgTxt =(TextView) dialog.findViewById(R.id.textViewMsg);
	    msgTxt.setText(msg);
	    
	    final EditText PW1EditText  =(EditText)dialog.findViewById(R.id.editText01);
	    final EditText PW2EditText  =(EditText)dialog.findViewById(R.id.editText02);
	    final EditText PW3EditText  =(EditText)dialog.findViewById(R.id.editText03);
	    final EditText PW4EditText  =(EditText)dialog.findViewById(R.id.editText04);
	    final EditText PW5EditText  =(EditText)dialog.findViewById(R.id.editText05);
	    
	    // Chains fields 2 to 3, 3 to 4 and 4 to 5. The name field and the last digit field are not
	    // chained, so focus never leaves them automatically.
	    changeEdit(PW2EditText,PW3EditText);
	    changeEdit(PW3EditText,PW4EditText);
	    changeEdit(PW4EditText,PW5EditText);
	    
	    btnCancel.setOnClickListener(new View.OnClickListener() {  
	        
	        @Override  
	        public void onClick(View v) {  
	            cancel() ; 
	        }
			
	    });  
	    
	    btnOK.setOnClickListener(new View.OnClickListener() {  
	        
	        @Override  
	        public void onClick(View v) {  
	            // Dismissing first does not lose the input, because the final locals still hold
	            // the field views. The second cancel() below is then a no-op, since dialog is
	            // already null.
	            cancel() ; 
	            
	            // empty digit fields count as "0"
	            password="";
	            // Each empty digit field contributes "0", so the password always has one character
	            // or more per field. Example: "1", "", "3", "4" gives "1034".
	            if(PW2EditText.getText().toString().equals(""))
	            	password+="0";
	            else
	            	password+=PW2EditText.getText().toString();
	            
	            if(PW3EditText.getText().toString().equals(""))
	            	password+="0";
	            else
	            	password+=PW3EditText.getText().toString();
	            
	            if(PW4EditText.getText().toString().equals(""))
	            	password+="0";
	            else
	            	password+=PW4EditText.getText().toString();
	            
	            if(PW5EditText.getText().toString().equals(""))
	            	password+="0";
	            else
	            	password+=PW5EditText.getText().toString();
	            
	    		ContentValues contentValues = new ContentValues();
	    		contentValues.put("ksySN",key_serial);
	    		contentValues.put("keyName", PW1EditText.getText().toString());
	    		contentValues.put("passWord",password);
	    		contentValues.put("info", INFO);
	    		
	    		// saveDb returns a row id, which is only printed here.
	    		long id  = DBConnection4Lock.saveDb(context,contentValues,"result_data_db_key");
	    		System.out.println("id is = "+ id);
	    		cancel();
	        }
			
	    });  
	    
	    dialog.show();  
	    
}
/**
 * Same four-digit form without the name field, serving two purposes chosen by msg. "UID" shows the
 * user-list image and saves the digits as an integer user ID in shared preferences. Any other msg
 * fills the shared password_menual string instead. In both cases an empty field counts as "0".
 */
public static void passwordAlert1(String msg){
		
		dialog  = new Dialog(context);
		Typeface lcdFont = Typeface.createFromAsset(context.getAssets(), "mydigitalfont.ttf");
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.string7_dialog);  
	  
	   
	    btnOK  =(Button)dialog.findViewById(R.id.buttonYes);
	    btnOK.setText(OK_str);
	    btnOK.setTypeface(lcdFont);
	    btnCancel  =(Button)dialog.findViewById(R.id.buttonNo);
	    btnCancel.setText(NO_str);
	    btnCancel.setTypeface(lcdFont);
	    
	    typeView = (ImageView) dialog.findViewById(R.id.imageViewType);
	    
	    msgTxt =(TextView) dialog.findViewById(R.id.textViewMsg);
	    msgTxt.setText(msg);

	    final EditText PW2EditText  =(EditText)dialog.findViewById(R.id.editText02);
	    final EditText PW3EditText  =(EditText)dialog.findViewById(R.id.editText03);
	    final EditText PW4EditText  =(EditText)dialog.findViewById(R.id.editText04);
	    final EditText PW5EditText  =(EditText)dialog.findViewById(R.id.editText05);
	    
	    changeEdit(PW2EditText,PW3EditText);
	    changeEdit(PW3EditText,PW4EditText);
	    changeEdit(PW4EditText,PW5EditText);
	    
	    if(msg.equals("UID"))
	    	typeView.setImageResource(R.drawable.view_list_user);
	    else
	    	typeView.setImageResource(R.drawable.reg_3);
	    
	    btnCancel.setOnClickListener(new View.OnClickListener() {  
	        
	        @Override  
	        public void onClick(View v) {  
	            cancel() ; 
	        }
			
	    });  
	    
	    btnOK.setOnClickListener(new View.OnClickListener() {  
	        
	        @Override  
	        public void onClick(View v) {  
	            cancel() ; 
	            if(msg.equals("UID")){	            	
	            	String UID="";
		            if(PW2EditText.getText().toString().equals(""))
		            	UID+="0";
		            else
		            	UID+=PW2EditText.getText().toString();
		            
		            if(PW3EditText.getText().toString().equals(""))
		            	UID+="0";
		            else
		            	UID+=PW3EditText.getText().toString();
		            
		            if(PW4EditText.getText().toString().equals(""))
		            	UID+="0";
		            else
		            	UID+=PW4EditText.getText().toString();
		            
		            if(PW5EditText.getText().toString().equals(""))
		            	UID+="0";
		            else
		            	UID+=PW5EditText.getText().toString();
		            
		            // parseInt drops leading zeros, so the digits "0", "0", "4", "2" are stored as
		            // 42. A field holding something other than digits makes parseInt throw.
		            int saveUID = Integer.parseInt(UID);
		            SharedPrefsUtil.putValue(context, SharedPrefsUtil.UID_KD,saveUID);
		               
		            // refashScreen is set so that the screen is redrawn with the new user ID.
		            refashScreen = true;
	            }
	            else{
		            password_menual="";	            
		            if(PW2EditText.getText().toString().equals(""))
		            	password_menual+="0";
		            else
		            	password_menual+=PW2EditText.getText().toString();
		            
		            if(PW3EditText.getText().toString().equals(""))
		            	password_menual+="0";
		            else
		            	password_menual+=PW3EditText.getText().toString();
		            
		            if(PW4EditText.getText().toString().equals(""))
		            	password_menual+="0";
		            else
		            	password_menual+=PW4EditText.getText().toString();
		            
		            if(PW5EditText.getText().toString().equals(""))
		            	password_menual+="0";
		            else
		            	password_menual+=PW5EditText.getText().toString();
	            }
	           
	    		
	    		cancel();
	        }
			
	    });  
	    
	    dialog.show();  
	    
}
/**
 * Attaches a watcher to start. Each change to its text, including a deletion, recolors it black
 * and moves focus to next when next is not null, so typing one digit jumps to the following field.
 */
public static void changeEdit(final EditText start,final  EditText next)
{ 	
	//时获取 edittext 的字串	
	start.addTextChangedListener(new TextWatcher() { 	
	public void beforeTextChanged(CharSequence paramCharSequence,int paramInt1, int paramInt2, int paramInt3){}	
	public void onTextChanged(CharSequence paramCharSequence,int paramInt1, int paramInt2, int paramInt3){}
	public void afterTextChanged(Editable paramEditable){
		if (start.getText().length()>0&&start.getText().length()<1)			
			start.setTextColor(0xffff0000);
		else{
		start.setTextColor(0xff000000);
		if(next!= null)next.requestFocus(); //轉換焦點   
		}
	}

});
}

/**
 * Shows a confirmation with an image and Yes and No buttons; both buttons only dismiss it.
 */
public static void checkMsgAler(int resId){  
	dialog  = new Dialog(context);
	Typeface lcdFont = Typeface.createFromAsset(context.getAssets(), "mydigitalfont.ttf");
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.main_2_dialog);  
    imgMsg =(ImageView) dialog.findViewById(R.id.imageViewMsg);
    imgMsg.setImageResource(resId);
    btnCancel  =(Button)dialog.findViewById(R.id.buttonNo);
    btnCancel.setText(NO_str);
    btnCancel.setOnClickListener(new View.OnClickListener() {  
        
        @Override  
        public void onClick(View v) {  
            cancel() ; 
        }
    });  
    
    btnOK  =(Button)dialog.findViewById(R.id.buttonYes); 
    btnOK.setText(OK_str);
    btnCancel.setTextSize(wheelTextSize);
    btnOK.setTextSize(wheelTextSize);
    btnCancel.setTypeface(lcdFont);
    btnOK.setTypeface(lcdFont);
    
    btnOK.setOnClickListener(new View.OnClickListener() {  
        
        @Override  
        public void onClick(View v) {  
            cancel() ; 
        }
    });  
    dialog.show();  
}

/**
 * Shows a date picker with year, month and day wheels, arranged in the order that Dataformat
 * gives. The month and day ranges are limited so that no date after today can be chosen. The year,
 * month and day arguments are not read; the wheels start at today's date.
 */
public static void dateAler(int resId,int year,int month,int day,String Dataformat){
	
	int[][]mode ={
			{R.id.date1,R.id.date2,R.id.date3},//yyyy mm dd
			{R.id.date3,R.id.date1,R.id.date2},// mm dd yyyy
			{R.id.date3,R.id.date2,R.id.date1}
	}; //0--year//1--mon//2--day 
	int select ;
	
	// An empty format uses row 0. Otherwise the positions of "YY", "MM" and "DD" pick the row.
	// "MM/DD/YYYY" gives y=6, m=0, d=3, so row 1. "DD.MM.YYYY" gives y=6, m=3, d=0, so row 2.
	if(Dataformat.length()==0)
		select =0;
	else{
		int y =Dataformat.toUpperCase().indexOf("YY");
		int m=Dataformat.toUpperCase().indexOf("MM");
		int d=Dataformat.toUpperCase().indexOf("DD");
		
		if(y<m)select =0;
	else if(m<d)select =1;
	     else select =2;	
	}
		
	// Adapters read this static size when they are created, so it is set before any wheel adapter
	// is built.
	AbstractWheelTextAdapter.DEFAULT_TEXT_SIZE = wheelTextSize;
	
	
	
	dialog  = new Dialog(context);
	Typeface lcdFont = Typeface.createFromAsset(context.getAssets(), "mydigitalfont.ttf");
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.date_dialog);  
    
    imgMsg =(ImageView) dialog.findViewById(R.id.imageViewType);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(titleImg[0],titleImg[1]);
    imgMsg .setLayoutParams(params);
    imgMsg.setImageResource(resId);
    
    Calendar calendar= Calendar.getInstance();
    
    wheel1= (WheelView)  dialog.findViewById(mode[select][0]);
    curYear=calendar.get(Calendar.YEAR);
    wheel1.setViewAdapter(new NumericWheelAdapter(context,curYear-5,curYear));
    wheel2= (WheelView)  dialog.findViewById(mode[select][1]);
    wheel3= (WheelView)  dialog.findViewById(mode[select][2]);
    date_wheel_draw(context,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
    OnWheelChangedListener listener = new OnWheelChangedListener() {
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Wheel indices are turned back into a date. The year is index + curYear - 5. The
			// month index stays zero-based, like Calendar.MONTH. The day is index + 1. Example:
			// items 5, 2, 9 give this year, March, 10.
			date_wheel_draw(context,wheel1.getCurrentItem()+curYear-5 ,wheel2.getCurrentItem(),wheel3.getCurrentItem()+1);
		}
	};
	wheel1.addChangingListener(listener);
	wheel2.addChangingListener(listener);
	wheel3.addChangingListener(listener);
    
	
	btnCancel  =(Button)dialog.findViewById(R.id.buttonNo);
    btnCancel.setText(NO_str);
    btnCancel.setOnClickListener(new View.OnClickListener() {  
        
        @Override  
        public void onClick(View v) {  
        }
    });  
    
    btnOK  =(Button)dialog.findViewById(R.id.buttonYes); 
    btnOK.setText(OK_str);
    btnCancel.setTextSize(wheelTextSize);
    btnOK.setTextSize(wheelTextSize);
    btnCancel.setTypeface(lcdFont);
    btnOK.setTypeface(lcdFont);
    
    btnOK.setOnClickListener(new View.OnClickListener() {  
        
        @Override  
        public void onClick(View v) {  
        }
    });  
    dialog.show();  

  
}



/**
 * Moves the year wheel to year and rebuilds the month and day adapters so that they stop at today.
 * Within the current year, a month at or after today's month snaps to today's month, and the day
 * is limited to today's day. In other years, all 12 months and the real length of the chosen month
 * are offered.
 */
private static void date_wheel_draw(Activity context,int year,int month,int day){
	Calendar calendar= Calendar.getInstance();
	int cyear=calendar.get(Calendar.YEAR);
	int cmonth=calendar.get(Calendar.MONTH);
	int cday=calendar.get(Calendar.DAY_OF_MONTH);
	// The day is set to 1 before the year and month, so a day such as the 31st cannot roll the
	// month over when a shorter month is set. getActualMaximum then gives that month's real
	// length, for example 29 for February 2024.
	calendar.set(Calendar.DAY_OF_MONTH, 1);
	calendar.set(Calendar.YEAR, year);
	calendar.set(Calendar.MONTH, month);	
	int max =  calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	// year wheel lists cyear-5 .. cyear
	wheel1.setCurrentItem(year-cyear+5);
	System.out.println(day+"  "+cday);
	if(year==cyear){
	wheel2.setViewAdapter(new NumericWheelAdapter(context,1,cmonth+1));

	// Example with today June 15 (cmonth 5, cday 15): picking June or later selects June and a
	// 1..15 day wheel. Day 20 is clamped to item 14, which is 15.
	if(month>=cmonth){
	wheel2.setCurrentItem(cmonth);	
	wheel3.setViewAdapter(new NumericWheelAdapter(context,1,cday));		
		if(day>cday)
			 wheel3.setCurrentItem(cday-1);	
		else wheel3.setCurrentItem(day-1);		
	}
	else{
		wheel3.setViewAdapter(new NumericWheelAdapter(context,1,max));	
	} 
   
	}else{
		 wheel2.setViewAdapter(new NumericWheelAdapter(context,1,12));
		 wheel3.setViewAdapter(new NumericWheelAdapter(context,1,max));	
		// Only a day past the month's end is moved. For example, day 31 in a 30-day month goes to
		// item 29.
		if(day>max)
			 wheel3.setCurrentItem(max-1);	
	}
	
}



/**
 * Shows a time picker with hour and minute wheels. In 24-hour mode the time layout is used with
 * hours 0..23. Otherwise the date layout is used, with hours 1..12 plus an AM/PM wheel in the
 * third slot. The minute wheel shows 00..59 and wraps around.
 */
public static void timeAler(int resId,int hr,int min,String title){
	
		AbstractWheelTextAdapter.DEFAULT_TEXT_SIZE = wheelTextSize;
		dialog  = new Dialog(context);
		Typeface lcdFont = Typeface.createFromAsset(context.getAssets(), "mydigitalfont.ttf");
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    if(is24Hour)  dialog.setContentView(R.layout.time_dialog);
	    else dialog.setContentView(R.layout.date_dialog);	    
	    imgMsg =(ImageView) dialog.findViewById(R.id.imageViewType);
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(titleImg[0],titleImg[1]);
	    imgMsg .setLayoutParams(params);
	    imgMsg.setImageResource(resId);
	    
	    wheel1= (WheelView)  dialog.findViewById(R.id.date1);
	    wheel3= (WheelView)  dialog.findViewById(R.id.date3);
	    if(is24Hour)wheel1.setViewAdapter(new NumericWheelAdapter(context,0,23));
	    else {
	    	wheel1.setViewAdapter(new NumericWheelAdapter(context,1, 12));
	    	String countries[] =new String[]{"AM","PM"};
	    	ArrayWheelAdapter<String> adapter =new ArrayWheelAdapter<String>(context, countries);
		    wheel3.setViewAdapter(adapter);
		    // hr/12 selects AM for hours 0..11 and PM for 12..23.
		    wheel3.setCurrentItem(hr/12);
	    
	    }
	    wheel2= (WheelView)  dialog.findViewById(R.id.date2);
	    wheel2.setViewAdapter(new NumericWheelAdapter(context,0, 59,"%02d"));
	    wheel2.setCyclic(true);
	
	   if(is24Hour)wheel1.setCurrentItem(hr);
	   else {    
		   // In 12-hour mode the item is hr%12 - 1, and 0 maps to item 11, which shows 12.
		   // Example: 13 gives item 0 ("1") with PM, 0 gives "12" with AM, and 12 gives "12" with
		   // PM.
		   int h = (hr%12)-1;
	    	if(h<0)wheel1.setCurrentItem(11);
	    	else wheel1.setCurrentItem(hr%12-1);
	    
	    }
    
	    
	    wheel2.setCurrentItem(min);
	   
	    btnCancel  =(Button)dialog.findViewById(R.id.buttonNo);
	    btnCancel.setText(NO_str);
	    btnCancel.setOnClickListener(new View.OnClickListener() {  
	        
	        @Override  
	        public void onClick(View v) {  
	        }
	    });  
	    
	    btnOK  =(Button)dialog.findViewById(R.id.buttonYes); 
	    btnOK.setText(OK_str);
	    btnCancel.setTextSize(wheelTextSize);
	    btnOK.setTextSize(wheelTextSize);
	    btnCancel.setTypeface(lcdFont);
	    btnOK.setTypeface(lcdFont);
	    
	    btnOK.setOnClickListener(new View.OnClickListener() {  
	        
	        @Override  
	        public void onClick(View v) {  
	        }
	    });  
	    dialog.show();

}
   
/**
 * Shows a single list wheel of image items, built from itemResid by ProductAdapter, with four rows
 * visible and the first item selected. Both buttons only dismiss.
 */
public static void devUserIdAler(int resId,int[] itemResid){
			
	AbstractWheelTextAdapter.DEFAULT_TEXT_SIZE = wheelTextSize ;
	String[] name = new String[itemResid.length];
		
	    dialog  = new Dialog(context);
		Typeface lcdFont = Typeface.createFromAsset(context.getAssets(), "mydigitalfont.ttf");
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.id_dialog);  
	  	    
	    imgMsg =(ImageView) dialog.findViewById(R.id.imageViewType);
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(titleImg[0],titleImg[1]);
	    
	    imgMsg .setLayoutParams(params);
	    imgMsg.setImageResource(resId);
	    
	    wheel1= (WheelView)  dialog.findViewById(R.id.date1);
	    
	    wheel1.setVisibleItems(4);
	    wheel1.setViewAdapter(new ProductAdapter(context,itemResid));             
		wheel1.setCurrentItem(0);
  
	   
	    btnCancel  =(Button)dialog.findViewById(R.id.buttonNo);
	    btnCancel.setText(NO_str);
	    btnCancel.setOnClickListener(new View.OnClickListener() {  
	        
	        @Override  
	        public void onClick(View v) {  
	            cancel() ; 
	        }
	    });  
	    
	    btnOK  =(Button)dialog.findViewById(R.id.buttonYes); 
	    btnOK.setText(OK_str);
	    btnCancel.setTextSize(wheelTextSize);
	    btnOK.setTextSize(wheelTextSize);
	    btnCancel.setTypeface(lcdFont);
	    btnOK.setTypeface(lcdFont);
	    
	    btnOK.setOnClickListener(new View.OnClickListener() {  
	        
	        @Override  
	        public void onClick(View v) {  
	            cancel() ; 
	        }
	    });  
	    dialog.show();  
	   
	    
	}



/**
 * Shows a country list wheel built from the contry_site names and the contry_flag images. OK
 * stores the selected name under REG_COUNTRY, dismisses the dialog and sets refashScreen so the
 * screen is redrawn.
 */
public static void countryAler(int resId){
			
	AbstractWheelTextAdapter.DEFAULT_TEXT_SIZE = wheelTextSize;
	String[] name =context.getResources().getStringArray(R.array.contry_site);	
	TypedArray ar = context.getResources().obtainTypedArray(R.array.contry_flag);
	int len = ar.length();
	int[] resIds = new int[len];
	// getResourceId returns 0 for an entry without a resource. Index i of resIds and of name must
	// refer to the same country, because the OK handler reads name by the wheel index.
	for (int i = 0; i < len; i++)
	    resIds[i] = ar.getResourceId(i, 0); 	
	
	    dialog  = new Dialog(context);
		Typeface lcdFont = Typeface.createFromAsset(context.getAssets(), "mydigitalfont.ttf");
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.id_dialog);  
	  	    
	    imgMsg =(ImageView) dialog.findViewById(R.id.imageViewType);
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(titleImg[0],titleImg[1]);
	    
	    imgMsg .setLayoutParams(params);
	    imgMsg.setImageResource(resId);
	    
	    wheel1= (WheelView)  dialog.findViewById(R.id.date1);
	    
	    wheel1.setVisibleItems(4);
	    wheel1.setViewAdapter(new ProductAdapter(context,resIds,name));             
		wheel1.setCurrentItem(0);
  
	   
	    btnCancel  =(Button)dialog.findViewById(R.id.buttonNo);
	    btnCancel.setText(NO_str);
	    // The TypedArray is recycled only after the ids have been copied into resIds, which the
	    // adapter then uses.
	    ar.recycle();
	    btnCancel.setOnClickListener(new View.OnClickListener() {  
	        
	        @Override  
	        public void onClick(View v) {  
	            cancel() ; 
	        }
	    });  
	    
	    btnOK  =(Button)dialog.findViewById(R.id.buttonYes); 
	    btnOK.setText(OK_str);
	    btnCancel.setTextSize(wheelTextSize);
	    btnOK.setTextSize(wheelTextSize);
	    btnCancel.setTypeface(lcdFont);
	    btnOK.setTypeface(lcdFont);
	    
	    btnOK.setOnClickListener(new View.OnClickListener() {  
	        
	        @Override  
	        public void onClick(View v) {  
	        	SharedPrefsUtil.putValue(context, SharedPrefsUtil.REG_COUNTRY,name[wheel1.getCurrentItem()]);
	        	cancel() ;  
	        	refashScreen =true;
	        }
	    });  
	    dialog.show();     
	}



/**
 * Same list wheel as countryAler, but built from the given model names, with the function_empty
 * image for every row. OK stores the selected name under REG_PRODUCT_MODEL and sets refashScreen.
 */
public static void deviceModelAler(int resId,String[] Model){
			
	AbstractWheelTextAdapter.DEFAULT_TEXT_SIZE = wheelTextSize ;
	String[] name =Model;
	int[] resIds = new int[Model.length];
	for (int i = 0; i < Model.length; i++) {
	    resIds[i] = R.drawable.function_empty;  
	}
	
	    dialog  = new Dialog(context);
		Typeface lcdFont = Typeface.createFromAsset(context.getAssets(), "mydigitalfont.ttf");
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.id_dialog);  
	  	    
	    imgMsg =(ImageView) dialog.findViewById(R.id.imageViewType);
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(titleImg[0],titleImg[1]);
	    
	    imgMsg .setLayoutParams(params);
	    imgMsg.setImageResource(resId);
	    
	    wheel1= (WheelView)  dialog.findViewById(R.id.date1);
	    
	    wheel1.setVisibleItems(4);
	    wheel1.setViewAdapter(new ProductAdapter(context,resIds,name));             
		wheel1.setCurrentItem(0);
  
	   
	    btnCancel  =(Button)dialog.findViewById(R.id.buttonNo);
	    btnCancel.setText(NO_str);
	    btnCancel.setOnClickListener(new View.OnClickListener() {  
	        
	        @Override  
	        public void onClick(View v) {  
	            cancel() ; 
	        }
	    });  
	    
	    btnOK  =(Button)dialog.findViewById(R.id.buttonYes); 
	    btnOK.setText(OK_str);
	    btnCancel.setTextSize(wheelTextSize);
	    btnOK.setTextSize(wheelTextSize);
	    btnCancel.setTypeface(lcdFont);
	    btnOK.setTypeface(lcdFont);
	    
	    btnOK.setOnClickListener(new View.OnClickListener() {  
	        
	        @Override  
	        public void onClick(View v) {  
	        	SharedPrefsUtil.putValue(context, SharedPrefsUtil.REG_PRODUCT_MODEL, name[wheel1.getCurrentItem()]);
	        	cancel() ;  
	        	refashScreen =true;
	        }
	    });  
	    dialog.show();     
	}


/**
 * Shows a picker for a value stored as an integer scaled by div. It has one wheel for the whole
 * part (value / div) and one for the remainder (value % div). When signed is true, a +/- wheel
 * comes first. The result is kept in celsiusTemper. Example: max=424, min=355, temper=372, div=10
 * gives whole bounds 35..42, current whole 37 and remainder 2.
 */
public static void temperatureAler(Activity context,int max,int min,int temper,int resId,int div,boolean signed){

	AbstractWheelTextAdapter.DEFAULT_TEXT_SIZE = wheelTextSize;		
	dialog  = new Dialog(context);
	Typeface lcdFont = Typeface.createFromAsset(context.getAssets(), "mydigitalfont.ttf");
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    
    // The signed layout uses date1 for the sign, date2 for the whole part and date3 for the
    // remainder. The unsigned layout uses date1 and date2, assigned to wheel2 and wheel3, so the
    // draw routine always refers to the same fields.
    if(signed){
        dialog.setContentView(R.layout.date_dialog);
        wheel1= (WheelView)  dialog.findViewById(R.id.date1);
        String countries[] =new String[]{"+","-"};
    	ArrayWheelAdapter<String> adapter =new ArrayWheelAdapter<String>(context, countries);
        wheel1.setViewAdapter(adapter);        
        wheel2= (WheelView)  dialog.findViewById(R.id.date2);
        wheel3= (WheelView)  dialog.findViewById(R.id.date3);
        if(temper<0)wheel1.setCurrentItem(1);  
    }
    else{
    dialog.setContentView(R.layout.time_dialog);
    wheel2= (WheelView)  dialog.findViewById(R.id.date1);
    wheel3= (WheelView)  dialog.findViewById(R.id.date2);
    }
  	// The bounds and split use the magnitude; the sign lives only on the sign wheel.
  	int Z= Math.abs(temper);
 
  	temperBuf[MAX][MAX] =max/div;
  	temperBuf[MAX][MIN] =min/div;  
  	temperBuf[MAX][CURRENT] =Z/div;
  	temperBuf[MIN][CURRENT] =Z%div;
    imgMsg =(ImageView) dialog.findViewById(R.id.imageViewType);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(titleImg[0],titleImg[1]);
    imgMsg .setLayoutParams(params);
    imgMsg.setImageResource(resId);
    temperatureAler_wheel_draw(context, max, min, div,signed);  
   
    OnWheelChangedListener listener = new OnWheelChangedListener() {
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The meaning of a view id depends on the layout. Unsigned: date1 is the whole part
			// and date2 the remainder. Signed: date1 is the sign, date2 the whole part and date3
			// the remainder. Each new value is the wheel index plus the lower bound stored for
			// that wheel.
			switch (wheel.getId()) {
			case R.id.date1: 	
				            if(signed) temperBuf[CURRENT][CURRENT] =temperBuf[CURRENT][MIN] +newValue;
				            else  temperBuf[MAX][CURRENT] =temperBuf[MAX][MIN] +newValue;				
				              break;
			case R.id.date2 :
				             if(signed) temperBuf[MAX][CURRENT] =temperBuf[MAX][MIN] +newValue;
				             else  temperBuf[MIN][CURRENT] =temperBuf[MIN][MIN] +newValue;
			    		     break;
		    case R.id.date3 :temperBuf[MIN][CURRENT] =temperBuf[MIN][MIN] +newValue;
		    
				}
		    // Redrawing after every change re-clamps the value and rebuilds the remainder range,
		    // which changes when the whole part reaches min or max.
		    temperatureAler_wheel_draw(context, max, min, div,signed );
		    
		    
		}
	};
    // The sign wheel is listened to only when it exists, in the signed layout.
    if(signed)wheel1.addChangingListener(listener);	    
	wheel2.addChangingListener(listener);
	wheel3.addChangingListener(listener);
   
    btnCancel  =(Button)dialog.findViewById(R.id.buttonNo);
    btnCancel.setText(NO_str);
    btnCancel.setOnClickListener(new View.OnClickListener() {  
        
        @Override  
        public void onClick(View v) {  
        }
    });  
    
    btnOK  =(Button)dialog.findViewById(R.id.buttonYes); 
    btnOK.setText(OK_str);
    btnCancel.setTextSize(wheelTextSize);
    btnOK.setTextSize(wheelTextSize);
    btnCancel.setTypeface(lcdFont);
    btnOK.setTypeface(lcdFont);
    
    btnOK.setOnClickListener(new View.OnClickListener() {  
        
        @Override  
        public void onClick(View v) {  
           
        }
    });  
    dialog.show();     
}



/**
 * Recombines whole * div + remainder, clamps it to [min, max] and rebuilds both wheels around the
 * result. It also stores the remainder bounds in temperBuf[MIN][MAX] and temperBuf[MIN][MIN],
 * which the listeners use as offsets. Example with min=355, max=424, div=10: picking whole 42 and
 * remainder 8 gives 428, clamped to 424. The whole wheel goes to item 7, and the remainder wheel
 * becomes 0..4 at item 4.
 */
private static void temperatureAler_wheel_draw(Activity context,int max,int min,int div,boolean singed){	

	celsiusTemper =temperBuf[MAX][CURRENT]*div+temperBuf[MIN][CURRENT];

	celsiusTemper =(celsiusTemper >max)?max:celsiusTemper;
	celsiusTemper =(celsiusTemper <min)?min:celsiusTemper;
	
	wheel2.setViewAdapter(new NumericWheelAdapter(context,temperBuf[MAX][MIN],temperBuf[MAX][MAX]));
	wheel2.setCurrentItem(celsiusTemper/div -temperBuf[MAX][MIN]);
	
	// The remainder range depends on the whole part. If min and max share a whole part, it is
	// min%div..max%div. At the minimum whole part it starts at min%div, for example 5..9 at 35
	// above. At the maximum whole part it ends at max%div. Otherwise it is 0..div-1.
	if(min/div==max/div)
			{
			wheel3.setViewAdapter(new NumericWheelAdapter(context,min%div,max%div));
			temperBuf[MIN][MAX]=max%div;
			temperBuf[MIN][MIN]=min%div;
			}
	else if(celsiusTemper/div ==min/div)
	{
	wheel3.setViewAdapter(new NumericWheelAdapter(context,min%div,div-1));
	temperBuf[MIN][MAX]=div-1;
	temperBuf[MIN][MIN]=min%div;
	}
else if(celsiusTemper/div ==max/div)
	{
	wheel3.setViewAdapter(new NumericWheelAdapter(context,0,max%div));
	temperBuf[MIN][MAX]=max%div;
	temperBuf[MIN][MIN]=0;
	}
		else{
	wheel3.setViewAdapter(new NumericWheelAdapter(context,0,div-1));	

	temperBuf[MIN][MAX]=div-1;
	temperBuf[MIN][MIN]=0;
	   }

	wheel3.setCurrentItem(celsiusTemper%div-temperBuf[MIN][MIN]);
		
	// select_type indexes the PID constants. For KG, the whole wheel gets the " ." label only when
	// KGUNIT is false. Other products get " ." plus a Celsius or Fahrenheit label, chosen by
	// Scale.
	PID product = PID.values()[select_type];
	switch (product) {
	case KG: if(!KGUNIT)
		        wheel2.setLabel(" .");
		break;

	default: wheel2.setLabel(" .");
	         if(Scale)
		     wheel3.setLabel(" ℃");
	         else   
	     	 wheel3.setLabel("℉");
		break;	
	}	
	
	// Negation happens after the wheels are positioned, because the wheels work on the magnitude.
	// The clamp above therefore compared the magnitude with min and max.
	if(singed&&wheel1.getCurrentItem()==1){
		celsiusTemper =0-celsiusTemper;
	}
		
}



/**
 * Shows a numeric wheel from min to max with five rows visible. The preselected row comes from the
 * "duserid" preference, which is used as an item index, that is an offset from min. With min=1, a
 * stored 0 selects 1.
 */
public static void userIdAler(int min,int max,int resId){
			
	AbstractWheelTextAdapter.DEFAULT_TEXT_SIZE =wheelTextSize;
	    
	    dialog  = new Dialog(context);
		Typeface lcdFont = Typeface.createFromAsset(context.getAssets(), "mydigitalfont.ttf");
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.id_dialog);  
	  	    
	    imgMsg =(ImageView) dialog.findViewById(R.id.imageViewType);
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(titleImg[0],titleImg[1]);
	    
	    imgMsg .setLayoutParams(params);
	    imgMsg.setImageResource(resId);
	    
	    wheel1= (WheelView)  dialog.findViewById(R.id.date1);
	    
	    wheel1.setVisibleItems(5);
	    wheel1.setViewAdapter(new NumericWheelAdapter(context,min,max));             
		wheel1.setCurrentItem(SharedPrefsUtil. getValue(context, "duserid", 0));
  
	   
	    btnCancel  =(Button)dialog.findViewById(R.id.buttonNo);
	    btnCancel.setText(NO_str);
	    btnCancel.setOnClickListener(new View.OnClickListener() {  
	        
	        @Override  
	        public void onClick(View v) {  
	        }
	    });  
	    
	    btnOK  =(Button)dialog.findViewById(R.id.buttonYes); 
	    btnOK.setText(OK_str);
	    btnCancel.setTextSize(wheelTextSize);
	    btnOK.setTextSize(wheelTextSize);
	    btnCancel.setTypeface(lcdFont);
	    btnOK.setTypeface(lcdFont);
	    
	    btnOK.setOnClickListener(new View.OnClickListener() {  
	        
	        @Override  
	        public void onClick(View v) {  
	        }
	    });  
	    dialog.show();  
	   
	    
	}
/**
 * Same whole/remainder picker as the unsigned temperatureAler: date1 holds the whole part and
 * date2 the remainder. It shares temperBuf, celsiusTemper and temperatureAler_wheel_draw, so it
 * replaces any temperature picker state.
 */
public static void glucoseAler(Activity context,int max,int min,int temper,int resId,int div,boolean signed){
	
	AbstractWheelTextAdapter.DEFAULT_TEXT_SIZE = wheelTextSize;		
	dialog  = new Dialog(context);
	Typeface lcdFont = Typeface.createFromAsset(context.getAssets(), "mydigitalfont.ttf");
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.time_dialog);

  	wheel2= (WheelView)  dialog.findViewById(R.id.date1);
    wheel3= (WheelView)  dialog.findViewById(R.id.date2);
   
  	int Z= Math.abs(temper);
 
  	temperBuf[MAX][MAX] =max/div;
  	temperBuf[MAX][MIN] =min/div;  
  	temperBuf[MAX][CURRENT] =Z/div;
  	temperBuf[MIN][CURRENT] =Z%div;
  	
  	imgMsg =(ImageView) dialog.findViewById(R.id.imageViewType);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(titleImg[0],titleImg[1]);
    imgMsg .setLayoutParams(params);
  
    imgMsg.setImageResource(resId);
    
    temperatureAler_wheel_draw(context, max, min, div,signed);  
   
    OnWheelChangedListener listener = new OnWheelChangedListener() {
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			switch (wheel.getId()) {
			case R.id.date1: 	
				            if(signed) temperBuf[CURRENT][CURRENT] =temperBuf[CURRENT][MIN] +newValue;
				            else  temperBuf[MAX][CURRENT] =temperBuf[MAX][MIN] +newValue;				
				              break;
			case R.id.date2 :
				             if(signed) temperBuf[MAX][CURRENT] =temperBuf[MAX][MIN] +newValue;
				             else  temperBuf[MIN][CURRENT] =temperBuf[MIN][MIN] +newValue;
			    		     break;
		    case R.id.date3 :temperBuf[MIN][CURRENT] =temperBuf[MIN][MIN] +newValue;
		    
				}
		    temperatureAler_wheel_draw(context, max, min, div,signed );
		    
		    
		}
	};
	wheel2.addChangingListener(listener);
	wheel3.addChangingListener(listener);
   
    btnCancel  =(Button)dialog.findViewById(R.id.buttonNo);
    btnCancel.setText(NO_str);
    btnCancel.setOnClickListener(new View.OnClickListener() {  
        
        @Override  
        public void onClick(View v) {  
        }
    });  
    
    btnOK  =(Button)dialog.findViewById(R.id.buttonYes); 
    btnOK.setText(OK_str);
    btnCancel.setTextSize(wheelTextSize);
    btnOK.setTextSize(wheelTextSize);
    btnCancel.setTypeface(lcdFont);
    btnOK.setTypeface(lcdFont);
    
    btnOK.setOnClickListener(new View.OnClickListener() {  
        
        @Override  
        public void onClick(View v) {  
           
        }
    });  
    dialog.show(); 
}
/**
 * Returns the Activity stored by setContext, or null before the first call.
 */
public static Activity getContext() {
	return context;
}
/**
 * Stores the Activity used by every builder that takes no Activity parameter; it must be called
 * before those builders run.
 */
public static void setContext(Activity context) {
	MyDialog.context = context;
}

}
