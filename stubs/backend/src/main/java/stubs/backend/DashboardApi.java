/*
 * Stand-in for the app's REST server (the backend behind app/network/ApiService.java), for tests
 * and the start command (see BackendServer.main).
 * This part holds the endpoints DashboardActivity calls on every resume and from the water reminder:
 * getDevicesByUser, getReferralShortLink, getUserProfile and saveWaterReminderResponse, and the
 * app-version file the dashboard's update check reads (GET assets/app/version_check.xml); and the
 * dashboard's and home screen's reads: getUserSmartFeature (filter health, fault and UV from the
 * purifier state the server holds), getUserReferralCode and getReferralEarnBanner (banners.json,
 * their images served as solid-colour PNGs at GET banners/<image>.png). Field names are those of
 * the app's models (com.valnoria.safedrink.model.*).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class DashboardApi {

    private final BackendServer server;

    /** The banner images fetched (file names), oldest first. */
    final List<String> bannerImagesServed = new ArrayList<>();

    /** Every water-reminder answer the app sent: {userId, startTime, endTime, action, at}. */
    final List<JsonObject> waterReminderAnswers = new ArrayList<>();

    DashboardApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", "users/getDevicesByUserId", this::getDevicesByUser);
        server.route("POST", "users/getUserRefShortLink", this::getReferralShortLink);
        server.route("POST", "users/getUserProfile", this::getUserProfile);
        server.route("POST", "usersV2/saveWaterReminderResponse", this::saveWaterReminderResponse);
        server.route("POST", "usersV2/getUserSmartFeature", this::getUserSmartFeature);
        server.route("POST", "users/getUserReferralCode", this::getUserReferralCode);
        server.route("POST", "service/getReferralEarnBanner", this::getReferralEarnBanner);
    }

    /**
     * GetDevicesByUserRes: the purifier installed for the user. Devices are registered by the
     * installation flow; a user without one gets 404.
     */
    private JsonObject getDevicesByUser(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        if (!call.user.roInstalled || call.user.serialNo == null) return Json.fail(404, "No device is installed for this account yet");
        return Json.ok("Devices fetched", Json.obj(
                "SerialNo", call.user.serialNo,
                "ImeiNo", call.user.imeiNo,
                "connectivity", call.user.connectivity,
                "lastSync", call.user.lastSync,
                "checkDeveloperMode", server.catalog.flag("checkDeveloperMode"),
                "checkRooted", server.catalog.flag("checkRooted"),
                "isDefault", false));
    }

    /** ReferralLinkModel {refShortLink, refMsg}: a link to this server carrying the user's referral code. */
    private JsonObject getReferralShortLink(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String link = server.baseUrl() + "r/" + call.user.referralCode;
        return Json.ok("Referral link fetched", Json.obj(
                "refShortLink", link,
                "refMsg", "Use my code " + call.user.referralCode + " to get a SafeDrink purifier: " + link));
    }

    /** ProfileRequest {userId} -> ProfileResponse {userProfile}; only the caller's own profile. */
    private JsonObject getUserProfile(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String userId = call.str("userId");
        if (userId != null && !userId.equals(call.user.id)) return Json.fail(403, "This profile belongs to another account");
        User u = call.user;
        String address = String.join(", ", nonBlank(u.house, u.street, u.area, u.city, u.state, u.pincode));
        JsonObject profile = Json.obj(
                "name", u.name,
                "phoneNumber", u.phone,
                "email", u.email,
                "address", address,
                "pincode", u.pincode,
                "house", u.house,
                "street", u.street,
                "area", u.area,
                "isRelocation", u.relocation,
                "isRelocationEkyc", u.relocationEkyc,
                // a relocated purifier is reinstalled at the new address on request, once
                "isReInstallReq", server.relocation.request(u.id) != null && server.support.reinstallDate(u.id) == null,
                // a purifier on a plan can be moved
                "enableRelocation", server.plans.planExpiry(u.id) != null,
                "isShowDocumetScreen", false,
                "waterReminder", u.waterReminder,
                "isBuyBackApplicable", server.plans.buybackApplicable(u.id),
                "isRTOBuyBack", false,
                "RTOFeature", false,
                "RTO", false,
                "isSTCUser", u.stcUser,
                "isSelfDismantleExists", false,
                "leadId", u.id,
                "profileUrl", server.profile.profileUrlOf(u),
                "otherInfo", server.profile.otherInfoOf(u));
        return Json.ok("Profile fetched", Json.obj("userProfile", profile));
    }

    /** {waterLogDate, weekDayId, startTime, endTime, action} -> LoginResponse; action is sipped, snooze or missed. */
    private JsonObject saveWaterReminderResponse(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String action = call.str("action");
        if (action == null || !List.of("sipped", "snooze", "missed").contains(action)) {
            return Json.fail(400, "Unknown reminder answer");
        }
        waterReminderAnswers.add(Json.obj(
                "userId", call.user.id,
                "startTime", call.str("startTime"),
                "endTime", call.str("endTime"),
                "action", action,
                "at", System.currentTimeMillis()));
        server.water.logAnswer(call.user, call.str("waterLogDate"), call.str("startTime"), call.str("endTime"), action);
        switch (action) {
            case "sipped":
                return Json.ok("Great, keep sipping!", null);
            case "snooze":
                return Json.ok("We will remind you again shortly", null);
            default:
                return Json.ok("Reminder marked as missed", null);
        }
    }

    /**
     * UserSmartFeatureRequest {userId} -> UserSmartFeatureResponse {smartFeature: [{title, status,
     * perc}]}: "Filter Health" (the filter life left from the litres through the current filter),
     * "System Fault" (the fault the purifier reports, "No Error" without one) and "UV Sterilization"
     * ("on"/"off"). Without an installed purifier there is nothing to report: an empty list.
     */
    private JsonObject getUserSmartFeature(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String userId = call.str("userId");
        if (userId != null && !userId.equals(call.user.id)) return Json.fail(403, "This device belongs to another account");
        User u = call.user;
        JsonArray features = new JsonArray();
        if (!u.roInstalled || u.serialNo == null) {
            return Json.ok("No device is installed for this account yet", Json.obj("smartFeature", features));
        }
        double filterLife = server.catalog.config.getAsJsonObject("device").get("filterLifeLitres").getAsDouble();
        float perc = (float) Math.max(0, Math.min(100, 100 - u.filterLitres * 100 / filterLife));
        String filterStatus = perc >= 60 ? "Excellent" : perc >= 30 ? "Good" : perc > 0 ? "Replace Soon" : "Replace Now";
        features.add(Json.obj("title", "Filter Health", "status", filterStatus, "perc", perc));
        features.add(Json.obj("title", "System Fault", "status", u.faultCode == null ? "No Error" : u.faultCode, "perc", 0));
        features.add(Json.obj("title", "UV Sterilization", "status", u.uvOn ? "on" : "off", "perc", 0));
        return Json.ok("Smart features fetched", Json.obj("smartFeature", features));
    }

    /** UserReferralCodeResponse {referralCode, offerAmount}: the user's own code and the referral offer of config.json. */
    private JsonObject getUserReferralCode(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        if (call.user.referralCode == null) return Json.fail(404, "No referral code for this account");
        return Json.ok("Referral code fetched", Json.obj(
                "referralCode", call.user.referralCode,
                "offerAmount", Json.str(server.catalog.config.getAsJsonObject("referral"), "offerAmount")));
    }

    /** DynamicBannerResponse {dynamicBanner: [{screen, bannerImageUrl}]}: banners.json, images on this server. */
    private JsonObject getReferralEarnBanner(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        JsonArray list = new JsonArray();
        for (JsonElement e : server.catalog.banners) {
            JsonObject b = e.getAsJsonObject();
            list.add(Json.obj("screen", Json.str(b, "screen"),
                    "bannerImageUrl", server.baseUrl() + "banners/" + Json.str(b, "image") + ".png"));
        }
        return Json.ok("Banners fetched", Json.obj("dynamicBanner", list));
    }

    /** GET banners/<image>.png: the banner's image, a solid rectangle of its colour; 404 for another name. */
    void bannerImage(HttpExchange ex, String file) throws IOException {
        String colour = null;
        for (JsonElement e : server.catalog.banners) {
            JsonObject b = e.getAsJsonObject();
            if (file.equals(Json.str(b, "image") + ".png")) colour = Json.str(b, "colour");
        }
        if (colour != null) bannerImagesServed.add(file);
        byte[] bytes = colour == null ? ("No banner " + file).getBytes(StandardCharsets.UTF_8) : solidPng(320, 120, Integer.parseInt(colour.substring(1), 16));
        ex.getResponseHeaders().set("Content-Type", colour == null ? "text/plain; charset=utf-8" : "image/png");
        ex.sendResponseHeaders(colour == null ? 404 : 200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** A PNG of one RGB colour (8-bit truecolour, one filter byte per row). */
    private static byte[] solidPng(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < height; y++) {
                z.write(0);
                for (int x = 0; x < width; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static List<String> nonBlank(String... parts) {
        List<String> out = new ArrayList<>();
        for (String p : parts) if (!Json.isBlank(p)) out.add(p);
        return out;
    }

    private static JsonObject unauthorized() {
        return Json.fail(401, "Your session has expired, please log in again");
    }
}
