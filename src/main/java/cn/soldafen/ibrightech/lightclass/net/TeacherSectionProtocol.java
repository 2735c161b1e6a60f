/*
 * Fetches one section's type and push address. It sends a GET to TEACHER_SECTION with the section
 * id as the only parameter, carrying the stored login token through HttpJsonHeaderBaseProtocol,
 * and turns the answer's data object into a TeacherSectionEntity.
 */
package cn.soldafen.ibrightech.lightclass.net;

import com.torvalio.entity.TeacherSectionEntity;
import com.torvalio.net.HttpJsonHeaderBaseProtocol;
import com.torvalio.net.UrlConstant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 章节信息：类型和推流地址
 */
public class TeacherSectionProtocol extends HttpJsonHeaderBaseProtocol {
    long id;

    /**
     * @param id：章节id
     */
    public TeacherSectionProtocol(long id) {
        this.id = id;
    }

    @Override
    protected String getUrl() {
        return UrlConstant.TEACHER_SECTION;
    }

    @Override
    protected Object getParams() throws Exception {
        Map<String, String> ap = new HashMap<String, String>();
        // Sent as a string because GET params are a Map<String, String>; id 42 becomes "42".
        ap.put("id", "" + id);
        return ap;
    }

    @Override
    protected boolean isGetMode() {
        return true;
    }

    @Override
    protected Object handleJSON(JSONObject js) throws Exception {
        // HttpBaseProtocol calls this for failed answers too, so a missing data object yields null
        // and onSuccess receives null.
        js = js.optJSONObject("data");
        if (js == null) return null;
        return TeacherSectionEntity.fromJSON(js);
    }
}
