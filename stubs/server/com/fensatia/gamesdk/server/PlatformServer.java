package com.fensatia.gamesdk.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's platform server, which is not rebuilt here; all in memory. POST a JSON
 * object to /init, /login, /role, /order, /real_name, /anti_addiction or /crash_log; it answers
 * {code, msg, data}, code 0 being success.
 * Alone: java -cp gson.jar stubs/server/com/fensatia/gamesdk/server/PlatformServer.java [port]
 */
public class PlatformServer {

    private static final DateTimeFormatter BIRTH_DATE = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);

    public final String baseUrl;
    public final Map<String, String> uidByDevice = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> roles = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> realNames = new ConcurrentHashMap<>();
    public final List<JsonObject> crashLogs = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public PlatformServer(int port) throws IOException {
        baseUrl = "http://localhost:" + port + "/";
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        new PlatformServer(port);
        System.out.println("platform server stand-in on port " + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            answer.add("data", answer(exchange.getRequestURI().getPath().substring(1), request));
            answer.addProperty("code", 0);
            answer.addProperty("msg", "ok");
        } catch (RuntimeException e) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", e.getMessage());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String path, JsonObject request) {
        JsonObject data = new JsonObject();
        switch (path) {
            case "init":
                data.addProperty("h5_url", baseUrl + "h5/index.html");
                return data;
            case "login":
                String uid = uidByDevice.computeIfAbsent(require(request, "device_id"), d -> String.valueOf(100000 + uidByDevice.size()));
                data.addProperty("uid", uid);
                data.addProperty("uname", "player" + uid);
                data.addProperty("access_token", UUID.randomUUID().toString());
                return data;
            case "role":
                roles.put(knownUid(request), request);
                return data;
            case "order":
                knownUid(request);
                require(request, "productId");
                if (!request.has("price") || request.get("price").getAsDouble() <= 0) {
                    throw new IllegalArgumentException("price must be above 0");
                }
                String orderId = UUID.randomUUID().toString();
                orders.put(orderId, request);
                data.addProperty("order_id", orderId);
                data.addProperty("pay_url", baseUrl + "pay?order_id=" + orderId);
                return data;
            case "real_name":
                uid = knownUid(request);
                require(request, "name");
                data.addProperty("isRealName", true);
                data.addProperty("age", age(require(request, "id_card")));
                realNames.put(uid, data);
                return data;
            case "anti_addiction":
                data.addProperty("isRealName", false);
                data.addProperty("age", 0);
                return realNames.getOrDefault(knownUid(request), data);
            case "crash_log":
                crashLogs.add(request);
                System.out.println("crash log: " + request);
                return data;
            default:
                throw new IllegalArgumentException("unknown call " + path);
        }
    }

    /** The age by an 18-character ID number, whose characters 7 to 14 are the birth date. */
    private static int age(String idCard) {
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            throw new IllegalArgumentException("ID number must have 18 characters");
        }
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), BIRTH_DATE);
            if (!birth.isAfter(LocalDate.now())) {
                return Period.between(birth, LocalDate.now()).getYears();
            }
        } catch (DateTimeParseException e) {
            // not a date
        }
        throw new IllegalArgumentException("ID number has no valid birth date");
    }

    private String knownUid(JsonObject request) {
        JsonElement uid = request.get("uid");
        if (uid == null || uid.isJsonNull() || !uidByDevice.containsValue(uid.getAsString())) {
            throw new IllegalArgumentException("unknown uid");
        }
        return uid.getAsString();
    }

    private static String require(JsonObject request, String key) {
        JsonElement value = request.get(key);
        if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) {
            throw new IllegalArgumentException(key + " is missing");
        }
        return value.getAsString();
    }
}
