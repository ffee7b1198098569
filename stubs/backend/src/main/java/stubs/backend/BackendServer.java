/*
 * Stand-in for the app's REST server (the backend behind app/network/ApiService.java), for tests
 * and the start command. Tests start it in-process with BackendServer.start(0) and point the app at
 * baseUrl(); the start command runs main:
 *   java -cp <classes>:<gson.jar>:stubs/backend/src/main/resources stubs.backend.BackendServer [port]
 * It keeps its state in memory for one run and prints each OTP it issues.
 *
 * Wire protocol (the app's EncryptRequestInterceptor / DecryptResponseInterceptor / SecurityUtils):
 * a request body arrives as {"eData": base64 AES/CBC} with header "Authorization: <token>"; a
 * successful (HTTP 200) reply is {"eData": ...} of the model's JSON, always the
 * {status, statusCode, message, data} envelope, and the app reads business errors such as 401 from
 * that statusCode. Only protocol errors (unknown path 404, wrong method 405, unreadable body 400,
 * server fault 500) are plain JSON with that HTTP status, which the app does not decrypt; so is a
 * request an endpoint rejects as a whole with an HTTP error (HttpFailure), such as an unknown
 * referral code, which the app's screens handle as a failed call.
 */
package stubs.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** One endpoint: computes the reply envelope from the request and the state. */
    /** Thrown by an endpoint that rejects the request with an HTTP error status instead of an envelope. */
    static final class HttpFailure extends RuntimeException {
        final int status;

        HttpFailure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Handler {
        JsonObject handle(Call call);
    }

    /** A request as the handlers see it: decrypted body, token and the token's user (or null). */
    static final class Call {
        final String method;
        final String path;
        final String token;
        final User user;
        final String text;
        final JsonObject body;

        Call(String method, String path, String token, User user, String text, JsonObject body) {
            this.method = method;
            this.path = path;
            this.token = token;
            this.user = user;
            this.text = text;
            this.body = body;
        }

        /** A trimmed body field, or null. */
        String str(String name) {
            return Json.str(body, name);
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> paths = new LinkedHashSet<>();
    private final WireCrypto crypto = new WireCrypto();
    final Catalog catalog = new Catalog();
    private final PushApi push = new PushApi();
    final Store store = new Store(
            catalog.number("otpValidSeconds") * 1000,
            (int) catalog.number("otpMaxWrongTries"),
            catalog.number("signupValidSeconds") * 1000);
    /** The plan and payment endpoints; tests read a user's plan through it. */
    public final PlansApi plans = new PlansApi(this);
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;
    private volatile boolean logRequests;
    private String releaseVersion = catalog.config.getAsJsonObject("release").get("currentVersion").getAsString();
    private boolean releaseForced = catalog.config.getAsJsonObject("release").get("forceUpdate").getAsBoolean();

    final DashboardApi dashboard = new DashboardApi(this);
    final ProfileApi profile = new ProfileApi(this);
    final WaterApi water = new WaterApi(this);
    /** The eKYC endpoints; tests read a user's uploaded documents through it. */
    public final EkycApi ekyc = new EkycApi(this);
    /** Cancellation and support endpoints; tests read tickets, mails and requests through it. */
    public final SupportApi support = new SupportApi(this);
    /** Relocation endpoints; tests read a user's relocation request through it. */
    public final RelocationApi relocation = new RelocationApi(this);
    public final RentApi rent = new RentApi(this);
    /** The purifier's endpoints (Bluetooth commands, its replies, set-up); tests install purifiers through it. */
    public final DeviceApi device = new DeviceApi(this);

    private BackendServer() {
        new OnboardingApi(this).register();
        profile.register();
        rent.register();
        dashboard.register();
        plans.register();
        water.register();
        ekyc.register();
        support.register();
        relocation.register();
        device.register();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.http.createContext("/", server::exchange);
        server.http.createContext("/push/", server.push::exchange);
        server.executor = Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.http.setExecutor(server.executor);
        server.http.start();
        server.baseUrl = "http://127.0.0.1:" + server.http.getAddress().getPort() + "/";
        return server;
    }

    /** The URL the app's Retrofit base URL must be; ApiService paths are relative ("users/..."). */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The OTP last issued for a phone (used or not), or null; for tests. */
    /** The purifier's upload of one day's dispensed litres (yyyy-MM-dd) for the user with this phone. */
    public void deviceReading(String phone, String date, double litres) {
        synchronized (store) {
            water.deviceReading(phone.trim(), java.time.LocalDate.parse(date), litres);
        }
    }

    public String lastOtp(String phone) {
        synchronized (store) {
            return store.lastOtp(phone.trim());
        }
    }

    /** The push-token registration last sent for a device id (form fields and "api-key"), or null; for tests. */
    public Map<String, String> pushRegistration(String deviceId) {
        return push.registration(deviceId);
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.logRequests = true;
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("SafeDrink backend stand-in listening at " + server.baseUrl());
        System.out.println("Point the app at it with -Dsafedrink.server.url=" + server.baseUrl()
                + " (or SAFEDRINK_SERVER_URL)");
        new CountDownLatch(1).await();
    }

    /** Adds an endpoint; path as in ApiService, without a leading "/". */
    void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
        paths.add(path);
    }

    /**
     * The user id whose IV the client holds while it sends this token (AppHelper.userId, set
     * together with AppHelper.deviceName = token): the token's user; for a token this run does
     * not know, the id the token starts with ("<id>.<hex>", see Store.newSession), so an old
     * session still gets a 401 it can read; "null" for the text "null" (AppHelper.loadDeviceState
     * stores both as "null" when nothing is saved); otherwise "" (no login yet).
     */
    String ivUserId(String token) {
        User user = store.userByToken(token);
        if (user != null) return user.id;
        int dot = token.indexOf('.');
        if (dot > 0 && token.substring(0, dot).chars().allMatch(Character::isDigit)) return token.substring(0, dot);
        return token.equals("null") ? "null" : "";
    }

    private void exchange(HttpExchange ex) {
        // closed in finally, after an error reply is written (a try-with-resources would close it first)
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (method.equals("GET") && path.equals("assets/app/version_check.xml")) {
                versionFile(ex);
                return;
            }
            if (method.equals("GET") && path.startsWith("pages/")) {
                page(ex, path.substring("pages/".length()));
                return;
            }
            if (method.equals("GET") && path.startsWith("banners/")) {
                synchronized (store) {
                    dashboard.bannerImage(ex, path.substring("banners/".length()));
                }
                return;
            }
            if (method.equals("GET") && path.equals("assets/purifier/version_check.xml")) {
                versionFile(ex);
                return;
            }
            Handler handler = routes.get(method + " " + path);
            if (handler == null) {
                boolean known = paths.contains(path);
                plain(ex, known ? 405 : 404, known ? "Method " + method + " not allowed on " + path : "No endpoint " + path);
                return;
            }
            String token = ex.getRequestHeaders().getFirst("Authorization");
            token = token == null ? "" : token.trim();
            synchronized (store) {
                User user = store.userByToken(token);
                String ivUser = ivUserId(token);
                String text = new String(raw, StandardCharsets.UTF_8);
                JsonObject body = null;
                if (!text.isBlank()) {
                    JsonObject outer = Json.parseObject(text);
                    if (outer != null && outer.has("eData")) {
                        // The IV the client used is the one that opens the body; the reply uses it too.
                        String sealed = outer.get("eData").isJsonPrimitive() ? outer.get("eData").getAsString() : "";
                        text = null;
                        for (String candidate : new LinkedHashSet<>(List.of(ivUser, "", "null"))) {
                            text = crypto.open(sealed, candidate);
                            if (text != null) {
                                ivUser = candidate;
                                break;
                            }
                        }
                        if (text == null) {
                            plain(ex, 400, "Request body could not be decrypted");
                            return;
                        }
                        body = Json.parseObject(text);
                    } else {
                        body = outer;
                    }
                }
                JsonObject reply = handler.handle(new Call(method, path, token, user, text, body));
                if (logRequests) {
                    System.out.println(method + " " + path + " -> " + reply.get("statusCode") + " " + reply.get("message"));
                }
                send(ex, 200, Json.GSON.toJson(Json.obj("eData", crypto.encrypt(Json.GSON.toJson(reply), ivUser))));
            }
        } catch (HttpFailure f) {
            try {
                plain(ex, f.status, f.getMessage());
            } catch (IOException ignored) {
                // the client is gone
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                plain(ex, 500, "Server error: " + e);
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private void plain(HttpExchange ex, int httpStatus, String message) throws IOException {
        if (logRequests) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> HTTP " + httpStatus);
        send(ex, httpStatus, Json.GSON.toJson(Json.fail(httpStatus, message)));
    }

    private void page(HttpExchange ex, String name) throws IOException {
        JsonObject page = catalog.pages.getAsJsonObject(name);
        if (page == null) {
            plain(ex, 404, "No page " + name);
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(Json.str(page, "title"))
                + "</title></head><body><h1>" + escape(Json.str(page, "title")) + "</h1><p>"
                + escape(Json.str(page, "text")) + "</p></body></html>";
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /**
     * The app's update check (VelreFenActivity.checkVersion): the latest release's version and
     * whether it must be installed, as <android><current_version/><is_force_update/></android>.
     */
    private void versionFile(HttpExchange ex) throws IOException {
        String xml;
        synchronized (store) {
            xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><versions><android><current_version>"
                    + escape(releaseVersion) + "</current_version><is_force_update>" + releaseForced
                    + "</is_force_update></android></versions>";
        }
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** The water-reminder answers (sipped, snooze, missed) the app sent, oldest first; for tests. */
    public List<String> waterReminderActions() {
        synchronized (store) {
            return dashboard.waterReminderAnswers.stream().map(a -> a.get("action").getAsString()).toList();
        }
    }

    /** The problem reports a user sent, as "problem: message", oldest first; for tests. */
    public List<String> problemReports(String userId) {
        synchronized (store) {
            return profile.problemReports.stream().filter(r -> r.get("userId").getAsString().equals(userId))
                    .map(r -> r.get("problem").getAsString() + ": " + r.get("message").getAsString()).toList();
        }
    }

    /** A user's notification settings (sms, whatsapp, pushNotification) as the server holds them; for tests. */
    public String notificationSettings(String userId) {
        synchronized (store) {
            JsonObject settings = profile.notifications.get(userId);
            return settings == null ? null : settings.toString();
        }
    }

    /** The banner images (banners/<image>.png) the app fetched, oldest first; for tests. */
    public List<String> bannerImagesServed() {
        synchronized (store) {
            return List.copyOf(dashboard.bannerImagesServed);
        }
    }

    /** Publishes a new app release (the version file then names it); config.json holds the first. */
    public void publishRelease(String version, boolean forced) {
        synchronized (store) {
            releaseVersion = version;
            releaseForced = forced;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int httpStatus, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(httpStatus, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
