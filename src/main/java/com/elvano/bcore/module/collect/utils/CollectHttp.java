/*
 * Sends the collect module's POST requests, JSON or form-encoded, through one private request
 * method that starts a new thread per call. That thread writes the body, reads the answer whatever
 * its status, and parses it as a JSON object. Any exception on the way is turned into a
 * {"code":-1,"msg":...} object instead. The callback gets one or the other on that worker thread,
 * not on the main thread.
 */
package com.elvano.bcore.module.collect.utils;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.ReportUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Requests of the collect module to its server, on a worker thread; the answer (or {"code":-1} on failure) goes
 * to the callback on that thread.
 */
public class CollectHttp {

    /** POSTs the JSON text to the url (its query already holds the signed parameters). */
    public static void httpPost(int type, String url, String json, CollectCallBack callBack) {
        BCoreLog.d("DeviceInfo httpPost type=" + type);
        request(url, json, "application/json; charset=utf-8", callBack);
    }

    /** POSTs the parameters as a form. */
    public static void getToken(String url, Map<String, String> params, CollectCallBack callBack) {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // A null value is sent as an empty one. An encoding failure stops the loop, and
                // the form still sent holds only the pairs added before it.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            BCoreLog.w("getToken params: " + e);
        }
        request(url, form.toString(), "application/x-www-form-urlencoded", callBack);
    }

    public static void reportLog(String tag, String msg, String extra) {
        ReportUtils.reportMonitor(tag, msg, -1, extra);
    }

    private static void request(final String url, final String body, final String type, final CollectCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Ten seconds each for connecting and for every read; a timeout ends up as a
                    // code -1 answer.
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", type);
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    // Statuses of 400 and up read the error stream, so a server's error body is
                    // parsed and delivered like a success. When there is no error stream, the text
                    // stays empty.
                    InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; in != null && (n = in.read(buf)) > 0; ) {
                        text.write(buf, 0, n);
                    }
                    connection.disconnect();
                    // The body must be a JSON object: empty or non-JSON text throws here and
                    // becomes the code -1 answer, so a 500 with an HTML page arrives as code -1.
                    result = new JSONObject(text.toString("UTF-8"));
                } catch (Exception e) {
                    BCoreLog.w("DeviceInfo request failed: " + e);
                    result = new JSONObject();
                    try {
                        result.put("code", -1);
                        result.put("msg", String.valueOf(e));
                    } catch (Exception ignored) {
                        // put of a number and a string does not fail
                    }
                }
                callBack.callBack(result);
            }
        }, "CollectHttp").start();
    }
}
