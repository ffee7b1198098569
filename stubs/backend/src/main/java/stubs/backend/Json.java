/*
 * Stand-in for the app's REST server (the backend behind app/network/ApiService.java), for tests
 * and the start command (see BackendServer.main).
 * This part holds small JSON helpers: the {status, statusCode, message, data} envelope every reply
 * of the app's models has, and lenient reads of request fields.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

final class Json {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private Json() {
    }

    /** The reply envelope; status is true exactly for statusCode 200. */
    static JsonObject reply(int statusCode, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", statusCode == 200);
        reply.addProperty("statusCode", statusCode);
        reply.addProperty("message", message);
        if (data != null) reply.add("data", data);
        return reply;
    }

    static JsonObject ok(String message, JsonElement data) {
        return reply(200, message, data);
    }

    static JsonObject fail(int statusCode, String message) {
        return reply(statusCode, message, null);
    }

    /** Builds an object from name/value pairs; values may be String, Number, Boolean, JsonElement or null. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], element(pairs[i + 1]));
        }
        return o;
    }

    static JsonElement element(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement e) return e;
        if (value instanceof String s) return new JsonPrimitive(s);
        if (value instanceof Number n) return new JsonPrimitive(n);
        if (value instanceof Boolean b) return new JsonPrimitive(b);
        throw new IllegalArgumentException("not a JSON value: " + value);
    }

    /** The trimmed text of a field; null when absent, JSON null, an object or an array. */
    static String str(JsonObject o, String name) {
        if (o == null) return null;
        JsonElement e = o.get(name);
        if (e == null || !e.isJsonPrimitive()) return null;
        return e.getAsString().trim();
    }

    static boolean isBlank(String s) {
        return s == null || s.isBlank();
    }

    /** The text as a JSON object, or null when it is not one. */
    static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
