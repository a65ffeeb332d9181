package evvavik.kp;

/**
 * 詳細資料取得指令
 */
public interface KP_INIT_DATA {
	//前面 i2c addr
	public static int [][] alarm = KP_INIT_DATA.initAlarm();
	/**
	 * The first column, 90..99, equals 0x5A..0x63, the same addresses used by time and setuser.
	 */
	static int [][] initAlarm() {
		int[][] tmp = new int[10][];
		tmp[0] =new int[] {90, 0x2c}; //alarm[0] --> head_1
		tmp[1] =new int[] {91, 0x08}; //alarm[1] --> AL1_h
		tmp[2] =new int[] {92, 0x09}; //alarm[2] --> AL1_m
		tmp[3] =new int[] {93, 0x0A}; //alarm[3] --> AL2_h
		tmp[4] =new int[] {94, 0x0B}; //alarm[4] --> AL2_m
		tmp[5] =new int[] {95, 0x0C}; //alarm[5] --> AL3_h
		tmp[6] =new int[] {96, 0x0D}; //alarm[6] --> AL3_m
		tmp[7] =new int[] {97, 0x0E}; //alarm[7] --> AL4_h
		// Row 8 takes 99 and row 9 takes 98, the same order as in time and setuser; keep the three
		// tables in step.
		tmp[8] =new int[] {99, 0x0F}; //alarm[8] --> AL4_m
		tmp[9] =new int[] {98, 0x99}; //alarm[9] --> head_1_end
		return tmp;
	}
	/**
	 * Ordinals must match the row order of alarm.
	 */
	public static enum ALARM{
		head_1,AL1_h,AL1_m,AL2_h,AL2_m,AL3_h,AL3_m,AL4_h,AL4_m,head_1_end
	}
	
	/**
	 * Each row is {address, value}; the TIME ordinal of an entry is its row index.
	 */
	public static int [][] time = KP_INIT_DATA.initTime();
	static int[][] initTime(){
		int [][] tmp = new int [10][];
		tmp[0] = new int[] { 0x5A, 0x2C }; // time[0] --> head_2
		tmp[1] = new int[] { 0x5B, 0x00 }; // time[1] --> year
		tmp[2] = new int[] { 0x5C, 0x01 }; // time[2] --> mon
		tmp[3] = new int[] { 0x5D, 0x02 }; // time[3] --> day
		tmp[4] = new int[] { 0x5E, 0x03 }; // time[4] --> hour
		tmp[5] = new int[] { 0x5F, 0x04 }; // time[5] --> minu
		tmp[6] = new int[] { 0x60, 0x05 }; // time[6] --> sec
		tmp[7] = new int[] { 0x61, 0x06 }; // time[7] --> lcd_on
		tmp[8] = new int[] { 0x63, 0x07 }; // time[8] --> lcd_off
		tmp[9] = new int[] { 0x62, 0x88 }; // time[9] --> head_2_end
		return tmp;
	}
	//time
	public static enum TIME{
		/**
		 * Ordinals must match the row order of time.
		 */
		head_2,year,mon,day,hour,minu,sec,lcd_on,lcd_off,head_2_end
	}
	
	//save_data前面就是直接地址 ex:80前就直接是80
	public static int [][] readata = {
		{80, 0x01FF},//readata[0] --> save_data_0
		{81, 0x01FF},//readata[1] --> save_data_1
		{82, 0x01FF},//readata[2] --> save_data_2
		{83, 0x01FF},//readata[3] --> save_data_3
		{84, 0x01FF},//readata[4] --> save_data_4
		{85, 0x01FF},//readata[5] --> save_data_5
		{86, 0x01FF},//readata[6] --> save_data_6
		{87, 0x01FF},//readata[7] --> save_data_7
		{88, 0x01FF},//readata[8] --> save_data_8
		{89, 0x01FF},//readata[9] --> save_data_9
	};
	
	/**
	 * Interface fields are implicitly final, so this is always 0.
	 */
	public static int CURRENT_USER_ID = 0;

	//前面是location_head後面是原本的
	public static int [][] setuser = KP_INIT_DATA.initSetuser();
	/**
	 * Same addresses and order as time; only row 9 carries a non-zero value.
	 */
	static int [][] initSetuser(){
		int[][] tmp = new int[10][];
		tmp[0] = new int [] {0x5A, 0x00};
		tmp[1] = new int [] {0x5B, 0x00};
		tmp[2] = new int [] {0x5C, 0x00};
		tmp[3] = new int [] {0x5D, 0x00};
		tmp[4] = new int [] {0x5E, 0x00};
		tmp[5] = new int [] {0x5F, 0x00};
		tmp[6] = new int [] {0x60, 0x00};
		tmp[7] = new int [] {0x61, 0x00};
		tmp[8] = new int [] {0x63, 0x00};
		tmp[9] = new int [] {0x62, 0xCC};
		return tmp;
	}
}
