package com.torvalio.util;

import android.widget.TextView;

/**
 * TextView 工具
 */
public class TextViewUtils {

	/**
	 * Sets the text, or clears it when the text is null.
	 */
	public static void setText(TextView textView, String text) {
		textView.setText(text == null ? "" : text);
	}
}
