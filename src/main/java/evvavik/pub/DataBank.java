/*
 * Holds one stored record: either a key entry (name, serial, password, key info) or a measurement
 * (id, two pressure values, heart rate, ipd, date and time strings). The measurement constructors
 * read a five-element int array in a fixed order, and the dated one also parses date and time into
 * epoch milliseconds. The temperature and type accessors reuse the systonic and diastonic fields,
 * so a record is read through one pair of names or the other. The date getters share one formatter
 * set to ProductRef.DATE_FORMAT and return 100 when the stored date does not parse.
 */
package evvavik.pub;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import evvavik.com.mainpage.ProductRef;

public class DataBank {

  private long datetime;
  private String date;
  private String time;
  private String keyName;
  private String ksySn;
  private String passWord;
  private int keyInfo;
  private int id;
  private int systonic;
  private int diastonic;
  private int heartrate;
  private int ipd;

  public final static int Green = 1;
  public final static int Red = 2;
  public final static int Yellow = 3;
  
  /**
   * Shared by every date getter; getDmLable switches its pattern temporarily and then restores it.
   */
  SimpleDateFormat sdf = new SimpleDateFormat(ProductRef.DATE_FORMAT);
  Date dateBuf = null;

  /**
   * lock_data needs at least three strings, in order: name, serial and password.
   */
  public DataBank(String[] lock_data, int lock_id, int lock_keyInfo) {
    this.id = lock_id;
    setKeyName(lock_data[0]);
    setKsySn(lock_data[1]);
    setPassWord(lock_data[2]);
    setKeyInfo(lock_keyInfo);
  }

  public DataBank() {
    super();
  }

  /**
   * lock_data holds id, systonic, diastonic, heartrate and ipd in that order; date_time holds the
   * date first and then the time.
   */
  public DataBank(String[] date_time,int[] lock_data) {
    this.id = lock_data[0];
    this.systonic = lock_data[1];
    this.diastonic = lock_data[2];
    this.heartrate = lock_data[3];
    this.ipd = lock_data[4];
    setDate(date_time[0]);
    setTime(date_time[1]);
    setDatetime(date_time);
  }
  public DataBank(int[] lock_data) {
    this.id = lock_data[0];
    this.systonic = lock_data[1];
    this.diastonic = lock_data[2];
    this.heartrate = lock_data[3];
    this.ipd = lock_data[4];
  }

  public void setTemperture(int temperture) {
    this.systonic = temperture;
  }

  public int getTemperture() {
    return this.systonic;
  }

  public void setType(int type) {
    this.diastonic = type;
  }

  public int getType() {
    return this.diastonic;
  }

  public void setIpd(int ipd) {
    this.ipd = ipd;
  }

  public int getIpd() {
    return this.ipd;
  }

  /**
   * Takes a short, which is widened to the int field.
   */
  public void setId(short id) {
    this.id = id;
  }

  public int getId() {
    return this.id;
  }

  public int getSystonic() {
    return this.systonic;
  }

  /**
   * Divides the stored value by 7.5 and formats it with at most one decimal in the default locale,
   * so 120 gives 16 and 100 gives 13.3.
   */
  public String getSystonicf() {
    NumberFormat nf = NumberFormat.getInstance(); // 實體化
    nf.setMaximumFractionDigits(1); // 設定小數位數
    return (nf.format((double) this.systonic / 7.5));
  }

  public void setDiastonic(int diastonic) {
    this.diastonic = diastonic;
  }

  public int getDiastonic() {
    return this.diastonic;
  }

  public String getDiastonicf() {
    NumberFormat nf = NumberFormat.getInstance(); // 實體化
    nf.setMaximumFractionDigits(1); // 設定小數位數
    return (nf.format((double) this.diastonic / 7.5));
  }

  public void setHeartrate(int heartrate) {
    this.heartrate = heartrate;
  }

  public int getHeartrate() {
    return this.heartrate;
  }

  /**
   * Grades each value from 1 to 6 and returns the higher grade. Systolic 120-139 uses
   * (s-110)/10+1, so 130 gives 3, and 140-179 uses (s-120)/20+3, so 160 gives 5. Diastolic 80-89
   * uses (d-75)/5+1, so 85 gives 3, and 90-109 uses (d-80)/10+3. A reading of 150/85 scores 4 and
   * 3 and returns 4.
   */
  public int getWHODisplay() {
    int sysLeavel = 1, diaLeavel = 1;
    if (systonic >= 180)
      sysLeavel = 6;
    else if (systonic >= 140)
      sysLeavel = ((systonic - 120) / 20) + 3;
    else if (systonic > 119)
      sysLeavel = ((systonic - 110) / 10) + 1;
    if (diastonic >= 110)
      diaLeavel = 6;
    else if (diastonic >= 90)
      diaLeavel = ((diastonic - 80) / 10) + 3;
    else if (diastonic > 79)
      diaLeavel = ((diastonic - 75) / 5) + 1;
    return sysLeavel > diaLeavel ? sysLeavel : diaLeavel;
  }

  public String getTime() {
    return this.time;
  }

  public void setTime(String strtime) {
    this.time = strtime;
  }

  public String getDate() {
    return this.date;
  }

  public void setDate(String strdate) {
    this.date = strdate;
  }

  /**
   * Date.getYear counts years since 1900, not the calendar year.
   */
  public int getYear() {
    try {
      dateBuf = sdf.parse(this.date);
    } catch (ParseException e) {
      return 100;
    }
    return dateBuf.getYear();
  }
  /**
   * Date.getMonth is zero-based, so adding 1 yields 1 to 12.
   */
  public int getMonth() {
    try {
      dateBuf = sdf.parse(this.date);
    } catch (ParseException e) {
      return 100;
    }
    return dateBuf.getMonth()+1;
  }
  public int getDay() {
    try {
      dateBuf = sdf.parse(this.date);
    } catch (ParseException e) {
      return 100;
    }
    return dateBuf.getDate();
  }
  /**
   * Reformats the stored date with the caller's pattern; if the date does not parse, the pattern
   * string itself is returned.
   */
  public String getDmLable(String format) {
    String str = format;
    try {
      dateBuf = sdf.parse(this.date);
      sdf.applyPattern(format);
      str = sdf.format(dateBuf);
      // restore the parsing pattern used by the other date getters
      sdf.applyPattern(ProductRef.DATE_FORMAT);
    } catch (ParseException e) {
    }
    return str;
  }

  public long getDatetime() {
    return datetime;
  }

  /**
   * Joins date and time with a space before parsing; if parsing fails, myDate keeps its
   * construction time, so datetime records the current moment instead.
   */
  public void setDatetime(String[] lock_data) {
    String datetime = lock_data[0] + " " + lock_data[1];
    Date myDate = new Date();
    SimpleDateFormat mySimpleDateFormat = new SimpleDateFormat(
        ProductRef.DATE_FORMAT + " " + ProductRef.TIME_FORMAT);
    try {
      myDate = mySimpleDateFormat.parse(datetime);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    this.datetime = myDate.getTime();
  }

  public String getKeyName() {
    return keyName;
  }

  public void setKeyName(String strkeyName) {
    this.keyName = strkeyName;
  }

  public String getKsySn() {
    return ksySn;
  }

  public void setKsySn(String strksySn) {
    this.ksySn = strksySn;
  }

  public String getPassWord() {
    return passWord;
  }

  public void setPassWord(String strpassWord) {
    this.passWord = strpassWord;
  }

  public int getKeyInfo() {
    return keyInfo;
  }

  public void setKeyInfo(int keyInfo) {
    this.keyInfo = keyInfo;
  }

}
