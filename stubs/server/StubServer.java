// Stand-in for the app's backend, which can't be had: a small HTTP server on the JDK's own
// com.sun.net.httpserver. It keeps accounts, tokens, SMS codes, gold changes, withdrawals, shop
// orders, ad views and reports in memory and computes every answer from the request and that
// state; the app config and texts come from settings.properties beside it. Run it with
//   java -cp target/classes server.StubServer PORT
// or start it in a test's JVM with StubServer.start(port).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * All accounts, tokens, SMS codes and logs live only in this object's maps and lists. A new
 * instance or a restart therefore begins again with just the seed account built from the settings,
 * unlike a real backend, whose accounts outlive a restart.
 */
public class StubServer {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZONE);
    /** Gold log sources: 1 own earnings, 2 from direct invitees, 3 from the team, 4 subsidy, 5 spending. */
    static final int OWN = 1, PUID = 2, TEAM = 3, SPENT = 5;

    public final Properties settings;
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<GoldChange> goldLog = new ArrayList<>();
    private final List<Withdrawal> withdrawals = new ArrayList<>();
    private final List<AdView> adViews = new ArrayList<>();
    private final Set<String> creditedTransIds = new HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    public final List<String> riskReports = new ArrayList<>();
    public final List<String> adErrors = new ArrayList<>();
    private int nextId = 10000;

    public static class Account {
        public int id;
        public String mobile, username, password, token = "", avatar, oaid = "", invitationCode;
        public String alipayAccount = "", alipayName = "", province = "", city = "", district = "", ip = "";
        public double gold;
        public int puid, signIn, whitelist;
        public long signInTime, createTime, bannedUntil;
        public final List<Map<String, Object>> orders = new ArrayList<>();
    }

    static class GoldChange {
        int userId, source, fromUser;
        public double gold;
        String memo;
        long time;
    }

    static class Withdrawal {
        int userId, status;
        double money;
        long time;
    }

    static class AdView {
        int userId, distinguish;
        String androidId;
        long time;
    }

    /** An answer that is not a JSON envelope: a bare status, or raw bytes. */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public StubServer(int port, Properties settings) throws IOException {
        this.settings = settings;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        Account seed = newAccount(setting("seed.mobile"), setting("seed.username"), setting("seed.password"), 0);
        seed.invitationCode = setting("seed.invitation_code");
        for (String order : setting("seed.orders").split(";")) {
            String[] f = order.split("\\|");
            seed.orders.add(map("goods_name", f[0], "createtime", f[1], "pin_code", f[2], "pay_amount", f[3], "order_number", f[4],
                    "status", f[5], "verifier_id", f[6], "image", f[7]));
        }
    }

    public static Properties defaultSettings() throws IOException {
        Properties properties = new Properties();
        try (InputStream in = StubServer.class.getResourceAsStream("/server/settings.properties")) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return properties;
    }

    /** Starts a server on the port (0 picks a free one) with settings.properties. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port, defaultSettings());
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stub server] serving " + server.baseUrl());
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * The address the app's ApiClient takes, with its trailing slash. The app is served under
     * /yixun/, as behind a proxy, because the JDK's server finds no handler for a request target
     * such as "//latest-version.json", which it reads as a host name.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/yixun/";
    }

    String setting(String key) {
        return settings.getProperty(key, "").replace("{base}", baseUrl());
    }

    int intSetting(String key) {
        return Integer.parseInt(setting(key).trim());
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static boolean isToday(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZONE).toLocalDate().equals(LocalDate.now(ZONE));
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static Map<String, Object> ok(String msg, Object data) {
        return map("code", 1, "msg", msg, "data", data);
    }

    static Map<String, Object> fail(String msg) {
        return map("code", 0, "msg", msg, "data", "");
    }

    // ---- state -------------------------------------------------------------------------------

    public synchronized Account account(String mobile) {
        for (Account account : accounts.values()) {
            if (mobile.equals(account.mobile) || mobile.equals(account.username)) {
                return account;
            }
        }
        return null;
    }

    /** The code the last SMS for this mobile and event carried. */
    public synchronized String smsCode(String mobile, String event) {
        return smsCodes.get(event + ":" + mobile);
    }

    private Account newAccount(String mobile, String username, String password, int puid) {
        Account account = new Account();
        account.id = ++nextId;
        account.mobile = mobile;
        account.username = username;
        account.password = password;
        account.puid = puid;
        account.createTime = now();
        account.invitationCode = String.valueOf(100000 + account.id);
        account.avatar = baseUrl() + "static/avatar.png";
        accounts.put(account.id, account);
        return account;
    }

    private Account byCode(String code) {
        for (Account account : accounts.values()) {
            if (account.invitationCode.equals(code)) {
                return account;
            }
        }
        return null;
    }

    /**
     * A new login drops the account's previous token, so only the latest session of an account is
     * recognised. Tokens never expire in this stub, whatever expiretime the user info reports for
     * them.
     */
    private String newToken(Account account) {
        byToken.remove(account.token);
        account.token = hex(16);
        byToken.put(account.token, account);
        return account.token;
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    private void changeGold(Account account, double gold, int source, String memo, int fromUser) {
        account.gold += gold;
        GoldChange change = new GoldChange();
        change.userId = account.id;
        change.gold = gold;
        change.source = source;
        change.memo = memo;
        change.fromUser = fromUser;
        change.time = now();
        goldLog.add(change);
    }

    private List<Account> invitees(Collection<Account> of) {
        List<Account> list = new ArrayList<>();
        for (Account account : accounts.values()) {
            for (Account parent : of) {
                if (account.puid == parent.id) {
                    list.add(account);
                }
            }
        }
        return list;
    }

    private List<Account> team(Account account) {
        List<Account> team = new ArrayList<>();
        List<Account> level = invitees(List.of(account));
        while (!level.isEmpty()) {
            team.addAll(level);
            level = invitees(level);
        }
        return team;
    }

    private String levelName(Account account) {
        int direct = invitees(List.of(account)).size();
        String name = "";
        for (String level : setting("levels").split(",")) {
            String[] parts = level.split(":");
            if (direct >= Integer.parseInt(parts[0])) {
                name = parts[1];
            }
        }
        return name;
    }

    private double sum(Predicate<GoldChange> which) {
        double total = 0;
        for (GoldChange change : goldLog) {
            if (which.test(change)) {
                total += change.gold;
            }
        }
        return total;
    }

    private long count(Predicate<AdView> which) {
        return adViews.stream().filter(which).count();
    }

    private Map<String, Object> userinfo(Account a) {
        return map("id", a.id, "username", a.username, "nickname", a.username, "salt", "", "mobile", a.mobile,
                "avatar", a.avatar, "gold", a.gold, "token", a.token, "expiretime", now() + 30 * 86400, "expires_in", 30 * 86400,
                "stores", 0, "puid", a.puid, "constraint", a.puid == 0 ? 0 : 1, "requests_number", count(v -> v.userId == a.id && isToday(v.time)),
                "bantime", a.bannedUntil, "over_gold", (long) -sum(c -> c.userId == a.id && c.source == SPENT && c.memo.startsWith("提现")),
                "whitelist", a.whitelist, "oaid", a.oaid, "alipayaccount", a.alipayAccount, "alipayname", a.alipayName,
                "invitation_code", a.invitationCode, "identity", 0, "sign_in", a.signIn, "sign_in_time", a.signInTime,
                "levelname", levelName(a), "cycle_time", "", "version", 0, "city", a.city);
    }

    private Map<String, Object> page(List<?> all, Map<String, String> query) {
        int limit = Math.max(1, Integer.parseInt(query.getOrDefault("limit", "20")));
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        int from = Math.min((page - 1) * limit, all.size());
        int lastPage = Math.max(1, (all.size() + limit - 1) / limit);
        return map("total", all.size(), "per_page", limit, "current_page", page, "last_page", lastPage,
                "data", all.subList(from, Math.min(from + limit, all.size())));
    }

    // ---- requests ----------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        Object answer;
        try {
            // The app joins its base, which ends in "/", with paths that start with "/", so the
            // server sees "/yixun//api/...": the prefix is dropped and slashes collapsed.
            String target = exchange.getRequestURI().toString();
            int query = target.indexOf('?');
            String path = (query < 0 ? target : target.substring(0, query)).replaceAll("/+", "/").replaceFirst("^/yixun/", "/");
            Map<String, String> params = parse(query < 0 ? null : target.substring(query + 1));
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            }
            Account user = byToken.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            synchronized (this) {
                answer = route(path, params, user, ip, type, body);
            }
        } catch (RuntimeException e) {
            answer = fail("请求参数错误：" + e.getMessage());
        }
        Raw raw = answer instanceof Raw ? (Raw) answer : new Raw(200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", raw.type);
        exchange.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.body);
        }
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private Object route(String path, Map<String, String> p, Account user, String ip, String type, byte[] body) {
        switch (path) {
            case "/api/ad/getConfig":
                return ok("ok", config());
            case "/api/ad/getContent":
                return ok("ok", map("maincontent", setting("content.main"), "privacycontent", setting("content.privacy")));
            case "/api/ad/getServeterms":
                return ok("ok", setting("content.serveterms"));
            case "/api/ad/announcement":
                return ok("ok", map("announcement", setting("announcement")));
            case "/api/ad/contactqq":
                return ok("ok", setting("contactqq"));
            case "/api/ad/invitation_name":
                return ok("ok", map("Invitation_name", setting("config.Invitation_name")));
            case "/api/ad/withdraw_money":
                Map<String, Object> amounts = new LinkedHashMap<>();
                String[] yuan = setting("withdraw_money").split(",");
                for (int i = 0; i < yuan.length; i++) {
                    amounts.put("withdraw_money" + (i + 1), yuan[i].trim());
                }
                return ok("ok", amounts);
            case "/latest-version.json":
                return map("versionCode", intSetting("version.code"), "versionName", setting("version.name"), "downloadUrl", baseUrl() + "download/app.apk");
            case "/api/sms/send":
                return sendSms(p);
            case "/api/user/register":
                return register(p, ip);
            case "/api/user/login":
                return login(p, ip);
            case "/api/user/device_login":
                return deviceLogin(p, ip);
            case "/api/user/update_login":
                return updatePassword(p);
            case "/api/ad/getip":
                return ipLimit(ip);
            default:
                break;
        }
        if (path.startsWith("/static/") || path.startsWith("/download/")) {
            // Every /static/ or /download/ path gets a generated 64 by 64 single-colour PNG in
            // place of a real file, with its colour taken from the path's hash. This includes the
            // app.apk that latest-version.json points to.
            return new Raw(200, "image/png", png(path.hashCode()));
        }
        if (path.startsWith("/uploads/")) {
            byte[] file = uploads.get(path);
            return file == null ? new Raw(404, "text/plain", new byte[0]) : new Raw(200, "image/jpeg", file);
        }
        if (user == null) {
            return new Raw(401, "text/plain", new byte[0]);
        }
        switch (path) {
            case "/api/user/userinfo":
                return ok("ok", map("userinfo", userinfo(user)));
            case "/api/user/logout":
                byToken.remove(user.token);
                user.token = "";
                return ok("退出成功", "");
            case "/api/user/profile":
                if (p.getOrDefault("username", "").trim().isEmpty()) {
                    return fail("昵称不能为空");
                }
                user.username = p.get("username").trim();
                return ok("修改成功", "");
            case "/api/user/bind_alipay":
                if (p.getOrDefault("alipayaccount", "").isEmpty() || p.getOrDefault("alipayname", "").isEmpty()) {
                    return fail("请填写支付宝账号和真实姓名");
                }
                user.alipayAccount = p.get("alipayaccount");
                user.alipayName = p.get("alipayname");
                return ok("绑定成功", "");
            case "/api/ad/update_avatar":
                String name = "/uploads/" + user.id + "-" + hex(4) + ".jpg";
                uploads.put(name, filePart(body, type));
                user.avatar = baseUrl() + name.substring(1);
                return ok("上传成功", map("url", user.avatar));
            case "/api/ad/binding":
                return bind(user, p.getOrDefault("code", "").trim());
            case "/api/ad/Answer_number":
                return ok("ok", count(v -> v.userId == user.id && v.distinguish == 0 && isToday(v.time)));
            case "/api/ad/skits_num":
                return ok("ok", count(v -> v.userId == user.id && v.distinguish == 1 && isToday(v.time)));
            case "/api/ad/SkitsUnlock_time":
                return adGate(user, false);
            case "/api/ad/period":
                return adGate(user, true);
            case "/api/ad/ad_order":
                return ok("ok", map("order_sn", "AD" + now() + user.id + hex(2)));
            case "/api/ad/watchAd_sigmob":
                return watchAd(user, p);
            case "/api/ad/adaward_sigmob":
                return award(user, p);
            case "/api/ad/task":
                return signIn(user);
            case "/api/ad/watchAd_error":
                adErrors.add(user.id + ":" + p.get("rewardaderror"));
                return ok("ok", "");
            case "/api/ad/addFengkong":
                riskReports.add(user.id + ":" + p.get("type") + ":" + p.get("status"));
                return ok("ok", "");
            case "/api/Identitylevel/ad_log":
                return ok("ok", map("ad_num", count(v -> v.userId == user.id)));
            case "/api/ad/Paymentupgrade":
                int direct = invitees(List.of(user)).size();
                int needed = intSetting("upgrade_invites");
                return ok("ok", map("total_user", direct, "msg", direct >= needed ? "已满足升级条件" : "还需邀请" + (needed - direct) + "人可升级"));
            case "/api/ad/getshortvideo":
                return ok("ok", map("gold", intSetting("config.skits_deduct_gold"), "short_episodes", intSetting("config.short_episodes")));
            case "/api/ad/gold_skits":
                return unlockEpisode(user, p);
            case "/api/ad/withdraw":
                return withdraw(user, Double.parseDouble(p.get("num")));
            case "/api/ad/withdrawList":
                List<Map<String, Object>> list = new ArrayList<>();
                for (Withdrawal w : withdrawals) {
                    if (w.userId == user.id) {
                        list.add(0, map("money", w.money, "status", w.status, "createtime", TIME.format(Instant.ofEpochSecond(w.time))));
                    }
                }
                return ok("ok", page(list, p));
            case "/api/ad/rank_goldlog":
                int source = Integer.parseInt(p.getOrDefault("source", "0"));
                List<Map<String, Object>> log = new ArrayList<>();
                for (GoldChange c : goldLog) {
                    if (c.userId == user.id && (source == 0 || c.source == source)) {
                        log.add(0, map("memo", c.memo, "gold", (c.gold > 0 ? "+" : "") + Math.round(c.gold), "createtime", TIME.format(Instant.ofEpochSecond(c.time))));
                    }
                }
                return ok("ok", page(log, p));
            case "/api/ad/statistics":
                return ok("ok", statistics(user));
            case "/api/ad/rank":
                return ok("ok", rank(Integer.parseInt(p.getOrDefault("type", "4"))));
            case "/api/ad/province_city_district":
                Map<String, Integer> areas = new LinkedHashMap<>();
                for (Account member : team(user)) {
                    areas.merge(member.province + " " + member.city + " " + member.district, 1, Integer::sum);
                }
                List<Map<String, Object>> rows = new ArrayList<>();
                areas.forEach((area, num) -> rows.add(map("area", area, "num", num)));
                return ok("ok", page(rows, p));
            case "/api/ad/team_people":
                List<Map<String, Object>> people = new ArrayList<>();
                for (Account member : invitees(List.of(user))) {
                    people.add(map("id", member.id, "username", member.username, "createtime", member.createTime, "avatar", member.avatar));
                }
                return ok("ok", people);
            case "/api/Identitylevel/teamlevel":
                return teamLevel(user, Integer.parseInt(p.getOrDefault("type", "1")), p);
            case "/api/Identitylevel/team_number":
                return teamNumber(user, Integer.parseInt(p.get("id")));
            case "/api/ad/goods_order":
                // In this stub the only shop orders are the seed account's fixed list from the
                // settings. No request adds an order, so every other account's list stays empty.
                return ok("ok", user.orders);
            default:
                return new Raw(404, "text/plain", new byte[0]);
        }
    }

    private Map<String, Object> config() {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith("config.")) {
                String value = setting(key);
                data.put(key.substring(7), value.matches("-?\\d+") ? (Object) Long.parseLong(value) : value);
            }
        }
        return data;
    }

    private Map<String, Object> sendSms(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        String event = p.getOrDefault("event", "");
        if (!mobile.matches("\\d{11}")) {
            return fail("手机号格式不正确");
        }
        boolean registered = account(mobile) != null;
        if ("register".equals(event) && registered) {
            return fail("该手机号已注册");
        }
        if (!"register".equals(event) && !registered) {
            return fail("该手机号未注册");
        }
        // Unlike a real SMS send, no text message goes out here. The six-digit code is only stored
        // under the event and mobile and printed to standard output, and smsCode reads it back.
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(event + ":" + mobile, code);
        System.out.println("[stub server] SMS to " + mobile + " (" + event + "): " + code);
        return map("code", 1, "msg", "验证码已发送", "data", "");
    }

    private boolean takeSms(String mobile, String event, String code) {
        return code != null && !code.isEmpty() && code.trim().equals(smsCodes.get(event + ":" + mobile)) && smsCodes.remove(event + ":" + mobile) != null;
    }

    private Map<String, Object> register(Map<String, String> p, String ip) {
        String mobile = p.getOrDefault("mobile", "");
        Account inviter = byCode(p.getOrDefault("code", ""));
        if (!mobile.matches("\\d{11}")) {
            return fail("手机号格式不正确");
        } else if (account(mobile) != null) {
            return fail("该手机号已注册");
        } else if (p.getOrDefault("username", "").isEmpty() || p.getOrDefault("password", "").isEmpty()) {
            return fail("昵称和密码不能为空");
        } else if (inviter == null) {
            return fail("邀请码不存在");
        } else if (!takeSms(mobile, "register", p.get("smscode"))) {
            return fail("验证码错误");
        }
        Account account = newAccount(mobile, p.get("username"), p.get("password"), inviter.id);
        account.province = p.getOrDefault("province", "");
        account.city = p.getOrDefault("city", "");
        account.district = p.getOrDefault("district", "");
        account.oaid = p.getOrDefault("oaid", "");
        account.ip = ip;
        return map("code", 1, "msg", "注册成功", "data", "");
    }

    private Map<String, Object> loggedIn(Account account, String oaid, String ip) {
        account.oaid = oaid;
        account.ip = ip;
        newToken(account);
        return ok("登录成功", map("userinfo", userinfo(account)));
    }

    private Map<String, Object> login(Map<String, String> p, String ip) {
        Account account = account(p.getOrDefault("account", ""));
        if (account == null || !account.password.equals(p.get("password"))) {
            return fail("账号或密码错误");
        }
        return loggedIn(account, p.getOrDefault("oaid", ""), ip);
    }

    /** Logs the device's account in, making one, bound to the invite code if given, at first. */
    private Map<String, Object> deviceLogin(Map<String, String> p, String ip) {
        String oaid = p.getOrDefault("oaid", "");
        if (oaid.isEmpty()) {
            return fail("设备ID不能为空");
        }
        for (Account account : accounts.values()) {
            if (account.mobile.equals("device:" + oaid)) {
                return loggedIn(account, oaid, ip);
            }
        }
        Account inviter = byCode(p.getOrDefault("code", ""));
        Account account = newAccount("device:" + oaid, "设备用户" + (nextId + 1), hex(8), inviter == null ? 0 : inviter.id);
        return loggedIn(account, oaid, ip);
    }

    private Map<String, Object> updatePassword(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "").trim();
        Account account = account(mobile);
        boolean change = p.containsKey("ordpwd");
        if (account == null) {
            return fail("该手机号未注册");
        } else if (p.getOrDefault("newpassword", "").isEmpty() || !p.get("newpassword").equals(p.get("password2"))) {
            return fail("两次输入的新密码不一致");
        } else if (change && !account.password.equals(p.get("ordpwd"))) {
            return fail("原密码错误");
        } else if (!takeSms(mobile, change ? "changepwd" : "resetpwd", p.get("captcha"))) {
            return fail("验证码错误");
        }
        account.password = p.get("newpassword");
        return map("code", 1, "msg", "密码修改成功，请重新登录", "data", "");
    }

    private Map<String, Object> ipLimit(String ip) {
        int limit = intSetting("ip_account_limit");
        long onIp = accounts.values().stream().filter(a -> ip.equals(a.ip)).count();
        if (limit > 0 && onIp > limit) {
            return map("code", 0, "msg", "当前IP下账号过多，已限制使用", "data", ip);
        }
        return map("code", 1, "msg", "ok", "data", ip);
    }

    private Map<String, Object> bind(Account user, String code) {
        Account inviter = byCode(code);
        if (user.puid != 0) {
            return fail("您已绑定邀请人");
        } else if (inviter == null) {
            return fail("邀请码不存在");
        } else if (inviter.id == user.id || team(user).contains(inviter)) {
            return fail("不能绑定自己或团队成员");
        }
        user.puid = inviter.id;
        return ok("绑定成功", "");
    }

    /**
     * May this user watch a reward ad now? 0 yes, 2 cooling down, 3 daily limit reached. With
     * inSeconds, as /api/ad/period answers, the time of type 3 is the seconds until midnight, when
     * the count starts again; else it is the day's count as text.
     */
    private Map<String, Object> adGate(Account user, boolean inSeconds) {
        long today = count(v -> v.userId == user.id && isToday(v.time));
        long last = adViews.stream().filter(v -> v.userId == user.id).mapToLong(v -> v.time).max().orElse(0);
        long wait = last + intSetting("config.Cooling_time") - now();
        if (today >= intSetting("config.max_show_reward")) {
            long untilMidnight = LocalDate.now(ZONE).plusDays(1).atStartOfDay(ZONE).toEpochSecond() - now();
            return ok("今日广告次数已用完", map("type", 3, "time", inSeconds ? untilMidnight : "（" + today + "次）"));
        } else if (wait > 0) {
            return ok("观看过于频繁，请稍后再试", map("type", 2, "time", wait));
        }
        return ok("可以观看", map("type", 0, "time", 0));
    }

    private Map<String, Object> watchAd(Account user, Map<String, String> p) {
        AdView view = new AdView();
        view.userId = user.id;
        view.distinguish = Integer.parseInt(p.getOrDefault("distinguish", "0"));
        view.androidId = p.getOrDefault("android_id", "");
        view.time = now();
        boolean shared = adViews.stream().anyMatch(v -> v.androidId.equals(view.androidId) && v.userId != user.id);
        adViews.add(view);
        return ok("ok", map("context", shared ? 1 : 0));
    }

    /** Pays the reward of a watched ad once per transaction, with commissions to the inviters. */
    private Map<String, Object> award(Account user, Map<String, String> p) {
        String transId = p.getOrDefault("transid", "");
        if (!"true".equals(p.get("isreward"))) {
            return fail("广告未看完，不发放奖励");
        } else if (transId.isEmpty() || !creditedTransIds.add(transId)) {
            return fail("奖励已发放");
        }
        int reward = intSetting("ad_reward_gold");
        changeGold(user, reward, OWN, "看广告奖励", user.id);
        Account inviter = accounts.get(user.puid);
        if (inviter != null) {
            changeGold(inviter, reward * intSetting("puid_percent") / 100.0, PUID, "直推用户" + user.id + "看广告分成", user.id);
            Account top = accounts.get(inviter.puid);
            if (top != null) {
                changeGold(top, reward * intSetting("team_percent") / 100.0, TEAM, "团队用户" + user.id + "看广告分成", user.id);
            }
        }
        String androidId = adViews.stream().filter(v -> v.userId == user.id).reduce((a, b) -> b).map(v -> v.androidId).orElse("");
        boolean shared = !androidId.isEmpty() && adViews.stream().anyMatch(v -> v.androidId.equals(androidId) && v.userId != user.id);
        return ok("奖励已发放", map("give_gold", reward, "context", shared ? 1 : 0));
    }

    private Map<String, Object> signIn(Account user) {
        if (user.signInTime != 0 && isToday(user.signInTime)) {
            return fail("今日已签到");
        }
        boolean yesterday = user.signInTime != 0 && Instant.ofEpochSecond(user.signInTime).atZone(ZONE).toLocalDate().equals(LocalDate.now(ZONE).minusDays(1));
        user.signIn = yesterday && user.signIn < 7 ? user.signIn + 1 : 1;
        user.signInTime = now();
        changeGold(user, intSetting("config.Sign_in_gold"), OWN, "第" + user.signIn + "天签到奖励", user.id);
        return ok("签到成功", map("days", user.signIn));
    }

    private Map<String, Object> unlockEpisode(Account user, Map<String, String> p) {
        int num = Integer.parseInt(p.getOrDefault("num", "0"));
        String what = "《" + p.getOrDefault("title", "") + "》第" + p.getOrDefault("index", "") + "集";
        if (num > 0) {
            if (user.gold < num) {
                return fail("金币不足");
            }
            changeGold(user, -num, SPENT, "解锁" + what, user.id);
        }
        return ok("解锁成功", map("gold", user.gold));
    }

    private Map<String, Object> withdraw(Account user, double yuan) {
        double gold = yuan * intSetting("gold_per_yuan");
        if (user.alipayAccount.isEmpty()) {
            return fail("请先绑定支付宝");
        } else if (yuan <= 0 || user.gold < gold) {
            return fail("金币不足");
        }
        changeGold(user, -gold, SPENT, "提现" + yuan + "元", user.id);
        // The withdrawal is stored with status 0, and nothing in this stub ever changes that
        // status or pays money out. The answer still tells the user to wait for review.
        Withdrawal w = new Withdrawal();
        w.userId = user.id;
        w.money = yuan;
        w.time = now();
        withdrawals.add(w);
        return ok("提现申请已提交，请等待审核", "");
    }

    private Map<String, Object> statistics(Account user) {
        List<Account> direct = invitees(List.of(user));
        List<Account> team = team(user);
        return map("total_gold", sum(c -> c.userId == user.id && c.gold > 0), "today_gold", sum(c -> c.userId == user.id && c.gold > 0 && isToday(c.time)),
                "total_num", direct.size(), "today_num", direct.stream().filter(a -> isToday(a.createTime)).count(),
                "total_recommend_gold", sum(c -> c.userId == user.id && (c.source == PUID || c.source == TEAM)),
                "today_recommend_gold", sum(c -> c.userId == user.id && (c.source == PUID || c.source == TEAM) && isToday(c.time)),
                "total_recommend_num", team.size(), "today_recommend_num", team.stream().filter(a -> isToday(a.createTime)).count());
    }

    /** 2/3: invitees in all/today; 4/5: commission gold in all/today. Highest first. */
    private List<Map<String, Object>> rank(int type) {
        List<Object[]> rows = new ArrayList<>();
        for (Account a : accounts.values()) {
            double value;
            if (type == 2 || type == 3) {
                value = invitees(List.of(a)).stream().filter(i -> type == 2 || isToday(i.createTime)).count();
            } else {
                value = sum(c -> c.userId == a.id && (c.source == PUID || c.source == TEAM) && (type == 4 || isToday(c.time)));
            }
            if (value > 0) {
                rows.add(new Object[]{a, value});
            }
        }
        rows.sort((x, y) -> Double.compare((double) y[1], (double) x[1]));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] row : rows) {
            Account a = (Account) row[0];
            list.add(map("nickname", a.username, "avatar", a.avatar, "num", String.valueOf(Math.round((double) row[1]))));
        }
        return list;
    }

    private Map<String, Object> teamLevel(Account user, int type, Map<String, String> p) {
        List<Account> direct = invitees(List.of(user));
        List<Account> second = invitees(direct);
        List<Account> team = team(user);
        List<Account> leaders = new ArrayList<>();
        for (Account member : team) {
            if (!invitees(List.of(member)).isEmpty()) {
                leaders.add(member);
            }
        }
        List<Account> shown = type == 1 ? direct : type == 2 ? second : leaders;
        List<Map<String, Object>> members = new ArrayList<>();
        for (Account m : shown) {
            members.add(map("id", m.id, "userid", String.valueOf(m.id), "nickname", m.username, "avatar", m.avatar, "levelname", levelName(m),
                    "createtime", TIME.format(Instant.ofEpochSecond(m.createTime)),
                    "today_income", String.valueOf(Math.round(sum(c -> c.userId == m.id && c.source == OWN && isToday(c.time))))));
        }
        return ok("ok", map("puid_num", direct.size(), "two_num", second.size(), "three_num", leaders.size(), "total", team.size(),
                "today_num", team.stream().filter(a -> isToday(a.createTime)).count(), "list", page(members, p)));
    }

    private Map<String, Object> teamNumber(Account user, int memberId) {
        Account m = accounts.get(memberId);
        if (m == null || !team(user).contains(m)) {
            return fail("该用户不在您的团队中");
        }
        return ok("ok", map("team_user", team(m).size(), "ad_gold", Math.round(sum(c -> c.userId == m.id && c.source == OWN && c.memo.equals("看广告奖励"))),
                "num_today", count(v -> v.userId == m.id && isToday(v.time)),
                "ad_gold_today", Math.round(sum(c -> c.userId == m.id && c.memo.equals("看广告奖励") && isToday(c.time))),
                "ad_num", count(v -> v.userId == m.id), "ad_own_gold", Math.round(sum(c -> c.userId == user.id && c.fromUser == m.id && c.source != OWN))));
    }

    /** The first file of a multipart body. */
    static byte[] filePart(byte[] body, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        return Arrays.copyOfRange(body, start, end);
    }

    /** A small solid-colour PNG, its colour taken from the seed, for pictures the app loads. */
    static byte[] png(int seed) {
        int w = 64, h = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(seed >> 16);
                raw.write(seed >> 8);
                raw.write(seed);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[65536];
        byte[] idat = Arrays.copyOf(buffer, deflater.deflate(buffer));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeBytes(intBytes(data.length));
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(intBytes((int) crc.getValue()));
    }

    private static byte[] intBytes(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }
}
