/*
 * Tests ApiClient and SignedClient against a MockWebServer that is started before each test and
 * shut down after it. Each test queues an answer, sends a request to the server's URL, and waits
 * with await until the listener sets outcome to "suc " or "fail " plus the text it received;
 * onFail also notes whether it ran on the main thread.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.blankj.utilcode.util.EncryptUtils;
import com.telrotia.smallgamesdk.comm.Const;
import com.telrotia.wdzktn.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import sdk.core.SdkManager;
import sdk.smallgame.core.util.CryptoHelper;

/**
 * How the clients read the servers' answers, against answers made to order.
 */
public class ClientRulesTest extends AppTestBase {

    private final MockWebServer server = new MockWebServer();
    private String outcome;
    private boolean onMainThread;

    private final ApiClient.ResultListener listener = new ApiClient.ResultListener() {
        @Override
        public void onSuc(String result) {
            outcome = "suc " + result;
        }

        @Override
        public void onFail(String msg) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            outcome = "fail " + msg;
        }
    };

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * outcome is cleared first, so the await below ends only on this request's answer and not on
     * an earlier one.
     */
    private String submit(String path, String body) {
        outcome = null;
        server.enqueue(new MockResponse().setBody(body));
        ApiClient.withBaseUrl(server.url(path).toString()).submit(listener);
        await("an answer from " + path, () -> outcome != null);
        return outcome;
    }

    @Test
    public void apiPathsSucceedOnStatusOneAndOtherwiseFailWithTheMessage() {
        // Expected rules: /api/ paths succeed on status 1 and otherwise fail with the message, and
        // a body that isn't JSON fails with the body itself; anyLogin succeeds when data is
        // present, and activation fails when data is absent.
        assertEquals("suc {\"status\":1}", submit("/api/level", "{\"status\":1}"));
        assertEquals("fail level closed", submit("/api/level", "{\"status\":0,\"message\":\"level closed\"}"));
        assertEquals("fail <html>", submit("/api/ad", "<html>"));
        assertEquals("suc {\"data\":{}}", submit("/mobile/login/anyLogin", "{\"data\":{}}"));
        assertEquals("fail No value for data", submit("/mobile/activation/index", "{\"status\":200}"));
    }

    @Test
    public void unknownPathsAnswerNobody() throws Exception {
        outcome = null;
        server.enqueue(new MockResponse().setBody("{\"status\":1}"));
        ApiClient.withBaseUrl(server.url("/api/unknown").toString()).submit(listener);
        // takeRequest waits up to 5 s for the request to arrive; the 300 ms sleep and idle then
        // give any late answer time to reach the listener before outcome is checked.
        server.takeRequest(5, TimeUnit.SECONDS);
        Thread.sleep(300);
        idle();
        assertNull(outcome);
    }

    @Test
    public void signedReportsSucceedOnStatus200AndSignTheirValuesInKeyOrderThenTheKey() throws Exception {
        // The sign key is set as the encrypted text of "K" under Const.SIGN_KEY_ALIAS; the
        // expected sign below shows that it is read back as K.
        SdkManager.encryptedKey = CryptoHelper.sInstance.encrypt("K", Const.SIGN_KEY_ALIAS);
        // b is inserted before a; the TreeMap sorts them, so the expected body lists a=1 first.
        Map<String, String> body = new TreeMap<>();
        body.put("b", "2");
        body.put("a", "1");

        server.enqueue(new MockResponse().setBody("{\"status\":200,\"msg\":\"ok\"}"));
        SignedClient.getInstance().postSigned(server.url("/mobile/MiniGame/reportPoint").toString(), body, listener);
        await("a signed answer", () -> outcome != null);
        assertEquals("suc {\"status\":200,\"msg\":\"ok\"}", outcome);
        RecordedRequest request = server.takeRequest();
        // The sign is the lower-case MD5 hex of the values in key order, "1" then "2", followed by
        // the key, giving "12K".
        assertEquals("a=1&b=2&sign=" + EncryptUtils.encryptMD5ToString("12K").toLowerCase(), request.getBody().readUtf8());

        outcome = null;
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"msg\":\"bad sign\"}"));
        SignedClient.getInstance().postSigned(server.url("/mobile/MiniGame/reportPoint").toString(), body, listener);
        await("a refused answer", () -> outcome != null);
        assertEquals("fail bad sign", outcome);
    }

    @Test
    public void signedRequestsReportNetworkFailuresOnTheMainThread() {
        // Each of the four queued answers drops the connection at once, so both requests below
        // meet dropped connections.
        for (int i = 0; i < 4; i++) server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        SignedClient.getInstance().postSigned(server.url("/mobile/MiniGame/reportPoint").toString(), new TreeMap<>(), listener);
        await("a failed signed report", () -> outcome != null);
        assertTrue(outcome, outcome.startsWith("fail ") && onMainThread);

        outcome = null;
        // A null body is passed; the test expects only that a failure is delivered on the main
        // thread.
        SignedClient.getInstance().postWithSmallToken(server.url("/api/ad_log").toString(), null, listener);
        await("a failed small-token request", () -> outcome != null);
        assertTrue(outcome, outcome.startsWith("fail ") && onMainThread);
    }
}
