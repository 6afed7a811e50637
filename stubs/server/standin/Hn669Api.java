/*
 * Stand-in for the hn669 platform API, the back end of the own channel SDK (com.hn669.sdk.inner). Not the
 * maker's server: one POST endpoint that takes the SDK's envelope {"data":{...},"service":"...","sign":"...",
 * "time":...}, checks the sign as md5(service + time + the data's non-empty fields as key=value sorted by key +
 * secret), dispatches on "service" and computes its answers from the requests. Registered accounts (passwords
 * kept as md5), tickets and uploaded roles live in memory. Only the one game GAME_ID is known.
 * The screens' services too: SMS codes (kept, and echoed in the answer as a stand-in for the text message), accounts
 * by phone, bind phone / real name, password change, pay channels, orders (unpaid until a test calls markPaid),
 * platform coins with their ledger, and float-ball push messages.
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
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class Hn669Api {
    public static final String PATH = "/hn669/api";
    public static final String PAGES = "/hn669/h5";
    /** The secret of the SDK's config (assets/hn669_sdk_config.xml). */
    public static final String SECRET = "hn669-standin-secret";
    public static final String GAME_ID = "1001";
    static final int EXPIRES_IN = 7 * 24 * 3600;

    public static final class Account {
        public final String id, name;
        volatile String passwordMd5;
        public volatile boolean adult;
        /** Bound phone, real name and id card number (null until bound). */
        public volatile String phone, realName, idCard;
        /** Platform-coin balance and its ledger, newest first. */
        public volatile int coins;
        final List<JsonObject> ledger = new CopyOnWriteArrayList<>();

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
    /** Game settings a test turns on: real name required (at login, before payment, reminded every reminderSeconds),
     *  phone binding required at login, the notice shown after login, the game notices, the pay discount. */
    public static volatile boolean realNameRequired, bindPhoneRequired;
    public static volatile int reminderSeconds = 60;
    public static volatile String noticeHtml;
    public static final List<String[]> GAME_NOTICES = new CopyOnWriteArrayList<>();
    public static volatile float discount = 1f;
    /** Float-ball push messages (title, jump type), sent to users whose last push time is older. */
    public static final List<JsonObject> PUSHES = new CopyOnWriteArrayList<>();
    /** The last SMS code sent to each phone. */
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    public static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    /** Platform coins per yuan. */
    static final int COIN_RATE = 10;

    public static final class Order {
        public final String id, uid, price;
        public final int paymentType, coins;
        public volatile boolean paid;

        Order(String uid, int paymentType, String price, int coins) {
            this.id = "o" + NEXT_ID.getAndIncrement();
            this.uid = uid;
            this.paymentType = paymentType;
            this.price = price;
            this.coins = coins;
        }
    }

    /** Set by a test: the next call of a service is answered with this raw text instead of the API's answer. */
    public static final Map<String, String> RAW_REPLIES = new ConcurrentHashMap<>();

    private Hn669Api() {
    }

    static void register(StandInServer s) {
        s.route(PATH, Hn669Api::handle);
    }

    public static Account addAccount(String name, String password) {
        Account account = new Account(String.valueOf(NEXT_ID.getAndIncrement()), name, md5(password));
        ACCOUNTS.put(name, account);
        return account;
    }

    public static void addPush(String title, String jumpType) {
        JsonObject push = new JsonObject();
        push.addProperty("title", title);
        push.addProperty("jump_type", jumpType);
        push.addProperty("save_time", String.valueOf(System.currentTimeMillis()));
        PUSHES.add(0, push);
    }

    /** The last order created. */
    public static Order lastOrder() {
        Order last = null;
        for (Order o : ORDERS.values()) if (last == null || o.id.compareTo(last.id) > 0) last = o;
        return last;
    }

    /** Marks an order paid, as the payment channel's notice would; a coin top-up credits the coins. */
    public static void markPaid(Order order) {
        if (order.paid) return;
        order.paid = true;
        if (order.coins > 0) credit(byId(order.uid), order.coins, "充值");
    }

    private static void credit(Account account, int coins, String memo) {
        account.coins += coins;
        JsonObject entry = new JsonObject();
        entry.addProperty("currencyText", (coins > 0 ? "+" : "") + coins);
        entry.addProperty("memo", memo);
        entry.addProperty("createtimeText", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        entry.addProperty("type", coins > 0 ? 1 : 2);
        account.ledger.add(0, entry);
    }

    public static String codeSentTo(String phone) {
        return CODES.get(phone);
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
                config.addProperty("is_push", 1);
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
                Account account = f.get("username") == null ? null : ACCOUNTS.get(f.get("username"));
                if ("2".equals(f.get("login_type"))) { // SMS code sent to the account's phone
                    if (account == null || account.phone == null || !codeMatches(account.phone, f.get("verify"))) {
                        return state(2006, "验证码错误");
                    }
                } else if (!"1".equals(f.get("login_type"))) {
                    return state(2003, "login type not supported");
                } else {
                    String password = f.get("password") == null ? "" : f.get("password");
                    String given = "2".equals(f.get("valid_type")) ? password : md5(password);
                    if (account == null || !account.passwordMd5.equals(given)) return state(2004, "wrong username or password");
                }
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
            case "quick_reg": {
                String password = UUID.randomUUID().toString().substring(0, 8);
                Account account = addAccount("g" + NEXT_ID.get(), password);
                JsonObject data = session(account);
                data.addProperty("id", account.id);
                data.addProperty("name", account.name);
                data.addProperty("password", password);
                data.addProperty("is_report", 1);
                return ok(data);
            }
            case "send_verify": {
                String phone = f.get("phone");
                if ("2".equals(f.get("type"))) { // USERNAME_VERIFY: the code goes to the account's bound phone
                    Account account = f.get("username") == null ? null : ACCOUNTS.get(f.get("username"));
                    if (account == null) return state(2004, "账号不存在");
                    if (account.phone == null) return state(2005, "账号未绑定手机");
                    phone = account.phone;
                }
                if (phone == null || !phone.matches("1\\d{10}")) return state(2007, "手机号码不正确");
                String code = String.format("%06d", new java.util.Random().nextInt(1000000));
                CODES.put(phone, code);
                JsonObject data = new JsonObject();
                data.addProperty("phone", phone);
                data.addProperty("code", code);
                return ok(data);
            }
            case "account_list": {
                String phone = f.get("phone");
                if (phone == null || !codeMatches(phone, f.get("verify"))) return state(2006, "验证码错误");
                JsonArray list = new JsonArray();
                for (Account a : ACCOUNTS.values()) if (phone.equals(a.phone)) list.add(simpleUser(a));
                if (list.size() == 0) { // first SMS login of this phone: an account is made for it
                    Account account = addAccount(phone, UUID.randomUUID().toString());
                    account.phone = phone;
                    list.add(simpleUser(account));
                }
                JsonObject data = new JsonObject();
                data.addProperty("phone", phone);
                data.add("user_list", list);
                return ok(data);
            }
            case "bind_phone": {
                Account account = owner(f.get("ticket"), f.get("user_id"));
                if (account == null) return state(1003, "ticket invalid");
                if (f.containsKey("phone")) {
                    if (!codeMatches(f.get("phone"), f.get("verify"))) return state(2006, "验证码错误");
                    account.phone = f.get("phone");
                }
                String idCard = f.get("idcard");
                if (idCard != null) {
                    if (f.get("realname") == null || !idCard.matches("\\d{17}[\\dXx]")) return state(2008, "身份信息不正确");
                    account.realName = f.get("realname");
                    account.idCard = idCard;
                    int born = Integer.parseInt(idCard.substring(6, 10));
                    account.adult = java.time.Year.now().getValue() - born > 18;
                }
                JsonObject data = new JsonObject();
                data.addProperty("is_adult", account.adult ? 1 : 0);
                data.addProperty("is_realname", account.idCard != null ? 1 : 0);
                return ok(data);
            }
            case "modify_password": {
                Account account = f.get("username") == null ? null : ACCOUNTS.get(f.get("username"));
                if (account == null || account.phone == null || !codeMatches(account.phone, f.get("verify"))) {
                    return state(2006, "验证码错误");
                }
                if (f.get("password") == null) return state(2001, "password is required");
                account.passwordMd5 = md5(f.get("password"));
                return ok(null);
            }
            case "pay_channel": {
                Account account = owner(f.get("ticket"), f.get("user_id"));
                if (account == null) return state(1003, "ticket invalid");
                JsonArray channels = new JsonArray();
                channels.add(channel(8, "银联支付", false, f.get("currency_amount"), null));
                channels.add(channel(200, "平台币支付", false, f.get("currency_amount"), account));
                channels.add(channel(15, "网页支付", true, f.get("currency_amount"), null));
                JsonObject data = new JsonObject();
                data.addProperty("discount", discount);
                data.add("payChannel", channels);
                return ok(data);
            }
            case "create_order":
            case "create_platform_order": {
                Account account = owner(f.get("ticket"), f.get("user_id"));
                if (account == null) return state(1003, "ticket invalid");
                int type = Integer.parseInt(f.getOrDefault("payment_type", "0"));
                int coins = "create_order".equals(service) ? 0 : Integer.parseInt(f.getOrDefault("currency", "0"));
                if (coins == 0 && "create_platform_order".equals(service)) return state(3002, "请选择充值数量");
                Order order = new Order(account.id, type, f.get("price"), coins);
                JsonObject data = new JsonObject();
                data.addProperty("type", String.valueOf(type));
                data.addProperty("order_id", order.id);
                if (type == 200) { // paid from the platform-coin balance
                    int cost = Math.round(Float.parseFloat(order.price) * discount * COIN_RATE);
                    if (coins > 0 || account.coins < cost) return state(3001, "平台币余额不足");
                    credit(account, -cost, "购买" + f.getOrDefault("product_name", ""));
                    order.paid = true;
                } else {
                    data.addProperty("pay_info", StandInServer.HTTP + PAGES + "?service=pay&order_id=" + order.id);
                }
                ORDERS.put(order.id, order);
                return ok(data);
            }
            case "CurrencyIndex": {
                Account account = owner(f.get("ticket"), f.get("user_id"));
                if (account == null) return state(1003, "ticket invalid");
                JsonObject user = new JsonObject();
                user.addProperty("currency", String.valueOf(account.coins));
                user.addProperty("userName", account.name);
                JsonArray amounts = new JsonArray();
                for (int coins : new int[]{60, 300, 980}) {
                    JsonObject amount = new JsonObject();
                    amount.addProperty("currency", coins);
                    amount.addProperty("give", coins / 10);
                    amount.addProperty("give_text", "送" + coins / 10);
                    amounts.add(amount);
                }
                JsonArray pay = new JsonArray();
                pay.add(channel(8, "银联支付", false, null, null));
                JsonObject rate = new JsonObject();
                rate.addProperty("data", COIN_RATE);
                rate.addProperty("name", "1元=" + COIN_RATE + "平台币");
                JsonObject data = new JsonObject();
                data.add("CurrencyUser", user);
                data.add("CurrencyList", amounts);
                data.add("PayList", pay);
                data.add("Proportion", rate);
                return ok(data);
            }
            case "CurrencyLog": {
                Account account = owner(f.get("ticket"), f.get("user_id"));
                if (account == null) return state(1003, "ticket invalid");
                JsonArray list = new JsonArray();
                for (JsonObject entry : account.ledger) list.add(entry);
                JsonObject data = new JsonObject();
                data.add("list", list);
                return ok(data);
            }
            case "push_info": {
                if (owner(f.get("ticket"), f.get("user_id")) == null) return state(1003, "ticket invalid");
                long last = Long.parseLong(f.getOrDefault("last_time", "0"));
                JsonArray list = new JsonArray();
                for (JsonObject push : PUSHES) if (push.get("save_time").getAsLong() > last) list.add(push);
                JsonObject data = new JsonObject();
                data.add("push_data", list);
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

    private static boolean codeMatches(String phone, String code) {
        return code != null && code.equals(CODES.get(phone));
    }

    private static JsonObject simpleUser(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("name", account.name);
        user.addProperty("username", account.name);
        return user;
    }

    /** A pay channel; the platform-coin one carries the user's balance. */
    private static JsonObject channel(int type, String title, boolean hidden, String amount, Account coinsOf) {
        JsonObject channel = new JsonObject();
        channel.addProperty("payment_type", type);
        channel.addProperty("title", title);
        channel.addProperty("desc", title);
        channel.addProperty("ishidden", hidden);
        channel.addProperty("currency", "CNY");
        if (amount != null) channel.addProperty("currency_amount", new java.math.BigDecimal(amount));
        if (coinsOf != null) {
            JsonObject balance = new JsonObject();
            balance.addProperty("currency", String.valueOf(coinsOf.coins));
            balance.addProperty("userName", coinsOf.name);
            channel.add("user_currency", balance);
        }
        return channel;
    }

    static Account byId(String id) {
        for (Account a : ACCOUNTS.values()) if (a.id.equals(id)) return a;
        return null;
    }

    /** The account that holds this ticket, and whose id is uid when one is given. */
    private static Account owner(String ticket, String uid) {
        String id = ticket == null ? null : TICKETS.get(ticket);
        if (id == null || (uid != null && !uid.equals(id))) return null;
        return byId(id);
    }

    /** A new ticket, with the pop-ups the game settings ask of this account. */
    private static JsonObject session(Account account) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        TICKETS.put(ticket, account.id);
        int realName = realNameRequired && account.idCard == null ? 1 : 0;
        JsonObject popup = new JsonObject();
        popup.addProperty("u_idcard_popup", realName);
        popup.addProperty("u_idcard_popup_close", 1);
        popup.addProperty("u_phone_popup", bindPhoneRequired && account.phone == null ? 1 : 0);
        popup.addProperty("u_notice_popup", noticeHtml == null ? 0 : 1);
        if (noticeHtml != null) {
            JsonObject notice = new JsonObject();
            notice.addProperty("title", "公告");
            notice.addProperty("content", noticeHtml);
            popup.add("u_notice_data", notice);
        }
        JsonArray notices = new JsonArray();
        for (String[] n : GAME_NOTICES) {
            JsonObject notice = new JsonObject();
            notice.addProperty("title", n[0]);
            notice.addProperty("content", n[1]);
            notice.addProperty("kf_btn_switch", 1);
            notice.addProperty("jump_to_tab", "service");
            notices.add(notice);
        }
        popup.add("notice_map", notices);
        JsonArray reminders = new JsonArray();
        if (realName == 1) {
            JsonObject reminder = new JsonObject();
            reminder.addProperty("u_idcard_popup", 1);
            reminder.addProperty("u_idcard_popup_close", 1);
            reminder.addProperty("interval_times", reminderSeconds);
            reminder.addProperty("interval_unit", "s");
            reminders.add(reminder);
        }
        JsonObject data = new JsonObject();
        data.addProperty("password", account.passwordMd5);
        data.addProperty("ticket", ticket);
        data.addProperty("expires_in", EXPIRES_IN);
        data.add("popup", popup);
        data.add("popup_config", reminders);
        data.addProperty("pay_idcard_popup", realName);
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
