/*
 * Runs one NFC session with a tag on a background thread. It wakes the tag and reads a header with
 * up to five retries. Then, by product type, it either hands off to the ST_15693 helper for lock
 * handling or memory download, or, for a real-time KP tag, polls a command state machine. The
 * state lives in ProductRef.nfc_cmd_status: the background loop reads it and the UI-thread
 * onProgressUpdate rewrites it, so the two threads steer each other through publishProgress, whose
 * first byte is an NFCV ordinal. The helper reports back through doProgress, and onPreExecute and
 * onPostExecute set and clear the shared ProductRef flags around the session.
 */
package evvavik.com.nfc;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.Toast;

import java.util.Date;

import evvavik.NFCV;
import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.STATUS;
import evvavik.com.frame.MyDialog;
import evvavik.com.mainpage.APP;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.Evvavik;
import evvavik.com.mainpage.ProductRef;
import evvavik.data.fromat.CardFormat;
import evvavik.data.fromat.Kd168Format;
import evvavik.data.fromat.KdFormat;
import evvavik.data.fromat.KgFormat;
import evvavik.data.fromat.KpFromat;
import evvavik.data.fromat.LastMemFormat;
import evvavik.data.fromat.TptFormat;
import evvavik.kp.KP_Interface;
import evvavik.ou7401an.DataDevice;
import evvavik.ou7401an.EPromInfo;
import evvavik.ou7401an.MemoryIndex;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.pub.NFC_Interface;
import evvavik.pub.POP;

public class NFCVReadTask  extends AsyncTask<Void, Byte, Void> implements NFC_Interface,KP_Interface {
	
	/**
	 * Loaded from the SharedPrefs key "read_mem" plus the product ordinal, default true; it
	 * decides whether the memory download runs and is also passed to sendCmd2Device.
	 */
	boolean isReadMem = false;
	EvvaVikActivity context;
	MemoryIndex index;


	//all device type
	EPromInfo device;
	CardFormat cardInfo;
	KpFromat kpResult;
	KdFormat  kdResult;
	Kd168Format kd168Result;
	KgFormat kgResult;
	EPromInfo dev_info;
    TptFormat temperature;
    /**
     * Holds the most recent block read; every caller tests data[0] == 0 before using the bytes
     * after it.
     */
    byte[] data = null;
    /**
     * Counts not-ready reports and UI-side exceptions, is written from both threads and is reset
     * to 0 by a good read. Reading stops once it passes 1 on NOT_READY or 2 on an exception.
     */
    int err=0;
    /**
     * Two-byte buffer reused for each pressure conversion on the UI thread.
     */
    byte[] ArrayToConvert= new byte [2];
    DataDevice dataDevice;

	public NFCVReadTask(EvvaVikActivity context,DataDevice dataDevice) {
		this.context = context;
		this.dataDevice = dataDevice;
	}
	

	/**
	 * Marks an NFC read as running and, outside the measure screen, opens the progress dialog that
	 * onPostExecute closes.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ProductRef.isReadNFCV = true;
		ProductRef.isInitFinished = false;
		if(ProductRef.screen_type != SCREEN_TYPE.MEASURE.ordinal()){
			context.errDialog(POP.NFC_PROGRESS_BAR.ordinal());
		}
		data = null;
		System.out.println("into NFCVReadTask");
		
	}

	/**
	 * Returns null on every path, so results reach the UI only through publishProgress and the
	 * ProductRef fields.
	 */
	@SuppressWarnings("null")
	@Override
	protected Void doInBackground(Void... params) {
		
		int retry=0;
		
		new Date();
		// D0 config 0x08 is written before the device check; a KP tag later gets 0 written
		// instead.
		ST.setD0config((byte) 0X08,dataDevice);
		SystemClock.sleep(100);
		System.out.println("into checkDevice");
		if(ST.checkDevice(1,dataDevice)){
			System.out.println("into checkDevice ok");
			// Readings are set to -1 so an old measurement is not taken for the new one before
			// GET_RESULT fills them.
			ProductRef.Systolic=-1;
			ProductRef.Diastolic=-1;
			ProductRef.Pulse=-1;
			ProductRef.kd_uid = null;
			// Up to five header reads of block 32, each after a 100 ms sleep.
			do{
				SystemClock.sleep(100);
				device  = new EPromInfo(ST.ReadBlock(32, 3,dataDevice));
				retry+=1;
			}while(!device.isValided()&&retry<5);
			SystemClock.sleep(7); 
			SystemClock.sleep(200);
			// The string concatenation calls ST.TsetUnitReady, so this print also sends a command
			// to the tag; deleting the line removes that call.
			System.out.println("retry "+retry +" device.isValided() "+ device.isValided() + "  ST.TsetUnitReady(dataDevice) "+ST.TsetUnitReady(dataDevice));
			// A header that became valid on any of the reads, the fifth included, is accepted.
			if(device.isValided()){
				switch(device.getCurPID()){
				// KP resets D0 config and falls through to the shared break; a product not listed
				// ends the task here.
				case KP:ST.setD0config((byte)0,dataDevice);

				case KI:
				case KL:
				case KG:
				case KD: break;
				default: return null;
				}
				// The helper gets this task as its callback, so its progress codes come back
				// through doProgress.
				ST_15693 Targeted = new ST_15693(this,this.context,dataDevice);
				if(device.getCurPID()==PID.KL){
					ProductRef.screen_type=SCREEN_TYPE.SET_ACPC.ordinal();
					ProductRef.select_type=PID.KL.ordinal();
					ProductRef.INFO = device.getDevice_type();
					// The top three bits of the device type give the key type, and bit 0 chooses
					// between paulsLock and result4lock; both paths end the task.
					ProductRef.keyType = ProductRef.INFO & 0xE0;
					if((device.getDevice_type() & 0x01) == 1){
						Targeted.paulsLock();
						return null;
					}else{
						Targeted.result4lock();
						return null;
					}
				}
				if(ProductRef.screen_type!=SCREEN_TYPE.MEASURE.ordinal()){
					System.out.println("user isValided "+ device.getCurPID());
					if(ProductRef.screen_type==SCREEN_TYPE.PRODUCT.ordinal())context.productSwitch(device.getCurPID(),false);
					
					// Five blocks from 27 give the last-memory pointer, which is read even when
					// the download is turned off.
					LastMemFormat memory = new LastMemFormat(ST.ReadBlock(27, 5,dataDevice), device);
					isReadMem = SharedPrefsUtil.getValue(context, "read_mem"+ device.getCurPID().ordinal(), true);
					if(isReadMem){
						// A KP tag with bit 0x08 of the device type clear goes through
						// readAllTypeDevice. Any other tag is downloaded only when the pointer
						// does not exceed max memory; for example, pointer 60 with max 50 ends the
						// task before init data, commands and EH enable.
						if(((device.getDevice_type()&0x08) == 0)&& (device.getCurPID()==PID.KP)){
							Targeted.readAllTypeDevice(device,memory);
						}else{
							System.out.println(memory.getPointer() +" user isValided "+ device.getMax_memory());
							if(!(memory.getPointer()>device.getMax_memory()))
								Targeted.readDatafromDevice(device,memory);
							else
								return null;
						}
					}
					Targeted.setInitData2Device(device);
					Targeted.sendCmd2Device(device,isReadMem);
				}
				
				// Reached by every accepted non-KL tag that was not stopped by the memory check.
				ST.SetEHenable(dataDevice);
				
				err = 0 ;
				
				int nfc_wait = 0;
				int read_err = 0;
				// A non-real-time tag ends here after the download; only a real-time KP tag enters
				// the polling loop.
				if(!device.isRealTime()) {
				}else{
				
				System.out.println("~~~~~~~~~isRealTime");	
					
				ProductRef.curPID = device.getCurPID();
				switch(device.getCurPID()){
				
				case KP :
					
					context.stillReading = true;
					
					// Away from the measure screen the loop idles. On it, nfc_wait starts at 9, so
					// the first NFC_WAIT pass already exceeds 8 and moves straight to reading the
					// pressure buffer.
					if(ProductRef.screen_type!=SCREEN_TYPE.MEASURE.ordinal())
						ProductRef.nfc_cmd_status = NFC_Interface.NFC_STATUS.IDEL.ordinal();
					else{
						ProductRef.nfc_cmd_status = NFC_Interface.NFC_STATUS.NFC_WAIT.ordinal();
						nfc_wait = 9;
					}
					
			
					// Loops while stillReading is set; that flag is cleared by the UI thread's
					// error handlers or by the failure exits here. The state is re-read from
					// ProductRef on each pass, so the UI thread can redirect the loop between
					// passes.
					do{
					
						try{
							switch(NFC_Interface.NFC_STATUS.values()[ProductRef.nfc_cmd_status]){
							// IDEL and STOP_WAIT break out to the status read below the switch;
							// every other state continues and skips it.
							case IDEL:
								break;
								
							case NFC_WAIT : 	
								
								// After START_MEASRUE resets nfc_wait to 0, passes 1 to 8 read
								// block 20 without publishing and the ninth switches state. There
								// is no break, so each pass falls into READ_P_BUFFER.
								if(++nfc_wait > 8)
									ProductRef.nfc_cmd_status = NFC_Interface.NFC_STATUS.READ_P_BUFFER.ordinal();
									
							case READ_P_BUFFER : 
								data = ST.ReadBlock(20, 1,dataDevice);   //read presure
								// A sample goes out as the status byte 0 (which onProgressUpdate
								// uses as the NFCV ordinal), then data[1] and data[2]. A 0xff in
								// data[1] is not published, and more than 10 failed reads in a row
								// end the session.
								if(data[0] == 0){
									if(((nfc_wait > 8) & (data[1]!=(byte)0xff) ))
										publishProgress(new Byte[]{data[0],data[1],(byte)data[2]});
									read_err = 0 ;
								}else{
									
									if( ++read_err > 10){
										ProductRef.curPID = PID.NULL;
										context.stillReading = false;
										return null;
									}
								
								}
								continue;
							// Clears block 20, writes the start command to block 25 and reads it
							// back. A reply of 0x32 with status 0 confirms the start, moves to
							// NFC_WAIT and mutes the ringer. On any failure the state is kept so
							// the next pass retries, until read_err passes 3; read_err is shared
							// with the other states and is not reset here.
							case START_MEASRUE:
								System.out.println("START_MEASRUE");
								if(ST.WriteBlock(20,ST.CLEAR_BMP,dataDevice)){
									if(ST.WriteBlock(25,ST.START_BMP,dataDevice)){
										
										data = ST.ReadBlock(25, 1,dataDevice);   //read  last cmd
										
										if((data[1] == (byte)0x32) &(data[0] == 0)){
											ProductRef.nfc_cmd_status = NFC_Interface.NFC_STATUS.NFC_WAIT.ordinal();
											ProductRef.value_pressure = 0;
											nfc_wait = 0;
											APP.SetRingMute(context);
										
										}else{
											
											if(++read_err>3){
												ProductRef.curPID = PID.NULL;
												ProductRef.nfc_cmd_status = NFC_Interface.NFC_STATUS.IDEL.ordinal();
												context.stillReading = false;
												return null;
											}
										}
									}else{
										
										if(++read_err>3){
											ProductRef.curPID = PID.NULL;
											ProductRef.nfc_cmd_status = NFC_Interface.NFC_STATUS.IDEL.ordinal();
											context.stillReading = false;
											return null;
										}
										
									}
									
								}else{
									
									if(++read_err>3){
										ProductRef.curPID = PID.NULL;
										ProductRef.nfc_cmd_status = NFC_Interface.NFC_STATUS.IDEL.ordinal();
										context.stillReading = false;
										return null;
									}
								}
								continue;
							// Runs the same sequence with the stop command and a 0x31 reply. On
							// success the loop returns to IDEL with curPID KP and the ringer
							// volume restored.
							case STOP_MEASURE:
								System.out.println("STOP_MEASURE --- ");
								if(ST.WriteBlock(20,ST.CLEAR_BMP,dataDevice)){
									System.out.println("STOP_MEASURE CLEAR_BMP");
									if(ST.WriteBlock(25,ST.STOP_BMP,dataDevice)){
										System.out.println("STOP_MEASURE STOP_BMP");
										data = ST.ReadBlock(25, 1,dataDevice);
										if((data[1] == (byte)0x31) &(data[0] == 0)){
											ProductRef.curPID = PID.KP;
											ProductRef.nfc_cmd_status = NFC_Interface.NFC_STATUS.IDEL.ordinal();
											APP.RestoreRingVolume(context);
										}else{
											
											if(++read_err>3){
												ProductRef.curPID = PID.NULL;
												ProductRef.nfc_cmd_status = NFC_Interface.NFC_STATUS.IDEL.ordinal();
												context.stillReading = false;
												return null;
											}
										}
										
									}else{
										
										if(++read_err>3){
											ProductRef.curPID = PID.NULL;
											ProductRef.nfc_cmd_status = NFC_Interface.NFC_STATUS.IDEL.ordinal();
											context.stillReading = false;
											return null;
										}							
									}
									
								}else{
									
									if(++read_err>3){
										ProductRef.curPID = PID.NULL;
										ProductRef.nfc_cmd_status = NFC_Interface.NFC_STATUS.IDEL.ordinal();
										context.stillReading = false;
										return null;
									}							
								}
								continue;
							// Entered from the UI thread after an accepted result, with nfc_wait
							// zeroed by GET_RESULT. Passes 1 to 20 clear curPID and sleep 5 ms,
							// and the 21st sets STOP_MEASURE; the status read after each pass may
							// set curPID back to KP.
							case STOP_WAIT: 
								nfc_wait ++;
								System.out.println(nfc_wait+" STOP_WAIT ..."+device.isCardMode());
								if(nfc_wait > 20){
									ProductRef.nfc_cmd_status = NFC_Interface.NFC_STATUS.STOP_MEASURE.ordinal();
								}
								else{
									ProductRef.curPID = PID.NULL;
									SystemClock.sleep(5);
								}
								break;
							case GET_RESULT :
								
								// Card mode waits 500 ms before reading the result in block 19.
								if(device.isCardMode()) SystemClock.sleep(500);
								
								data = ST.ReadBlock(19, 1,dataDevice);
								if(data[0] == 0){	
									//read card data
									if(device.isCardMode()){
										System.out.println(" in CardMode ...");
										cardInfo = new CardFormat(ST.ReadBlock(10, 5,dataDevice));
										if(cardInfo.isValided()){
											ProductRef.CardID = cardInfo.getCard_id();
											ProductRef.CardName = cardInfo.getName();
											System.out.println("CardMode ..." + ProductRef.CardID + " "+ ProductRef.CardName);
										}else{
											// An invalid card record retries the whole state
											// without counting an error.
											continue;
										}
										
									}else{
										ProductRef.CardID = null;
										ProductRef.CardName = null;
									}
									ProductRef.isCardMode = device.isCardMode();
									 
									nfc_wait = 0;
									
									// The four result bytes are published but the state stays
									// GET_RESULT, so this repeats on each pass until
									// onProgressUpdate moves it on.
									publishProgress(new Byte[]{(byte) NFCV.GET_RESULT.ordinal(),data[1],data[2],data[3],data[4]});
								}else{
									if(++read_err>10){
										ProductRef.curPID = PID.NULL;
										context.stillReading = false;
										return null;
									}										
								}																
								continue;
							default:
								continue;
							}
							
								// Status byte 2 of 0x00 clears curPID, 0x55 sets KP and any other
								// value leaves it alone. A failed read reports NOT_READY.
								data = ST.ReadBlock(20, 1,dataDevice);   //read presure
								if(data[0] == 0){
									switch(data[2] & 0xFF){
									case 0x00 : 
										
										ProductRef.curPID = PID.NULL;
										break;
										
									case 0x55 :
										
										ProductRef.curPID = PID.KP;
										
									default:
										
									}
									synchronized(this){ err = 0 ; }
								}else{
									System.out.println("idel test unit err");
									publishProgress(new Byte[]{(byte) NFCV.NOT_READY.ordinal()});
								}
								
							}catch(Exception e){
								
							}
						
                        }while(context.stillReading);
					
					break;
					default:
				    }
				}
			}
			}
		
		return null;
	}
	

	/**
	 * Runs on the UI thread and indexes NFCV by values[0]. An out-of-range index or any other
	 * exception only adds to err, which stops reading once it passes 2.
	 */
	@Override
	protected void onProgressUpdate(Byte... values) {
		super.onProgressUpdate(values);
		
		
		try{
		
		switch(NFCV.values()[values[0]]){
								
		case REAL_DATA_READ:
			
			err = 0 ;
			
			// Pressure is taken only in READ_P_BUFFER. On the measure screen, a byte 2 of 0xAA
			// switches the loop to GET_RESULT instead of updating the value.
			if(ProductRef.nfc_cmd_status == NFC_Interface.NFC_STATUS.READ_P_BUFFER.ordinal()){
				
				if((values[2] == (byte)0xAA) & context.stillReading & (ProductRef.screen_type==SCREEN_TYPE.MEASURE.ordinal())){
					ProductRef.nfc_cmd_status = NFC_Interface.NFC_STATUS.GET_RESULT.ordinal();
				}else{
					// Byte 2 goes first and byte 1 second into the converter; a result of 300 or
					// more is dropped and the old pressure kept.
					ArrayToConvert[0] = values[2];
					ArrayToConvert[1] = values[1];
					if ((Helper.Convert2bytesHexaFormatToInt(ArrayToConvert))< 300) ProductRef.value_pressure = Helper.Convert2bytesHexaFormatToInt(ArrayToConvert);  
				}
			}
		
			break;
		case NO_DATA:
		
			Toast.makeText(context, context.getResources().getString(R.string.NO_MEMORRY), Toast.LENGTH_SHORT).show();
			MyDialog.cancel();
			ProductRef.isInitFinished = true;
			break;
			
		case GET_DATA:
			
			Evvavik.switchPage();
			Toast.makeText(context, context.getResources().getString(R.string.SUCCESS), Toast.LENGTH_SHORT).show();
			MyDialog.cancel();
			break;
		case RETRAY:
			
			Toast.makeText(context, " Retry again !!", Toast.LENGTH_SHORT).show();
			MyDialog.cancel();
			ProductRef.isInitFinished = true;
			break;
		
		case NO_DATA_TO_MAIN:
			
			// Away from the measure screen, a non-real-time tag goes to the result page and a
			// real-time one to the main page.
			if(ProductRef.screen_type!=SCREEN_TYPE.MEASURE.ordinal()){
				if(!device.isRealTime())
					ProductRef.screen_type=SCREEN_TYPE.RESULT.ordinal();
				else{
					ProductRef.screen_type=SCREEN_TYPE.MAIN.ordinal();
				}
				ProductRef.refashScreen=true;
				ProductRef.autoSwitchScreen = false;
			}
		
			Toast.makeText(context, context.getResources().getString(R.string.NO_MEMORRY), Toast.LENGTH_SHORT).show();
			MyDialog.cancel();
			ProductRef.isInitFinished = true;
			break;
			
			
			
		case GET_RESULT:
			System.out.println("GET_RESULT");
			
				if(context.stillReading &(ProductRef.screen_type==SCREEN_TYPE.MEASURE.ordinal())){
					
					APP.RestoreRingVolume(context);
					
					// Systolic bytes below 46 get 256 added, so the range is 46 to 301; for
					// example, 0x14 becomes 276.
					ProductRef.Systolic = values[2] & 0XFF;
					ProductRef.Systolic = (ProductRef.Systolic<46)? ProductRef.Systolic+256:ProductRef.Systolic;
					ProductRef.Diastolic= values[3] & 0XFF;
					ProductRef.Pulse = values[4] & 0XFF;
					ProductRef.IPD = (values[1] & (byte)0x80) == (byte)0x80;
					
					// Three equal signed bytes below 0x15 are read as an error code, not a
					// reading. The check uses the raw bytes, so 0x03 0x03 0x03 shows P_ERR
					// although Systolic holds 259. STOP_MEASURE follows whether or not a code has
					// a dialog; when errMessage is set the state stays GET_RESULT.
					if(values[2] == values[3] & values[3] == values[4] &values[4] < 0x15){
						if(!ProductRef.errMessage){
							switch (values[2] ){
							
							case 1 : context.errDialog(POP.LL_ERR.ordinal()); break;
							case 2 : context.errDialog(POP.UU_ERR.ordinal()); break;
							case 3 : context.errDialog(POP.P_ERR.ordinal()); break;
							case 4 : context.errDialog(POP.RR_ERR.ordinal()); break;
							case 0x13 : context.errDialog(POP.HI_ERR.ordinal()); break;
							case 0x14 : context.errDialog(POP.LOW_BETTERY.ordinal()); break;
							
							}
							
							ProductRef.nfc_cmd_status = NFC_Interface.NFC_STATUS.STOP_MEASURE.ordinal();
						}
					
					}else if ((ProductRef.Systolic >= ProductRef.Diastolic + 15) & (ProductRef.Diastolic > 20) & (ProductRef.Pulse >= 20)){
					
						// A result is accepted when systolic is at least diastolic plus 15,
						// diastolic is above 20 and pulse is at least 20, for example 120/80/72.
						// Otherwise the state stays GET_RESULT and the next pass re-reads block
						// 19.
						ProductRef.nfc_cmd_status = NFC_Interface.NFC_STATUS.STOP_WAIT.ordinal();
					
						ProductRef.screen_type=SCREEN_TYPE.RESULT.ordinal();
						context.resultSpeaker(STATUS.VOICE_RESULT);
					}
				
				}
				
			
				break;
		
			
		case NOT_READY:
			
			// Two NOT_READY reports with no good read between them end the polling loop.
			synchronized(this){ err++; }
			System.out.println(err + " ---- "+ err);
			if(err > 1 ) context.stillReading = false;
			break;
			
		case KEY_SET_PASSWORD:
			MyDialog.cancel();
			context.errDialog(POP.PASSWORD_INPUT.ordinal());
			break;
			
		case KEY_MENUAL_PASSWORD:
			MyDialog.cancel();
			context.errDialog(POP.MENUAL_PASSWORD_INPUT.ordinal());
			break;
		
		case KEY_SET_FAIL:
			MyDialog.cancel();
			context.errDialog(POP.UNPLUG.ordinal());
			break;
			
		case KEY_SET_OK:
			MyDialog.cancel();
			context.errDialog(POP.NFC_KEY_CMD_OK.ordinal());
			break;
		
		case KEY_SPID_ERR:
			MyDialog.cancel();
			context.errDialog(POP.NFC_KEY_ERR.ordinal());
			break;
		
		case KEY_OTHER_ERR:
			MyDialog.cancel();
			context.errDialog(POP.NFC_KEY_ERR.ordinal());
			break;
		
		case KEY_INIT_OK: 
			MyDialog.cancel();
			context.errDialog(POP.NFC_KEY_INIT_OK.ordinal());
			break;
			
		case KEY_NO_CMD:
			MyDialog.cancel();
			context.errDialog(POP.NFC_KEY_NO_CMD.ordinal());
			break;
			
		default: break;
		
		}
		
	} catch(Exception e){
		synchronized(this){ err++; }
		System.out.println(err + " ---- "+ err);
		if(err > 2 ) context.stillReading = false;
	}
	}
	
	/**
	 * Closes the progress dialog only if it is still the one recorded in errCode, then clears the
	 * session flags that onPreExecute set.
	 */
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		System.out.println("~~~~~~~~~~~~~~~~~~ exit nfc process");

		if(ProductRef.errCode==POP.NFC_PROGRESS_BAR.ordinal())MyDialog.cancel();
		
		ProductRef.isReadNFCV = false;
		ProductRef.isInitFinished = false;
		ProductRef.isNFC = false;
		ProductRef.curPID = PID.NULL;
		
	}

	/**
	 * Callback from ST_15693 that wraps the code byte as a one-element progress update.
	 */
	@Override
	public void doProgress(Byte value) {
		publishProgress(new Byte[]{value});
		
	}

	/**
	 * The data array is not forwarded; only the code byte reaches onProgressUpdate.
	 */
	@Override
	public void doProgress(Byte value, Byte[] data) {
		publishProgress(new Byte[]{value});
		
	}
}
