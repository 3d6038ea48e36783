package com.mycompany.iread.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtil2 {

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
		calendar.add(Calendar.SECOND, -1);
		return calendar.getTime();
	}
}
