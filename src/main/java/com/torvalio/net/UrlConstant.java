/*
 * Static addresses. HOST and businessHost are mutable and start empty; the constants are paths
 * appended to HOST, e.g. HOST + LOGIN.
 */
package com.torvalio.net;

/**
 * 接口地址：HOST 取自 AndroidManifest.xml 的 server_host
 */
public class UrlConstant {
	/**
	 * HttpBaseProtocol prefixes every path with HOST, so HOST has to be set before any request.
	 */
	public static String HOST = "";
	/** 业务地址，网关返回；图片的相对地址以它为前缀 */
	public static String businessHost = "";

	public static final String GATEWAY = "gateway";
	public static final String LOGIN = "user/login";
	public static final String LOGOUT = "user/logout";
	public static final String USERINFO = "user/info";
	public static final String TEACHER_ZHIBO = "teacher/sections";
	public static final String TEACHER_SECTION = "teacher/section";
	public static final String UPLOAD = "file/upload";
}
