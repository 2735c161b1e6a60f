/*
 * Base class for the app's screens. Each instance sits in Deeper's activity list from creation
 * until it is destroyed, and Umeng analytics is told of every resume and pause. A shared handler
 * reacts to an invalid-token message. Subclasses pass tokenHandler to their network calls, so a
 * rejected token clears the current user and the saved login records and then opens the login
 * page.
 */
package cn.soldafen.ibrightech.lightclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.soldafen.ibrightech.lightclass.appcation.Deeper;
import cn.soldafen.ibrightech.lightclass.event.OtherEvent;

import com.pgyersdk.crash.PgyCrashManager;
import com.torvalio.activity.SDKBaseActivity;
import com.torvalio.dao.LoginInfoDao;
import com.torvalio.entity.LoginInfEntity;
import com.torvalio.net.HttpBaseProtocol;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends SDKBaseActivity {

    /**
     * Only TOKEN_INVALID gets special handling. When the login page is already on top, the handler
     * returns before calling super, so a second login page is never stacked.
     */
    Handler tokenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpBaseProtocol.TOKEN_INVALID:// token非法
                    Activity topActivity = Deeper.getTopActivity();
                    if (!LoginActivity.class.getName().equals(topActivity.getClass().getName())) {// 如果不是登录页面，才跳转到登录
                        Deeper.setUser(null);
                        LoginInfoDao dao = new LoginInfoDao();
                        dao.deleteAll(LoginInfEntity.class);
                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        startActivityWithAnimation(loginIntent);
                    } else {
                        return;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 启动时，添加activity到栈
        Deeper.addActivity(this);
        // The activity is registered before super.onCreate, so any code that runs inside it
        // already finds this activity in Deeper's list.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onEventMainThread(OtherEvent event) {
    }

    @Override
    protected void onDestroy() {
        // The crash manager is unregistered on every destroy, before this activity is removed from
        // the list.
        PgyCrashManager.unregister();
        // 退出时，删除activity 从栈中
        Deeper.removeActivity(this);
        super.onDestroy();
    }
}
