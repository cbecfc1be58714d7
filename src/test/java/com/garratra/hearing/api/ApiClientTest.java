/*
 * Calls ApiClient.request against the fake backend and records, in order, which listener callbacks
 * each request fires. A call is over when the listener's onStart arrives, so the helper waits for
 * that before returning the recorder. A successful reply is cached and replayed on the next
 * identical call before the fresh reply. A refused reply is never replayed, and a stopped server
 * produces only a failure event.
 */
package com.garratra.hearing.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.garratra.hearing.model.ServerResponse;
import com.loopj.android.http.RequestParams;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import com.garratra.hearing.BackendRule;

/** The API facade hands each reply to the callbacks the screens override, and replays a cached reply on the next call. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ApiClientTest {

    /**
     * Points requests at the fake server that BackendRule starts.
     */
    static final String HOST = BackendRule.HOST;
    @Rule
    public BackendRule backend = new BackendRule();
    Context context = RuntimeEnvironment.getApplication();

    /** Records the events in order. */
    static class Recorder extends EmptyTestListener {
        /**
         * Each callback appends a short tag, so a test compares the whole sequence as one string
         * such as [cached 0, raw true, response 0].
         */
        final List<String> events = new ArrayList<String>();
        ServerResponse response;
        boolean finished;

        @Override
        public void onStatusChanged(String raw) {
            // Records only whether the raw reply text contains rspCode, which keeps the event list
            // independent of the reply's other content.
            events.add("raw " + raw.contains("rspCode"));
        }

        @Override
        public void onResultUpdate(ServerResponse r, String desc, int code) {
            events.add("cached " + code);
        }

        @Override
        public void onResponse(ServerResponse r, String desc, int code) {
            response = r;
            events.add("response " + code);
        }

        @Override
        public void onValueChanged(String key, int value) {
            // Only this callback appends a bare key. The failure test therefore expects the key
            // onFailure to arrive here.
            events.add(key);
        }

        @Override
        public void onStart() {
            // The request's last callback here, and the flag the call helper polls. A request that
            // never reaches onStart makes the wait fail.
            finished = true;
        }
    }

    Recorder call(String path, RequestParams params) throws InterruptedException {
        Recorder recorder = new Recorder();
        ApiClient.request(context, params, HOST + path, recorder);
        BackendRule.await(() -> recorder.finished);
        return recorder;
    }

    @Test
    public void deliversTheReplyThenReplaysItFromTheCache() throws Exception {
        RequestParams user = new RequestParams();
        user.put("phone", "13800000001");
        user.put("password", "secret");
        user.put("isVerifyPhone", "true");
        // Registration needs a confirmed code: ask for one, then send back the code the server
        // issued as n_rand.
        call("/tlyht/user/messages/authcode", user);
        user.put("n_rand", backend.server.lastAuthCode("13800000001"));
        call("/tlyht/user/messages/acceptauthcode", user);
        // The same params object, which now also holds n_rand, registers the phone. Code 0 is the
        // accepted reply.
        assertEquals("[raw true, response 0]", call("/tlyht/user/register", user).events.toString());

        RequestParams login = new RequestParams();
        login.put("phone", "13800000001");
        login.put("password", "secret");
        Recorder first = call("/tlyht/user/login", login);
        assertEquals("[raw true, response 0]", first.events.toString());
        assertEquals("13800000001", first.response.getParams().get("phone"));

        // An identical second login first replays the cached code-0 reply and then delivers the
        // fresh one, giving three events instead of two.
        Recorder second = call("/tlyht/user/login", login);
        assertEquals("[cached 0, raw true, response 0]", second.events.toString());
    }

    @Test
    public void aRefusedReplyIsNotCachedAndAFailureIsReported() throws Exception {
        RequestParams login = new RequestParams();
        login.put("phone", "13800000002");
        login.put("password", "wrong");
        // A wrong password gives code 1. Because a refused reply is not cached, the second
        // identical call still shows no cached event.
        assertEquals("[raw true, response 1]", call("/tlyht/user/login", login).events.toString());
        assertEquals("[raw true, response 1]", call("/tlyht/user/login", login).events.toString());

        // With the server stopped no reply text exists, so neither the raw nor the response event
        // is recorded, only the failure key.
        backend.server.stop();
        assertEquals("[onFailure]", call("/tlyht/user/info", new RequestParams()).events.toString());
    }
}
