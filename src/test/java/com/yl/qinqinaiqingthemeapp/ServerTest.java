/*
 * Tests of HttpConnect and StringUtil. myPost runs against a local JDK HttpServer that echoes the
 * posted form, including a truncated reply and a port with no listener. Network availability is
 * driven through the shadow ConnectivityManager. StringUtil's JSON readers are checked with
 * present, absent and null fields.
 */
package com.yl.qinqinaiqingthemeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.yl.qinqinaiqingthemeapp.utils.HttpConnect;
import com.yl.qinqinaiqingthemeapp.utils.StringUtil;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    /** Answers each post with "got " and the form as it arrived, or with the form alone when asked "short". */
    private static void echo(HttpExchange exchange) throws java.io.IOException {
        // The whole request body is read. It is URL-encoded text, so decoding it as UTF-8 gives
        // back the encoded pairs unchanged.
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // When the form contains "short", the reply is only its first four characters. The test
        // expects myPost to report this as connect_limit.
        byte[] body = (form.contains("short") ? form.substring(0, 4) : "got " + form).getBytes(StandardCharsets.UTF_8);
        // The declared length equals the bytes written, so the client reads exactly this body.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Test
    public void myPostReturnsTheBodyOrItsCodes() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ServerTest::echo);
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/getUpdates4ThemeApk";
            // LinkedHashMap keeps insertion order, so the encoded form lists name before ver.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("name", "主题 1");
            params.put("ver", "2");
            // The space is encoded as + and the non-ASCII characters as UTF-8 percent escapes.
            assertEquals("got name=%E4%B8%BB%E9%A2%98+1&ver=2", HttpConnect.myPost(url, params));
            params.put("short", "1");
            assertEquals(HttpConnect.connect_limit, HttpConnect.myPost(url, params));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
        int closedPort;
        // Opening and closing a socket on port 0 yields a port with no listener, so the connection
        // is refused and myPost must return connect_error.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals(HttpConnect.connect_error, HttpConnect.myPost("http://127.0.0.1:" + closedPort + "/", new LinkedHashMap<>()));
    }

    @Test
    public void networkIsAvailableOnlyWhenConnected() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(HttpConnect.isNetWorkAvailable(app));
        // With no active network info the check reports false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(HttpConnect.isNetWorkAvailable(app));
    }

    @Test
    public void replyHelpersKnowSuccessAndDefaults() throws Exception {
        // Success is code 200 given as either a string or a number. A missing code or a null
        // object is not success.
        assertTrue(StringUtil.isSuccessCode(new JSONObject("{\"code\":\"200\"}")));
        assertTrue(StringUtil.isSuccessCode(new JSONObject("{\"code\":200}")));
        assertFalse(StringUtil.isSuccessCode(new JSONObject("{\"code\":500}")));
        assertFalse(StringUtil.isSuccessCode(new JSONObject("{}")));
        assertFalse(StringUtil.isSuccessCode(null));

        // The JSON null under "gone" counts as absent, so the int and boolean readers return their
        // defaults for it.
        JSONObject reply = new JSONObject("{\"n\":3,\"s\":\"x\",\"b\":true,\"d\":1.5,\"gone\":null}");
        assertEquals(3, StringUtil.optInt("n", reply, 0));
        assertEquals(7, StringUtil.optInt("gone", reply, 7));
        assertEquals("x", StringUtil.optString("s", reply, ""));
        assertEquals("none", StringUtil.optString("missing", reply, "none"));
        assertTrue(StringUtil.optBoolean("b", reply, false));
        assertTrue(StringUtil.optBoolean("gone", reply, true));
        // A delta of 0 requires exact doubles, which 1.5 and 2.5 are.
        assertEquals(1.5, StringUtil.optDouble("d", reply, 0), 0);
        assertEquals(2.5, StringUtil.optDouble("missing", reply, 2.5), 0);
    }
}
