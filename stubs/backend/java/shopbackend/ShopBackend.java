/*
 * A stand-in for the shop's REST backend, which cannot be had here. It serves the tests and the
 * README's start: a JDK HTTP server (com.sun.net.httpserver) on the loopback address, with its
 * data in memory, seeded from the class path resource /backend-seed.json. Every answer is
 * computed from that store and the request.
 */
package shopbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shop's backend API on a free loopback port. JSON field names are the app's model field
 * names, and records are stored in the shapes the app reads. Errors answer 400 (bad input), 401
 * (missing or unknown token) or 404 (unknown path) with {"message": "..."}.
 */
public final class ShopBackend {

    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);
    private static final List<String> ORDER_LINE_FIELDS = List.of("product_id", "name", "price", "quantity",
            "product_total", "description", "delivery_charges", "discounted_price");

    /**
     * The seed, grown by the requests: one array of records for each of users, categories,
     * subCategories, products, areas, banners, orders and notifications, and adminMobiles: the
     * mobile numbers whose sign-up makes an admin account.
     */
    private JsonObject store;
    /** Live "Bearer <token>" header values to the _id of their user. */
    private final Map<String, String> tokens = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    /** Loads the seed, binds the loopback address on a free port and starts serving. */
    public static ShopBackend start() throws IOException {
        ShopBackend backend = new ShopBackend();
        try (InputStream in = ShopBackend.class.getResourceAsStream("/backend-seed.json")) {
            backend.store = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (String name : List.of("users", "categories", "subCategories", "products", "areas", "banners",
                "orders", "notifications", "adminMobiles")) {
            if (!backend.store.has(name)) {
                backend.store.add(name, new JsonArray());
            }
        }
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "shop-backend");
            thread.setDaemon(true);
            return thread;
        });
        backend.server.createContext("/", backend::handle);
        backend.server.setExecutor(backend.executor);
        backend.server.start();
        return backend;
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    /** Copies of the records stored in the named collection. */
    public synchronized List<JsonObject> stored(String collection) {
        List<JsonObject> copy = records(collection);
        copy.replaceAll(JsonObject::deepCopy);
        return copy;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** One request as the handlers see it. */
    private record Request(Map<String, String> query, String authorization, String body) {
        JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    /** Ends a request with a non-2xx status and {"message": ...}. */
    private static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] parts = pair.split("=", 2);
                    query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                            parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
                }
            }
            Request request = new Request(query, exchange.getRequestHeaders().getFirst("Authorization"),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            synchronized (this) {
                answer = route(route, request).toString();
            }
        } catch (Failure e) {
            status = e.status;
            answer = message(e.getMessage()).toString();
        } catch (RuntimeException e) {
            status = 400;
            answer = message("Bad request: " + e).toString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(String route, Request request) {
        return switch (route) {
            case "POST /user/login" -> login(request);
            case "POST /user/signup" -> signup(request);
            case "POST /user/update" -> updateUser(request);
            case "GET /banner/getall" -> data("banners", store.get("banners"));
            case "POST /category/getall" -> categories(request);
            case "POST /sub-category/add" -> addSubCategory(request);
            case "GET /product/getall" -> products(request);
            case "POST /product/add" -> addProduct(request);
            case "GET /area/getall" -> {
                authenticate(request);
                yield data("areas", store.get("areas"));
            }
            case "POST /order/add" -> addOrder(request);
            case "GET /order/getall" -> orders(request);
            case "POST /fcm/send" -> pushNotification(request);
            default -> throw new Failure(404, "Not found");
        };
    }

    // ---------------------------------------------------------------- users

    private JsonObject login(Request request) {
        JsonObject body = request.json();
        JsonObject user = findBy("users", "mobile", text(body, "mobile"));
        if (user == null || !text(user, "password").equals(text(body, "password"))) {
            throw new Failure(401, "Invalid mobile number or password");
        }
        return userAnswer(user, newToken(user));
    }

    private JsonObject signup(Request request) {
        JsonObject body = request.json();
        String mobile = required(body, "mobile", "Mobile number is required");
        String fullName = required(body, "full_name", "Full name is required");
        String password = required(body, "password", "Password is required");
        if (findBy("users", "mobile", mobile) != null) {
            throw new Failure(400, "Mobile number already registered");
        }
        JsonObject user = new JsonObject();
        user.addProperty("_id", newId());
        user.addProperty("full_name", fullName);
        user.addProperty("mobile", mobile);
        user.addProperty("password", password);
        user.addProperty("address", text(body, "address"));
        // The backend decides: a sign-up from one of the seed's admin numbers makes the shop's admin.
        user.addProperty("is_admin", store.getAsJsonArray("adminMobiles").contains(new JsonPrimitive(mobile)));
        store.getAsJsonArray("users").add(stamped(user));
        return userAnswer(user, newToken(user));
    }

    private JsonObject updateUser(Request request) {
        JsonObject user = authenticate(request);
        JsonObject body = request.json();
        for (String field : List.of("full_name", "address")) {
            if (text(body, field) != null) {
                user.addProperty(field, text(body, field));
            }
        }
        user.addProperty("updated_at", now());
        return userAnswer(user, request.authorization().substring("Bearer ".length()));
    }

    /** {"data":{"user":{_id, full_name, mobile, address, is_admin, token}}}, as RootUser reads it. */
    private static JsonObject userAnswer(JsonObject user, String token) {
        JsonObject shown = new JsonObject();
        for (String field : List.of("_id", "full_name", "mobile", "address", "is_admin")) {
            shown.add(field, user.get(field));
        }
        shown.addProperty("token", token);
        return data("user", shown);
    }

    private String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put("Bearer " + token, text(user, "_id"));
        return token;
    }

    /** The user whose token the Authorization header ("Bearer <token>") carries, else 401. */
    private JsonObject authenticate(Request request) {
        if (request.authorization() == null) {
            throw new Failure(401, "Authorization header is missing; please log in");
        }
        JsonObject user = findBy("users", "_id", tokens.get(request.authorization()));
        if (user == null) {
            throw new Failure(401, "Invalid or expired session token; please log in again");
        }
        return user;
    }

    // ---------------------------------------------------------------- catalogue

    /**
     * Without an id: the main categories. With parent_id (text) or category_id (number): that main
     * category's sub-categories, both as Categories (parent_id as text) and as Sub_categories
     * (category_id as number).
     */
    private JsonObject categories(Request request) {
        JsonObject body = request.json();
        String mainId = text(body, "parent_id") != null ? text(body, "parent_id") : text(body, "category_id");
        if (mainId == null) {
            return data("categories", store.get("categories"));
        }
        JsonArray categories = new JsonArray();
        JsonArray subCategories = new JsonArray();
        for (JsonObject sub : records("subCategories")) {
            if (mainId.equals(text(sub, "category_id"))) {
                JsonObject asCategory = sub.deepCopy();
                asCategory.remove("category_id");
                asCategory.addProperty("parent_id", mainId);
                categories.add(asCategory);
                subCategories.add(sub);
            }
        }
        JsonObject data = object("categories", categories);
        data.add("sub_categories", subCategories);
        return object("data", data);
    }

    private JsonObject addSubCategory(Request request) {
        JsonObject body = request.json();
        String name = required(body, "name", "Sub category name is required");
        String mainId = text(body, "category_id");
        if (mainId == null || findBy("categories", "_id", mainId) == null) {
            throw new Failure(400, "Unknown main category: " + mainId);
        }
        JsonObject sub = new JsonObject();
        sub.addProperty("_id", newId());
        sub.addProperty("name", name);
        sub.addProperty("image", text(body, "image"));
        sub.add("category_id", body.get("category_id"));
        store.getAsJsonArray("subCategories").add(stamped(sub));
        return message("Sub category added successfully");
    }

    private JsonObject products(Request request) {
        authenticate(request);
        String subCategoryId = request.query().get("category_id");
        String name = request.query().get("name");
        JsonArray products = new JsonArray();
        for (JsonObject product : records("products")) {
            if ((subCategoryId == null || subCategoryId.equals(text(product, "sub_category_id")))
                    && (name == null || text(product, "name").toLowerCase(Locale.ROOT)
                            .contains(name.toLowerCase(Locale.ROOT)))) {
                products.add(product);
            }
        }
        return data("products", products);
    }

    private JsonObject addProduct(Request request) {
        JsonObject body = request.json();
        String name = required(body, "name", "Product name is required");
        String subCategoryId = text(body, "sub_category_id");
        int price = number(body, "price", 0);
        if (price <= 0) {
            throw new Failure(400, "Price must be greater than 0");
        }
        if (subCategoryId == null || findBy("subCategories", "_id", subCategoryId) == null) {
            throw new Failure(400, "Unknown sub category: " + subCategoryId);
        }
        JsonObject product = new JsonObject();
        product.addProperty("_id", newId());
        product.addProperty("sub_category_id", subCategoryId);
        product.addProperty("name", name);
        product.addProperty("description", text(body, "description"));
        product.addProperty("image", text(body, "image"));
        product.addProperty("price", price);
        product.addProperty("delivery_charges", number(body, "delivery_charges", 0));
        product.add("discounted_price", body.get("discounted_price"));
        store.getAsJsonArray("products").add(stamped(product));
        return message("Product added successfully");
    }

    // ---------------------------------------------------------------- orders and pushes

    private JsonObject addOrder(Request request) {
        JsonObject user = authenticate(request);
        JsonObject body = request.json();
        JsonArray products = body.getAsJsonArray("products");
        if (products == null || products.isEmpty()) {
            throw new Failure(400, "The order has no products");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement element : products) {
            JsonObject line = new JsonObject();
            for (String field : ORDER_LINE_FIELDS) {
                line.add(field, element.getAsJsonObject().get(field));
            }
            lines.add(line);
        }
        String status = text(body, "status");
        JsonObject order = new JsonObject();
        order.addProperty("_id", newId());
        order.addProperty("user_id", text(user, "_id"));
        order.addProperty("order_number", store.getAsJsonArray("orders").size() + 1);
        order.addProperty("grand_total", number(body, "grand_total", 0));
        order.addProperty("delivery_charges", number(body, "delivery_charges", 0));
        order.addProperty("status", status == null || status.isBlank() ? "Placed" : status);
        order.addProperty("area", text(body, "area"));
        order.addProperty("order_address", text(body, "order_address"));
        order.add("products", lines);
        store.getAsJsonArray("orders").add(stamped(order));
        return message("Order placed successfully");
    }

    /** The caller's orders (an admin's: every order), newest first. */
    private JsonObject orders(Request request) {
        JsonObject user = authenticate(request);
        boolean admin = user.get("is_admin").getAsBoolean();
        String userId = text(user, "_id");
        List<JsonObject> all = records("orders");
        Collections.reverse(all);
        JsonArray orders = new JsonArray();
        for (JsonObject order : all) {
            if (admin || userId.equals(text(order, "user_id"))) {
                orders.add(order);
            }
        }
        return data("orders", orders);
    }

    /** The push service's plain stand-in: keeps the notification and its Authorization header. */
    private JsonObject pushNotification(Request request) {
        // Unlike a real push service, nothing is delivered to any device here. Any JSON object
        // body is only appended to notifications, and the answer is always {"message":"success"}.
        JsonObject notification = request.json();
        notification.addProperty("authorization", request.authorization());
        store.getAsJsonArray("notifications").add(notification);
        return message("success");
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> records(String collection) {
        List<JsonObject> records = new ArrayList<>();
        store.getAsJsonArray(collection).forEach(record -> records.add(record.getAsJsonObject()));
        return records;
    }

    private JsonObject findBy(String collection, String field, String value) {
        for (JsonObject record : records(collection)) {
            if (value != null && value.equals(text(record, field))) {
                return record;
            }
        }
        return null;
    }

    /** The field as text (a number as its digits), or null when absent or null. */
    private static String text(JsonObject record, String name) {
        JsonElement value = record.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The field as text; 400 with the message when it is absent or blank. */
    private static String required(JsonObject body, String name, String message) {
        String value = text(body, name);
        if (value == null || value.isBlank()) {
            throw new Failure(400, message);
        }
        return value;
    }

    private static int number(JsonObject record, String name, int fallback) {
        JsonElement value = record.get(name);
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String now() {
        return TIME.format(Instant.now());
    }

    /** Sets created_at and updated_at to now. */
    private static JsonObject stamped(JsonObject record) {
        String now = now();
        record.addProperty("created_at", now);
        record.addProperty("updated_at", now);
        return record;
    }

    /** {name: value}. */
    private static JsonObject object(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static JsonObject message(String message) {
        return object("message", new JsonPrimitive(message));
    }

    private static JsonObject data(String name, JsonElement value) {
        return object("data", object(name, value));
    }
}
