/*
 * Login screen that checks the typed account and password and sends them through LoginProtocol. On
 * success it sends a second request, GetUserInfoProtocol, whose result fills in the user's name
 * before the user is stored and LiveListActivity opens. Control runs from toLogin to the login
 * callback, then toGetTeacherName, its callback and toNextPage. The progress bar stays shown
 * across both requests. Stored credentials prefill the fields on start and are saved again after
 * each successful login.
 */
package cn.soldafen.ibrightech.lightclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.soldafen.ibrightech.lightclass.R;
import cn.soldafen.ibrightech.lightclass.appcation.Deeper;
import cn.soldafen.ibrightech.lightclass.config.ConfigDataUtil;
import cn.soldafen.ibrightech.lightclass.net.GetUserInfoProtocol;
import cn.soldafen.ibrightech.lightclass.net.LoginProtocol;
import cn.soldafen.ibrightech.lightclass.widget.ClearEditText;

import com.torvalio.dao.UserDao;
import com.torvalio.entity.UserEntity;
import com.torvalio.net.HttpBaseProtocol;
import com.torvalio.protocol.NetErrorEntity;
import com.torvalio.util.CheckUtil;
import com.torvalio.util.StringUtils;
import com.torvalio.util.TextViewUtils;
import com.torvalio.util.ToastUtil;
import com.torvalio.widget.MyProgressBar;

import okhttp3.Call;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.my_progress_bar)
    MyProgressBar my_progress_bar;
    @Bind(R.id.et_name)
    ClearEditText et_name;
    @Bind(R.id.et_psd)
    ClearEditText et_psd;
    @Bind(R.id.tv_login)
    TextView tv_login;

    private String loginType = "UserPassword";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        // Views are bound against mContentView, so the @Bind fields stay null until this line
        // runs; everything below and every callback relies on them.
        ButterKnife.bind(this, mContentView);

        my_progress_bar.init(2);

        // Prefills the fields with the name and password held by ConfigDataUtil, which toLogin
        // writes through saveUserInfo after a successful login.
        String name = ConfigDataUtil.getUserInfoName();
        String pwd = ConfigDataUtil.getUserInfoPwd();

        TextViewUtils.setText(et_name, name);
        TextViewUtils.setText(et_psd, pwd);
    }

    @Override
    protected void setListener() {
        String login_username_hint = context.getResources().getString(R.string.login_username_hint);
        String login_pwd_hint = context.getResources().getString(R.string.login_pwd_hint);

        et_name.setHintStr(login_username_hint);
        et_psd.setHintStr(login_pwd_hint);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @OnClick({R.id.tv_login})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                toLogin();
                break;
        }
    }


    /**
     * Checks the name first, then the password, and shows a toast for the first empty one without
     * sending anything. Only when both are non-empty does it disable the button and start the
     * request; the captured strings are reused to save the credentials.
     */
    private void toLogin() {
        final String etnameContent = StringUtils.getEditTextText(et_name);
        final String etpasswordContent = StringUtils.getEditTextText(et_psd);

        if (CheckUtil.isEmpty(etnameContent)) {
            ToastUtil.showToast(R.string.username_is_cannot_null);
        } else if (CheckUtil.isEmpty(etpasswordContent)) {
            ToastUtil.showToast(R.string.password_is_cannot_null);
        } else {
            // Stays disabled until the login callback answers, so no second request starts while
            // one is pending; onSuccess and onFailure both re-enable it.
            tv_login.setEnabled(false);

            LoginProtocol loginProtocol = new LoginProtocol(etnameContent, etpasswordContent, "idCard", loginType);
            loginProtocol.execute(context, false, new HttpBaseProtocol.CallBack() {
                @Override
                public void onStart() {
                    setVisibility(View.VISIBLE, View.GONE);
                }

                @Override
                public boolean onUseBufferDataAndCancelNetwork(Object returnData) {
                    return false;
                }

                @Override
                public void onSuccess(boolean isSuccess, String msg, Object returnData) {
                    // Re-enabled on every outcome, but after a success it stays hidden behind the
                    // progress bar until the user-info request finishes.
                    tv_login.setEnabled(true);

                    if (isCancelNetwork()) {
                        setVisibility(View.GONE, View.VISIBLE);

                    } else if (isSuccess) {
                        // Credentials are saved before the name lookup, so they persist even if
                        // that second request fails.
                        ConfigDataUtil.saveUserInfo(etnameContent, etpasswordContent);

                        UserEntity ue = (UserEntity) returnData;
                        toGetTeacherName(ue);

                    } else {
                        ToastUtil.showStringToast(msg);

                        setVisibility(View.GONE, View.VISIBLE);
                    }
                }

                @Override
                public boolean onFailure(Call call, NetErrorEntity error) {
                    // Returns true when a non-empty error message was shown as a toast and false
                    // when the message was empty; the button and progress bar are restored either
                    // way.
                    boolean b = true;
                    setVisibility(View.GONE, View.VISIBLE);
                    tv_login.setEnabled(true);
                    String msg = NetErrorEntity.getMsg(error);
                    if (!CheckUtil.isEmpty(msg)) {
                        ToastUtil.showStringToast(msg);
                        b = true;
                    } else {
                        b = false;
                    }
                    return b;
                }
            });
        }
    }

    /**
     * An empty entity restores the button and shows a fixed error toast without sending any
     * request; otherwise it fetches the name for this user.
     */
    public void toGetTeacherName(final UserEntity ue) {
        if (CheckUtil.isEmpty(ue)) {
            setVisibility(View.GONE, View.VISIBLE);
            ToastUtil.showStringToast("登陆时返回的信息错误");
            return;
        }
        GetUserInfoProtocol protocol = new GetUserInfoProtocol();
        protocol.execute(context, false, new HttpBaseProtocol.CallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public boolean onUseBufferDataAndCancelNetwork(Object returnData) {
                return false;
            }

            @Override
            public void onSuccess(boolean isSuccess, String msg, Object returnData) {
                // Restores the button on every success callback, including cancelled and
                // unsuccessful ones.
                setVisibility(View.GONE, View.VISIBLE);
                if (!isCancelNetwork()) {
                    if (!isSuccess) {
                        ToastUtil.showStringToast(context, msg);
                    } else {
                        // returnData is cast to String and becomes the user's name. The entity is
                        // then saved through UserDao.updateOrInsert and passed to Deeper.setUser
                        // before navigation.
                        ue.setName((String) returnData);
                        UserDao userDao = new UserDao();
                        userDao.updateOrInsert(ue);
                        Deeper.setUser(ue);
                        toNextPage();
                    }
                }
            }

            @Override
            public boolean onFailure(Call call, NetErrorEntity error) {
                // Same rule as the login failure handler: true only when a message was toasted.
                // The button needs no re-enabling here, since the login callback already did it.
                boolean b = true;
                setVisibility(View.GONE, View.VISIBLE);
                String msg = NetErrorEntity.getMsg(error);
                if (!CheckUtil.isEmpty(msg)) {
                    ToastUtil.showStringToast(msg);
                    b = true;
                } else {
                    b = false;
                }
                return b;
            }
        });
    }

    /**
     * Callers always pass opposite values (VISIBLE with GONE, or GONE with VISIBLE), so the
     * progress bar and the login button replace each other.
     */
    private void setVisibility(int loadingVisibility, int textVisibility) {
        my_progress_bar.setVisibility(loadingVisibility);
        tv_login.setVisibility(textVisibility);
    }

    /**
     * Reached only after the user has been stored; it starts LiveListActivity and then closes this
     * screen through finishWithAnimation.
     */
    private void toNextPage() {
        Intent intent = new Intent(context, LiveListActivity.class);
        startActivityWithAnimation(intent);
        finishWithAnimation();
    }
}
