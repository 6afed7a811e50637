/*
 * Exercises BCoreHttp's asynchronous send over a list of URLs, and its single-URL sendSync,
 * against the StandInServer after BcoreTestHost has booted the module bus. The send helper wraps
 * the listener and ticks up to 150 times, about 150 simulated seconds, until onResult fires. It
 * then returns the text, or null if nothing came. The tests check failover to a later URL, the
 * replacement of SIGN_KEY by an MD5 sign over sorted parameters, the status values given for
 * failures and empty answers, and the URLs BCoreUrls builds from the base configuration.
 */
package com.elvano.bcore.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvano.bcore.BcoreTestHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BCoreHttpTest {
    /**
     * Nothing listens on loopback port 1, so every request to this address fails.
     */
    private static final String DEAD = "https://127.0.0.1:1";

    private static String send(BCoreHttp.BCoreHttpMethod method, String[] urls, Map<String, String> data) throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        new BCoreHttp().send(method, urls, data, new BCoreHttp.BCoreHttpListener() {
            @Override
            public void onResult(String text) {
                result.set(text);
            }
        });
        // Each tick sleeps 100 ms and advances the main looper one simulated second.
        for (int i = 0; i < 150 && result.get() == null; i++) {
            BcoreTestHost.tick();
        }
        return result.get();
    }

    private static Map<String, String> data(String... kv) {
        // LinkedHashMap keeps insertion order, so passing "b" before "a" below really tests that
        // the sign sorts the keys.
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void retriesTheNextUrlAndAnswersTheServersJson() throws Exception {
        BcoreTestHost.start();
        // The dead URL fails first and the second URL answers, so code 0 comes from the server's
        // /api/info.
        JSONObject answer = new JSONObject(send(BCoreHttp.BCoreHttpMethod.GET,
                new String[]{DEAD + "/api/info", StandInServer.HTTPS + "/api/info"}, data("game_id", "1001", "op_id", "1")));
        assertEquals(0, answer.getInt("code"));
        assertTrue(answer.getJSONObject("data").getJSONObject("privacy").getString("url").endsWith("game_id=1001"));
    }

    @Test
    public void signKeyBecomesTheMd5SignOfTheSortedParams() throws Exception {
        BcoreTestHost.start();
        StandInServer.get().route("/test/echo", ex -> StandInServer.reply(ex, 200,
                new JSONObject(StandInServer.form(StandInServer.body(ex))).toString()));
        JSONObject echo = new JSONObject(send(BCoreHttp.BCoreHttpMethod.POST,
                new String[]{StandInServer.HTTPS + "/test/echo"}, data("b", "2", "a", "1", BCoreHttp.SIGN_KEY, "key")));
        // Expected sign: keys sorted as a then b, joined as a=1&b=2, with the SIGN_KEY value "key"
        // appended, then MD5 in lowercase hex; the echoed value is lowercased before comparing.
        assertEquals(md5("a=1&b=2key"), echo.getString("sign").toLowerCase());
        // The sign key itself is not sent as a parameter.
        assertFalse(echo.has(BCoreHttp.SIGN_KEY));
    }

    @Test
    public void failuresAndEmptyAnswersBecomeStatuses() throws Exception {
        BcoreTestHost.start();
        // When every URL in the list fails, the status is -2.
        assertEquals(-2, new JSONObject(send(BCoreHttp.BCoreHttpMethod.GET, new String[]{DEAD + "/a", DEAD + "/b"},
                data("x", "1"))).getInt("status"));
        StandInServer.get().route("/test/empty", ex -> StandInServer.reply(ex, 200, ""));
        // An empty 200 body gives status -3.
        assertEquals(-3, new JSONObject(send(BCoreHttp.BCoreHttpMethod.GET,
                new String[]{StandInServer.HTTPS + "/test/empty"}, data())).getInt("status"));
        // sendSync to a dead address gives -3, not the -2 the asynchronous path gives.
        assertEquals(-3, new JSONObject(new BCoreHttp().sendSync(BCoreHttp.BCoreHttpMethod.POST, DEAD + "/c", data("x", "1")))
                .getInt("status"));
        assertEquals(0, new JSONObject(new BCoreHttp().sendSync(BCoreHttp.BCoreHttpMethod.GET,
                StandInServer.HTTPS + "/api/info", data("game_id", "1001"))).getInt("code"));
    }

    @Test
    public void serverUrlsFromBaseConfig() {
        BcoreTestHost.start();
        assertFalse(BCoreUrls.getInstance().isForeign());
        String host = "https://127.0.0.1:" + StandInServer.HTTPS_PORT;
        // Both login-verify entries resolve to the same local HTTPS host and port.
        assertArrayEquals(new String[]{host + "/Api/ClientVerify", host + "/Api/ClientVerify"},
                BCoreUrls.getInstance().getLoginVerifyUrls());
        assertEquals(host + "/Api/GetOrderId", BCoreUrls.getInstance().getOrderIDUrls()[0]);
        // After setLastUrl names that host, getOrderUrl answers with the same host's /Api/Order.
        BCoreUrls.getInstance().setLastUrl(host + "/Api/GetOrderId");
        assertEquals(host + "/Api/Order", BCoreUrls.getInstance().getOrderUrl());
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // Signum 1 makes BigInteger read the digest as positive, and %032x pads to 32 hex digits
        // so leading zero bytes are kept.
        return String.format("%032x", new BigInteger(1, d));
    }
}
