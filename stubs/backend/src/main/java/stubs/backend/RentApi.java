/*
 * Stand-in for the app's REST server (the backend behind app/network/ApiService.java), for tests
 * and the start command (see BackendServer.main).
 * This part holds the endpoints of the rent flow (VelreFenActivity and its screens). Field names
 * are those of the app's models.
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
    }


    private static JsonObject unauthorized() {
        return Json.fail(401, "Your session has expired, please log in again");
    }
}
