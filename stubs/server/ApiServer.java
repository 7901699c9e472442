// Stand-in for the app's API server (not available here): a small in-memory HTTP
// server on the JDK's com.sun.net.httpserver that answers the endpoints the app
// calls, for tests and the start command.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiServer {

    private static final long DAY = 86400L;

    /** One account, keyed by countrycode + phone. */
    private static final class Account {
        boolean verified;
        String uniqueId;
        String pendingCode;
        String expiration = "0";
        String sipLogin;
        String sipPassword;
        String pin;
        final List<String[]> quickDial = new ArrayList<>();
    }

    /** Thrown to answer with a plain error status. */
    private static final class HttpError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final int requestedPort;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Set<String> purchases = new HashSet<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private String country = "US";
    private String sipServerIp = "127.0.0.1";
    private HttpServer server;

    public ApiServer(int port) {
        this.requestedPort = port;
    }

    public synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + requestedPort, e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized int getPort() {
        return server != null ? server.getAddress().getPort() : requestedPort;
    }

    public synchronized void setCountry(String c) {
        this.country = c;
    }

    public synchronized void setSipServerIp(String ip) {
        this.sipServerIp = ip;
    }

    public synchronized String codeSentTo(String countrycode, String phone) {
        return lastCodes.get(countrycode + phone);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> p = params(ex);
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            synchronized (this) {
                body = route(name, p).toString();
            }
        } catch (HttpError e) {
            status = e.status;
            body = e.getMessage();
        } catch (RuntimeException e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String type = status == 200 ? "application/json" : "text/plain";
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** URL-decoded (UTF-8) query parameters. */
    private static Map<String, String> params(HttpExchange ex) {
        Map<String, String> p = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) {
            return p;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    private JsonArray route(String name, Map<String, String> p) throws HttpError {
        String apikey = p.get("apikey");
        if (apikey == null || apikey.isEmpty()) {
            throw new HttpError(401, "missing apikey");
        }
        switch (name) {
            case "getcountry.php":
                return one(obj("country", country));
            case "login.php":
                return login(p);
            case "checkid.php":
                return checkId(p);
            case "getexpirationdate.php":
                return getExpirationDate(p);
            case "updatedate.php":
                return updateDate(p);
            case "getquickdial.php":
                return getQuickDial(p);
            case "addquickdial.php":
                return addQuickDial(p);
            case "removequickdial.php":
                return removeQuickDial(p);
            case "sipcall.php":
                return sipCall(p);
            default:
                throw new HttpError(404, "unknown endpoint " + name);
        }
    }

    private JsonArray login(Map<String, String> p) throws HttpError {
        String key = accountKey(p);
        String uniqueId = p.getOrDefault("uniqueid", "");
        String method = p.getOrDefault("method", "");
        Account a = accounts.get(key);
        if (method.equals("verif")) {
            String code = p.get("code");
            if (a == null || a.pendingCode == null || !a.pendingCode.equals(code)) {
                return one(obj("expiration", "FAKE"));
            }
            a.verified = true;
            a.uniqueId = uniqueId;
            a.pendingCode = null;
            return one(obj("expiration", a.expiration));
        }
        if (method.isEmpty() && a != null && a.verified && uniqueId.equals(a.uniqueId)) {
            return one(obj("expiration", a.expiration));
        }
        if (a == null) {
            a = createAccount(key);
        }
        String target = "+" + p.get("countrycode") + p.get("phone");
        if (method.equals("call")) {
            if (a.pendingCode == null) {
                newCode(key, a);
            }
            System.out.println("CALL to " + target + ": your code is read out: " + a.pendingCode);
        } else {
            newCode(key, a);
            System.out.println("SMS to " + target + ": your code is " + a.pendingCode);
        }
        return one(obj("expiration", "VALID"));
    }

    private JsonArray checkId(Map<String, String> p) throws HttpError {
        Account a = accounts.get(accountKey(p));
        if (a == null || !a.verified) {
            return one(obj("expiration", "NA"));
        }
        if (!p.getOrDefault("uniqueid", "").equals(a.uniqueId)) {
            return one(obj("expiration", "FAKE"));
        }
        return one(obj("expiration", a.expiration));
    }

    private JsonArray getExpirationDate(Map<String, String> p) throws HttpError {
        Account a = accounts.get(accountKey(p));
        JsonObject o = obj("current", String.valueOf(now()));
        o.addProperty("expiration", a == null ? "0" : a.expiration);
        return one(o);
    }

    private JsonArray updateDate(Map<String, String> p) throws HttpError {
        String key = accountKey(p);
        String purchase = p.get("purchase");
        if (purchase != null && !purchase.isEmpty() && purchases.contains(purchase)) {
            return one(obj("remove", 0));
        }
        String n = p.containsKey("days") ? p.get("days") : p.get("points");
        long days;
        try {
            days = Long.parseLong(n == null ? "" : n.trim());
        } catch (NumberFormatException e) {
            throw new HttpError(400, "days/points missing or not a number");
        }
        if (days <= 0) {
            throw new HttpError(400, "days/points must be positive");
        }
        if (purchase != null && !purchase.isEmpty()) {
            purchases.add(purchase);
        }
        Account a = accounts.get(key);
        if (a == null) {
            a = createAccount(key);
        }
        long from = Math.max(now(), Long.parseLong(a.expiration));
        a.expiration = String.valueOf(from + days * DAY);
        return one(obj("remove", 1));
    }

    private JsonArray getQuickDial(Map<String, String> p) throws HttpError {
        Account a = accounts.get(accountKey(p));
        JsonArray list = new JsonArray();
        if (a != null) {
            for (String[] e : a.quickDial) {
                JsonObject o = obj("name", e[0]);
                o.addProperty("number", e[1]);
                list.add(o);
            }
        }
        return list;
    }

    private JsonArray addQuickDial(Map<String, String> p) throws HttpError {
        Account a = validated(p);
        if (a == null) {
            return one(obj("result", "ERROR"));
        }
        a.quickDial.add(new String[] {
            p.getOrDefault("nametoadd", ""), p.getOrDefault("numbertoadd", "")
        });
        return one(obj("result", "OK"));
    }

    private JsonArray removeQuickDial(Map<String, String> p) throws HttpError {
        Account a = validated(p);
        if (a == null) {
            return one(obj("result", "ERROR"));
        }
        String number = p.getOrDefault("numbertoremove", "");
        a.quickDial.removeIf(e -> e[1].equals(number));
        return one(obj("result", "OK"));
    }

    private JsonArray sipCall(Map<String, String> p) throws HttpError {
        Account a = accounts.get(accountKey(p));
        String uniqueId = p.getOrDefault("uniqueid", "");
        if (a == null || !a.verified || !uniqueId.equals(a.uniqueId)) {
            return one(result("FAKE", "FAKE"));
        }
        String number = p.getOrDefault("number", "");
        if (number.isEmpty() || !number.chars().allMatch(c -> c >= '0' && c <= '9')) {
            return one(result(a.expiration, "ERRNUM"));
        }
        if (number.startsWith("00") || number.startsWith("011")) {
            return one(result(a.expiration, "NOINT"));
        }
        if (a.expiration.equals("0")) {
            return one(result("NA", "NA"));
        }
        if (Long.parseLong(a.expiration) < now()) {
            return one(result(a.expiration, "NSF"));
        }
        JsonObject o = result(a.expiration, "GO");
        o.addProperty("login", a.sipLogin);
        o.addProperty("password", a.sipPassword);
        o.addProperty("ip", sipServerIp);
        o.addProperty("pin", a.pin);
        o.addProperty("userprice", "0.02");
        return one(o);
    }

    /** The account if `validation` matches its (non-zero) expiration, else null. */
    private Account validated(Map<String, String> p) throws HttpError {
        Account a = accounts.get(accountKey(p));
        String validation = p.get("validation");
        if (a == null || a.expiration.equals("0") || !a.expiration.equals(validation)) {
            return null;
        }
        return a;
    }

    private static String accountKey(Map<String, String> p) throws HttpError {
        String cc = p.get("countrycode");
        String phone = p.get("phone");
        if (cc == null || cc.isEmpty() || phone == null || phone.isEmpty()) {
            throw new HttpError(400, "missing countrycode or phone");
        }
        return cc + phone;
    }

    private Account createAccount(String key) {
        Account a = new Account();
        a.sipLogin = key;
        a.sipPassword = randomString(12);
        a.pin = String.format("%04d", random.nextInt(10000));
        accounts.put(key, a);
        return a;
    }

    private void newCode(String key, Account a) {
        a.pendingCode = String.format("%06d", random.nextInt(1000000));
        lastCodes.put(key, a.pendingCode);
    }

    private String randomString(int length) {
        String chars = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject obj(String key, Number value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject result(String expiration, String result) {
        JsonObject o = obj("expiration", expiration);
        o.addProperty("result", result);
        return o;
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer s = new ApiServer(port);
        s.start();
        System.out.println("ApiServer listening on http://127.0.0.1:" + s.getPort() + "/");
    }
}
