/*
 * Checks how FileActivity handles a file given to it in a VIEW intent. With no page open it routes
 * through SplashActivity and records the path. With the course list open it goes back to the list,
 * and the list uploads the file to the stub server. A file under the app's own data directory is
 * not recorded.
 */
package cn.soldafen.ibrightech.lightclass.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import cn.soldafen.ibrightech.lightclass.appcation.Deeper;

import com.torvalio.net.UrlConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

public class FileActivityTest extends AppTestSupport {

    static Intent view(File file) {
        return new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
    }

    static String open(File file) {
        // setup runs the activity through create, start and resume, so any activity it starts is
        // already recorded when nextStartedClass reads it.
        Robolectric.buildActivity(FileActivity.class, view(file)).setup();
        return nextStartedClass();
    }

    @Test
    public void fileWithNoPageOpenGoesThroughTheSplash() {
        File lesson = new File("/sdcard/Download/lesson.pptx");
        assertEquals(name(SplashActivity.class), open(lesson));
        assertEquals(lesson.getPath(), Deeper.getUploadFileUrl());
    }

    @Test
    public void fileHandedToTheOpenListIsUploaded() throws Exception {
        logIn(ID_CARD, PASSWORD);
        ActivityController<LiveListActivity> list = Robolectric.buildActivity(LiveListActivity.class).setup();
        File lesson = File.createTempFile("lesson plan ", ".pptx");
        Files.write(lesson.toPath(), new byte[]{1, 2, 3, 4, 5});
        assertEquals(name(LiveListActivity.class), open(lesson));

        // The list receives the same VIEW intent, and the upload follows from that.
        list.newIntent(view(lesson));
        // The server stores the name with its space as '_'.
        File uploaded = new File(server.getUploadDir(), lesson.getName().replace(' ', '_'));
        // The upload runs in the background, so the test waits for the file to appear.
        waitFor(uploaded::exists);
        // The five bytes written above must all arrive.
        assertEquals(5, uploaded.length());
        assertEquals("http://127.0.0.1:18080/", UrlConstant.businessHost);
    }

    @Test
    public void fileInsideTheAppsDataIsNotRecorded() {
        File outside = new File("/sdcard/Download/outside.docx");
        open(outside);
        open(new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "files/own.docx"));
        // The second open leaves the recorded path at the first file.
        assertEquals(outside.getPath(), Deeper.getUploadFileUrl());
    }
}
