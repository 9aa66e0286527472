// Stand-in for the app's backend API, which can't be had (see the class comment below). It also
// stands for the VPN servers: each route of the data file listens on its own loopback host, on a
// free port that replaces the file's port in the served list (a connect is accepted and closed).
package stub.api;

import com.cyreza.jetpack.network.security.EncryUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend API, which can't be had: the user, config, route, ads and billing
 * endpoints the app calls, with AES-encrypted JSON bodies as EncryUtil makes them, plus the domain
 * check, the encrypted domain list (also served as the fallback file) and the IP echo. Accounts,
 * tokens, mail codes, invites and records are kept in memory; routes, ads and config come from the
 * JSON files in stubs/backend/data.
 */
public class BackendServer {
    static final String KEY = "<AES_KEY>";
    static final String IV = "<AES_IV>";
    static final String DOMAIN_KEY = "AES_KEY_PLACEHOLDER";
    static final String DOMAIN_IV = "AES_IV_PLACEHOLDER";
    static final String DATA_DIR = "stubs/backend/data";
    static final String FALLBACK_PATH = "/example-user/example-repo/master/domains.txt";
    static final int PAGE_SIZE = 20;
    static final long DAY = 24L * 3600 * 1000;
    static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    static class User {
        int id;
        String email;
        String password;
        String level = "0";
        String inviteCode;
        String thirdKey;
        String phone = "";
        long regDate = System.currentTimeMillis();
        long expireTime;
    }

    static class Reply {
        final String code;
        final String msg;
        final JsonElement data;

        Reply(String code, String msg, JsonElement data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private HttpServer server;

    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> mailCodes = new HashMap<>();
    private final Map<String, String> signs = new HashMap<>();
    private final List<JsonObject> shareRecords = new ArrayList<>();
    private final List<JsonObject> subscriptions = new ArrayList<>();
    private final List<JsonObject> payRecords = new ArrayList<>();
    private int nextId = 10001;

    private final JsonObject routes;
    private final JsonObject ads;
    private final JsonObject config;
    private JsonArray domains;
    private final Map<String, Long> domainDelays = new ConcurrentHashMap<>();
    private volatile boolean ipEcho = true;

    public BackendServer() {
        routes = read("routes.json").getAsJsonObject();
        ads = read("ads.json").getAsJsonObject();
        config = read("config.json").getAsJsonObject();
        domains = read("domains.json").getAsJsonArray();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8866);
        System.out.println("[backend] listening on " + backend.url());
    }

    public synchronized BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        for (JsonElement element : routes.getAsJsonArray("list")) {
            JsonObject route = element.getAsJsonObject();
            ServerSocket routeServer = new ServerSocket(0, 50, InetAddress.getByName(route.get("domain").getAsString()));
            route.addProperty("port", routeServer.getLocalPort());
            executor.execute(() -> acceptAndClose(routeServer));
        }
        server.start();
        return this;
    }

    private static void acceptAndClose(ServerSocket routeServer) {
        while (true) {
            try {
                // Each connection is closed without being read, so unlike a VMess server it never
                // answers a handshake; only the TCP connect succeeds.
                routeServer.accept().close();
            } catch (IOException e) {
                return;
            }
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    // ---- test controls ----

    /** Creates an account directly; returns its invite code. */
    public synchronized String addUser(String email, String password, String level) {
        User user = newUser(email, password);
        userLevel(email, level == null ? "0" : level);
        return user.inviteCode;
    }

    /** "1" makes the user Plus (for 30 days unless already paid further), anything else basic. */
    public synchronized void userLevel(String email, String level) {
        User user = byEmail(email);
        user.level = level;
        if ("1".equals(level)) {
            user.expireTime = Math.max(user.expireTime, System.currentTimeMillis() + 30 * DAY);
        } else {
            user.expireTime = 0;
        }
    }

    /** Signs the user in as the login endpoint would; returns the token. */
    public synchronized String issueToken(String email) {
        return newToken(byEmail(email));
    }

    /** The mail code last sent to this address and not yet used, or null. */
    public synchronized String mailCode(String mail) {
        return mailCodes.get(mail);
    }

    public synchronized void addSubscription(String email, String productId, long expiryTime) {
        User user = byEmail(email);
        JsonObject in = new JsonObject();
        in.addProperty("productId", productId);
        in.addProperty("productNam", productId);
        in.addProperty("gOrderId", "GPA." + UUID.randomUUID());
        in.addProperty("num", "1");
        subscriptions.add(subscription(user, in, expiryTime));
    }

    public synchronized List<Map<String, Object>> payRecords() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject record : payRecords) {
            list.add(gson.fromJson(record, new TypeToken<Map<String, Object>>() {}.getType()));
        }
        return list;
    }

    public synchronized void remoteDomains(List<String> list) {
        domains = new JsonArray();
        for (String domain : list) {
            JsonObject bean = new JsonObject();
            bean.addProperty("domain", domain);
            bean.addProperty("remarks", "");
            domains.add(bean);
        }
    }

    /** Delays /domain/check for requests whose Host header names this host. */
    public void domainDelay(String host, long millis) {
        domainDelays.put(host, millis);
    }

    public void ipEchoEnabled(boolean enabled) {
        ipEcho = enabled;
    }

    // ---- transport ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String type = "text/plain; charset=utf-8";
        String body;
        String result;
        try {
            if (path.equals("/domain/check")) {
                String host = ex.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.replaceAll(":\\d+$", "");
                Thread.sleep(domainDelays.getOrDefault(host, 0L));
                body = "ok";
                result = "200";
            } else if (path.equals("/api/config/check") || path.equals(FALLBACK_PATH)) {
                body = EncryUtil.encryptAes(domainList(), DOMAIN_KEY, DOMAIN_IV);
                result = "200";
            } else if (path.equals("/") || path.equals("/ip")) {
                status = ipEcho ? 200 : 500;
                body = ipEcho ? ex.getRemoteAddress().getAddress().getHostAddress() + "\n" : "ip echo off";
                result = String.valueOf(status);
            } else {
                Reply reply = api(ex, path);
                if (reply == null) {
                    status = 404;
                    body = "no such endpoint";
                    result = "404";
                } else {
                    JsonObject out = new JsonObject();
                    out.addProperty("code", reply.code);
                    out.addProperty("msg", reply.msg);
                    out.addProperty("mid", "");
                    out.add("data", reply.data);
                    body = EncryUtil.encryptAes(gson.toJson(out), KEY, IV);
                    type = "application/json; charset=utf-8";
                    result = reply.code + (reply.msg.isEmpty() ? "" : " " + reply.msg);
                }
            }
        } catch (Exception e) {
            status = 500;
            body = "server error";
            result = "500 " + e;
        }
        System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + result);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private synchronized String domainList() {
        JsonArray list = new JsonArray();
        for (JsonElement element : domains) {
            JsonObject bean = element.getAsJsonObject().deepCopy();
            bean.addProperty("domain", bean.get("domain").getAsString().replace("{port}", String.valueOf(port())));
            list.add(bean);
        }
        JsonObject info = new JsonObject();
        info.add("domains", list);
        JsonObject plain = new JsonObject();
        plain.add("data", info);
        return gson.toJson(plain);
    }

    private Reply api(HttpExchange ex, String path) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JsonObject in;
        try {
            in = text.isEmpty() ? new JsonObject() : JsonParser.parseString(EncryUtil.decryptAes(text, KEY, IV)).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("Request could not be read");
        }
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String token = ex.getRequestHeaders().getFirst("token");
        synchronized (this) {
            User user = token == null ? null : tokens.get(token);
            switch (path) {
                case "/api/user/login": return login(in);
                case "/api/user/reg": return register(in);
                case "/api/user/thirdAuth": return thirdAuth(in);
                case "/api/user/sendMailCode": return sendMailCode(in);
                case "/api/user/verityMailCode": return verifyMailCode(in);
                case "/api/user/resetPassByMail": return resetPassword(in);
                case "/api/user/info": return user == null ? needLogin() : ok(userInfo(user, token));
                case "/api/user/logout": return logout(token, user);
                case "/api/user/shareRecord": return user == null ? needLogin() : shareRecords(user, page(query));
                case "/api/user/subscription": return user == null ? needLogin() : subscriptionRecords(user, page(query));
                case "/api/config/about": return ok(config.get("about"));
                case "/api/config/share": return ok(config.get("share"));
                case "/api/config/upgrade": return upgrade(in);
                case "/api/node/nodeInfoNew": return ok(routeInfo());
                case "/api/advert/adverts": return ok(ads);
                case "/api/pay/record": return payRecord(in, user);
                default: return null;
            }
        }
    }

    // ---- user ----

    private Reply login(JsonObject in) {
        User user = byEmail(str(in, "username"));
        if (user == null || user.password == null || !user.password.equals(str(in, "password"))) {
            return fail("Incorrect account or password");
        }
        return ok(userInfo(user, newToken(user)));
    }

    private Reply register(JsonObject in) {
        String email = str(in, "username");
        String password = str(in, "password");
        if (!EMAIL.matcher(email).matches()) {
            return fail("Please sign up with an email address");
        }
        if (byEmail(email) != null) {
            return fail("This email is already registered");
        }
        if (password.length() < 6) {
            return fail("The password needs at least 6 characters");
        }
        if (!password.equals(str(in, "repassword"))) {
            return fail("The passwords do not match");
        }
        User user = newUser(email, password);
        invite(user, str(in, "inviteCode"));
        return ok(userInfo(user, newToken(user)));
    }

    /**
     * The account bound to (userType, thirdId). Without an email and without a bound account the
     * answer has no token, so the app asks for an email and calls again with it.
     */
    private Reply thirdAuth(JsonObject in) {
        String thirdId = str(in, "thirdId");
        String email = str(in, "username");
        if (thirdId.isEmpty()) {
            return fail("The third-party account is missing");
        }
        String key = str(in, "userType") + ":" + thirdId;
        User user = null;
        for (User u : users) {
            if (key.equals(u.thirdKey)) {
                user = u;
            }
        }
        if (user == null) {
            if (email.isEmpty()) {
                JsonObject unbound = new JsonObject();
                unbound.addProperty("token", "");
                return ok(unbound);
            }
            if (!EMAIL.matcher(email).matches()) {
                return fail("Please enter a valid email address");
            }
            user = byEmail(email);
            if (user == null) {
                user = newUser(email, null);
                user.phone = str(in, "userPhone");
                invite(user, str(in, "inviteCode"));
            }
            user.thirdKey = key;
        }
        return ok(userInfo(user, newToken(user)));
    }

    /** Makes a code for the address; no mail is sent and the code is not handed back. */
    private Reply sendMailCode(JsonObject in) {
        String mail = str(in, "mail");
        if (byEmail(mail) == null) {
            return fail("This email is not registered");
        }
        mailCodes.put(mail, String.format("%06d", random.nextInt(1000000)));
        signs.remove(mail);
        return ok(new JsonObject());
    }

    private Reply verifyMailCode(JsonObject in) {
        String mail = str(in, "mail");
        String code = str(in, "code");
        if (code.isEmpty() || !code.equals(mailCodes.get(mail))) {
            return fail("Incorrect verification code");
        }
        mailCodes.remove(mail);
        String sign = UUID.randomUUID().toString().replace("-", "");
        signs.put(mail, sign);
        JsonObject data = new JsonObject();
        data.addProperty("sign", sign);
        data.addProperty("code", code);
        return ok(data);
    }

    private Reply resetPassword(JsonObject in) {
        String mail = str(in, "mail");
        String password = str(in, "password");
        User user = byEmail(mail);
        if (user == null || !str(in, "sign").equals(signs.get(mail))) {
            return fail("The verification has expired, please request a new code");
        }
        if (password.length() < 6) {
            return fail("The password needs at least 6 characters");
        }
        if (!password.equals(str(in, "repassword"))) {
            return fail("The passwords do not match");
        }
        signs.remove(mail);
        user.password = password;
        tokens.values().removeIf(u -> u == user);
        return ok(null);
    }

    private Reply logout(String token, User user) {
        if (user == null) {
            return needLogin();
        }
        tokens.remove(token);
        return ok(null);
    }

    private Reply shareRecords(User user, int page) {
        List<JsonObject> mine = new ArrayList<>();
        int days = 0;
        for (JsonObject record : shareRecords) {
            if (record.get("uid").getAsString().equals(String.valueOf(user.id))) {
                mine.add(0, record);
                days += record.get("day").getAsInt();
            }
        }
        return ok(loadMore(mine, page, days));
    }

    private Reply subscriptionRecords(User user, int page) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject record : subscriptions) {
            if (record.get("uid").getAsString().equals(String.valueOf(user.id))) {
                JsonObject copy = record.deepCopy();
                copy.addProperty("status", copy.get("expiryTime").getAsLong() > System.currentTimeMillis() ? "1" : "0");
                mine.add(0, copy);
            }
        }
        long left = Math.max(0, user.expireTime - System.currentTimeMillis());
        return ok(loadMore(mine, page, (int) ((left + DAY - 1) / DAY)));
    }

    private JsonObject loadMore(List<JsonObject> all, int page, int days) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            list.add(all.get(i));
        }
        JsonObject info = new JsonObject();
        info.addProperty("total", all.size());
        info.addProperty("days", String.valueOf(days));
        info.add("list", list);
        return info;
    }

    private JsonObject userInfo(User user, String token) {
        int invited = 0;
        int days = 0;
        for (JsonObject record : shareRecords) {
            if (record.get("uid").getAsString().equals(String.valueOf(user.id))) {
                invited++;
                days += record.get("day").getAsInt();
            }
        }
        boolean plus = "1".equals(user.level) && user.expireTime > System.currentTimeMillis();
        JsonObject info = new JsonObject();
        info.addProperty("userName", user.email);
        info.addProperty("userEmail", user.email);
        info.addProperty("userPhone", user.phone);
        info.addProperty("avatar", "");
        info.addProperty("userLevel", plus ? "1" : "0");
        info.addProperty("userLevelName", plus ? "Plus" : "Basic");
        info.addProperty("inviteCode", user.inviteCode);
        info.addProperty("invitationNum", String.valueOf(invited));
        info.addProperty("rewarDays", String.valueOf(days));
        info.addProperty("totalRewarDay", String.valueOf(days));
        info.addProperty("token", token);
        info.addProperty("expireTime", user.expireTime / 1000);
        info.addProperty("currentTime", System.currentTimeMillis());
        info.addProperty("isComment", "");
        info.addProperty("regDate", user.regDate / 1000);
        String shareUrl = config.getAsJsonObject("share").get("shareUrl").getAsString();
        info.addProperty("userShareInvitationUrl", shareUrl + "/?invitedby=" + user.inviteCode);
        return info;
    }

    // ---- config, routes, billing ----

    private Reply upgrade(JsonObject in) {
        JsonObject version = config.getAsJsonObject("version").deepCopy();
        if (compareVersions(version.get("version").getAsString(), str(in, "versionName")) <= 0) {
            version.addProperty("rule", 0);
        }
        return ok(version);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = number(i < x.length ? x[i] : "0") - number(i < y.length ? y[i] : "0");
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private JsonObject routeInfo() {
        JsonObject info = routes.deepCopy();
        JsonArray list = info.getAsJsonArray("list");
        for (int i = 0; i < list.size(); i++) {
            JsonObject route = list.get(i).getAsJsonObject();
            if (!route.has("itemPosition")) {
                route.addProperty("itemPosition", i);
            }
            if (!route.has("vpnInfo")) {
                route.addProperty("vpnInfo", vmessLink(route));
            }
        }
        return info;
    }

    /** A v2rayN share link for the route's own address and port. */
    private String vmessLink(JsonObject route) {
        String address = route.get("domain").getAsString();
        String port = route.get("port").getAsString();
        JsonObject vmess = new JsonObject();
        vmess.addProperty("v", "2");
        vmess.addProperty("ps", route.get("name").getAsString());
        vmess.addProperty("add", address);
        vmess.addProperty("port", port);
        vmess.addProperty("id", UUID.nameUUIDFromBytes((address + ":" + port).getBytes(StandardCharsets.UTF_8)).toString());
        vmess.addProperty("aid", "0");
        vmess.addProperty("net", "tcp");
        vmess.addProperty("type", "none");
        vmess.addProperty("host", "");
        vmess.addProperty("path", "");
        vmess.addProperty("tls", "");
        return "vmess://" + Base64.getEncoder().encodeToString(gson.toJson(vmess).getBytes(StandardCharsets.UTF_8));
    }

    /** Keeps the order and extends the payer's Plus time by the product's days; an order seen before only answers. */
    private Reply payRecord(JsonObject in, User user) {
        if (user == null) {
            return needLogin();
        }
        String productId = str(in, "productId");
        JsonElement days = config.getAsJsonObject("products").get(productId);
        if (days == null) {
            return fail("Unknown product");
        }
        String orderNo = str(in, "orderNo");
        for (JsonObject record : payRecords) {
            if (!str(in, "gOrderId").isEmpty() && str(record, "gOrderId").equals(str(in, "gOrderId"))) {
                return ok(gson.toJsonTree(str(record, "orderNo")));
            }
        }
        if (orderNo.isEmpty()) {
            orderNo = "NO" + System.currentTimeMillis() + payRecords.size();
        }
        JsonObject record = in.deepCopy();
        record.addProperty("orderNo", orderNo);
        record.addProperty("uid", String.valueOf(user.id));
        payRecords.add(record);
        long now = System.currentTimeMillis();
        user.expireTime = Math.max(now, user.expireTime) + days.getAsInt() * Math.max(1, number(str(in, "num"))) * DAY;
        user.level = "1";
        subscriptions.add(subscription(user, in, user.expireTime));
        return ok(gson.toJsonTree(orderNo));
    }

    private JsonObject subscription(User user, JsonObject in, long expiryTime) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(subscriptions.size() + 1));
        record.addProperty("gOrderId", str(in, "gOrderId"));
        record.addProperty("productName", str(in, "productNam"));
        record.addProperty("productId", str(in, "productId"));
        record.addProperty("uid", String.valueOf(user.id));
        record.addProperty("num", str(in, "num"));
        record.addProperty("currencyCode", str(in, "currency_code"));
        record.addProperty("amount", str(in, "amount"));
        record.addProperty("promotionCode", str(in, "promotion_code"));
        record.addProperty("developerPayload", "");
        record.addProperty("remark", str(in, "remark"));
        record.addProperty("createdAt", now);
        record.addProperty("updatedAt", now);
        record.addProperty("expiryTime", expiryTime);
        return record;
    }

    // ---- accounts ----

    private User newUser(String email, String password) {
        User user = new User();
        user.id = nextId++;
        user.email = email;
        user.password = password;
        do {
            user.inviteCode = String.valueOf(100000 + random.nextInt(900000));
        } while (byInviteCode(user.inviteCode) != null);
        users.add(user);
        return user;
    }

    /** Records a share for the user whose invite code the new user named, and rewards them. */
    private void invite(User user, String code) {
        User inviter = code.isEmpty() || code.equals("0") ? null : byInviteCode(code);
        if (inviter == null || inviter == user) {
            return;
        }
        int days = number(config.getAsJsonObject("share").get("rewarDays").getAsString());
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(shareRecords.size() + 1));
        record.addProperty("uid", String.valueOf(inviter.id));
        record.addProperty("invite_uid", String.valueOf(user.id));
        record.addProperty("invite_username", user.email);
        record.addProperty("day", String.valueOf(days));
        record.addProperty("remark", "Invited " + user.email);
        record.addProperty("created_at", System.currentTimeMillis() / 1000);
        shareRecords.add(record);
        inviter.expireTime = Math.max(System.currentTimeMillis(), inviter.expireTime) + days * DAY;
        inviter.level = "1";
    }

    private String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    private User byEmail(String email) {
        for (User user : users) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private User byInviteCode(String code) {
        for (User user : users) {
            if (code.equals(user.inviteCode)) {
                return user;
            }
        }
        return null;
    }

    // ---- helpers ----

    private static Reply ok(JsonElement data) {
        return new Reply("200", "", data);
    }

    private static Reply fail(String msg) {
        return new Reply("300", msg, null);
    }

    private static Reply needLogin() {
        return new Reply("101", "Please sign in", null);
    }

    private static String str(JsonObject in, String key) {
        JsonElement value = in.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int page(Map<String, String> query) {
        return Math.max(1, number(query.getOrDefault("p", "1")));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private JsonElement read(String name) {
        try {
            return JsonParser.parseString(Files.readString(new File(DATA_DIR, name).toPath()));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + new File(DATA_DIR, name).getAbsolutePath(), e);
        }
    }
}
