/*
 * Thin wrapper over android.util.Log. String.valueOf turns a null message into "null", so Log
 * never receives null.
 */
package com.torvalio.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
	private static final String TAG = "lightclass";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
