/*
 * Talks to an NFC tag over IsoDep and turns its raw frames into readings. pollTag reads three
 * little-endian 16-bit counts from each reply. When the sensor count is 8191, the third count goes
 * to a decoder chosen from the reference count; otherwise the sensor-to-reference ratio becomes a
 * temperature through the lookup table. pollFpgaTag sends an addressed command and returns the
 * reply as unsigned values. All state is static, so decoder buffers build up across calls. One
 * connection can be opened with pollTagBegin, passed to the polls and closed with pollTagEnd.
 */
package evvavik.com.nfc;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import java.util.ArrayList;

import evvavik.com.mainpage.ProductRef;

public class SPW41004B
{												/////////////////////////////////////////////////////////////////////// APDU Info ////
	/**
	 * Each poll sends its frame this many times. pollFpgaTag keeps only the second reply, while
	 * pollTag decodes every reply.
	 */
	static final byte FPGA_TRANSCEIVE_REPEAT = (byte)2;
	static final byte CONNECT_REPEAT         = (byte)2;
	static final byte TRANSCEIVE_REPEAT      = (byte)4;
	static final byte TRANSCEIVE_OPTION      = (byte)0x01;

	/**
	 * Temperature rises one degree per entry while the ratio falls, so entries are sorted by
	 * descending ratio.
	 */
	private static final TemperatureRatioMap temp_ratio_map[] = {
			new TemperatureRatioMap(26  , 1.5900567f),
			new TemperatureRatioMap(27  , 1.5225598f),
			new TemperatureRatioMap(28  , 1.4585288f),
			new TemperatureRatioMap(29  , 1.3958232f),
			new TemperatureRatioMap(30  , 1.3394410f),
			new TemperatureRatioMap(31  , 1.2838260f),
			new TemperatureRatioMap(32  , 1.2297809f),
			new TemperatureRatioMap(33  , 1.1759602f),
			new TemperatureRatioMap(34  , 1.1296139f),
			new TemperatureRatioMap(35  , 1.0836596f),
			new TemperatureRatioMap(36  , 1.0412548f),
			new TemperatureRatioMap(37  , 0.9989137f),
			new TemperatureRatioMap(38  , 0.9578786f),
			new TemperatureRatioMap(39  , 0.9201949f),
			new TemperatureRatioMap(40  , 0.8848689f),
			new TemperatureRatioMap(41  , 0.8487947f),
			new TemperatureRatioMap(42  , 0.8166301f),
			new TemperatureRatioMap(43  , 0.7847630f),
			new TemperatureRatioMap(44  , 0.7548291f),
			new TemperatureRatioMap(45  , 0.7262896f),
			new TemperatureRatioMap(46  , 0.6988137f)
			};
	/**
	 * Table ends and their neighbours, used by get_temp to extrapolate beyond the table along the
	 * first or last segment.
	 */
	private static float RATIO_MIN = 0.6988137f;
	private static float RATIO_MAX = 1.5900567f;
	private static float MINR_TEMP = 46;
	private static float MAXR_TEMP = 26;
	private static float MINR1_TEMP = 45;
	private static float MAXR1_TEMP = 27;
	private static float RATIO_MIN1= 0.7262896f;
	private static float RATIO_MAX1= 1.5225598f;
	static int TEMP_RATIO_MAP_SIZE = temp_ratio_map.length;
	/**
	 * Maps r linearly from r0..r1 onto t0..t1; an r outside that span extrapolates along the same
	 * line.
	 */
	static float interpolate(float t0, float t1, float r0, float r1, float r){
		//(temperature : t0 <-> t1) = (ratio : r0 <-> r1)
		return (t1-t0)/(r1-r0)*(r-r0)+t0; 
	}
	
	public static boolean DEBUG = false;
	/**
	 * get_temp appends to it only while DEBUG is true, one line per conversion; nothing here
	 * clears it.
	 */
	static StringBuilder debugString = new StringBuilder();
	private static String SinoPulsarResponse = "No response";
	private static String SinoPulsarAllDataResponse = "";
	private static String SinoPulsarHistory = "N/A";

	/**
	 * Keeps nothing from tagId; every field and method of the class is static.
	 */
	SPW41004B(byte[] tagId) { ; }

	/**
	 * Restores the two response strings to their defaults and leaves the history string as it is.
	 */
	static public void resetResponse()
	{
		SinoPulsarResponse = "No response";
		SinoPulsarAllDataResponse = "";
	}

	static public String getResponse() { return SinoPulsarResponse; }
	static public String getAllDataResponse()
	{
		return SinoPulsarAllDataResponse;
	}

	static public String getHistory()
	{
		return SinoPulsarHistory;
	}

	/**
	 * Opens a connection the caller owns: pass it as ConnectedTech to reuse it, then release it
	 * with pollTagEnd.
	 */
	static public IsoDep pollTagBegin(Tag tag) throws Exception
	{
		IsoDep tech;
		tech = IsoDep.get(tag);
		tech.connect();
		return tech;
	}

	/**
	 * Closes only an open connection, so a second call does nothing.
	 */
	static public void pollTagEnd(IsoDep tech) throws Exception
	{
		if (tech.isConnected()){
			tech.close();
		}
	}
														////////////////////////////////////////////////////// FPGA TRANSCEIVE ////
	static public int[] pollFpgaTag(Tag tag, IsoDep ConnectedTech, int[] cmd) throws Exception
	{
		// cmd[0] is the address, and cmd needs at least two values because cmd[1] picks the frame
		// form. A caller-supplied connection is reused and left open; otherwise one is opened here
		// and closed in the finally block.
		byte kj_response[][];
		kj_response     = new byte[FPGA_TRANSCEIVE_REPEAT][];
		IsoDep tech;
		byte[] kj_real_msg;
		int sleep_time = 100;

		boolean ConnectedTechValid = false;
		if(ConnectedTech != null) ConnectedTechValid = true;

		if(ConnectedTechValid)
			tech = ConnectedTech;
		else
			tech = IsoDep.get(tag);

		// A cmd[1] above 255 selects 0x51/0x53, which carry only the address and the count of
		// values after it. Only 0x50/0x52 carry the values themselves. Example: cmd {0x10, 0x20}
		// gives 0x50 0x10 0x20.
		if(cmd[1] > 255) {	// long addr
			switch (cmd.length) {
				case 2:
					kj_real_msg = new byte[]{(byte) 0x51, (byte) cmd[0]};
					break;
				default:
					kj_real_msg = new byte[3];
					kj_real_msg[0] = (byte) 0x53;
					kj_real_msg[1] = (byte) cmd[0];
					kj_real_msg[2] = (byte) (cmd.length - 1);
					break;
			}
		}
		else {	// short addr
			switch (cmd.length) {
				case 2:
					kj_real_msg = new byte[]{(byte) 0x50, (byte) cmd[0], (byte) cmd[1]};
					break;
				default:
					kj_real_msg = new byte[cmd.length + 2];
					kj_real_msg[0] = (byte) 0x52;
					kj_real_msg[1] = (byte) cmd[0];
					kj_real_msg[2] = (byte) (cmd.length - 1);
					// Copies cmd[1] onward after the three header bytes; cmd {0x10, 1, 2} gives
					// 0x52 0x10 0x02 0x01 0x02.
					for (int k = 3; k < cmd.length + 2; k++)
					{
						kj_real_msg[k] = (byte) cmd[k - 2];
					}
					break;
			}
		}

		StringBuilder responseString = new StringBuilder();
		if(!ConnectedTechValid)
			tech.connect();
		try{
			tech.setTimeout(sleep_time);
			// Both transceives must succeed; an exception from either leaves through the finally
			// block.
			for(int t = 0; t < FPGA_TRANSCEIVE_REPEAT; t++){
                kj_response[t] = tech.transceive(kj_real_msg);
			}

			// For reply 0xFF 0x01 at address 0x10 the result is {16, 255, 1}.
			int[] respond = new int[(int)(kj_response[1].length + 1)];
			respond[0] = cmd[0];// addr
			for(int i = 1; i <= kj_response[1].length; i++)
			{
				respond[i] = kj_response[1][i-1] & 0xFF;
			}
			return respond;
		}finally{
			if(!ConnectedTechValid) {
				if (tech.isConnected()) {
					tech.close();
				}
			}
		}
	}

	// count ranges of the ICP channel; the index is the decoded symbol
	private static final int countRange[][] = {
			{1550, 2200},//40~39
			{2200, 2700},//39~38
			{2700, 3400},//38~37
			{3400, 4095},//37~36
			{4095, 8192},//36~35
			{0, 1550},//35~42
	};
	/**
	 * The average is set only when the fourth reply of a pollTag call is an ADC reading; otherwise
	 * it keeps its last value.
	 */
	public static float curAvgTemp = 0;
	/**
	 * Returns a decoded array only when an ICP frame completes during this call, else null; ADC
	 * temperatures go to curAvgTemp instead. The connection is handled as in pollFpgaTag, with an
	 * empty frame sent four times. Each reply must carry at least six bytes.
	 */
	static public int[] pollTag(Tag tag, IsoDep ConnectedTech) throws Exception
	{
		byte kj_response[][];
		kj_response = new byte[TRANSCEIVE_REPEAT][];
		final float[] temp = new float[TRANSCEIVE_REPEAT];
		float avgTemp = 0;
		IsoDep tech;
		byte[] kj_real_msg;
		int sleep_time = 20;

		boolean ConnectedTechValid = false;
		if(ConnectedTech != null) ConnectedTechValid = true;

		if(ConnectedTechValid)
			tech = ConnectedTech;
		else
			tech = IsoDep.get(tag);

		kj_real_msg = new byte[0];
		if(!ConnectedTechValid)
			tech.connect();
		try {
			tech.setTimeout(sleep_time);
			tech.setTimeout(20);
			for (int t = 0; t < TRANSCEIVE_REPEAT; t++) {
				kj_response[t] = tech.transceive(kj_real_msg);
			}
			int count_ref = 1;
			int count_sen = 1;
			int count_b1 = 1;
			for (int t = 0; t < TRANSCEIVE_REPEAT; t++) {
				// Bytes 0x10 0x27 give 0x27*256 + 0x10 = 10000.
				count_ref = (kj_response[t][1] & 0xFF) * 256 + (kj_response[t][0] & 0xFF);
				count_sen = (kj_response[t][3] & 0xFF) * 256 + (kj_response[t][2] & 0xFF);
				count_b1 = (kj_response[t][5] & 0xFF) * 256 + (kj_response[t][4] & 0xFF);
				if(count_sen == 8191) {			//ICP temperature
					// 6 when count_b1 lies in none of the ranges
					int couterRangeselect = 6;
					// The protocol is the reference count in hundreds, rounded, so 312 gives 3; it
					// is stored in ProductRef.
					ProductRef.prorcol_id = (int) Math.rint(count_ref / 100.0);

					switch (ProductRef.prorcol_id) {
						case 3:
						case 4:
							// byteBuf keeps the latest 34 samples, and a decode is tried whenever
							// it is full.
							if (byteBuf.size() >= 34)
								byteBuf.remove(0);
							byteBuf.add(count_b1);
							if (byteBuf.size() == 34) {
								// A frame has 8191 at positions 0 and 3, with calibration samples
								// at 1 and 2. Equal calibration samples would give a zero
								// interval, so that window is skipped.
								if (byteBuf.get(0) == 8191 && byteBuf.get(3) == 8191) {							//strip parameter
									if (!byteBuf.get(1).equals(byteBuf.get(2))) {
										// Calibration samples 1000 and 3550 give an interval of
										// 10, so a sample of 1500 becomes 50.
										float interval = (float)((byteBuf.get(2) - byteBuf.get(1)) / 255.0);	//compute interval
										int i;
										for (i = 4; i < 34; i++) {													//normalize
											int adc = byteBuf.get(i);
											adc = (int) Math.rint((adc - byteBuf.get(1)) / interval);
											byteBuf.set(i, adc);
										}
										int sum_all = 0;
										for(i = 0; i<15; i++) {
											// Packs the high nibbles of two samples: 50 and 200
											// give 3 + 12*16 = 195.
											btt_sum[i] = byteBuf.get(i*2+4)/16 + (byteBuf.get(i*2+5)/16)*16;
											sum_all = sum_all + btt_sum[i];
											System.out.println( i + " gset Data " + btt_sum[i]);
										}
										byteBuf.clear();

										// Accepted only when the 15 values sum to a multiple of
										// 256. The returned array is the shared btt_sum, which the
										// next decode overwrites.
										if((sum_all&255) == 0) {
											return btt_sum;
										}
									}
								}
							}
							break;

						default:
							// The symbol is the index of the range holding count_b1; only counts
							// of 8192 and above stay at 6.
							for (int d = 0; d < 6; d++) {
								if ((count_b1 >= countRange[d][0]) && (count_b1 < countRange[d][1])) {
									couterRangeselect = d;
									break;
								}
							}

							// A 4 followed by a 5 starts a frame, leaving 4 and 5 in getByte[0]
							// and getByte[1]. Any other symbol is appended only after such a
							// start; otherwise the buffer restarts at index 0.
							switch (couterRangeselect) {
								case 4:
									preBitFull = true;
									if (ReceiveBytes == 0) {
										getByte[ReceiveBytes] = couterRangeselect;
									}
									break;
								case 5:
									if (!preBitFull) {
										// A 5 without a preceding 4 is appended as data symbol 0.
										// A 5 after a 4, when more than one symbol is already
										// held, restarts the frame.
										couterRangeselect = 0;
									} else {
										if(ReceiveBytes>1) {
											ReceiveBytes = 0;
											getByte[ReceiveBytes] = 4;
										}
									}
									ReceiveBytes++;
									getByte[ReceiveBytes] = couterRangeselect;
									preBitFull = false;
									break;
								default:
									preBitFull = false;
									if ((getByte[0] == 4) && (getByte[1] == 5)) {
										ReceiveBytes++;
									} else ReceiveBytes = 0;
									getByte[ReceiveBytes] = couterRangeselect;
									break;
							}
							// Nine symbols, starting with the 5 marker, form a half frame.
							// getByte[3] above 1 marks the low half, otherwise the high half; each
							// half replaces the last one of its kind.
							if (ReceiveBytes == 9) {
								if (getByte[3] > 1) {
									lowByteCheck = true;
									System.arraycopy(getByte, 1, lowhtByte, 0, ReceiveBytes);
								} else {
									highByteCheck = true;
									System.arraycopy(getByte, 1, hightByte, 0, ReceiveBytes);
								}
								if (highByteCheck && lowByteCheck) {
									sum = new int[9];
									ReceiveBytes = 0;

									// Values combine the halves in base 4, so past index 1 each
									// half must be at most 3; high 2 and low 3 give 11.
									for (int count = 0; count < 9; count++) {
										if (hightByte[count] > 3 && count > 1) {
											return null;
										}
									}
									for (int count = 0; count < 9; count++) {
										sum[count] = 4 * hightByte[count] + lowhtByte[count];
										if (lowhtByte[count] > 3 && count > 1) {
											return null;
										}
									}
									int checkSum;
									// Values 4 to 8 of 1,2,3,4,0 sum to 10, so checksum = 15 - 0 =
									// 15, which must equal sum[1]. Value 8 is counted only when it
									// is below 10.
									if (sum[8] < 10) {
										checkSum = 15 - ((sum[4] + sum[5] + sum[6] + sum[7] + sum[8]) % 10);
									} else {
										checkSum = 15 - ((sum[4] + sum[5] + sum[6] + sum[7]) % 10);
									}
									if (sum[1] == checkSum) {
										// Values 4 to 7 must be decimal digits. A failed checksum
										// falls through, and the symbol count restarts.
										for (int count = 1; count < 8; count++) {
											if (sum[count] > 9 && count > 3) {
												return null;
											}
										}
										return sum;
									}
								}
								ReceiveBytes = 0;
							}
						break;
					}

				}
				else {							//ADC temperature
					ProductRef.prorcol_id = 8191;

					//check ref and sen count
					float count_ratio = (float) count_sen / (float) count_ref;
					temp[t] = get_temp(count_ratio);
					avgTemp += temp[t];
					// Set after the fourth reply as this call's sum of ADC temperatures divided by
					// 4.
					if (t==3) curAvgTemp = avgTemp/4;
				}
			}
		}
		finally{
			if(!ConnectedTechValid) {
				if (tech.isConnected()) {
					tech.close();
				}
			}
		}
		// Reached when no frame completes, including every poll where all replies are ADC
		// readings.
		return null;
	}
	private static float get_temp(float ratio){
		float ret = 0;
		// A ratio of 0.68 extrapolates past the 45/46 segment to about 46.68 degrees.
		if(ratio < RATIO_MIN){		//> 46
			if (DEBUG) debugString.append(String.format("++ interpolate(45.0,46.0,0.7262896,0.6988137,%5.4f);\n", ratio));
			ret = interpolate(MINR1_TEMP, MINR_TEMP, RATIO_MIN1, RATIO_MIN, ratio);
		}else if((ratio > RATIO_MAX)) { // < 26
			if (DEBUG) debugString.append(String.format("-- interpolate(26.0,27.0,1.5900567,1.5225598,%5.4f);\n", ratio));
			ret = interpolate(MAXR_TEMP, MAXR1_TEMP, RATIO_MAX, RATIO_MAX1, ratio);
		}else{
			// Here the ratio is at most entry 0's, so entry 0 never matches and i - 1 stays valid.
			// A ratio of 1.0 first exceeds 0.9989137 (37 degrees) and gives about 36.97.
			for(int i = 0; i < TEMP_RATIO_MAP_SIZE; i++) {
				if(ratio > temp_ratio_map[i].ratio) {
					if (DEBUG)
						debugString.append(String.format("%2d interpolate(%4.1f,%4.1f,%8.7f,%8.7f,%5.4f);\n", i - 1, temp_ratio_map[i - 1].temperature, temp_ratio_map[i].temperature, temp_ratio_map[i - 1].ratio, temp_ratio_map[i].ratio, ratio));
					ret = interpolate(temp_ratio_map[i - 1].temperature, temp_ratio_map[i].temperature,
							temp_ratio_map[i - 1].ratio, temp_ratio_map[i].ratio, ratio);
					break;
				}
			}
		}
		return ret;
	}

	public static void collectHistory(Tag tag)
	{
		IsoDep tech = IsoDep.get(tag);
		byte kj_history[] = tech.getHistoricalBytes();
		StringBuilder history = new StringBuilder();
		for (int i = 0; i < kj_history.length; i++) {
			// Each byte is shown unsigned in hex, so -128 appears as "0x80 ".
			history.append(String.format("%#x ", kj_history[i]));
		}
		SinoPulsarHistory = String.format("[History: %s]", history.toString());
	}
	public static int[] sum;
	public static boolean preBitFull = false;     //作為判斷，避免4和5交錯
	public static boolean lowByteCheck;
	public static boolean highByteCheck;
	/**
	 * The latest high and low half frames. Index 0 of each holds the start marker 5.
	 */
	public static int[] hightByte = new int[9];
	public static int[] lowhtByte = new int[9];
	/**
	 * Written up to index 9, so it must hold at least ten entries before a poll reaches the symbol
	 * path.
	 */
	public static int[] getByte;
	public static int[] btt_sum = new int[15];
	public static ArrayList<Integer> byteBuf = new ArrayList<Integer>();
	public static int ReceiveTimes = 6;
	public static int ReceiveBytes = 0;
	public static final float TIMES = (float) 6.0;
}
