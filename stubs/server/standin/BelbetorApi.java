/*
 * Stand-in for the belbetor aggregate SDK's server (not the maker's): login verify, create order, aggregate init,
 * role and device info. JSON bodies in, {"state":{"code","msg"},"data":{...}} out; accounts, orders and reports are
 * kept in memory. Tests switch the normal mode off or set a customer-service popup through the static fields.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BelbetorApi {
    /** Aggregate init: false turns the normal mode off (the game then uses the own channel SDK). */
    public static volatile boolean normalMode = true;
    /** Aggregate init: the customer-service popup to show, or null. */
    public static volatile Map<String, String> kefuPopup;
    public static final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public static final List<Map<String, String>> devices = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public static final Map<String, Map<String, Object>> orders = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
    private static final Map<String, Map<String, Object>> users = new HashMap<>();
    private static final Gson gson = new Gson();

    static void register(StandInServer s) {
        // login verify and create order share one URL (the SDK posts both to its auth URL)
        s.route("/belbetor/user/getToken", ex -> {
            Map<String, String> req = request(ex);
            StandInServer.reply(ex, 200, req.containsKey("money") ? order(req) : auth(req));
        });
        s.route("/belbetor/jhInit", ex -> {
            request(ex);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("yhPopup", Collections.singletonMap("status", normalMode ? 1 : 2));
            if (kefuPopup != null) data.put("kefuPopup", kefuPopup);
            StandInServer.reply(ex, 200, answer(1, "ok", data));
        });
        s.route("/belbetor/analytics/roleInfo", ex -> {
            roles.add(request(ex));
            StandInServer.reply(ex, 200, answer(1, "ok", null));
        });
        s.route("/belbetor/analytics/deviceInfo", ex -> {
            devices.add(request(ex));
            StandInServer.reply(ex, 200, answer(1, "ok", null));
        });
    }

    private static Map<String, String> request(HttpExchange ex) throws IOException {
        Map<String, String> req = gson.fromJson(StandInServer.body(ex), new TypeToken<Map<String, String>>() {}.getType());
        return req == null ? new HashMap<String, String>() : req;
    }

    /** The channel's login result (extension) names the channel user; it becomes (or finds) an account here. */
    private static String auth(Map<String, String> req) {
        Map<String, String> ext;
        try {
            ext = gson.fromJson(req.get("extension"), new TypeToken<Map<String, String>>() {}.getType());
        } catch (RuntimeException e) {
            ext = null;
        }
        String uid = ext == null ? null : ext.get("uid");
        if (uid == null || uid.isEmpty() || ext.get("ticket") == null || ext.get("ticket").isEmpty()) {
            return answer(0, "invalid channel login", null);
        }
        synchronized (users) {
            String key = req.get("channelID") + ":" + uid;
            Map<String, Object> user = users.get(key);
            long now = System.currentTimeMillis() / 1000;
            if (user == null) {
                user = new LinkedHashMap<>();
                user.put("id", String.valueOf(10000 + users.size()));
                user.put("appID", req.get("appID"));
                user.put("channelID", req.get("channelID"));
                user.put("channelUserID", uid);
                user.put("channelUserName", ext.get("username") == null ? uid : ext.get("username"));
                user.put("channelUserNick", user.get("channelUserName"));
                user.put("name", req.get("channelID") + "." + uid);
                user.put("createTime", String.valueOf(now));
                users.put(key, user);
            }
            user.put("lastLoginTime", now);
            user.put("token", UUID.randomUUID().toString());
            return answer(1, "ok", Collections.singletonMap("user", user));
        }
    }

    private static String order(Map<String, String> req) {
        boolean known;
        synchronized (users) {
            known = false;
            for (Map<String, Object> u : users.values()) known |= u.get("id").equals(req.get("user_id"));
        }
        int money;
        try {
            money = Integer.parseInt(req.get("money"));
        } catch (RuntimeException e) {
            money = 0;
        }
        if (!known || money <= 0) return answer(0, known ? "invalid money" : "unknown user", null);
        Map<String, Object> order = new LinkedHashMap<>();
        String no = "BT" + (100000 + orders.size());
        order.put("order_no", no);
        order.put("channelOrderID", "");
        order.put("appID", req.get("appID"));
        order.put("channelID", req.get("channelID"));
        order.put("money", String.valueOf(money));
        order.put("userID", req.get("user_id"));
        order.put("roleID", req.get("role_id"));
        order.put("productID", req.get("product_id"));
        order.put("extension", req.get("extension"));
        order.put("notifyUrl", req.get("notify_url"));
        order.put("createdTime", String.valueOf(System.currentTimeMillis() / 1000));
        orders.put(no, order);
        return answer(1, "ok", order);
    }

    private static String answer(int code, String msg, Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("code", code);
        state.put("msg", msg);
        out.put("state", state);
        if (data != null) out.put("data", data);
        return gson.toJson(out);
    }
}
