/*
 * Stand-in for the platform module's servers (not the makers'): the SDK server's login verify and orders
 * (/Api/ClientVerify, /Api/GetOrderId, /Api/Enquiry/getOrderList_C, /Api/Enquiry/finishOrder_C), the pay server's
 * order check (/Api/Pays/Finish) and the demo platform's sandbox login (/sdk/api/login). Login tokens and order data
 * are decrypted with the private key that matches PlatformConst.PUBLIC_KEY. Accounts and orders stay in memory; an
 * order stays unpaid unless a test marks it paid (markPaid), and a test can make the next logins queue (QUEUE).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public final class PlatformApi {
    private static final String PRIVATE_KEY = "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQDLheD2vh52Adq8tfxjJkq5RmVyQ4Ds+zVrWeuFtn0lTaOqGCSW"
            + "pJyY2+F3ExHAFZUSzsGkaOZ+FIqo1jp0Tntq1d7Khfg0wJdEvQhFIGFKLwOLjtGhwHI+7DSuxzVSVV3Zqe9l7kDlnc0/OPBS9aVo"
            + "qZY86/BGMjIBJ+1WRdolT8wWzT4DX6fQxVAjIdFbt18gJdiKymx9FDt4ES5UnUN6iHGEvKJ91u9vdR5JvMzkg6wzFbk8OpJHfPNQ"
            + "DujiW+/YtKE32ddvH15zSPkJdt3PIhXeds/34fqmeqJ88t6lQD4lL3IC5xPhFlHH8VDN7lqffN5BOQEOxlo9ejwLl2/ZAgMBAAEC"
            + "gf9Dh/6PepgZO4v5FKIH2LXRasP+mA3mlHl13xdseLvsfR+K862g97O74QawY8YD3kQpa1+VkMNvisU1GjyvAWDGyWYvHITutG6w"
            + "RWpbpE+uNYeK0CmTfpXvJKH/diH3bpHLTMczigUlDObHZtlr9UH46n/XJTpWJPL6XUukk4Zz+62d6EDereXaPeS7T1RNbt3HYdlU"
            + "Q9MHM5Wm4125alD3IflPVyedFF2Pa22j8Plp0ETOZoHxU1iaSouNjoT87aM2P/DtimdixqF6FyD67iCeCXsjcl2QHBoQ5I39jwoq"
            + "OaT3dB1gfjHGKl2+3BgqCmfWXtz/lbShG0KwkMEibeECgYEA54np2O8FvIYcZK2DKOqPH+X+nubO0ZpNKeFAe4E05eiphozvuxrs"
            + "6G0vU/V/zcufH3/5r9S58806vzdYjNxbpP2xcnt/A0Czlxebe3lbHg3NfTgBivgIFdf7+W8SJuxkctq0RJL62G6LTAT/mHsMh1vi"
            + "cQEtV0F4+ZpmODDjADkCgYEA4QZDqtNeEeRUjD7s/xv/Xpv3vFdY8b82mR7kLFD//7iCeXaqL9bHT+0laZa0/RBmken6A/CtXH9c"
            + "JJ+pMn7MLwIbwBBqxCD7B+Npe9ftncSaHNSLaI/vo3OxVYTwfnNNacMBduj5vqDZWR4i60nuaHLqPjWUKFXgqIKxZNIerKECgYEA"
            + "gpzwB+o+SC03Uyv2c1xuRMZPrn/xZ5gts1RYNdObbZ6kEzzp95im0C7Xpfs1j3gwWWquBZxxEbFSVI/6Kewc3qQmN7im28TiCnfM"
            + "xAifeAK9SsgPRr/If9oJUJpxmPd9arUpQA3R58nkVovzS6cOWEVjJfBODYznm5aX11bslzECgYAvUVbnU/0C/CV/PDgvyN5hMaDd"
            + "fOyaISBFAIbwfrPmPRFKo1ZUKvDMcMyeMG+si0dWRYIqU/DQc4OXu+8jTCB5fhMBxzH8PgcreHmU7insNAxIJbWO7j1w/IH8vrCn"
            + "lm1f4P6s1360xDQQFlM3cNtuIUP6gt+9v5k3NgxBbCHBIQKBgQC4Jmd9I0DudDcKefKElLSplLsD1syVXIiu/hUZtEsNUTUdZ/Wq"
            + "nHe8nODRjF9gBbhfKJKyxtp77JqO86hcMoUo55sY3tcNBdCrGnWn8w/V3rZKjDEhs62fcHXd3OZQQmCLtVfLK5VGP3B7X9i9rg1K"
            + "i73Ulu28JA4h6Ob7x6dG4Q==";
    /** The game the sandbox logs into (bcore_config.json yz_game_id). */
    public static final String GAME_ID = "1001";
    /** Sandbox accounts: user name to password; the first login of a name registers it. */
    public static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>();
    /** SDK user ids given out at verify: user name to osdk_user_id. */
    public static final Map<String, String> USER_IDS = new ConcurrentHashMap<>();
    /** Orders by order id. */
    public static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    /** How many of the next verify calls answer 508 (login queue). */
    public static final AtomicInteger QUEUE = new AtomicInteger();

    public static final class Order {
        public final String id, userId, serverId, roleId, productId, amount;
        public volatile boolean paid, finished;

        Order(String id, String userId, String data) {
            this.id = id;
            this.userId = userId;
            this.serverId = field(data, "server_id");
            this.roleId = field(data, "game_role_id");
            this.productId = field(data, "product_id");
            this.amount = field(data, "amount");
        }
    }

    private PlatformApi() {
    }

    public static void markPaid(String orderId) {
        ORDERS.get(orderId).paid = true;
    }

    static void register(StandInServer s) {
        s.route("/sdk/api/login", json(ex -> {
            Map<String, String> q = StandInServer.query(ex);
            String user = q.get("username"), password = q.get("password");
            if (empty(user) || empty(password)) {
                return "{\"status\":2,\"desc\":\"name or password is empty\",\"data\":{}}";
            }
            String known = ACCOUNTS.putIfAbsent(user, password);
            if (known != null && !known.equals(password)) {
                return "{\"status\":1,\"desc\":\"wrong password\",\"data\":{}}";
            }
            return "{\"status\":0,\"desc\":\"success\",\"data\":{\"game_id\":\"" + GAME_ID + "\"}}";
        }));
        s.route("/Api/ClientVerify", json(ex -> {
            if (QUEUE.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                return "{\"status\":508,\"msg\":\"too many players logging in\"}";
            }
            String text = StandInServer.form(StandInServer.body(ex)).get("token");
            String[] token = empty(text) ? new String[0]
                    : new String(Base64.getMimeDecoder().decode(text), "UTF-8").split("&");
            String login = token.length == 4 ? decrypt(token[0]) : null;
            String user = field(login, "username");
            if (login == null) {
                return "{\"status\":102,\"msg\":\"token invalid\"}";
            }
            if (!field(login, "password").equals(ACCOUNTS.get(user))
                    || !field(login, "game_id").equals(ex.getRequestHeaders().getFirst("x-game-id"))) {
                return "{\"status\":101,\"msg\":\"account, password or game wrong\"}";
            }
            String id = USER_IDS.computeIfAbsent(user, u -> String.valueOf(100001 + USER_IDS.size()));
            return "{\"status\":1,\"msg\":\"success\",\"osdk_user_id\":\"" + id + "\",\"user_name\":\"" + user
                    + "\",\"osdk_conf_id\":\"" + token[1] + "\"}";
        }));
        s.route("/Api/GetOrderId", json(ex -> {
            Map<String, String> p = StandInServer.form(StandInServer.body(ex));
            String data = decrypt(p.get("sign_data"));
            if (!USER_IDS.containsValue(String.valueOf(p.get("user_id")))) {
                return "{\"status\":2,\"msg\":\"user not logged in\"}";
            }
            if (data == null || empty(field(data, "amount"))) {
                return "{\"status\":3,\"msg\":\"sign_data invalid\"}";
            }
            Order order = new Order("SO" + (10001 + ORDERS.size()), p.get("user_id"), data);
            ORDERS.put(order.id, order);
            return "{\"status\":1,\"msg\":\"success\",\"orderId\":\"" + order.id + "\"}";
        }));
        s.route("/Api/Enquiry/getOrderList_C", json(ex -> {
            Map<String, String> p = StandInServer.form(StandInServer.body(ex));
            if (!USER_IDS.containsValue(String.valueOf(p.get("userId")))) {
                return "{\"status\":-999,\"msg\":\"user not logged in\"}";
            }
            List<String> ids = new ArrayList<>();
            for (Order o : ORDERS.values()) {
                if (o.paid && !o.finished && o.userId.equals(p.get("userId")) && o.roleId.equals(p.get("roleId"))) {
                    ids.add("\"" + o.id + "\"");
                }
            }
            return "{\"status\":1,\"msg\":\"success\",\"data\":" + ids + "}";
        }));
        s.route("/Api/Enquiry/finishOrder_C", json(ex -> {
            Map<String, String> p = StandInServer.form(StandInServer.body(ex));
            Order o = ORDERS.get(String.valueOf(p.get("orderId")));
            if (o == null || !o.paid || !o.userId.equals(p.get("userId"))) {
                return "{\"status\":0,\"msg\":\"no paid order of this user\"}";
            }
            o.finished = true;
            return "{\"status\":1,\"msg\":\"success\"}";
        }));
        s.route("/Api/Pays/Finish", json(ex -> {
            Map<String, String> q = StandInServer.query(ex);
            Order o = ORDERS.get(String.valueOf(q.get("order_id")));
            if (o == null || !o.userId.equals(q.get("user_id"))) {
                return "{\"status\":-1,\"json\":\"order not found\"}";
            }
            return "{\"status\":" + (o.paid ? 1 : 0) + ",\"json\":\"{\\\"order_id\\\":\\\"" + o.id
                    + "\\\",\\\"amount\\\":\\\"" + o.amount + "\\\",\\\"paid\\\":" + o.paid + "}\"}";
        }));
    }

    /** RSA/ECB/PKCS1Padding blocks of 256 bytes, base64 encoded; null when they don't decrypt. */
    private static String decrypt(String base64) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(base64);
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += 256) {
                out.write(cipher.doFinal(data, i, Math.min(256, data.length - i)));
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** A string field of a flat JSON text ("" when absent). */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json == null ? "" : json);
        return m.find() ? m.group(1) : "";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private interface Answer {
        String answer(HttpExchange ex) throws IOException;
    }

    private static HttpHandler json(Answer answer) {
        return ex -> StandInServer.reply(ex, 200, answer.answer(ex));
    }
}
