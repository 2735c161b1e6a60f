/*
 * Fetches one page of teacher live sections by GET, sending the page number, page size and current
 * time in seconds. It reads the sections array inside the response's data object and turns it into
 * a list of TeacherCourseEntity items.
 */
package cn.soldafen.ibrightech.lightclass.net;

import com.torvalio.entity.TeacherCourseEntity;
import com.torvalio.net.HttpJsonHeaderBaseProtocol;
import com.torvalio.net.UrlConstant;
import com.torvalio.util.DateUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 教师端直播接口
 */

public class TeacherZhiboProtocol extends HttpJsonHeaderBaseProtocol {
    int page;
    int size;

    /**
     * @param page：页码
     * @param size：一页加载的数量
     */
    public TeacherZhiboProtocol(int page, int size) {
        this.page = page;
        this.size = size;
    }

    @Override
    protected String getUrl() {
        return UrlConstant.TEACHER_ZHIBO;
    }

    @Override
    protected Object getParams() throws Exception {
        Map<String, String> ap = new HashMap<String, String>();
        // The numbers are sent as strings, e.g. page 2 becomes "2".
        ap.put("page", "" + page);
        ap.put("size", "" + size);
        // Divides the millisecond clock by 1000 to send seconds.
        ap.put("cur_time", "" + DateUtil.getTimeMillis() / 1000L);
        return ap;
    }

    @Override
    protected boolean isGetMode() {
        return true;
    }

    @Override
    protected Object handleJSON(JSONObject js) throws Exception {
        js = js.optJSONObject("data");
        if (js == null) return null;
        JSONArray array = js.optJSONArray("sections");
        // Missing data or a missing sections array yields null rather than an empty list.
        if (array == null) return null;
        return TeacherCourseEntity.getListFromJson(array);
    }
}
