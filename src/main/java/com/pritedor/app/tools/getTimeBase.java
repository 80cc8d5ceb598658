/*
 * Returns the current time as strings: epoch milliseconds (two equivalent ways), a local
 * date-time, a zero-padded date, and the default time zone's short name or ID.
 */
package com.pritedor.app.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class getTimeBase {
	/**
	 * 获得毫秒
	 * 
	 */
	public static String getMilTime() {
		Calendar cal = java.util.Calendar.getInstance();
		return String.valueOf(cal.getTimeInMillis());
	}
	
	/**
	 * 获得毫秒
	 */
	public static String getCurrentTimeMillis() {
		return String.valueOf(System.currentTimeMillis());
	}
	
	/**
	 * 获得日期到秒  xxxx-xx-xx xx:xx:xx
	 */
	
	public static String getTime(){
		// The formatter uses the default time zone and locale.
		SimpleDateFormat  formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**
	 * 返回日期信息  xxxx-xx-xx
	 */
	public static String getDay() {
		Calendar cal = java.util.Calendar.getInstance();
		int year = cal.get(cal.YEAR);
		// Calendar.MONTH counts from 0, so January comes back as 0 and becomes 1 here.
		int month = cal.get(cal.MONTH) + 1;
		int day = cal.get(cal.DATE);
		String date = "";
		// Single-digit months and days get a leading zero, so month 3 and day 5 give "-03" and
		// "-05".
		if (month < 10) {
			date = year + "-0" + month;
		} else {
			date = year + "-" + month;
		}
		if (day < 10) {
			date += "-0" + day;
		} else {
			date += "-" + day;
		}
		return date;
	}
	/**
	 * 获取时区
	 */
	public static String getTimeZoneNum(){
		TimeZone tz = TimeZone.getDefault();
		// Passing false asks for the standard-time name rather than the daylight-saving one, in
		// short form.
		return tz.getDisplayName(false, TimeZone.SHORT);
	}
	
	public static String getTimeZone(){
		TimeZone tz = TimeZone.getDefault();
		return tz.getID();
	}
	
	
	
}
