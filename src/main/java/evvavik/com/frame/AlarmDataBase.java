/*
 * Holds one alarm or date entry. The constructor overload that is chosen sets type, and type tells
 * readers which fields are meaningful. The string methods format the stored hour and minute, or
 * the stored date, through SimpleDateFormat.
 */
package evvavik.com.frame;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmDataBase {
	private int resid;
	private int hour;
	private int minute;
	private int year;
	private int month;
	private int day;
	private int select;
	/**
	 * Kind code set only by the constructors: 0 for the three-argument time overload, 1 for a
	 * date, 2 for a time, 3 for a named entry, 4 for the upload overload and 5 for the resid-only
	 * one.
	 */
	private int type;
	private String nameStr;
	public AlarmDataBase(int resid, int[] dataTime ){
		this.resid=resid;
		// An array of three or more values is read as year, month and day; otherwise its first two
		// values are hour and minute.
		if(dataTime.length>2)
		{
			this.type=1;
			this.year=dataTime[0];
			this.month=dataTime[1];
			this.day=dataTime[2];
		}
		else
		{
			this.type=2;
			this.hour=dataTime[0];
			this.minute=dataTime[1];
		}
			
	}
	public AlarmDataBase(int resid, int[] dataTime,boolean check ) {
		this.resid=resid;
		hour=dataTime[0];
		minute=dataTime[1];
		type=0;
	}
	public AlarmDataBase(int resid, int id,String name) {
		this.resid=resid;
		this.nameStr=name;
		type=3;
	}
	public AlarmDataBase(int resid, boolean uploadData) {
		this.resid=resid;
		type=4;

	}
	
	public AlarmDataBase(int resid) {
		this.resid=resid;
		type=5;

	}
	public int getResId(){
		return resid;
	}
	public int getType(){
		return type;
	}
	public void setHour(int value){
		hour = value;
	}
	public int getHour(){
		return hour;
	}
	public void setMinute(int value){
		minute = value;
	}
	public int getMinute(){
		return minute;
	}
	public void setYear(int value){
		year = value;
	}
	public int getYear(){
		return year;
	}
	public void setMonth(int value){
		month = value;
	}
	public int getMonth(){
		return month;
	}
	public void setDay(int value){
		day = value;
	}
	public int getDay(){
		return day;
	}
	public void setSelect(int value){
		select = value;
	}
	public int getSelect(){
		return select;
	}
	// true selects the 24-hour format
	public String alarmString(boolean ampm){
		SimpleDateFormat myFmtDate_12 = new SimpleDateFormat("hh:mm aa");
		SimpleDateFormat myFmtDate_24 = new SimpleDateFormat("HH:mm");
		Date date=new Date();
		date.setHours(hour);
		date.setMinutes(minute);
		return ampm?myFmtDate_24.format(date):myFmtDate_12.format(date);
	}
	public String dateString(){
		SimpleDateFormat myFmtDate = new SimpleDateFormat("yyyy-MM-dd");
		Date date=new Date();
		// Setting the day to 1 before year and month stops setMonth from rolling over. For
		// example, on March 31 with month 2 and day 14, skipping this step turns February 31 into
		// March 3, and the final setDate then gives March 14.
		date.setDate(1);
		// Month is stored 1-based and year in full, while these Date setters take the year minus
		// 1900 and a zero-based month.
		date.setYear(year-1900);
		date.setMonth(month-1);
		date.setDate(day);
		return myFmtDate.format(date);
	}
	public String idString(){
		return nameStr;
	}
}
