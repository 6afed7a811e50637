/*
 * Stand-in for the hn669 platform API, the back end of the own channel SDK (com.hn669.sdk.inner). Not the
 * maker's server: one POST endpoint that takes the SDK's envelope {"data":{...},"service":"...","sign":"...",
 * "time":...}, checks the sign as md5(service + time + the data's non-empty fields as key=value sorted by key +
 * secret), dispatches on "service" and computes its answers from the requests. Registered accounts (passwords
 * kept as md5), tickets and uploaded roles live in memory. Only the one game GAME_ID is known.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Hn669Api {
    public static final String PATH = "/hn669/api";
    /** The secret of the SDK's config (assets/hn669_sdk_config.xml). */
    public static final String SECRET = "hn669-standin-secret";
    public static final String GAME_ID = "1001";
    static final int EXPIRES_IN = 7 * 24 * 3600;

    public static final class Account {
        public final String id, name;
        final String passwordMd5;
        public volatile boolean adult;

        Account(String id, String name, String passwordMd5) {
            this.id = id;
            this.name = name;
            this.passwordMd5 = passwordMd5;
        }
    }

    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    static final Map<String, String> TICKETS = new ConcurrentHashMap<>();
    /** The last role data each user uploaded, by user id. */
    public static final Map<String, Map<String, String>> ROLES = new ConcurrentHashMap<>();
    static final AtomicInteger NEXT_ID = new AtomicInteger(10001);
    /** The game's anti-addiction switch (config "isAdult"): a server setting that tests turn on. */
    public static volatile boolean antiAddiction;
    /** Set by a test: the next call of a service is answered with this raw text instead of the API's answer. */
    public static final Map<String, String> RAW_REPLIES = new ConcurrentHashMap<>();

    private Hn669Api() {
    }

    static void register(StandInServer s) {
        s.route(PATH, Hn669Api::handle);
    }

    public static Account account(String name) {
        return ACCOUNTS.get(name);
    }

    public static boolean isTicketValid(String ticket) {
        return ticket != null && TICKETS.containsKey(ticket);
    }

    private static void handle(HttpExchange ex) throws java.io.IOException {
        JsonObject answer;
        try {
            JsonObject envelope = JsonParser.parseString(StandInServer.body(ex)).getAsJsonObject();
            JsonObject data = envelope.getAsJsonObject("data");
            String service = envelope.get("service").getAsString();
            String raw = RAW_REPLIES.remove(service);
            if (raw != null) {
                StandInServer.reply(ex, 200, raw);
                return;
            }
            Map<String, String> fields = new TreeMap<>();
            for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                if (e.getValue().isJsonPrimitive() && !e.getValue().getAsString().isEmpty()) {
                    fields.put(e.getKey(), e.getValue().getAsString());
                }
            }
            StringBuilder signed = new StringBuilder(service).append(envelope.get("time").getAsString());
            for (Map.Entry<String, String> e : fields.entrySet()) signed.append(e.getKey()).append('=').append(e.getValue());
            if (!md5(signed.append(SECRET).toString()).equals(envelope.get("sign").getAsString())) {
                answer = state(1001, "sign error");
            } else if (!GAME_ID.equals(fields.get("game_id"))) {
                answer = state(1002, "unknown game");
            } else {
                answer = serve(service, fields);
            }
        } catch (RuntimeException e) {
            answer = state(1000, "bad request");
        }
        StandInServer.reply(ex, 200, answer.toString());
    }

    private static JsonObject serve(String service, Map<String, String> f) {
        switch (service) {
            case "check_version": {
                JsonObject version = new JsonObject();
                version.addProperty("version_code", f.get("version_name"));
                version.addProperty("need_update", 0);
                return ok(version);
            }
            case "config": {
                JsonObject config = new JsonObject();
                config.addProperty("isOpenGuest", 1);
                config.addProperty("isAdult", antiAddiction ? 1 : 0);
                config.addProperty("isNotice", 0);
                config.addProperty("phonelogin_switch", 0);
                config.addProperty("idcard_ui_type", 0);
                config.addProperty("is_push", 0);
                config.addProperty("is_report", 1);
                config.addProperty("mini_word", "");
                return ok(config);
            }
            case "register": {
                String name = f.get("username"), password = f.get("password");
                if (name == null || password == null) return state(2001, "username and password are required");
                Account account = new Account(String.valueOf(NEXT_ID.getAndIncrement()), name, md5(password));
                if (ACCOUNTS.putIfAbsent(name, account) != null) return state(2002, "account already exists");
                JsonObject data = session(account);
                data.addProperty("id", account.id);
                data.addProperty("name", account.name);
                data.addProperty("is_report", 1);
                return ok(data);
            }
            case "login": {
                if (!"1".equals(f.get("login_type"))) return state(2003, "login type not supported");
                Account account = f.get("username") == null ? null : ACCOUNTS.get(f.get("username"));
                String password = f.get("password") == null ? "" : f.get("password");
                String given = "2".equals(f.get("valid_type")) ? password : md5(password);
                if (account == null || !account.passwordMd5.equals(given)) return state(2004, "wrong username or password");
                JsonObject data = session(account);
                JsonObject user = new JsonObject();
                user.addProperty("id", account.id);
                user.addProperty("name", account.name);
                user.addProperty("password", account.passwordMd5);
                data.add("user", user);
                data.addProperty("is_adult", account.adult ? 1 : 0);
                data.addProperty("open_window_content", 0);
                return ok(data);
            }
            case "account_token": {
                Account account = owner(f.get("token"), null);
                if (account == null) return state(1003, "token invalid");
                JsonObject user = new JsonObject();
                user.addProperty("name", account.name);
                user.addProperty("username", account.name);
                user.addProperty("password", account.passwordMd5);
                JsonArray list = new JsonArray();
                list.add(user);
                JsonObject data = new JsonObject();
                data.add("user_list", list);
                return ok(data);
            }
            case "logout": {
                if (owner(f.get("ticket"), f.get("user_id")) == null) return state(1003, "ticket invalid");
                TICKETS.remove(f.get("ticket"));
                return ok(null);
            }
            case "role_info": {
                Account account = owner(f.get("ticket"), f.get("user_id"));
                if (account == null) return state(1003, "ticket invalid");
                ROLES.put(account.id, new TreeMap<>(f));
                return ok(null);
            }
            default:
                return state(1004, "unknown service " + service);
        }
    }

    /** The account that holds this ticket, and whose id is uid when one is given. */
    private static Account owner(String ticket, String uid) {
        String id = ticket == null ? null : TICKETS.get(ticket);
        if (id == null || (uid != null && !uid.equals(id))) return null;
        for (Account a : ACCOUNTS.values()) if (a.id.equals(id)) return a;
        return null;
    }

    /** A new ticket with the real-name and notice pop-ups off. */
    private static JsonObject session(Account account) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        TICKETS.put(ticket, account.id);
        JsonObject popup = new JsonObject();
        popup.addProperty("u_idcard_popup", 0);
        popup.addProperty("u_phone_popup", 0);
        popup.addProperty("u_notice_popup", 0);
        JsonObject data = new JsonObject();
        data.addProperty("password", account.passwordMd5);
        data.addProperty("ticket", ticket);
        data.addProperty("expires_in", EXPIRES_IN);
        data.add("popup", popup);
        data.add("popup_config", new JsonArray());
        data.addProperty("pay_idcard_popup", 0);
        return data;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject answer = state(1, "success");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject state(int code, String msg) {
        JsonObject state = new JsonObject();
        state.addProperty("code", code);
        state.addProperty("msg", msg);
        JsonObject answer = new JsonObject();
        answer.add("state", state);
        return answer;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
