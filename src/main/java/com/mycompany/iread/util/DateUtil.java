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
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}
}
