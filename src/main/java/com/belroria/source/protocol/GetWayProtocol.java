/*
 * Asks the gateway at HOST + GATEWAY by GET with no parameters. It stores data.business_host in
 * UrlConstant.businessHost, static state that other code reads for business addresses.
 */
package com.belroria.source.protocol;

import com.torvalio.net.UrlConstant;

import org.json.JSONObject;

import java.util.Map;

/**
 * 网关：取得业务地址，存入 UrlConstant.businessHost
 */
public class GetWayProtocol extends AsyncBaseOkHttpProtocol {

    @Override
    protected String getUrl() {
        return UrlConstant.HOST + UrlConstant.GATEWAY;
    }

    @Override
    protected Map<String, String> getParams() throws Exception {
        return null;
    }

    @Override
    protected JSONObject getJsonParams() throws Exception {
        return null;
    }

    @Override
    protected boolean isGetMode() {
        return true;
    }

    @Override
    protected Object handleJSON(String result) throws Exception {
        JSONObject data = new JSONObject(result).optJSONObject("data");
        if (data != null) {
            UrlConstant.businessHost = data.optString("business_host");
        }
        // When data is missing, the earlier businessHost stays and is returned unchanged; before
        // any successful call that value is the empty string.
        return UrlConstant.businessHost;
    }
}
