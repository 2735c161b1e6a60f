/*
 * One teacher course section from a list answer. getListFromJson reads each object of the array
 * into one entity, and getSectionTime formats the start and end seconds into a single display
 * string.
 */
package com.torvalio.entity;

import com.torvalio.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师的课程章节
 */
public class TeacherCourseEntity {
	private long id;
	private String title;
	private String section_title;
	private long start_time;
	private long end_time;
	private int zhibo_state;
	private String url;
	private String org_logo;

	public static List<TeacherCourseEntity> getListFromJson(JSONArray array) {
		List<TeacherCourseEntity> list = new ArrayList<TeacherCourseEntity>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject js = array.optJSONObject(i);
			TeacherCourseEntity entity = new TeacherCourseEntity();
			entity.id = js.optLong("id");
			entity.title = js.optString("title");
			entity.section_title = js.optString("section_title");
			// Times are seconds since the epoch, as DateUtil.formatSeconds multiplies them by
			// 1000.
			entity.start_time = js.optLong("start_time");
			entity.end_time = js.optLong("end_time");
			// The opt readers give 0 or "" for missing keys, so a missing field does not fail the
			// whole list.
			entity.zhibo_state = js.optInt("zhibo_state");
			entity.url = js.optString("url");
			entity.org_logo = js.optString("org_logo");
			list.add(entity);
		}
		return list;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSection_title() {
		return section_title;
	}

	/**
	 * The section's day and hours, e.g. "2026-12-16 09:00-10:30".
	 */
	public String getSectionTime() {
		// The end time shows only hours and minutes, so a section crossing midnight shows no end
		// date. Both parts use the device's default time zone.
		return DateUtil.formatSeconds(start_time, "yyyy-MM-dd HH:mm") + "-" + DateUtil.formatSeconds(end_time, "HH:mm");
	}

	public int getZhibo_state() {
		return zhibo_state;
	}

	public String getUrl() {
		return url;
	}

	public String getOrg_logo() {
		return org_logo;
	}
}
