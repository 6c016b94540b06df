// Stand-in for the app's backend (backend.example, service.example) and for ip-api.com's /json/, so
// the app runs on this machine: one HTTP server that routes by the script's name, its data in memory
// from seed.txt beside this folder, each answer computed from that data.
// By hand: java ... stubserver.StubServer [port] [country] [seed file] (see README.md).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps users, income and redeem records in memory, read once from the seed file. Every request
 * passes through handle, which merges the query and body parameters and then picks a route from
 * the last path segment. Answers are always HTTP 200 with JSON, and a failure is marked by
 * "error": true rather than by the status code.
 */
public class StubServer {
    /**
     * Each successful claim adds SPIN_POINTS to the user and records it as the cpc of an income
     * row named SPIN_BONUS, which is the name claimsToday counts.
     */
    public static final int SPIN_POINTS = 10;
    public static final String SPIN_BONUS = "Spin Bonus";
    /** Claims a user may make a day; spin-api.php answers work while today's claims are fewer. */
    public int dailyLimit = 5;
    /** Users by mobile: mobile, password, fname, email, point, refer_point, refer_by, fcm. */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** Income records: mobile, name, cpc, date. */
    public final List<String[]> income = new ArrayList<>();
    /** Redeem records: mobile, amount, date, status. */
    private final List<String[]> redeem = new ArrayList<>();
    private final String country;
    private final HttpServer http;

    /**
     * Fields are pipe-separated and the first one names the record kind; lines of any other kind,
     * blank lines included, are skipped. A user line needs at least nine fields or the indexing
     * throws. An income or redeem line keeps fields 1 to 4, and copyOfRange pads it with null if
     * it is shorter.
     */
    public StubServer(int port, String country, String seed) throws IOException, JSONException {
        this.country = country;
        for (String line : Files.readAllLines(Paths.get(seed))) {
            // The -1 limit keeps trailing empty fields: "user|m|p|Ann|a@x|80|15||" gives refer_by
            // "" and fcm "", and the empty fcm is then stored as JSON null.
            String[] f = line.split("\\|", -1);
            if (f[0].equals("user")) {
                users.put(f[1], new JSONObject().put("mobile", f[1]).put("password", f[2]).put("fname", f[3])
                        .put("email", f[4]).put("point", f[5]).put("refer_point", f[6]).put("refer_by", f[7])
                        .put("fcm", f[8].isEmpty() ? JSONObject.NULL : f[8]));
            } else if (f[0].equals("income")) {
                income.add(Arrays.copyOfRange(f, 1, 5));
            } else if (f[0].equals("redeem")) {
                redeem.add(Arrays.copyOfRange(f, 1, 5));
            }
        }
        // Binds to loopback only. Port 0 lets the system choose a free port, which origin() reads
        // back from the bound address.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        // Defaults are port 8765, country "India", and a seed path relative to the working
        // directory.
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                args.length > 1 ? args[1] : "India", args.length > 2 ? args[2] : "stubs/server/seed.txt");
        System.out.println("stand-in server on " + server.origin());
    }

    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 closes at once without waiting for exchanges still in progress.
        http.stop(0);
    }

    /** The username hash that login hands out for this mobile. */
    public static String hash(String mobile) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(mobile.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // Keeps the first 8 digest bytes as 16 lowercase hex characters. The same mobile
            // always gives the same hash, so the hash stays valid across restarts.
            for (int i = 0; i < 8; i++) {
                hex.append(String.format("%02x", digest[i]));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide SHA-256.
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Trailing slashes are cut and only the last segment routes, so "/a/b/spin-claim.php/"
        // becomes "spin-claim.php". A bare "/" leaves an empty script name, which still needs a
        // valid hash and then gets "No such script".
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        // Body pairs are added after query pairs, so the body value wins when a name appears in
        // both.
        params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String answer;
        // The lock keeps each answer's reads and writes of the shared data together, for example a
        // claim's limit check and its added income row.
        synchronized (this) {
            try {
                answer = answer(path.substring(path.lastIndexOf('/') + 1), params).toString();
            } catch (JSONException e) {
                // Only JSONException is turned into an error answer, with its message quoted as a
                // JSON string.
                answer = "{\"error\":true,\"message\":" + JSONObject.quote(e.getMessage()) + "}";
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Each pair splits at its first '=', so "a=1&b&a=2" yields a=2 (the later duplicate wins) and
     * b="". URLDecoder also turns '+' into a space.
     */
    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private JSONObject answer(String script, Map<String, String> params) throws JSONException {
        // Ignores all parameters and reports the country given at construction.
        if (script.equals("json")) {
            return new JSONObject().put("status", "success").put("country", country);
        }
        if (script.equals("userLogin.php")) {
            JSONObject user = users.get(params.get("mobile"));
            // An unknown mobile and a wrong password get the same message. A success hands back
            // the hash that every later route requires.
            if (user == null || !user.getString("password").equals(params.get("password"))) {
                return error("Invalid mobile number or password");
            }
            return ok("Login successful").put("mobile", user.getString("mobile")).put("hash", hash(user.getString("mobile")));
        }
        JSONObject user = null;
        // Recomputes the hash for each user. A missing hash parameter matches no one, and if two
        // users matched, the last in insertion order would win.
        for (JSONObject candidate : users.values()) {
            if (hash(candidate.getString("mobile")).equals(params.get("hash"))) {
                user = candidate;
            }
        }
        if (user == null) {
            return error("Unknown user");
        }
        String mobile = user.getString("mobile");
        JSONArray datas = new JSONArray();
        switch (script) {
            case "user_data.php":
                datas.put(new JSONObject().put("mobile", mobile).put("fname", user.get("fname")).put("email", user.get("email"))
                        .put("point", user.get("point")).put("refer_point", user.get("refer_point"))
                        .put("total_refer", downline(mobile).size()).put("fcm", user.get("fcm")));
                return ok(null).put("datas", datas);
            case "spin-api.php":
                // Only reports whether a claim would be accepted; it changes nothing.
                boolean work = claimsToday(mobile) < dailyLimit;
                return ok(null).put("work", work).put("work_message", work ? "Spin Now" : "Today's spins are done. Come back tomorrow!");
            case "spin-claim.php":
                // The limit is checked before the device id, and rejected claims add no income
                // row, so they do not count. With dailyLimit 5, the fifth claim of the day passes
                // and the sixth is refused.
                if (claimsToday(mobile) >= dailyLimit) {
                    return error("Today's spins are done. Come back tomorrow!");
                }
                if (params.getOrDefault("device_id", "").isEmpty()) {
                    return error("No device id");
                }
                // Seeded points are strings; getInt parses "80" as 80, and the point is then
                // stored back as the int 90.
                user.put("point", user.getInt("point") + SPIN_POINTS);
                income.add(new String[]{mobile, SPIN_BONUS, String.valueOf(SPIN_POINTS), LocalDate.now().toString()});
                return ok("You earned " + SPIN_POINTS + " points");
            case "app-api.php":
                // A missing fcm parameter stores "" rather than JSON null.
                user.put("fcm", params.getOrDefault("fcm", ""));
                return ok("Push token saved");
            case "network-user.php":
                // Lists direct referrals only (one level), showing each one's points as the
                // amount.
                for (JSONObject member : downline(mobile)) {
                    datas.put(new JSONObject().put("name", member.get("fname")).put("mobile", member.get("mobile")).put("amount", member.get("point")));
                }
                return ok(null).put("datas", datas);
            case "income-record.php":
                // Rows come in seed order, followed by claims in the order they were made.
                for (String[] record : income) {
                    if (record[0].equals(mobile)) {
                        datas.put(new JSONObject().put("name", record[1]).put("cpc", record[2]).put("date", record[3]));
                    }
                }
                return ok(null).put("datas", datas);
            case "redeem-record.php":
                for (String[] record : redeem) {
                    if (record[0].equals(mobile)) {
                        datas.put(new JSONObject().put("mobile", record[0]).put("amount", record[1]).put("date", record[2]).put("status", record[3]));
                    }
                }
                return ok(null).put("datas", datas);
            case "uplink.php":
                // An empty refer_by finds no user unless some user has an empty mobile.
                JSONObject uplink = users.get(user.getString("refer_by"));
                if (uplink == null) {
                    return error("You joined without a refer code");
                }
                datas.put(new JSONObject().put("name", uplink.get("fname")).put("mobile", uplink.get("mobile")));
                return ok(null).put("datas", datas);
            default:
                return error("No such script: " + script);
        }
    }

    /**
     * total_refer in user_data.php is this list's size: the users whose refer_by equals the given
     * mobile.
     */
    private List<JSONObject> downline(String mobile) throws JSONException {
        List<JSONObject> members = new ArrayList<>();
        for (JSONObject candidate : users.values()) {
            if (candidate.getString("refer_by").equals(mobile)) {
                members.add(candidate);
            }
        }
        return members;
    }

    public int claimsToday(String mobile) {
        int claims = 0;
        for (String[] record : income) {
            // Dates are compared as ISO strings from the server's clock, so the count starts again
            // at local midnight, and seeded rows with another name or date are not counted.
            if (record[0].equals(mobile) && record[1].equals(SPIN_BONUS) && record[3].equals(LocalDate.now().toString())) {
                claims++;
            }
        }
        return claims;
    }

    private static JSONObject ok(String message) throws JSONException {
        JSONObject answer = new JSONObject().put("error", false);
        // A null message leaves the "message" key out entirely.
        return message == null ? answer : answer.put("message", message);
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("error", true).put("message", message);
    }
}
