/*
 * Stand-in for the app's REST server (the backend behind app/network/ApiService.java), for tests
 * and the start command (see BackendServer.main).
 * This part holds the plan and payment endpoints of the dashboard's plan screens (FragmentMyPlan,
 * FragmentRenewPlan, AddMoreWaterFragment, DorlaZo/ChangePlan/PaymentReviewNew, buy-back, AutoPay,
 * recharge history, dismantle images): plans and prices come from plans.json (a plan's rent-to-own
 * variant, its rtoMapId, among "rtoPlans", mapped back by normalMapId); each user's plan,
 * quota, payments, autopay subscriptions and coupons used are kept in memory.
 *
 * A plan, a renewal, a top-up or a buy-back exists only after the app posted a payment
 * (POST payment) carrying a Razorpay payment id. The server cannot see the billing stand-in, so it
 * accepts a payment id only in the form a paid checkout issues ("pay_" + 14 hex digits) and only
 * once, and only for the amount its own price list (less a valid coupon) asks.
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
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PlansApi {

    static final Pattern PAYMENT_ID = Pattern.compile("pay_[0-9a-f]{14}");
    private static final ZoneId IST = ZoneId.of("Asia/Kolkata");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter HISTORY_DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    /** A user's plan as the server keeps it. */
    static final class Plan {
        String planId;
        String planName;
        int liters;
        int durationMonths;
        LocalDate start;
        LocalDate expiry;
        double quota;
        double quotaRemaining;
        double rollover;
        boolean ownedByUser;
        String model;
    }

    /** One paid payment, the history's row. */
    static final class Payment {
        String paymentId;
        String type;
        String planId;
        String planName;
        int amount;
        int monthlyCharges;
        LocalDate date;
        String subTitle;
    }

    /** A Razorpay autopay subscription the app asked for. */
    static final class Subscription {
        String subId;
        String userId;
        String planId;
        String planName;
        int amount;
        int months;
        String status = "created";
        LocalDate start;
        LocalDate end;
    }

    private final BackendServer server;
    private final JsonObject data;
    final Map<String, Plan> plans = new HashMap<>();
    private final Map<String, List<Payment>> payments = new HashMap<>();
    private final Map<String, Subscription> subscriptions = new HashMap<>();
    private final Set<String> usedPaymentIds = new HashSet<>();
    private final Map<String, Set<String>> couponsUsed = new HashMap<>();
    private final Set<String> retentionEligible = new HashSet<>();
    /** userId -> the dismantle image part names and file names uploaded. */
    final Map<String, Map<String, String>> dismantleImages = new HashMap<>();

    PlansApi(BackendServer server) {
        this.server = server;
        this.data = read("plans.json");
    }

    void register() {
        server.route("POST", "users/cityWisePlanDetails", this::cityWisePlanDetails);
        server.route("POST", "users/getUserPlanDetails", this::userPlanDetails);
        server.route("POST", "payment/getBuyBackDetails", this::buybackDetails);
        server.route("POST", "payment/getRTODetails", this::rtoDetails);
        server.route("POST", "usersV2/rechargeHistoryList", this::rechargeHistory);
        server.route("POST", "payment", this::submitPayment);
        server.route("POST", "razorpay/getSubId", this::razorpaySubId);
        server.route("POST", "razorpay/IfActiveSubExist", this::activeSubscription);
        server.route("POST", "razorpay/cancelRazorSub", this::cancelSubscription);
        server.route("POST", "service/validateCouponCode", this::validateCoupon);
        server.route("POST", "users/userRetentionCouponExist", this::retentionCouponExist);
        server.route("POST", "users/uploadRoImages", this::uploadRoImages);
        server.route("POST", "users/getUserMasterPlanDetails", this::masterPlanDetails);
    }

    // ---- for tests: the server's view of a user's plan ----

    /** The user's plan expiry as dd/MM/yyyy, or null without a plan. */
    public String planExpiry(String userId) {
        synchronized (server.store) {
            Plan p = plans.get(userId);
            return p == null ? null : p.expiry.format(DAY);
        }
    }

    /** The id of the user's plan, or null without a plan. */
    public String planId(String userId) {
        synchronized (server.store) {
            Plan p = plans.get(userId);
            return p == null ? null : p.planId;
        }
    }

    /** The litres the user's plan still holds (quota less use), or null without a plan. */
    public Double quotaRemaining(String userId) {
        synchronized (server.store) {
            Plan p = plans.get(userId);
            return p == null ? null : p.quotaRemaining;
        }
    }

    // ---- plans ----

    /** DorlaZoModelResponse: the city's plans, the user's current plan and the holiday plan. */
    private JsonObject cityWisePlanDetails(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("plans")) {
            JsonObject p = e.getAsJsonObject();
            list.add(Json.obj("planId", Json.str(p, "planId"), "planName", Json.str(p, "planName"),
                    "liters", Json.str(p, "liters"), "amount", Json.str(p, "amount"), "pricePerMonth", Json.str(p, "amount"),
                    "price", p.get("price").deepCopy()));
        }
        Plan plan = plans.get(call.user.id);
        JsonObject current = null;
        if (plan != null) {
            JsonObject def = planDef(plan.planId);
            current = Json.obj(
                    "planId", plan.planId,
                    "id", plan.planId,
                    "planName", plan.planName,
                    "amount", Json.str(def, "amount"),
                    "liters", String.valueOf(plan.liters),
                    "price", def.get("price").deepCopy(),
                    "billingEndDate", plan.expiry.atStartOfDay(IST).withZoneSameInstant(ZoneOffset.UTC).toString(),
                    "rateperliter", Json.str(def, "rateperliter"),
                    "active", !plan.expiry.isBefore(today()),
                    "validity", plan.durationMonths + (plan.durationMonths == 1 ? " Month" : " Months"),
                    "totalWaterConsumption", fmt(plan.quota - plan.quotaRemaining),
                    "remainWater", fmt(plan.quotaRemaining),
                    "pricePerMonth", Json.str(def, "amount"),
                    "popular", "",
                    "duration", String.valueOf(plan.durationMonths),
                    "normalMapId", Json.str(def, "normalMapId") == null ? plan.planId : Json.str(def, "normalMapId"),
                    "isRTOEnabled", def.has("isRTOEnabled") && def.get("isRTOEnabled").getAsBoolean(),
                    "rtoPrice", def.has("rtoPrice") ? def.get("rtoPrice").getAsInt() : 0);
        }
        JsonObject h = data.getAsJsonObject("holidayPlan");
        JsonObject holiday = Json.obj("planId", Json.str(h, "planId"), "_id", Json.str(h, "planId"),
                "planName", Json.str(h, "planName"), "amount", Json.str(h, "amount"), "liters", Json.str(h, "liters"),
                "rateperliter", Json.str(h, "rateperliter"), "planType", Json.str(h, "planType"),
                "validity", Json.str(h, "validity"), "active", "true", "status", "active", "price", h.get("price").deepCopy());
        return Json.ok("Plans fetched", Json.obj("plans", list, "currentplans", current, "holidayPlan", holiday));
    }

    /**
     * GetUserMasterPlanRes: the user's plan card after eKYC (FragmentUploadKyc): name, model,
     * litres, monthly amount and the billing start (yyyy-MM-ddTHH:mm:ss); 404 without a plan.
     */
    private JsonObject masterPlanDetails(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        Plan plan = plans.get(call.user.id);
        if (plan == null) return Json.fail(404, "No plan found for this account");
        JsonObject def = planDef(plan.planId);
        return Json.ok("Plan details fetched", Json.obj("planDetails", Json.obj(
                "PlanName", plan.planName,
                "Amount", Json.str(def, "amount"),
                "Liters", String.valueOf(plan.liters),
                "Model", plan.model,
                "BillingStartDate", plan.start.atStartOfDay().toString() + ":00",
                "planDuration", String.valueOf(plan.durationMonths))));
    }

    /** UserPlanDetailsResponse for the token's user; 404 without a plan. */
    private JsonObject userPlanDetails(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        Plan plan = plans.get(call.user.id);
        if (plan == null) return Json.fail(404, "No plan is active for this account yet");
        LocalDate today = today();
        long daysLeft = Math.max(0, java.time.temporal.ChronoUnit.DAYS.between(today, plan.expiry));
        JsonObject details = Json.obj(
                "isAccountActivate", true,
                "planId", plan.planId,
                "planName", plan.planName,
                "planAmount", Json.str(planDef(plan.planId), "amount"),
                "waterLimit", fmt(plan.quota),
                "plantStart", plan.start.format(DAY),
                "planExpiryDate", plan.expiry.format(DAY),
                "model", plan.model,
                "totalWaterConsumption", fmt(plan.quota - plan.quotaRemaining),
                "remainWater", fmt(plan.quotaRemaining),
                "deviceSerialNumber", null,
                "perLiterPrice", String.valueOf(topupPrice()),
                "todayWaterConsumption", 0,
                "isPlanRenewable", true,
                "productType", plan.model,
                "dashboardInfo", Json.obj("header", plan.planName, "body", daysLeft + " days left", "footer2", ""),
                "planDaysLeft", String.valueOf(daysLeft),
                "duration", String.valueOf(plan.durationMonths),
                "rollover", fmt(plan.rollover),
                "remainingLitrevalue", fmt(plan.quotaRemaining),
                "currentQuota", fmt(plan.quota),
                "currentQuotaRemaining", fmt(plan.quotaRemaining));
        return Json.ok("Plan details fetched", Json.obj("planDetails", details, "userCity", call.user.city,
                "enableRelocation", false, "isHolidayEligible", !"52".equals(plan.planId), "enableTopup", true,
                "isShowNotification", false, "isSTCUser", call.user.stcUser));
    }

    // ---- buy-back and rent-to-own ----

    /** BuybackDetailModel: the offer to buy the purifier, lower for each month already paid. */
    private JsonObject buybackDetails(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        Plan plan = plans.get(call.user.id);
        if (plan == null) return Json.fail(404, "Buy-back is open to subscribers with an active plan");
        if (plan.ownedByUser) return Json.fail(409, "You already own this purifier");
        return Json.ok("Buy-back offer", buybackOffer(call.user, plan));
    }

    private JsonObject buybackOffer(User user, Plan plan) {
        JsonObject b = data.getAsJsonObject("buyback");
        int market = b.get("marketPrice").getAsInt();
        int discount = market * b.get("discountPercent").getAsInt() / 100;
        int paidMonths = 0;
        for (Payment p : payments.getOrDefault(user.id, List.of())) {
            if (!p.type.equals("topup") && !p.type.equals("buyback")) paidMonths += Math.max(1, monthsOf(p.type));
        }
        int payable = Math.max(b.get("minPayable").getAsInt(), market - discount - paidMonths * b.get("perPaidMonth").getAsInt());
        return Json.obj("marketPrice", market, "deposit_amount", 0, "discount", discount, "amountPayable", payable,
                "planName", plan.planName, "description", b.get("description").deepCopy(), "planId", plan.planId,
                "model", plan.model, "title", Json.str(b, "title"), "userId", user.id, "rechargeType", "buyback",
                "image", "");
    }

    /** Whether the user may buy the purifier: a plan on a purifier not yet theirs (the profile's isBuyBackApplicable). */
    boolean buybackApplicable(String userId) {
        Plan plan = plans.get(userId);
        return plan != null && !plan.ownedByUser;
    }

    /** The buy-back offer's amount payable for the user now, or null without an offer, for tests. */
    public Integer buybackPayable(String userId) {
        synchronized (server.store) {
            User user = server.store.userById(userId);
            return user == null || !buybackApplicable(userId) ? null : buybackOffer(user, plans.get(userId)).get("amountPayable").getAsInt();
        }
    }

    /** Whether a paid buy-back made the user's purifier theirs, for tests. */
    public boolean ownsPurifier(String userId) {
        synchronized (server.store) {
            Plan plan = plans.get(userId);
            return plan != null && plan.ownedByUser;
        }
    }

    /** RtoBuyBackResponse: the rent-to-own tenures. */
    private JsonObject rtoDetails(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        Plan plan = plans.get(call.user.id);
        if (plan == null) return Json.fail(404, "Rent to own is open to subscribers with an active plan");
        JsonObject r = data.getAsJsonObject("rto");
        JsonObject offer = buybackOffer(call.user, plan);
        return Json.ok("Rent to own details", Json.obj("marketPrice", offer.get("marketPrice"),
                "deposit_amount", 0, "discount", offer.get("discount"), "amountPayable", offer.get("amountPayable"),
                "rechargeType", "rto", "planId", plan.planId, "title", Json.str(r, "title"),
                "priceList", r.get("priceList").deepCopy()));
    }

    // ---- history ----

    /** RechargeHistoryResponse: the user's paid payments, newest first. */
    private JsonObject rechargeHistory(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        JsonArray rows = new JsonArray();
        List<Payment> list = new ArrayList<>(payments.getOrDefault(call.user.id, List.of()));
        for (int i = list.size() - 1; i >= 0; i--) {
            Payment p = list.get(i);
            rows.add(Json.obj("paymentDate", p.date.format(HISTORY_DAY), "amount", String.valueOf(p.amount),
                    "status", "success", "monthlyCharges", String.valueOf(p.monthlyCharges), "planName", p.planName,
                    "transactionId", p.paymentId, "type", historyType(p.type),
                    "invoiceUrl", server.baseUrl() + "pages/invoice-" + p.paymentId, "subTitle", p.subTitle));
        }
        return Json.ok("Recharge history", Json.obj("rechargeDetails", rows, "relocationHistory", new JsonArray()));
    }

    /** The history's type, as RechargeHistoryFragment files rows: addon, validity (holiday), recharges. */
    private static String historyType(String type) {
        switch (type) {
            case "topup": return "addon";
            case "buyback": return "buyback";
            case "holiday": return "validity";
            default: return "recharges";
        }
    }

    // ---- payments ----

    /**
     * PaymentAPIResponse. rechargeType: "topup" (litres for the amount at the top-up price),
     * "plan" / "N_months" (renewal, or a change to planId, or the first plan), "holiday" (plan 52),
     * "buyback" (the purifier becomes the user's).
     */
    private JsonObject submitPayment(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        if (call.body == null) return Json.fail(400, "Payment details are missing");
        String userId = call.str("userId");
        if (userId != null && !userId.equals(call.user.id)) return Json.fail(403, "This payment belongs to another account");
        String paymentId = call.str("paymentId");
        if (!"success".equalsIgnoreCase(call.str("rechargeStatus"))) return Json.fail(402, "The payment was not completed");
        if (paymentId == null || !PAYMENT_ID.matcher(paymentId).matches()) return Json.fail(402, "No paid payment with this id");
        if (usedPaymentIds.contains(paymentId)) return Json.fail(409, "This payment was already recorded");
        String type = call.str("rechargeType");
        int amount = parseAmount(call.str("rechargeAmount"));
        if (type == null || amount <= 0) return Json.fail(400, "Recharge type and amount are required");
        Plan plan = plans.get(call.user.id);
        Payment pay = new Payment();
        pay.paymentId = paymentId;
        pay.type = type;
        pay.amount = amount;
        pay.date = today();
        pay.subTitle = "";
        switch (type) {
            case "topup": {
                if (plan == null) return Json.fail(404, "A top-up needs an active plan");
                double liters = amount / topupPrice();
                boolean offered = false;
                for (JsonElement l : data.getAsJsonObject("topup").getAsJsonArray("liters")) {
                    if (Math.abs(l.getAsDouble() - liters) < 0.01) offered = true;
                }
                if (!offered) return Json.fail(400, "No top-up is offered for this amount");
                plan.quota += liters;
                plan.quotaRemaining += liters;
                server.device.rechargePaid(call.user, paymentId, (int) Math.round(liters));
                pay.planId = plan.planId;
                pay.planName = Math.round(liters) + " L top-up";
                pay.monthlyCharges = amount;
                break;
            }
            case "relocation": {
                JsonObject refused = server.relocation.charge(call.user, paymentId, amount);
                if (refused != null) return refused;
                pay.planId = call.str("planId");
                pay.planName = "Relocation pick-up";
                pay.monthlyCharges = amount;
                break;
            }
            case "buyback": {
                if (plan == null) return Json.fail(404, "Buy-back is open to subscribers with an active plan");
                if (plan.ownedByUser) return Json.fail(409, "You already own this purifier");
                int payable = buybackOffer(call.user, plan).get("amountPayable").getAsInt();
                if (amount != payable) return Json.fail(400, "The amount does not match the buy-back offer");
                plan.ownedByUser = true;
                pay.planId = plan.planId;
                pay.planName = "Purifier buy-back";
                pay.monthlyCharges = amount;
                pay.subTitle = "Buy back";
                break;
            }
            default: {
                String planId = call.str("planId");
                boolean holiday = type.equals("holiday");
                JsonObject def = holiday ? data.getAsJsonObject("holidayPlan") : planDef(planId);
                if (def == null || (holiday && !"52".equals(planId))) return Json.fail(404, "No such plan");
                int months = holiday ? 1 : monthsOf(type);
                if (months <= 0) return Json.fail(400, "Unknown recharge type " + type);
                JsonObject price = priceFor(def, String.valueOf(months));
                if (price == null) return Json.fail(400, "This plan has no " + months + "-month price");
                int listPrice = parseAmount(Json.str(price, "price"));
                int discount = 0;
                String couponName = call.str("coupon_name");
                if (!Json.isBlank(couponName)) {
                    JsonObject coupon = coupon(call.user, couponName, listPrice, planId);
                    if (coupon == null) return Json.fail(400, "Coupon " + couponName + " cannot be used for this payment");
                    discount = coupon.get("amount").getAsInt();
                }
                if (amount != listPrice - discount) return Json.fail(400, "The amount does not match the plan's price");
                if (discount > 0) couponsUsed.computeIfAbsent(call.user.id, k -> new HashSet<>()).add(couponName.toUpperCase(Locale.ROOT));
                int liters = Integer.parseInt(Json.str(def, "liters"));
                LocalDate today = today();
                if (plan == null || !plan.planId.equals(planId)) {
                    // The first plan, or a change of plan: the new plan starts today.
                    Plan next = new Plan();
                    next.planId = planId;
                    next.planName = Json.str(def, "planName");
                    next.liters = liters;
                    next.start = today;
                    next.expiry = today;
                    next.ownedByUser = plan != null && plan.ownedByUser;
                    next.model = plan != null ? plan.model : call.str("productType");
                    next.rollover = plan == null ? 0 : plan.quotaRemaining;
                    next.quota = next.rollover;
                    next.quotaRemaining = next.rollover;
                    plan = next;
                    plans.put(call.user.id, plan);
                    call.user.planExists = true;
                    call.user.paymentDone = true;
                }
                LocalDate from = plan.expiry.isBefore(today) ? today : plan.expiry;
                plan.expiry = holiday ? from.plusDays(data.getAsJsonObject("holidayPlan").get("days").getAsInt())
                        : from.plusDays((long) months * data.get("monthDays").getAsInt());
                plan.durationMonths = months;
                plan.quota += (double) liters * months;
                plan.quotaRemaining += (double) liters * months;
                server.device.rechargePaid(call.user, paymentId, liters * months);
                pay.planId = planId;
                pay.planName = plan.planName;
                pay.monthlyCharges = amount / months;
                String subId = call.str("subId");
                Subscription sub = subId == null ? null : subscriptions.get(subId);
                if (sub != null && sub.userId.equals(call.user.id) && sub.status.equals("created")) {
                    sub.status = "active";
                    sub.start = today;
                    sub.end = today.plusMonths(12L * months);
                    pay.subTitle = "AutoPay";
                }
            }
        }
        usedPaymentIds.add(paymentId);
        payments.computeIfAbsent(call.user.id, k -> new ArrayList<>()).add(pay);
        JsonObject payload = call.body.deepCopy();
        JsonObject record = Json.obj("_id", UUID.randomUUID().toString(), "PaymentId", paymentId, "userId", call.user.id,
                "RechargeAmount", String.valueOf(amount), "rechargeType", type, "planId", pay.planId,
                "RechargeStatus", "success", "DeviceRechargeStatus", "pending", "RechargeDate", pay.date.format(DAY),
                "payment_from", call.str("payment_from"), "productType", call.str("productType"),
                "business_type", call.str("business_type"), "serialNo", call.str("serial_no"),
                "pricePerMonth", String.valueOf(pay.monthlyCharges), "payload", payload);
        return Json.ok("Payment recorded", record);
    }

    // ---- autopay ----

    /** RazorpaySubscriptionRes {subId}: a subscription for the plan, made active by its first payment. */
    private JsonObject razorpaySubId(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String planId = call.str("planId");
        JsonObject def = planDef(planId);
        if (def == null) return Json.fail(404, "No such plan");
        int months = parseAmount(call.str("planDuration"));
        if (months <= 0) months = 1;
        JsonObject price = priceFor(def, String.valueOf(months));
        if (price == null) return Json.fail(400, "This plan has no " + months + "-month price");
        Subscription sub = new Subscription();
        sub.subId = "sub_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14);
        sub.userId = call.user.id;
        sub.planId = planId;
        sub.planName = Json.str(def, "planName");
        sub.amount = parseAmount(Json.str(price, "price"));
        sub.months = months;
        subscriptions.put(sub.subId, sub);
        return Json.ok("Subscription created", Json.obj("subId", sub.subId));
    }

    /** IfActiveSubExistRes: the user's active (or paused) autopay subscription. */
    private JsonObject activeSubscription(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        Subscription sub = activeSub(call.user.id);
        if (sub == null) return Json.fail(404, "No active AutoPay subscription");
        return Json.ok("Active subscription", Json.obj("subId", sub.subId, "status", sub.status, "planName", sub.planName,
                "subStartDate", sub.start.format(DAY), "subEndDate", sub.end.format(DAY), "paidCount", "1",
                "amount", String.valueOf(sub.amount), "frequency", sub.months == 1 ? "Monthly" : "Every " + sub.months + " months",
                "debitOn", sub.start.getDayOfMonth() + " of the month"));
    }

    /** {subId} -> LoginResponse: cancels the user's own active subscription. */
    private JsonObject cancelSubscription(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String subId = call.str("subId");
        Subscription sub = subId == null ? null : subscriptions.get(subId);
        if (sub == null || !sub.userId.equals(call.user.id)) return Json.fail(404, "No such subscription");
        if (sub.status.equals("cancelled")) return Json.fail(409, "This subscription is already cancelled");
        if (!sub.status.equals("active")) return Json.fail(409, "Only an active subscription can be cancelled");
        sub.status = "cancelled";
        retentionEligible.add(call.user.id);
        return Json.ok("Your AutoPay subscription is cancelled", null);
    }

    /** Subscription status for tests and the history: the user's subscription, or null. */
    public String subscriptionStatus(String subId) {
        synchronized (server.store) {
            Subscription sub = subscriptions.get(subId);
            return sub == null ? null : sub.status;
        }
    }

    private Subscription activeSub(String userId) {
        for (Subscription s : subscriptions.values()) {
            if (s.userId.equals(userId) && (s.status.equals("active") || s.status.equals("paused"))) return s;
        }
        return null;
    }

    // ---- coupons ----

    /** ApplyCouponModel {counponData}: the coupon if the user may use it on this amount. */
    private JsonObject validateCoupon(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String code = call.str("coupon");
        int amount = parseAmount(call.str("rechargeAmount"));
        if (Json.isBlank(code)) return Json.fail(400, "Please enter a coupon code");
        JsonObject c = coupon(call.user, code, amount, call.str("planId"));
        if (c == null) return Json.fail(400, "Coupon " + code + " is not valid for this recharge");
        return Json.ok("Coupon applied", Json.obj("counponData", Json.obj("code", Json.str(c, "code"),
                "amount", String.valueOf(c.get("amount").getAsInt()), "description", Json.str(c, "description"),
                "status", "active", "cartAmount", amount)));
    }

    /** CheckCouponModel {userRetenionCouponExist}: a retention coupon after a cancelled autopay. */
    private JsonObject retentionCouponExist(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        boolean exists = retentionEligible.contains(call.user.id)
                && !couponsUsed.getOrDefault(call.user.id, Set.of()).contains(
                Json.str(data.getAsJsonObject("retentionCoupon"), "code"));
        return Json.ok("Retention coupon", Json.obj("userRetenionCouponExist", exists));
    }

    /**
     * The coupon of that code the user may use on the amount for the plan, or null. A coupon may
     * be limited to "cities" (the user's city) and "planIds".
     */
    JsonObject coupon(User user, String code, int amount, String planId) {
        String wanted = code.trim().toUpperCase(Locale.ROOT);
        if (couponsUsed.getOrDefault(user.id, Set.of()).contains(wanted)) return null;
        List<JsonObject> offered = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("coupons")) offered.add(e.getAsJsonObject());
        if (retentionEligible.contains(user.id)) offered.add(data.getAsJsonObject("retentionCoupon"));
        for (JsonObject c : offered) {
            if (Json.str(c, "code").equals(wanted) && amount >= c.get("minAmount").getAsInt()
                    && c.get("amount").getAsInt() < amount && offeredTo(c, user, planId)) {
                return c;
            }
        }
        return null;
    }

    /** The coupons the user may see in the list for a city: those not used yet and not limited to another city. */
    List<JsonObject> couponsFor(User user, String city) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!couponsUsed.getOrDefault(user.id, Set.of()).contains(Json.str(c, "code")) && offeredIn(c, city, null)) list.add(c);
        }
        return list;
    }

    private static boolean offeredTo(JsonObject c, User user, String planId) {
        return offeredIn(c, user.city, planId);
    }

    private static boolean offeredIn(JsonObject c, String city, String planId) {
        if (c.has("cities") && !c.getAsJsonArray("cities").contains(new com.google.gson.JsonPrimitive(String.valueOf(city)))) return false;
        return planId == null || !c.has("planIds") || c.getAsJsonArray("planIds").contains(new com.google.gson.JsonPrimitive(planId));
    }

    /** The user's plan, or null before a paid first plan. */
    Plan planOf(String userId) {
        return plans.get(userId);
    }

    /** A plan of plans.json by id, or null. */
    JsonObject plan(String planId) {
        return planDef(planId);
    }

    // ---- dismantle images ----

    static final Pattern PART = Pattern.compile(
            "Content-Disposition: form-data; name=\"([^\"]+)\"(?:; filename=\"([^\"]*)\")?\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n([^\\r\\n]*)");

    /** Multipart ro_front, ro_top, ro_left, ro_right, power_adapter (optional), userId -> LoginResponse. */
    private JsonObject uploadRoImages(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        Map<String, String> files = new HashMap<>();
        String userId = null;
        Matcher m = PART.matcher(call.text == null ? "" : call.text);
        while (m.find()) {
            if (m.group(2) != null) files.put(m.group(1), m.group(2));
            else if (m.group(1).equals("userId")) userId = m.group(3).trim();
        }
        if (userId != null && !userId.equals(call.user.id)) return Json.fail(403, "These images belong to another account");
        for (String need : List.of("ro_front", "ro_top", "ro_left", "ro_right")) {
            if (!files.containsKey(need)) return Json.fail(400, "The " + need.replace('_', ' ') + " image is missing");
        }
        dismantleImages.put(call.user.id, files);
        return Json.ok("Images uploaded", null);
    }

    /** The dismantle image names a user uploaded (part name -> file name), for tests. */
    public Map<String, String> dismantleImages(String userId) {
        synchronized (server.store) {
            Map<String, String> files = dismantleImages.get(userId);
            return files == null ? Map.of() : new HashMap<>(files);
        }
    }

    // ---- helpers ----

    private JsonObject planDef(String planId) {
        if (planId == null) return null;
        for (String list : new String[] {"plans", "rtoPlans"}) {
            for (JsonElement e : data.getAsJsonArray(list)) {
                if (planId.equals(Json.str(e.getAsJsonObject(), "planId"))) return e.getAsJsonObject();
            }
        }
        JsonObject h = data.getAsJsonObject("holidayPlan");
        return planId.equals(Json.str(h, "planId")) ? h : null;
    }

    private static JsonObject priceFor(JsonObject def, String months) {
        for (JsonElement e : def.getAsJsonArray("price")) {
            if (months.equals(Json.str(e.getAsJsonObject(), "duration"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** "plan" is one month, "N_months" N; anything else 0. */
    private static int monthsOf(String type) {
        if (type.equals("plan") || type.equals("holiday")) return 1;
        if (type.endsWith("_months")) return parseAmount(type.substring(0, type.length() - "_months".length()));
        return 0;
    }

    private double topupPrice() {
        return data.getAsJsonObject("topup").get("perLiterPrice").getAsDouble();
    }

    /** A whole amount from text such as "1037", "1037.0" or "₹1037"; 0 when there is none. */
    private static int parseAmount(String text) {
        if (text == null) return 0;
        String digits = text.replaceAll("[^0-9.]", "");
        try {
            return digits.isEmpty() ? 0 : (int) Math.round(Double.parseDouble(digits));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String fmt(double liters) {
        return liters == Math.rint(liters) ? String.valueOf((long) liters) : String.valueOf(liters);
    }

    private static LocalDate today() {
        return LocalDate.now(IST);
    }

    private static JsonObject unauthorized() {
        return Json.fail(401, "Your session has expired, please log in again");
    }

    private static JsonObject read(String name) {
        try (InputStream in = PlansApi.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("data file stubs/backend/" + name + " is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stubs/backend/" + name, e);
        }
    }
}
