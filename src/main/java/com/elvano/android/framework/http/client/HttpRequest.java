package com.elvano.android.framework.http.client;

/** Holds the request methods that HttpUtils sends. */
public class HttpRequest {

    /**
     * Only GET and POST; a switch over it needs no other case.
     */
    public enum HttpMethod {
        GET, POST
    }
}
