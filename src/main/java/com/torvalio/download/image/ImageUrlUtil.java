/*
 * Turns an image path into a full URL: an empty path or unset businessHost gives the default,
 * absolute http(s) URLs pass through, and "//" ones gain "http:".
 */
package com.torvalio.download.image;

import com.torvalio.util.CheckUtil;
import com.torvalio.net.UrlConstant;

/**
 * image trans url
 *
 */
public class ImageUrlUtil {
	private static String IMAGE_DEFAULT_URL = "";

	/***
	 * 获取图片地址
	 * 
	 * @param url
	 * @return
	 */
	public static String getUrl(String url) {
		if (CheckUtil.isEmpty(url)) {
			url = IMAGE_DEFAULT_URL;
		} else if(CheckUtil.isEmpty(UrlConstant.businessHost)) {
			url = IMAGE_DEFAULT_URL;
		}else if (!url.startsWith("http://") && !url.startsWith("https://")) {
			if(url.startsWith("//")){
				url = "http:"+url;
			}else{
				// Joined with no separator added between host and path.
				url = UrlConstant.businessHost + url;
			}

		}
		return url;
	}
}
