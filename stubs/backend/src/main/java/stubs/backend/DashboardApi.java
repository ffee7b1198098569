/*
 * Stand-in for the app's REST server (the backend behind app/network/ApiService.java), for tests
 * and the start command (see BackendServer.main).
 * This part holds the endpoints DashboardActivity calls on every resume and from the water reminder:
 * getDevicesByUser, getReferralShortLink, getUserProfile and saveWaterReminderResponse, and the
 * app-version file the dashboard's update check reads (GET assets/app/version_check.xml). Field
 * names are those of the app's models (com.valnoria.safedrink.model.*).
 */
package stubs.backend;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

final class DashboardApi {

    private final BackendServer server;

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
                // a purifier on a plan can be moved
                "enableRelocation", server.plans.planExpiry(u.id) != null,
                "isShowDocumetScreen", false,
                "waterReminder", u.waterReminder,
                "isBuyBackApplicable", false,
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
        switch (action) {
            case "sipped":
                return Json.ok("Great, keep sipping!", null);
            case "snooze":
                return Json.ok("We will remind you again shortly", null);
            default:
                return Json.ok("Reminder marked as missed", null);
        }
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
