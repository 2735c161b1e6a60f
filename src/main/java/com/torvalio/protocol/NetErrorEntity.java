package com.torvalio.protocol;

/**
 * 联网失败的信息
 */
public class NetErrorEntity {
	private final String msg;

	public NetErrorEntity(String msg) {
		this.msg = msg;
	}

	/**
	 * The message of the error, or null when there is none.
	 */
	public static String getMsg(NetErrorEntity error) {
		return error == null ? null : error.msg;
	}
}
