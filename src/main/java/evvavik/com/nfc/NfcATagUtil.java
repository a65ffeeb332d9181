/*
 * Wraps Android NFC foreground dispatch and raw IsoDep exchanges with a tag that takes a one-byte
 * command code followed by addresses and data. The constructor sets up the adapter, a pending
 * intent and an IsoDep tech filter. The hosting activity calls onResume and onPause so that
 * dispatch is enabled only while it is in the foreground, and OpenTag pulls the Tag out of the
 * delivered intent. The EEPROM methods connect if needed, send one or two frames, test the byte
 * before last of the reply against 0x90, and close the connection in a finally block. Block reads
 * and writes go through static helpers that split data into 4-byte blocks, retry per block and
 * report status in byte 0 of the array they return.
 */
package evvavik.com.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

/*
 * NfcATagUtil
 * IsoDep Transceive:
 * a. Put in a byte and send to Contactless tag. (OutByte)
 * b. Get a byte from Contactless tag. (InByte)
 * c. Write a byte to user internal EEPROM.
 * d. Write a word to user internal EEPROM.
 * e. Write a byte array to user internal EEPROM.
 * f. Read a byte from user internal EEPROM.
 * g. Read a word from user internal EEPROM.
 * h. Read a byte array from user internal EEPROM.
 * i. Write a byte to dual bank EEPROM.
 * j. Write a word to dual bank EEPROM.
 * k. Write a word to dual bank EEPROM.
 * l. Read a byte from dual bank EEPROM.
 * m. Read a word from dual bank EEPROM.
 * n. Read a byte array from dual bank EEPROM.
 * o. Write a byte array to dual bank EEPROM.
 * p. Get temp ADC register data.
 */


public class NfcATagUtil {

	private static final byte SW1_OK = (byte) 0x90;
	private static final byte SW2_OK = 0x00;
	
	/**
	 * Owning activity; serves as the Context for the adapter and pending intents and as the target
	 * of foreground dispatch.
	 */
	protected Activity activity;
	/**
	 * Default NFC adapter, looked up once in NfcInit and reused by onResume and onPause.
	 */
	protected NfcAdapter mAdapter;
	/**
	 * Pending intent that relaunches an activity with FLAG_ACTIVITY_SINGLE_TOP, so a discovered
	 * tag reaches the running instance through a new intent instead of starting a new copy;
	 * onResume rebuilds it.
	 */
	protected PendingIntent mPendingIntent;
	/**
	 * Matches ACTION_TECH_DISCOVERED, the intent a tag produces when its technologies match
	 * mTechLists.
	 */
	protected IntentFilter mTagDetected;
	protected IntentFilter[] mFilters;
	/**
	 * Single tech list holding only IsoDep, so dispatch accepts tags that expose IsoDep.
	 */
	protected String[][] mTechLists;


	/**
	 * Initializes the NFC state at once, so the activity must already be usable as a Context when
	 * this object is built.
	 */
	public NfcATagUtil(Activity activity) {
		this.activity = activity;
		NfcInit();
	}
	
	/**
	 * Call from the activity's onResume, because Android only allows foreground dispatch while the
	 * activity is resumed. Replaces the pending intent built in NfcInit with one that targets the
	 * activity's own class, then routes IsoDep tags to this activity ahead of other apps.
	 */
	public void onResume() {
        mPendingIntent = PendingIntent.getActivity(activity, 0,
                new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        
 		mAdapter.enableForegroundDispatch(activity, mPendingIntent, mFilters, mTechLists); 		
	}
	
	/**
	 * Counterpart of onResume; call from the activity's onPause, since foreground dispatch has to
	 * be disabled before the activity leaves the foreground.
	 */
	public void onPause() {
		mAdapter.disableForegroundDispatch(activity);
	}
	
	/**
	 * Builds the dispatch filters once: one ACTION_TECH_DISCOVERED filter plus the IsoDep tech
	 * list that onResume passes to enableForegroundDispatch.
	 */
	private void NfcInit(){
		mAdapter = NfcAdapter.getDefaultAdapter(activity);
       
        mPendingIntent = PendingIntent.getActivity(activity, 0,
                new Intent(activity, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
 

        mTagDetected = new IntentFilter(
                                          NfcAdapter.ACTION_TECH_DISCOVERED);
 
          
        mFilters = new IntentFilter[] { mTagDetected   };
        mTechLists = new String[][] { new String[] { IsoDep.class.getName() } };
        
  }
	
		
	/**
	 * The intent must carry extras, as one delivered by foreground dispatch does; getParcelable
	 * returns null when EXTRA_TAG is absent.
	 */
	public Tag OpenTag(Intent intent){
		Tag tag = intent.getExtras().getParcelable(NfcAdapter.EXTRA_TAG);		
		return tag;
	}
	
	
	/**
	 * Sends the two-byte frame 0x03, Data and ignores the reply. No status is checked, and an I/O
	 * failure or lost tag is only printed.
	 */
	public void OutByte(Tag tag, byte Data){
	        byte[] out_response;
	        byte WPO = (byte) 0x03;
			byte[] wr_out_cmd = {WPO, Data};
	        try
	        {
	            IsoDep tech = IsoDep.get(tag);
	            try
	            {
	                // The connection opens only when needed and is released in finally, so the tag
	                // is left disconnected for whichever method runs next.
	                if(!tech.isConnected())
	                    tech.connect();
	                out_response = tech.transceive(wr_out_cmd);	
	                int len = out_response.length;
	            }
	            finally{
	                if(tech.isConnected())
	                    tech.close();
	            }
	           
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	        }
	        
	}
	
	/**
	 * Sends the single byte 0x04 and returns the first reply byte. An empty reply gives 0xFF,
	 * while a failed exchange leaves the initial 0, so a 0 result can also mean failure.
	 */
	public byte InByte(Tag tag){
        byte[] in_response;
        int len;
        byte RPI = (byte) 0x04;
		byte[] rd_in_cmd = {RPI};
        byte rtnData = 0;
        try
        {
            IsoDep tech = IsoDep.get(tag);
            try
            {
                if(!tech.isConnected())
                    tech.connect();
                in_response = tech.transceive(rd_in_cmd);
                len = in_response.length;
                if(len > 0)
                    rtnData = in_response[0];
                else
                    rtnData = (byte)0xFF;
            }
           
            finally
            {
                if(tech.isConnected())
                    tech.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return rtnData;		
	}
	
	
	/**
	 * Sends 0x59 and returns the raw reply with its status bytes. Returns null when the exchange
	 * throws, so callers must null-check.
	 */
	public static byte[] getTempIDT(Tag tag){
        byte[] out_response = null;
        byte WPO = (byte) 0x59;
		byte[] wr_out_cmd = {WPO};
        try
        {
            IsoDep tech = IsoDep.get(tag);
            try
            {
                if(!tech.isConnected())
                    tech.connect();
                out_response = tech.transceive(wr_out_cmd);	            
            }
            finally{
                if(tech.isConnected())
                    tech.close();
            }           
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return out_response;      
}
	
	/**
	 * Sends 0x58 and then Data as a high byte Data/256 and a low byte Data%256; for example, 1000
	 * gives 0x03, 0xE8.
	 */
	public boolean writeTempIDT(Tag tag, int Data){
        byte[] out_response = null;
        byte WPO = (byte) 0x58;
		byte[] wr_out_cmd = {WPO, (byte)(Data/256), (byte)(Data%256)};
		try
        {
            IsoDep tech = IsoDep.get(tag);
            try
            {
                if(!tech.isConnected())
                    tech.connect();
              	out_response = tech.transceive(wr_out_cmd);                
            }
            finally{
                if(tech.isConnected())
                    tech.close();
            	// This check runs in finally after close and returns true only when the reply's
            	// first two bytes are 0x90 0x00. If transceive threw, out_response is still null,
            	// and the exception this raises is turned into false by the outer catch.
            	if(out_response[0] == (byte) 0x90 && out_response[1] == (byte) 0x00)
            		return true;
            	else
                    return false;
            }
           	                  
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }      
}
	
	/**
	 * Sends 0x05 and returns the first reply byte, with the same fallbacks as InByte: 0xFF for an
	 * empty reply and 0 if the exchange throws.
	 */
	public byte EEPMODE(Tag tag )
	{
        byte[] in_response;
        int len;
        byte EEPMODE = (byte) 0x05;
		byte[] rd_in_cmd = {EEPMODE};
        byte rtnData = 0;
        try
        {
            IsoDep tech = IsoDep.get(tag);
            try
            {
                if(!tech.isConnected())
                    tech.connect();
                in_response = tech.transceive(rd_in_cmd);
                len = in_response.length;
                if(len > 0)
                    rtnData = in_response[0];
                else
                    rtnData = (byte)0xFF;
            }
            finally
            {
                if(tech.isConnected())
                    tech.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return rtnData;
	}
	
	/**
	 * Three-byte frame: command 0x50, a one-byte address, then the data byte. Only SW1 (0x90) of
	 * the status word is tested, not SW2. The catch handles every Exception, so failure comes back
	 * as false and nothing checked propagates despite the throws clause.
	 */
	public boolean WriteByte(Tag tag, byte eeAdr, byte eeData) throws Exception{
        byte[] ee_response;
        int len;
        byte WrCmd = (byte) 0x50;
		byte[] wrEEtagCmd = {WrCmd, eeAdr, eeData};
	     try
	        {
	            IsoDep tech = IsoDep.get(tag);
	            try
	            {
	                if(!tech.isConnected())
	                    tech.connect();
	                ee_response = tech.transceive(wrEEtagCmd);
	                
	                len = ee_response.length;
	                
	                // A reply shorter than two bytes makes this index invalid; the resulting
	                // exception is caught and reported as false.
	                if((ee_response[len - 2] != (byte)0x90))
	                  throw new Exception();
	            }
	            finally
	            {
	                if(tech.isConnected())
	                    tech.close();
	            }
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	            return false;
	        }      
		return true;
	}
	
	
	/**
	 * Stores the word little-endian as two 0x50 frames over one connection. For example, 0x1234 at
	 * address 0x10 writes 0x34 to 0x10 and then 0x12 to 0x11. If the first frame fails, the second
	 * is not sent; if the second fails, the low byte stays written.
	 */
	public boolean WriteWord(Tag tag, byte eeAdr, short eeData) throws Exception{
        byte[] ee_response;
        byte WrCmd = (byte) 0x50;
        byte dataL = (byte)(eeData & 0xFF);
        byte dataH = (byte)((eeData>>8) & 0xFF);
        byte[] wrEEtagCmdL = {WrCmd, eeAdr, dataL};
        // The address is incremented in byte arithmetic, so 0xFF is followed by 0x00.
        byte[] wrEEtagCmdH = {WrCmd, (byte)(eeAdr + 1), dataH};
        try
        {
            IsoDep tech = IsoDep.get(tag);
            try
            {
                if(!tech.isConnected())
                    tech.connect();
                ee_response = tech.transceive(wrEEtagCmdL);
                int len = ee_response.length;
                if((ee_response[len - 2] != (byte)0x90))
                  throw new Exception();
                ee_response = tech.transceive(wrEEtagCmdH);
                len = ee_response.length;
                if((ee_response[len - 2] != (byte)0x90))
                  throw new Exception();
            }
            finally
            {
                if(tech.isConnected())
                    tech.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }               
		return true;
	}

	
	/**
	 * Frame 0x51, address. The data byte is the one just before the two status bytes, so a reply
	 * [d, 90, 00] yields d. Any failure returns 0, which looks the same as a stored 0.
	 */
	public byte ReadByte(Tag tag, byte eeAdr) throws Exception{
        byte[] ee_response;
        int len;
        byte RdCmd = (byte) 0x51;
		byte[] rdEEtagCmd = {RdCmd, eeAdr};
        byte rtnData = 0;
        try
        {
            IsoDep tech = IsoDep.get(tag);
            try
            {
                if(!tech.isConnected())
                    tech.connect();
                ee_response = tech.transceive(rdEEtagCmd);
                len = ee_response.length;
                if((ee_response[len - 2] != (byte)0x90))
                  throw new Exception();
                rtnData = ee_response[len - 3];
            }
            finally
            {
                if(tech.isConnected())
                    tech.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return rtnData;
	}
	
	/**
	 * Reads two consecutive addresses with separate 0x51 frames on one connection and combines
	 * them little-endian, the same layout WriteWord writes. Any failure returns 0.
	 */
	public short ReadWord(Tag tag, byte eeAdrL) throws Exception{
        byte[] ee_response;
        int len;
        byte RdCmd = (byte) 0x51;
		byte[] rdEEtagCmdL = {RdCmd, eeAdrL};
        // Address of the high byte; byte arithmetic wraps 0xFF to 0x00.
        byte eeAdrH = (byte)(eeAdrL + (byte)0x01);
		byte[] rdEEtagCmdH = {RdCmd, eeAdrH};
        short rtnData = 0x0000;
        byte dataH, dataL;
        try
        {
            IsoDep tech = IsoDep.get(tag);
            try
            {
                if(!tech.isConnected())
                    tech.connect();
                ee_response = tech.transceive(rdEEtagCmdL);
                len = ee_response.length;
                if((ee_response[len - 2] != (byte)0x90))
                  throw new Exception();
                dataL = ee_response[len - 3];
               
                ee_response = tech.transceive(rdEEtagCmdH);
                len = ee_response.length;
                if((ee_response[len - 2] != (byte)0x90))
                  throw new Exception();
                dataH = ee_response[len - 3];
               
               
               
                // Masking with 0xFF before shifting stops sign extension: dataH 0x12 and dataL
                // 0xF0 give 0x12F0, where an unmasked 0xF0 would set all the upper bits.
                rtnData = (short)(((short)(dataH & 0xFF)<<8) | (short)(dataL & 0xFF));
            }
            finally
            {
                if(tech.isConnected())
                    tech.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return rtnData;
    
	}
	
	
	
	/**
	 * One frame carries 0x52, the address, length L, then the first L bytes of Data. The frame is
	 * built before the try, so L must be 0..127 and Data at least L long; otherwise array creation
	 * or copying throws straight to the caller instead of returning false.
	 */
	public boolean WriteByteArray(Tag tag, byte eeAdr, byte L, byte[] Data) throws Exception{
        byte[] ee_response;
        int len;
        byte WrCmd = (byte) 0x52;
        int i;
		byte[] wrEEtagCmd = new byte[L+3];
		wrEEtagCmd[0] = WrCmd;
		wrEEtagCmd[1] = eeAdr;
		wrEEtagCmd[2] = L;
		for (i = 0;i<L;i++)
			wrEEtagCmd[i+3] = Data[i];
	        try
	        {
	            IsoDep tech = IsoDep.get(tag);
	            try
	            {
	                if(!tech.isConnected())
	                    tech.connect();
	                ee_response = tech.transceive(wrEEtagCmd);
	                len = ee_response.length;
	                if((ee_response[len - 2] != (byte)0x90))
	                  throw new Exception();
	            }
	            finally
	            {
	                if(tech.isConnected())
	                    tech.close();
	            }
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	            return false;
	        }                
		return true;
	}

	/**
	 * Frame 0x53, address, length, with a 20 ms transceive timeout set before connecting. It
	 * copies the first L bytes of the reply, which come before the status word.
	 */
	public byte[] ReadByteArray(Tag tag, byte eeAdr, byte L) throws Exception{
        byte[] ee_response;
        int i;
        int len;
        byte RdCmd = (byte) 0x53;
		byte[] wrEEtagCmd = {RdCmd, eeAdr, L};
        // Allocated before the exchange; any failure is rethrown to the caller after being
        // printed.
        byte[] rtnData = new byte[L];
        try
        {
            IsoDep tech = IsoDep.get(tag);
            try
            {
            	tech.setTimeout(20);
                if(!tech.isConnected())
                    tech.connect();
                ee_response = tech.transceive(wrEEtagCmd);
                len = ee_response.length;
                if((ee_response[len - 2] != (byte)0x90))
                  throw new Exception();	               
                	for (i=0;i<L;i++)
                	rtnData[i] = ee_response[i];
            }
            finally
            {
                if(tech.isConnected())
                    tech.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        return rtnData;
	}
	
	/**
	 * Variant with a two-byte address: frame 0x54, address high, address low, data. The status
	 * test and false-on-failure behave as in WriteByte.
	 */
	public boolean LWriteByte(Tag tag, byte eeAdrH, byte eeAdrL, byte eeData) throws Exception{
        byte[] ee_response;
        int len;
        byte WrCmd = (byte) 0x54;
		byte[] wrEEtagCmd = {WrCmd, eeAdrH,  eeAdrL, eeData};
        try
        {
            IsoDep tech = IsoDep.get(tag);
            try
            {
                if(!tech.isConnected())
                    tech.connect();
                ee_response = tech.transceive(wrEEtagCmd);
                len = ee_response.length;
                if((ee_response[len - 2] != (byte)0x90))
                  throw new Exception();
            }
           
            finally
            {
                if(tech.isConnected())
                    tech.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }                
		return true;
	}
	
	
	/**
	 * Sends 0x54, length 2, address high, address low, then the word low byte first. For example,
	 * 0xABCD at 0x01 0x20 gives {0x54, 0x02, 0x01, 0x20, 0xCD, 0xAB}. Failure returns false.
	 */
	public boolean LWriteWord(Tag tag, byte eeAdrH, byte eeAdrL, short eeData) throws Exception{
        byte[] ee_response;
        int len;
        byte WrCmd = (byte) 0x54;
        byte L = (byte) 0x02;
		byte[] wrEEtagCmd = {WrCmd, L, eeAdrH,  eeAdrL, (byte)(eeData & 0xFF), (byte)((eeData >> 8)& 0xFF)};
        try
        {
            IsoDep tech = IsoDep.get(tag);
            try
            {
                if(!tech.isConnected())
                    tech.connect();
                ee_response = tech.transceive(wrEEtagCmd);
                len = ee_response.length;
                if((ee_response[len - 2] != (byte)0x90))
                  throw new Exception();
            }
           
            finally
            {
                if(tech.isConnected())
                    tech.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }               
		return true;
	}
	

	/**
	 * Frame 0x55, address high, address low. The data byte sits just before the status word; any
	 * failure returns 0.
	 */
	public  byte  LReadByte(Tag tag, byte eeAdrH, byte eeAdrL) throws Exception{
        byte[] ee_response;
        int len;
        byte RdCmd = (byte) 0x55;
		byte[] rdEEtagCmd = {RdCmd, eeAdrH, eeAdrL};
        byte rtnData = 0;
        try
        {
            IsoDep tech = IsoDep.get(tag);
            try
            {
                if(!tech.isConnected())
                    tech.connect();
                ee_response = tech.transceive(rdEEtagCmd);
                len = ee_response.length;
                if((ee_response[len - 2] != (byte)0x90))
                  throw new Exception();
                rtnData = ee_response[len - 3];
            }
            finally
            {
                if(tech.isConnected())
                    tech.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return rtnData;
	}
	
	/**
	 * Frame 0x55, length 2, address high, address low. The byte just before the status is taken as
	 * high and the one before that as low, so [lo, hi, 90, 00] gives hi<<8 | lo, masked as in
	 * ReadWord. Failure returns 0.
	 */
	public  short  LReadWord(Tag tag, byte eeAdrH, byte eeAdrL) throws Exception{
        byte[] ee_response;
        int len;
        byte RdCmd = (byte) 0x55;
        byte L = (byte) 0x02;
		byte[] rdEEtagCmd = {RdCmd, L, eeAdrH, eeAdrL};
        short rtnData = 0x0000;
        byte dataH, dataL;
        try
        {
            IsoDep tech = IsoDep.get(tag);
            try
            {
                if(!tech.isConnected())
                    tech.connect();
                ee_response = tech.transceive(rdEEtagCmd);
                len = ee_response.length;
                if((ee_response[len - 2] != (byte)0x90))
                  throw new Exception();
                dataH = ee_response[len - 3];
                dataL = ee_response[len - 4];
                rtnData = (short)(((short)(dataH & 0xFF)<<8) | (short)(dataL & 0xFF));
            }
           
            finally
            {
                if(tech.isConnected())
                    tech.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return rtnData;
	}
	
	/**
	 * Dual-bank array write 0x56 with the length placed before the address, the same layout as
	 * SendWriteSingleBlockCommand but for L bytes in one frame. As in WriteByteArray, the frame is
	 * built outside the try, so a bad L or a short Data throws to the caller.
	 */
	public boolean LWriteByteArray(Tag tag, byte L, byte eeAdrH, byte eeAdrL, byte[] Data) throws Exception{
        int i;
        byte[] ee_response;
        int len;
        byte WrCmd = (byte) 0x56;
		byte[] wrEEtagCmd = new byte[L+4];
		wrEEtagCmd[0] = WrCmd;
		wrEEtagCmd[1] = L;
		wrEEtagCmd[2] = eeAdrH;
		wrEEtagCmd[3] = eeAdrL;
		for (i = 0;i<L;i++)
			wrEEtagCmd[i+4] = Data[i];
        try
        {
            IsoDep tech = IsoDep.get(tag);
            try
            {
                if(!tech.isConnected())
                    tech.connect();
                ee_response = tech.transceive(wrEEtagCmd);
                len = ee_response.length;
                if((ee_response[len - 2] != (byte)0x90))
                  throw new Exception();
            }
            finally
            {
                if(tech.isConnected())
                    tech.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }               
		return true;
	}


// Test pattern: each 4-byte block holds the inverted block number followed by the block number.
public static byte[] testBytes(int start, int length) {
	// The block number is split into high start/256 and low start%256, each preceded by its
	// complement; for example, start 258 gives FE FD 01 02, and start rises by one for each block.
	byte[] StartAddress = new byte[4*length];
	
	for (int i = 0; i < length; ++i) 
	{
		StartAddress[i*4] = (byte)(255-(start/256));
		StartAddress[i*4+1] = (byte)(255-(start%256));
		StartAddress[i*4+2] = (byte)((start/256));
		StartAddress[i*4+3] = (byte)((start%256));
		start++;
	}
	return StartAddress;
}

// Checks a read-back test pattern; data[0] is the status byte of the read.
public static boolean dataCheck(byte[] data, int start, int length) {
	
	// Block i occupies data[4i+1..4i+4] because data[0] is the status byte, so data needs
	// 4*length+1 bytes. The int sum of two signed bytes equals (byte)0xFF, that is -1, exactly
	// when one is the bitwise complement of the other; for example, FE (-2) plus 01 gives -1.
	for (int i = 0; i < length; ++i) 
	{
		if(data[i*4+1]+data[i*4+3] != (byte)0xFF || data[i*4+2]+data[i*4+4] != (byte)0xFF)
		{
			return false;
		}
		// The plain bytes must then match the expected block number, split the same way testBytes
		// splits it.
		if(data[i*4+3] != (byte)(start/256) || data[i*4+4] != (byte)(start%256))
		{
			System.out.println("i ="+ i + " " + data[i*4+1] + " " + data[i*4+2] + " " + data[i*4+3] + " " + data[i*4+4]);
			return false;
		}
		start++;
	}
	
	return true;
}

/**
 * Turns a block number into a byte address by multiplying by 4 and splitting it MSB first; block
 * 70 gives address 280, sent as 0x01, 0x18. Returns the status array from
 * SendWriteMultipleBlockCommand.
 */
public static byte[] WriteBlock(Tag tag, int start, byte[] DataToWrite){
	 int start_adr = start*4;
	 byte[] response;
	 byte[] StartAddress = new byte[2];
	 
		StartAddress[0] = (byte)(start_adr/256);
		StartAddress[1] = (byte)(start_adr%256);
	
	

	 response = SendWriteMultipleBlockCommand(tag, StartAddress, DataToWrite);
	
	return response;
}

/**
 * Writes one 4-byte block with the dual-bank array write frame. StartAddress needs two bytes and
 * DataToWrite at least four. On success the reply comes back with its first byte set to 0. If the
 * first exchange throws, the initial one-byte {0xFF} is returned.
 */
public static byte[] SendWriteSingleBlockCommand(Tag myTag, byte[] StartAddress, byte[] DataToWrite )
{
	byte[] response;
	response = new byte[1];
	response [0] = (byte)0xFF;
	
    byte[] WriteSingleBlockFrame ={(byte)0x56,                //dual bank array write command
            0x04,                //number of bytes: one block
            StartAddress[0],               //address, MSB first
            StartAddress[1],
            DataToWrite[0],
            DataToWrite[1],
            DataToWrite[2],
            DataToWrite[3],
    };
    // errorOccured starts at 1, each failure adds 1, and the loop breaks at 2, so it makes one
    // attempt; retries come from SendWriteMultipleBlockCommand.
    int errorOccured = 1;
    while	(errorOccured !=0)
    {
    	try
			{
				IsoDep isodepTag = IsoDep.get(myTag);
			    // Closing first means connect() always starts from a closed state. The connection
			    // is closed again before return.
			    isodepTag.close();
			    isodepTag.connect();
			    try
			    {
			        response = isodepTag.transceive(WriteSingleBlockFrame); //Send raw commands to the card
			    }
			    finally
			    {
			        isodepTag.close();
			    }
				// A reply shorter than two bytes throws here, and the catch counts that as a
				// failure.
				if (response [ response.length-2]==(byte)0x90)  //ISO Code for operation ok.
				{
					errorOccured = 0;
					response [0] = 0;
				}
				else
				{
					errorOccured ++;
					if(errorOccured==2)
					{
						break;
					}
				}
    		 
			}
    	catch (Exception e) 
		{
    		errorOccured ++;
    		if(errorOccured==2)
			{
				break;
			}
		}
		
    }//while	
		return response;
  }

 /**
  * Pads DataToWrite with 0xFF up to a multiple of 4 and writes it block by block from the two-byte
  * MSB-first address; for example, 6 bytes become the six data bytes then FF FF, written as two
  * blocks. It returns the last single-block result, so element 0 is 0 only if the last block
  * attempted succeeded. Empty data sends nothing and returns {1}.
  */
 public static byte[]  SendWriteMultipleBlockCommand(Tag myTag, byte[] StartAddress, byte[] DataToWrite)
{
	
	 byte[] response;
	 response = new byte[1];
	 response[0] = 1;

	 // Attempt counter for the current block. With the loop test cpt <= 2, a block gets at most
	 // three single-block calls, and the counter is reset before the next block.
	 long cpt = 0;
    int incrementAddressStart1 ;
    int incrementAddressStart0;
    
    int NBByteToWrite = DataToWrite.length; 
    while (NBByteToWrite%4 !=0)
    {
    	NBByteToWrite++;
    }
    byte[] FullByteArrayToWrite= new byte[NBByteToWrite];
    for (int j=0;j<NBByteToWrite;j++)
    {
    	if(j<DataToWrite.length)
    	{
    		FullByteArrayToWrite[j]=DataToWrite[j];
    	}
    	else
    	{
    		FullByteArrayToWrite[j]=(byte) 0xFF;
    	}
    }
    for (int i=0;i<NBByteToWrite;i+=4)
    {
        // The block address is the base plus byte offset i; the high byte comes from the 16-bit
        // sum, so a carry out of the low byte moves into it. For example, base 0x01 0xFC with i =
        // 4 gives 0x02 0x00.
        incrementAddressStart0 = (((StartAddress[0] & 0xFF) << 8) + (StartAddress[1] & 0xFF) + i) / 256;
        incrementAddressStart1 =  ((StartAddress[1] & 0xFF) + i) % 256;
        response[0] = 1;
        // Repeats a block while the returned first byte is not 0. Any failure cancels the
        // remaining blocks.
        while (response[0] != 0 && cpt <=2)  // if response[0]!=0, there is a problem with this block we need to write it again, same for cpt <=2 
        {
        	response =	SendWriteSingleBlockCommand(myTag,new byte[] {(byte) incrementAddressStart0,(byte) incrementAddressStart1},new byte[]{ FullByteArrayToWrite[i+0],FullByteArrayToWrite[i+1],FullByteArrayToWrite[i+2],FullByteArrayToWrite[i+3]});
    		cpt++;
        }
        
        if (response[0]!=0) //this block could not be written after 3 attemps
        {
        	break; //next writing operation is canceled
        }
        cpt=0;
    }
    
    
	return response;
}

	 /**
	  * Dual-bank read 0x57, then length, address high and address low, with a 20 ms timeout;
	  * copies the first L bytes of the reply. Failures are only printed, and the array allocated
	  * up front is still returned, holding zeros or a partial copy.
	  */
	 public byte[] LReadByteArray(Tag tag, byte L, byte eeAdrH, byte eeAdrL) throws Exception{
	        byte[] ee_response;
	        int i;
	        int len;
	        byte RdCmd = (byte) 0x57;
			byte[] wrEEtagCmd = {RdCmd, L, eeAdrH, eeAdrL};
	        byte[] rtnData = new byte[L];
	        try
	        {
	            IsoDep tech = IsoDep.get(tag);
	            try
	            {
	            	tech.setTimeout(20);
	                if(!tech.isConnected())
	                    tech.connect();
	                ee_response = tech.transceive(wrEEtagCmd);
	                
	                len = ee_response.length;
	                
	                if((ee_response[len - 2] != (byte)0x90))
	                  throw new Exception();	               
	                	for (i=0;i<L;i++)
	                	rtnData[i] = ee_response[i];
	            }
	            finally
	            {
	                if(tech.isConnected())
	                    tech.close();
	            }
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	        }
	        return rtnData;
		}
	

	/**
	 * Same block-to-address conversion as WriteBlock, then reads length blocks. length is passed
	 * as a byte, so it must stay within 0..127.
	 */
	public byte[] ReadBlock(Tag tag,int start, int length)
	{
		int start_adr = start*4;
		 byte[] response;
		 byte[] StartAddress = new byte[2];
			StartAddress[0] = (byte)(start_adr/256);
			StartAddress[1] = (byte)(start_adr%256);

		    response = SendReadMultipleBlockCommandCustom(tag,StartAddress,(byte) length);
		    
		return response;
	}
	
	
/**
 * Reads one 4-byte block with the dual-bank read frame. On success the reply is reshaped to five
 * bytes with a 0 flag in front, so [a, b, c, d, 90, 00] becomes [0, a, b, c, d]. On failure the
 * result is {10} or the raw tag reply.
 */
public static byte[] SendReadSingleBlockCommand( Tag myTag, byte[]StartAddress)
{
	  byte[] response;
			  
	response  = new byte[1];
	response [0] = 10;
		
	    byte[] ReadSingleBlockFrame ={(byte)0x57,                //dual bank array read command
	            0x04,                //number of bytes: one block
	            StartAddress[0],               //address, MSB first
	            StartAddress[1],
	    };
	    
	    // Same single-attempt scheme as the write helper; SendReadMultipleBlockCommandCustom
	    // supplies the retries.
	    int errorOccured = 1;
	    while	(errorOccured !=0)
	    {
	    	try
			{
				IsoDep isodepTag = IsoDep.get(myTag);
			    // Closes and reconnects before each frame. The connection is closed again before return.
			    isodepTag.close();
			    isodepTag.connect();
				try
				{
					response = isodepTag.transceive(ReadSingleBlockFrame); //Send raw commands to the card
				}
				finally
				{
					isodepTag.close();
				}
				if(response [ response.length-2] ==(byte)0x90)  //ISO Code for operation ok.
				{
					// Only a 6-byte reply counts: four data bytes plus the two status bytes. Any
					// other length is replaced by {10}.
					if (response.length == 6)
					{
						errorOccured=0;
						// Moves the four data bytes one place right and puts the 0 success flag at
						// index 0.
						byte[] new_response = new byte[5];
					
						new_response [0] = 0;
						System.arraycopy(response, 0, new_response, 1, 4);
						response  = new byte[5];
						System.arraycopy(new_response, 0, response, 0, 5);
						
					}
					
					else
					{
						errorOccured ++;
						if(errorOccured==2)
						{
							response = new byte[1];
							response [0] = 10;
							break;
						}
					}
					
				}
				else
				{
					errorOccured ++;
					if(errorOccured==2)
					{
						break;
					}
				}
				
				
					

			}
			catch (Exception e) 
			{
				errorOccured ++;
				if(errorOccured==2)
				{
					break;
				}
			}
			
	    }//while	
		return response;
  }

	
	/**
	 * Reads NbOfBlockToRead consecutive 4-byte blocks into a result of 4n+1 bytes, where byte 0 is
	 * the status and block k fills bytes 4k+1..4k+4. For two blocks at 0x00 0x10, the result is
	 * [0, four bytes from 0x10, four bytes from 0x14]. Failed blocks are filled with 0xFF so the
	 * other blocks' data stays usable. A count of 0 returns {0}.
	 */
	public static byte[]  SendReadMultipleBlockCommandCustom(Tag myTag, byte[] StartAddress, byte NbOfBlockToRead)
{
	
	 long cpt = 0;
	 int incrementAddressStart0;
	 int incrementAddressStart1;
	 boolean checkCorrectAnswer = true;
	int NbBytesToRead =(NbOfBlockToRead)*4;
	byte[] TempResponse = null;
	// One extra leading byte holds the overall status.
	byte[] FinalResponse =new byte [NbBytesToRead+1];
    for (int i=0;i<=(( NbOfBlockToRead*4)-4);i+=4)
    {  
    incrementAddressStart0 = (((StartAddress[0] & 0xFF) << 8) + (StartAddress[1] & 0xFF) + i) / 256;
     incrementAddressStart1 =  ((StartAddress[1] & 0xFF) + i) % 256;
     TempResponse = null;
    	// By operator precedence this reads TempResponse == null || (TempResponse[0] == 1 && cpt
    	// <= 2). One call is always made, and it repeats only while the first returned byte equals
    	// 1, up to three calls.
    	while (TempResponse == null || TempResponse[0]==1 && cpt <=2)   
    	{
    		TempResponse =	SendReadSingleBlockCommand(myTag,new byte[] {(byte) incrementAddressStart0,(byte) incrementAddressStart1});
    		cpt++;
    	}
    	cpt=0;
    	 if (TempResponse[0]!=0)   // a failed block marks the whole result as invalid
        {
        	checkCorrectAnswer = false;
        	
        }
    	  
    	// The first block also copies index 0 of the single-block result, the 0 flag, into
    	// FinalResponse[0]; later blocks copy only their four data bytes.
    	if (i ==0)
    	{
    		for(int j=0;j<=4;j++)
        	{
        		if (TempResponse[0]==0)
        		{
        			FinalResponse[j]=TempResponse[j];
        		}
        		else
        		{
        			FinalResponse[j]=(byte) 0xFF;
        		}
        	}	
    	}
    	else
    	{
    		for(int j=1;j<=4;j++)
        	{
        		 if (TempResponse[0]==0)
        		{
        			FinalResponse[i+j]=TempResponse[j];
        		}
        		else
        		{
        			FinalResponse[i+j]=(byte) 0xFF;
        		}
        	}	
    	}
    }

    // 0xAE in byte 0 marks that at least one block failed. It overwrites either the 0 copied from
    // the first block or the 0xFF written when that block failed.
    if (checkCorrectAnswer==false)
    {
    	FinalResponse[0]= (byte)0xAE;
    }
	return FinalResponse;
}

 /**
  * Frame 0x01 followed by the pwr byte. Both status bytes are tested against 90 00, unlike the
  * EEPROM methods, which test only the byte before last.
  */
 public void PutPwr(Tag tag, byte pwr) throws Exception{
	 	byte[] pwr_response;
        byte[] wr_pwr_cmd = {0x01, pwr};
        IsoDep tech = IsoDep.get(tag);
        try
        {
            if(!tech.isConnected())
                tech.connect();
            // The connection is closed after the exchange, and failures are only printed, never
            // reported.
            try
            {
                pwr_response = tech.transceive(wr_pwr_cmd);
            }
            finally
            {
                tech.close();
            }
            int len = pwr_response.length;
            if((pwr_response[len - 1] != 0x00 ) || (pwr_response[len - 2] != (byte)0x90))
                throw new Exception();
        }
       
        catch(Exception e)
        {
            e.printStackTrace();
        }
	 
 }
 
 /**
  * Calls PutTens with mode 0 and every parameter zero. PutTens errors are printed here, so the
  * caller gets no signal.
  */
 public void TensStop(Tag tag){
	 byte cmd = 0;
	 byte Vcmax = 0;
	 byte Tc = 0;
	 byte Nc = 0;
	 byte Td = 0;
	 byte Np = 0;
	 try {
		PutTens(tag, cmd, Vcmax, Tc,  Nc, Td, Np);
	} catch (Exception e) {
        e.printStackTrace();
	}
 }
 
 /**
  * Mode 1; Vcmax and Nc are fixed at 0, and only Tc, Td and Np are passed on. Errors are printed
  * and swallowed.
  */
 public void TensTap(Tag tag,  byte Tc, byte Td, byte Np){
	 byte cmd = 1;
	 byte vcmax = 0;
	 byte nc = 0;
	 try {
		 PutTens(tag, cmd, vcmax, Tc,  nc, Td, Np);
	} catch (Exception e) {
        e.printStackTrace();
	}
 }
 
 /**
  * Mode 2 with every parameter passed through; PutTens failures are printed and swallowed.
  */
 public void TensKnead(Tag tag, byte Vcmax, byte Tc, byte Nc, byte Td, byte Np){
	 byte cmd = 2;
	 try {
		PutTens(tag, cmd, Vcmax, Tc,  Nc, Td, Np);
	} catch (Exception e) {
        e.printStackTrace();
	}
 }
 
 /**
  * Mode 3; otherwise identical to TensKnead.
  */
 public void TensPush(Tag tag, byte Vcmax, byte  Tc, byte  Nc, byte Td, byte Np){
	 byte cmd = 3;
	 try {
		PutTens(tag, cmd, Vcmax, Tc,  Nc, Td, Np);
	} catch (Exception e) {
        e.printStackTrace();
	}
 }
 
 /**
  * Builds the seven-byte frame 0x02, mode, then Vcmax, Tc, Nc, Td, Np in that order. The four Tens
  * wrappers differ only in the mode byte and in which parameters they zero.
  */
 public void PutTens(Tag tag, byte Cmd, byte  Vcmax, byte  Tc, byte  Nc, byte Td, byte Np) throws Exception{
	 byte[] pwr_response;
	 byte[] wr_pwr_cmd = {0x02, Cmd, Vcmax, Tc,  Nc, Td, Np};
        IsoDep tech = IsoDep.get(tag);
        try
        {
            if(!tech.isConnected())
                tech.connect();
            // Success needs the reply to end in 90 00. Failures are printed and rethrown, and the
            // connection is closed after the exchange.
            try
            {
                pwr_response = tech.transceive(wr_pwr_cmd);
            }
            finally
            {
                tech.close();
            }
            int len = pwr_response.length;
            if((pwr_response[len - 1] != 0x00 ) || (pwr_response[len - 2] != (byte)0x90))
                throw new Exception();
        }
       
        catch(Exception e)
        {
            e.printStackTrace();
            throw e;
        }
	 
 }
 
 /**
  * Connects without checking isConnected, sets a 20 ms timeout, sends an empty frame five times
  * and returns only the last reply; no status is checked. An exception from connect or transceive
  * reaches the caller, and the finally block closes the connection in the transceive case.
  */
 public byte[] getTempReg(Tag tag) throws Exception
    {
        byte[] kj_real_msg = new byte[0];
        byte[] kj_response = new byte[5];
        IsoDep tech = IsoDep.get(tag);
        tech.connect();
        try{
        	tech.setTimeout(20);
        	for(int t=0 ; t<5 ; t++)
        	{
        		kj_response = tech.transceive(kj_real_msg);
        	}
        }finally{
            if(tech.isConnected())
                tech.close();
        }
        return kj_response;
    }
 
}//NfcATagUtil
