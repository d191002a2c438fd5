/*
 * Tells whether the device's local time lies outside a nightly window that runs from 23:51 to
 * 00:04 inclusive.
 */
package com.valvalio.ech.woxin.utils;

import java.util.Calendar;

public class ServiceHoursUtil {
	public static boolean isWithinServiceHours() {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		System.out.println(hour + "," + min);
		// E.g. 23:50 and 00:05 give true, while 23:51 and 00:04 give false; every other hour gives
		// true.
		switch (hour) {
		case 0:
			if (min < 5)
				return false;
			break;
		case 23:
			if (min > 50)
				return false;
			break;
		}
		return true;
	}
}
