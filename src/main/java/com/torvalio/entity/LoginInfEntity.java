/*
 * Login record kept in table login_info through its public @Column fields. fromJSON fills only
 * token and the nested user, leaving user_id and identity at 0 until they are set.
 */
package com.torvalio.entity;

import com.belroria.source.common.annotation.Column;
import com.belroria.source.common.annotation.Table;

import org.json.JSONObject;

/**
 * 登录信息：登录令牌和登录的用户
 */
@Table("login_info")
public class LoginInfEntity {
	@Column
	public long identity;
	@Column
	public long user_id;
	@Column
	public String token;

	private UserEntity user;

	/**
	 * Reads {"token": ..., "user": {"id", "name", "icon"}}.
	 */
	public static LoginInfEntity fromJSON(JSONObject js) {
		LoginInfEntity info = new LoginInfEntity();
		info.token = js.optString("token");
		JSONObject user = js.optJSONObject("user");
		if (user != null) {
			info.user = UserEntity.fromJSON(user);
		}
		return info;
	}

	public UserEntity getUser() {
		return user;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getToken() {
		return token;
	}
}
