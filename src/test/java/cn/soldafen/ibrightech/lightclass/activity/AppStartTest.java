/*
 * Robolectric tests of how the app starts. startFromLauncher resolves the launcher activity from
 * the package manager, runs it, and advances the main looper two seconds. It then builds the
 * activity that was started and returns it. Two tests check where this lands with and without a
 * stored login, and a third checks that tapping the splash starts login at once and finishes the
 * splash.
 */
package cn.soldafen.ibrightech.lightclass.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The app's own start: the manifest's launcher, through Deeper, to the page it reaches. */
public class AppStartTest extends AppTestSupport {

    /** Starts the launcher activity, waits out the splash and opens the page it goes to. */
    static Activity startFromLauncher() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class name comes from the manifest's launch intent, so the test follows whichever
        // launcher is declared.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();
        // Runs the main-looper tasks that fall due within two seconds, so a redirect posted with a
        // delay up to that long has already started its page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = nextStarted();
        // The page the launcher started is only recorded, so it is built and set up here to get a
        // live instance.
        Activity page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        System.out.println("Started " + launcher.getSimpleName() + " through "
                + RuntimeEnvironment.getApplication().getClass().getSimpleName() + "; reached page: " + page.getClass().getSimpleName());
        return page;
    }

    @Test
    public void launcherReachesLoginWithoutStoredUser() throws Exception {
        assertEquals(LoginActivity.class, startFromLauncher().getClass());
    }

    @Test
    public void launcherReachesCourseListWithStoredUser() throws Exception {
        // A user is logged in before the launch, so the launcher reaches the course list instead
        // of login.
        logIn(ID_CARD, PASSWORD);
        assertEquals(LiveListActivity.class, startFromLauncher().getClass());
    }

    @Test
    public void tapOnSplashGoesOnAtOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(cn.soldafen.ibrightech.lightclass.R.id.li_splash).performClick();
        // No looper idling is needed, because the tap starts login without waiting for the splash
        // delay.
        assertEquals(name(LoginActivity.class), nextStartedClass());
        assertEquals(true, splash.isFinishing());
    }
}
