/*
 * Timing record for one request. networkEventsMap maps event names, the START/END keys below, to
 * time values. traceItemList maps phase names, the TRACE_NAME keys, to durations. The record also
 * carries the peer IP, status code and downloaded size. Both maps are returned by reference, so
 * callers fill them directly. Being ConcurrentHashMaps, they can take writes from several threads.
 */
package com.prinodor.gnms.bean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一次请求的各阶段时间点（NetworkListener 记录）和由此算出的耗时
 */
public class NetworkTraceBean {
    /**
     * Event keys come in START/END pairs, one pair per request phase, plus the pair for the whole
     * call.
     */
    public static final String CALL_START = "callStart";
    public static final String CALL_END = "callEnd";
    public static final String DNS_START = "dnsStart";
    public static final String DNS_END = "dnsEnd";
    public static final String CONNECT_START = "connectStart";
    public static final String CONNECT_END = "connectEnd";
    public static final String SECURE_CONNECT_START = "secureConnectStart";
    public static final String SECURE_CONNECT_END = "secureConnectEnd";
    public static final String REQUEST_HEADERS_START = "requestHeadersStart";
    public static final String REQUEST_HEADERS_END = "requestHeadersEnd";
    public static final String REQUEST_BODY_START = "requestBodyStart";
    public static final String REQUEST_BODY_END = "requestBodyEnd";
    public static final String RESPONSE_HEADERS_START = "responseHeadersStart";
    public static final String RESPONSE_HEADERS_END = "responseHeadersEnd";
    public static final String RESPONSE_BODY_START = "responseBodyStart";
    public static final String RESPONSE_BODY_END = "responseBodyEnd";

    /**
     * Phase names used as keys of traceItemList; TCP Handshake, Transfer Time and Download Time
     * have no matching event pair among the keys above.
     */
    public static final String TRACE_NAME_TOTAL = "Total Time";
    public static final String TRACE_NAME_DNS = "DNS";
    public static final String TRACE_NAME_SECURE_CONNECT = "Secure Connect";
    public static final String TRACE_NAME_CONNECT = "Connect";
    public static final String TRACE_NAME_REQUEST_HEADERS = "Request Headers";
    public static final String TRACE_NAME_REQUEST_BODY = "Request Body";
    public static final String TRACE_NAME_RESPONSE_HEADERS = "Response Headers";
    public static final String TRACE_NAME_RESPONSE_BODY = "Response Body";
    public static final String TRACE_NAME_TCP_HANDSHAKE = "TCP Handshake";
    public static final String TRACE_NAME_TRANSFER_TIME = "Transfer Time";
    public static final String TRACE_NAME_DOWNLOAD_TIME = "Download Time";

    /**
     * ConcurrentHashMap rejects null keys and values, so a missing time value has to be left out
     * rather than stored as null.
     */
    private final Map<String, Long> networkEventsMap = new ConcurrentHashMap<>();
    /**
     * A map keyed by phase name, holding one duration per name; putting the same name again
     * replaces the earlier value.
     */
    private final Map<String, Long> traceItemList = new ConcurrentHashMap<>();
    private String ip;
    private int status;
    /**
     * Size of the downloaded body, as set by the caller; zero until set.
     */
    private long downloadSize;

    public Map<String, Long> getNetworkEventsMap() {
        return networkEventsMap;
    }

    public Map<String, Long> getTraceItemList() {
        return traceItemList;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    @Override
    public String toString() {
        // Both maps are printed in full, so the line grows with every recorded event.
        return "NetworkTraceBean{ip=" + ip + ", status=" + status + ", downloadSize=" + downloadSize
                + ", events=" + networkEventsMap + ", costs=" + traceItemList + "}";
    }
}
