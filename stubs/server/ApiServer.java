// Stand-in for the app's API server: a small working replacement on 127.0.0.1 (the JDK's HttpServer)
// that answers from its own state. The app reaches it through the JVM's http.proxyHost/http.proxyPort,
// so it sees full URLs and routes on what the code appends in plain text (path tail, query and body keys).
// Billing stays unpaid: only a test's own markPaid marks a device paid.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
    /** Videos a page holds: the app's scroll listener asks for the next page at 15 rows. */
    public static final int PAGE_SIZE = 15;
    private static final Pattern JSON_PAIR = Pattern.compile(
            "\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))");

    /** The settings the init answer is made from (all its keys but the device's own); a test may change any. */
    public final Map<String, Object> init = new ConcurrentHashMap<>();
    /** The log and ads answers' image and url, and what the balance increase costs and grants. */
    public final Map<String, Object> config = new ConcurrentHashMap<>();
    private final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> paid = new HashSet<>();
    private final Set<String> registered = new HashSet<>();
    private final Map<String, Integer> refCounts = new HashMap<>();
    private final Map<String, String> refCodes = new HashMap<>();
    /** Per device: its free use, and the free chapter and practice ids it opened (under "device|key"). */
    private final Map<String, Integer> freeUsed = new HashMap<>();
    private final Map<String, Set<String>> freeIds = new HashMap<>();
    private final Map<Integer, List<Map<String, Object>>> videos = new HashMap<>();
    private final Path databaseFile;
    private final HttpServer http;

    private ApiServer(int port, Path databaseFile) throws IOException {
        this.databaseFile = databaseFile;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        String self = "http://127.0.0.1:" + port();
        Object[] defaults = {"price_label", "49,000 Toman", "off_price_label", "79,000 Toman", "main_price", 49000,
                "ref_price", 1000, "ad_label", "Ask a teacher", "ad_url", "https://example.com/ad",
                "have_update", false, "update_message", "A new version is out.",
                "update_link", "https://example.com/update", "force_update", false,
                "db_have_update", false, "db_update_message", "New exercises are ready.",
                "db_update_link", self + "/database/68?v=4", "db_version", 4,
                "db_change_message", "More practices.", "db_force_update", false, "change_store", "",
                "allow_screen", false, "site", "https://example.com/"};
        init.putAll(map(defaults));
        config.putAll(map("log_image", "", "log_url", "", "ads_image", "", "ads_url", "", "balance_cost", 2000, "balance_test_count", 5));
        setVideos(1, 20, 3);
        setVideos(2, 4, 1);
        http.start();
    }

    /** Starts on 127.0.0.1 (port 0 = any free port), serving the app's assets/icon_fonts.ttf. */
    public static ApiServer start(int port) throws IOException {
        return start(port, "src/main/assets/icon_fonts.ttf");
    }

    public static ApiServer start(int port, String databaseFile) throws IOException {
        return new ApiServer(port, Paths.get(databaseFile).toAbsolutePath());
    }

    /** java server.ApiServer [port [database file]] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ApiServer server = args.length > 1 ? start(port, args[1]) : start(port);
        System.out.println("ApiServer listening on 127.0.0.1:" + server.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Points this JVM's http requests at this server (left set after stop, so none leaves the machine). */
    public void setAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public void stop() {
        http.stop(0);
    }

    // ---- test-only calls ----

    public synchronized void markPaid(String deviceId) {
        paid.add(deviceId);
    }

    /** How many purchases were made with this device's ref code. */
    public synchronized void setRefCount(String deviceId, int count) {
        refCounts.put(deviceId, count);
    }

    /** Gives a chapter count videos, the first freeCount of them free. */
    public synchronized void setVideos(int chapterId, int count, int freeCount) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            list.add(map("id", chapterId * 1000 + i, "title", "Chapter " + chapterId + " lesson " + i,
                    "url", "https://example.com/video/" + chapterId + "-" + i, "teacher", i % 2 == 0 ? "Ms. Rahimi" : "Mr. Karimi",
                    "duration", String.format("%02d:%02d", 5 + i % 10, i * 7 % 60), "free", i <= freeCount ? 1 : 0));
        }
        videos.put(chapterId, list);
    }

    /** The parameters (query and body) of every request taken, with its route, in order of arrival. */
    public List<Map<String, String>> received() {
        synchronized (received) {
            return List.copyOf(received);
        }
    }

    /** The parameters (query and body) of each request taken by route, in order of arrival. */
    public List<Map<String, String>> received(String route) {
        synchronized (received) {
            return received.stream().filter(request -> route.equals(request.get("route"))).toList();
        }
    }

    // ---- routing ----

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        Object answer;
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            Map<String, String> body = text.startsWith("{") ? json(text) : form(text);
            String route = route(exchange.getRequestMethod(), path, query.keySet(), body.keySet());
            Map<String, String> params = new LinkedHashMap<>(query);
            params.putAll(body);
            params.put("route", route);
            received.add(params);
            answer = answer(route, params, path);
            if (answer == null) {
                code = 404;
                answer = map("status", -1, "message", "not found");
            }
        } catch (RuntimeException | IOException e) {
            code = 500;
            answer = map("status", -1, "message", String.valueOf(e));
        }
        if (answer instanceof byte[]) {
            type = "application/octet-stream";
        } else if (answer instanceof String) {
            type = "text/html; charset=utf-8";
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static String route(String method, String path, Set<String> query, Set<String> body) {
        String[] tails = {"free/sync", "free_sync", "ads", "ads", "log", "log", "pay/page", "pay_page",
                "register", "register", "report", "report"};
        for (int i = 0; i < tails.length; i += 2) {
            if (path.endsWith(tails[i]) || path.endsWith(tails[i] + "/")) {
                return tails[i + 1];
            }
        }
        if (query.contains("page")) return "videos";
        if (query.contains("rc")) return "init";
        if (query.contains("v")) return method.equals("POST") ? "pay_check" : "database";
        if (body.contains("price")) return "order";
        if (body.contains("db_version")) return "balance";
        return "unknown";
    }

    private synchronized Object answer(String route, Map<String, String> p, String path) throws IOException {
        String device = p.getOrDefault("device_id", "");
        switch (route) {
            case "init":
                Map<String, Object> answer = new LinkedHashMap<>(init);
                refCodes.putIfAbsent(device, "Q" + (1000 + refCodes.size()));
                answer.putAll(map("buy_status", paid.contains(device) ? 1 : 0, "ref_code", refCodes.get(device),
                        "ref_count", String.valueOf(refCounts.getOrDefault(device, 0)), "have_mobile_number", registered.contains(device)));
                return answer;
            case "videos": {
                String[] parts = path.split("/");
                List<Map<String, Object>> all = videos.getOrDefault(Integer.valueOf(parts[parts.length - 1]), List.of());
                int page = Integer.parseInt(p.get("page"));
                int from = Math.min(all.size(), Math.max(0, (page - 1) * PAGE_SIZE));
                int lastPage = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
                return map("status", 1, "data", map("last_page", lastPage,
                        "data", all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
            }
            case "pay_check":
                if (device.isEmpty()) return map("status", -1, "message", "No device id was sent.");
                return paid.contains(device) ? map("status", 1, "message", "Paid.")
                        : map("status", 0, "message", "Not paid.");
            case "pay_page":
                return "<html><body><p>Device " + device.replace("<", "&lt;") + ": "
                        + (paid.contains(device) ? "paid" : "not paid") + ". No payment is taken here.</p></body></html>";
            case "order":
                return map("status", 0, "message", "Order recorded; nothing granted.");
            case "register":
                if (device.isEmpty()) return map("status", -1, "message", "No device id was sent.");
                registered.add(device);
                return map("status", 1, "message", "Registered.");
            case "report":
                return map("status", 1, "message", "Report received.");
            case "log":
                return map("image", config.get("log_image"), "url", config.get("log_url"));
            case "ads":
                return map("image", config.get("ads_image"), "url", config.get("ads_url"));
            case "free_sync": {
                int used = freeUsed.merge(device, Integer.parseInt(p.getOrDefault("used", "0")), Math::max);
                return map("used", used, "free_chapter", merge(device + "|free_chapter", p.get("free_chapter")),
                        "free_practice", merge(device + "|free_practice", p.get("free_practice")));
            }
            case "balance": {
                int refs = refCounts.getOrDefault(device, 0);
                int price = (Integer) init.get("ref_price");
                int cost = (Integer) config.get("balance_cost");
                boolean enough = price > 0 && refs * price >= cost;
                if (enough) refCounts.put(device, refs - (cost + price - 1) / price);
                return map("status", enough ? 1 : 0, "test_count", enough ? config.get("balance_test_count") : 0,
                        "ref_price", init.get("ref_price"), "main_price", init.get("main_price"));
            }
            case "database":
                return Files.exists(databaseFile) ? Files.readAllBytes(databaseFile) : null;
            default:
                return null;
        }
    }

    /** Adds the ids in a ",id," list to the device's stored ones and gives back the whole list. */
    private String merge(String key, String ids) {
        Set<String> set = freeIds.computeIfAbsent(key, k -> new LinkedHashSet<>());
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.isEmpty()) set.add(id);
            }
        }
        StringBuilder list = new StringBuilder();
        for (String id : set) {
            list.append(',').append(id).append(',');
        }
        return list.toString();
    }

    // ---- encodings the protocol needs: form/query strings and flat JSON objects ----

    private static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static Map<String, String> json(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        Matcher m = JSON_PAIR.matcher(text);
        while (m.find()) {
            map.put(unescape(m.group(1)), m.group(2) != null ? unescape(m.group(2)) : m.group(3));
        }
        return map;
    }

    private static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 == s.length()) {
                b.append(c);
                continue;
            }
            char e = s.charAt(++i);
            if (e == 'u') {
                b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                b.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e);
            }
        }
        return b.toString();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static String toJson(Object value) {
        if (value instanceof Map) {
            StringBuilder b = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                b.append(b.length() > 1 ? "," : "").append(toJson(String.valueOf(e.getKey()))).append(':').append(toJson(e.getValue()));
            }
            return b.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder b = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                b.append(b.length() > 1 ? "," : "").append(toJson(item));
            }
            return b.append(']').toString();
        }
        if (value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : String.valueOf(value).toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return b.append('"').toString();
    }
}
