/*
 * Runs a state machine for a device link, held in ProductRef.cmd_status and ProductRef.curPID and
 * driven by service messages. HandsetFunction and busIdelFunction read a Boolean flag in msg.obj.
 * On each idle signal, busIdelFunction sends one command through the messenger, chosen by the
 * current PID and status. DCodeFunc stores incoming fields in the shared data array, checks them
 * against a CHECKSUM message, and then takes on the device PID and code. The static fields keep
 * their values between calls, so the DATA_1, DATA_2, DATA_3 and ERROR fields must arrive before
 * CHECKSUM, or old values are summed.
 */
package evvavik.kg;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import evvavik.BLOOD_STATUS;
import evvavik.CMD_STATUS;
import evvavik.COMMAND;
import evvavik.DTYPE;
import evvavik.PID;
import evvavik.STATUS;
import evvavik.com.frame.MyDialog;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;

public class KgFunc {
	public static int code = 0;
	public static int devId = 0;
	public static boolean acpc = true;
    /**
     * Code chosen by the user. DATA_1 compares it with the reported value, and the SET_CODE
     * command sends it.
     */
    public static int preWheelValue = 928;
    /**
     * Index 0 is filled by DATA_1, 1 by DATA_3, 2 by DATA_2 and 3 by ERROR. CHECKSUM sums all
     * four.
     */
    private static int[] data = new int[4];
    private static int cur_id = 0;
    private static int checkSum = 0;
	
	public static  void HandsetFunction(Activity context,Messenger mServiceMessenger,Message msg) 
	{
		// msg.obj must be a non-null Boolean, or unboxing throws.
		boolean handset = (Boolean)msg.obj;
		if(handset)
		{
			ProductRef.cmd_status = CMD_STATUS.GET_DEVICE_CODE;
		}
		else
		{
			// A false flag resets the link and stores code 0, so a later idle signal for KG asks
			// for the code again.
			ProductRef.cmd_status = CMD_STATUS.IDEL;	
			ProductRef.curPID = PID.NULL;
			code = 0;
			SharedPrefsUtil.putValue(context, "kg_code",code);
		}
		
	}
	public static  void  DCodeFunc(Activity context,Messenger mServiceMessenger,Message msg) 
	{
		try
		{
			// arg1 is a DTYPE ordinal. An out-of-range value throws, is caught at the outer
			// handler and the message is dropped.
			DTYPE dtype = DTYPE.values()[msg.arg1];
			
			switch (dtype) {
			case DATA_0:
				if (ProductRef.cmd_status == CMD_STATUS.STOP_DEVICE) {
					ProductRef.cmd_status = CMD_STATUS.IDEL;
				} 
				try
                {
					// A bad BLOOD_STATUS ordinal is ignored silently by the inner catch. On WAIT,
					// it opens the measure screen by class name and finishes this one.
					BLOOD_STATUS bAlgoState = BLOOD_STATUS.values()[msg.arg2];
					switch(bAlgoState)
					{
						case WAIT:
						{
							Intent intent = new Intent();
							intent.setClassName(context.getResources().getString(R.string.Package)
									,"evvavik.com.kg.MeasureActivity");
							context.startActivity(intent);
							context.finish();
							context.overridePendingTransition(R.anim.a2, R.anim.a1);
						}
						break;
					}
                }
                catch(Exception e)
                {}
				break;
			case DATA_1:
			    data[0]= msg.arg2;
				if (ProductRef.cmd_status == CMD_STATUS.CKECK_CODE) {
					// The device reports the code minus 800. For example, data[0]=128 gives 928,
					// which matches the default, so the code is saved. Otherwise SET_CODE makes
					// the next idle signal send preWheelValue again.
					if ((data[0]+800) == preWheelValue) {
						ProductRef.cmd_status = CMD_STATUS.WAKE_UP;
						 SharedPrefsUtil.putValue(context, "kg_code", preWheelValue);
						 code = preWheelValue;
						 MyDialog.cancel();
					} else {
						ProductRef.cmd_status = CMD_STATUS.SET_CODE;
					}
				}
				break;
			case DATA_2:
			    data[2]= msg.arg2;
				break;
			case DATA_3:
			    data[1]= msg.arg2;
				break;
			case ERROR:
				data[3]= msg.arg2;
				break;
			case DATA:
				switch (ProductRef.cmd_status) {
				case GET_CURENT_USER:
					cur_id = msg.arg2;
					ProductRef.cmd_status = CMD_STATUS.GET_DEVICE_CODE;
					break;
				}	
				break;
			case CHECKSUM:
			    // Two's-complement checksum of the low byte. For data {128,5,3,0} the sum is 136,
			    // 256-136 gives 120, and 120 must equal arg2. A sum whose low byte is 0 gives
			    // 256&255=0.
			    checkSum = data[0] + data[1]+ data[2]+ data[3];
			    checkSum = checkSum&255; //keep low byte
			    checkSum = 0x100 - checkSum;
			    checkSum = checkSum&255; //keep low byte

		    	if(checkSum == msg.arg2)
		    	{
		    		if (ProductRef.cmd_status == CMD_STATUS.GET_DEVICE_CODE) {
					// data[1] is a PID ordinal; an out-of-range value throws before the status
					// changes.
					ProductRef.curPID = PID.values()[data[1]];
					ProductRef.cmd_status = CMD_STATUS.STOP_DEVICE;
					if (ProductRef.curPID == PID.KG) {
						 SharedPrefsUtil.putValue(context, "kg_code", data[0]+800);
						 code = data[0]+800;
					}
				}
		    	}
				break;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			
		}
		
	}
	/**
	 * Instance method with an empty body.
	 */
	public void RegFunction(Activity context,Messenger mServiceMessenger)
	{
	}
	
	public static void busIdelFunction(Activity context,Messenger mServiceMessenger,Message msg)
	{
		boolean bIdelFlag = (Boolean)msg.obj;
		if(bIdelFlag)
		{
			switch(ProductRef.curPID)
			{
				case KG: 
				{
					// A code of 0 means none is known yet, so the device code is requested first.
					if (code == 0) 
					{
						ProductRef.cmd_status = CMD_STATUS.GET_DEVICE_CODE;
					} 
					else 
					{
						switch(ProductRef.cmd_status)
						{
							case WAKE_UP:
							{
								try 
								{
									// The status stays WAKE_UP, so CUR_USER is sent again on every
									// idle signal until a reply changes it.
									mServiceMessenger.send(Message.obtain(null,STATUS.SEND_COMMAND.ordinal(), COMMAND.CUR_USER.ordinal(), 1));
								} 
								catch (RemoteException e) 
								{
									e.printStackTrace();
								}
							}
							break;
							
							case SET_CODE:
							{
								try 
								{
									mServiceMessenger.send(Message.obtain(null, STATUS.SEND_COMMAND.ordinal(),COMMAND.SET_CODE.ordinal(),1,preWheelValue));
								} 
								catch (RemoteException e) 
								{
									e.printStackTrace();
								}
								ProductRef.cmd_status = CMD_STATUS.CKECK_CODE;
								SharedPrefsUtil.getValue(context, "kg_code",preWheelValue);
									
							}
							break;
							case CKECK_CODE:
							{
								try 
								{
									mServiceMessenger.send(Message.obtain(null, STATUS.SEND_COMMAND.ordinal(),COMMAND.USER_DATA.ordinal(), 1,0));
								} 
								catch (RemoteException e) 
								{
									e.printStackTrace();
								}
							}
							break;
							case SET_ACPC:
							{
								try 
								{
									// Sends 0 when acpc is true and 1 otherwise, then returns to
									// WAKE_UP.
									mServiceMessenger.send(Message.obtain(null, STATUS.SEND_COMMAND.ordinal(),COMMAND.SET_ACPC.ordinal(),4, acpc?0:1));
								} 
								catch (RemoteException e) 
								{
									e.printStackTrace();
								}
							    ProductRef.cmd_status = CMD_STATUS.WAKE_UP;	
							}
							break;
							case STOP_DEVICE:
							{
								try 
								{
									mServiceMessenger.send(Message.obtain(null,STATUS.SEND_COMMAND.ordinal(), COMMAND.STOP.ordinal(), 2));
								} 
								catch (RemoteException e) 
								{
									e.printStackTrace();
								}
							}
							break;
						}
					}		
				}
				break;
				
				
				// Discovery path while no product is known. CUR_USER gets a DATA reply that sets
				// cur_id. USER_DATA with cur_id follows, and a valid CHECKSUM sets curPID and
				// STOP_DEVICE. STOP is then sent until a DATA_0 reply returns the status to IDEL.
				case NULL: {
					switch (ProductRef.cmd_status) {
					case GET_CURENT_USER:
						try 
						{
							mServiceMessenger.send(Message.obtain(null,STATUS.SEND_COMMAND.ordinal(), COMMAND.CUR_USER.ordinal(), 1));
						} 
						catch (RemoteException e) 
						{
							e.printStackTrace();
						}
						break;
					case STOP_DEVICE:
						try 
						{
							mServiceMessenger.send(Message.obtain(null,STATUS.SEND_COMMAND.ordinal(), COMMAND.STOP.ordinal(), 2));
						} 
						catch (RemoteException e) 
						{
							e.printStackTrace();
						}
						break;
					case GET_DEVICE_CODE:
						try 
						{
							mServiceMessenger.send(Message.obtain(null,STATUS.SEND_COMMAND.ordinal(), COMMAND.USER_DATA.ordinal(), 1,cur_id));
						} 
						catch (RemoteException e) 
						{
							e.printStackTrace();
						}				
						
						break;
					}
				}
				break;
			}	
			
			
		}
		else
		{
			// Unlike HandsetFunction, this reset does not write code 0 to the stored preferences.
			ProductRef.cmd_status = CMD_STATUS.IDEL;
			code = 0;
			ProductRef.curPID = PID.NULL;
		}
	}
}
