/*
 * Shows short toasts. The overloads without a context use BaseApplication's context, so they can
 * be called without an activity.
 */
package com.torvalio.util;

import android.content.Context;
import android.widget.Toast;

import com.torvalio.application.BaseApplication;

/**
 * 提示
 */
public class ToastUtil {

	public static void showToast(int resId) {
		showStringToast(BaseApplication.context.getString(resId));
	}

	public static void showStringToast(String msg) {
		showStringToast(BaseApplication.context, msg);
	}

	public static void showStringToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
