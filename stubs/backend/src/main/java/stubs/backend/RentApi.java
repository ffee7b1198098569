/*
 * Stand-in for the app's REST server (the backend behind app/network/ApiService.java), for tests
 * and the start command (see BackendServer.main).
 * This part holds the endpoints of the rent flow (VelreFenActivity and its screens): the product
 * catalogue with each product's plans in the user's city (products.json names the plan ids per
 * city; names, litres and prices come from plans.json), the demo cards and FAQ entries
 * (products.json; each user's like or dislike per entry kept), the coupon list, the
 * installation-area check, the installation address, order tracking, the order confirmation and
 * the questionnaire (the user's referral code is DashboardApi's getUserReferralCode). The payment
 * that creates the plan is PlansApi's "payment".
 * Field names are those of the app's models.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class RentApi {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    private final BackendServer server;
    private final Store store;
    private final Catalog catalog;
    private final JsonObject data;

    /** userId -> questionId -> answerId, the questionnaire answers the app sent. */
    final Map<String, Map<String, String>> answers = new HashMap<>();
    /** userId -> FAQ id -> the user's like (true) or dislike (false). */
    private final Map<String, Map<String, Boolean>> faqVotes = new HashMap<>();

    RentApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
        this.catalog = server.catalog;
        this.data = read("products.json");
    }

    void register() {
        server.route("POST", "usersV2/productPlanData", this::productPlans);
        server.route("POST", "usersV2/getSubData", this::subData);
        server.route("POST", "usersV2/saveFAQResponse", this::saveFaqResponse);
        server.route("POST", "service/couponListCityWise", this::couponList);
        server.route("POST", "area/newPincodeToArea", this::installationArea);
        server.route("POST", "area/newCommercialPincodeToArea", this::installationArea);
        server.route("POST", "usersV2/updateAddress", this::updateAddress);
        server.route("POST", "ro/trackOrder", this::trackOrder);
        server.route("POST", "usersV2/getOrderConfirmData", this::orderConfirm);
        server.route("GET", "users/getUserQuestion", this::questions);
        server.route("POST", "users/saveUserQuestAns", this::saveAnswers);
    }

    // ---- catalogue ----

    /** ProductListNewResponse: the products offered in the user's city, each with its plans there. */
    private JsonObject productPlans(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            JsonArray plans = new JsonArray();
            JsonArray planIds = new JsonArray();
            int lowest = Integer.MAX_VALUE;
            for (String planId : planIdsIn(p, call.user.city)) {
                JsonObject def = server.plans.plan(planId);
                if (def == null) continue;
                JsonArray prices = new JsonArray();
                for (JsonElement pe : def.getAsJsonArray("price")) {
                    JsonObject price = pe.getAsJsonObject();
                    int months = Integer.parseInt(Json.str(price, "duration"));
                    int perMonth = Integer.parseInt(Json.str(price, "pricePerMonth"));
                    lowest = Math.min(lowest, perMonth);
                    prices.add(Json.obj("duration", Json.str(price, "duration"),
                            "totalAmountWithoutOffer", String.valueOf(Integer.parseInt(Json.str(def, "amount")) * months),
                            "pricePerMonth", Json.str(price, "pricePerMonth"),
                            "totalAmountWithOffer", Json.str(price, "price"),
                            "validity", Json.str(price, "validity"),
                            "bestValue", price.get("bestValue").getAsBoolean(),
                            "saveMessage", Json.str(price, "saveMessage")));
                }
                planIds.add(planId);
                plans.add(Json.obj("depositAmount", Json.str(p, "depositAmount"), "amount", Json.str(def, "amount"),
                        "lowestPrice", Json.str(def, "amount"), "priceArray", prices,
                        "reviewPagePlanName", Json.str(def, "planName"), "liters", Json.str(def, "liters"),
                        "planName", Json.str(def, "planName"), "planId", planId, "rtoMapId", Json.str(def, "rtoMapId"),
                        "isRTOEnabled", def.has("rtoMapId"), "rtoPrice", def.get("rtoPrice").getAsInt()));
            }
            if (plans.isEmpty()) continue;
            list.add(Json.obj("depositAmount", Json.str(p, "depositAmount"), "planIds", planIds,
                    "image", Json.str(p, "image"), "heading", Json.str(p, "heading"), "title", Json.str(p, "title"),
                    "productType", Json.str(p, "productType"), "sno", Json.str(p, "sno"), "plans", plans,
                    "rtoPlans", new JsonArray(), "price", String.valueOf(lowest), "property", Json.str(p, "property"),
                    "_id", Json.str(p, "productType"), "status", "active"));
        }
        if (list.isEmpty()) return Json.fail(404, "No purifiers are offered in " + call.user.city + " yet");
        return Json.ok("Products fetched", Json.obj("productList", list, "referralAmount", Json.str(data, "referralAmount")));
    }

    /** SubDataModelResponse: the demo cards ("refer now" first) and the FAQ entries with the user's like or dislike. */
    private JsonObject subData(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        JsonArray faq = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("faq")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.add("isLiked", Json.element(faqVotes.getOrDefault(call.user.id, Map.of()).get(Json.str(f, "id"))));
            faq.add(f);
        }
        return Json.ok("Sub data fetched", Json.obj("subDataList", Json.obj("demoList", demoList(),
                "faq", faq, "troubleshootVideo", new JsonArray())));
    }

    /** {id, response} -> LikeDislikeResponse: the user's like (true) or dislike (false) of a FAQ entry; the last one counts. */
    private JsonObject saveFaqResponse(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String id = call.str("id");
        JsonElement response = call.body == null ? null : call.body.get("response");
        if (response == null || !response.isJsonPrimitive() || !response.getAsJsonPrimitive().isBoolean()) {
            return Json.fail(400, "Please say whether the answer helped");
        }
        for (JsonElement e : data.getAsJsonArray("faq")) {
            if (Json.str(e.getAsJsonObject(), "id").equals(id)) {
                faqVotes.computeIfAbsent(call.user.id, k -> new HashMap<>()).put(id, response.getAsBoolean());
                return Json.ok("Thank you for your feedback", null);
            }
        }
        return Json.fail(404, "No such question");
    }


    // ---- coupons ----

    /** CouponListModel: the coupons the user may use in the city of {pincode} (the user's city for an unknown pincode). */
    private JsonObject couponList(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String pincode = call.str("pincode");
        List<Catalog.Area> areas = pincode == null ? List.of() : catalog.areasFor(pincode);
        String city = areas.isEmpty() ? call.user.city : areas.get(0).city();
        JsonArray list = new JsonArray();
        for (JsonObject c : server.plans.couponsFor(call.user, city)) {
            list.add(Json.obj("amount", String.valueOf(c.get("amount").getAsInt()), "code", Json.str(c, "code"),
                    "description", Json.str(c, "description"), "shortDescription", Json.str(c, "description"),
                    "couponMode", 1, "validity", 30));
        }
        if (list.isEmpty()) return Json.fail(404, "No coupons are available right now");
        return Json.ok("Coupons fetched", Json.obj("couponList", list));
    }

    // ---- installation address ----

    /** {pincode, planId, userId} -> AreaResponse: the pincode's areas and whether the plan is offered there. */
    private JsonObject installationArea(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String pincode = call.str("pincode");
        List<Catalog.Area> areas = pincode == null ? List.of() : catalog.areasFor(pincode);
        if (areas.isEmpty()) return Json.fail(400, "We do not serve pincode " + pincode + " yet");
        String city = areas.get(0).city();
        String planId = call.str("planId");
        // a rent-to-own plan is offered where its plan is (normalMapId)
        JsonObject def = server.plans.plan(planId);
        String normal = def == null || !def.has("normalMapId") ? planId : Json.str(def, "normalMapId");
        boolean offered = false;
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (planIdsIn(e.getAsJsonObject(), city).contains(normal)) offered = true;
        }
        JsonArray details = new JsonArray();
        for (Catalog.Area a : areas) {
            details.add(Json.obj("c_id", a.areaId(), "area", a.area(), "city", a.city(), "district", a.district(),
                    "state", a.state(), "hub_code", a.hubCode(), "city_id", a.cityId()));
        }
        return Json.ok("Area details fetched", Json.obj("areaDetails", details,
                "planErrMsg", offered ? "" : "This plan is not offered in " + city,
                "newAreaplanId", offered ? planId : null, "isRTOPlanExistsInCity", false, "ifPlanExistInCity", offered));
    }

    /** {house, street, area, userType, hub_code, pincode, city, state, landmark} -> SaveAddressModel. */
    private JsonObject updateAddress(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String house = call.str("house");
        String street = call.str("street");
        String area = call.str("area");
        String pincode = call.str("pincode");
        if (Json.isBlank(house)) return Json.fail(400, "Please enter flat/house no");
        if (Json.isBlank(street)) return Json.fail(400, "Please enter society/street");
        if (Json.isBlank(area)) return Json.fail(400, "Please enter area");
        Catalog.Area match = null;
        for (Catalog.Area a : pincode == null ? List.<Catalog.Area>of() : catalog.areasFor(pincode)) {
            if (a.area().equalsIgnoreCase(area)) match = a;
        }
        if (match == null) return Json.fail(400, "Area " + area + " is not in pincode " + pincode);
        User u = call.user;
        u.house = house;
        u.street = street;
        u.area = match.area();
        u.pincode = pincode;
        u.city = match.city();
        u.cityId = match.cityId();
        u.district = match.district();
        u.state = match.state();
        u.hubCode = match.hubCode();
        u.landmark = call.str("landmark");
        return Json.ok("Address saved", null);
    }

    // ---- order ----

    /** TrackOrderStatusModel: the order's steps as the server holds them. */
    private JsonObject trackOrder(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        User u = call.user;
        PlansApi.Plan plan = server.plans.planOf(u.id);
        if (plan == null) return Json.fail(404, "No order has been placed yet");
        String placed = plan.start.format(DAY);
        JsonObject def = server.plans.plan(plan.planId);
        return Json.ok("Order status fetched", Json.obj(
                "requestRegistered", Json.obj("dateTime", placed, "title", "Request registered", "status", true),
                "kycApprove", Json.obj("dateTime", u.ekycDone ? placed : "", "title", "KYC approved", "status", u.ekycDone),
                "roDelivered", Json.obj("dateTime", u.roInstalled ? placed : "", "title", "Purifier delivered", "status", u.roInstalled,
                        "realTimeStatus", null),
                "installationComplete", Json.obj("dateTime", u.roInstalled ? placed : "", "title", "Installation complete",
                        "status", u.roInstalled),
                "planInfo", Json.obj("title", plan.planName, "property", plan.liters + " L/month",
                        "price", def == null ? "" : Json.str(def, "amount"), "url", "")));
    }

    /** OrderConfirmData: the estimated delivery date and the demo cards. */
    private JsonObject orderConfirm(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        return Json.ok("Order details fetched", Json.obj("estimatedDate", estimatedDelivery(call.user.id), "demoList", demoList()));
    }

    /** The order's estimated delivery date (dd MMM yyyy, the plan's start plus the delivery days), or "" before an order. */
    public String estimatedDelivery(String userId) {
        synchronized (store) {
            PlansApi.Plan plan = server.plans.planOf(userId);
            return plan == null ? "" : plan.start.plusDays(data.get("deliveryDays").getAsInt()).format(DAY);
        }
    }

    // ---- questionnaire ----

    /** QuestionLayoutResponse: the questions with their options. */
    private JsonObject questions(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        return Json.ok("Questions fetched", Json.obj("questionList", data.getAsJsonArray("questions").deepCopy()));
    }

    /** QuestionSubmitRequest {data: [{questionId, answerDescription, answerId}]} -> LogOutResponse. */
    private JsonObject saveAnswers(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        Map<String, String> given = new LinkedHashMap<>();
        if (call.body != null && call.body.has("data") && call.body.get("data").isJsonArray()) {
            for (JsonElement e : call.body.getAsJsonArray("data")) {
                if (e.isJsonObject()) given.put(Json.str(e.getAsJsonObject(), "questionId"), Json.str(e.getAsJsonObject(), "answerId"));
            }
        }
        for (JsonElement qe : data.getAsJsonArray("questions")) {
            JsonObject q = qe.getAsJsonObject();
            String answer = given.get(Json.str(q, "id"));
            boolean valid = false;
            for (JsonElement oe : q.getAsJsonArray("options")) {
                if (Json.str(oe.getAsJsonObject(), "id").equals(answer)) valid = true;
            }
            if (!valid) return Json.fail(400, "Please answer: " + Json.str(q, "title"));
        }
        answers.put(call.user.id, given);
        return Json.ok("Thank you for your answers", null);
    }

    /** The answers a user sent, for tests. */
    public Map<String, String> answersOf(String userId) {
        synchronized (store) {
            return answers.getOrDefault(userId, Map.of());
        }
    }

    // ---- helpers ----

    private JsonArray demoList() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("demoList")) {
            JsonObject d = e.getAsJsonObject();
            list.add(Json.obj("iconTitle", Json.str(d, "iconTitle"),
                    "demoUrl", Json.str(d, "demoUrl").replace("{base}", server.baseUrl()), "url", Json.str(d, "url")));
        }
        return list;
    }

    private static List<String> planIdsIn(JsonObject product, String city) {
        List<String> ids = new ArrayList<>();
        JsonObject byCity = product.getAsJsonObject("planIdsByCity");
        if (city != null && byCity.has(city)) {
            for (JsonElement e : byCity.getAsJsonArray(city)) ids.add(e.getAsString());
        }
        return ids;
    }

    private static JsonObject read(String name) {
        try (InputStream in = RentApi.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("data file stubs/backend/" + name + " is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stubs/backend/" + name, e);
        }
    }

    private static JsonObject unauthorized() {
        return Json.fail(401, "Your session has expired, please log in again");
    }
}
