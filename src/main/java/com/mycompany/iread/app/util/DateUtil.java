/*
 * Date helpers: getAddYearBy adds years through Calendar in the default time zone, and day
 * addition is handed to another DateUtil.
 */
package com.mycompany.iread.app.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	public static Date getAddYearBy(Date date, int years) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar clamps the day of month: Feb 29 plus one year gives Feb 28.
		calendar.add(Calendar.YEAR, years);
		return calendar.getTime();
	}

	public static Date getAddDay(Date date, int days) {
		return com.mycompany.iread.util.DateUtil.getAddDay(date, days);
	}
}
