/*
 * Runs the system ping command synchronously on the calling thread, waits for it to exit, and
 * scrapes its text output with three regular expressions into a small JSON summary. The resolved
 * address and the summary go to the listener given at construction. On failure or unmatched output
 * that listener is still called, with empty strings. PingNetTraceRoute reuses the static run
 * helper for its per-hop probes.
 */
package com.prinodor.gnms.fuction.ping;

import com.prinodor.gnms.base.GNMSLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 调用系统 ping 命令（同步），结果解析为
 * {"packetstransmitted","received","min","avg","max","mdev"}，失败时为空串
 */
public class NetPing {
    private static final String TAG = "NetPing";
    private static final Pattern IP = Pattern.compile("PING [^(]*\\(([^)]+)\\)");
    /**
     * The optional "packets " group accepts both "3 packets transmitted, 3 received" and the "3
     * packets received" wording.
     */
    private static final Pattern PACKETS = Pattern.compile("(\\d+) packets transmitted, (\\d+) (packets )?received");
    private static final Pattern RTT = Pattern.compile("= ([\\d.]+)/([\\d.]+)/([\\d.]+)/([\\d.]+) ms");

    private final LDNetPingListener listener;

    public interface LDNetPingListener {
        void OnNetPingFinished(String ip, String resultJson);
    }

    public NetPing(LDNetPingListener listener) {
        this.listener = listener;
    }

    public void exec(String host, String count, String interval, String packetSize) {
        String ip = "";
        String result = "";
        try {
            String out = run("ping -c " + count + " -i " + interval + " -s " + packetSize + " " + host);
            Matcher m = IP.matcher(out);
            if (m.find()) {
                ip = m.group(1);
            }
            m = PACKETS.matcher(out);
            if (m.find()) {
                JSONObject json = new JSONObject();
                json.put("packetstransmitted", m.group(1));
                json.put("received", m.group(2));
                m = RTT.matcher(out);
                // With every packet lost ping prints no rtt line, so the four timing keys fall
                // back to "0"; all values are stored as strings, not numbers.
                boolean rtt = m.find();
                json.put("min", rtt ? m.group(1) : "0");
                json.put("avg", rtt ? m.group(2) : "0");
                json.put("max", rtt ? m.group(3) : "0");
                json.put("mdev", rtt ? m.group(4) : "0");
                result = json.toString();
            }
        } catch (Exception e) {
            GNMSLog.e(TAG, "ping failed: " + e);
        }
        // Reached on success and failure alike, so the listener fires once per exec call.
        listener.OnNetPingFinished(ip, result);
    }

    /**
     * Reads standard output to the end before waitFor, so a full pipe cannot stall the child;
     * standard error is not read, and exec splits the command string on whitespace.
     */
    static String run(String command) throws Exception {
        Process process = Runtime.getRuntime().exec(command);
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                sb.append(line).append('\n');
            }
        }
        process.waitFor();
        return sb.toString();
    }
}
