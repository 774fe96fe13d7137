/*
 * Formats a Date in the device's default time zone as zero-padded day-month-year.
 */
package com.test;

import java.util.Calendar;
import java.util.Date;

public final class DateUtil {

	/** "dd-MM-yyyy", the form Text.parseDate reads */
	public static String format(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from zero, so day 5 of month index 2 gives "05-03-".
		int month = c.get(Calendar.MONTH) + 1;
		return (day < 10 ? "0" : "") + day + "-" + (month < 10 ? "0" : "") + month + "-" + c.get(Calendar.YEAR);
	}
}
