/*
 * Carries one saved setting identified by resid: a time, a date or a unit string, depending on the
 * constructor. Times and dates are formatted with the patterns in ProductRef.TIME_FORMAT and
 * DATE_FORMAT, and the index is shown one-based.
 */
package evvavik.com.frame;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import evvavik.com.mainpage.ProductRef;

public class SaveDataBase {
	private int resid;
	/**
	 * A second identifier, independent of resid, that is set and read only through its accessor
	 * pair.
	 */
	private int resSetid;
	private int hour;
	private int minute;
	private int year;
	private int month;
	private int day;
	private int select;
	private int id;
	private String unit;
	public SaveDataBase(int resid, int[] dataTime ){
		this.resid=resid;
		// Three or more values mean year, month and day; fewer mean hour and minute. Unlike
		// AlarmDataBase, no kind code is recorded.
		if(dataTime.length>2)
		{
			this.year=dataTime[0];
			this.month=dataTime[1];
			this.day=dataTime[2];
		}
		else
		{
			this.hour=dataTime[0];
			this.minute=dataTime[1];
		}
			
	}
	public SaveDataBase(int resid, int[] dataTime,boolean check ) {
		this.resid=resid;
		hour=dataTime[0];
		minute=dataTime[1];
	}

	public SaveDataBase(int resid) {
		this.resid=resid;
	}
	public SaveDataBase(int resid, boolean uploadData) {
		this.resid=resid;
	}
	public SaveDataBase(int resid, String unitstr) {
		this.resid=resid;
		this.unit = unitstr;
	}
	public int getResId(){
		return resid;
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
	public String alarmString(Context context){
		SimpleDateFormat myFmtDate = new SimpleDateFormat(ProductRef.TIME_FORMAT);
		Date date=new Date();
		date.setHours(hour);
		date.setMinutes(minute);
		return myFmtDate.format(date);
	}
	public String dateString(Context context){
		SimpleDateFormat myFmtDate = new SimpleDateFormat(ProductRef.DATE_FORMAT);
		Date date=new Date();
		// Setting day 1 first keeps setMonth from rolling into the next month when today's day
		// number does not exist in the target month. Month is stored 1-based and year in full.
		date.setDate(1);
		date.setYear(year-1900);
		date.setMonth(month-1);
		date.setDate(day);
		return myFmtDate.format(date);
	}
	
	public String idString(){
		// The addition runs before the concatenation, so an id of 4 yields "5", not "41".
		return id + 1 + "";
	}
	public String unitString(){
		return unit;
	}
	public int getResSetid() {
		return resSetid;
	}
	public void setResSetid(int resSetid) {
		this.resSetid = resSetid;
	}
}
