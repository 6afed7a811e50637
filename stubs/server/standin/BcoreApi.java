/*
 * Stand-in for the bcore module bus's servers (not the makers'): the collect server (token, device report,
 * fingerprint id), the tools servers (client-IP info, device check) and the user-agreement protocol server.
 * Answers are computed from the requests: signs are checked with the tokens and keys this server holds,
 * fingerprints are derived from the reported device. State stays in memory; tests read it through the statics.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BcoreApi {
    /** Solution key of each SDK config id (bcore_config.json osdk_conf_id / solution_key). */
    public static final Map<String, String> SOLUTION_KEYS = new ConcurrentHashMap<>();
    /** Secret of the device check (the placeholder the client signs with). */
    public static final String DEVICE_CHECK_SECRET = "YOUR_DEVICE_CHECK_SECRET";
    /** Collect tokens issued: token to its expiry (unix seconds). */
    public static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();
    /** Device-info reports accepted, as their JSON bodies. */
    public static final List<String> REPORTS = new CopyOnWriteArrayList<>();
    /** Fingerprint ids given out: client id to fingerprint. */
    public static final Map<String, String> FINGERPRINTS = new ConcurrentHashMap<>();

    static {
        SOLUTION_KEYS.put("2001", "standin-solution-key");
    }

    private BcoreApi() {
    }

    static void register(StandInServer s) {
        s.route("/api/get-token/report_device_info", json(ex -> {
            Map<String, String> p = StandInServer.form(StandInServer.body(ex));
            String sign = p.remove("sign");
            if (empty(p.get("app_id")) || !md5(sorted(p)).equalsIgnoreCase(String.valueOf(sign))) {
                return "{\"code\":401,\"msg\":\"bad app_id or sign\"}";
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            // Tokens last a fixed hour from issue, and signedWithToken accepts a sign only against
            // a token whose expiry is still ahead.
            long expired = System.currentTimeMillis() / 1000 + 3600;
            TOKENS.put(token, expired);
            return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"token\":\"" + token + "\",\"expired\":" + expired + "}}";
        }));
        s.route("/api/report/report_device_info", json(ex -> {
            String body = StandInServer.body(ex);
            if (!signedWithToken(StandInServer.query(ex), body)) {
                return "{\"code\":507,\"msg\":\"token invalid\"}";
            }
            REPORTS.add(body);
            String client = field(body, "client_id");
            boolean known = FINGERPRINTS.containsKey(client);
            // get_new_device_id stays 1 until get-device-id has stored a fingerprint for that
            // client_id.
            return "{\"code\":0,\"msg\":\"ok\",\"report_id\":\"" + REPORTS.size() + "\",\"get_new_device_id\":\""
                    + (known ? "0" : "1") + "\"}";
        }));
        s.route("/api/get-device-id/report_device_info", json(ex -> {
            String body = StandInServer.body(ex);
            if (!signedWithToken(StandInServer.query(ex), body)) {
                return "{\"code\":507,\"msg\":\"token invalid\"}";
            }
            String client = field(body, "client_id");
            // The fingerprint is a fixed function of client_id and android_id, so the same device
            // always gets the same id back.
            String fingerprint = "fp" + md5(client + "|" + field(body, "android_id")).substring(0, 16);
            FINGERPRINTS.put(client, fingerprint);
            return "{\"code\":0,\"msg\":\"ok\",\"prinodor_id\":\"" + fingerprint + "\"}";
        }));
        s.route("/Api/Api/GetClientIpInfo", json(ex -> {
            Map<String, String> p = StandInServer.form(StandInServer.body(ex));
            String key = SOLUTION_KEYS.get(p.get("config_id"));
            if (key == null || !md5(p.get("config_id") + p.get("device_id") + key).equalsIgnoreCase(p.get("sign"))) {
                return "{\"status\":-1,\"msg\":\"sign error\"}";
            }
            String ip = ex.getRemoteAddress().getAddress().getHostAddress();
            return "{\"status\":1,\"msg\":\"success\",\"data\":{\"ip\":\"" + ip + "\",\"device_id\":\""
                    + p.get("device_id") + "\",\"area\":\"" + (ip.startsWith("127.") ? "local" : "other") + "\"}}";
        }));
        s.route("/api/device_check", json(ex -> {
            Map<String, String> p = StandInServer.form(StandInServer.body(ex));
            if (!md5(DEVICE_CHECK_SECRET + p.get("ts")).equalsIgnoreCase(String.valueOf(p.get("sign")))) {
                return "{\"status\":1,\"message\":\"sign error\"}";
            }
            String verdict = empty(p.get("yzid")) ? "unknown" : "normal";
            return "{\"status\":0,\"message\":\"ok\",\"data\":\"" + verdict + ":" + p.get("game_id") + "\"}";
        }));
        s.route("/api/info", json(ex -> {
            Map<String, String> q = StandInServer.query(ex);
            if (empty(q.get("game_id"))) {
                return "{\"code\":1,\"msg\":\"game_id missing\"}";
            }
            StringBuilder data = new StringBuilder();
            for (String doc : new String[]{"child", "personal", "privacy", "sdk", "services"}) {
                data.append(data.length() == 0 ? "" : ",").append('"').append(doc).append("\":{\"version\":\"1\",\"url\":\"")
                        .append(StandInServer.HTTPS).append("/protocol/").append(doc).append("?game_id=")
                        .append(q.get("game_id")).append("\"}");
            }
            return "{\"code\":0,\"msg\":\"ok\",\"data\":{" + data + "}}";
        }));
        s.route("/protocol/", ex -> {
            String doc = ex.getRequestURI().getPath().substring("/protocol/".length());
            byte[] page = ("<html><body><h1>" + doc + "</h1><p>Agreement text of game "
                    + StandInServer.query(ex).get("game_id") + ".</p></body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
    }

    /** Whether sign = MD5(sorted query without sign, plus data=body, then a live token) for a token issued here. */
    private static boolean signedWithToken(Map<String, String> query, String body) {
        String sign = query.remove("sign");
        query.put("data", body);
        String text = sorted(query);
        long now = System.currentTimeMillis() / 1000;
        for (Map.Entry<String, Long> token : TOKENS.entrySet()) {
            if (token.getValue() > now && md5(text + token.getKey()).equalsIgnoreCase(String.valueOf(sign))) {
                return true;
            }
        }
        return false;
    }

    private static String sorted(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /** A string field of a flat JSON text. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private interface Answer {
        String answer(HttpExchange ex) throws IOException;
    }

    private static HttpHandler json(Answer answer) {
        return ex -> StandInServer.reply(ex, 200, answer.answer(ex));
    }
}
