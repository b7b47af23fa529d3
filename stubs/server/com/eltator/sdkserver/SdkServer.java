package com.eltator.sdkserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the SDK's server (a game's server, not to be had here): on 127.0.0.1 at a free
 * port it answers every path the SDK calls in the SDK's form, with data computed from the
 * request, keeps accounts and sessions in memory and records each request's fields.
 */
public class SdkServer {

    /** Orders over this price (fen) get the "dialog" form. */
    public static final int PRICE_LIMIT = 50000;

    public final String url;
    /** Paths answered with ret 500. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();
    /** Paths answered with ret 0 and no data. */
    public final Set<String> empty = ConcurrentHashMap.newKeySet();
    public volatile int updateType;

    private final Map<String, List<Map<String, String>>> requests = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Gson gson = new Gson();
    private final HttpServer server;

    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public List<Map<String, String>> received(String path) {
        return requests.getOrDefault(path, Collections.emptyList());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> fields = new LinkedHashMap<>();
        Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("&");
        while (body.hasNext()) {
            String[] pair = body.next().split("=", 2);
            fields.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
        }
        requests.computeIfAbsent(path, key -> new CopyOnWriteArrayList<>()).add(fields);
        byte[] answer = gson.toJson(failing.contains(path) ? answer(500, "server error", null)
                : empty.contains(path) ? ok(null) : answer(path, fields))
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private Map<String, Object> answer(String path, Map<String, String> f) {
        String name = f.get("username");
        switch (path) {
            case "sdk/domain":
                return ok(Collections.singletonList(url));
            case "sdk/init":
                return ok(map("uiConfig", map("userPrivacyUrl", url + "privacy.html?appId=" + f.get("appId"))));
            case "sdk/loginSwitch":
                String siteId = f.get("siteId");
                return ok(map("platform", siteId.matches("\\d+") ? Integer.parseInt(siteId) : 1));
            case "sdk/update":
                return ok(map("updateType", updateType, "content", "New version for app " + f.get("appId"),
                        "downloadUrl", url + "download/" + f.get("appId") + ".apk"));
            case "notice/show":
            case "notice/afterLogin":
                return ok(map("title", path.equals("notice/show") ? "Notice" : "Welcome back", "content", "Hello, " + f.get("uname")));
            case "order/create":
            case "order/channel":
                return order(gson.fromJson(f.get("payParams"), Map.class));
            case "account/register":
                if (passwords.putIfAbsent(name, f.get("password")) != null) {
                    return answer(1, "account exists", null);
                }
                return login(name, null);
            case "account/device":
            case "account/random":
                String password = String.valueOf(100000 + ids.incrementAndGet());
                name = "tw" + ids.incrementAndGet();
                passwords.put(name, password);
                return login(name, password);
            case "account/login":
                return f.get("password").equals(passwords.get(name)) ? login(name, null) : answer(1, "wrong account or password", null);
            case "account/filter":
                return ok(Arrays.stream(f.get("accountList").split(",")).filter(passwords::containsKey).toArray());
        }
        String sessionId = f.get("sessionId");
        if (sessionId == null) {
            return ok(f);
        }
        String user = sessions.get(sessionId);
        if (user == null) {
            return answer(1, "session expired", null);
        }
        if (path.equals("account/modifyPassword") && !passwords.get(user).equals(f.get("oldPassword"))) {
            return answer(2, "wrong old password", null);
        }
        if (f.containsKey("password")) {
            passwords.put(user, f.get("password"));
        }
        return ok(map("uid", "u-" + user, "uname", user, "sessionId", sessionId));
    }

    private Map<String, Object> order(Map<?, ?> payParams) {
        Object productId = payParams.get("productId");
        double price = payParams.get("price") == null ? 0 : ((Number) payParams.get("price")).doubleValue();
        if (productId == null || productId.toString().isEmpty()) {
            return answer(1, "missing product id", null);
        }
        if (price <= 0) {
            return answer(2, "invalid price", map("dialogData", map("type", "dialog")));
        }
        if (price > PRICE_LIMIT) {
            return answer(3, "over the limit", map("dialogData", map("type", "dialog", "data",
                    map("button", map("text", "See limits", "url", url + "limits"),
                            "msg", "One payment may not exceed " + PRICE_LIMIT / 100 + " yuan"))));
        }
        String orderId = "order" + ids.incrementAndGet();
        return ok(map("orderId", orderId, "payUrl", url + "pay?orderId=" + orderId + "&price=" + (long) price));
    }

    private Map<String, Object> login(String name, String password) {
        String sessionId = "s" + ids.incrementAndGet();
        sessions.put(sessionId, name);
        return ok(map("uid", "u-" + name, "uname", name, "sessionId", sessionId, "password", password));
    }

    private Map<String, Object> ok(Object data) {
        return answer(0, "", data);
    }

    private Map<String, Object> answer(int ret, String msg, Object data) {
        return map("ret", ret, "msg", msg, "requestId", "req" + ids.incrementAndGet(), "data", data);
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
