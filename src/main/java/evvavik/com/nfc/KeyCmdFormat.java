/*
 * Packs a serial, a digit-pair password, a second digit-pair value and an 8-entry ID into a
 * 16-entry command at offsets 0, 4, 6 and 8. The command code is added to the ID's last entry
 * before packing. The constructor keeps the plain bytes plus a clock-based seed in a 17-byte
 * array. It passes the 16 values and that seed to kjscramble.CmdScramble to get the scrambled
 * form.
 */
package evvavik.com.nfc;

import KJ.kjscramble;

import java.util.Date;

public class KeyCmdFormat {
	private int[] SN;          // 4 byte
	private int[] PW;          // 2 byte
	private int[] UK;          // 2 byte
	private int[] SPID;        // 8 byte
	private int CMD;
		
    /**
     * If CmdScramble throws, this keeps its initial 17 zero bytes.
     */
    private byte[] scrambleData = new byte[17];
    private byte[] NoscrambleData = new byte[17];
	 
	public KeyCmdFormat(int[] SN,String PW,String UK,int[] SPID,int CMD){
		int[] Data = new int[16];
		short[] inputData = new short[16];
		
		System.arraycopy(SN, 0, Data, 0, SN.length);
		setPWbyStr(PW);
		System.arraycopy(this.PW, 0, Data, 4, this.PW.length);
		setUKbyStr(UK);
		System.arraycopy(this.UK, 0, Data, 6, this.UK.length);		
		setSPID(SPID, CMD);
		this.CMD = CMD;
		System.arraycopy(this.SPID, 0, Data, 8, this.SPID.length);
		
		//產生亂數seed值
		Date date = new Date();
		// The seed is the sum of the clock fields, e.g. 10:20:30 gives 60, and it is stored as one
		// byte at index 16.
		int lfsrtimes = date.getHours() + date.getMinutes() + date.getSeconds();
		
		for(int i=0;i<Data.length;i++)
		{
			inputData[i] = (short)Data[i];
			NoscrambleData[i] = (byte)Data[i];
		}
		
		NoscrambleData[16] = (byte)lfsrtimes;
			
		try {
			setScrambleData(kjscramble.CmdScramble(inputData, lfsrtimes));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	public int[] getSN() {
		return SN;
	}

	public void setSNbyStr(String sN) {
	}

	public void setPWbyStr(String pW) {
		char[] temp = pW.toCharArray();
		PW = new int[pW.length()/2];
		for(int i=0 ; i<PW.length ; i++){
			// Each pair of decimal digits becomes one value, e.g. "12" gives 1*16+2 = 18. An odd
			// trailing digit is dropped, and a non-digit throws NumberFormatException.
			PW[i] = (Integer.valueOf(""+temp[i*2]).intValue()*16)+ Integer.valueOf(""+temp[i*2+1]).intValue();
		}
	}

	public int[] getUK() {
		return UK;
	}

	public void setUKbyStr(String uK) {
		char[] temp = uK.toCharArray();
		UK = new int[uK.length()/2];
		for(int i=0 ; i<UK.length ; i++){
			UK[i] = (Integer.valueOf(""+temp[i*2]).intValue()*16)+ Integer.valueOf(""+temp[i*2+1]).intValue();
		}
	}

	public int getCMD() {
		return CMD;
	}

	public void setCMD(int cMD) {
		CMD = cMD;
	}

	public int[] getSPID() {
		return SPID;
	}

	// adds the command to the last byte of the given array in place
	public void setSPID(int[] sPID , int CMD) {
		SPID = sPID;
		SPID[(sPID.length-1)] += CMD;
	}

	public byte[] getScrambleData() {
		return scrambleData;
	}

	public void setScrambleData(byte[] scrambleData) {
		this.scrambleData = scrambleData;
	}

	public byte[] getNoscrambleData() {
		return NoscrambleData;
	}

	public void setNoscrambleData(byte[] noscrambleData) {
		NoscrambleData = noscrambleData;
	}
	 
}
