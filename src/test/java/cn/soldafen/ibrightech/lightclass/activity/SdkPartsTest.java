/*
 * Tests library pieces directly rather than through pages: the player view's states, file
 * download, image loading into views and backgrounds, image URL building and display options, and
 * persistence driven by annotations. Sample is the persistence entity. Its @Table value names the
 * table and each @Column field becomes a column. The download and image tests use the stub server
 * and resource files in the source tree. The download test stops the server to reach the failure
 * path.
 */
package cn.soldafen.ibrightech.lightclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.soldafen.ibrightech.lightclass.R;

import com.belroria.source.common.annotation.Column;
import com.belroria.source.common.annotation.Table;
import com.belroria.source.common.db.PersistenceHelper;
import com.belroria.source.entity.SessionData.EplayerSessionInfo;
import com.belroria.source.protocol.DownFileUtil;
import com.belroria.widget.EplayerVideoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.shizhefei.db.sql.SqlFactory;
import com.torvalio.application.BaseApplication;
import com.torvalio.dao.UserDao;
import com.torvalio.download.image.DisplayImageOptionsUtil;
import com.torvalio.download.image.ImageLoaderUtil;
import com.torvalio.download.image.ImageUrlUtil;
import com.torvalio.entity.UserEntity;
import com.torvalio.net.UrlConstant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

/** Parts that no page calls: player view, download, images, persistence. */
public class SdkPartsTest extends AppTestSupport {

    /**
     * Columns follow field type: long identity becomes the autoincrement primary key; int, boolean
     * and Date become INTEGER; float becomes REAL; String becomes TEXT. A camelCase name such as
     * userCount becomes user_count.
     */
    @Table("sample")
    public static class Sample {
        @Column
        public long identity;
        @Column
        public int userCount;
        @Column
        public boolean active;
        @Column
        public float score;
        @Column
        public String title;
        @Column
        public Date created;
        public String notStored;
    }

    @Test
    public void videoViewPlaysTheSessionsAddressOnly() {
        EplayerVideoView video = new EplayerVideoView(RuntimeEnvironment.getApplication());
        ShadowVideoView shadow = shadowOf(video);
        // The text "null" counts as no address, so playback does not start and the shadow stays in
        // STOP.
        EplayerSessionInfo.sharedSessionInfo().infoData.setPlayUrl("null");
        video.startPlayMedia();
        assertEquals(ShadowVideoView.STOP, shadow.getCurrentVideoState());

        EplayerSessionInfo.sharedSessionInfo().infoData.setPlayUrl("rtmp://127.0.0.1/live/s107");
        video.startPlayMedia();
        assertEquals("rtmp://127.0.0.1/live/s107", shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        video.pausePlayMedia();
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        video.resumePlayMedia();
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        video.stopPlayMedia();
        // Stopping suspends the underlying VideoView; it does not return it to STOP.
        assertEquals(ShadowVideoView.SUSPEND, shadow.getCurrentVideoState());

        // Measured with at most 300 in width and an unbounded height, the view takes the full 300
        // in width and 0 in height.
        video.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, video.getMeasuredWidth());
        assertEquals(0, video.getMeasuredHeight());
    }

    @Test
    public void downloadWritesTheBodyOrFails() throws Exception {
        File dir = Files.createTempDirectory("down").toFile();
        final Object[] result = new Object[1];
        DownFileUtil.DownLoadCallBack callBack = new DownFileUtil.DownLoadCallBack() {
            public void onSucceed(File response) {
                result[0] = response;
            }

            public void onFail() {
                result[0] = "failed";
            }
        };
        // Downloads the gateway's answer into dir/gateway.json. On success the callback gets that
        // file, whose text must contain business_host.
        DownFileUtil.getInstance().downLoad("http://127.0.0.1:18080/gateway", dir.getPath(), "gateway.json", callBack);
        waitFor(() -> result[0] != null);
        assertEquals(new File(dir, "gateway.json"), result[0]);
        assertTrue(new String(Files.readAllBytes(((File) result[0]).toPath()), "UTF-8").contains("business_host"));

        server.stop();
        // Resetting the slot makes waitFor wait for the new result, not the earlier file.
        result[0] = null;
        // With the server stopped, the same download reports onFail, which is recorded as
        // "failed".
        DownFileUtil.getInstance().downLoad("http://127.0.0.1:18080/gateway", dir.getPath(), "again.json", callBack);
        waitFor(() -> result[0] != null);
        assertEquals("failed", result[0]);
    }

    @Test
    public void imagesLoadIntoViewsAndBackgrounds() throws Exception {
        // A file URI to a drawable in the source tree, resolved against the working directory of
        // the test run.
        String uri = "file://" + new File("src/main/res/drawable/default_icon.png").getAbsolutePath();
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoaderUtil.loadImage(BaseApplication.context, uri, image, R.drawable.login_username_icon);
        // 96 is the loaded icon's width, which differs from the 48-wide placeholder, so the wait
        // ends only once the real image is set.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 96);

        View plain = new View(RuntimeEnvironment.getApplication());
        // For a plain View the image goes into the background, and the trailing 8 asks for rounded
        // corners.
        ImageLoaderUtil.loadImage(BaseApplication.context, uri.replace("default_icon", "adapter_livelist_item_bt_bg"), plain,
                R.drawable.login_username_icon, 8);
        // The 48-wide placeholder is set at once, before the 120-wide image arrives.
        assertEquals(48, ((BitmapDrawable) plain.getBackground()).getBitmap().getWidth());
        waitFor(() -> ((BitmapDrawable) plain.getBackground()).getBitmap().getWidth() == 120);

        // Rounded corners reach an ImageView too, as a copy of the square bitmap, and a background
        // needs no placeholder for them.
        ImageView rounded = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoaderUtil.loadImage(BaseApplication.context, uri, rounded, R.drawable.login_username_icon, 8);
        waitFor(() -> rounded.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) rounded.getDrawable()).getBitmap().getWidth() == 96);
        assertNotSame(((BitmapDrawable) image.getDrawable()).getBitmap(), ((BitmapDrawable) rounded.getDrawable()).getBitmap());
        View noPlaceholder = new View(RuntimeEnvironment.getApplication());
        // With 0 as the placeholder nothing is set at first, but the loaded image still lands as a
        // BitmapDrawable.
        ImageLoaderUtil.loadImage(BaseApplication.context, uri, noPlaceholder, 0, 8);
        waitFor(() -> noPlaceholder.getBackground() instanceof BitmapDrawable);

    }

    @Test
    public void imageUrlsAndOptions() {
        // With no business host, a relative path yields an empty string.
        UrlConstant.businessHost = "";
        assertEquals("", ImageUrlUtil.getUrl("images/org1.png"));
        UrlConstant.businessHost = "http://127.0.0.1:18080/";
        assertEquals("http://127.0.0.1:18080/images/org1.png", ImageUrlUtil.getUrl("images/org1.png"));
        // An address that starts with // gets http: put in front; full http and https addresses
        // pass through unchanged.
        assertEquals("http://cdn.example/a.png", ImageUrlUtil.getUrl("//cdn.example/a.png"));
        assertEquals("http://cdn.example/a.png", ImageUrlUtil.getUrl("http://cdn.example/a.png"));
        assertEquals("https://cdn.example/a.png", ImageUrlUtil.getUrl("https://cdn.example/a.png"));
        assertEquals("", ImageUrlUtil.getUrl(null));

        // A placeholder turns on showImageOnLoading, and the corner value selects
        // RoundedBitmapDisplayer.
        DisplayImageOptions rounded = DisplayImageOptionsUtil.createDisplayImageOptionsWithDisplayer(R.drawable.default_icon, 8);
        assertTrue(rounded.shouldShowImageOnLoading());
        assertTrue(rounded.getDisplayer() instanceof RoundedBitmapDisplayer);
        // Here memory caching is off, disk caching is on, and there is neither a loading image nor
        // rounding.
        DisplayImageOptions plain = DisplayImageOptionsUtil.createDisplayImageOptions(false, true);
        assertFalse(plain.shouldShowImageOnLoading());
        assertFalse(plain.isCacheInMemory());
        assertTrue(plain.isCacheOnDisk());
        assertFalse(plain.getDisplayer() instanceof RoundedBitmapDisplayer);
    }

    @Test
    public void persistenceMapsEntitiesThroughTheDatabase() {
        assertEquals("sample", PersistenceHelper.getTableName(Sample.class));
        try {
            // A class without @Table is rejected with an IllegalStateException.
            PersistenceHelper.getTableName(String.class);
            fail();
        } catch (IllegalStateException expected) {
        }
        assertEquals("CREATE TABLE IF NOT EXISTS  sample (identity INTEGER PRIMARY KEY AUTOINCREMENT,user_count INTEGER,"
                + "active INTEGER,score REAL,title TEXT,created INTEGER);", PersistenceHelper.getDDL(Sample.class));

        Sample sample = new Sample();
        sample.userCount = 3;
        sample.active = true;
        sample.score = 2.5f;
        sample.created = new Date(1767232800000L);
        ContentValues values = new ContentValues();
        PersistenceHelper.mapping(sample, values);
        // The primary key is left out of the mapped values, so the autoincrement column assigns
        // it. A null title maps to a null value.
        assertFalse(values.containsKey("identity"));
        assertNull(values.get("title"));

        // The insert writes the assigned id back into sample.identity, and the row read back is
        // compared with that id.
        BaseApplication.dbExecutor.updateOrInsert(sample);
        Sample read = (Sample) BaseApplication.dbExecutor.executeQueryGetFirstEntry(
                SqlFactory.find(Sample.class).where("user_count", "=", 3));
        assertEquals(sample.identity, read.identity);
        assertTrue(read.active);
        assertEquals(2.5f, read.score, 0f);
        // A null title reads back as an empty string, and the Date survives the round trip through
        // its INTEGER column.
        assertEquals("", read.title);
        assertEquals(sample.created, read.created);

        read.title = "changed";
        // Because read carries an identity, updateOrInsert updates that row; the first row found
        // keeps the same id with the new title.
        BaseApplication.dbExecutor.updateOrInsert(read);
        Sample again = (Sample) BaseApplication.dbExecutor.executeQueryGetFirstEntry(SqlFactory.find(Sample.class));
        assertEquals("changed", again.title);
        assertEquals(sample.identity, again.identity);

        UserDao users = new UserDao();
        // Two users without ids are inserted in turn. getLastUser returns the later one, whose
        // show name comes from the name set here.
        for (String name : new String[]{"first", "last"}) {
            UserEntity user = new UserEntity();
            user.setName(name);
            users.updateOrInsert(user);
        }
        assertEquals("last", users.getLastUser().getUserShowName());
    }
}
