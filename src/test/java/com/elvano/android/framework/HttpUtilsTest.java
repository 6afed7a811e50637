/*
 * Drives HttpUtils against two routes on the StandInServer. One is an echo that returns the
 * request method, query, form body and X-Token header as JSON; the other counts its hits and
 * answers 503. Each test builds RequestParams, sends with a Recorder callback, pumps the
 * Robolectric main looper until the callback moves past "start", then checks the callback order
 * and what arrived. The routes are registered once per JVM because the server is shared. The
 * failures counter is shared too, so the retry test compares it against a value read before
 * sending.
 */
package com.elvano.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest.HttpMethod;
import com.elvano.android.framework.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    private static final String ECHO = StandInServer.HTTP + "/fw-test/echo";
    private static final String FAIL = StandInServer.HTTP + "/fw-test/fail";
    /**
     * Hit count of the 503 route, kept across tests; readers take a snapshot before sending and
     * compare afterwards.
     */
    private static final AtomicInteger failures = new AtomicInteger();
    /**
     * Set after the first registration so a later call of routes() in the same JVM does not add
     * the routes again.
     */
    private static boolean routed;

    /** An echo of method, query, form body and a header, and an endpoint that always answers 503. */
    @BeforeClass
    public static void routes() {
        StandInServer server = StandInServer.get();
        if (routed) {
            return;
        }
        routed = true;
        server.route("/fw-test/echo", ex -> {
            JSONObject json = new JSONObject();
            json.put("method", ex.getRequestMethod());
            json.put("query", new JSONObject());
            ((JSONObject) json.get("query")).putAll(StandInServer.query(ex));
            json.put("form", new JSONObject());
            ((JSONObject) json.get("form")).putAll(StandInServer.form(StandInServer.body(ex)));
            // getFirst gives null when the header was not sent.
            json.put("token", ex.getRequestHeaders().getFirst("X-Token"));
            StandInServer.reply(ex, 200, json.toJSONString());
        });
        server.route("/fw-test/fail", ex -> {
            failures.incrementAndGet();
            StandInServer.reply(ex, 503, "down");
        });
    }

    /** Records the callbacks; each must come on the main thread. */
    private static class Recorder<T> extends RequestCallBack<T> {
        /**
         * Callback names in arrival order, compared as a whole list such as "[start, success]".
         */
        final List<String> events = new ArrayList<String>();
        T result;
        HttpException error;

        private void mark(String event) {
            // Fails the test from inside the callback if it runs off the main thread.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            events.add(event);
        }

        @Override
        public void onStart() {
            mark("start");
        }

        @Override
        public void onCancelled() {
            mark("cancelled");
        }

        @Override
        public void onSuccess(T result) {
            this.result = result;
            mark("success");
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            assertNotNull(msg);
            this.error = error;
            mark("failure");
        }

        void await() throws InterruptedException {
            // Polls at most 500 times with a 20 ms sleep, about 10 s in all, while nothing has
            // arrived or the last event is still "start". Each pass lets the worker thread run,
            // then drains queued main-looper messages so callbacks get delivered.
            for (int i = 0; i < 500 && (events.isEmpty() || events.get(events.size() - 1).equals("start")); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @Test
    public void getSendsQueryAndHeadersAndGivesParsedJson() throws Exception {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("a", "1");
        params.addQueryStringParameter("b", "x y&z");
        params.addHeader("X-Token", "t1");
        // CollectHandler builds its URLs as url + params
        assertEquals("?a=1&b=x+y%26z", params.toString());

        // An anonymous subclass, so its type argument is part of the class; results come back as
        // JSONObject here and as String in the next test.
        Recorder<JSONObject> callback = new Recorder<JSONObject>() { };
        // send returns at once and the outcome comes through the callback on the main looper,
        // hence await.
        new HttpUtils(5000).send(HttpMethod.GET, ECHO, params, callback);
        callback.await();

        assertEquals("[start, success]", callback.events.toString());
        assertEquals("GET", callback.result.getString("method"));
        // The echo decodes the query, so "x y&z", sent as x+y%26z, arrives intact.
        assertEquals("x y&z", callback.result.getJSONObject("query").getString("b"));
        assertEquals("t1", callback.result.getString("token"));
        // The URL actually used, without the query string.
        assertEquals(ECHO, callback.getRequestUrl());
    }

    @Test
    public void postSendsFormBodyOverHttpsAndGivesText() throws Exception {
        RequestParams params = new RequestParams();
        params.addBodyParameter("device_id", "d 1");
        params.addBodyParameter("name", "\u503c");

        Recorder<String> callback = new Recorder<String>() { };
        // Default constructor, with the HTTPS address of the same echo route.
        new HttpUtils().send(HttpMethod.POST, StandInServer.HTTPS + "/fw-test/echo", params, callback);
        callback.await();

        assertEquals("[start, success]", callback.events.toString());
        // Parsed here because the String callback delivers the body as raw text.
        JSONObject echo = JsonUtils.parseObject(callback.result);
        assertEquals("POST", echo.getString("method"));
        assertEquals("d 1", echo.getJSONObject("form").getString("device_id"));
        assertEquals("\u503c", echo.getJSONObject("form").getString("name"));
    }

    @Test
    public void failsOverToTheRetryUrlAsBCoreHttpConfiguresIt() throws Exception {
        // BCoreHttp: every URL is a retry URL, retries = urls - 1
        RequestParams params = new RequestParams();
        // The retry list holds both URLs, with the failing one first, matching the primary URL
        // passed to send.
        params.addRetryUrl(FAIL);
        params.addRetryUrl(ECHO);
        int before = failures.get();
        Recorder<JSONObject> callback = new Recorder<JSONObject>() { };
        // With one retry, the 503 from FAIL counts as a failure and ECHO is tried next and
        // answers, so the callback sees success and getRequestUrl reports ECHO.
        new HttpUtils(5000).configRetryTimes(1).send(HttpMethod.GET, FAIL, params, callback);
        callback.await();

        assertEquals("[start, success]", callback.events.toString());
        assertEquals(ECHO, callback.getRequestUrl());
        // Exactly one hit on the 503 route shows the first attempt went there and was not
        // repeated.
        assertEquals(before + 1, failures.get());
        // sendSync follows the same retry path and returns the parsed body from ECHO.
        assertEquals("GET", new HttpUtils(5000).configRetryTimes(1)
                .sendSync(HttpMethod.GET, FAIL, params, JSONObject.class).getString("method"));

        // without retries the failure comes back with the HTTP status, or 0 when nothing answers
        Recorder<JSONObject> failed = new Recorder<JSONObject>() { };
        // No configRetryTimes here, so even though the params still carry retry URLs the call ends
        // in failure.
        new HttpUtils(5000).send(HttpMethod.GET, FAIL, params, failed);
        failed.await();
        assertEquals("[start, failure]", failed.events.toString());
        // The exception code is the HTTP status of the answer.
        assertEquals(503, failed.error.getExceptionCode());
        try {
            // Nothing listens on port 1 of the loopback address, so there is no status and the
            // code is 0.
            new HttpUtils(5000).sendSync(HttpMethod.POST, "http://127.0.0.1:1/", new RequestParams(), JSONObject.class);
            fail();
        } catch (HttpException e) {
            assertEquals(0, e.getExceptionCode());
            assertNotNull(e.getMessage());
        }
    }

    @Test
    public void cancelStopsTheDelivery() throws Exception {
        Recorder<JSONObject> callback = new Recorder<JSONObject>() { };
        HttpHandler<JSONObject> handler = new HttpUtils(5000).send(HttpMethod.GET, ECHO, new RequestParams(), callback);
        // Cancelled straight after send, before the looper runs, so neither start nor success is
        // delivered and await stops once "cancelled" is the last event.
        handler.cancel();
        callback.await();
        assertEquals("[cancelled]", callback.events.toString());
    }
}
