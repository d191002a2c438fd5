package com.valvalio.ech.woxin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the message, bill and contact-sync screens.
 */
public class DateUtil {
	/** How message times are stored. */
	public static final String STORE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** Today in the given pattern, e.g. "yyyy/MM/dd". */
	public static String formatDate(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/** The month of millis as "yyyyMM", e.g. "201412". */
	public static String formatMillis(long millis) {
		return new SimpleDateFormat("yyyyMM", Locale.CHINA).format(new Date(millis));
	}

	/**
	 * A stored message time ("yyyy-MM-dd HH:mm:ss") for a list: "HH:mm" for today, "MM-dd"
	 * otherwise. Text in another form is returned as it is.
	 */
	public static String formatTime(String time) {
		if (time == null) {
			return "";
		}
		try {
			Date date = new SimpleDateFormat(STORE_PATTERN, Locale.CHINA).parse(time);
			String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date);
			if (day.equals(formatDate("yyyyMMdd"))) {
				return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
			}
			return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
		} catch (ParseException e) {
			return time;
		}
	}
}
