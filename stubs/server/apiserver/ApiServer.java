// Stand-in for the operator's API server (pt.service.example/Interface/), which can't be had here.
// JDK HTTP server only; state in memory, seeded from stubs/server/data.json.
// Start: java stubs/server/apiserver/ApiServer.java [port] [data.json]
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Serves the /Interface/ calls from in-memory maps parsed out of the seed JSON, which each action
 * reads and changes in place. handle is synchronized, so one request at a time touches the shared
 * lists. It merges the query and form-body parameters, with body keys winning, then answers with
 * status 200 in every case. The reply is a PNG for img/ paths, a text body for download/, an HTML
 * page for Html/ and Call/Records, and JSON from action for anything else. Lookups such as user
 * and signed throw Refusal, whose ErrorNo/ErrorMsg map becomes the reply.
 */
public class ApiServer {
    private final HttpServer http;
    private final String base;
    private final Map<String, Object> data;
    private final List<Map<String, Object>> users = new ArrayList<>();
    private final List<Map<String, Object>> merchants = new ArrayList<>();
    private final List<Map<String, Object>> requests = new ArrayList<>();
    private final List<Map<String, Object>> friends = new ArrayList<>();
    public final List<String> logs = new ArrayList<>();
    private int nextId = 1;

    @SuppressWarnings("unchecked")
    public ApiServer(int port, String dataFile) throws IOException {
        data = (Map<String, Object>) new Json(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).value();
        for (Object u : (List<Object>) data.get("users")) users.add((Map<String, Object>) u);
        for (Object m : (List<Object>) data.get("merchants")) merchants.add((Map<String, Object>) m);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/Interface/";
        http.createContext("/Interface/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/server/data.json");
        s.start();
        System.out.println("API stand-in on " + s.base());
    }

    public void start() { http.start(); }

    public void stop() { http.stop(0); }

    /** The address to give the app's feihua.server setting. */
    public String base() { return base; }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/Interface/".length());
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("img/")) {
            body = image(path.hashCode());
            type = "image/png";
        } else if (path.startsWith("download/")) {
            body = ("update " + data.get("version")).getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.android.package-archive";
        } else if (path.startsWith("Html/") || path.equals("Call/Records")) {
            body = page(path, p).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            Object reply;
            try {
                reply = action(path, p);
            } catch (Refusal r) {
                reply = r.reply;
            }
            body = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Object action(String action, Map<String, String> p) {
        switch (action) {
            case "Login": {
                Map<String, Object> u = user(p.get("UserMobile"), "1001", "该号码未注册");
                Map<String, Object> m = merchant(u);
                return obj("Login", obj("UserId", u.get("UserId"), "MerNo", u.get("MerNo"), "UserMobile", u.get("UserMobile"),
                        "SoftName", m.get("SoftName"), "DefaultIndex", u.get("DefaultIndex"), "ZSState", u.get("ZSState"),
                        "WEB_NAME", m.get("WEB_NAME"), "WEB_URL", m.get("WEB_URL"), "CM_Name", m.get("CM_Name"),
                        "CM_Tel", m.get("CM_Tel"), "UserDiy", u.get("UserDiy"), "IsChengdu", u.get("IsChengdu"),
                        "Cornet", u.get("Cornet"), "delay", u.get("delay"), "token", u.get("token")));
            }
            case "Family": {
                Map<String, Object> u = user(p.get("UserMobile"), "1009", "请重新登录");
                List<Object> list = new ArrayList<>();
                int i = 1;
                for (Object o : (List<?>) u.get("family")) {
                    Map<?, ?> f = (Map<?, ?>) o;
                    list.add(obj("SysId", String.valueOf(i++), "UserMobile", u.get("UserMobile"), "Tel", f.get("Tel"), "Family", f.get("Family")));
                }
                return obj("Family", list);
            }
            case "RequestUser": {
                Map<String, Object> u = user(p.get("UserMobile"), "1009", "请重新登录");
                Map<String, Object> m = merchant(u);
                List<Object> merPhoto = new ArrayList<>();
                for (Object o : (List<?>) m.get("posters")) {
                    Map<?, ?> ps = (Map<?, ?>) o;
                    merPhoto.add(obj("PhotoId", ps.get("id"), "ImagesURL", url(ps.get("Src")), "URL", m.get("WEB_URL")));
                }
                return obj("RequestUser", obj("UserId", u.get("UserId"), "MerNo", u.get("MerNo"), "UserMobile", u.get("UserMobile"),
                        "UserName", u.get("UserName"), "HeadImages", url(u.get("HeadImages")), "UserSign", u.get("UserSign"),
                        "SoftName", m.get("SoftName"), "LedTxt", m.get("LedTxt"), "UserDiy", u.get("UserDiy"),
                        "UserPhoto", photos(u), "MerPhoto", merPhoto));
            }
            case "RequestBalance": {
                Map<String, Object> u = user(p.get("UserMobile"), "1009", "请重新登录");
                if (free(u)) {
                    return obj("RequestBalance", obj("UserMobile", u.get("UserMobile"), "DayGive", u.get("DayGive"),
                            "Minute", u.get("Minute"), "StarLevel", u.get("StarLevel")));
                }
                return obj("RequestBalance", obj("UserMobile", u.get("UserMobile"), "Balance", u.get("Balance"),
                        "CallFailureDate", u.get("CallFailureDate")));
            }
            case "Share": {
                Map<?, ?> s = (Map<?, ?>) data.get("share");
                return obj("Share", obj("title", s.get("title"), "content", s.get("content"),
                        "url", s.get("url") + "?u=" + p.get("UserMobile"), "url_short", s.get("url_short")));
            }
            case "trade":
                return obj("trade", obj("data", data.get("trade")));
            case "FriendList": {
                Map<String, Object> u = user(p.get("UserMobile"), "1009", "请重新登录");
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> f : friends) {
                    if (f.get("owner") == u) list.add(friendInfo(f, "UserId"));
                }
                return obj("FriendList", list);
            }
            case "GetUserId": {
                Map<String, Object> o = find(users, "UserId", p.get("UserId"));
                if (o == null) return obj("ErrorNo", "1002", "ErrorMsg", "用户不存在");
                return obj("GetUserId", obj("HeadImages", url(o.get("HeadImages")), "UserId", o.get("UserId"), "UserName", o.get("UserName")));
            }
            case "deBug": {
                String log = p.get("Log");
                if (log == null || log.isEmpty()) return obj("Debug", obj("status", "fail"));
                logs.add(log);
                return obj("Debug", obj("status", "success"));
            }
            case "Get_Ver":
                return obj("update", obj("Android", obj("Version", data.get("version"), "Download", base + "download/feihua.apk")));
            case "sale": {
                Map<String, Object> m = merchant(user(p.get("UserMobile"), "1009", "请重新登录"));
                return obj("sale", obj("sale", m.get("tiers"), "MerInfo", obj("Phone", m.get("MerPhone"), "Address", m.get("MerAddress"))));
            }
            case "Card": {
                Map<String, Object> u = user(p.get("UserMobile"), "1009", "请重新登录");
                Map<String, Object> card = find(list("cards"), "CardNo", p.get("CardNo"));
                if (card == null) throw new Refusal("1011", "卡号不存在");
                if (!card.get("CardPwd").equals(p.get("CardPwd"))) throw new Refusal("1012", "卡密码错误");
                if (card.get("UsedBy") != null) throw new Refusal("1014", "该卡已被使用");
                card.put("UsedBy", u.get("UserMobile"));
                String old = (String) u.get("Balance");
                u.put("Balance", money(new BigDecimal(old).add(new BigDecimal((String) card.get("ParValue")))));
                return obj("Card", obj("UserMobile", u.get("UserMobile"), "Balance", old, "ParValue", card.get("ParValue"), "NewBalance", u.get("Balance")));
            }
            case "Call": {
                Map<String, Object> u = user(p.get("UserMobile"), "10016", "登录已失效,请重新登录");
                String left = (String) (free(u) ? u.get("Minute") : u.get("Balance"));
                if (new BigDecimal(left).signum() <= 0) {
                    return obj("ErrorNo", "108", "ErrorMsg", "您的余额不足,请联系商家充值", "MerTel", merchant(u).get("MerPhone"));
                }
                u.computeIfAbsent("calls", k -> new ArrayList<Object>());
                ((List<Object>) u.get("calls")).add(now() + " " + p.get("Number"));
                return obj("call", obj("success", "true", "msg", "正在为您回拨,请注意接听", "SysTel", data.get("SysTel")));
            }
            case "QueryFriend": {
                List<Object> list = new ArrayList<>();
                Map<String, Object> o = find(users, "UserMobile", p.get("Phone"));
                if (o != null) list.add(obj("UserID", o.get("UserId"), "UserMobile", o.get("UserMobile"), "UserName", o.get("UserName"), "HeadImages", url(o.get("HeadImages"))));
                return obj("QueryFriend", list);
            }
            case "CheckFriend": {
                List<Object> list = new ArrayList<>();
                for (String n : String.valueOf(p.get("Numbers")).split(",")) {
                    Map<String, Object> o = find(users, "UserMobile", n.trim());
                    if (o != null) list.add(obj("UserMobile", o.get("UserMobile"), "UserId", o.get("UserId"), "HeadImages", url(o.get("HeadImages"))));
                }
                return obj("CheckFriend", list);
            }
            case "AddFriend": {
                Map<String, Object> u = user(p.get("UserMobile"), "1009", "请重新登录");
                Map<String, Object> to = find(users, "UserMobile", p.get("FriendMobile"));
                if (to == null || to == u) return obj("AddFriend", obj("status", "fail"));
                requests.add(obj("Oid", String.valueOf(nextId++), "from", u, "to", to, "Content", p.get("Content"),
                        "ApplyDate", now(), "ApplyState", "0", "delivered", Boolean.FALSE));
                return obj("AddFriend", obj("status", "success"));
            }
            case "Msg": {
                Map<String, Object> u = user(p.get("UserMobile"), "1008", "请重新登录");
                List<Object> chat = (List<Object>) u.remove("inbox");
                if (chat != null && !chat.isEmpty()) return obj("Msg", obj("client", chat));
                List<Object> sys = new ArrayList<>();
                for (Map<String, Object> r : requests) {
                    if (r.get("to") == u && r.get("delivered") == Boolean.FALSE) {
                        r.put("delivered", Boolean.TRUE);
                        Map<?, ?> from = (Map<?, ?>) r.get("from");
                        sys.add(obj("Oid", r.get("Oid"), "SendId", from.get("UserId"), "RequestId", u.get("UserId"), "Content", r.get("Content"),
                                "NickName", from.get("UserName"), "ApplyDate", r.get("ApplyDate"), "ApplyState", r.get("ApplyState"), "UserName", from.get("UserMobile")));
                    }
                }
                return obj("Msg", obj("SysMsg", sys));
            }
            case "ConfirmFriend": {
                Map<String, Object> u = user(p.get("UserMobile"), "1009", "请重新登录");
                Map<String, Object> r = find(requests, "Oid", p.get("Oid"));
                if (r == null || r.get("to") != u || !"0".equals(r.get("ApplyState"))) return obj("ConfirmFriend", obj("status", "fail"));
                r.put("ApplyState", "1");
                befriend(u, (Map<String, Object>) r.get("from"));
                befriend((Map<String, Object>) r.get("from"), u);
                return obj("ConfirmFriend", obj("status", "success"));
            }
            case "RequestFriend": {
                Map<String, Object> f = friend(p);
                return obj("RequestUser", obj("UserInfo", friendInfo(f, "UserID"), "UserPhoto", photos((Map<String, Object>) f.get("user"))));
            }
            case "FriendNick": {
                Map<String, Object> f = friend(p);
                Object old = f.get("NickName");
                f.put("NickName", p.get("NickName"));
                return obj("FriendNick", obj("UserMobile", p.get("UserMobile"), "NickName", old, "NewNickName", p.get("NickName")));
            }
            case "AutoLogin":
                return merLogin(find(merchants, "LoginMobile", p.get("UserMobile")));
            case "MerLogin": {
                Map<String, Object> m = find(merchants, "MerAccount", p.get("MerAccount"));
                return merLogin(m != null && m.get("Password").equals(p.get("MerPassword")) ? m : null);
            }
            case "MerBalance": {
                Map<String, Object> m = signed(p);
                return obj("MerBalance", obj("MerNo", m.get("MerNo"), "MerAccount", m.get("MerAccount"), "MerName", m.get("MerName"),
                        "Balance", m.get("Balance"), "Overdue_days", m.get("Overdue_days")));
            }
            case "MerInfo":
                return obj("MerInfo", merInfo(signed(p)));
            case "MerEdit": {
                Map<String, Object> m = signed(p);
                for (String k : new String[] {"SoftName", "LedTxt", "CM_Name", "CM_Tel", "CM_QQ", "WEB_NAME", "WEB_URL"}) {
                    if (p.containsKey(k)) m.put(k, p.get(k));
                }
                return obj("MerEdit", merInfo(m));
            }
            case "skyPay": {
                Map<String, Object> m = signed(p);
                Map<String, Object> u = user(p.get("UserMobile"), "2003", "用户不存在");
                BigDecimal pay;
                try {
                    pay = new BigDecimal(p.get("PayMoney"));
                } catch (RuntimeException e) {
                    throw new Refusal("2004", "金额错误");
                }
                BigDecimal mb = new BigDecimal((String) m.get("Balance"));
                if (pay.signum() <= 0) throw new Refusal("2004", "金额错误");
                if (mb.compareTo(pay) < 0) throw new Refusal("2002", "商户余额不足");
                m.put("Balance", money(mb.subtract(pay)));
                u.put("Balance", money(new BigDecimal((String) u.get("Balance")).add(pay)));
                return obj("MerPay", obj("UserMobile", u.get("UserMobile"), "MerNo", m.get("MerNo"), "PayMoney", money(pay),
                        "UserBalance", u.get("Balance"), "MerBalance", m.get("Balance")));
            }
            case "tuifei": {
                Map<String, Object> m = signed(p);
                Map<String, Object> u = user(p.get("UserMobile"), "2003", "用户不存在");
                if (!m.get("MerNo").equals(u.get("MerNo"))) throw new Refusal("2005", "该用户不属于本商户");
                BigDecimal ub = new BigDecimal((String) u.get("Balance"));
                m.put("Balance", money(new BigDecimal((String) m.get("Balance")).add(ub)));
                u.put("Balance", money(BigDecimal.ZERO));
                // User_Balance: the amount refunded, which TuiFei shows as such
                return obj("Refund", obj("UserMobile", u.get("UserMobile"), "MerNo", m.get("MerNo"), "User_Balance", money(ub), "Mer_Balance", m.get("Balance")));
            }
            case "Mass": {
                Map<String, Object> m = signed(p);
                List<Object> to = new ArrayList<>();
                for (Map<String, Object> u : users) {
                    if (!m.get("MerNo").equals(u.get("MerNo"))) continue;
                    to.add(u.get("UserMobile"));
                    u.computeIfAbsent("inbox", k -> new ArrayList<Object>());
                    ((List<Object>) u.get("inbox")).add(obj("Mid", String.valueOf(nextId++), "UserId", m.get("MerNo"), "formUserId", u.get("UserId"),
                            "Type", "text", "Msg", p.get("Content"), "ClientURL", "", "SendDate", now(), "UserName", m.get("MerName")));
                }
                return obj("Mass", obj("data", to));
            }
            case "Poster": {
                List<Object> list = new ArrayList<>();
                for (Object o : (List<?>) signed(p).get("posters")) {
                    list.add(obj("id", ((Map<?, ?>) o).get("id"), "Src", url(((Map<?, ?>) o).get("Src"))));
                }
                return obj("poster", obj("data", list));
            }
            case "Delposter": {
                Map<String, Object> m = signed(p);
                Map<String, Object> ps = find((List<Map<String, Object>>) m.get("posters"), "id", p.get("id"));
                if (ps == null) throw new Refusal("2006", "海报不存在");
                ((List<?>) m.get("posters")).remove(ps);
                return obj("delposter", obj("status", "success", "id", ps.get("id")));
            }
            default:
                return obj("ErrorNo", "404", "ErrorMsg", "unknown action " + action);
        }
    }

    private String page(String path, Map<String, String> p) {
        StringBuilder sb = new StringBuilder("<html><body><h3>").append(path).append("</h3>");
        if (path.equals("Call/Records")) {
            Map<String, Object> u = find(users, "UserMobile", p.get("user"));
            Object calls = u == null ? null : u.get("calls");
            for (Object c : calls == null ? new ArrayList<>() : (List<?>) calls) sb.append("<p>").append(c).append("</p>");
        }
        return sb.append("</body></html>").toString();
    }

    private Map<String, Object> merLogin(Map<String, Object> m) {
        if (m == null) return obj("ErrorNo", "2001", "ErrorMsg", "账号或密码错误");
        return obj("Login", obj("MerNo", m.get("MerNo"), "LoginMobile", m.get("LoginMobile"), "MerKEY", m.get("MerKEY"), "ZSState", m.get("ZSState")));
    }

    /** The merchant named by MerNo whose LoginMobile and MerKEY match, else a refusal. */
    private Map<String, Object> signed(Map<String, String> p) {
        Map<String, Object> m = find(merchants, "MerNo", p.get("MerNo"));
        if (m == null || !m.get("MerKEY").equals(p.get("MerKEY")) || !m.get("LoginMobile").equals(p.get("LoginMobile"))) {
            throw new Refusal("2000", "商户验证失败,请重新登录");
        }
        return m;
    }

    private Map<String, Object> merInfo(Map<String, Object> m) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : new String[] {"MerNo", "MerAccount", "MerName", "MerAddress", "MerPhone", "SoftName", "LedTxt", "CM_Name", "CM_Tel", "CM_QQ", "WEB_NAME", "WEB_URL"}) {
            o.put(k, m.get(k));
        }
        return o;
    }

    private void befriend(Map<String, Object> owner, Map<String, Object> other) {
        friends.add(obj("Fid", other.get("UserId"), "owner", owner, "user", other, "NickName", other.get("UserName"), "JoinDate", now()));
    }

    private Map<String, Object> friend(Map<String, String> p) {
        // a friend's Fid is the friend's UserId, unique per owner
        for (Map<String, Object> f : friends) {
            if (f.get("Fid").equals(p.get("Fid")) && ((Map<?, ?>) f.get("owner")).get("UserMobile").equals(p.get("UserMobile"))) return f;
        }
        throw new Refusal("1003", "好友不存在");
    }

    private Map<String, Object> friendInfo(Map<String, Object> f, String idKey) {
        Map<?, ?> o = (Map<?, ?>) f.get("user");
        return obj("Fid", f.get("Fid"), idKey, o.get("UserId"), "NickName", f.get("NickName"), "JoinDate", f.get("JoinDate"),
                "UserMobile", o.get("UserMobile"), "UserName", o.get("UserName"), "HeadImages", url(o.get("HeadImages")), "Signature", o.get("UserSign"));
    }

    private List<Object> photos(Map<String, Object> u) {
        List<Object> list = new ArrayList<>();
        int i = 1;
        for (Object src : (List<?>) u.get("photos")) list.add(obj("PhotoId", String.valueOf(i++), "ImagesURL", url(src)));
        return list;
    }

    private Map<String, Object> user(String mobile, String errorNo, String errorMsg) {
        Map<String, Object> u = find(users, "UserMobile", mobile);
        if (u == null) throw new Refusal(errorNo, errorMsg);
        return u;
    }

    private Map<String, Object> merchant(Map<String, Object> u) {
        return find(merchants, "MerNo", (String) u.get("MerNo"));
    }

    private static boolean free(Map<String, Object> u) {
        return "赠送".equals(u.get("ZSState"));
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) (List<?>) data.get(key);
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) {
            if (value != null && value.equals(m.get(key))) return m;
        }
        return null;
    }

    private String url(Object src) {
        String s = String.valueOf(src);
        return s.startsWith("http") ? s : base + s;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** A small solid PNG whose colour follows the path, for the photo and poster URLs. */
    private static byte[] image(int seed) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, seed & 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A refused request: its reply is the ErrorNo/ErrorMsg pair. */
    static class Refusal extends RuntimeException {
        final Map<String, Object> reply;

        Refusal(String no, String msg) {
            super(msg);
            reply = obj("ErrorNo", no, "ErrorMsg", msg);
        }
    }

    /** Minimal JSON reader and writer for the seed file and the replies. */
    static class Json {
        private final String s;
        private int i;

        Json(String s) { this.s = s; }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                while (true) {
                    skip();
                    if (s.charAt(i) == '}') { i++; return m; }
                    String k = string();
                    skip();
                    i++; // ':'
                    m.put(k, value());
                    skip();
                    if (s.charAt(i) == ',') i++;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                while (true) {
                    skip();
                    if (s.charAt(i) == ']') { i++; return l; }
                    l.add(value());
                    skip();
                    if (s.charAt(i) == ',') i++;
                }
            }
            if (c == '"') return string();
            int start = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            return word.equals("null") ? null : word.equals("true") || word.equals("false") ? Boolean.valueOf(word) : word;
        }

        private String string() {
            StringBuilder sb = new StringBuilder();
            i++;
            while (s.charAt(i) != '"') {
                char c = s.charAt(i++);
                if (c == '\\') {
                    char e = s.charAt(i++);
                    if (e == 'u') { sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    else sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e);
                } else sb.append(c);
            }
            i++;
            return sb.toString();
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        static String write(Object o) {
            StringBuilder sb = new StringBuilder();
            write(o, sb);
            return sb.toString();
        }

        private static void write(Object o, StringBuilder sb) {
            if (o instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (o instanceof List) {
                sb.append('[');
                for (int k = 0; k < ((List<?>) o).size(); k++) {
                    if (k > 0) sb.append(',');
                    write(((List<?>) o).get(k), sb);
                }
                sb.append(']');
            } else if (o == null) {
                sb.append("null");
            } else if (o instanceof Boolean) {
                sb.append(o);
            } else {
                sb.append('"');
                for (char c : o.toString().toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                sb.append('"');
            }
        }
    }
}
