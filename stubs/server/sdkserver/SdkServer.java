/*
 * Stand-in for the KL SDK's server (a sign-in, billing and real-name service that is not available
 * here): plain JDK, no dependencies. It answers the /Api/... paths the app posts to from what it got,
 * what it holds in memory and its settings file, and prints each request it answers.
 *
 * Start: java stubs/server/sdkserver/SdkServer.java [port] [settings file]
 *        (defaults: 8765, stubs/server/server.properties)
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkServer {

    public final Properties settings = new Properties();
    /** what each path was asked, newest last: path → params */
    public final List<Map.Entry<String, Map<String, String>>> requests = new CopyOnWriteArrayList<>();

    private final Path settingsFile;
    private final HttpServer http;
    private final Random random = new Random();
    private final Map<String, String[]> sessions = new HashMap<>(); // sessid → {token, uid or null}
    private final Map<String, Account> accounts = new LinkedHashMap<>(); // uid → account
    /** the SMS codes it sent and keeps: phone → code */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Integer> events = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private int nextUid = 10001;
    private int nextOrder = 100001;

    static class Account {
        String uid, uname, pwd, authtoken, phone;
        int age = -1; // -1: no real name yet
        final Map<String, Map<String, String>> roles = new LinkedHashMap<>();
        final Set<String> giftCodes = new HashSet<>();
    }

    /** A refused request: result false with this message and data. */
    static class Refused extends Exception {
        final Object data;

        Refused(String msg, Object data) {
            super(msg);
            this.data = data;
        }
    }

    public SdkServer(int port, Path settingsFile) throws IOException {
        this.settingsFile = settingsFile;
        loadSettings();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        SdkServer server = new SdkServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/server.properties"));
        System.out.println("[sdk-server] listening on http://127.0.0.1:" + server.port());
    }

    public void loadSettings() throws IOException {
        settings.clear();
        try (Reader in = Files.newBufferedReader(settingsFile, StandardCharsets.UTF_8)) {
            settings.load(in);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> params = form(body.isEmpty() ? exchange.getRequestURI().getRawQuery() : body);
        requests.add(Map.entry(path, params));
        String answer;
        String type = "application/json; charset=UTF-8";
        if (path.equals("/pay")) {
            Map<String, String> order = orders.get(params.get("order"));
            type = "text/html; charset=UTF-8";
            answer = order == null ? "<p>没有这个订单</p>"
                    : "<h1>订单 " + params.get("order") + "</h1><p>" + order.get("subject") + "：" + order.get("amount") + " 分</p>";
        } else {
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                Object data = answer(path, params);
                reply.put("result", true);
                reply.put("msg", "success");
                reply.put("data", data);
            } catch (Refused refused) {
                reply.put("result", false);
                reply.put("msg", refused.getMessage());
                reply.put("data", refused.data);
            }
            answer = json(reply);
        }
        System.out.println("[sdk-server] " + path + " " + params + " -> " + answer);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String path, Map<String, String> p) throws Refused {
        String expected = sign(p, settings.getProperty("app_key"));
        if (!expected.equals(p.get("sign"))) {
            throw new Refused("签名错误", null);
        }
        if (path.equals("/Api/Common/FusionInit")) {
            String sessid = hex(16);
            sessions.put(sessid, new String[]{hex(16), null});
            return fields("sessid", sessid, "token", sessions.get(sessid)[0], "qq", setting("qq"),
                    "phone", setting("phone"), "selflogin", number("selflogin"), "serviceqq", setting("serviceqq"),
                    "h5LoginLink", setting("h5_login_link"), "onlineTimeInterval", number("online_time_interval"),
                    "iconTheme", setting("icon_theme"), "quickPlaySwitch", number("quick_play_switch"),
                    "moreGameUrl", setting("more_game_url"), "loginLogoUrl", setting("login_logo_url"));
        }
        String[] session = sessions.get(p.get("sessid"));
        if (session == null || !session[0].equals(p.get("token"))) {
            throw new Refused("会话无效，请重新初始化", null);
        }
        switch (path) {
            case "/Api/Common/SdkUpdate":
                boolean newer = compareVersions(setting("newest_version"), p.get("appver")) > 0;
                return fields("newversion", newer, "updatetype", setting("update_type"),
                        "versionurl", setting("update_url"), "updatecontent", setting("update_content"));
            case "/Api/Common/FusionLogin": {
                String decoded = new String(Base64.getDecoder().decode(p.getOrDefault("data", "")), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("\"authtoken\"\\s*:\\s*\"([^\"]+)\"").matcher(decoded);
                if (!m.find()) {
                    throw new Refused("缺少 authtoken", null);
                }
                Account account = find(a -> m.group(1).equals(a.authtoken));
                if (account == null) {
                    account = newAccount(null, null);
                    account.authtoken = m.group(1);
                }
                return login(session, p, account);
            }
            case "/Api/Common/Login": {
                Account account = find(a -> a.uname.equals(p.get("uname")));
                if (account == null) {
                    throw new Refused("账号不存在", null);
                }
                if (!account.pwd.equals(p.get("pwd"))) {
                    throw new Refused("密码错误", null);
                }
                return login(session, p, account);
            }
            case "/Api/Common/SendCode": {
                String phone = p.getOrDefault("phone", "");
                if (!phone.matches("1\\d{10}")) {
                    throw new Refused("手机号不正确", null);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[sdk-server] SMS code for " + phone + ": " + code);
                return null;
            }
            case "/Api/Common/PhoneLogin": {
                checkCode(p);
                Account account = find(a -> p.get("phone").equals(a.phone));
                if (account == null) {
                    account = newAccount(p.get("phone"), null);
                    account.phone = p.get("phone");
                }
                return login(session, p, account);
            }
            case "/Api/Common/PhoneRegister": {
                checkCode(p);
                if (find(a -> p.get("phone").equals(a.phone)) != null) {
                    throw new Refused("手机号已注册", null);
                }
                Account account = newAccount(p.get("phone"), p.get("pwd"));
                account.phone = p.get("phone");
                return fields("uid", account.uid, "uname", account.uname, "pwd", account.pwd);
            }
            case "/Api/Common/QuickPlay": {
                Account account = newAccount(null, null);
                return fields("uid", account.uid, "uname", account.uname, "pwd", account.pwd);
            }
            case "/Api/Common/Statistics":
                return fields("count", events.merge(p.get("event"), 1, Integer::sum));
            case "/Api/ad/getVivoChanelInfo":
                return null;
            case "/Api/Member/Loginout":
                session[1] = null;
                return null;
        }
        Account account = session[1] == null ? null : accounts.get(session[1]);
        if (account == null) {
            throw new Refused("请先登录", null);
        }
        switch (path) {
            case "/Api/Rolemember/Roleinfo":
                account.roles.put(p.get("zoneid") + "/" + p.get("roleid"), p);
                return null;
            case "/Api/Member/getcertificate":
                return certificate(account);
            case "/Api/Member/realname": {
                int age = age(p.getOrDefault("idcard", ""));
                if (p.getOrDefault("name", "").trim().isEmpty() || age < 0) {
                    throw new Refused("姓名或身份证号码不正确", null);
                }
                account.age = age;
                return certificate(account);
            }
            case "/Api/Member/onlinetime": {
                boolean minor = account.age >= 0 && account.age < 18;
                return fields("isautonym", account.age >= 0 ? 1 : 0, "isnonage", minor ? 1 : 0,
                        "msg", minor ? setting("minor_tip") : "", "isbanlogin", minor ? number("minor_banlogin") : 0);
            }
            case "/Api/Member/FusionPay": {
                String amount = p.getOrDefault("amount", "");
                if (!amount.matches("[1-9]\\d{0,8}")) {
                    throw new Refused("金额不正确", null);
                }
                if (number("pay_needs_autonym") == 1 && account.age < 0) {
                    throw new Refused("请先实名后再支付！", fields("isnonage", "0", "isautonym", "0"));
                }
                String orderid = String.valueOf(nextOrder++);
                String cpOrderNumber = "KL" + orderid;
                String subject = p.getOrDefault("subject", "");
                orders.put(orderid, p);
                return fields("payself", setting("payself"), "uid", account.uid, "orderid", orderid,
                        "orderAmount", amount, "cpOrderNumber", cpOrderNumber,
                        "purl", "http://127.0.0.1:" + port() + "/pay?order=" + orderid,
                        "signature", md5(settings.getProperty("app_id") + cpOrderNumber + amount + subject + settings.getProperty("app_key")),
                        "payback", setting("payback"), "productName", subject, "productDesc", subject);
            }
            case "/Api/Member/giftcode": {
                String code = p.getOrDefault("code", "");
                if (!Arrays.asList(setting("gift_codes").split(",")).contains(code)) {
                    throw new Refused("礼包码无效", null);
                }
                if (!account.giftCodes.add(code)) {
                    throw new Refused("礼包码已使用", null);
                }
                return fields("code", code);
            }
            default:
                throw new Refused("未知接口 " + path, null);
        }
    }

    /** Binds the session to the account and answers what the app's LoginMessage reads. */
    private Map<String, Object> login(String[] session, Map<String, String> p, Account account) {
        session[1] = account.uid;
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        return fields("uid", account.uid, "uname", account.uname, "pwd", account.pwd, "time", time,
                "gametoken", md5(account.uid + time + settings.getProperty("app_key")), "sessid", p.get("sessid"),
                "dologin_h5", setting("dologin_h5"), "is_test", setting("is_test"),
                "isautonym", account.age >= 0 ? 1 : 0, "isnonage", account.age >= 0 && account.age < 18 ? 1 : 0,
                "forceautonym", number("forceautonym"), "float_url", setting("float_url"));
    }

    private Map<String, Object> certificate(Account account) {
        int type = account.age < 0 ? 0 : account.age < 16 ? 1 : account.age < 18 ? 2 : 3;
        return fields("isautonym", account.age >= 0 ? 1 : 0, "type", type);
    }

    private Account newAccount(String uname, String pwd) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.uname = uname != null ? uname : "kl" + account.uid;
        account.pwd = pwd != null ? pwd : hex(4);
        accounts.put(account.uid, account);
        return account;
    }

    private Account find(java.util.function.Predicate<Account> test) {
        return accounts.values().stream().filter(test).findFirst().orElse(null);
    }

    private void checkCode(Map<String, String> p) throws Refused {
        String code = p.get("code");
        if (code == null || !code.equals(codes.get(p.get("phone")))) {
            throw new Refused("验证码错误", null);
        }
        codes.remove(p.get("phone"));
    }

    /** Age from an 18-character ID number (17 digits, then a digit or X) with a real birth date; -1 if not. */
    static int age(String idcard) {
        if (!idcard.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        try {
            LocalDate birth = LocalDate.parse(idcard.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.isAfter(LocalDate.now()) ? -1 : Period.between(birth, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** The values in key order, then the app key, MD5: as the app signs. */
    static String sign(Map<String, String> params, String appKey) {
        StringBuilder text = new StringBuilder();
        new TreeMap<>(params).forEach((key, value) -> {
            if (!key.equals("sign")) {
                text.append(value);
            }
        });
        return md5(text.append(appKey).toString());
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            hex.append(String.format("%02x", random.nextInt(256)));
        }
        return hex.toString();
    }

    private String setting(String name) {
        return settings.getProperty(name, "");
    }

    private int number(String name) {
        return Integer.parseInt(settings.getProperty(name, "0").trim());
    }

    private static Map<String, Object> fields(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    static String json(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(entry.getKey().toString()))
                        .append(':').append(json(entry.getValue()));
            }
            return out.append('}').toString();
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toString().toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
