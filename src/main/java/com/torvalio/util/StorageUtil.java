package com.torvalio.util;

import com.torvalio.application.BaseApplication;

import java.io.File;

/**
 * 存储目录
 */
public class StorageUtil {

	/**
	 * The image cache folder inside the app's cache directory.
	 */
	public static String getImageCacheDirectory() {
		return new File(BaseApplication.context.getCacheDir(), "images").getAbsolutePath();
	}
}
