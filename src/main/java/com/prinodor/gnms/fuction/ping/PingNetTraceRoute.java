/*
 * Traces the route to a host by sending one ping per hop with the TTL raised from 1 to 30. Each
 * hop is reported as one tab-separated line, and the loop stops at the first reply that carries a
 * round-trip time. Being a singleton, it shares one listener among all callers, and initListener
 * must be called before startTraceRoute.
 */
package com.prinodor.gnms.fuction.ping;

import com.prinodor.gnms.base.GNMSLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用逐跳递增 ttl 的 ping 做路由跟踪（同步），每跳回调一次，结束时回调 OnNetTraceFinished
 */
public class PingNetTraceRoute {
    private static final String TAG = "PingNetTraceRoute";
    private static final int MAX_HOPS = 30;
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([^\\s:()]+)");
    private static final Pattern TIME = Pattern.compile("time=([\\d.]+ ms)");

    private LDNetTraceRouteListener listener;

    public interface LDNetTraceRouteListener {
        void OnNetTraceUpdated(String log);

        void OnNetTraceFinished();
    }

    private static class InstanceImpl {
        private static final PingNetTraceRoute mInstance = new PingNetTraceRoute();
    }

    public static PingNetTraceRoute getInstance() {
        return InstanceImpl.mInstance;
    }

    public void initListener(LDNetTraceRouteListener listener) {
        this.listener = listener;
    }

    public void startTraceRoute(String host) {
        for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
            String out;
            try {
                out = NetPing.run("ping -c 1 -W 1 -t " + ttl + " " + host);
            } catch (Exception e) {
                GNMSLog.e(TAG, "trace failed: " + e);
                break;
            }
            Matcher from = FROM.matcher(out);
            Matcher time = TIME.matcher(out);
            // Only an echo reply shows time=, so its presence means the target itself answered and
            // the trace ends after this hop.
            boolean reached = time.find();
            listener.OnNetTraceUpdated(ttl + "\t" + (from.find() ? from.group(1) : "*") + (reached ? "\t" + time.group(1) : "") + "\n");
            if (reached) {
                break;
            }
        }
        // Called however the loop ended: target reached, all 30 hops used, or a failed exec.
        listener.OnNetTraceFinished();
    }
}
