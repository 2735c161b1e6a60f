/*
 * Uploads one file by POST to UPLOAD. Because getParams returns the File itself,
 * HttpJsonBaseProtocol sends it as a multipart part named file, and the login token header is
 * added as for every header protocol.
 */
package cn.soldafen.ibrightech.lightclass.net;

import com.torvalio.net.HttpJsonHeaderBaseProtocol;
import com.torvalio.net.UrlConstant;

import java.io.File;

import org.json.JSONObject;

/**
 * 上传办公文件（multipart，字段名 file）
 */
public class UploadPptWordProtocol extends HttpJsonHeaderBaseProtocol {
    File file;

    public UploadPptWordProtocol(File file) {
        this.file = file;
    }

    @Override
    protected String getUrl() {
        return UrlConstant.UPLOAD;
    }

    @Override
    protected Object getParams() throws Exception {
        return file;
    }

    @Override
    protected boolean isGetMode() {
        return false;
    }

    /**
     * The stored file's name and size, as {"name", "size"}.
     */
    @Override
    protected Object handleJSON(JSONObject js) throws Exception {
        // Null when the answer has no data object, e.g. on failure.
        return js.optJSONObject("data");
    }
}
