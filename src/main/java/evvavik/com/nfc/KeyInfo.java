/*
 * Decodes a key response. Byte 1 is a status whose bit 7 marks initialization, byte 3 is an error
 * code split into flags, and bytes 5 to 8 are a four-byte serial. The response must hold at least
 * nine bytes, or the copy throws. The IMEI array is filled separately from a digit string and
 * later serves as the ID part of a command.
 */
package evvavik.com.nfc;

public class KeyInfo {

	private int[] Seria1Number;   // 4 byte
	private int[] IMEINumber;     // 8 byte
	
	private boolean CmdSuccess;
	private boolean OTHER_ERR;
	private boolean SPID_ERR;
	private boolean PW_ERR;
	
	private int sataus;
	private int err_code;
	
	private boolean hadInitialize;
	
	public KeyInfo(byte[] info){
		int[] s1Number = new int[4];   // 4 byte
		
		int[] buf = new int[info.length];
		
		for(int i=0 ; i<info.length ; i++){
			buf[i] = info[i]&0xff;
		}
		
		setSataus(buf[1]);
		setErr_code(buf[3]);
		
		System.arraycopy(buf, 5, s1Number, 0, s1Number.length);
		
		setSeriaNumber(s1Number);
	}

	public int getSataus() {
		return sataus;
	}

	public void setSataus(int sataus) {
		this.sataus = sataus;
		setHadInitialize(sataus);
		System.out.println(String.format("sataus 0x%2x", sataus));
	}

	public int[] getSeria1Number() {
		return Seria1Number;
	}

	public void setSeriaNumber(int[] Seria1Number) {
		this.Seria1Number = Seria1Number;
	}
	
	public String getSeria1String(){
		String Seria1_Str = "";
		
		// Any other prefix yields an empty string, while {0x15,0x90,0x01,0x02} yields "15900102".
		if(getSeria1Number()[0]==21 && getSeria1Number()[1]==144){	//開頭固定為0x15,0x90
			for(int i=0 ; i<getSeria1Number().length ; i++){
				Seria1_Str += String.format("%02x", getSeria1Number()[i]);
				
			}
			
		}
		return Seria1_Str;
	}

	public int[] getIMEINumber() {
		return IMEINumber;
	}

	public void setIMEINumber(String IMEI_STR) {
		char[] temp = IMEI_STR.toCharArray();
		// An odd digit count adds one entry whose low nibble is zero: "123" gives {0x12, 0x30},
		// and a 15-digit IMEI gives 8 entries.
		if(IMEI_STR.length()%2==0){
			IMEINumber = new int[IMEI_STR.length()/2];
		}else{
			IMEINumber = new int[(IMEI_STR.length()/2)+1];
		}
		
		for(int i=0 ; i<IMEINumber.length ; i++){
			if(i*2+1<temp.length){
				// Digits are read as decimal, so a non-digit character throws
				// NumberFormatException.
				IMEINumber[i] = (Integer.valueOf(""+temp[i*2]).intValue()*16)+ Integer.valueOf(""+temp[i*2+1]).intValue();
			}else{
				IMEINumber[i] = (Integer.valueOf(""+temp[i*2]).intValue()*16);
			}
			
		}
	}

	public boolean isHadInitialize() {
		return hadInitialize;
	}

	public void setHadInitialize(int sataus) {
		hadInitialize = (sataus & 0x80)==0x80;
	}

	public int getErr_code() {
		return err_code;
	}

	public void setErr_code(int err_code) {
		this.err_code = err_code;
		System.out.println("err_code "+err_code);
		// Bit 7 means success, bit 2 an SPID error, bit 1 a password error and bit 0 another
		// error. For example, 0x82 sets success and password error together.
		setCmdSuccess((err_code & 0x80)==0x80);
		setSPID_ERR((err_code & 0x04)==0x04);
		setPW_ERR((err_code & 0x02)==0x02);
		setOTHER_ERR((err_code & 0x01)==0x01);
	}

	public boolean isSPID_ERR() {
		return SPID_ERR;
	}

	public void setSPID_ERR(boolean sPID_ERR) {
		SPID_ERR = sPID_ERR;
	}

	public boolean isCmdSuccess() {
		return CmdSuccess;
	}

	public void setCmdSuccess(boolean cmdSuccess) {
		CmdSuccess = cmdSuccess;
	}

	public boolean isOTHER_ERR() {
		return OTHER_ERR;
	}

	public void setOTHER_ERR(boolean oTHER_ERR) {
		OTHER_ERR = oTHER_ERR;
	}

	public boolean isPW_ERR() {
		return PW_ERR;
	}

	public void setPW_ERR(boolean pW_ERR) {
		PW_ERR = pW_ERR;
	}

}
