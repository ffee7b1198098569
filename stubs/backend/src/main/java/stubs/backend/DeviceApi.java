/*
 * Stand-in for the app's REST server (the backend behind app/network/ApiService.java), for tests
 * and the start command (see BackendServer.main).
 * This part is the purifier's side of the server, which the app's Bluetooth sync (BleManager through
 * app/remote/DeviceUpdateService) and the Wi-Fi set-up screens call:
 *   ro/getBlueToothCommands  -> BleCommandRes: what the phone must carry to the purifier: one recharge
 *                               command per paid plan or top-up not yet applied on the purifier
 *                               ({"NR": <recharge id>, "LTR": <litres>}), the clock
 *                               ({"RTC": "dd/MM/yy,HH:mm:ss"}, India time) and the firmware flag
 *                               isNewVersion (the purifiers this server knows use the challenge
 *                               handshake, app.crypto.AnswerCrypto);
 *   ro/updateRoStatus        -> each reply the purifier gave, as the phone posts it {deviceSerialNo,
 *                               roData}; a recharge acknowledgement ({"NRA":"1","NR":id}) marks that
 *                               recharge applied, so it is no longer sent; the time of the last
 *                               reply is the purifier's last sync (getDevicesByUserId's lastSync);
 *   service/updateDevice     -> how the purifier is set up ({wifiConfigured, bleConfigured}); the
 *                               user's connectivity becomes "wifi" or "bluetooth".
 * A purifier is installed by a technician in the field (no app flow does it): installPurifier.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DeviceApi {

    private static final DateTimeFormatter RTC = DateTimeFormatter.ofPattern("dd/MM/yy,HH:mm:ss");
    /** The app's display form of a server time (as CancellationStatusFragment shows one). */
    private static final DateTimeFormatter SYNCED = DateTimeFormatter.ofPattern("h:mm a ,dd-MMM-yyyy", java.util.Locale.ENGLISH);

    /** One recharge paid on the server, to be carried to the purifier. */
    static final class Recharge {
        final String id;
        final int liters;
        boolean applied;

        Recharge(String id, int liters) {
            this.id = id;
            this.liters = liters;
        }
    }

    private final BackendServer server;
    /** userId -> recharges in the order paid. */
    private final Map<String, List<Recharge>> recharges = new LinkedHashMap<>();
    /** Every purifier reply posted: {userId, deviceSerialNo, roData}. */
    private final List<JsonObject> roReports = new ArrayList<>();
    /** Every set-up report: {userId, wifiConfigured, bleConfigured}. */
    private final List<JsonObject> deviceReports = new ArrayList<>();
    /** Commands the server was asked to send to Wi-Fi purifiers: {userId, command}. */
    private final List<JsonObject> serverCommands = new ArrayList<>();

    DeviceApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", "ro/getBlueToothCommands", this::commands);
        server.route("POST", "ro/updateRoStatus", this::updateRoStatus);
        server.route("POST", "service/updateDevice", this::updateDevice);
        server.route("POST", "ro/command", this::command);
    }

    /** Called by the payment endpoint when a payment adds litres to the user's plan. */
    void rechargePaid(User user, String paymentId, int liters) {
        if (liters <= 0) return;
        String id = paymentId.substring(paymentId.length() - 6);
        recharges.computeIfAbsent(user.id, k -> new ArrayList<>()).add(new Recharge(id, liters));
    }

    private JsonObject commands(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        if (!call.user.roInstalled) return Json.fail(404, "No device is installed for this account yet");
        JsonArray list = new JsonArray();
        for (Recharge r : recharges.getOrDefault(call.user.id, List.of())) {
            if (r.applied) continue;
            String cmd = Json.GSON.toJson(Json.obj("NR", r.id, "LTR", String.valueOf(r.liters)));
            list.add(Json.obj("rechargeCmd", cmd));
        }
        String rtc = Json.GSON.toJson(Json.obj("RTC", ZonedDateTime.now(ZoneId.of("Asia/Kolkata")).format(RTC)));
        return Json.ok("Commands fetched", Json.obj(
                "rtcCmd", rtc,
                "pullFiveRequest", false,
                "pullSixRequest", false,
                "isNewVersion", true,
                "roRecharge", list,
                "isPcbCheck", false));
    }

    private JsonObject updateRoStatus(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String roData = call.str("roData");
        JsonObject reply = roData == null ? null : Json.parseObject(roData);
        if (reply == null) return Json.fail(400, "The purifier's reply is missing");
        roReports.add(Json.obj("userId", call.user.id, "deviceSerialNo", call.str("deviceSerialNo"), "roData", roData));
        call.user.lastSync = ZonedDateTime.now(ZoneId.of("Asia/Kolkata")).format(SYNCED);
        if ("1".equals(Json.str(reply, "NRA"))) {
            String id = Json.str(reply, "NR");
            for (Recharge r : recharges.getOrDefault(call.user.id, List.of())) {
                if (r.id.equals(id)) r.applied = true;
            }
        }
        return Json.ok("Status updated", null);
    }

    private JsonObject updateDevice(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String wifi = call.str("wifiConfigured");
        String ble = call.str("bleConfigured");
        if (wifi == null || ble == null) return Json.fail(400, "wifiConfigured and bleConfigured are required");
        deviceReports.add(Json.obj("userId", call.user.id, "wifiConfigured", wifi, "bleConfigured", ble));
        if (call.user.roInstalled) call.user.connectivity = "true".equals(wifi) ? "wifi" : "bluetooth";
        return Json.ok("Device updated", null);
    }

    /**
     * The water-temperature choice for a purifier on Wi-Fi (WaterTypeListener): {cmd "02", hotWater}
     * or {cmd "01", warmWater}, kept as the ARC command the purifier is sent over its own link.
     */
    private JsonObject command(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        if (!call.user.roInstalled) return Json.fail(404, "No device is installed for this account yet");
        String cmd = call.str("cmd");
        String value = call.str("02".equals(cmd) ? "hotWater" : "warmWater");
        if (!("01".equals(cmd) || "02".equals(cmd)) || Json.isBlank(value)) return Json.fail(400, "Unknown command");
        serverCommands.add(Json.obj("userId", call.user.id, "command", "ARC+CMD=" + cmd + "," + value));
        return Json.ok("Command sent", null);
    }

    // ---- for tests and the field ----

    /** The technician's installation: the user's purifier, with the serial and IMEI on its label. */
    public void installPurifier(String phone, String serialNo, String imeiNo) {
        synchronized (server.store) {
            User u = server.store.userByPhone(phone);
            if (u == null) throw new IllegalArgumentException("No account for " + phone);
            u.roInstalled = true;
            u.serialNo = serialNo;
            u.imeiNo = imeiNo;
            u.connectivity = "bluetooth";
        }
    }

    /** The purifier replies the phone posted (roData texts), oldest first. */
    public List<String> roReplies(String serialNo) {
        synchronized (server.store) {
            List<String> out = new ArrayList<>();
            for (JsonObject r : roReports) if (serialNo.equals(Json.str(r, "deviceSerialNo"))) out.add(Json.str(r, "roData"));
            return out;
        }
    }

    /** The set-up reports for a phone's account, oldest first, as "wifi=<..>,ble=<..>". */
    public List<String> setupReports(String phone) {
        synchronized (server.store) {
            User u = server.store.userByPhone(phone);
            List<String> out = new ArrayList<>();
            for (JsonObject r : deviceReports) {
                if (u != null && u.id.equals(Json.str(r, "userId"))) {
                    out.add("wifi=" + Json.str(r, "wifiConfigured") + ",ble=" + Json.str(r, "bleConfigured"));
                }
            }
            return out;
        }
    }

    private static JsonObject unauthorized() {
        return Json.fail(401, "Your session has expired, please log in again");
    }
}
