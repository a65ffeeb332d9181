/*
 * Base activity that screens extend: it lays a transparent SurfaceView over a background layout
 * and scales positions from a 480x800 or 800x480 reference grid whenever the surface changes. It
 * also binds to MyService while resumed and routes the service's replies to overridable hooks on a
 * worker thread. The static messengers, worker handler and scale factors are shared by every live
 * subclass instance, and each onCreate overwrites them. Subclasses supply drawThread, the UI views
 * and the function_N and *Function hooks, which do nothing here.
 */
package evvavik.ou7401an;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import evvavik.MSG;
import evvavik.STATUS;
import evvavik.com.frame.FrameRef;
import evvavik.com.mainpage.APP;
import evvavik.com.mainpage.ProductRef;
import evvavik.kd.KdRef;
import evvavik.ke.KeRef;
import evvavik.kp.KP_INIT_DATA;

/**
 * Abstract so that each screen supplies its own views, draw thread and key/function behaviour on
 * top of the shared surface, service and layout setup.
 */
public abstract class SurfaceDrawActivity extends ListActivity implements SurfaceHolder.Callback,KP_INIT_DATA{

	protected static int userId;
	public String userName;
	public  static SurfaceView mainSurfaceView;
	public  static SurfaceHolder mainSurfaceHolder;
	 public static Intent serviceIntent;
	protected AbsoluteLayout layoutFrame;
	
	public SurfaceDrawThread  drawThread;
	
	protected String[] functionActivityGroup;	
	protected int[] functionGroup;
	
	protected ImageView startButtom;
	public static Typeface lcdFont;
	
	public	 int NFC_CMD_BUFFER[];
	protected int listHight;
	protected int listLength;
	
	protected int linkPosX;
	protected int linkPosY;
	protected int linkW;
	protected int titleTxtSize;
	
	protected int  datePosY;
	
	protected int timePosY;
	protected Paint paint;
	protected ImageView productImgTitle;
	protected final String TAG = this.getClass().getSimpleName();
	
	protected static  int functionGroupWidth;
	protected static  int functionGroupHeight;
	protected static  float scaleX;
	protected static  float scaleY;
	protected static  float scaleMin;
	protected final int	ID_BASE = 1000;
	protected static  String mainActivityGroup[];
	protected int	mainGroup[];
	protected static  Resources  res;
	
	
	protected int bgPos[][] = new int[4][2];
	protected int functionPos[][] = new int[5][2];
	protected int mainPos[][] = new int[5][2];
	protected AbsoluteLayout.LayoutParams listViewLP;
	protected int orientation = 0;
	public int CMD_LENTH = 0;
	private int backgroundId; 
	protected boolean isPortrait = true;
	protected int versionPOS[] = new int [2];
	protected int titlePOS[] = new int [2];
	protected int titleImg[] = new int [2];
	
	protected int viewIndex = 0;
	public static SimpleDateFormat myFmt12 = new SimpleDateFormat("hh:mm aa");
	public static SimpleDateFormat myFmt24 = new SimpleDateFormat("HH:mm");
	public static SimpleDateFormat myFmtDate = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat myFmtTime = new SimpleDateFormat("HH:mm");	
	

	/**
	 * Static, so the most recently created activity's messenger and worker handler are the ones
	 * registered with the service; an older instance's values are replaced on each onCreate.
	 */
	public static Messenger mActivityMessenger = null;
	public static WorkerThread mWorkerThread = null;
	public static Handler mWorkerHandler = null;
	public static Messenger mServiceMessenger = null;
	
	
	/**
	 * Built without a Looper argument, so it runs on the thread that constructs the activity (the
	 * UI thread). Any exception, such as a view not yet assigned by the subclass, is swallowed so
	 * a stray message cannot crash the screen.
	 */
	protected Handler mUiHandler= new Handler()
	{		
		@Override
		public void handleMessage(Message msg) {
			try
			{
					switch(msg.what)
					  {
					  	case 0:
							{
								// Code 0 shows the start button fully opaque, while code 10 shows
								// it dimmed at alpha 100 of 255.
								startButtom.getDrawable().setAlpha(255 );
								startButtom.setVisibility(View.VISIBLE);
								startButtom.invalidate();	
							}
						break;
						
					  	case 20:

						{
							startButtom.setVisibility(View.INVISIBLE);
							startButtom.invalidate();					
						}
						break;
						
						// Code 1 puts the product icon at full alpha and code 11 swaps in the
						// empty image at alpha 100; both also set the start button visible.
						case 1:							
							{
								productImgTitle.setImageResource(getProductIcon());
								productImgTitle.getDrawable().setAlpha(255 );
								startButtom.setVisibility(View.VISIBLE);
								productImgTitle.invalidate();	
							}
						break;
						
						case 10:
							{
								startButtom.getDrawable().setAlpha(100 );
								startButtom.setVisibility(View.VISIBLE);
								startButtom.invalidate();	
							}
						break;
						
					  
						case 11:							
							{
								productImgTitle.setImageResource(R.drawable.main_empty);
								productImgTitle.getDrawable().setAlpha(100 );
								startButtom.setVisibility(View.VISIBLE);
								productImgTitle.invalidate();	
							}
						break;
					  }
			}
			catch(Exception exc)
			{;}

		}		
	};
	/**
	 * Registers with MyService as soon as the bind completes, so every onResume that rebinds also
	 * re-registers.
	 */
	public ServiceConnection mServiceConnection = new ServiceConnection()
	{
	
		@Override
		public void onServiceDisconnected(ComponentName name) 
		{
			// Clearing the messenger means the hooks receive null until the next connection.
			mServiceMessenger = null;
		}
	
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) 
		{
			mServiceMessenger = new Messenger(service);
	    	try
	    	{
	    		// This Message.obtain overload takes an Object, so the protocol type is autoboxed
	    		// into msg.obj rather than arg1. replyTo lets the service answer on
	    		// mActivityMessenger, which feeds ActivityHandler.
	    		Message m = Message.obtain(null, STATUS.REGISTER_ACTIVITY.ordinal(), grtProtocolType());
	      		m.replyTo = mActivityMessenger;
	      		mServiceMessenger.send(m);
	    	}
	    	catch (RemoteException e)
	    	{
	    		e.printStackTrace();
	    	}
		}  	    
	  };
	  
	  /**
	   * Holds bindService's result, so onPause unbinds only a bind that actually succeeded.
	   */
	  private  boolean _isBound;
	  private PowerManager.WakeLock mWakeLock = null;
	  /**
	   * Keeps this instance's own thread, because the static mWorkerThread may already point at
	   * another activity's thread by the time this one is destroyed.
	   */
	  private WorkerThread mOwnWorkerThread = null;
	/**
	 * Runs on the worker looper, off the UI thread. It maps msg.what to an MSG ordinal, so what
	 * must lie inside MSG's range. Each hook receives the static mServiceMessenger as it stands
	 * when the message is handled.
	 */
	public class ActivityHandler extends Handler {  		

		public ActivityHandler(Looper l) {  			
			super(l);  
		}  	
		@Override
		public void handleMessage(Message msg) 
		{

			// A value outside MSG's ordinals throws here; values that are valid but not listed
			// fall to default and are ignored.
			MSG type =  MSG.values()[msg.what];
			
			switch (type)
			{
				case REG:
					
					regFunction(mServiceMessenger,msg);
					break;
				case DETECT:
					try 
					{
						handsetDetectFunction(mServiceMessenger,msg);
					} 
					catch (RemoteException e) 
					{
						e.printStackTrace();
					}
					break;
				case ECODER:
					try 
					{
						dataEncoderFunction(mServiceMessenger,msg);
					} 
					catch (RemoteException e) 
					{
						e.printStackTrace();
					}
					break;
				case VOICE:
					talkFiniskFunction(mServiceMessenger,msg);
					break;
				case TIMER:
					try
					{
						busIdelFunction(mServiceMessenger,msg);
					}
					catch (RemoteException e)
					{
						e.printStackTrace();
					}
					break;
				case AUDIO:
					audioErrFunction(mServiceMessenger,msg);
					break;
				case NETWORK:
					internetFunction(mServiceMessenger,msg);
					break;
			
				default:
					break;
			}
		}

	}  
	/**
	 * Stores the fully qualified class name, so the last screen that was opened can be found
	 * later.
	 */
	protected void saveCurrentName() {
		SharedPrefsUtil.putValue(this, "currentName", this.getClass().getName());
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The full sensor orientation lets the screen rotate, and each rotation drives
		// surfaceChanged to recompute the layout.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		AsyncBitmapLoader.clearBuffer();

		setContentView(R.layout.frame);
		res = getResources();
		lcdFont = Typeface.createFromAsset(getAssets(),
				"mydigitalfont.ttf");
        mainSurfaceView  = (SurfaceView)findViewById(R.id.surfaceViewMain);
        mainSurfaceHolder =mainSurfaceView.getHolder();
        // Registering this activity is what makes surfaceChanged and surfaceDestroyed run.
        mainSurfaceHolder.addCallback(this);
        mainSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);  
        // On top and translucent, so whatever is drawn floats above the layout, and a CLEAR fill
        // in doDraw leaves the background visible.
        mainSurfaceView.setZOrderOnTop(true);
        mainSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);

		mWorkerThread = new WorkerThread("Activity Worker");
		mOwnWorkerThread = mWorkerThread;
		// Service replies are handled on the worker thread's looper, so hook work does not block
		// the UI thread.
		mWorkerHandler = new ActivityHandler(mWorkerThread.getLooper());
	    mActivityMessenger = new Messenger(mWorkerHandler);
	    // Loads saved settings into ProductRef statics. The alarm defaults are 8:00 for the main
	    // alarm and 8:00, 12:00, 16:00 and 20:00 for alarms 1 to 4.
	    ProductRef.userId = SharedPrefsUtil.getValue(this, "userid", 0);
	    KeRef.SelectMode = SharedPrefsUtil.getValue(this, "ke_type", 0);
        KdRef.SelectMode = SharedPrefsUtil.getValue(this, "kd_type", KdRef.MODE.ORAL.ordinal());
        ProductRef.is_mmHg = SharedPrefsUtil.getValue(this, "kpunit", ProductRef.is_mmHg);
        ProductRef.EXTERN_RAW =false;
        
        ProductRef.ALARM_HR = SharedPrefsUtil.getValue(this, "alh", 8);
        ProductRef.ALARM_MIN = SharedPrefsUtil.getValue(this, "alm", 0);
        ProductRef.ALARM1_HR = SharedPrefsUtil.getValue(this, "al1h", 8);
        ProductRef.ALARM1_MIN = SharedPrefsUtil.getValue(this, "al1m", 0);
        ProductRef.ALARM2_HR = SharedPrefsUtil.getValue(this, "al2h", 12);
        ProductRef.ALARM2_MIN = SharedPrefsUtil.getValue(this, "al2m", 0);
        ProductRef.ALARM3_HR = SharedPrefsUtil.getValue(this, "al3h", 16);
        ProductRef.ALARM3_MIN = SharedPrefsUtil.getValue(this, "al3m", 0);
        ProductRef.ALARM4_HR = SharedPrefsUtil.getValue(this, "al4h", 20);
        ProductRef.ALARM4_MIN = SharedPrefsUtil.getValue(this, "al4m", 0);
		ProductRef.ALARM_ON_OFF = SharedPrefsUtil.getValue(this, "alarm_status", 0);
        // User 0 gets a non-empty default name, and any other user defaults to an empty string.
        if(ProductRef.userId==0)
			userName = SharedPrefsUtil.getValue(getApplicationContext(), SharedPrefsUtil.USERNAME+ProductRef.userId, "EvvaVik");
		else
			userName  = SharedPrefsUtil.getValue(getApplicationContext(), SharedPrefsUtil.USERNAME+ProductRef.userId, "");
        
        try
		 {
			 // Settings.System.getString returns null when the setting is unset, so equals throws;
			 // the catch then falls back to 12-hour.
			 Boolean is24Hour = android.provider.Settings.System.getString(getContentResolver(), 
					android.provider.Settings.System.TIME_12_24).equals("24");
			 ProductRef.is24Hour = is24Hour;
		 }
		 catch(Exception exc)
		 {
			 ProductRef.is24Hour = false;
		 }

		saveCurrentName();
	}

		
	@Override
	protected void onResume() {
		super.onResume();	
		
		// Binding here and unbinding in onPause keep the connection only while the screen is in
		// the foreground, and BIND_AUTO_CREATE starts the service if it is not running.
		serviceIntent= new Intent(this,MyService.class);
		_isBound = bindService(serviceIntent,mServiceConnection,Context.BIND_AUTO_CREATE);
	}


	@Override
	protected void onPause() {
		super.onPause();
		if (_isBound)
		{
			unbindService(mServiceConnection);
			_isBound = false;
		}
		
	}

	@Override
	protected void onDestroy() {
		// Quitting the looper ends the worker thread, and only the thread this instance created is
		// stopped.
		if (mOwnWorkerThread != null)
		{
			mOwnWorkerThread.getLooper().quit();
			mOwnWorkerThread = null;
		}
		super.onDestroy();
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Date and time patterns are re-read on every surface change, so a system setting changed
		// while the app was paused takes effect.
		ProductRef.myFmtDate = new SimpleDateFormat(getSysDateFormat());
		ProductRef.myFmtTime = new SimpleDateFormat(getSysTimeFormat());
		 paint = new Paint();
		// Orientation is chosen by the aspect of the surface. For a 720x1280 portrait surface,
		// scaleX is 1.5 and scaleY is 1.6, so scaleMin is 1.5, functionGroupWidth is 108 and
		// functionGroupHeight is 94 (from 94.5 truncated).
		if (height > width) {
			isPortrait = true;
			orientation = 0;
			backgroundId = R.drawable.port_bg;
			scaleX = (float) width / 480.0f;
			scaleY = (float) height / 800.0f;

		} else {
			isPortrait = false;
			orientation = 1;
			 backgroundId = R.drawable.land_bg;
			scaleX = (float) width / 800.0f;
			scaleY = (float) height / 480.0f;

		}
		// Using the smaller factor keeps square-ish elements from stretching on a screen whose
		// aspect differs from the reference.
		scaleMin = scaleX > scaleY ? scaleY : scaleX;

		functionGroupWidth = (int) (72.0f * scaleMin);
		functionGroupHeight = (int) (63.0f * scaleMin);
		
		// Four reference points of the background for the current orientation, each axis scaled on
		// its own; the list area and title size below are derived from them.
		for (int i = 0; i < 4; i++) {
			bgPos[i][0] = (int) ((float) FrameRef.BackGroundWH[orientation][i][0] * scaleX);
			bgPos[i][1] = (int) ((float) FrameRef.BackGroundWH[orientation][i][1] * scaleY);
		}
		if(isPortrait)
		{
			
			// In portrait the list spans the full width between points 2 and 3 vertically; in
			// landscape it runs horizontally between those points down to the bottom edge.
			listLength = width;
			listHight = bgPos[3][1] - bgPos[2][1];
			titleTxtSize = bgPos[1][1] * 2;
		}
		else
		{
			listLength = bgPos[3][0] - bgPos[2][0];
			listHight = height - bgPos[2][1];
			titleTxtSize = bgPos[2][1] * 2;
		}
		versionPOS[0] = (int) ((float) APP.versionPOS[orientation][0] * scaleX);
		versionPOS[1] = (int) ((float) APP.versionPOS[orientation][1] * scaleY);
		titlePOS[0] = (int) ((float) APP.titlePOS[orientation][0] * scaleX);
		titlePOS[1] = (int) ((float) APP.titlePOS[orientation][1] * scaleY);
		
		// Both dimensions use scaleX, so these images keep their aspect ratio rather than
		// stretching with the screen height.
		ProductRef.titleImg[0] = (int) ((float) APP.titleImg[0] * scaleX);
		ProductRef.titleImg[1] = (int) ((float) APP.titleImg[1] * scaleX);
		ProductRef.userImg[0] = (int) ((float) APP.userImg[0] * scaleX);
		ProductRef.userImg[1] = (int) ((float) APP.userImg[1] * scaleX);
		

		layoutFrame = (AbsoluteLayout) findViewById(R.id.frameLayout);
		layoutFrame.setBackgroundResource(backgroundId);

      
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		// Requires a subclass to have assigned drawThread before the surface is destroyed.
		if(drawThread.isAlive())
			drawThread.free();
	}
	
	public void doDraw(Canvas canvas)
	{
		
		// Drawing is skipped while ProductRef marks the activity as not running; otherwise the
		// canvas is cleared to fully transparent.
		if(ProductRef.isActRunning == false)return;
		try{
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);		
		}
		catch(Exception exc)
		{;}
	}
	
	protected int getProductIcon()
	{
		return APP.iconItem[ProductRef.func.id.KP.ordinal()];
	}
	/**
	 * Orders date fields by where YY, MM and DD first appear in the system pattern. For
	 * "dd/MM/yyyy" the positions are 6, 3 and 0, giving dd-MM-yyyy; for "MM/dd/yyyy" they are 6, 0
	 * and 3, giving MM-dd-yyyy. A missing YY gives -1, which falls to yyyy-MM-dd, and an unset
	 * setting throws and keeps the default.
	 */
	public String getSysDateFormat()
	{
		 String dateFormatStr = "yyyy-MM-dd";
		 try
		 {
			 String Dataformat = android.provider.Settings.System.getString(getContentResolver(), 
																	android.provider.Settings.System.DATE_FORMAT); 

			 if(Dataformat.length() != 0)
			 {
				int yyyyPos  =   Dataformat.toUpperCase().indexOf("YY");
				int mmPos  =   Dataformat.toUpperCase().indexOf("MM");
				int ddPos  =   Dataformat.toUpperCase().indexOf("DD");	
				if(yyyyPos < mmPos)
				{
					dateFormatStr = "yyyy-MM-dd";
				}
				else if(mmPos < ddPos)
				{
					dateFormatStr = "MM-dd-yyyy";
				}
				else
				{
					dateFormatStr = "dd-MM-yyyy";
				}
			 }
		 }
		 catch(Exception exc)
		 {
			 ;
		 }
		 // The chosen pattern is also published through ProductRef for other screens to use.
		 ProductRef.DATE_FORMAT = dateFormatStr;
		 return dateFormatStr;
	}

	/**
	 * Picks 24-hour or 12-hour with AM/PM from the system setting; an unset setting throws and
	 * leaves the 24-hour default.
	 */
	public String getSysTimeFormat()
	{
		 String timeFormatStr = "HH:mm";
		 try
		 {
			 Boolean is24Hour = android.provider.Settings.System.getString(getContentResolver(), 
																android.provider.Settings.System.TIME_12_24).equals("24");
			  if (is24Hour)
		      {
		         timeFormatStr ="HH:mm"; 
		      }
		      else
		      {
		    	  timeFormatStr = "hh:mm aa";
		      }
		 }
		 catch(Exception exc)
		 {
			 ;
		 }
		 ProductRef.TIME_FORMAT = timeFormatStr;
		 return timeFormatStr;
	}
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        boolean result = true;  
        // The volume keys change the ring stream with on-screen UI and sound, while the log line
        // reports the music stream's level.
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);  
          
        switch (keyCode) 
        {
        	case KeyEvent.KEYCODE_VOLUME_UP:
        		{
        			audio.adjustStreamVolume(AudioManager.STREAM_RING,
                            AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                
        			Log.d(TAG, "KEYCODE_VOLUME_UP = " + audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        		}
                break;  
          
        	case KeyEvent.KEYCODE_VOLUME_DOWN:
        		{
        			audio.adjustStreamVolume(AudioManager.STREAM_RING,
                            AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND); 
        		}
                break;  
                  
        	case KeyEvent.KEYCODE_BACK:
        		// Back calls the function_5 hook and returns true, so the default back handling
        		// that would finish the activity does not run unless a subclass does it.
        		function_5();
        		break;
         default:  
                result = super.onKeyDown(keyCode, event);  
                break;  
        }  
        return result;  
    }  	

	/**
	 * Service reply hooks that do nothing by default; subclasses override the ones their screen
	 * needs.
	 */
	protected void regFunction(Messenger mServiceMessenger, Message msg) 
	{		
	}
	protected void handsetDetectFunction(Messenger mServiceMessenger, Message msg) throws RemoteException
	{
		  
	}
	protected void dataEncoderFunction(Messenger mServiceMessenger, Message msg)throws RemoteException
	{
		;
	}
	protected void busIdelFunction(Messenger mServiceMessenger, Message msg) throws RemoteException
	{
		;
	}
	protected void talkFiniskFunction(Messenger mServiceMessenger, Message msg) 
	{
		;
	}
	protected void audioErrFunction(Messenger mServiceMessenger, Message msg) 
	{
	}

	/**
	 * Reports network results. arg1 selects the case: 0 means no network, 1 means no server set, 2
	 * carries an HttpEntity in obj and the HTTP status in arg2, and 3 carries the rejected address
	 * string in obj.
	 */
	public void internetFunction(Messenger mServiceMessenger, Message msg) 
	{
		switch(msg.arg1)
		{
		case 0:
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setCancelable(false)
							.setMessage("No available networks !")
							.setPositiveButton("Exit", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int id)
										{
											dialog.dismiss();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				}
				break;
		case 1:
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setCancelable(false)
							.setMessage("Server is not set !")
							.setPositiveButton("Exit", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int id)
										{
											dialog.dismiss();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				}
				break;
		case 2:
				{
					HttpEntity resEntity =(HttpEntity)msg.obj;
					switch(msg.arg2)
					{
						// On status 200 the body is parsed as XML and the text of the first reason
						// element is compared with "success".
						case 200:
								{
									try
									{
										String xmlString = EntityUtils.toString(resEntity);
										DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
										DocumentBuilder db =factory.newDocumentBuilder();
										// Do not resolve external entities in the server response
										db.setEntityResolver(new EntityResolver()
										{
											public InputSource resolveEntity(String publicId, String systemId)
											{
												return new InputSource(new StringReader(""));
											}
										});
										InputSource inStream=new InputSource(); 
										inStream.setCharacterStream(new StringReader(xmlString));
	
										Document doc =db.parse(inStream);
										// The "empty" placeholder makes a missing document or
										// missing reason element count as a failure.
										String responseCode = "empty";
										if(doc != null)
										{
											org.w3c.dom.NodeList nl = doc.getElementsByTagName("reason");
											if(nl.getLength()>0)
											{
												org.w3c.dom.Node node = nl.item(0);
												responseCode = node.getTextContent();
												
											}
										}
										if(responseCode.equals("success"))
										{
											Toast.makeText(this, "Data sent successfully", Toast.LENGTH_LONG).show();
											// This break leaves the status switch and skips the
											// failure dialog below; any other reason, or any parse
											// or IO exception, falls through to that dialog.
											break;
										}
								} 
								catch (org.apache.http.ParseException e)
								{
									e.printStackTrace();
								} 
								catch (IOException e) 
								{
									e.printStackTrace();
								}
								catch (ParserConfigurationException e)
								{
									e.printStackTrace();
								} 
								catch (SAXException e)
								{
									e.printStackTrace();
								}
								
									AlertDialog.Builder builder = new AlertDialog.Builder(this);
									builder.setCancelable(false)
											.setMessage("Transmission failure !")
											.setPositiveButton("Exit", new DialogInterface.OnClickListener()
													{
														public void onClick(DialogInterface dialog, int id)
														{
															dialog.dismiss();
														}
													});
									AlertDialog alert = builder.create();
									alert.show();
								}
								break;
						default:
								{
									AlertDialog.Builder builder = new AlertDialog.Builder(this);
									builder.setCancelable(false)
											.setMessage("Http error code !")
											.setPositiveButton("Exit", new DialogInterface.OnClickListener()
													{
														public void onClick(DialogInterface dialog, int id)
														{
															dialog.dismiss();
														}
													});
									AlertDialog alert = builder.create();
									alert.show();
								}
								break;
					}
						
				}
				break;
		case 3:
				{
					String errStr = (String)msg.obj;
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setCancelable(false)
							.setMessage("[ "+errStr+" ] Server address is error !")
							.setPositiveButton("Exit", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int id)
										{
											dialog.dismiss();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
					
				}
				break;
		}
	}
	/**
	 * Sent as msg.obj in the registration message; subclasses return their own type.
	 */
	public int grtProtocolType() 
	{
		return 0;
	}
	
	public void initData() 
	{
		;
	}
	
	/**
	 * Resets the shared selection, opens the named activity in the package given by the Package
	 * string resource with CLEAR_TOP, plays the custom transition and then finishes this screen.
	 */
	protected void intentSwitch(String internStr)
	{
		ProductRef.isSelected = new SparseBooleanArray();   	
	    Intent intent = new Intent(); 
	    intent.setClassName(getResources().getString(R.string.Package),  
	    		internStr); 
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    
	    startActivity(intent);
	    overridePendingTransition(R.anim.a2, R.anim.a1);
	    finish();
	}
	
	public void function_0_custom()
	{
	}
	public void function_1_custom()
	{
	}
	public void function_2_custom()
	{
	}
	public void function_3_custom()
	{
	}
	public void function_4_custom()
	{
	}
	public void function_5_custom()
	{
	}
	public void function_6_custom()
	{
	}
	public void function_7_custom()
	{
	}
	public void function_8_custom()
	{
	}
	public void function_9_custom()
	{
	}
	public void function_0()
	{
	}
	public void function_1()
	{
	}
	public void function_2()
	{
	}
	public void function_3()
	{
	}
	public void function_4()
	{
	}
	public void function_5()
	{
	}
	
	public void function_6()
	{
	}
	public void function_7()
	{
	}
	public void function_8()
	{
	}
	public void function_9()
	{
	}
	
	public void main_function_5()
	{
	}
	
	
	
	/**
	 * Creates the wake lock lazily. sec below 1 holds it indefinitely, and otherwise the timeout
	 * is sec times 60000 ms, so sec is effectively minutes and 5 gives 300000 ms. Turning it off
	 * releases the lock if it is held and drops it, so the next call builds a new one.
	 */
	protected void setScreenLock(boolean on, int sec) {
		if (mWakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "SimpleTimer");
		}
		if (on) {
			if (sec < 1) {
				mWakeLock.acquire();
			} else {
				mWakeLock.acquire(60000 * sec);
			}
		} else {
			if (mWakeLock.isHeld()) {
				mWakeLock.release();
			}
			mWakeLock = null;
		}		
	}
	
	public void errDialog(int errType)
	{
	}
	
}
