/*
 * Posts a login request whose JSON keys are chosen by the caller, then stores the returned login
 * info locally and returns its user. The caller passes one of the LOGINKEY_ constants as loginKey
 * and LOGIN_PWD_TYPE or LOGIN_CODE_TYPE as loginType, so the same class handles password and code
 * logins for phone, email, name or ID card.
 */
package cn.soldafen.ibrightech.lightclass.net;

import com.torvalio.dao.LoginInfoDao;
import com.torvalio.entity.LoginInfEntity;
import com.torvalio.entity.UserEntity;
import com.torvalio.net.HttpJsonBaseProtocol;
import com.torvalio.net.UrlConstant;
import com.torvalio.util.CheckUtil;

import org.json.JSONObject;

public class LoginProtocol extends HttpJsonBaseProtocol {
    String loginKey;
    String loginType;
    String userPhone;
    String userPassword;

    /**
     * 登录
     */
    public LoginProtocol(String userPhone, String userPassword, String loginKey, String loginType) {
        this.userPhone = userPhone;
        this.userPassword = userPassword;
        this.loginKey = loginKey;
        this.loginType = loginType;
    }

    @Override
    protected String getUrl() {
        return UrlConstant.LOGIN;
    }

    @Override
    protected Object getParams() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // For example, LOGINKEY_PHONE with LOGIN_CODE_TYPE builds {"UserPhone": phone, "Code":
        // code}, with userPassword carrying the code.
        jsonObject.put(loginKey, userPhone);
        jsonObject.put(loginType, userPassword);
        return jsonObject;
    }

    @Override
    protected boolean isGetMode() {
        return false;
    }

    @Override
    protected Object handleJSON(JSONObject js) throws Exception {
        js = js.optJSONObject("data");
        if (js == null) return null;

        LoginInfEntity info = LoginInfEntity.fromJSON(js);
        UserEntity user = null;
        if (!CheckUtil.isEmpty(info)) {
            user = info.getUser();
            // Copies the user's id onto the login record before it is saved, so the stored record
            // points to its user.
            info.setUser_id(user.getId());
        }
        LoginInfoDao dao = new LoginInfoDao();
        dao.updateOrInsert(info);
        // Null when the response held no login info.
        return user;
    }

    public static final String LOGINKEY_PHONE = "UserPhone";
    public static final String LOGINKEY_EMAIL = "UserEmail";
    public static final String LOGINKEY_NAME = "UserName";
    public static final String LOGINKEY_IDCARD = "idCard";

    public static final String LOGIN_PWD_TYPE = "UserPassword";
    public static final String LOGIN_CODE_TYPE = "Code";
}
