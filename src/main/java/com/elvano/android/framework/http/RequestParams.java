/*
 * Collects the parts of one request in insertion-ordered maps and a list, which the sender reads
 * back through the getters. Query parameters are given out only as the string toString builds.
 */
package com.elvano.android.framework.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Headers, query and form body of a request, and the URLs to fail over to. */
public class RequestParams {

    /**
     * The getters return these collections themselves, so changes made through them reach this
     * object. Adding a name twice keeps its first position and the last value.
     */
    private final List<String> retryUrls = new ArrayList<String>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, String> queryParams = new LinkedHashMap<String, String>();
    private final Map<String, String> bodyParams = new LinkedHashMap<String, String>();

    public void addRetryUrl(String url) {
        retryUrls.add(url);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.put(name, value);
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public List<String> getRetryUrls() {
        return retryUrls;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    /** "k=v&k2=v2", URL-encoded UTF-8. */
    public static String encode(Map<String, String> params) {
        StringBuilder out = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Names and values are encoded separately, and a null value gives an empty one, so
                // {"a":"x y","b":null} becomes "a=x+y&b=".
                out.append(out.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    /** The query string to append to a URL: "?k=v&k2=v2", or "" without query parameters. */
    @Override
    public String toString() {
        return queryParams.isEmpty() ? "" : "?" + encode(queryParams);
    }
}
