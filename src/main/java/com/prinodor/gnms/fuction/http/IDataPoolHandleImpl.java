/*
 * Process-wide singleton, created lazily by the holder class on the first getInstance call,
 * keeping one NetworkTraceBean per key in a concurrent map that callers may also read and modify
 * directly.
 */
package com.prinodor.gnms.fuction.http;

import com.prinodor.gnms.bean.NetworkTraceBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 以 url 为键保存每次请求的 NetworkTraceBean
 */
public class IDataPoolHandleImpl {
    private final Map<String, NetworkTraceBean> traceModelMap = new ConcurrentHashMap<>();

    private static class InstanceImpl {
        private static final IDataPoolHandleImpl mInstance = new IDataPoolHandleImpl();
    }

    public static IDataPoolHandleImpl getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Get-or-create: after putIfAbsent the map is read again, so threads racing on one key all
     * receive the same bean, whichever of them inserted it.
     */
    public NetworkTraceBean getNetworkTraceModel(String key) {
        NetworkTraceBean bean = traceModelMap.get(key);
        if (bean == null) {
            traceModelMap.putIfAbsent(key, new NetworkTraceBean());
            bean = traceModelMap.get(key);
        }
        return bean;
    }

    public Map<String, NetworkTraceBean> getTraceModelMap() {
        return traceModelMap;
    }
}
