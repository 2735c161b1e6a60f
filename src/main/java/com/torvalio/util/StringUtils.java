package com.torvalio.util;

import android.widget.EditText;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * The field's text without surrounding blanks.
	 */
	public static String getEditTextText(EditText editText) {
		return editText.getText().toString().trim();
	}

	/**
	 * A string is valid when it holds more than blanks and is not the text "null".
	 */
	public static boolean isValid(String str) {
		return !CheckUtil.isEmpty(str) && !"null".equalsIgnoreCase(str.trim());
	}
}
