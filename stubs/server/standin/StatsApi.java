/*
 * Stand-in endpoints for the stats back-ends, part of the stand-in server (not the makers' servers):
 * - the analysis collector (POST <Analysis.foreign>?v=3, magic-encoded Base64 body): decodes the events and keeps them;
 * - the gnms task list (GET <Analysis.taskB>/api/v1/task/, signed with ts/sign headers) and the gnms report
 *   (POST <Analysis.foreign>/, JSON array), plus /gnms/probe, a target for http tasks;
 * - the public lookups that base_config.json Analysis.public points here: Google DNS-over-HTTPS (/resolve),
 *   DNSPod (/d, DES-encrypted) and Cloudflare's trace (/cdn-cgi/trace). Names are resolved from /etc/hosts only.
 * Tests read what arrived and set the codes the collector and the report answer.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class StatsApi {
    private static final Gson GSON = new Gson();
    private static final String PLAIN = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
    private static final String MAGIC = "N8CQ4ORS=TUZVA3WMYXG/a67HIPJKLbcdBef+Fghi1jkl0nmDopq5rstuvEw9x2yz";
    /** placeholders the client code signs and encrypts with */
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";
    private static final String DNSPOD_KEY = "YOUR_KEY";

    /** Events the collector received, decoded. */
    public static final List<Object> events = new CopyOnWriteArrayList<>();
    /** gnms reports received. */
    public static final List<Map<String, Object>> reports = new CopyOnWriteArrayList<>();
    /** Task-list requests received (their query). */
    public static final List<Map<String, String>> taskRequests = new CopyOnWriteArrayList<>();
    /** Batches the collector was sent, whatever it answered. */
    public static final AtomicInteger collectPosts = new AtomicInteger();
    /** Code the collector answers: 0 stored, 2/5 bad data, 999 slow down. */
    public static volatile int collectCode;
    /** Code the gnms report answers: 999 tells the client to stop. */
    public static volatile int reportCode;
    /** The gnms task list. */
    public static final List<Map<String, Object>> tasks = new CopyOnWriteArrayList<>();

    static void register(StandInServer s) {
        reset();
        s.route("/collect", StatsApi::collect);
        s.route("/gnms/api/v1/task/", StatsApi::taskList);
        s.route("/gnms/probe", ex -> {
            String ms = StandInServer.query(ex).get("ms");
            pause(ms == null ? 0 : Long.parseLong(ms));
            StandInServer.reply(ex, 200, "{\"code\":0,\"msg\":\"ok\"}");
        });
        s.route("/resolve", StatsApi::googleDns);
        s.route("/d", StatsApi::dnsPod);
        // Cloudflare's real trace answers more lines than these four (such as fl, http, uag, colo,
        // loc, tls and sni), and its visit_scheme follows the request's scheme; this stub always
        // writes visit_scheme=http, even when the request came in on the HTTPS port.
        s.route("/cdn-cgi/trace", ex -> StandInServer.reply(ex, 200, "h=" + ex.getRequestHeaders().getFirst("Host")
                + "\nip=" + ex.getRemoteAddress().getAddress().getHostAddress() + "\nts=" + System.currentTimeMillis() / 1000.0
                + "\nvisit_scheme=http\n"));
    }

    /** Empties what arrived, answers 0 again and sets the tasks back to a ping and an http check of this server. */
    public static void reset() {
        events.clear();
        reports.clear();
        taskRequests.clear();
        collectPosts.set(0);
        collectCode = 0;
        reportCode = 0;
        tasks.clear();
        tasks.add(task(1, "ping", "127.0.0.1", "1", 1, "{\"package_num\":\"2\",\"interval\":\"1\",\"package_size\":\"56\"}"));
        tasks.add(task(2, "http", StandInServer.HTTP, "1", 1, "{\"path\":\"/gnms/probe?ms=300\",\"method\":\"get\"}"));
    }

    public static Map<String, Object> task(int id, String type, String target, String version, int once, String config) {
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("id", id);
        task.put("type", type);
        task.put("target", target);
        task.put("version", version);
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("once", once);
        plan.put("interval", 300);
        plan.put("start_time", 0);
        plan.put("end_time", 4102444800L);
        task.put("plan", plan);
        task.put("config", GSON.fromJson(config, Map.class));
        return task;
    }

    private static void collect(HttpExchange ex) throws IOException {
        String body = StandInServer.body(ex);
        if (!"3".equals(StandInServer.query(ex).get("v"))) {
            List<Map<String, Object>> list = GSON.fromJson(body, new TypeToken<List<Map<String, Object>>>() {
            }.getType());
            reports.addAll(list);
            StandInServer.reply(ex, 200, "{\"code\":" + reportCode + ",\"msg\":\"" + (reportCode == 999 ? "stop" : "ok") + "\"}");
            return;
        }
        collectPosts.incrementAndGet();
        StringBuilder plain = new StringBuilder();
        for (char c : body.toCharArray()) {
            int i = MAGIC.indexOf(c);
            plain.append(i < 0 ? c : PLAIN.charAt(i));
        }
        try {
            String json = new String(Base64.getDecoder().decode(plain.toString()), StandardCharsets.UTF_8);
            List<Object> list = GSON.fromJson(json, new TypeToken<List<Object>>() {
            }.getType());
            if (collectCode == 0) {
                events.addAll(list);
            }
            StandInServer.reply(ex, 200, "{\"code\":" + collectCode + ",\"msg\":\"" + list.size() + " received\"}");
        } catch (RuntimeException e) {
            StandInServer.reply(ex, 200, "{\"code\":2,\"msg\":\"bad format\"}");
        }
    }

    private static void taskList(HttpExchange ex) throws IOException {
        String ts = ex.getRequestHeaders().getFirst("ts");
        if (ts == null || !md5(SIGN_SALT + ts).equals(ex.getRequestHeaders().getFirst("sign"))) {
            StandInServer.reply(ex, 403, "{\"code\":403,\"msg\":\"bad sign\"}");
            return;
        }
        taskRequests.add(StandInServer.query(ex));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", new ArrayList<>(tasks));
        StandInServer.reply(ex, 200, GSON.toJson(answer));
    }

    private static void googleDns(HttpExchange ex) throws IOException {
        Map<String, String> q = StandInServer.query(ex);
        boolean v6 = "AAAA".equals(q.get("type"));
        List<Map<String, Object>> answers = new ArrayList<>();
        for (String ip : lookUp(q.get("name"), v6)) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("name", q.get("name") + ".");
            a.put("type", v6 ? 28 : 1);
            // Google's DNS-over-HTTPS gives each record its remaining TTL and follows CNAME
            // chains; this stub always gives 300 and only returns addresses listed for the exact
            // name in /etc/hosts.
            a.put("TTL", 300);
            a.put("data", ip);
            answers.add(a);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        // Google answers Status 3 only for a name that does not exist and 0 with no records for a
        // name that lacks the asked type; this stub gives 3 whenever /etc/hosts has no matching
        // line.
        answer.put("Status", answers.isEmpty() ? 3 : 0);
        // Google's answer also carries the TC, RD, RA, AD and CD flags and a Question list, and
        // leaves out Answer when there are no records; this stub sends only Status and Answer,
        // with an empty list when nothing matched.
        answer.put("Answer", answers);
        StandInServer.reply(ex, 200, GSON.toJson(answer));
    }

    private static void dnsPod(HttpExchange ex) throws IOException {
        if (!"/d".equals(ex.getRequestURI().getPath())) {
            StandInServer.reply(ex, 404, "");
            return;
        }
        try {
            String dn = StandInServer.query(ex).get("dn");
            byte[] bytes = new byte[dn.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(dn.substring(2 * i, 2 * i + 2), 16);
            }
            List<String> ips = lookUp(new String(des(Cipher.DECRYPT_MODE, bytes), StandardCharsets.UTF_8), false);
            StringBuilder hex = new StringBuilder();
            for (byte b : des(Cipher.ENCRYPT_MODE, String.join(";", ips).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            StandInServer.reply(ex, 200, ips.isEmpty() ? "" : hex.toString());
        } catch (Exception e) {
            StandInServer.reply(ex, 400, "");
        }
    }

    private static byte[] des(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(DNSPOD_KEY.getBytes(StandardCharsets.UTF_8), "DES"));
        return cipher.doFinal(data);
    }

    /** Addresses /etc/hosts gives the name. */
    private static List<String> lookUp(String name, boolean v6) throws IOException {
        List<String> ips = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("/etc/hosts"))) {
            String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
            if (f.length > 1 && Arrays.asList(f).subList(1, f.length).contains(name) && f[0].contains(":") == v6) {
                ips.add(f[0]);
            }
        }
        return ips;
    }

    static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }
}
