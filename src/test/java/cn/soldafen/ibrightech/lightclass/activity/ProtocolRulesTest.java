/*
 * Tests the two protocol layers against the stub server. The HttpBaseProtocol layer reports
 * through callbacks that Recorder turns into strings, so each test compares the exact sequence:
 * start, then any buffered data, then success or failure. With that layer it checks buffering of a
 * success, cancelling, and an answer that is not JSON. The gateway layer reports a numeric code
 * and message, and reports a failure for an unreadable answer or a stopped server. smallRules
 * covers helpers for URL parameters, emptiness, string validity and live status lookup.
 */
package cn.soldafen.ibrightech.lightclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.soldafen.ibrightech.lightclass.R;
import cn.soldafen.ibrightech.lightclass.entity.entityenum.LiveRoomLiveStatus;
import cn.soldafen.ibrightech.lightclass.net.GetUserInfoProtocol;
import cn.soldafen.ibrightech.lightclass.net.TeacherZhiboProtocol;

import com.belroria.source.protocol.AsyncBaseOkHttpProtocol;
import com.belroria.source.protocol.BaseOkHttpProtocol;
import com.belroria.source.protocol.GetWayProtocol;
import com.torvalio.net.HttpBaseProtocol;
import com.torvalio.net.HttpJsonBaseProtocol;
import com.torvalio.protocol.NetErrorEntity;
import com.torvalio.util.CheckUtil;
import com.torvalio.util.StringUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

/** The rules under the jobs: answers, failures, cancelling and buffered data of both protocol layers. */
public class ProtocolRulesTest extends AppTestSupport {

    /** Records what a protocol reports, and answers onUseBufferDataAndCancelNetwork with useBuffer. */
    static class Recorder extends HttpBaseProtocol.CallBack {
        /**
         * Strings in callback order. A success is recorded as isSuccess, message and result joined
         * by spaces.
         */
        final List<String> events = new ArrayList<String>();
        boolean useBuffer;

        public void onStart() {
            events.add("start");
        }

        public boolean onUseBufferDataAndCancelNetwork(Object returnData) {
            events.add("buffer " + returnData);
            // The test sets this flag to choose whether buffered data replaces the network call.
            return useBuffer;
        }

        public void onSuccess(boolean isSuccess, String msg, Object returnData) {
            events.add(isSuccess + " " + msg + " " + returnData);
        }

        public boolean onFailure(Call call, NetErrorEntity error) {
            // getMsg supplies the text, so tests compare it with the app's message resources.
            events.add("failure " + NetErrorEntity.getMsg(error));
            return true;
        }
    }

    /**
     * Roughly 30 rounds of an idle plus 10 ms, about 300 ms in all, give late callbacks time to
     * arrive, so a test can assert that none did.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            waitFor(() -> true);
            Thread.sleep(10);
        }
    }

    @Test
    public void successIsBufferedAndOfferedOnlyWhenAsked() throws Exception {
        logIn(ID_CARD, PASSWORD);
        Recorder first = new Recorder();
        // The first call, with buffering off, records start and then success. That success leaves
        // its result for the buffered call below.
        new GetUserInfoProtocol().execute(RuntimeEnvironment.getApplication(), false, first);
        waitFor(() -> first.events.size() == 2);
        assertEquals("true ok 王老师", first.events.get(1));

        Recorder buffered = new Recorder();
        buffered.useBuffer = true;
        // The second call offers the stored result through onUseBufferDataAndCancelNetwork.
        // Answering true cancels the network call, so no success follows.
        new GetUserInfoProtocol().execute(RuntimeEnvironment.getApplication(), true, buffered);
        settle();
        assertEquals(List.of("start", "buffer 王老师"), buffered.events);
        assertTrue(buffered.isCancelNetwork());
    }

    @Test
    public void cancelledCallReportsNothing() throws Exception {
        logIn(ID_CARD, PASSWORD);
        Recorder recorder = new Recorder();
        TeacherZhiboProtocol protocol = new TeacherZhiboProtocol(0, 20);
        protocol.execute(RuntimeEnvironment.getApplication(), recorder);
        // Cancelling right after execute, before any answer can arrive, must leave only the start
        // event.
        protocol.cancel();
        settle();
        assertEquals(List.of("start"), recorder.events);
        assertTrue(recorder.isCancelNetwork());
    }

    @Test
    public void answerThatIsNotJsonIsAFailure() throws Exception {
        Recorder recorder = new Recorder();
        // A JSON protocol pointed at an image path gets back a body that is not JSON.
        new HttpJsonBaseProtocol() {
            protected String getUrl() {
                return "images/org1.png";
            }

            protected Object getParams() {
                return null;
            }

            protected boolean isGetMode() {
                return true;
            }

            protected Object handleJSON(JSONObject js) {
                return js;
            }
        }.execute(RuntimeEnvironment.getApplication(), recorder);
        waitFor(() -> recorder.events.size() == 2);
        // The parse failure is reported with the same network message as a connection failure.
        assertEquals("failure " + RuntimeEnvironment.getApplication().getString(R.string.net_work_remand), recorder.events.get(1));
    }

    @Test
    public void gatewayLayerReadsCodeAndMessage() throws Exception {
        final List<String> events = new ArrayList<String>();
        BaseOkHttpProtocol.CallBack callBack = new BaseOkHttpProtocol.CallBack() {
            public void onStart() {
            }

            public void onSuccess(int code, String message, Object object) {
                events.add(code + " " + message + " " + object);
            }

            public void onFailure(Throwable throwable) {
                events.add("failure");
            }
        };
        GetWayProtocol protocol = new GetWayProtocol();
        protocol.execute(RuntimeEnvironment.getApplication(), callBack);
        waitFor(() -> events.size() == 1);
        // Code 0 and message ok, with the business host as the result object.
        assertEquals("0 ok http://127.0.0.1:18080/", events.get(0));
        // An answer that can't be read is a failure, not a success with the code from before.
        protocol.handleResult("<html>");
        assertEquals("failure", events.get(1));

        // With the server stopped, the gateway call fails and shows its own connection toast.
        server.stop();
        protocol.execute(RuntimeEnvironment.getApplication(), callBack);
        waitFor(() -> events.size() == 3);
        assertEquals("failure", events.get(2));
        assertEquals("联网失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smallRules() throws Exception {
        // Parameters are form-encoded, so a space becomes '+'. A null map gives an empty string.
        assertEquals("a=x+y", AsyncBaseOkHttpProtocol.getUrlParamsByMap(Collections.singletonMap("a", "x y")));
        assertEquals("", AsyncBaseOkHttpProtocol.getUrlParamsByMap(null));
        assertTrue(CheckUtil.isEmpty(" "));
        assertTrue(CheckUtil.isEmpty(new ArrayList<String>()));
        assertFalse(CheckUtil.isEmpty(new Object()));
        // The literal text "null" does not count as a valid string.
        assertFalse(StringUtils.isValid("null"));
        assertTrue(StringUtils.isValid("rtmp://a"));
        assertEquals(LiveRoomLiveStatus.LiveRoomLiveStatusPause, LiveRoomLiveStatus.getLiveStatusByKey(2));
        // An unknown key falls back to the closed status.
        assertEquals(LiveRoomLiveStatus.LiveRoomLiveStatusClose, LiveRoomLiveStatus.getLiveStatusByKey(99));
    }
}
