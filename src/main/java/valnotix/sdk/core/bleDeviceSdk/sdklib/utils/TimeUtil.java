/*
 * Converts between Date values and strings in several fixed patterns, and derives ages, offsets,
 * intervals and range checks from those strings. Each method builds its own SimpleDateFormat in
 * the default locale and time zone, so no formatter is shared between calls. Several offset and
 * interval methods parse through parseTime, which expects yyyy-MM-dd HH:mm:ss and yields null on
 * failure. Those methods turn empty or unparsable input into an empty string or zero.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

	/**
	 * format time.
	 */
	public static String formatTime(Date time) {
		if (time == null) {
			return null;
		}
		SimpleDateFormat timeFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return timeFormat.format(time);
	}

	/**
	 * 
	 * @Description: format time for ##yyyyMMddHHmmss 
	 */
	public static String formatTime2(Date time) {
		SimpleDateFormat timeFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		return timeFormat.format(time);
	}

	/**
	 * 
	 * @Description: format time for ##yyyy-MM-dd HH-mm-ss
	 */
	public static String formatTime3(Date time) {
		SimpleDateFormat timeFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH-mm-ss");
		return timeFormat.format(time);
	}
	
	/**
	 * format time.
	 */
	public static String formatTimeWithHm(Date time) {
		SimpleDateFormat timeFormat = new SimpleDateFormat(
				"HH:mm");
		return timeFormat.format(time);
	}
	
	/**
	 * format time.
	 */
	public static String formatTimeHHmm(Date time) {
		SimpleDateFormat timeFormat = new SimpleDateFormat(
				"HH:mm");
		return timeFormat.format(time);
	}
	
	/**
	 * format time.
	 */
	public static String formatTimeToMs(Date time) {
		SimpleDateFormat timeFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS");
		return timeFormat.format(time);
	}

	/**
	 * format time with yyyy-MM-dd.
	 */
	public static String formatTimeWithYMD(Date time) {
		SimpleDateFormat timeFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		return timeFormat.format(time);
	}

	/**
	 * parse date string.
	 */
	public static Date parseTime(String time) {
		try {
			SimpleDateFormat timeFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// A parse failure prints the stack trace and falls through to return null, which the
			// callers in this class test for.
			return timeFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return null;
	}

	public static Date pasreTimeWithHm(String time) throws ParseException {
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		// Unlike parseTime, a failure here reaches the caller as a ParseException.
		return timeFormat.parse(time);
	}
	
	/** 
	 * 获取当前时间 
	 * 
	 * @return String
	 */  
	public static String getCurrentTime() {  
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		return format.format(new Date());  
	} 
	
	/**
	 * 
	 * @Description:return week day of now
	 */
	public static String getWeekDay() {
		String weekOfDay = "";
		Calendar calendar = Calendar.getInstance();
		// Calendar numbers the days 1 for Sunday through 7 for Saturday, so every case is covered
		// and the empty default is never returned.
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		switch (day) {
		case 1:
			weekOfDay = "星期天";
			break;
		case 2:
			weekOfDay = "星期一";
			break;
		case 3:
			weekOfDay = "星期二";
			break;
		case 4:
			weekOfDay = "星期三";
			break;
		case 5:
			weekOfDay = "星期四";
			break;
		case 6:
			weekOfDay = "星期五";
			break;
		case 7:
			weekOfDay = "星期六";
			break;
		}
		return weekOfDay;
	}
	
	
	/** 
	 * 将分钟转为00:00格式 
	 * 
	 */  
	public static String minuteConvertToHHmm(int minute) {  
		// Parts are not zero-padded: 125 gives 2 and 5, producing "2:5'", and -5 gives "0:-5'".
		return minute / 60 + ":" + minute % 60 + "'";  
	}


	/**
	 * 获取年龄
	 * @param birthDate
	 */
	public static int getAgeByDate(String birthDate){
		if(TextUtils.isEmpty(birthDate)){
			return 0;
		}
		// The birth string must include hours and minutes in this pattern, otherwise parsing fails
		// and 0 is returned.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date date = simpleDateFormat.parse(birthDate);//定义出生日期
			Date nowDate=new Date();//当前时间
			int age = 0;

			Calendar birth = java.util.Calendar.getInstance(); //出生日期
			Calendar now = java.util.Calendar.getInstance(); //当前日期
			birth.setTime(date);
			now.setTime(nowDate);
			// The year difference is reduced by one when the birthday has not yet come this year.
			// For example, born on the 20th of a month, today the 10th of the same month, and a
			// year gap of 30 gives 29.
			age = now.get(Calendar.YEAR)-birth.get(Calendar.YEAR);
			if(age>0){
				if (birth.get(Calendar.MONTH) <= now.get(Calendar.MONTH)) {
					if (birth.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
						if (birth.get(Calendar.DAY_OF_MONTH) > now.get(Calendar.DAY_OF_MONTH)) {
							age -=1 ;
						}
					}
				}else{
					age -=1 ;
				}
			}

		// A zero or negative result, such as a birth date in the future, is reported as 0.
		return age > 0 ? age : 0;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 对开始时间进行增加秒数
	 * @return 开始时间+second之后的时间
	 */
	public static String addSecondByStartTime(String startTime,int second){
		if(TextUtils.isEmpty(startTime)){
			return "";
		}
		Date startDate = parseTime(startTime);
		if(startDate == null)
			return "";
		// Only HH:mm is returned, so the date part is dropped; second * 1000 is computed in int,
		// so values above 2147483 seconds wrap.
		return formatTimeHHmm(new Date(startDate.getTime()+ second * 1000));
	}

	/**
	 * 对开始时间进行增加秒数
	 * @return 开始时间+second之后的时间
	 */
	public static String addSecondByStartTime(String startTime,String endTime,int second){
		if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime))
			return "";
		Date startDate = parseTime(startTime);
		Date endDate = parseTime(endTime);
		if(startDate == null || endDate == null)
			return "";
		// The result is clamped between start and end. With start 10:00:00, end 10:30:00 and 3600
		// seconds, it gives 10:30, and a negative second gives the start.
		long endMillis = startDate.getTime()+ second * 1000;
		if(endMillis < startDate.getTime()) {
			endMillis = startDate.getTime();
		}else if(endMillis > endDate.getTime()) {
			endMillis = endDate.getTime();
		}
		return formatTimeHHmm(new Date(endMillis));
	}
	
	
	/**
	 * 对开始时间进行增加秒数
	 * @return 开始时间+second之后的时间
	 */
	public static String addSecondByStartTimeAll(String startTime,int second){
		if(TextUtils.isEmpty(startTime)){
			return "";
		}
		Date startDate = parseTime(startTime);
		if(startDate == null)
			return "";
		// Same offset as the two-argument addSecondByStartTime, but formatted with the full date
		// and seconds.
		return formatTime(new Date(startDate.getTime()+ second * 1000));
	}

	/**
	 * 判断目前的时间  是否再该该时间段内
	 * @return 若在 返回True , 否则返回False
	 */
	public static boolean isTimeDuringScopeTime(Date time, String startTime, String endTime){
		// Missing or unparsable bounds are treated as no restriction, so the method answers true.
		if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)){
			return true;
		}
		boolean flag = false;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long timeTime = time.getTime();
		long startTimeTime = 0;
		long endTimeTime = 0;
		try {
			startTimeTime = dateFormat.parse(startTime).getTime();
			endTimeTime = dateFormat.parse(endTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return true;
		}
		// The window includes its start and excludes its end.
		if(timeTime >= startTimeTime && timeTime < endTimeTime){
			flag = true;
		}
		return flag;
	}

	/**
	 * 判断目前的时间  是否再该该时间段内(只比较时分)
	 * @return 若在 返回True , 否则返回False
	 */
	public static boolean isTimeDuringScopeTimeHM(Date time, String startStr, String endStr){
		if(TextUtils.isEmpty(startStr) || TextUtils.isEmpty(endStr)){
			return true;
		}
		boolean flag = false;
		SimpleDateFormat hmFormat = new SimpleDateFormat("HH:mm");
		long timeTime = 0;
		long startTime = 0;
		long endTime = 0;
		try {
			// Formatting and reparsing strips the date, so all three values fall on the same base
			// day. A window whose end is earlier than its start, such as 22:00 to 06:00, matches
			// nothing.
			timeTime = hmFormat.parse(hmFormat.format(time)).getTime();
			startTime = hmFormat.parse(startStr).getTime();
			endTime = hmFormat.parse(endStr).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return true;
		}

		if(timeTime >= startTime && timeTime < endTime){
			flag = true;
		}
		return flag;
	}

	/**
	 * 获取时间段差距（小时为单位）21:00-22:00，类似这样的，大于某段范围返回否
	 */
	public static boolean isTimesScopeDuringLimit(String callTimes, int range) throws Exception {
		boolean flag = false;
		// Expects "HH:mm-HH:mm"; without a dash split gives one element and split[1] throws
		// ArrayIndexOutOfBoundsException.
		String[] split = callTimes.split("-");
		if(split[0].equals(split[1])) return false;

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date startDate = sdf.parse(split[0]);
		Date endDate = sdf.parse(split[1]);
		if(startDate.after(endDate))return false;
		// Whole hours are truncated: 21:00-22:59 is 7140 seconds, which gives 1, so a range of 2
		// returns true.
		int hour = (int) ((endDate.getTime() - startDate.getTime()) / 1000 / 3600);
		if(hour < range) flag =true;
		return flag;
	}
	
	/**
     * 时间段转换成HH:mm'ss''格式，如：00:00'00''
     */
	public static String timeIntervalConvertToHHmmss(String startTime, String endTime) {
		if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime))
			return "";
		Date startDate = parseTime(startTime);
		Date endDate = parseTime(endTime);
		if(startDate == null || endDate == null)
			return "";
		// For example, 3725 seconds splits into 1, 2 and 5, giving "01:02'05''"; a reversed
		// interval gives negative parts.
		long timeInterval = (endDate.getTime() - startDate.getTime()) / 1000;
		long hour = timeInterval/3600; //小时
		long min = timeInterval%3600/60; //分
		long sec = timeInterval%60; //秒

		DecimalFormat formatter = new DecimalFormat("00");
		return formatter.format(hour) + ":" + formatter.format(min) + "'" + formatter.format(sec) + "''";
	}
	
	/**
     * 时间段转换成HH，如：22
     */
	public static long timeIntervalConvertToHH(String startTime, String endTime) {
		if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime))
			return 0;
		Date startDate = parseTime(startTime);
		Date endDate = parseTime(endTime);
		if(startDate == null || endDate == null) 
			return 0;
		long timeInterval = (endDate.getTime() - startDate.getTime()) / 1000;
		// Partial hours are dropped, so 5399 seconds gives 1.
		long hour = timeInterval/3600; //小时

		return hour;
	}
	
	/** 
     * long类型转换为时分秒格式 "00时00分00秒" 
     * 
     */  
    public static String longTimeConvertToHHmmss(long time) {  
        // Dividing by 1000 gives whole seconds: 3725999 becomes 3725 and formats as 01时02分05秒.
        long millisecond = time / 1000;  
        long hour = millisecond / 3600; //小时  
        long min = (millisecond % 3600) / 60; //分  
        long sec = millisecond % 60; //秒  
        DecimalFormat formatter = new DecimalFormat("00"); //时分秒均不足两位时在前面补0  
        return formatter.format(hour) + "时" + formatter.format(min) + "分" + formatter.format(sec) + "秒";  
    }

	public static int getTimeInterval(String startDate, String endDate) {
		SimpleDateFormat parseSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date sd = parseSDF.parse(startDate);
			Date ed = parseSDF.parse(endDate);
			// Minutes are truncated toward zero, and a failed parse returns Integer.MIN_VALUE + 1
			// as a marker instead of a real interval.
			long ml = (ed.getTime() - sd.getTime()) / 1000 / 60;
			return (int) ml;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Integer.MIN_VALUE + 1;
	}
	
	public static int getSecondTimeInterval(String startDate, String endDate) {
		// Unlike getTimeInterval, empty input returns 0; only ParseException is caught, and it
		// leads to the Integer.MIN_VALUE + 1 marker.
		if(TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate))
			return 0;
		SimpleDateFormat parseSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date sd = parseSDF.parse(startDate);
			Date ed = parseSDF.parse(endDate);
			long ml = (ed.getTime() - sd.getTime()) / 1000;
			return (int) ml;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return Integer.MIN_VALUE + 1;
	}
}
