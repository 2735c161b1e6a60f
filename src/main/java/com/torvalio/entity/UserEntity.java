/*
 * User row kept in table user through its @Column fields. fromJSON fills id, name and icon and
 * leaves identity at 0. getUserShowName returns the name as it is.
 */
package com.torvalio.entity;

import com.belroria.source.common.annotation.Column;
import com.belroria.source.common.annotation.Table;

import org.json.JSONObject;

/**
 * 用户信息
 */
@Table("user")
public class UserEntity {
	@Column
	public long identity;
	@Column
	public long id;
	@Column
	public String name;
	@Column
	public String icon;

	public static UserEntity fromJSON(JSONObject js) {
		UserEntity user = new UserEntity();
		user.id = js.optLong("id");
		user.name = js.optString("name");
		user.icon = js.optString("icon");
		return user;
	}

	public long getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 显示的名字
	 */
	public String getUserShowName() {
		return name;
	}
}
