/*
 * Sends a GET request with no parameters to the user info endpoint and returns the show_name
 * string from the response's data object, or null when data is absent.
 */
package cn.soldafen.ibrightech.lightclass.net;

import com.torvalio.net.HttpJsonHeaderBaseProtocol;
import com.torvalio.net.UrlConstant;

import org.json.JSONObject;

public class GetUserInfoProtocol extends HttpJsonHeaderBaseProtocol {

    @Override
    protected String getUrl() {
        return UrlConstant.USERINFO;
    }

    @Override
    protected Object getParams() throws Exception {
        return null;
    }

    @Override
    protected boolean isGetMode() {
        return true;
    }

    @Override
    protected Object handleJSON(JSONObject js) throws Exception {
        js = js.optJSONObject("data");
        if (js == null) return null;

        // Gives an empty string when show_name is missing.
        return js.optString("show_name");
    }
}
