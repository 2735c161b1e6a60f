package com.torvalio.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class DateUtil {

	public static long getTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * Formats a time in seconds since the epoch with the given pattern.
	 */
	public static String formatSeconds(long seconds, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000L));
	}
}
