/*
 * Stand-in for the app's REST server (the backend behind app/network/ApiService.java), for tests
 * and the start command (see BackendServer.main).
 * This part holds the endpoints of the rent flow (VelreFenActivity and its screens): the referral
 * link. Field names are those of the app's models.
 */
package stubs.backend;

import com.google.gson.JsonObject;

final class RentApi {

    private final BackendServer server;
    private final Store store;
    private final Catalog catalog;

    RentApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
        this.catalog = server.catalog;
    }

    void register() {
        server.route("POST", "users/getUserRefShortLink", this::getReferralShortLink);
    }

    /** ReferralLinkModel: the token's user's share link and message, built from their referral code. */
    private JsonObject getReferralShortLink(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String link = server.baseUrl() + "r/" + call.user.referralCode;
        return Json.ok("Referral link fetched", Json.obj(
                "refShortLink", link,
                "refMsg", "Join me on SafeDrink with my referral code " + call.user.referralCode + ": " + link));
    }

    private static JsonObject unauthorized() {
        return Json.fail(401, "Your session has expired, please log in again");
    }
}
