/*
 * Drives one NFC tag session on the shared DataDevice, either as a lock key or as a measuring
 * device, using ST block reads and writes. The constructor reads the key record and device ID and
 * picks the lock command. paulsLock and result4lock write command flags into block 26, plus a
 * scrambled command in block 21 for result4lock, and then poll block 26 for the chip's answer.
 * setInitData2Device stages settings in the static InitFormat, and sendCmd2Device writes them to
 * block 21, so staging must come first. readDatafromDevice and readAllTypeDevice read stored
 * records, save them through the activity, and leave the latest values in static ProductRef
 * fields, which callers read after the call.
 */
package evvavik.com.nfc;

import android.content.ContentValues;
import android.content.Context;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Date;

import evvavik.LOCK_CMDSET;
import evvavik.NFCV;
import evvavik.PID;
import evvavik.STATUS;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.data.fromat.InitFormat;
import evvavik.data.fromat.Kd168Format;
import evvavik.data.fromat.KdFormat;
import evvavik.data.fromat.KgFormat;
import evvavik.data.fromat.KpFromat;
import evvavik.data.fromat.LastMemFormat;
import evvavik.data.fromat.TptFormat;
import evvavik.kd.KdRef;
import evvavik.ou7401an.DBConnection4Lock;
import evvavik.ou7401an.DataDevice;
import evvavik.ou7401an.EPromInfo;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.ou7401an.SurfaceDrawActivity;

public class ST_15693 {
	/**
	 * Static, so every instance reports through the task given to the most recent constructor;
	 * publishProgress depends on it being set.
	 */
	static NFCVReadTask task;
	EvvaVikActivity context;
	String IMEINumber;
	DataDevice dataDevice;
	KeyInfo key_info;
	IMEIInfo imeiInfo;
	/**
	 * These result fields hold the last decoded record, and the read loops reuse them between
	 * retries.
	 */
	KpFromat kpResult;
	KdFormat kdResult;
	Kd168Format kd168Result ;
	KgFormat kgResult;
	TptFormat temperature;
	
	public ST_15693(NFCVReadTask entry, EvvaVikActivity context,DataDevice dataDevice) {
		this.context=context;
		this.dataDevice=dataDevice;
		task=entry;
		// Key record read from block 18; its status, serial and init state steer every later
		// branch.
		key_info=new KeyInfo(ST.ReadBlock(18, 2,dataDevice));
		ProductRef.key_serial=key_info.getSeria1String();
		TelephonyManager tm=(TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
		// Needs the READ_PHONE_STATE permission. This ID is what block 48 must match in paulsLock.
		// A device without telephony gives null, and its locks get KEY_OTHER_ERR.
		IMEINumber=tm.getDeviceId();
		System.out.println("IMEINumber : "+IMEINumber);
		// With a null ID the key keeps whatever ID it held, and the lock methods report
		// KEY_OTHER_ERR instead of writing.
		if(IMEINumber!=null) key_info.setIMEINumber(IMEINumber);
		
		// Only the ordinal is stored; paulsLock later casts it to a byte and repeats it four times
		// as the command flag.
		if(SharedPrefsUtil.getValue(this.context, "lock_set", false))
			ProductRef.cmd2Lock=LOCK_CMDSET.OPEN.ordinal();
		else 
			ProductRef.cmd2Lock=LOCK_CMDSET.CLOSE.ordinal();
			
		ProductRef.refashScreen=true;
	}
	/**
	 * Runs the polled lock protocol: it checks the key serial in the local database, and
	 * optionally clears block 18. An initialised key then checks the stored ID, writes the command
	 * and waits for the echo; an uninitialised key gets the phone ID and init marker instead.
	 * Outcomes go out only through publishProgress.
	 */
	public void paulsLock(){
		System.out.println("paulsLock");
		byte flag[]={(byte) ProductRef.cmd2Lock,(byte) ProductRef.cmd2Lock,(byte) ProductRef.cmd2Lock,(byte) ProductRef.cmd2Lock};
		// First byte is -128 (0x80); written to block 18 when a key is first bound to this phone.
		byte init_flag[]={-128,0,0,0};
		byte reset_flag[]={0,0,0,0};
		byte flagCheck[];
		int retry=0; 
		ContentValues values=new ContentValues();
		values.put("ksySN", key_info.getSeria1String());
		// An empty serial means no usable key was read, so nothing is reported at all.
		if((!key_info.getSeria1String().equals(""))){
			// A serial missing from the "result_data_db_key" table asks the user for a password
			// instead of touching the lock.
			if(!DBConnection4Lock.queryDb(context, values, "result_data_db_key")){
				publishProgress((byte) NFCV.KEY_SET_PASSWORD.ordinal());
				ProductRef.refashScreen=true;
			}
			else if(IMEINumber==null) publishProgress((byte) NFCV.KEY_OTHER_ERR.ordinal());
			else{
				if(SharedPrefsUtil.getValue(this.context, "lock_reset", false)){
					retry=0;
					// Each pass sleeps 200 ms and reads block 26 before trying to zero block 18.
					// It stops when the write works, when byte 1 of the read is nonzero, or after
					// five passes. Example: success on the first pass leaves retry at 1, which
					// passes the check below.
					do{++retry;
					SystemClock.sleep(200);
					flagCheck=ST.ReadBlock(26, 1,dataDevice);
					}while((!ST.WriteBlock(18, reset_flag, dataDevice))
					&&(flagCheck[1]==0)&&retry<5);
					if (retry<5){
						SharedPrefsUtil.putValue(this.context, "lock_reset", false);
						ProductRef.refashScreen=true;
						// Reset so the ID check below gets its full three reads; without this
						// reset path retry is already 0.
						retry=0;
					}else {
						publishProgress((byte) NFCV.KEY_SET_FAIL.ordinal());
						return;
					}
				}
				if(key_info.getSataus()!=0){
					// Reads the ID stored at block 48 up to three times until it equals this
					// phone's ID.
					do{imeiInfo=new IMEIInfo(ST.ReadBlock(48, 2,dataDevice)); ++retry;
					}while((!IMEINumber.equals(imeiInfo.getIMEI_Str()))&&(retry<3));
					
					flagCheck=ST.ReadBlock(26, 1,dataDevice);
					// Proceeds only for the bound phone and when bytes 3 and 4 of block 26 are
					// both zero.
					if((IMEINumber.equals(imeiInfo.getIMEI_Str()))&&(flagCheck[4]==0)&&(flagCheck[3]==0)){
						System.out.println("ProductRef.VoiceTaskStop "+ProductRef.VoiceTaskStop);
						try {
							SurfaceDrawActivity.mServiceMessenger.send(Message.obtain(null, STATUS.LOCK_DIDADI.ordinal()));
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
						retry=0;
						// retry counts write attempts, each preceded by a 300 ms sleep; a value
						// below 5 means one of the first four attempts succeeded.
						do{
							SystemClock.sleep(300);
							++retry;
						}while(!(ST.WriteBlock(26, flag, dataDevice))&&(retry<5));
						System.out.println("////// "+ retry);
						if (retry<5){
							int checksum=0;
							System.out.println("////// "+ LOCK_CMDSET.values()[ProductRef.cmd2Lock].toString());
							switch(LOCK_CMDSET.values()[ProductRef.cmd2Lock]){
							case OPEN:
								// the lock echoes the command in both nibbles once it has executed it
								checksum=ProductRef.cmd2Lock<<4|ProductRef.cmd2Lock;
								
								// Example: a command ordinal of 2 gives checksum 2<<4|2 = 0x22 =
								// 34, which byte 3 of block 26 must show.
								retry=0;
								int counter=0;
								// Each pass reads block 26 and then rewrites the flag to block 31.
								// A nonzero byte 0 counts toward three consecutive errors, while a
								// zero byte 0 resets that count and adds to counter, capped at 15.
								do{
								
									flagCheck=ST.ReadBlock(26, 1,dataDevice);
									ST.WriteBlock(31, flag, dataDevice);
									SystemClock.sleep(200);
									System.out.println("read flag-3 == "+flagCheck[3]+"read flag-4 == "+flagCheck[4]+"  retry== "+retry);
									if(flagCheck[0]!=0)
										++retry;
									else{
										retry=0;
										++counter;}
								}while((!(flagCheck[3]==checksum))&&(retry<3)&&(counter<15));
								System.out.println("counter "+counter);
								// Reports failure only when the echo never came and counter stayed
								// at 14 or less, meaning three errors in a row. After 15 clean
								// passes counter is 15, so the success branch runs.
								if((!(flagCheck[3]==checksum)) &&(counter<=14))
									publishProgress((byte) NFCV.KEY_SET_FAIL.ordinal());
								else{
									
									ProductRef.VoiceTaskStop=false;
									try {
										publishProgress((byte) NFCV.KEY_SET_OK.ordinal());
										SystemClock.sleep(75);
										// Clearing block 26 after the 75 ms pause leaves the flag
										// area zeroed for the next session.
										ST.WriteBlock(26, reset_flag, dataDevice);
										SurfaceDrawActivity.mServiceMessenger.send(Message.obtain(null, STATUS.LOCK_BEEP.ordinal()));
									} catch (RemoteException e) {
										e.printStackTrace();
									}
								}
								
							break;
							// These commands send the flag but skip the echo wait, so no progress
							// is published for them here.
							case CLOSE:
							case ENU1SETTING:
							case ENU2SETTING:
							break;
							default:
								checksum=ProductRef.cmd2Lock<<4|ProductRef.cmd2Lock;
								retry=0;
								counter=0;
									
								do{
									flagCheck=ST.ReadBlock(26, 1,dataDevice);
									ST.WriteBlock(31, flag, dataDevice);
									SystemClock.sleep(200);
									System.out.println("read flag-3 == "+flagCheck[3]+"read flag-4 == "+flagCheck[4]+"  retry== "+retry);
									if(flagCheck[0]!=0)
										{++retry;}
									else{
										retry=0;
										++counter;
									}
								}while((!(flagCheck[3]==checksum))&&(retry<3)&&(counter<15));
								System.out.println("counter "+counter);
								
								if((!(flagCheck[3]==checksum)) &&(counter<=14)){
									publishProgress((byte) NFCV.KEY_SET_FAIL.ordinal());
									// Leaves the switch without beeping or clearing block 26.
									break;
								}
								else{
									ProductRef.VoiceTaskStop=false;
									try {
										publishProgress((byte) NFCV.KEY_SET_OK.ordinal());
										SystemClock.sleep(75);
										ST.WriteBlock(26, reset_flag, dataDevice);
										SurfaceDrawActivity.mServiceMessenger.send(Message.obtain(null, STATUS.LOCK_BEEP.ordinal()));
									} catch (RemoteException e) {
										e.printStackTrace();
									}
								}
							}
							}else publishProgress((byte) NFCV.KEY_SET_FAIL.ordinal());
						// Runs after every outcome of the ID-matched branch.
						ProductRef.VoiceTaskStop=false;
					}else if(flagCheck[3]==68){
						try {
							SystemClock.sleep(100);
							ST.setD0config((byte) 8, dataDevice);
							SystemClock.sleep(100);
							ST.WriteBlock(26, reset_flag, dataDevice);
							publishProgress((byte) NFCV.KEY_SET_OK.ordinal());
							SurfaceDrawActivity.mServiceMessenger.send(Message.obtain(null, STATUS.LOCK_BEEP.ordinal()));
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}else{
						publishProgress((byte) NFCV.KEY_SPID_ERR.ordinal());
						ST.WriteBlock(26, reset_flag, dataDevice);
					}
				}else{
					// Uninitialised key: binds it by writing this phone's ID to block 48 and then
					// the init marker to block 18.
					System.out.println("~~~~~~~~~~~~");
					do{
					SystemClock.sleep(200);}
					// If the block 48 write fails, block 18 is not tried that pass. retry grows
					// only on a failed pass, so after five failed passes it reaches 5 and the loop
					// ends.
					while(((!ST.WriteBlock(48, key_info.getIMEINumber(), dataDevice))||
							(!ST.WriteBlock(18, init_flag, dataDevice)))&&(++retry<5));
					
					if (retry<5) {
						publishProgress((byte) NFCV.KEY_INIT_OK.ordinal());
					}else{
						publishProgress((byte) NFCV.KEY_SET_FAIL.ordinal());
					}
				}
			}
			
		}
		
	}
	/**
	 * Sends a scrambled command through block 21 and a wake flag through block 26. It then waits
	 * for the chip to take the flag and finish, and reports the outcome from the reread key
	 * status.
	 */
	public void result4lock(){
		System.out.println("into result4lock");
		if(SharedPrefsUtil.getValue(this.context, "lock_reset", false)){
			byte []temp_data1;
			byte []temp_data;
			temp_data1=new byte[4];
			// Bytes 1 to 4 of the read result are copied, so byte 0 of the reply is skipped. Only
			// the first block byte is zeroed before the rest is written back.
			temp_data=ST.ReadBlock(18, 1,dataDevice);
			System.arraycopy(temp_data, 1, temp_data1,0,4);
			temp_data1[0]=0;
			ST.WriteBlock(18, temp_data1, dataDevice);
			SharedPrefsUtil.putValue(this.context, "lock_reset", false);
			ProductRef.refashScreen=true;
			publishProgress((byte) NFCV.KEY_INIT_OK.ordinal());
		}else if(key_info.getSeria1String().equals(""))	{
			System.out.println("SN_ERR");
			}
		else {
			ContentValues values=new ContentValues();
			values.put("ksySN", key_info.getSeria1String());
			if(!DBConnection4Lock.queryDb(context, values, "result_data_db_key")){
				publishProgress((byte) NFCV.KEY_SET_PASSWORD.ordinal());
				ST.ResetEHenable(dataDevice);
			}		
			else if(IMEINumber==null) publishProgress((byte) NFCV.KEY_OTHER_ERR.ordinal());
			else{
				
				// Runs only while pre_cmd2Lock is 0. The issued command is stored there below, so
				// a nonzero command blocks repeats until pre_cmd2Lock is 0 again.
				if(ProductRef.pre_cmd2Lock==0) {
					if(key_info.isHadInitialize()){
						// An initialised key accepts only commands at or after INITIALIZE in
						// LOCK_CMDSET order.
						if(ProductRef.cmd2Lock<LOCK_CMDSET.INITIALIZE.ordinal()){
							publishProgress((byte) NFCV.KEY_NO_CMD.ordinal());
							return;
						}
						// Manual mode uses the typed password once and clears it, so the next
						// manual command needs a new entry.
						if(ProductRef.isMenual){
							if(ProductRef.password_menual.equals("")){
								System.out.println("no password");
								publishProgress((byte) NFCV.KEY_MENUAL_PASSWORD.ordinal());
								return;
							}
							ProductRef.password=ProductRef.password_menual;
							ProductRef.password_menual="";
						}
					}
					else ProductRef.cmd2Lock=LOCK_CMDSET.INITIALIZE.ordinal();
					ProductRef.pre_cmd2Lock=ProductRef.cmd2Lock;
					KeyCmdFormat cmdData=new KeyCmdFormat(key_info.getSeria1Number(), ProductRef.password, "0000", key_info.getIMEINumber(), ProductRef.cmd2Lock);
					byte[] flag={10,10,10,10};
					
					// The command goes to block 21 before the flag goes to block 26, so the data
					// is already in place when the flag appears.
					ST.WriteBlock(21, cmdData.getScrambleData(), dataDevice);

					SystemClock.sleep(50);

					ST.WriteBlock(26, flag, dataDevice);

					SystemClock.sleep(50);

					System.out.println("==========  "+LOCK_CMDSET.values()[ProductRef.cmd2Lock].toString()+"   Waitting for mcu wakeup");
					int counter=0;
					int rerty=0;
					// D0 config is set to 0 for the exchange and set back to 8 at the end of this
					// branch.
					ST.setD0config((byte) 0, dataDevice);
					// wait until the MCU has picked up the command flag
					do{
						
						flag=ST.ReadBlock(26, 1,dataDevice);
						SystemClock.sleep(20);
						++counter;
					}while( (!(flag[2]==10))&&(counter<15));
					// Continues only if byte 2 showed 10 within 15 reads (about 300 ms of sleeps)
					// and byte 0 is zero.
					if((counter<15)&&(flag[0]==0))
					{
						System.out.println("======= Mcu wakeup ========== "+counter);
						counter=0;
						// Polls while byte 3 still holds the written 10 and byte 0 is zero, for up
						// to 100 passes. Whenever byte 0 turns nonzero, the inner loop rereads
						// until it clears. Its rerty count is shared across all passes and capped
						// at 100 in total.
						do{
							flag=ST.ReadBlock(26, 1,dataDevice);
							SystemClock.sleep(20);
							System.out.println(String.format("1. 0x%02x 0x%02x", flag[0],flag[3]));
							if(flag[0]!=0)
								do{
									flag=ST.ReadBlock(26, 1,dataDevice);
									
									SystemClock.sleep(20);
									System.out.println(String.format("2 --- retry 0x%02x 0x%02x", flag[0],flag[3]));
								}while((++rerty<100)&&((flag[0]!=0)));
							++counter;
							}
							while((flag[0]==0)&&(flag[3]==10)&&(counter<100));
						// A zero in byte 3 means the flag was consumed; this switch only logs,
						// apart from OPEN.
						if(flag[3]==0){
								System.out.println("======  cmd ok ============ "+counter);
								switch(LOCK_CMDSET.values()[ProductRef.cmd2Lock]){
									case INITIALIZE:
										// Three or more polling passes count as a slow initialise,
										// but this is only logged.
										if((flag[0]!=0)||(counter>=3))
										System.out.println("============  INITIALIZE fail ===================== ");
										else System.out.println("============  INITIALIZE ok ===================== "+counter);
									break;
									case OPEN:
										
										try {
											SurfaceDrawActivity.mServiceMessenger.send(Message.obtain(null, STATUS.LOCK_BEEP.ordinal()));
										} catch (RemoteException e) {
											e.printStackTrace();
										}
										counter=0;
										// Fourteen SetEHenable calls 20 ms apart after the beep.
										do{
											ST.SetEHenable(dataDevice);
											SystemClock.sleep(20);
										}while(++counter<14);
										System.out.println("============  10sec ok ===================== "+counter);
									break;
									case CLOSE:
										System.out.println("CLOSE == "+counter);
									break;
									default:
									break;
								}
						}
						else {
							System.out.println("========= cmd fail ========= "+counter);
							
						}
					}
					{
						// This block is unconditional, so status is reported even when the wake-up
						// wait ran out. flag then still holds the last wake-up read.
						System.out.println("============  Show status ===================== "+counter);
						
						if((flag[0]!=0)){
							publishProgress((byte) NFCV.KEY_SET_FAIL.ordinal());
							System.out.println("KEY_SET_FAIL");
						}
						else {
							// The key record is reread so the reported result reflects what the
							// chip wrote back after the command.
							key_info=new KeyInfo(ST.ReadBlock(18, 2,dataDevice));
							if(key_info.isCmdSuccess())
								switch(LOCK_CMDSET.values()[ProductRef.cmd2Lock]){
									case INITIALIZE:
										publishProgress((byte) NFCV.KEY_INIT_OK.ordinal());	
									break;
									case OPEN:
									case CLOSE:
										publishProgress((byte) NFCV.KEY_SET_OK.ordinal());
									break;
									default:
									break;
								}
																		
							else if(key_info.isSPID_ERR()){
								publishProgress((byte) NFCV.KEY_SPID_ERR.ordinal());
								System.out.println("KEY_SPID_ERR");
							}	
							else{
								publishProgress((byte) NFCV.KEY_OTHER_ERR.ordinal());
								System.out.println("KEY_OTHER_ERR");
							}
							
						}
					}
					// Restores D0 config 8 after every command attempt that reached this branch.
					ST.setD0config((byte) 8, dataDevice);
				}
			}
		}
	}
	/**
	 * Picks one command byte from three inputs: write-initial, isReadMem, and last-memory mode or
	 * the "clear_mem" preference, which defaults to true. It puts the byte into InitFormat and
	 * writes the whole InitFormat buffer to block 21, including anything staged by
	 * setInitData2Device.
	 */
	public void sendCmd2Device(EPromInfo device,boolean isReadMem){	

		byte command;
		// With write-initial set, reading memory in last-memory mode or with clearing enabled
		// gives -103; every other write-initial case gives -120.
		if(device.isWriteInitial())
		{
			if(isReadMem){
				if(device.isLastMemoryMode())
					command=-103;
				else if(SharedPrefsUtil.getValue(context, "clear_mem"+device.getCurPID().ordinal(), true))
					command=-103;
				else command=-120;
			}else
				command=-120;
		}
		else{
			// Without write-initial, last-memory mode gives -86 and multiple-memory mode gives
			// 119.
			if(device.isLastMemoryMode()){
				command=-86;
			}else command=119;
		}
		System.out.printf("command 0x%2x \n", command);
		InitFormat.setCmd(command);
		ST.WriteBlock(21, InitFormat.getData(), dataDevice);
		ST.setD0config((byte) 8, dataDevice);
	}
	/**
	 * Only stages values in the static InitFormat; they reach the tag when sendCmd2Device writes
	 * block 21. For KD, setD0config(7) is written to the tag at once.
	 */
	public void setInitData2Device(EPromInfo device){
		if(device.isWriteInitial()){
			Date date = new Date();
			InitFormat.setDate(date);
			System.out.println("Write Initial");
			switch (device.getCurPID()) {
				case KP:
					InitFormat.setCurent_user(device.getCurUser());
					InitFormat.setAlarm_1(ProductRef.ALARM1_HR, ProductRef.ALARM1_MIN);
					InitFormat.setAlarm_2(ProductRef.ALARM2_HR, ProductRef.ALARM2_MIN);
					InitFormat.setAlarm_3(ProductRef.ALARM3_HR, ProductRef.ALARM3_MIN);
					InitFormat.setAlarm_4(ProductRef.ALARM4_HR, ProductRef.ALARM4_MIN);
					InitFormat.setStatus(ProductRef.ALARM_ON_OFF);
					break;
				case KD:
					ST.setD0config((byte) 7, dataDevice);
					ProductRef.ALARM_ON_OFF_KD=SharedPrefsUtil.getValue(context, 
							"alarm_status_kd",0);
					InitFormat.setStatus(ProductRef.ALARM_ON_OFF_KD);
					// Fever alarm preference defaults to 995 and is stored as (value-320)*10.
					// Example: 995 gives 675, then 6750.
					int alarm=SharedPrefsUtil.getValue(context, 
							"faver_alarm_f" + KdRef.SelectMode, 995);
					alarm=alarm-320;
					
					InitFormat.setFeverAlarm(alarm*10);
					InitFormat.setTempUnit(ProductRef.Scale);
					InitFormat.setCurent_user(device.getCurUser());
					// Bit 3 (value 8) of the KD alarm status decides whether the alarm is on.
					InitFormat.setAlarm(ProductRef.ALARM_HR, ProductRef.ALARM_MIN, ((ProductRef.ALARM_ON_OFF_KD&8)==8 ?true : false));
					break;
				case KG:
					InitFormat.setCurent_user(device.getCurUser());
					break;
				default:
					break;
				}
		}
	}
	/**
	 * Static; it fails if no instance has been built yet, because task would still be unset.
	 */
	public   static void publishProgress(Byte value){
		task.doProgress(value);
		
	}
	/**
	 * Reads the current user's records of the device type. Each record is retried up to three
	 * times, and results are saved and the latest shown. It reports GET_DATA, NO_DATA,
	 * NO_DATA_TO_MAIN or RETRAY, and may clear the user's memory slot via block 27.
	 */
	public void readDatafromDevice(EPromInfo device,LastMemFormat memory) {
		boolean readMemErro=true;
		
		// Each user owns max_memory two-block records. Example: start address 400, max_memory 60,
		// user 2 gives 100+60*1*2 = 220.
		int offset=device.getMem_start_adr()/4+(device.getMax_memory()*(device.getCurUser()-1)*2);
		
		switch (device.getCurPID()) {
		case KP:
			ProductRef.Systolic=-1;ProductRef.Diastolic=-1;ProductRef.Pulse=-1;
			ArrayList<KpFromat> kpSaveData=new ArrayList<KpFromat>();
			ProductRef.select_type=PID.KP.ordinal();
			System.out.println("memory.getPointer() "+memory.getPointer()+" "+device.getMax_memory());
			if(!device.isLastMemoryMode()){
				System.out.println("Multiple Memory");
				// Reads nothing if the pointer exceeds max_memory. The first record that stays
				// invalid after three reads stops the loop and blocks saving.
				for(int i=0 ; ( i< memory.getPointer() )&&(memory.getPointer()<=device.getMax_memory())&&(readMemErro) ; i++){
					int retry=0;
					do{
						kpResult =new KpFromat(ST.ReadBlock(offset+i*2,2,dataDevice));
						++retry;
					}while((!kpResult.isValided())&&(retry<3));
					if(kpResult.isValided()){
						kpSaveData.add(kpResult);
					}else readMemErro=false;
						
				}

				if(readMemErro){
					if(SharedPrefsUtil.getValue(context, "clear_mem" + device.getCurPID().ordinal(), true)){
						if(!device.isLastMemoryMode())
							memory.clearUserData(device.getCurUser());
						// Memory is cleared on the tag before the results are saved on the phone.
						ST.WriteBlock(27, memory.getData(), dataDevice);
					}
					for(int i=0 ;(i<kpSaveData.size())&&(readMemErro); i++){
						context.saveResult(kpSaveData.get(i));	
					}
				}
			}else{
				System.out.println("Last Memory");
				int retry=0;
				if(memory.getPointer()>0){
					do{
						// Last-memory mode reads only the newest record, at pointer-1.
						kpResult =new KpFromat(ST.ReadBlock(offset+(memory.getPointer()-1)*2,2,dataDevice));
						++retry;
					}while((!kpResult.isValided())&&(retry<3));
					if(kpResult.isValided()){
						kpSaveData.add(kpResult);
						if(readMemErro){
							context.saveResult(kpSaveData.get(0));
						}
					}else break;
				}
				
			}
			ProductRef.select_type=device.getCurPID().ordinal();
			if(readMemErro){
				if(kpSaveData.size()>0)
					publishProgress((byte) NFCV.GET_DATA.ordinal());
				else publishProgress((byte) NFCV.NO_DATA_TO_MAIN.ordinal());
				}else publishProgress((byte) NFCV.RETRAY.ordinal());
			if((kpSaveData.size()>0)&&(readMemErro)){
				// Display values come from the newest record read, which is the last one in the
				// list.
				ProductRef.Systolic=kpSaveData.get(kpSaveData.size()-1).getSystolic();;
				ProductRef.Diastolic=kpSaveData.get(kpSaveData.size()-1).getDiastolic();
				ProductRef.Pulse=kpSaveData.get(kpSaveData.size()-1).getPulse();
				ProductRef.IPD=kpSaveData.get(kpSaveData.size()-1).isIPD();
			
			try {
					context.speaker(STATUS.VOICE_RESULT);
			} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		break;
		case KD:
			int retry=0;
			ProductRef.Systolic=-1;ProductRef.Diastolic=-1;ProductRef.Pulse=-1;
			
			switch (device.getOperationMode()){
				case 1:
				if(device.isLastMemoryMode()){
					System.out.println("Paul's Last Memory");
					System.out.println((memory.getPointer())+"  "+(device.getMax_memory()));
					do{
						// Two Kd168 records share a block. Example: pointer 5 reads block
						// offset+2, half 0; pointer 6 reads the same block, half 1.
						kd168Result= new Kd168Format(ST.ReadBlock((((memory.getPointer()-1)/2)+offset),1,dataDevice),(memory.getPointer()-1)%2);
						if(kd168Result.isValided()){
							ProductRef.Scale=kd168Result.isUnit_c();
							ProductRef.Systolic=kd168Result.getTemperature_c()/10;
							ProductRef.Diastolic=kd168Result.getTemperature_f()/10;
							ProductRef.select_type=PID.KD.ordinal();
							
							kd168Result.setType(device.getDevice_type());
							SharedPrefsUtil.putValue(context, "kdunit" , ProductRef.Scale);
							ProductRef.prorcol_id=0;
							publishProgress((byte) NFCV.GET_DATA.ordinal());
							// GET_DATA is published before this check, but only readings with
							// Systolic strictly between 320 and 440 are saved and spoken.
							if((ProductRef.Systolic<440)&&(ProductRef.Systolic>320))
							{	
								context.saveResult(kd168Result);
								try {
									context.speaker(STATUS.VOICE_RESULT);
								} catch (RemoteException e) {
									e.printStackTrace();
								}

							}
							
						}else {
							SystemClock.sleep(7);
							++retry;
						}
					}while((!kd168Result.isValided())&&(retry<3));
					return;
				}
				System.out.println("Paul's Multiple Memory");

				System.out.println((memory.getPointer())+"  "+(device.getMax_memory()));
				do{
					// Unlike last-memory mode, this saves every valid reading with no range check.
					// Invalid reads are retried after 7 ms, up to three times.
					kd168Result= new Kd168Format(ST.ReadBlock((((memory.getPointer()-1)/2)+offset),1,dataDevice),(memory.getPointer()-1)%2);
					if(kd168Result.isValided()){
						ProductRef.Scale=kd168Result.isUnit_c();
						ProductRef.Systolic=kd168Result.getTemperature_c()/10;
						ProductRef.Diastolic=kd168Result.getTemperature_f()/10;
						ProductRef.select_type=PID.KD.ordinal();
						
						kd168Result.setType(device.getDevice_type());

						SharedPrefsUtil.putValue(context, "kdunit" , ProductRef.Scale);
						ProductRef.prorcol_id=0;
						context.saveResult(kd168Result);
						publishProgress((byte) NFCV.GET_DATA.ordinal());
						try {
								context.speaker(STATUS.VOICE_RESULT);
						} catch (RemoteException e) {
								e.printStackTrace();
							}
					}else {
						SystemClock.sleep(7);
						++retry;
					}
				}while((!kd168Result.isValided())&&(retry<3));
				return;
			default:
				
				System.out.println("Stander mode "+memory.getPointer()+"  "+device.getMax_memory());
				ArrayList<KdFormat> kdSaveData=new ArrayList<KdFormat>();
				if(device.isLastMemoryMode()){
					System.out.println("Last Memory");
					// Both memory modes read the same two-block records from the start of the user
					// area. An invalid record aborts the loop, and then nothing is saved.
					for(int i=0 ; ( i< memory.getPointer() )&&(memory.getPointer()<=device.getMax_memory())&&(readMemErro) ; i++){
						retry=0;
						do{
							kdResult =new KdFormat(ST.ReadBlock(offset+i*2,2,dataDevice));
							++retry;
						}while((!kdResult.isValided())&&(retry<3));
						if(kdResult.isValided())
							kdSaveData.add(kdResult);
						else{
							readMemErro=false;
							break;
						}
					}
				}else{
					System.out.println("Multiple Memory");
					for(int i=0 ;( i<memory.getPointer() )&&(memory.getPointer()<=device.getMax_memory())&&(readMemErro); i++){
						retry=0;
						do{
							kdResult =new KdFormat(ST.ReadBlock(offset+i*2,2,dataDevice));
							++retry;
						}while((!kdResult.isValided())&&(retry<3));
						if(kdResult.isValided())
							kdSaveData.add(kdResult);
						else{
							readMemErro=false;
							break;
						}
					}
				}
				for(int i=0 ; (i<kdSaveData.size())&&(readMemErro); i++){
					context.saveResult(kdSaveData.get(i));
				}
				if(readMemErro){
					if(kdSaveData.size()>0){
						ProductRef.select_type=PID.KD.ordinal();
						ProductRef.prorcol_id=0;
						publishProgress((byte) NFCV.GET_DATA.ordinal());
						
						// Clearing happens only after data was found and saved.
						if(SharedPrefsUtil.getValue(context,"clear_mem" + device.getCurPID().ordinal(), true)){
							memory.clearUserData(device.getCurUser());
							ST.WriteBlock(27, memory.getData(), dataDevice);
						}

					}
					else
						publishProgress((byte) NFCV.NO_DATA.ordinal());
				}else   publishProgress((byte) NFCV.RETRAY.ordinal());
				if((kdSaveData.size()>0)&&(readMemErro)){
					ProductRef.Scale=kdSaveData.get(kdSaveData.size()-1).isUnitC();
					SharedPrefsUtil.putValue(context, "kdunit" , ProductRef.Scale);
					int mode=KdRef.SelectMode;
					switch (KdRef.MODE.values()[mode]) {
					case BASAL:
						// Example with stored value 1800: BASAL gives 1800*10/18 = 1000 and
						// 1800+3200 = 5000. Other modes give rint(100.0) = 100 and rint(500.0) =
						// 500.
						ProductRef.Systolic=kdSaveData.get(kdSaveData.size()-1).getTemperature()*10/18;
						ProductRef.Diastolic=kdSaveData.get(kdSaveData.size()-1).getTemperature()+3200;
					break;
					default:
						ProductRef.Systolic=(int) Math.rint(kdSaveData.get(kdSaveData.size()-1).getTemperature()/18.0);
						ProductRef.Diastolic=(int) Math.rint((kdSaveData.get(kdSaveData.size()-1).getTemperature()+3200)/10.0);
					break;
					
					}					
					try {
						context.speaker(STATUS.VOICE_RESULT);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}return;
			}
		// Only KG records that validate within the first two reads are kept, because the check
		// below also requires retry1 under 3. Other records are skipped without aborting.
		case KG:
			ArrayList<KgFormat> kgSaveData=new ArrayList<KgFormat>();
			ProductRef.Systolic=-1;ProductRef.ACPC=0;
			for(int i=0 ; ( i< memory.getPointer() )&&(memory.getPointer()<=device.getMax_memory()) ; i++){
				int retry1=0;
				do{
					kgResult =new KgFormat(ST.ReadBlock(offset+i*2,2,dataDevice));
					++retry1;
				}while((!kgResult.isValided())&&retry1<3);
				if(kgResult.isValided()&&retry1<3)
					kgSaveData.add(kgResult);
			}
			for(int i=0 ; i<kgSaveData.size() ; i++){
				context.saveResult(kgSaveData.get(i));
			}
			if(readMemErro){
				if(kgSaveData.size()>0){
					ProductRef.select_type=PID.KG.ordinal();
					publishProgress((byte) NFCV.GET_DATA.ordinal());
					}else publishProgress((byte) NFCV.NO_DATA.ordinal());
			}
			else
				publishProgress((byte) NFCV.RETRAY.ordinal());
			
			if(kgSaveData.size()>0){
				// Example with glucose 90: KGUNIT true gives 900; false gives rint(900/18.0) = 50.
				if(ProductRef.KGUNIT)
					ProductRef.Systolic=kgSaveData.get(kgSaveData.size()-1).getCLUCOSE()*10;
				else  ProductRef.Systolic=(int) Math.rint((kgSaveData.get(kgSaveData.size()-1).getCLUCOSE()*10)/18.0);
				ProductRef.ACPC=kgSaveData.get(kgSaveData.size()-1).getACPC();
				
				try {
					context.speaker(STATUS.VOICE_RESULT);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				// Memory is cleared only when at least one KG record was read.
				if(SharedPrefsUtil.getValue(context, "clear_mem" + device.getCurPID().ordinal(), true)){
					memory.clearUserData(device.getCurUser());
					ST.WriteBlock(27, memory.getData(), dataDevice);
				}
			}
		default:
			break;
		}
		
	}
	/**
	 * Reads one device holding four areas of 500 blocks each, at start/4 and then 500, 1000 and
	 * 1500 further on. Each area holds up to 250 two-block records. Each area's user slot (1, 7,
	 * 8, 9) is cleared through block 27 when the current PID's "clear_mem" preference is on.
	 */
	public void readAllTypeDevice(EPromInfo device,LastMemFormat memory) {
		boolean readMemErro=true;
		int offset=device.getMem_start_adr()/4;
		ArrayList<KpFromat> kpSaveData=new ArrayList<KpFromat>();
		System.out.println("KP Multiple Mode "+memory.getPointer4KP()+" "+offset);	
		
		// Unreadable KP records are skipped, not treated as errors.
		for(int i=0 ; ( i< memory.getPointer4KP() )&&(memory.getPointer4KP()<=250)&&(readMemErro) ; i++){
			int retry=0;
			do{
				kpResult =new KpFromat(ST.ReadBlock(offset+i*2,2,dataDevice));
				++retry;
			}while((!kpResult.isValided())&&(retry<3));
			if(kpResult.isValided()) kpSaveData.add(kpResult);
		}	
		
		if(readMemErro){
			if(SharedPrefsUtil.getValue(context, "clear_mem" + device.getCurPID().ordinal(), true)){
				memory.clearUserData(1);
				
				// memory keeps the earlier cleared slots, so each block 27 write carries all
				// clears made so far.
				ST.WriteBlock(27, memory.getData(), dataDevice);
			}
			for(int i=0 ;(i<kpSaveData.size())&&(readMemErro); i++)
				context.saveResult(kpSaveData.get(i));		
		}
		//KD
		offset=offset+500;
		System.out.println("KD Multiple Mode "+memory.getPointer4KD()+" "+offset);
		for(int i=0 ; ( i< memory.getPointer4KD() )&&(memory.getPointer4KD()<=250)&&(readMemErro) ; i++){
		int retry=0;
		do{
						// Reads only the second block of each record and decodes it as half 1,
						// typed as 2. Readings outside 320 to 440 are not saved.
						kd168Result= new Kd168Format(ST.ReadBlock(offset+i*2+1, 1,dataDevice),1);
						++retry;
					}while((!kd168Result.isValided())&&(retry<3));
					if(kd168Result.isValided()){
						ProductRef.Systolic=kd168Result.getTemperature_c()/10;
						kd168Result.setType(2);
						if((ProductRef.Systolic<440)&&(ProductRef.Systolic>320))
							context.saveResult(kd168Result);	
					}

				}		
		if(readMemErro){
			if(SharedPrefsUtil.getValue(context, "clear_mem" + device.getCurPID().ordinal(), true)){
				memory.clearUserData(7);
				ST.WriteBlock(27, memory.getData(), dataDevice);
			}
		}
		//KI
		offset=offset+500;
		System.out.println("KI Multiple Mode "+memory.getPointer4KI()+" "+offset);
		// The KI area is only cleared; its records are not read.
		if(readMemErro){
			if(SharedPrefsUtil.getValue(context, "clear_mem" + device.getCurPID().ordinal(), true)){
				memory.clearUserData(8);
				ST.WriteBlock(27, memory.getData(), dataDevice);
			}
		}
		//KG
		offset=offset+500;	
		System.out.println("KG Multiple Mode "+memory.getPointer4KG()+" "+offset);
		ArrayList<KgFormat> kgSaveData=new ArrayList<KgFormat>();
		for(int i=0 ; ( i< memory.getPointer4KG() )&&(memory.getPointer4KG()<=250); i++){
			int retry=0;
			do{
				kgResult =new KgFormat(ST.ReadBlock(offset+i*2,2,dataDevice));
				++retry;
			}while((!kgResult.isValided())&&(retry<3));
			if(kgResult.isValided())
				kgSaveData.add(kgResult);
		}	
		if(readMemErro){
			if(SharedPrefsUtil.getValue(context, "clear_mem" + device.getCurPID().ordinal(), true)){
				memory.clearUserData(9);
				ST.WriteBlock(27, memory.getData(), dataDevice);
			}
			for(int i=0 ;(i<kgSaveData.size()); i++)
				context.saveResult(kgSaveData.get(i));
		}
	
		// Only KP data updates the display and voice; without KP data the call reports KEY_SET_OK
		// even if KD or KG records were saved.
		if((kpSaveData.size()>0)&&(readMemErro))
		{
		ProductRef.Systolic=kpSaveData.get(kpSaveData.size()-1).getSystolic();;
		ProductRef.Diastolic=kpSaveData.get(kpSaveData.size()-1).getDiastolic();
		ProductRef.Pulse=kpSaveData.get(kpSaveData.size()-1).getPulse();
		ProductRef.IPD=kpSaveData.get(kpSaveData.size()-1).isIPD();
		ProductRef.select_type=device.getCurPID().ordinal();
		publishProgress((byte) NFCV.GET_DATA.ordinal());
		
		try {
				context.speaker(STATUS.VOICE_RESULT);
		} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		else publishProgress((byte) NFCV.KEY_SET_OK.ordinal());
	}
}
