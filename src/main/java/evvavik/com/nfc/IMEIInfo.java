/*
 * Turns a raw response into lowercase hex text: the first byte is skipped and the last byte gives
 * only its high nibble.
 */
package evvavik.com.nfc;

public class IMEIInfo {
	
	private String IMEI_Str;
	
	public IMEIInfo(byte[] info){
		int[] buf = new int[info.length];
		for(int i=0 ; i<info.length ; i++){
			buf[i] = info[i]&0xff;
		}
		
		setIMEI_Str(buf);
	}

	public String getIMEI_Str() {
		return IMEI_Str;
	}

	public void setIMEI_Str(int[] buf) {
		IMEI_Str = "";
		// Example: {0x00,0x35,0x91} gives "35" then "9", so "359".
		for(int i=1 ; i<buf.length ; i++){
			if(i==buf.length-1){
				IMEI_Str += String.format("%1x",buf[i]/16);
			}else{
				IMEI_Str += String.format("%02x",buf[i]);
			}
		}
		
		System.out.println("------ String value is : " + IMEI_Str);
	}

}
