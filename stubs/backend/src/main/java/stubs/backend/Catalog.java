/*
 * Stand-in for the app's REST server (the backend behind app/network/ApiService.java), for tests
 * and the start command (see BackendServer.main).
 * This part reads the server's data files from the class path (folder stubs/backend/):
 * config.json (links and switches getAllBaseURL hands out, session rules), areas.json (pincode ->
 * area records), pages.json (the small pages the links point at) and banners.json (the referral
 * banners service/getReferralEarnBanner hands out, one per screen, with their solid colour).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Catalog {

    /** One area record of areas.json. */
    record Area(String pincode, String areaId, String area, String city, String cityId,
                String district, String state, String hubCode) {
    }

    final JsonObject config;
    final List<Area> areas = new ArrayList<>();
    final JsonObject pages;
    final JsonArray banners;

    Catalog() {
        config = read("config.json").getAsJsonObject();
        for (JsonElement e : read("areas.json").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            areas.add(new Area(Json.str(a, "pincode"), Json.str(a, "areaId"), Json.str(a, "area"),
                    Json.str(a, "city"), Json.str(a, "cityId"), Json.str(a, "district"),
                    Json.str(a, "state"), Json.str(a, "hubCode")));
        }
        pages = read("pages.json").getAsJsonObject();
        banners = read("banners.json").getAsJsonArray();
    }

    List<Area> areasFor(String pincode) {
        List<Area> found = new ArrayList<>();
        for (Area a : areas) {
            if (a.pincode().equals(pincode)) found.add(a);
        }
        return found;
    }

    /** config.json's "baseUrls" with "{base}" in each text replaced by the server's base URL. */
    JsonObject baseUrls(String baseUrl) {
        JsonObject links = new JsonObject();
        for (Map.Entry<String, JsonElement> e : config.getAsJsonObject("baseUrls").entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                v = new JsonPrimitive(v.getAsString().replace("{base}", baseUrl));
            }
            links.add(e.getKey(), v);
        }
        return links;
    }

    /** Whether a sign-up's campaign source (utm_source) is one of the partners of config.json. */
    boolean partnerSource(String utmSource) {
        if (utmSource == null) return false;
        for (JsonElement p : config.getAsJsonArray("partners")) {
            if (utmSource.equalsIgnoreCase(p.getAsJsonObject().get("utmSource").getAsString())) return true;
        }
        return false;
    }

    boolean flag(String name) {
        return config.getAsJsonObject("session").get(name).getAsBoolean();
    }

    long number(String name) {
        return config.getAsJsonObject("session").get(name).getAsLong();
    }

    private static JsonElement read(String name) {
        try (InputStream in = Catalog.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("data file stubs/backend/" + name + " is not on the class path");
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stubs/backend/" + name, e);
        }
    }
}
