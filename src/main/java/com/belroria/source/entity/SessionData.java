package com.belroria.source.entity;

/**
 * 播放会话的数据
 */
public class SessionData {
	private String playUrl;

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	/**
	 * The session shared by the player views; infoData holds the address to play.
	 */
	public static class EplayerSessionInfo {
		private static final EplayerSessionInfo sharedSessionInfo = new EplayerSessionInfo();

		public final SessionData infoData = new SessionData();

		public static EplayerSessionInfo sharedSessionInfo() {
			return sharedSessionInfo;
		}
	}
}
