/*
 * Stand-in for the app's REST server (the backend behind app/network/ApiService.java), for tests
 * and the start command (see BackendServer.main).
 * This part takes the push-token registration SplashScreen sends outside ApiService: a Volley
 * form POST (DeviceRegistrationRequest) to analytics.events.ApiKeyProvider.apiUrl, which points at
 * this server's push/registerDevice, with the header "api-key". It is plain HTTP (no eData): the
 * form fields in, a JSON status out. Each device id keeps its latest registration.
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class PushApi {

    static final String PATH = "/push/registerDevice";
    private static final String[] REQUIRED = {"deviceId", "key", "projectName", "applicationType", "source"};

    private final Map<String, Map<String, String>> registrations = new HashMap<>();

    /** The fields of the device's latest registration (plus "api-key"), or null. */
    synchronized Map<String, String> registration(String deviceId) {
        Map<String, String> r = registrations.get(deviceId);
        return r == null ? null : Collections.unmodifiableMap(r);
    }

    void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            int status;
            String message;
            if (!ex.getRequestURI().getPath().equals(PATH)) {
                status = 404;
                message = "No endpoint " + ex.getRequestURI().getPath();
            } else if (!ex.getRequestMethod().equals("POST")) {
                status = 405;
                message = "Method " + ex.getRequestMethod() + " not allowed";
            } else {
                Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String apiKey = ex.getRequestHeaders().getFirst("api-key");
                String missing = null;
                for (String field : REQUIRED) {
                    if (Json.isBlank(form.get(field))) missing = field;
                }
                if (apiKey == null) {
                    status = 401;
                    message = "The api-key header is missing";
                } else if (missing != null) {
                    status = 400;
                    message = "The field " + missing + " is missing";
                } else {
                    form.put("api-key", apiKey);
                    synchronized (this) {
                        registrations.put(form.get("deviceId"), form);
                    }
                    status = 200;
                    message = "Device registered";
                }
            }
            byte[] bytes = Json.GSON.toJson(Json.fail(status, message)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
        }
    }

    /** An application/x-www-form-urlencoded body as a map. */
    private static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            fields.put(name, value.trim());
        }
        return fields;
    }
}
