/*
 * Holds a section's data_type and url, read by fromJSON; missing keys leave empty strings, since
 * optString returns "".
 */
package com.torvalio.entity;

import org.json.JSONObject;

/**
 * 章节的类型和推流地址
 */
public class TeacherSectionEntity {
	private String data_type;
	private String url;

	public static TeacherSectionEntity fromJSON(JSONObject js) {
		TeacherSectionEntity entity = new TeacherSectionEntity();
		entity.data_type = js.optString("data_type");
		entity.url = js.optString("url");
		return entity;
	}

	public String getData_type() {
		return data_type;
	}

	public String getUrl() {
		return url;
	}
}
