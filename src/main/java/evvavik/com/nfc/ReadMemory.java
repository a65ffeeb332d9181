/*
 * Reads the key's info blocks when built, and result() then decides on and performs the
 * key-setting step. The constructor parses the response into KeyInfo, publishes its serial to
 * ProductRef.key_serial and loads the phone's device ID as the key's ID digits. result() checks
 * the serial against the database, then writes a scrambled command with code 2 and a flag block.
 * It polls until the flag changes and maps the outcome to an NFCV value.
 */
package evvavik.com.nfc;

import android.content.ContentValues;
import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import evvavik.NFCV;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.DBConnection4Lock;
import evvavik.ou7401an.DataDevice;

public class ReadMemory {
	
	EvvaVikActivity context;
	
	KeyInfo key_info;
	DataDevice dataDevice;
	
	public ReadMemory (EvvaVikActivity context , DataDevice dataDevice){
		this.context = context;
		this.dataDevice = dataDevice;
		
		byte[] keyinfo_data = ST.ReadBlock(0x12, 0x02, dataDevice);
		
		key_info = new KeyInfo(keyinfo_data);
		
		ProductRef.key_serial = key_info.getSeria1String();
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);				
		// getDeviceId gives null on a device without telephony; the key then has no phone ID.
		String IMEINumber  = tm.getDeviceId();    //IMEI碼
		System.out.println("IMEINumber : "+IMEINumber);
		
		if(IMEINumber!=null) key_info.setIMEINumber(IMEINumber);
		
	}
	
	public NFCV result (){		
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("ksySN" , key_info.getSeria1String());
		
		NFCV NFCV_back;
		
		if(!DBConnection4Lock.queryDb(context ,initialValues, "result_data_db_key"))
		{
			NFCV_back = NFCV.KEY_SET_PASSWORD;
			
		}else if(key_info.getIMEINumber()==null){
			NFCV_back = NFCV.KEY_OTHER_ERR;
		}else{
	
		
	        // Adds 2 to the last entry of key_info's ID array in place, so each further call adds
	        // 2 again.
	        KeyCmdFormat cmdData = new KeyCmdFormat(key_info.getSeria1Number() , ProductRef.password ,"0000" , key_info.getIMEINumber() , 2 );
			
	        byte[] att = {(byte)0x10,(byte)0x10,(byte)0x10,(byte)0x10};
			
			ST.WriteBlock(0x15, cmdData.getScrambleData(), dataDevice);	
			
			ST.WriteBlock(0x1A, att, dataDevice);	
			
			// poll the flag block until the tag has processed the command
			byte[] ST_TAG_CMD_response;
			// Exits once byte 3 is no longer 0x10 or the response is under four bytes, and each
			// pass waits 100 ms.
			do{
				ST_TAG_CMD_response = ST.ReadBlock(0x1A, 0x01, dataDevice);
				SystemClock.sleep(100);
				
				System.out.println(String.format("0x%02x", ST_TAG_CMD_response[0]));
			}while(ST_TAG_CMD_response.length > 3 && ST_TAG_CMD_response[3]==0x10);
			
			
			// A short response, or byte 0 equal to 0x00, counts as failure. Any other value counts as success.
			if(ST_TAG_CMD_response.length < 4 || ST_TAG_CMD_response[0]==0x00)
			{
				NFCV_back = NFCV.KEY_SET_FAIL;
			}else{
				
				NFCV_back = NFCV.KEY_SET_OK;
			}
		}
			
		return NFCV_back;
	}

}
