package com.torvalio.util;

import java.util.Collection;
import java.util.Map;

/**
 * 判空
 */
public class CheckUtil {

	/**
	 * True for null, an empty or blank string, and an empty collection or map.
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			return obj.toString().trim().length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		return false;
	}
}
