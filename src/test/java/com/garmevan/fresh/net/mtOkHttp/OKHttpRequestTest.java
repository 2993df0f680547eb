/*
 * Checks the HTTP layer every server call goes through, using a local JDK HttpServer. The server
 * decodes each form body into the shared received map. It replies 200 with a JSON body on /ok and
 * 500 on any other path. The test sends one request to each path through NetManger, after storing
 * a token and calling init. It polls the main looper until the right callback slot is filled.
 */
package com.garmevan.fresh.net.mtOkHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garmevan.fresh.net.base.HttpException;
import com.garmevan.fresh.net.base.IResponseListener;
import com.garmevan.fresh.net.base.NetManger;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The rules every server call rests on: the login token and the params go out as form fields
 * (a null param is left out), the reply comes back on the main thread, and a status other than
 * 2xx arrives as onFail.
 */
@RunWith(RobolectricTestRunner.class)
public class OKHttpRequestTest {
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, so both sides
     * synchronize on it.
     */
    private final Map<String, String> received = new HashMap<>();
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; the real port is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (received) {
                for (String pair : body.split("&")) {
                    // The limit of 2 keeps any '=' inside a value. A field without '=' is recorded
                    // with an empty value.
                    String[] kv = pair.split("=", 2);
                    received.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            // Only the /ok path succeeds. "/bad" gets 500 with the plain body "down".
            boolean ok = exchange.getRequestURI().getPath().equals("/ok");
            byte[] reply = (ok ? "{\"success\":true}" : "down").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ok ? 200 : 500, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void sendsTokenAndParamsAndReportsNon2xxAsFail() throws Exception {
        // The token is stored before the request is made; the server must then see it as the
        // cy_token field.
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setToken("tok-1");
        NetManger.init(RuntimeEnvironment.getApplication());
        Map<String, String> params = new HashMap<>();
        params.put("order_package_no", "P1");
        params.put("req_from", null);
        // Slot 0 holds a success reply and slot 1 a failure, so each wait can watch its own slot.
        final Object[] answer = new Object[2];
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(String response) {
                // Replies must come back on the main thread, not on the network thread.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                answer[0] = response;
            }

            @Override
            public void onFail(HttpException httpException) {
                answer[1] = httpException;
            }
        };
        NetManger.getRequest(OKHttpRequest.class).doPost(base + "ok", params, listener);
        waitFor(answer, 0);
        assertEquals("{\"success\":true}", answer[0]);
        synchronized (received) {
            assertEquals("tok-1", received.get("cy_token"));
            assertEquals("P1", received.get("order_package_no"));
            assertFalse(received.containsKey("req_from"));
        }

        answer[0] = null;
        // Same call through the overload that also takes a caller tag.
        NetManger.getRequest(OKHttpRequest.class).doPost(base + "bad", params, "caller", listener);
        waitFor(answer, 1);
        assertTrue(((HttpException) answer[1]).errMsg.contains("500"));
        assertNull(answer[0]);
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about 5 s, idling the main looper each round so
     * that posted callbacks run. It fails if the slot is still empty at the end.
     */
    private static void waitFor(Object[] answer, int index) throws InterruptedException {
        for (int i = 0; i < 200 && answer[index] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(answer[index]);
    }
}
