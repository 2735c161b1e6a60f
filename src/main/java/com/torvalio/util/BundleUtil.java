package com.torvalio.util;

import android.os.Bundle;

/**
 * Bundle 工具
 */
public class BundleUtil {

	/**
	 * The value under key as a string, or null when the bundle or the value is missing.
	 */
	public static String getStringFromBundle(Bundle bundle, String key) {
		if (bundle == null || bundle.get(key) == null) {
			return null;
		}
		return String.valueOf(bundle.get(key));
	}
}
