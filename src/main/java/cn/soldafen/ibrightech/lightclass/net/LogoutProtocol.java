/*
 * Posts an empty JSON body to the logout endpoint. On a successful result it removes every stored
 * login record, and it returns null in both cases.
 */
package cn.soldafen.ibrightech.lightclass.net;

import com.torvalio.dao.LoginInfoDao;
import com.torvalio.entity.LoginInfEntity;
import com.torvalio.net.HttpJsonHeaderBaseProtocol;
import com.torvalio.net.UrlConstant;

import org.json.JSONObject;

/**
 * 退出登录
 */

public class LogoutProtocol extends HttpJsonHeaderBaseProtocol {
    @Override
    protected String getUrl() {
        return UrlConstant.LOGOUT;
    }

    @Override
    protected Object getParams() throws Exception {
        return new JSONObject();
    }

    @Override
    protected boolean isGetMode() {
        return false;
    }

    @Override
    protected Object handleJSON(JSONObject js) throws Exception {
        // Local login records are kept when the server does not report success.
        if (isSuccess()) {
            //成功了就需要删除本地数据库中的用户信息
            LoginInfoDao dao = new LoginInfoDao();
            dao.deleteAll(LoginInfEntity.class);
        }
        return null;
    }
}
