/*
 * Hooks into OkHttp's call lifecycle to time each phase of a request. Every callback looks up a
 * NetworkTraceBean in the IDataPoolHandleImpl pool by the request's full URL string and stores
 * SystemClock.elapsedRealtime under a start or end key. Failure callbacks write the same end key
 * that success writes, so a phase gets closed either way. dnsEnd also stores the first resolved
 * IP, responseHeadersEnd the status code, and responseBodyEnd the byte count. generateTraceData
 * turns pairs of timestamps into per-phase durations. The listener holds no fields, so all state
 * lives in the pool, and calls to an identical URL share one bean, with later timestamps replacing
 * earlier ones.
 */
package com.prinodor.gnms.base;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.prinodor.gnms.bean.NetworkTraceBean;
import com.prinodor.gnms.fuction.http.IDataPoolHandleImpl;
import com.prinodor.gnms.fuction.utils.YZUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class NetworkListener extends EventListener {
    private static final String TAG = "GNMSDK";

    /**
     * For each phase it passes the phase's start and end keys to YZUtils.getEventCostTime and
     * stores the result in the duration map under the matching TRACE_NAME key: total, DNS, secure
     * connect, connect, request headers and body, response headers and body.
     */
    private void generateTraceData(String requestId) {
        NetworkTraceBean netBeanInstance = IDataPoolHandleImpl.getInstance().getNetworkTraceModel(requestId);
        Map<String, Long> networkEvents = netBeanInstance.getNetworkEventsMap();
        Map<String, Long> networkEventsCost = netBeanInstance.getTraceItemList();

        long mTotalCostTime = 0;
        mTotalCostTime = YZUtils.getEventCostTime(networkEvents, NetworkTraceBean.CALL_START, NetworkTraceBean.CALL_END);
        networkEventsCost.put(NetworkTraceBean.TRACE_NAME_TOTAL, mTotalCostTime);

        long first_dnsCostTime = 0;
        first_dnsCostTime = YZUtils.getEventCostTime(networkEvents, NetworkTraceBean.DNS_START, NetworkTraceBean.DNS_END);
        networkEventsCost.put(NetworkTraceBean.TRACE_NAME_DNS, first_dnsCostTime);

        // The secure-connect time goes under TRACE_NAME_SECURE_CONNECT and the plain connect time
        // under TRACE_NAME_CONNECT; only the keys matter to readers of the map, not these local
        // names.
        long first_connectCostTime = 0;
        first_connectCostTime = YZUtils.getEventCostTime(networkEvents, NetworkTraceBean.SECURE_CONNECT_START,
                NetworkTraceBean.SECURE_CONNECT_END);
        networkEventsCost.put(NetworkTraceBean.TRACE_NAME_SECURE_CONNECT, first_connectCostTime);

        long second_connectCostTime = 0;
        second_connectCostTime = YZUtils.getEventCostTime(networkEvents, NetworkTraceBean.CONNECT_START,
                NetworkTraceBean.CONNECT_END);
        networkEventsCost.put(NetworkTraceBean.TRACE_NAME_CONNECT, second_connectCostTime);

        long requestHeadersCostTime = 0;
        requestHeadersCostTime = YZUtils.getEventCostTime(networkEvents, NetworkTraceBean.REQUEST_HEADERS_START, NetworkTraceBean.REQUEST_HEADERS_END);
        networkEventsCost.put(NetworkTraceBean.TRACE_NAME_REQUEST_HEADERS, requestHeadersCostTime);

        long requestBodyCostTime = 0;
        requestBodyCostTime = YZUtils.getEventCostTime(networkEvents, NetworkTraceBean.REQUEST_BODY_START, NetworkTraceBean.REQUEST_BODY_END);
        networkEventsCost.put(NetworkTraceBean.TRACE_NAME_REQUEST_BODY, requestBodyCostTime);

        long response_headersCostTime = 0;
        response_headersCostTime = YZUtils.getEventCostTime(networkEvents, NetworkTraceBean.RESPONSE_HEADERS_START,
                NetworkTraceBean.RESPONSE_HEADERS_END);
        networkEventsCost.put(NetworkTraceBean.TRACE_NAME_RESPONSE_HEADERS, response_headersCostTime);

        long response_bodyCostTime = 0;
        response_bodyCostTime = YZUtils.getEventCostTime(networkEvents, NetworkTraceBean.RESPONSE_BODY_START,
                NetworkTraceBean.RESPONSE_BODY_END);
        networkEventsCost.put(NetworkTraceBean.TRACE_NAME_RESPONSE_BODY, response_bodyCostTime);

        GNMSLog.d("GNMSDK", "generateTraceData" + requestId + "\n" + netBeanInstance.toString());
    }

    /**
     * Returns a fresh listener for every call; it is meant to be passed to
     * OkHttpClient.Builder.eventListenerFactory.
     */
    public static EventListener.Factory get() {
        return new EventListener.Factory() {
            @NotNull
            @Override
            public EventListener create(@NotNull Call call) {
                return new NetworkListener();
            }
        };
    }

    /**
     * A repeated point replaces the earlier timestamp. elapsedRealtime is monotonic and does not
     * move with wall-clock changes, so the difference between two stored values is a valid
     * duration.
     */
    private void saveEvent(String point, String requestId) {
        //eg: urlPath
        NetworkTraceBean traceModel = IDataPoolHandleImpl.getInstance().getNetworkTraceModel(requestId);
        traceModel.getNetworkEventsMap().put(point, SystemClock.elapsedRealtime());
    }

    @Override
    public void callEnd(@NotNull Call call) {
        super.callEnd(call);
        GNMSLog.d(TAG, "callEnd" + call.request().url().toString());
        // The key is the full URL including its query string, so URLs that differ only in the
        // query get separate beans.
        saveEvent(NetworkTraceBean.CALL_END, call.request().url().toString());
    }

    @Override
    public void callFailed(@NotNull Call call, @NotNull IOException ioe) {
        super.callFailed(call, ioe);
        // Writing CALL_END on failure means the total cost is measured for failed calls as well.
        saveEvent(NetworkTraceBean.CALL_END, call.request().url().toString());
        GNMSLog.d(TAG, "callFailed" + call.request().url().toString());
    }

    @Override
    public void callStart(@NotNull Call call) {
        super.callStart(call);
        GNMSLog.i(TAG, "-------callStart--" + call.request().url().toString() + "-requestId-----" + call.request().url().toString());
        saveEvent(NetworkTraceBean.CALL_START, call.request().url().toString());
    }

    @Override
    public void connectEnd(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        GNMSLog.d(TAG, "connectEnd" + call.request().url().toString());

        saveEvent(NetworkTraceBean.CONNECT_END, call.request().url().toString());
    }

    @Override
    public void connectFailed(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy, @Nullable Protocol protocol, @NotNull IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        GNMSLog.d(TAG, "connectFailed" + call.request().url().toString());
        // Marks the connect phase as ended on failure; if OkHttp retries another route, its
        // connectStart and connectEnd overwrite these values, so the connect cost reflects the
        // last attempt.
        saveEvent(NetworkTraceBean.CONNECT_END, call.request().url().toString());
    }

    @Override
    public void connectStart(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        GNMSLog.d(TAG, "connectStart" + call.request().url().toString());
        saveEvent(NetworkTraceBean.CONNECT_START, call.request().url().toString());
    }

    @Override
    public void dnsEnd(@NotNull Call call, @NotNull String domainName, @NotNull List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        GNMSLog.d(TAG, "dnsEnd" + call.request().url().toString());
        GNMSLog.d(TAG, "domainName" + domainName);
        // With an empty address list no IP is set, but DNS_END is still recorded below.
        if (inetAddressList.size() > 0) {
            // Only the first resolved address is kept, even when several are returned.
            String dnsIp = inetAddressList.get(0).getHostAddress();
            GNMSLog.d(TAG, "inetAddressList" + dnsIp);
            NetworkTraceBean networkTraceModel =
                    IDataPoolHandleImpl.getInstance().getNetworkTraceModel(call.request().url().toString());
            networkTraceModel.setIp(dnsIp);
        }
        saveEvent(NetworkTraceBean.DNS_END, call.request().url().toString());
    }

    @Override
    public void dnsStart(@NotNull Call call, @NotNull String domainName) {
        super.dnsStart(call, domainName);
        GNMSLog.d(TAG, "dnsStart" + call.request().url().toString());
        saveEvent(NetworkTraceBean.DNS_START, call.request().url().toString());
    }

    @Override
    public void requestBodyEnd(@NotNull Call call, long byteCount) {
        // OkHttp reports request body events only for requests that send a body, so for a GET the
        // request-body keys stay absent.
        super.requestBodyEnd(call, byteCount);
        GNMSLog.d(TAG, "requestBodyEnd" + call.request().url().toString());
        saveEvent(NetworkTraceBean.REQUEST_BODY_END, call.request().url().toString());
    }

    @Override
    public void requestBodyStart(@NotNull Call call) {
        super.requestBodyStart(call);
        GNMSLog.d(TAG, "requestBodyStart" + call.request().url().toString());
        saveEvent(NetworkTraceBean.REQUEST_BODY_START, call.request().url().toString());
    }

    @Override
    public void requestHeadersEnd(@NotNull Call call, @NotNull Request request) {
        super.requestHeadersEnd(call, request);
        GNMSLog.d(TAG, "requestHeadersEnd" + call.request().url().toString());
        saveEvent(NetworkTraceBean.REQUEST_HEADERS_END, call.request().url().toString());
    }

    @Override
    public void requestHeadersStart(@NotNull Call call) {
        super.requestHeadersStart(call);
        // The log line uses currentTimeMillis while the stored value uses elapsedRealtime; the two
        // clocks have different origins, so log times cannot be compared with stored timestamps.
        GNMSLog.d(TAG, "requestHeadersStart" + call.request().url().toString() + System.currentTimeMillis());
        saveEvent(NetworkTraceBean.REQUEST_HEADERS_START, call.request().url().toString());
    }

    @Override
    public void responseBodyEnd(@NotNull Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        GNMSLog.d(TAG, "responseBodyEnd" + call.request().url().toString());
        NetworkTraceBean networkTraceModel =
                IDataPoolHandleImpl.getInstance().getNetworkTraceModel(call.request().url().toString());
        // Writes RESPONSE_BODY_END directly, with the same effect as saveEvent, then records the
        // body's byte count as the download size.
        networkTraceModel
                .getNetworkEventsMap()
                .put(NetworkTraceBean.RESPONSE_BODY_END, SystemClock.elapsedRealtime());
        networkTraceModel.setDownloadSize(byteCount);
    }

    @Override
    public void responseBodyStart(@NotNull Call call) {
        super.responseBodyStart(call);
        GNMSLog.d(TAG, "responseBodyStart" + call.request().url().toString() + System.currentTimeMillis());
        saveEvent(NetworkTraceBean.RESPONSE_BODY_START, call.request().url().toString());
    }

    @Override
    public void responseHeadersEnd(@NotNull Call call, @NotNull Response response) {
        super.responseHeadersEnd(call, response);
        GNMSLog.d(TAG, "responseHeadersEnd" + call.request().url().toString() + System.currentTimeMillis());

        NetworkTraceBean networkTraceModel =
                IDataPoolHandleImpl.getInstance().getNetworkTraceModel(call.request().url().toString());
        networkTraceModel
                .getNetworkEventsMap()
                .put(NetworkTraceBean.RESPONSE_HEADERS_END, SystemClock.elapsedRealtime());
        // Stores the HTTP status code, for example 200, in the same bean.
        if (response != null) {
            networkTraceModel.setStatus(response.code());
        }
    }

    @Override
    public void responseHeadersStart(@NotNull Call call) {
        super.responseHeadersStart(call);
        GNMSLog.d(TAG, "responseHeadersStart" + call.request().url().toString() + System.currentTimeMillis());
        saveEvent(NetworkTraceBean.RESPONSE_HEADERS_START, call.request().url().toString());
    }

    /**
     * Called only for TLS connections, so for plain HTTP the secure-connect keys are never written
     * and generateTraceData gets whatever getEventCostTime returns for missing keys.
     */
    @Override
    public void secureConnectEnd(@NotNull Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        GNMSLog.d(TAG, "secureConnectEnd" + call.request().url().toString());
        saveEvent(NetworkTraceBean.SECURE_CONNECT_END, call.request().url().toString());
    }

    @Override
    public void secureConnectStart(@NotNull Call call) {
        super.secureConnectStart(call);
        GNMSLog.d(TAG, "secureConnectStart" + call.request().url().toString());
        saveEvent(NetworkTraceBean.SECURE_CONNECT_START, call.request().url().toString());
    }

}
