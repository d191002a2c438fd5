package com.valvalio.ech.woxin.utils;

import java.math.BigDecimal;

/**
 * Flow amounts as text: KB values shown in K, M or G, and MB values turned into GB.
 */
public class FlowFormatter {

	/** kb (kilobytes) with two decimals in the largest fitting unit, e.g. 2048 gives "2.00M". */
	public static String format(float kb) {
		if (kb >= 1024f * 1024f) {
			return String.format("%.2fG", kb / 1024f / 1024f);
		} else if (kb >= 1024f) {
			return String.format("%.2fM", kb / 1024f);
		}
		return String.format("%.2fK", kb);
	}

	/** mb (megabytes) in gigabytes, rounded half up to two decimals, e.g. 1536 gives 1.5. */
	public static float toGigabytes(float mb) {
		return new BigDecimal(mb / 1024f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
}
