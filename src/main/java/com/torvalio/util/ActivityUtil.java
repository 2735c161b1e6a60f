package com.torvalio.util;

import android.content.Context;
import android.content.Intent;

import com.torvalio.activity.LivePushActivity;

/**
 * 打开SDK的页面
 */
public class ActivityUtil {

	/**
	 * Opens the live-push page with the address to push to and the course's address.
	 */
	public static void startActivity(Context context, String pushUrl, String courseUrl) {
		Intent intent = new Intent(context, LivePushActivity.class);
		intent.putExtra(LivePushActivity.PUSH_URL, pushUrl);
		intent.putExtra(LivePushActivity.COURSE_URL, courseUrl);
		context.startActivity(intent);
	}
}
