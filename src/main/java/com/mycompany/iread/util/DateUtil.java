/*
 * Formats dates and computes day offsets and month bounds with Calendar in the default time zone.
 */
package com.mycompany.iread.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	public static String getDateTime(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String convertDateToString(String pattern, Date date) {
		return getDateTime(pattern, date);
	}

	public static Date getAddDay(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.add rolls over month and year, so adding 3 days to the 30th of a 31-day month
		// gives the 2nd of the next month.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	public static Date getThisMonthDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	public static Date getThisMonthLastDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(getThisMonthDay(date));
		calendar.add(Calendar.MONTH, 1);
		// This is the first of the next month minus one second. For a 30-day month it gives the
		// 30th at 23:59:59 with zero milliseconds.
		calendar.add(Calendar.SECOND, -1);
		return calendar.getTime();
	}
}
