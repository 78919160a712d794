/*
 * Converts between "yyyy-MM-dd HH:mm" text and Unix timestamps in seconds, counts whole days
 * between two such strings, reads today's year, month and day, and turns a count of seconds into
 * an hours:minutes:seconds string. Each formatter is created per call, and all of them except the
 * one in getDetailTime use the device's default time zone.
 */
package com.milelio.shunyuweiker.tools;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    
    /**
     * 谈论创建时间字符串
     */
    public static String getStrTime (String cc_time) {
        // Empty input and "0" both give an empty string; any other value must parse as a long, or
        // Long.valueOf throws.
        String re_StrTime = "";         
        if (TextUtils.isEmpty(cc_time) || cc_time.equals("0")) {
            return re_StrTime;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");          
        long lcc_time = Long.valueOf(cc_time);          
        // The input is in seconds, so it is scaled by 1000 to the milliseconds Date expects.
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        return re_StrTime;  
    }
    /**
     * 赛事报名时间处理
     */
    public static String getTime(String user_time){
    	if (TextUtils.isEmpty(user_time) || user_time.equals("0")) {
            return "";
        }
    	String re_time = "";
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
    	try {
    		Date d;
	       d = sdf.parse(user_time);
	       // Milliseconds are divided back to seconds, the inverse of getStrTime; a parse failure
	       // leaves the empty string.
	       re_time = String.valueOf(d.getTime()/1000);
		} catch (Exception e) {
			e.printStackTrace();
		} 
    	return re_time;
    }

public static long getQuot(String time1, String time2)    {     
    long quot = 0;     
    SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm");     
    try     {           
        Date date1 = ft.parse(time1);           
        Date date2 = ft.parse(time2);           
            quot = date2.getTime() - date1.getTime();          
        // Integer division drops partial days: a 36-hour gap gives 1, and a second time earlier
        // than the first gives a negative count.
        quot = quot / 1000 / 60 / 60 / 24;     
        }     catch (Exception e)       {           
        e.printStackTrace();     
        }       
    return quot;
    } 
    
    
    
    
    /**
     * 将格林尼治时间转化为北京时间
     */
    public static String getDetailTime(String miao) {
    	// A 10-digit value is taken as seconds and padded to milliseconds; a value of any other
    	// length is used as milliseconds unchanged.
    	if (miao.length()==10) {
			miao += "000";
		}
		long temp = Long.parseLong(miao);
		TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
		Locale loc = new Locale("zh","CN");
		Date d = new Date(temp);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm",loc);
		df.setTimeZone(tz);
		return df.format(d);
	}
    public int getCurrentMonth(){
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so one is added to give 1 to 12.
        return calendar.get(Calendar.MONTH)+1;
    }
    public int getCurrentYear(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }
    public int getCurrentDate(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DATE);
    }
    
    /**
     * 比赛结果时间转化
     */
     public String getChuangguanTime(String time){
    	 String result = "";
    	 if(TextUtils.isEmpty(time)){
    		 return result;
    	 }
    	 // For 3725 seconds: minute is 62 and left_second is 5, then hour becomes 1 and minute 2,
    	 // giving "1:02:05". Hours are not zero-padded, and under an hour they read "00".
    	 int countSecond = Integer.parseInt(time);
    	 int minute = countSecond / 60;
    	 int left_second = countSecond % 60;
    	 String hour_str;
    	 String minute_str;
    	 String second_str;
    	 if(minute >= 60){
    		 int hour = minute / 60;
    		 minute = minute % 60;
    		 hour_str = String.valueOf(hour);
    	 }else{
    		 hour_str = "00";
    	 }
    	 
    	 if(minute < 10){
    		 minute_str = "0" + minute;
    	 }else{
    		 minute_str = String.valueOf(minute);
    	 }
    	 
    	 if(left_second < 10){
    		 second_str = "0" + left_second;
    	 }else{
    		 second_str = String.valueOf(left_second);
    	 }
    	 
    	 result = hour_str + ":" + minute_str + ":" + second_str;
    	 
    	 return result;
     }
}
