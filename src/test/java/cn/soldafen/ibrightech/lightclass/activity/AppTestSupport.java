/*
 * Base for the Robolectric activity tests. Before each test it clears the app's static user and
 * list, resets any posed update and starts a fresh stub HTTP server, and after each test it stops
 * that server. Tests call logIn to get a stored user through the real login protocol, then drive
 * activities. waitFor pumps the main looper while background network calls finish. nextStarted and
 * nextStartedClass take the next activity intent that the shadow application recorded, so each
 * call consumes one start.
 */
package cn.soldafen.ibrightech.lightclass.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.soldafen.ibrightech.lightclass.appcation.Deeper;
import cn.soldafen.ibrightech.lightclass.net.LoginProtocol;

import com.pgyersdk.update.PgyUpdateManager;
import com.torvalio.dao.UserDao;
import com.torvalio.entity.UserEntity;
import com.torvalio.net.HttpBaseProtocol;
import com.torvalio.protocol.NetErrorEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import okhttp3.Call;
import stubserver.StubServer;

/** Runs each test against a fresh stub server on the port that the manifest names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * A pair the stub server accepts for the teacher whom the list and login tests expect; other
     * pairs, as in LoginTest's wrong-password case, are refused.
     */
    static final String ID_CARD = "110101199001011234";
    static final String PASSWORD = "123456";

    /**
     * Created anew in every startServer; tests that check failure paths stop it early themselves.
     */
    StubServer server;

    @Before
    public void startServer() throws Exception {
        // The app's statics outlive a test in Robolectric's sandbox.
        Deeper.setUser(null);
        Deeper.list.clear();
        // Resets the update that LiveListTest poses for its update dialog, so the dialog does not
        // carry into the next test.
        PgyUpdateManager.poseUpdate(null);
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of an idle followed by a 10 ms sleep give the 10 s cap. The condition is
        // read after each idle, so callbacks that network threads posted to the main looper have
        // already run.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        // Failing here, rather than returning, means a test never goes on with its condition
        // unmet.
        fail("timed out");
    }

    /** Logs in through LoginProtocol and stores the user, as the login page does. */
    static UserEntity logIn(String idCard, String password) throws InterruptedException {
        // A one-slot array lets the anonymous callback hand its result to the waiting code.
        final UserEntity[] user = new UserEntity[1];
        new LoginProtocol(idCard, password, LoginProtocol.LOGINKEY_IDCARD, LoginProtocol.LOGIN_PWD_TYPE)
                .execute(RuntimeEnvironment.getApplication(), false, new HttpBaseProtocol.CallBack() {
                    public void onStart() {
                    }

                    public boolean onUseBufferDataAndCancelNetwork(Object returnData) {
                        // Returning false keeps the network call going rather than settling for
                        // buffered data.
                        return false;
                    }

                    public void onSuccess(boolean isSuccess, String msg, Object returnData) {
                        user[0] = (UserEntity) returnData;
                    }

                    public boolean onFailure(Call call, NetErrorEntity error) {
                        // Failures are ignored, so a refused login shows up only as the timeout in
                        // waitFor.
                        return false;
                    }
                });
        waitFor(() -> user[0] != null);
        new UserDao().updateOrInsert(user[0]);
        return user[0];
    }

    static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so two calls see two different
        // starts, or null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String nextStartedClass() {
        Intent intent = nextStarted();
        // Null when nothing was started, which lets tests assert that no page opened.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static <T extends Activity> String name(Class<T> clz) {
        return clz.getName();
    }
}
