/*
 * Drives LiveListActivity against the stub server after a real login. It covers the first page of
 * 20 courses and their status rows, paging by pulling up and reloading by pulling down, and the
 * empty view. It also covers the push button that works only for live courses, logout from the
 * header popup, a rejected token, the two-press back exit and the posed update dialog. Most tests
 * start with openList, which waits for the adapter to fill because the course request answers on a
 * background call. row builds a fresh row view from the adapter, so the checks read what getView
 * produces, not what the ListView has laid out.
 */
package cn.soldafen.ibrightech.lightclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.soldafen.ibrightech.lightclass.R;
import cn.soldafen.ibrightech.lightclass.appcation.Deeper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pgyersdk.update.PgyUpdateManager;
import com.torvalio.activity.LivePushActivity;
import com.torvalio.dao.LoginInfoDao;
import com.torvalio.entity.LoginInfEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

public class LiveListTest extends AppTestSupport {

    /** Logs teacher 1 in and opens the list once its first page is shown. */
    static LiveListActivity openList() throws Exception {
        logIn(ID_CARD, PASSWORD);
        LiveListActivity list = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        // setup returns before the course request answers, so a non-zero adapter count is the sign
        // that the first page has arrived.
        waitFor(() -> list.adapter.getCount() > 0);
        return list;
    }

    static View row(LiveListActivity list, int position) {
        // Passing null as the recycled view makes getView inflate a new row on every call.
        return list.adapter.getView(position, null, list.pull_refresh_list.getRefreshableView());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFirstPageWithTeacherAndStates() throws Exception {
        logIn(ID_CARD, PASSWORD);
        ActivityController<LiveListActivity> controller = Robolectric.buildActivity(LiveListActivity.class).setup();
        LiveListActivity list = controller.get();
        waitFor(() -> list.adapter.getCount() > 0);
        // Twenty entries make a full first page, and the pull-up test relies on that full page to
        // keep pull-up enabled.
        assertEquals(20, list.adapter.getCount());
        assertEquals("王老师", list.teacher_name_tv.getText().toString());
        assertEquals(View.GONE, list.empty_view.getVisibility());

        // Positions 0, 5, 6 and 7 are where the stub's course data puts an ended, a paused, a live
        // and a not-started course.
        View ended = row(list, 0);
        assertEquals("第1讲", text(ended, R.id.tv_desc));
        assertEquals("状态：已结束", text(ended, R.id.tv_course_status));
        assertFalse(ended.findViewById(R.id.tv_next).isEnabled());
        View paused = row(list, 5);
        assertEquals("状态：暂停中", text(paused, R.id.tv_course_status));
        View live = row(list, 6);
        assertEquals("状态：直播中", text(live, R.id.tv_course_status));
        assertTrue(live.findViewById(R.id.tv_next).isEnabled());
        // A live row's time text is drawn in the common button colour.
        assertEquals(list.getResources().getColor(R.color.common_bt_bg), ((TextView) live.findViewById(R.id.tv_time)).getCurrentTextColor());
        assertEquals("状态：未开始", text(row(list, 7), R.id.tv_course_status));

        // Pictures come from the business address that the gateway gave.
        waitFor(() -> list.org_logo_iv.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) list.org_logo_iv.getDrawable()).getBitmap().getWidth() == 160);
        // The teacher picture is checked only after a pause and resume cycle. It arrives through
        // the rounded displayer as a RoundedDrawable.
        controller.pause().resume();
        waitFor(() -> list.teacher_picture_iv.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }

    /** Drags the list from y0 to y1 and lets go. */
    static void drag(LiveListActivity list, float y0, float y1) {
        // Every event shares the down time t. The moves come 10 ms apart and the up follows at t +
        // 60 ms.
        long t = SystemClock.uptimeMillis();
        list.pull_refresh_list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 5; i++) {
            // Five evenly spaced moves: for 300 to 200 they fall at 280, 260, 240, 220 and 200, so
            // the pull is seen in steps.
            float y = y0 + (y1 - y0) * i / 5;
            list.pull_refresh_list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.pull_refresh_list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    @Test
    public void pullUpLoadsTheNextPageAndPullDownReloads() throws Exception {
        LiveListActivity list = openList();
        assertEquals(PullToRefreshBase.Mode.BOTH, list.pull_refresh_list.getMode());
        // Selecting row 19, the last of 20, puts the list at its end, where dragging the finger up
        // from 300 to 200 pulls from the end and asks for the next page.
        list.pull_refresh_list.getRefreshableView().setSelection(19);
        // Idling one second lets the selection and any scrolling settle before the drag starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drag(list, 300, 200);
        // 21 rows means the second page added one course.
        waitFor(() -> list.adapter.getCount() == 21);
        // The last page was not full: only pull-down stays.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.pull_refresh_list.getMode());
        // page counts from 0, so 1 is the second page.
        assertEquals(1, list.page);

        // Back at the top, a downward drag from 50 to 150 pulls from the start and reloads page 0,
        // which brings the list back to 20 rows.
        list.pull_refresh_list.getRefreshableView().setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drag(list, 50, 150);
        waitFor(() -> list.adapter.getCount() == 20);
        assertEquals(0, list.page);
        // The refreshing state must be cleared once the reload has answered.
        assertFalse(list.pull_refresh_list.isRefreshing());
    }

    @Test
    public void teacherWithoutCoursesSeesTheEmptyView() throws Exception {
        // A second account the stub server knows, one that has no courses.
        logIn("310101198505054321", "abcdef");
        LiveListActivity list = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        waitFor(() -> list.empty_view.getVisibility() == View.VISIBLE);
        assertEquals(0, list.adapter.getCount());
    }

    @Test
    public void liveSectionOpensThePushPageOtherTypesDoNot() throws Exception {
        LiveListActivity list = openList();
        // Row 6 is the live course. Its button starts LivePushActivity with the push address and
        // the course page address as extras.
        row(list, 6).findViewById(R.id.tv_next).performClick();
        // peek leaves the intent in place so that nextStarted can take it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent push = nextStarted();
        assertEquals(LivePushActivity.class.getName(), push.getComponent().getClassName());
        assertEquals("rtmp://127.0.0.1/live/s107", push.getStringExtra(LivePushActivity.PUSH_URL));
        assertEquals("http://127.0.0.1:18080/course/107", push.getStringExtra(LivePushActivity.COURSE_URL));

        // Row 3 is not a live course, so its button shows a toast and starts nothing.
        row(list, 3).findViewById(R.id.tv_next).performClick();
        waitFor(() -> "不是直播，无法推流".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
    }

    @Test
    public void logoutFromTheHeaderPopupEndsTheSession() throws Exception {
        LiveListActivity list = openList();
        list.teacher_info_layout.performClick();
        // The header click shows a PopupWindow, and the shadow application keeps track of the
        // latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.logout_tv).performClick();
        // Logout finishes the list, opens LoginActivity and clears both the stored login info and
        // the current user.
        waitFor(list::isFinishing);
        assertEquals(name(LoginActivity.class), nextStartedClass());
        assertNull(new LoginInfoDao().findFirst(LoginInfEntity.class));
        assertNull(Deeper.getCurrentUser());
    }

    @Test
    public void rejectedTokenSendsTheTeacherToLogin() throws Exception {
        logIn(ID_CARD, PASSWORD);
        LoginInfoDao dao = new LoginInfoDao();
        LoginInfEntity info = dao.findFirst(LoginInfEntity.class);
        // A token the stub server does not accept makes the list's request fail. The test expects
        // this to clear the session and open the login page.
        info.token = "stale";
        dao.updateOrInsert(info);
        Robolectric.buildActivity(LiveListActivity.class).setup();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(name(LoginActivity.class), nextStartedClass());
        assertNull(dao.findFirst(LoginInfEntity.class));
        assertNull(Deeper.getCurrentUser());
    }

    @Test
    @SuppressWarnings("removal")
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        LiveListActivity list = openList();
        // The same key event is dispatched twice. The first press only shows the exit hint toast
        // and leaves the activity running.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(list.dispatchKeyEvent(back));
        assertEquals(list.getString(R.string.exit_info), ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
        // The second press exits the process. A SecurityManager that throws in checkExit turns
        // that exit into an exception the test can catch. The empty checkPermission lets every
        // other check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            list.dispatchKeyEvent(back);
            fail("the app did not exit");
        } catch (SecurityException expected) {
            // The activity is already finishing when the exit is attempted.
            assertTrue(list.isFinishing());
        } finally {
            // Removing the manager in finally keeps later tests in the same JVM from running into
            // it.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void posedUpdateIsShownAndOkOpensItsDownload() throws Exception {
        // Posing an update before the list opens makes the list show the update dialog. The JSON
        // carries the release note and the download address.
        PgyUpdateManager.poseUpdate("{\"data\":{\"releaseNote\":\"修复若干问题\",\"downloadURL\":\"http://127.0.0.1:18080/app.apk\"}}");
        openList();
        // Other dialogs may be showing too, so the update dialog is chosen as the one that
        // contains tv_update_content.
        Dialog dialog = ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown.findViewById(R.id.tv_update_content) != null).findFirst().get();
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
        dialog.findViewById(R.id.bt_update_id_ok).performClick();
        // OK closes the dialog and opens the download address with a VIEW intent.
        assertFalse(dialog.isShowing());
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:18080/app.apk", download.getDataString());
    }
}
