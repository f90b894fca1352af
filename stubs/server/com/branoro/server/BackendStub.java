/*
 * Stand-in for the app's backend: the API, config, ads, stats, health, log and OSS hosts that the
 * app calls. The real backend commands washing machines and serves ads; this one
 * only keeps a small in-memory state (users, captchas, messages, redeem codes, stores, orders, ad
 * placements) so that the app's code can run. It listens on loopback only; with the JVM options
 *   -Djdk.net.hosts.file=stubs/server/hosts -Djavax.net.ssl.trustStore=stubs/server/trust.p12
 *   -Djavax.net.ssl.trustStorePassword=changeit -Dwasher.fixed.addr=127.0.0.1
 * every host name of the app resolves here. Also answers DNS A queries on 127.0.0.1:53.
 */
package com.branoro.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.xbill.DNS.ARecord;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;
import org.xbill.DNS.Type;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendStub {
    /** Folder holding server.p12 (key store, password changeit), trust.p12 and hosts. */
    public static final String DIR = System.getProperty("backend.stub.dir", "stubs/server");
    private static final String LOOP = "127.0.0.1";
    /** test.example is HTTPS on 9008 where the other hosts are HTTP, so it gets its own address. */
    private static final String LOOP2 = "127.0.0.2";
    private static final String PROMO = "http://promo.example";
    private static final String IMAGE = "http://static.example/img/ad.png";
    private static final String OSS_ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern USER_PATH = Pattern.compile("/api/v1/users/(\\d+)(/.*)?");
    private static final String[] SERVICES = {"washer", "water", "shower", "airconditioner", "hairdryer"};

    /** Answer of v1/config/appUpgrade when set and its "version" differs from the app's; null = no update. */
    public static volatile Map<String, Object> appUpgrade;
    /** Entries of v1/config/weexUpgrade (name, version, category, url, md5, ...). */
    public static final List<Map<String, Object>> weexConfig = new CopyOnWriteArrayList<>();
    /** The splash campaign served to a known user (imageURL, landingURL); null = noAds. A start sets one. */
    public static volatile Map<String, Object> splashCampaign;
    /** v1/config/notifyConfig by x-app-code (forceQuit, notifyContent, notifySwitch, triggerMode); none = no notice. A start sets one for CA. */
    public static final Map<String, Map<String, Object>> notices = new ConcurrentHashMap<>();
    /** v1/captcha/afsSwitchStatus: 1 = the slider check before a code is sent. */
    public static volatile int afsSwitch = 1;

    private static final List<HttpServer> servers = new ArrayList<>();
    private static ExecutorService executor;
    private static DatagramSocket dnsSocket;
    private static final SecureRandom random = new SecureRandom();
    private static final byte[] jwtKey = new byte[32];

    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private static final List<String> logs = new CopyOnWriteArrayList<>();
    private static final Map<String, String> captchas = new ConcurrentHashMap<>();
    private static final Map<String, User> tokens = new ConcurrentHashMap<>();
    private static final Map<String, String> tempTokens = new ConcurrentHashMap<>();
    private static final List<User> users = new CopyOnWriteArrayList<>();
    private static final Map<String, Map<String, Object>> redeemCodes = new LinkedHashMap<>();
    private static final List<Map<String, Object>> stores = new ArrayList<>();
    private static final Map<String, Map<String, Object>> placements = new LinkedHashMap<>();
    private static final Map<String, Map<String, Object>> pushRegistrations = new ConcurrentHashMap<>();
    private static int nextUserId = 1000;

    private BackendStub() {
    }

    /** A user as the app reads it (entity UserInfo); transient fields stay on the server. */
    static final class User {
        int id;
        int lbUserId;
        String token;
        String mobile;
        String nickName;
        String avatar = "";
        boolean isBindWeChat;
        boolean isBindQQ;
        String weChatNickname = "";
        String QQNickName = "";
        boolean isTempToken;
        String tempToken = "";
        boolean isBind;
        String msg = "";
        String college = "";
        int serviceSubjectId = 1;
        Map<String, Integer> category = new LinkedHashMap<>();
        transient String weChatId;
        transient String qqId;
        transient boolean adsFlag = true;
        transient int privacySwitch = 1;
        transient final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();
        transient final List<Map<String, Object>> redeemed = new CopyOnWriteArrayList<>();
        transient final List<Map<String, Object>> orders = new CopyOnWriteArrayList<>();
        transient final List<Map<String, Object>> recharges = new CopyOnWriteArrayList<>();
    }

    /** An answer that is not the standard JSON one. */
    private static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;
        final Map<String, String> headers = new LinkedHashMap<>();

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in listening on " + LOOP + " ports 80 7000 9008 (http), 443 5443 9903 (https), "
                + LOOP2 + ":9008 (https), udp 53 (dns)");
        Thread.currentThread().join();
    }

    public static synchronized void start() throws IOException {
        if (!servers.isEmpty()) {
            return;
        }
        seed();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        SSLContext ssl = sslContext();
        warmUpTls(ssl);
        for (int port : new int[]{80, 7000, 9008}) {
            listen(HttpServer.create(new InetSocketAddress(LOOP, port), 0));
        }
        for (int port : new int[]{443, 5443, 9903}) {
            listen(https(LOOP, port, ssl));
        }
        listen(https(LOOP2, 9008, ssl));
        dnsSocket = new DatagramSocket(new InetSocketAddress(LOOP, 53));
        final DatagramSocket socket = dnsSocket;
        executor.execute(() -> serveDns(socket));
    }

    public static synchronized void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        if (dnsSocket != null) {
            dnsSocket.close();
            dnsSocket = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** Coupons answered by v1/app/coupons/pushInfo/list (value, title, tag, expireAt). */
    public static final List<Map<String, Object>> coupons = new CopyOnWriteArrayList<>();

    /** Adds a home ad placement (status on) at this position and type until the next start. */
    public static synchronized void homePlacement(String id, int position, int type) {
        home(id, position, type, 100, 3.0f);
    }

    /** Serves bytes for a GET of this path on any host (APK and Weex downloads). */
    public static void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** OSS PUTs so far, keyed by host + path. */
    public static Map<String, byte[]> uploads() {
        return Collections.unmodifiableMap(uploads);
    }

    /** Log and statistics posts so far (boot timings, log batches, tracks, ad events, push token (un)registrations), "path body". */
    public static List<String> logs() {
        return Collections.unmodifiableList(logs);
    }

    /** Push registrations by device token (userId, alias, channel). */
    public static Map<String, Map<String, Object>> registrations() {
        return Collections.unmodifiableMap(pushRegistrations);
    }

    /** The code last sent to this mobile by v1/captcha, or null. */
    public static String captcha(String mobile) {
        return captchas.get(mobile);
    }

    private static void listen(HttpServer server) {
        server.createContext("/", BackendStub::handle);
        server.setExecutor(executor);
        server.start();
        servers.add(server);
    }

    private static HttpsServer https(String host, int port, SSLContext ssl) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(host, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return server;
    }

    /**
     * The JDK's TLS tables are built once per JVM from the first EC provider; under Robolectric that is
     * Conscrypt, whose EC parameters the JDK server cannot use. Build them with the JDK's own providers.
     */
    private static void warmUpTls(SSLContext ssl) {
        java.security.Provider[] all = java.security.Security.getProviders();
        int at = -1;
        for (int i = 0; i < all.length; i++) {
            if (all[i].getName().equals("Conscrypt")) {
                at = i;
                java.security.Security.removeProvider("Conscrypt");
            }
        }
        try {
            ssl.createSSLEngine();
        } finally {
            if (at >= 0) {
                java.security.Security.insertProviderAt(all[at], at + 1);
            }
        }
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(DIR + "/server.p12")) {
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            return ssl;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Every DNS A question gets 127.0.0.1 (the diagnosis queries explicit DNS servers). */
    private static void serveDns(DatagramSocket socket) {
        // Unlike a public resolver, the reply ignores the name: any A question gets loopback with
        // a 60-second TTL, and a question of another type, such as AAAA, gets the question echoed
        // with no answer records and no error code.
        byte[] buffer = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                Message query = new Message(java.util.Arrays.copyOf(packet.getData(), packet.getLength()));
                Message answer = new Message(query.getHeader().getID());
                answer.getHeader().setFlag(Flags.QR);
                answer.getHeader().setFlag(Flags.RA);
                Record question = query.getQuestion();
                if (question != null) {
                    answer.addRecord(question, Section.QUESTION);
                    if (question.getType() == Type.A) {
                        answer.addRecord(new ARecord(question.getName(), DClass.IN, 60, InetAddress.getByName(LOOP)), Section.ANSWER);
                    }
                }
                byte[] wire = answer.toWire();
                socket.send(new DatagramPacket(wire, wire.length, packet.getSocketAddress()));
            } catch (IOException e) {
                // socket closed or a bad packet: go on until closed
            }
        }
    }

    // ---------------------------------------------------------------- data set

    private static synchronized void seed() {
        files.clear();
        uploads.clear();
        logs.clear();
        captchas.clear();
        tokens.clear();
        tempTokens.clear();
        users.clear();
        redeemCodes.clear();
        stores.clear();
        placements.clear();
        coupons.clear();
        pushRegistrations.clear();
        splashCampaign = map("imageURL", IMAGE, "landingURL", "https://laundry.example/activity/splash.html");
        notices.clear();
        notices.put("CA", map("forceQuit", false, "notifyContent", "饮水机每日2:00-5:00维护，期间暂停出水", "notifySwitch", true, "triggerMode", 1));
        afsSwitch = 1;
        random.nextBytes(jwtKey);
        files.put("/img/ad.png", PNG);
        redeemCodes.put("WASH5", map("code", "WASH5", "standardRedPacketName", "洗衣红包5元", "value", 5,
                "linkURL", "https://laundry.example/redpacket/index.html", "redeemType", 1));
        redeemCodes.put("WATER2", map("code", "WATER2", "standardRedPacketName", "饮水红包2元", "value", 2,
                "linkURL", "https://laundry.example/redpacket/index.html", "redeemType", 1));
        store("s1", "紫金港校区1号楼洗衣房", 30.3076, 120.0863, 1, "紫金港校区",
                "BA", 1, "洗衣机", 3, 6, "BA", 2, "烘干机", 1, 2, "CA", 1, "饮水机", 2, 2);
        store("s2", "紫金港校区5号楼", 30.3090, 120.0880, 1, "紫金港校区",
                "BA", 1, "洗衣机", 0, 4, "CA", 1, "饮水机", 0, 0, "DA", 1, "淋浴", 5, 10, "FA", 1, "吹风机", 2, 3);
        store("s3", "玉泉校区生活区", 30.2640, 120.1230, 2, "玉泉校区",
                "BA", 1, "洗衣机", 2, 5, "EA", 1, "空调", 8, 8);
        home("home-banner", 4, 502, 120, 3.0f);
        home("home-welfare", 3, 512, 90, 4.0f);
        home("home-splash", 7, 0, 0, 0f);
        placements.put("order-1", placement("order-1", 3, 514, map("height", 80, "aspectRatio", 4.0)));
        placements.put("admin-1", placement("admin-1", 3, 521, map()));
    }

    private static void store(String id, String name, double lat, double lng, int subjectId, String subject, Object... devices) {
        List<Map<String, Object>> info = new ArrayList<>();
        for (int i = 0; i < devices.length; i += 5) {
            info.add(map("mode", devices[i], "category", devices[i + 1], "name", devices[i + 2], "access", devices[i + 3], "num", devices[i + 4]));
        }
        stores.add(map("id", id, "name", name, "lat", lat, "lng", lng, "serviceSubjectId", subjectId,
                "serviceSubject", map("name", subject), "storeInfo", info));
    }

    private static void home(String id, int position, int type, int height, float aspectRatio) {
        Map<String, Object> p = placement(id, position, type, map("height", height, "aspectRatio", aspectRatio));
        p.put("placementParameters", new ArrayList<>());
        p.put("extend", map("triggerPeriod", 0));
        placements.put(id, p);
    }

    private static Map<String, Object> placement(String id, int position, int type, Map<String, Object> extra) {
        Map<String, Object> p = map("id", id, "position", position, "placementType", type, "status", 1,
                "requestURL", PROMO + "/api/v1.1/ads/recommend", "defaultImageURL", IMAGE,
                "landingURL", "https://laundry.example/activity/" + id + ".html", "subject", "福利活动", "name", "活动",
                "appCode", "ZA", "appName", "洗衣");
        p.putAll(extra);
        return p;
    }

    private static User newUser(String mobile) {
        User user = new User();
        user.id = ++nextUserId;
        user.lbUserId = user.id + 500000;
        user.mobile = mobile;
        user.nickName = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        for (String service : SERVICES) {
            user.category.put(service, 1);
        }
        String now = time("yyyy-MM-dd'T'HH:mm:ss");
        for (int i = 1; i <= 12; i++) {
            user.messages.add(map("id", user.id + "-" + i, "title", "系统通知" + i, "content", "您有一条新的通知(" + i + ")",
                    "url", i == 1 ? "washer/home.js" : null, "createTime", now, "read", false));
        }
        user.orders.add(map("orderId", "o" + user.id, "service", "washer", "category", 1, "title", "紫金港校区1号楼洗衣房 3号洗衣机",
                "content", "标准洗 剩余35分钟", "status", "运行中", "time", time("yyyy-MM-dd'T'HH:mm"),
                "url", "washer/order.js?orderId=o" + user.id));
        recharge(user, 1, "紫金港校区", 20.5f, 2f, "washer/home.js");
        recharge(user, 2, "玉泉校区", 8f, 0f, "water/home.js");
        users.add(user);
        return user;
    }

    private static void recharge(User user, int subjectId, String subject, float recharge, float gift, String jumpPath) {
        String now = time("yyyy-MM-dd'T'HH:mm:ss");
        user.recharges.add(map("id", user.recharges.size() + 1, "userId", user.id, "userMobile", user.mobile, "franchiseeId", 1,
                "serviceSubjectId", subjectId, "serviceSubjectName", subject, "franchiseeName", "校园洗衣", "giftBalance", gift,
                "rechargeBalance", recharge, "recharged", recharge, "firstRechargeTime", now, "createdAt", now, "updatedAt", now,
                "isDisable", 0, "isBillRefundStatus", 0, "appJumpPath", jumpPath));
    }

    /**
     * The token follows the JWT form, HS256 over a header and a payload with id, mobile, a 30-day
     * exp and a random jti, keyed by jwtKey, which seed redraws at each start.
     */
    private static User login(User user) {
        long exp = System.currentTimeMillis() / 1000 + 30L * 24 * 3600;
        String header = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = b64(GSON.toJson(map("id", user.id, "mobile", user.mobile, "exp", exp, "jti", random.nextInt(Integer.MAX_VALUE)))
                .getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(jwtKey, "HmacSHA256"));
            user.token = header + "." + payload + "." + b64(mac.doFinal((header + "." + payload).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        tokens.put(user.token, user);
        return user;
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        Object answer;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
            byte[] body = readAll(ex.getRequestBody());
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
            }
            synchronized (BackendStub.class) {
                answer = route(ex.getRequestMethod().toUpperCase(), host, ex.getRequestURI().getPath(),
                        query(ex.getRequestURI().getRawQuery()), body, ex.getRequestHeaders());
            }
        } catch (RuntimeException e) {
            answer = new Raw(500, "application/json; charset=utf-8",
                    GSON.toJson(map("code", 500, "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = answer instanceof Raw ? (Raw) answer
                : new Raw(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        System.out.println("backend stand-in: " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                + ex.getRequestURI().getPath() + " -> " + raw.status);
        ex.getResponseHeaders().set("Content-Type", raw.type);
        for (Map.Entry<String, String> h : raw.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(raw.status, head || raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(raw.bytes);
            }
        }
    }

    private static Object route(String method, String host, String path, Map<String, String> q, byte[] bytes, Headers headers) {
        String text = new String(bytes, StandardCharsets.UTF_8);
        JsonObject body = json(text);
        if (host.endsWith("aliyuncs.com") && method.equals("PUT")) {
            return ossPut(host, path, bytes);
        }
        if (path.equals("/albhealth") || path.equals("/health")) {
            return new Raw(200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
        }
        if (path.equals("/c") || path.equals("/t/boot") || path.startsWith("/logstores/") || path.startsWith("/api/v1/cloudcode/")
                || path.equals("/api/v1.1/ads/event")) {
            logs.add(path + (q.isEmpty() ? "" : " " + q) + " " + text);
            return ok(null);
        }
        switch (path) {
            case "/api/v1/captcha":
                return captchaSend(q.get("mobile"));
            case "/api/v1/captcha/afsSwitchStatus":
                return ok(map("afsSwitch", afsSwitch));
            case "/api/v1/login":
                return loginByCaptcha(str(body, "mobile"), str(body, "captcha"), str(body, "tempToken"));
            case "/api/v1/third-party/auth":
                return thirdPartyAuth(str(body, "sourceType"), str(body, "code"));
            case "/api/v1/jpush/login":
                return oneTapLogin(str(body, "loginToken"), str(body, "tempToken"));
            case "/api/v1/app/third-party/checkBind": {
                User user = byMobile(str(body, "mobile"));
                boolean bound = user != null && thirdId(user, str(body, "sourceType")) != null;
                return ok(map("isBind", bound, "msg", bound ? "该手机号已绑定其他账号" : ""));
            }
            case "/api/v1/config/appUpgrade": {
                Map<String, Object> upgrade = appUpgrade;
                boolean newer = upgrade != null && !String.valueOf(upgrade.get("version")).equals(headers.getFirst("x-app-version"));
                return ok(newer ? upgrade : null);
            }
            case "/api/v1/config/appConfigV2":
                return ok(map("isShow", false, "targetUrl", "", "uploadLog", true, "saveLog", true, "mapType", 1,
                        "uMapType", 1, "uploadLogInterval", 10000, "afsSwitch", false));
            case "/api/v1/config/weexUpgrade":
                return ok(map("weexConfig", weexUpgrade(body)));
            case "/api/v1/config/notifyConfig":
                return ok(map("notifyConfig", notices.getOrDefault(String.valueOf(headers.getFirst("x-app-code")),
                        map("forceQuit", false, "notifyContent", "", "notifySwitch", false, "triggerMode", 1))));
            case "/api/v1.1/ads/placement":
                return ok(map("home", placementsAt("home-"), "order", placementsAt("order-"), "admin", placementsAt("admin-")));
            case "/api/v1.1/ads/recommend":
                return recommend(q.get("placementId"));
            case "/api/v1.1/ads/splash/ZA": {
                Map<String, Object> campaign = splashCampaign;
                if (campaign == null || byLbUserId(str(body, "userId")) == null) {
                    return ok(map("noAds", true, "category", 0));
                }
                Map<String, Object> ad = map("noAds", false, "category", 1, "extend", map("events", events("splash")));
                ad.putAll(campaign);
                return ok(ad);
            }
            case "/api/v1.1/ads/equity/all/claim":
                return ok(map("cardId", str(body, "cardId")));
            case "/api/v1.1/ads/equity/activate":
                return ok(null);
            case "/api/v1.1/ads/privacy/users/getPrivacySwitch": {
                User user = byLbUserId(q.get("userId"));
                return user == null ? fail(404, "用户不存在") : ok(map("isSwitch", user.privacySwitch));
            }
            case "/api/v1.1/ads/privacy/users/addPrivacySwitch": {
                User user = byLbUserId(str(body, "userId"));
                if (user == null) {
                    return fail(404, "用户不存在");
                }
                user.privacySwitch = "2".equals(str(body, "isSwitch")) ? 2 : 1;
                return ok(map("isSwitch", user.privacySwitch));
            }
            case "/api/v1/home/scanCode":
                return scan(str(body, "qrCode"));
            case "/api/v1/push/unregister":
                logs.add(path + " " + text);
                pushRegistrations.remove(String.valueOf(str(body, "deviceToken")));
                return ok(null);
            default:
                break;
        }
        // Unlike JWT verification, the signature and exp are never checked: a token counts only
        // while the exact string sits in tokens, which logout, account deletion and a restart
        // clear.
        User user = tokens.get(bearer(headers.getFirst("Authorization")));
        Matcher m = USER_PATH.matcher(path);
        boolean apiCall = path.startsWith("/api/");
        if (apiCall && user == null) {
            return map("error", map("statusCode", 401, "name", "Error", "message", "Authorization Required"));
        }
        if (m.matches()) {
            if (Integer.parseInt(m.group(1)) != user.id) {
                return fail(403, "无权操作该用户");
            }
            return userCall(user, method, m.group(2) == null ? "" : m.group(2), body);
        }
        switch (path) {
            case "/api/v1/app/coupons/pushInfo/list":
                return ok(map("coupons", coupons));
            case "/api/v1/app/messages/num": {
                int unread = 0;
                for (Map<String, Object> message : user.messages) {
                    unread += Boolean.TRUE.equals(message.get("read")) ? 0 : 1;
                }
                return ok(map("num", unread));
            }
            case "/api/v1/app/messages/readAll":
                for (Map<String, Object> message : user.messages) {
                    message.put("read", true);
                }
                return ok(null);
            case "/api/v1/messages":
                if (method.equals("GET")) {
                    return ok(map("data", page(user.messages, intOf(q.get("page"), 1) - 1, intOf(q.get("size"), 10))));
                }
                break;
            case "/api/v1/home/count/couponRedPacket":
                return ok(map("redPacketCount", user.redeemed.size(), "couponCount", 0));
            case "/api/v1/app/redpackets/totalAmount": {
                int sum = 0;
                for (Map<String, Object> r : user.redeemed) {
                    sum += ((Number) redeemCodes.get(r.get("code")).get("value")).intValue();
                }
                return ok(map("type", 1, "balance", 0, "standard", 0, "sumStandardValue", sum));
            }
            case "/api/v1/push/register":
                logs.add(path + " " + text);
                pushRegistrations.put(String.valueOf(str(body, "deviceToken")),
                        map("userId", user.id, "alias", str(body, "alias"), "channel", str(body, "channel")));
                return ok(null);
            case "/api/v1/bill/recharge/serviceSubjectList": {
                List<Map<String, Object>> list = user.recharges;
                int skip = intOf(str(body, "skip"), 0);
                return ok(list.subList(Math.min(skip, list.size()), Math.min(list.size(), skip + intOf(str(body, "limit"), 10))));
            }
            case "/api/v2/user/blacklist/query":
                return ok(blacklist(user));
            case "/api/v2/user/blacklist/update":
                user.adsFlag = !"false".equals(str(body, "adsFlagValue"));
                return ok(blacklist(user));
            case "/api/v2/redeem/code/record/regex/match": {
                String clip = str(body, "code") == null ? "" : str(body, "code").toUpperCase();
                for (Map<String, Object> code : redeemCodes.values()) {
                    if (clip.contains((String) code.get("code"))) {
                        return ok(map("code", code.get("code"), "linkURL", code.get("linkURL"), "redeemType", code.get("redeemType")));
                    }
                }
                return fail(40401, "未识别到兑换码");
            }
            case "/api/v2/redeem/code/record/list/user":
                return ok(map("list", page(user.redeemed, intOf(str(body, "page"), 0), intOf(str(body, "size"), 10))));
            case "/api/v2/redeem/code/record/checkout":
                return redeem(user, str(body, "code"));
            case "/api/v1/app/third-party/bindThirdParty":
                return bindThird(user, str(body, "sourceType"), str(body, "code"));
            case "/api/v1/app/third-party/unbindThirdParty":
                setThird(user, str(body, "sourceType"), null, "");
                return ok(null);
            case "/api/v1/stores/near":
                return ok(map("storeList", near(q)));
            case "/api/v1/home/order/running":
                return ok(user.orders);
            case "/api/v1/app/home/getUploadLogSts":
                return ok(sts("washer-logs", "logDir", "applog"));
            default:
                break;
        }
        if (apiCall && path.startsWith("/api/v1/messages/") && method.equals("DELETE")) {
            String id = path.substring("/api/v1/messages/".length());
            for (Map<String, Object> message : user.messages) {
                if (id.equals(message.get("id"))) {
                    user.messages.remove(message);
                    return ok(null);
                }
            }
            return fail(404, "消息不存在");
        }
        byte[] file = files.get(path);
        if (file != null && (method.equals("GET") || method.equals("HEAD"))) {
            return new Raw(200, path.endsWith(".png") ? "image/png" : "application/octet-stream", file);
        }
        return new Raw(404, "application/json; charset=utf-8",
                GSON.toJson(map("code", 404, "message", "not found: " + method + " " + path)).getBytes(StandardCharsets.UTF_8));
    }

    private static Object userCall(User user, String method, String sub, JsonObject body) {
        switch (sub) {
            case "":
                return ok(user);
            case "/logout":
                tokens.remove(user.token);
                return ok(null);
            case "/delete":
                if (!user.mobile.equals(str(body, "mobile")) || !checkCaptcha(user.mobile, str(body, "code"))) {
                    return fail(40002, "验证码错误");
                }
                users.remove(user);
                tokens.values().removeIf(u -> u == user);
                return ok(null);
            case "/profile":
                if (body.has("nickName")) {
                    user.nickName = str(body, "nickName");
                }
                if (body.has("avatar")) {
                    user.avatar = str(body, "avatar");
                }
                return ok(map("id", user.id, "nickName", user.nickName, "avatar", user.avatar));
            case "/mobile": {
                String mobile = str(body, "mobile");
                if (!checkCaptcha(mobile, str(body, "captcha"))) {
                    return fail(40002, "验证码错误");
                }
                if (byMobile(mobile) != null) {
                    return fail(40003, "该手机号已被注册");
                }
                user.mobile = mobile;
                return ok(map("mobile", mobile));
            }
            case "/sts/avatar":
                return ok(sts("washer-avatar", "userIconDir", "avatar"));
            default:
                return fail(404, "not found");
        }
    }

    // ---------------------------------------------------------------- requests

    private static Object captchaSend(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail(40001, "手机号格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(mobile, code);
        System.out.println("backend stand-in: captcha for " + mobile + " is " + code);
        return ok(map("mobile", mobile));
    }

    private static boolean checkCaptcha(String mobile, String code) {
        return mobile != null && code != null && code.equals(captchas.get(mobile)) && captchas.remove(mobile) != null;
    }

    private static Object loginByCaptcha(String mobile, String code, String tempToken) {
        if (!checkCaptcha(mobile, code)) {
            return fail(40002, "验证码错误");
        }
        User user = byMobile(mobile);
        if (user == null) {
            user = newUser(mobile);
        }
        String third = tempToken == null ? null : tempTokens.remove(tempToken);
        if (third != null) {
            setThird(user, third.split(":", 2)[0], third, thirdName(third));
        }
        return ok(login(user));
    }

    private static Object thirdPartyAuth(String sourceType, String code) {
        if (code == null || code.isEmpty()) {
            return fail(40004, "授权失败");
        }
        String id = sourceType + ":" + code;
        for (User user : users) {
            if (id.equals(thirdId(user, sourceType))) {
                return ok(login(user));
            }
        }
        String temp = Long.toHexString(random.nextLong());
        tempTokens.put(temp, id);
        return ok(map("isTempToken", true, "tempToken", temp));
    }

    /** One-tap login: the stand-in login token carries the phone number. */
    private static Object oneTapLogin(String loginToken, String tempToken) {
        if (loginToken == null || !loginToken.matches("1\\d{10}")) {
            return fail(40005, "一键登录失败");
        }
        User user = byMobile(loginToken);
        String third = tempToken == null ? null : tempTokens.get(tempToken);
        if (third != null && user != null && thirdId(user, third.split(":", 2)[0]) != null) {
            return ok(map("isBind", true, "msg", "该手机号已绑定其他账号"));
        }
        if (user == null) {
            user = newUser(loginToken);
        }
        if (third != null) {
            tempTokens.remove(tempToken);
            setThird(user, third.split(":", 2)[0], third, thirdName(third));
        }
        return ok(login(user));
    }

    private static Object bindThird(User user, String sourceType, String code) {
        if (code == null || code.isEmpty()) {
            return fail(40004, "授权失败");
        }
        String id = sourceType + ":" + code;
        for (User other : users) {
            if (other != user && id.equals(thirdId(other, sourceType))) {
                return fail(40006, "该账号已绑定其他手机号");
            }
        }
        String name = thirdName(id);
        setThird(user, sourceType, id, name);
        return ok(map("name", name, "isBind", true));
    }

    private static String thirdName(String id) {
        return (id.startsWith("ujingAppQQ:") ? "QQ用户" : "微信用户") + id.substring(id.indexOf(':') + 1);
    }

    private static String thirdId(User user, String sourceType) {
        return "ujingAppQQ".equals(sourceType) ? user.qqId : user.weChatId;
    }

    private static void setThird(User user, String sourceType, String id, String name) {
        if ("ujingAppQQ".equals(sourceType)) {
            user.qqId = id;
            user.isBindQQ = id != null;
            user.QQNickName = name;
        } else {
            user.weChatId = id;
            user.isBindWeChat = id != null;
            user.weChatNickname = name;
        }
    }

    private static Object redeem(User user, String code) {
        Map<String, Object> known = code == null ? null : redeemCodes.get(code.trim().toUpperCase());
        if (known == null) {
            return fail(40007, "兑换码无效");
        }
        for (User u : users) {
            for (Map<String, Object> r : u.redeemed) {
                if (known.get("code").equals(r.get("code"))) {
                    return fail(40008, "兑换码已被使用");
                }
            }
        }
        user.redeemed.add(0, map("code", known.get("code"), "standardRedPacketName", known.get("standardRedPacketName"),
                "checkoutTime", time("yyyy-MM-dd'T'HH:mm:ss")));
        return ok(null);
    }

    private static Object scan(String qrCode) {
        if (qrCode == null || qrCode.isEmpty()) {
            return fail(40009, "二维码无效");
        }
        for (String service : SERVICES) {
            if (qrCode.toLowerCase().contains(service)) {
                return ok(map("service", service, "qrCode", qrCode, "path", ""));
            }
        }
        if (qrCode.startsWith("http://") || qrCode.startsWith("https://")) {
            return ok(map("service", "webview", "qrCode", qrCode, "path", ""));
        }
        return fail(40009, "二维码无效");
    }

    private static List<Map<String, Object>> weexUpgrade(JsonObject body) {
        Map<String, String> local = new LinkedHashMap<>();
        if (body.has("weex_code") && body.get("weex_code").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("weex_code")) {
                local.put(str(e.getAsJsonObject(), "name"), str(e.getAsJsonObject(), "version"));
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> entry : weexConfig) {
            if (!String.valueOf(entry.get("version")).equals(local.get(String.valueOf(entry.get("category"))))) {
                list.add(entry);
            }
        }
        return list;
    }

    private static List<Map<String, Object>> placementsAt(String group) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : placements.values()) {
            if (((String) p.get("id")).startsWith(group)) {
                list.add(p);
            }
        }
        return list;
    }

    private static Object recommend(String placementId) {
        Map<String, Object> p = placementId == null ? null : placements.get(placementId);
        if (p == null) {
            return fail(40401, "广告位不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        int count = ((Number) p.get("placementType")).intValue() == 512 ? 3 : ((Number) p.get("placementType")).intValue() == 501 ? 4 : 1;
        for (int i = 1; i <= count; i++) {
            list.add(map("adId", placementId + "-" + i, "name", "推荐活动" + i, "number", "c-" + placementId + "-" + i,
                    "imageURL", IMAGE, "landingURL", "https://laundry.example/activity/" + placementId + "-" + i + ".html",
                    "recommendation", "限时福利", "category", 0, "subCategory", 0, "suspendAdsURL", "",
                    "extend", map("events", events(placementId))));
        }
        int type = ((Number) p.get("placementType")).intValue();
        if (type == 501) {
            return ok(Collections.singletonList(list));
        }
        if (type == 509) {
            return ok(map("number", "c-" + placementId, "imageURL", IMAGE, "drawImageURL", IMAGE, "suspendAdsURL", IMAGE,
                    "landingURL", "native://redpacket", "category", 0, "campaignId", "c-" + placementId, "isFresh", true,
                    "extend", ((Map<?, ?>) list.get(0).get("extend")), "equitys", Collections.singletonList(map("id", "e1",
                            "cardId", "card-" + placementId, "equityName", "洗衣红包", "value", "3", "equityType", 1,
                            "isUserRedpacketGet", false, "perPerson", 1, "validFromUnix", System.currentTimeMillis() / 1000,
                            "validToUnix", System.currentTimeMillis() / 1000 + 30L * 24 * 3600))));
        }
        return ok(type == 502 || type == 512 || type == 513 ? list : list.get(0));
    }

    /** The expose (type 2) and click (type 501) report urls of an ad. */
    private static List<Map<String, Object>> events(String placementId) {
        String events = PROMO + "/api/v1.1/ads/event?placementId=" + placementId + "&type=";
        return java.util.Arrays.asList(map("type", 2, "method", 501, "url", events + "expose"),
                map("type", 501, "method", 501, "url", events + "click"));
    }

    private static List<Map<String, Object>> near(Map<String, String> q) {
        double lat = Double.parseDouble(q.getOrDefault("lat", "0"));
        double lng = Double.parseDouble(q.getOrDefault("lont", "0"));
        double scope = Double.parseDouble(q.getOrDefault("scope", "2000"));
        String mode = q.get("mode");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> store : stores) {
            double d = distance(lat, lng, (Double) store.get("lat"), (Double) store.get("lng"));
            List<Map<String, Object>> info = new ArrayList<>();
            for (Object o : (List<?>) store.get("storeInfo")) {
                Map<?, ?> device = (Map<?, ?>) o;
                if (device.get("mode").equals(mode)) {
                    info.add(map("category", device.get("category"), "name", device.get("name"),
                            "access", device.get("access"), "num", device.get("num")));
                }
            }
            if (d <= scope && !info.isEmpty()) {
                found.add(map("id", store.get("id"), "name", store.get("name"), "distance", String.format(java.util.Locale.ROOT, "%.2f", d / 1000),
                        "serviceSubjectId", store.get("serviceSubjectId"), "serviceSubject", store.get("serviceSubject"), "storeInfo", info));
            }
        }
        found.sort((a, b) -> Double.compare(Double.parseDouble((String) a.get("distance")), Double.parseDouble((String) b.get("distance"))));
        return page(found, intOf(q.get("page"), 1) - 1, intOf(q.get("size"), 10));
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, Object> blacklist(User user) {
        return map("blackListId", "bl-" + user.id, "showAdsFlag", true, "adsFlagValue", user.adsFlag);
    }

    /**
     * Unlike Aliyun STS credentials, the secret and security token are random hex that nothing
     * checks, and the key id and endpoint are fixed for every bucket.
     */
    private static Map<String, Object> sts(String bucket, String dirKey, String dir) {
        return map("accessKeyId", "STS.stand-in", "accessKeySecret", Long.toHexString(random.nextLong()),
                "securityToken", Long.toHexString(random.nextLong()), "bucket", bucket, "endpoint", OSS_ENDPOINT, dirKey, dir);
    }

    /**
     * Unlike Aliyun OSS, any PUT to an aliyuncs.com host is stored without checking its signature,
     * and the same bytes then download from any host at that path; the ETag is the quoted
     * uppercase MD5 hex, as OSS gives for a simple upload.
     */
    private static Raw ossPut(String host, String path, byte[] bytes) {
        uploads.put(host + path, bytes);
        files.put(path, bytes);
        Raw raw = new Raw(200, "application/xml", new byte[0]);
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                md5.append(String.format("%02X", b));
            }
            raw.headers.put("ETag", "\"" + md5 + "\"");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        raw.headers.put("x-oss-request-id", Long.toHexString(random.nextLong()).toUpperCase());
        return raw;
    }

    // ---------------------------------------------------------------- helpers

    private static User byMobile(String mobile) {
        for (User user : users) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private static User byLbUserId(String lbUserId) {
        for (User user : users) {
            if (String.valueOf(user.lbUserId).equals(lbUserId)) {
                return user;
            }
        }
        return null;
    }

    private static String bearer(String authorization) {
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : "";
    }

    private static Map<String, Object> ok(Object data) {
        return map("code", 0, "message", "success", "data", data);
    }

    private static Map<String, Object> fail(int code, String message) {
        return map("code", code, "message", message);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, page) * size;
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(list.size(), from + size)));
    }

    private static int intOf(String s, int fallback) {
        try {
            return (int) Double.parseDouble(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject json(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String time(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
