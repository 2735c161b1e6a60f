/*
 * Exercises LoginActivity through its fields and its login button. A good pair logs in, stores the
 * user and the entered name, and opens the course list. Blank fields are refused with a toast. A
 * wrong pair shows the server's message and makes the button usable again. A stopped server gives
 * the network failure message.
 */
package cn.soldafen.ibrightech.lightclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import cn.soldafen.ibrightech.lightclass.R;
import cn.soldafen.ibrightech.lightclass.appcation.Deeper;
import cn.soldafen.ibrightech.lightclass.config.ConfigDataUtil;

import com.torvalio.dao.UserDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestSupport {

    static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static void submit(LoginActivity login, String idCard, String password) {
        login.et_name.setText(idCard);
        login.et_psd.setText(password);
        // The click reads both fields, so the text must be set first.
        login.tv_login.performClick();
        // Lets butterknife's click debouncing take the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goodPairLogsInAndOpensTheCourseList() throws Exception {
        LoginActivity login = open();
        submit(login, ID_CARD, PASSWORD);
        waitFor(login::isFinishing);
        // A successful login finishes the page and starts the course list.
        assertEquals(name(LiveListActivity.class), nextStartedClass());
        assertEquals("王老师", Deeper.getCurrentUser().getUserShowName());
        // The user is saved in the database under id 1 as well as held as the current user.
        assertEquals("王老师", new UserDao().getUserByUserId(1).getUserShowName());
        assertEquals(ID_CARD, ConfigDataUtil.getUserInfoName());
        // The next login page starts from the saved pair.
        LoginActivity again = open();
        assertEquals(ID_CARD, again.et_name.getText().toString());
        assertEquals(PASSWORD, again.et_psd.getText().toString());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyCall() {
        LoginActivity login = open();
        // A name made of one space is refused just like an empty one.
        submit(login, " ", PASSWORD);
        assertEquals(login.getString(R.string.username_is_cannot_null), ShadowToast.getTextOfLatestToast());
        submit(login, ID_CARD, "");
        assertEquals(login.getString(R.string.password_is_cannot_null), ShadowToast.getTextOfLatestToast());
        // The button stays enabled after both refusals.
        assertTrue(login.tv_login.isEnabled());
    }

    @Test
    public void wrongPairShowsTheServersMessageAndFreesTheButton() throws Exception {
        LoginActivity login = open();
        submit(login, ID_CARD, "wrong");
        // Waiting for the button to be enabled again waits for the server's answer to the login.
        waitFor(() -> login.tv_login.isEnabled());
        assertEquals("身份证号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.tv_login.getVisibility());
        // A refused login leaves no current user.
        assertEquals(null, Deeper.getCurrentUser());
    }

    @Test
    public void networkFailureShowsItsMessage() throws Exception {
        // Stopping the server before the page opens makes the login call fail at the connection.
        server.stop();
        LoginActivity login = open();
        submit(login, ID_CARD, PASSWORD);
        waitFor(() -> login.tv_login.isEnabled());
        assertEquals(login.getString(R.string.net_work_remand), ShadowToast.getTextOfLatestToast());
    }
}
