/*
 * Saves the username and password into the shared preferences held by BaseApplication, and reads
 * each back with an empty-string default when nothing is stored.
 */
package cn.soldafen.ibrightech.lightclass.config;

import android.content.SharedPreferences;

import com.torvalio.application.BaseApplication;
import com.torvalio.application.config.ConfigUtil;

public class ConfigDataUtil extends ConfigUtil {

    private static String USER_USERNAME = "username";
    /**
     * The stored key is this exact spelling, so changing it would leave previously saved passwords
     * unreadable.
     */
    private static String USER_PWD = "passwrod";

    public static void saveUserInfo(String username, String password) {
        SharedPreferences preferences = BaseApplication.preferences;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USER_USERNAME, username);
        editor.putString(USER_PWD, password);
        // commit writes synchronously, so the values can be read back right after this call.
        editor.commit();
    }

    public static String getUserInfoName() {
        SharedPreferences preferences = BaseApplication.preferences;
        return preferences.getString(USER_USERNAME, "");

    }

    public static String getUserInfoPwd() {
        SharedPreferences preferences = BaseApplication.preferences;
        return preferences.getString(USER_PWD, "");
    }

}
