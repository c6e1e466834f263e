/*
 * A stand-in for the shop's REST backend, which cannot be had here. It serves the tests and the
 * README's start: a JDK HTTP server (com.sun.net.httpserver) on the loopback address, with its
 * data in memory, seeded from the class path resource /backend-seed.json. Every answer is
 * computed from that store and the request.
 */
package shopbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shop's backend API on a free loopback port. JSON field names are the app's model field
 * names. Errors answer 400 (bad input), 401 (missing or unknown token) or 404 (unknown path) with
 * {"message": "..."}. Handlers run one at a time (they synchronize on the instance), while the
 * exchanges themselves are served by a thread pool.
 */
public final class ShopBackend {

    /** The collections the store holds; {@link #stored(String)} and the seed use these names. */
    private static final List<String> COLLECTIONS = List.of(
            "users", "categories", "subCategories", "products", "areas", "banners", "orders", "notifications");

    private static final String SEED_RESOURCE = "/backend-seed.json";
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).withZone(ZoneOffset.UTC);
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final List<String> PRODUCT_FIELDS = List.of("_id", "sub_category_id", "name", "description",
            "image", "price", "delivery_charges", "discounted_price", "created_at", "updated_at");
    private static final List<String> ORDER_FIELDS = List.of("_id", "user_id", "grand_total", "delivery_charges",
            "order_number", "area", "products", "status", "created_at", "updated_at");
    private static final List<String> ORDER_LINE_FIELDS = List.of("product_id", "name", "price", "quantity",
            "product_total", "description", "delivery_charges", "discounted_price");
    private static final List<String> ORDER_LINE_NUMBERS = List.of("price", "quantity", "product_total",
            "delivery_charges", "discounted_price");
    private static final List<String> ORDER_LINE_TEXTS = List.of("product_id", "name", "description", "image");

    private final Map<String, List<JsonObject>> store = new LinkedHashMap<>();
    /** Live session tokens (without the "Bearer " prefix) to the _id of their user. */
    private final Map<String, String> tokens = new HashMap<>();
    private final AtomicBoolean stopped = new AtomicBoolean();
    private HttpServer server;
    private ExecutorService executor;

    private ShopBackend(JsonObject seed) {
        for (String name : COLLECTIONS) {
            store.put(name, new ArrayList<>());
        }
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            for (JsonElement record : entry.getValue().getAsJsonArray()) {
                store.get(entry.getKey()).add(record.getAsJsonObject().deepCopy());
            }
        }
    }

    /**
     * Loads the seed, binds the loopback address on a free port and starts serving.
     */
    public static ShopBackend start() throws IOException {
        ShopBackend backend = new ShopBackend(loadSeed());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AtomicInteger threads = new AtomicInteger();
        ExecutorService executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "shop-backend-" + threads.incrementAndGet());
            // The server's own dispatcher thread keeps the JVM alive until stop().
            thread.setDaemon(true);
            return thread;
        });
        server.createContext("/", backend::handle);
        server.setExecutor(executor);
        backend.server = server;
        backend.executor = executor;
        server.start();
        return backend;
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        String host = address.getAddress().getHostAddress();
        if (address.getAddress() instanceof Inet6Address) {
            int scope = host.indexOf('%');
            host = "[" + (scope >= 0 ? host.substring(0, scope) : host) + "]";
        }
        return "http://" + host + ":" + address.getPort();
    }

    /** Stops serving; a second call does nothing. */
    public void stop() {
        if (stopped.compareAndSet(false, true)) {
            server.stop(0);
            executor.shutdown();
        }
    }

    /** A copy of the records stored in the named collection (one of {@link #COLLECTIONS}). */
    public synchronized List<JsonObject> stored(String collection) {
        List<JsonObject> records = store.get(collection);
        if (records == null) {
            throw new IllegalArgumentException("No such collection: " + collection + "; there are " + COLLECTIONS);
        }
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject record : records) {
            copy.add(record.deepCopy());
        }
        return copy;
    }

    // ---------------------------------------------------------------- seed

    private static JsonObject loadSeed() throws IOException {
        byte[] bytes;
        try (InputStream in = ShopBackend.class.getResourceAsStream(SEED_RESOURCE)) {
            if (in == null) {
                throw new IOException(SEED_RESOURCE + " is not on the class path");
            }
            bytes = in.readAllBytes();
        }
        JsonObject seed;
        try {
            seed = parseObject(bytes);
        } catch (Failure e) {
            throw new IOException(SEED_RESOURCE + ": " + e.getMessage());
        }
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (!COLLECTIONS.contains(entry.getKey())) {
                throw new IOException(SEED_RESOURCE + ": unknown collection \"" + entry.getKey()
                        + "\"; the collections are " + COLLECTIONS);
            }
            if (!entry.getValue().isJsonArray()) {
                throw new IOException(SEED_RESOURCE + ": \"" + entry.getKey() + "\" must be an array");
            }
            for (JsonElement record : entry.getValue().getAsJsonArray()) {
                if (!record.isJsonObject()) {
                    throw new IOException(SEED_RESOURCE + ": \"" + entry.getKey() + "\" must hold objects only");
                }
            }
        }
        return seed;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** One request as the handlers see it. */
    private record Request(String method, String path, Map<String, String> query, String authorization,
                           byte[] body) {
    }

    private record Answer(int status, JsonObject body) {
    }

    /** Ends a request with a non-2xx status and {"message": ...}. */
    private static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String message) {
            super(message, null, false, false);
            this.status = status;
        }
    }

    private static Failure badRequest(String message) {
        return new Failure(400, message);
    }

    private void handle(HttpExchange exchange) {
        try {
            Answer answer;
            try {
                String path = exchange.getRequestURI().getPath();
                if (path == null || path.isEmpty()) {
                    path = "/";
                }
                if (path.length() > 1 && path.endsWith("/")) {
                    path = path.substring(0, path.length() - 1);
                }
                byte[] body = exchange.getRequestBody().readAllBytes();
                Request request = new Request(exchange.getRequestMethod().toUpperCase(Locale.ROOT), path,
                        parseQuery(exchange.getRequestURI().getRawQuery()),
                        exchange.getRequestHeaders().getFirst("Authorization"), body);
                answer = dispatch(request);
            } catch (Failure e) {
                answer = new Answer(e.status, message(e.getMessage()));
            } catch (RuntimeException e) {
                answer = new Answer(500, message("The stand-in server failed on this request: " + e));
            }
            send(exchange, answer);
        } catch (IOException e) {
            // The client went away; there is nobody left to answer.
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, Answer answer) throws IOException {
        byte[] bytes = GSON.toJson(answer.body()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if ("HEAD".equalsIgnoreCase(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(answer.status(), -1);
            return;
        }
        exchange.sendResponseHeaders(answer.status(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        try {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, StandardCharsets.UTF_8);
                String value = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8) : "";
                query.putIfAbsent(key, value);
            }
        } catch (IllegalArgumentException e) {
            throw badRequest("The query string is not properly URL-encoded");
        }
        return query;
    }

    private synchronized Answer dispatch(Request request) {
        switch (request.method() + " " + request.path()) {
            case "GET /user/login":
                return login(request);
            case "POST /user/signup":
                return signup(request);
            case "POST /user/update":
                return updateUser(request);
            case "GET /banner/getall":
                return banners();
            case "POST /category/getall":
                return categories(request);
            case "POST /sub-category/add":
                return addSubCategory(request);
            case "GET /product/getall":
                return products(request);
            case "POST /product/add":
                return addProduct(request);
            case "GET /area/getall":
                return areas(request);
            case "POST /order/add":
                return addOrder(request);
            case "GET /order/getall":
                return orders(request);
            case "POST /fcm/send":
                return pushNotification(request);
            default:
                throw new Failure(404, "Not found");
        }
    }

    // ---------------------------------------------------------------- users

    private Answer login(Request request) {
        String mobile = request.query().getOrDefault("mobile", "").trim();
        String password = request.query().getOrDefault("password", "");
        if (mobile.isEmpty() || password.isEmpty()) {
            throw badRequest("Mobile number and password are required");
        }
        JsonObject user = findBy("users", "mobile", mobile);
        if (user == null || !password.equals(text(user, "password"))) {
            throw new Failure(401, "Invalid mobile number or password");
        }
        return userAnswer(user, newToken(user));
    }

    private Answer signup(Request request) {
        JsonObject body = body(request);
        String mobile = trimmed(optText(body, "mobile"));
        String fullName = trimmed(optText(body, "full_name"));
        String password = optText(body, "password");
        String address = trimmed(optText(body, "address"));
        boolean isAdmin = optBoolean(body, "is_admin");
        if (mobile == null || mobile.isEmpty()) {
            throw badRequest("Mobile number is required");
        }
        if (fullName == null || fullName.isEmpty()) {
            throw badRequest("Full name is required");
        }
        if (password == null || password.isBlank()) {
            throw badRequest("Password is required");
        }
        if (findBy("users", "mobile", mobile) != null) {
            throw badRequest("Mobile number already registered");
        }
        JsonObject user = new JsonObject();
        user.addProperty("_id", newId());
        user.addProperty("full_name", fullName);
        user.addProperty("mobile", mobile);
        user.addProperty("password", password);
        user.addProperty("address", address);
        user.addProperty("is_admin", isAdmin);
        String now = now();
        user.addProperty("created_at", now);
        user.addProperty("updated_at", now);
        store.get("users").add(user);
        return userAnswer(user, newToken(user));
    }

    private Answer updateUser(Request request) {
        JsonObject user = authenticate(request);
        JsonObject body = body(request);
        String fullName = trimmed(optText(body, "full_name"));
        String address = trimmed(optText(body, "address"));
        if (fullName == null && address == null) {
            throw badRequest("Nothing to update: send full_name and/or address");
        }
        if (fullName != null && fullName.isEmpty()) {
            throw badRequest("Full name cannot be empty");
        }
        if (fullName != null) {
            user.addProperty("full_name", fullName);
        }
        if (address != null) {
            user.addProperty("address", address);
        }
        user.addProperty("updated_at", now());
        return userAnswer(user, bearerToken(request.authorization()));
    }

    /** {"data":{"user":{_id, full_name, mobile, address, is_admin, token}}}, as RootUser reads it. */
    private static Answer userAnswer(JsonObject user, String token) {
        JsonObject shown = new JsonObject();
        shown.add("_id", field(user, "_id"));
        shown.add("full_name", field(user, "full_name"));
        shown.add("mobile", field(user, "mobile"));
        shown.add("address", field(user, "address"));
        JsonElement isAdmin = user.get("is_admin");
        shown.addProperty("is_admin", isAdmin != null && isAdmin.isJsonPrimitive() && isAdmin.getAsBoolean());
        shown.addProperty("token", token);
        return ok(data("user", shown));
    }

    private String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, text(user, "_id"));
        return token;
    }

    /** The user whose token the Authorization header ("Bearer <token>") carries, else 401. */
    private JsonObject authenticate(Request request) {
        String header = request.authorization();
        if (header == null || header.isBlank()) {
            throw new Failure(401, "Authorization header is missing; please log in");
        }
        String token = bearerToken(header);
        String userId = token == null ? null : tokens.get(token);
        JsonObject user = userId == null ? null : findBy("users", "_id", userId);
        if (user == null) {
            throw new Failure(401, "Invalid or expired session token; please log in again");
        }
        return user;
    }

    private static String bearerToken(String header) {
        String value = header.trim();
        if (value.length() < 7 || !value.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        return value.substring(7).trim();
    }

    // ---------------------------------------------------------------- catalogue

    private Answer banners() {
        JsonArray banners = new JsonArray();
        for (JsonObject banner : store.get("banners")) {
            JsonObject shown = new JsonObject();
            shown.add("image", field(banner, "image"));
            banners.add(shown);
        }
        return ok(data("banners", banners));
    }

    private Answer areas(Request request) {
        authenticate(request);
        JsonArray areas = new JsonArray();
        for (JsonObject area : store.get("areas")) {
            JsonObject shown = new JsonObject();
            shown.add("area", field(area, "area"));
            areas.add(shown);
        }
        return ok(data("areas", areas));
    }

    /**
     * Without an id: the main categories. With parent_id (text) or category_id (number): that main
     * category's sub-categories, both as Categories (parent_id as text) and as Sub_categories
     * (category_id as number).
     */
    private Answer categories(Request request) {
        JsonObject body = body(request);
        String mainId = optId(body, "parent_id");
        if (mainId == null) {
            mainId = optId(body, "category_id");
        }
        JsonObject data = new JsonObject();
        JsonArray categories = new JsonArray();
        if (mainId == null) {
            for (JsonObject main : store.get("categories")) {
                JsonObject shown = new JsonObject();
                shown.add("_id", field(main, "_id"));
                shown.add("name", field(main, "name"));
                shown.add("image", field(main, "image"));
                shown.add("parent_id", JsonNull.INSTANCE);
                categories.add(shown);
            }
            data.add("categories", categories);
            return ok(wrap(data));
        }
        JsonArray subCategories = new JsonArray();
        if (findBy("categories", "_id", mainId) != null) {
            for (JsonObject sub : store.get("subCategories")) {
                if (!mainId.equals(idOf(sub.get("category_id")))) {
                    continue;
                }
                JsonObject asCategory = new JsonObject();
                asCategory.add("_id", field(sub, "_id"));
                asCategory.add("name", field(sub, "name"));
                asCategory.add("image", field(sub, "image"));
                asCategory.addProperty("parent_id", mainId);
                asCategory.add("created_at", field(sub, "created_at"));
                asCategory.add("updated_at", field(sub, "updated_at"));
                categories.add(asCategory);
                JsonObject asSub = new JsonObject();
                asSub.add("_id", field(sub, "_id"));
                asSub.add("name", field(sub, "name"));
                asSub.add("image", field(sub, "image"));
                asSub.add("category_id", idValue(mainId));
                asSub.add("created_at", field(sub, "created_at"));
                asSub.add("updated_at", field(sub, "updated_at"));
                subCategories.add(asSub);
            }
        }
        data.add("categories", categories);
        data.add("sub_categories", subCategories);
        return ok(wrap(data));
    }

    private Answer addSubCategory(Request request) {
        JsonObject body = body(request);
        String name = trimmed(optText(body, "name"));
        String mainId = optId(body, "category_id");
        String image = trimmed(optText(body, "image"));
        if (name == null || name.isEmpty()) {
            throw badRequest("Sub category name is required");
        }
        if (mainId == null) {
            throw badRequest("category_id is required");
        }
        if (findBy("categories", "_id", mainId) == null) {
            throw badRequest("Unknown main category: " + mainId);
        }
        JsonObject sub = new JsonObject();
        sub.addProperty("_id", newId());
        sub.addProperty("name", name);
        sub.addProperty("image", image);
        sub.add("category_id", idValue(mainId));
        String now = now();
        sub.addProperty("created_at", now);
        sub.addProperty("updated_at", now);
        store.get("subCategories").add(sub);
        return ok(message("Sub category added successfully"));
    }

    private Answer products(Request request) {
        authenticate(request);
        String subCategoryId = request.query().get("category_id");
        String name = request.query().get("name");
        String needle = name == null ? null : name.trim().toLowerCase(Locale.ROOT);
        JsonArray products = new JsonArray();
        for (JsonObject product : store.get("products")) {
            if (subCategoryId != null && !subCategoryId.equals(text(product, "sub_category_id"))) {
                continue;
            }
            String productName = text(product, "name");
            if (needle != null && (productName == null || !productName.toLowerCase(Locale.ROOT).contains(needle))) {
                continue;
            }
            products.add(project(product, PRODUCT_FIELDS));
        }
        return ok(data("products", products));
    }

    private Answer addProduct(Request request) {
        JsonObject body = body(request);
        String name = trimmed(optText(body, "name"));
        String description = optText(body, "description");
        Integer price = optWhole(body, "price");
        String image = trimmed(optText(body, "image"));
        String subCategoryId = optId(body, "sub_category_id");
        Integer deliveryCharges = optWhole(body, "delivery_charges");
        Integer discountedPrice = optWhole(body, "discounted_price");
        if (name == null || name.isEmpty()) {
            throw badRequest("Product name is required");
        }
        if (price == null || price <= 0) {
            throw badRequest("Price must be a whole number greater than 0");
        }
        if (subCategoryId == null) {
            throw badRequest("sub_category_id is required");
        }
        if (findBy("subCategories", "_id", subCategoryId) == null) {
            throw badRequest("Unknown sub category: " + subCategoryId);
        }
        if (deliveryCharges != null && deliveryCharges < 0) {
            throw badRequest("Delivery charges cannot be negative");
        }
        if (discountedPrice != null && (discountedPrice < 0 || discountedPrice > price)) {
            throw badRequest("Discounted price must be between 0 and the price");
        }
        JsonObject product = new JsonObject();
        product.addProperty("_id", newId());
        product.addProperty("sub_category_id", subCategoryId);
        product.addProperty("name", name);
        product.addProperty("description", description);
        product.addProperty("image", image);
        product.addProperty("price", price);
        product.addProperty("delivery_charges", deliveryCharges == null ? 0 : deliveryCharges);
        product.addProperty("discounted_price", discountedPrice);
        String now = now();
        product.addProperty("created_at", now);
        product.addProperty("updated_at", now);
        store.get("products").add(product);
        return ok(message("Product added successfully"));
    }

    // ---------------------------------------------------------------- orders and pushes

    private Answer addOrder(Request request) {
        JsonObject user = authenticate(request);
        JsonObject body = body(request);
        Integer grandTotal = optWhole(body, "grand_total");
        Integer deliveryCharges = optWhole(body, "delivery_charges");
        String status = trimmed(optText(body, "status"));
        String area = optText(body, "area");
        String address = optText(body, "order_address");
        JsonElement products = body.get("products");
        if (products == null || products.isJsonNull()) {
            throw badRequest("The order has no products");
        }
        if (!products.isJsonArray()) {
            throw badRequest("products must be a list");
        }
        if (products.getAsJsonArray().isEmpty()) {
            throw badRequest("The order has no products");
        }
        if ((grandTotal != null && grandTotal < 0) || (deliveryCharges != null && deliveryCharges < 0)) {
            throw badRequest("grand_total and delivery_charges cannot be negative");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement element : products.getAsJsonArray()) {
            if (!element.isJsonObject()) {
                throw badRequest("Each product of the order must be an object");
            }
            JsonObject line = element.getAsJsonObject();
            for (String field : ORDER_LINE_TEXTS) {
                optText(line, field);
            }
            for (String field : ORDER_LINE_NUMBERS) {
                optWhole(line, field);
            }
            Integer quantity = optWhole(line, "quantity");
            if (quantity != null && quantity <= 0) {
                throw badRequest("The quantity of each product must be at least 1");
            }
            lines.add(line.deepCopy());
        }
        int orderNumber = 1;
        for (JsonObject order : store.get("orders")) {
            orderNumber = Math.max(orderNumber, orderNumber(order) + 1);
        }
        JsonObject order = new JsonObject();
        order.addProperty("_id", newId());
        order.addProperty("user_id", text(user, "_id"));
        order.addProperty("order_number", orderNumber);
        order.addProperty("grand_total", grandTotal == null ? 0 : grandTotal);
        order.addProperty("delivery_charges", deliveryCharges == null ? 0 : deliveryCharges);
        order.addProperty("status", status == null || status.isEmpty() ? "Placed" : status);
        order.addProperty("area", area);
        order.addProperty("order_address", address);
        order.add("products", lines);
        String now = now();
        order.addProperty("created_at", now);
        order.addProperty("updated_at", now);
        store.get("orders").add(order);
        return ok(message("Order placed successfully"));
    }

    private Answer orders(Request request) {
        JsonObject user = authenticate(request);
        String userId = text(user, "_id");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : store.get("orders")) {
            if (userId != null && userId.equals(text(order, "user_id"))) {
                mine.add(order);
            }
        }
        mine.sort(Comparator.comparingInt(ShopBackend::orderNumber).reversed());
        JsonArray orders = new JsonArray();
        for (JsonObject order : mine) {
            JsonObject shown = project(order, ORDER_FIELDS);
            JsonArray lines = new JsonArray();
            JsonElement stored = order.get("products");
            if (stored != null && stored.isJsonArray()) {
                for (JsonElement line : stored.getAsJsonArray()) {
                    lines.add(project(line.getAsJsonObject(), ORDER_LINE_FIELDS));
                }
            }
            shown.add("products", lines);
            orders.add(shown);
        }
        return ok(data("orders", orders));
    }

    /** The push service's plain stand-in: keeps the notification and its Authorization header. */
    private Answer pushNotification(Request request) {
        JsonObject notification = body(request).deepCopy();
        notification.addProperty("authorization", request.authorization());
        store.get("notifications").add(notification);
        return ok(message("success"));
    }

    private static int orderNumber(JsonObject order) {
        JsonElement number = order.get("order_number");
        return number != null && number.isJsonPrimitive() && number.getAsJsonPrimitive().isNumber()
                ? number.getAsInt() : 0;
    }

    // ---------------------------------------------------------------- store helpers

    private JsonObject findBy(String collection, String field, String value) {
        for (JsonObject record : store.get(collection)) {
            if (value.equals(text(record, field))) {
                return record;
            }
        }
        return null;
    }

    /** The record's fields in the given order; numbers that are whole come out as integers. */
    private static JsonObject project(JsonObject record, List<String> fields) {
        JsonObject shown = new JsonObject();
        for (String name : fields) {
            JsonElement value = field(record, name);
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
                Long whole = wholeNumber(value.getAsJsonPrimitive());
                if (whole != null) {
                    value = new JsonPrimitive(whole);
                }
            }
            shown.add(name, value);
        }
        return shown;
    }

    private static JsonElement field(JsonObject record, String name) {
        JsonElement value = record.get(name);
        return value == null ? JsonNull.INSTANCE : value.deepCopy();
    }

    private static String text(JsonObject record, String name) {
        JsonElement value = record.get(name);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    /** An id as text: "1" for both 1 and "1". */
    private static String idOf(JsonElement value) {
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            Long whole = wholeNumber(primitive);
            return whole != null ? whole.toString() : primitive.getAsString();
        }
        return primitive.getAsString();
    }

    /** The number's value when it is whole and fits a long (10.0 counts), else null. */
    private static Long wholeNumber(JsonPrimitive number) {
        try {
            return number.getAsBigDecimal().longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            return null;
        }
    }

    /** A main category id as the app's Sub_categories wants it: a number when it is one. */
    private static JsonPrimitive idValue(String id) {
        try {
            return new JsonPrimitive(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return new JsonPrimitive(id);
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String now() {
        return TIME.format(Instant.now().truncatedTo(ChronoUnit.SECONDS));
    }

    // ---------------------------------------------------------------- request bodies

    private static JsonObject body(Request request) {
        return parseObject(request.body());
    }

    /** Strict UTF-8 and strict JSON, one object; anything else is a 400. */
    private static JsonObject parseObject(byte[] bytes) {
        String text;
        try {
            text = StandardCharsets.UTF_8.newDecoder()
                    .onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            throw badRequest("The request body is not valid UTF-8");
        }
        if (text.isBlank()) {
            throw badRequest("The request body is empty; a JSON object is expected");
        }
        JsonElement element;
        try {
            JsonReader reader = new JsonReader(new StringReader(text));
            reader.setStrictness(Strictness.STRICT);
            element = JsonParser.parseReader(reader);
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw badRequest("The request body is not valid JSON");
            }
        } catch (JsonParseException | IOException | IllegalStateException e) {
            throw badRequest("The request body is not valid JSON");
        }
        if (!element.isJsonObject()) {
            throw badRequest("The request body must be a JSON object");
        }
        return element.getAsJsonObject();
    }

    private static String optText(JsonObject body, String name) {
        JsonElement value = body.get(name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString()) {
            throw badRequest(name + " must be text");
        }
        return value.getAsString();
    }

    private static boolean optBoolean(JsonObject body, String name) {
        JsonElement value = body.get(name);
        if (value == null || value.isJsonNull()) {
            return false;
        }
        if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isBoolean()) {
            throw badRequest(name + " must be true or false");
        }
        return value.getAsBoolean();
    }

    private static Integer optWhole(JsonObject body, String name) {
        JsonElement value = body.get(name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
            Long whole = wholeNumber(value.getAsJsonPrimitive());
            if (whole != null && whole >= Integer.MIN_VALUE && whole <= Integer.MAX_VALUE) {
                return whole.intValue();
            }
        }
        throw badRequest(name + " must be a whole number");
    }

    /** An id given as text or as a whole number; null when absent. */
    private static String optId(JsonObject body, String name) {
        JsonElement value = body.get(name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (value.isJsonPrimitive()) {
            JsonPrimitive primitive = value.getAsJsonPrimitive();
            if (primitive.isString()) {
                String id = primitive.getAsString().trim();
                return id.isEmpty() ? null : id;
            }
            if (primitive.isNumber()) {
                Long whole = wholeNumber(primitive);
                if (whole != null) {
                    return whole.toString();
                }
            }
        }
        throw badRequest(name + " must be an id (text or a whole number)");
    }

    private static String trimmed(String value) {
        return value == null ? null : value.trim();
    }

    // ---------------------------------------------------------------- answers

    private static Answer ok(JsonObject body) {
        return new Answer(200, body);
    }

    private static JsonObject message(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return body;
    }

    private static JsonObject data(String name, JsonElement value) {
        JsonObject data = new JsonObject();
        data.add(name, value);
        return wrap(data);
    }

    private static JsonObject wrap(JsonObject data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        return body;
    }
}
