/*
 * Stand-in for the app's REST server (the backend behind app/network/ApiService.java), for tests
 * and the start command (see BackendServer.main).
 * This part holds subscription cancellation and support: cancel reasons and sub-reasons
 * (getCancelSubscriptionProblems, submitCancelSubscriptionRequest), the cancellation request
 * (submitServiceRequest with type "cancelRequest") and its tracker (trackOrderSap), the reinstall
 * request (requestReinstall), service problems and tickets (getServiceProblemList,
 * raiseServiceRequest, getTicketHistory, rateService, submitTatFeedback), support videos
 * (getSupportVideoUrl), the contact details (getContactUsInfo), mail-us messages (sendEmailRequest),
 * referrals (getReferralList, sendVoucher). Reasons, problems, videos and contact details come from
 * support.json; everything else is kept in memory for the run. Field names are those of the app's models.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SupportApi {

    private static final DateTimeFormatter REQUEST_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter TRACK_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter TICKET_DAY = DateTimeFormatter.ofPattern("dd MMM yyyy");

    /** A cancellation request: when it was received and the pickup date asked for. */
    static final class Cancellation {
        String problemId;
        String problemName;
        String issueId;
        String issueName;
        String message;
        String serialNo;
        LocalDateTime received;
        LocalDateTime pickupDate;
    }

    /** A service ticket. */
    static final class Ticket {
        String ticketId;
        String userId;
        String problem;
        String problemValue;
        String relatedProblem;
        String relatedValue;
        String subProblem;
        String message;
        String appointment;
        LocalDate created;
        String status = "created";
        LocalDate resolvedOn;
        String rating;
        String suggestion;
        /** The remarks of the user's escalation (kapture/tatFeedback), null before it. */
        String escalation;
        String happyCode;
    }

    private final BackendServer server;
    private final JsonObject data;
    private final Map<String, Cancellation> cancellations = new HashMap<>();
    private final List<Ticket> tickets = new ArrayList<>();
    private final Map<String, List<String>> mails = new HashMap<>();
    private final Map<String, String> reinstallDates = new HashMap<>();
    private int nextTicket = 50001;

    SupportApi(BackendServer server) {
        this.server = server;
        this.data = read("support.json");
    }

    void register() {
        server.route("GET", "service/getProblemListCancelSubscription", this::cancelReasons);
        server.route("POST", "service/subIssueCancelRequest", this::cancelSubReasons);
        server.route("POST", "service/submitRequest", this::submitRequest);
        server.route("POST", "relocation/trackOrderSap", this::trackCancellation);
        server.route("POST", "relocation/reInstallReq", this::reinstall);
        server.route("POST", "usersV2/getServiceProblemList", this::serviceProblems);
        server.route("POST", "kapture/raiseServiceRequest", this::raiseTicket);
        server.route("POST", "kapture/ticketHistory", this::ticketHistory);
        server.route("POST", "kapture/rateService", this::rateService);
        server.route("POST", "kapture/tatFeedback", this::tatFeedback);
        server.route("GET", "service/getServiceUrl", this::supportVideos);
        server.route("GET", "service/contactUsInfo", this::contactUs);
        server.route("POST", "service/sendEmailRequest", this::mailUs);
        server.route("POST", "kapture/getReferral", this::referrals);
        server.route("POST", "kapture/sendVoucher", this::sendVoucher);
    }

    // ---- for tests: the server's view ----

    /** The message of the user's cancellation request, or null without one. */
    public String cancellationMessage(String userId) {
        synchronized (server.store) {
            Cancellation c = cancellations.get(userId);
            return c == null ? null : c.message;
        }
    }

    /** The rating stored on a ticket, or null. */
    public String ticketRating(String ticketId) {
        synchronized (server.store) {
            Ticket t = ticket(ticketId);
            return t == null ? null : t.rating;
        }
    }

    /** The escalation remarks stored on a ticket, or null. */
    public String ticketEscalation(String ticketId) {
        synchronized (server.store) {
            Ticket t = ticket(ticketId);
            return t == null ? null : t.escalation;
        }
    }

    /** Closes a ticket as the service desk does when the job is done. */
    public void closeTicket(String ticketId) {
        synchronized (server.store) {
            Ticket t = ticket(ticketId);
            if (t != null) {
                t.status = "complete";
                t.resolvedOn = LocalDate.now();
                t.happyCode = String.valueOf(1000 + Math.abs(ticketId.hashCode()) % 9000);
            }
        }
    }

    /** The mail-us messages a user sent. */
    public List<String> mails(String userId) {
        synchronized (server.store) {
            return new ArrayList<>(mails.getOrDefault(userId, List.of()));
        }
    }

    /** The reinstall date a user asked for, or null. */
    public String reinstallDate(String userId) {
        synchronized (server.store) {
            return reinstallDates.get(userId);
        }
    }

    // ---- cancellation ----

    /** CancelResonModel: data.problemsList [{name, problemId}]. */
    private JsonObject cancelReasons(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("cancelReasons")) {
            JsonObject r = e.getAsJsonObject();
            list.add(Json.obj("name", Json.str(r, "name"), "problemId", Json.str(r, "problemId")));
        }
        return Json.ok("Cancel reasons fetched", Json.obj("problemsList", list));
    }

    /** {problemId} -> CancelSubReasonModel: data.issueList, or no data when the reason has none. */
    private JsonObject cancelSubReasons(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        JsonObject reason = cancelReason(call.str("problemId"));
        if (reason == null) return Json.fail(400, "Unknown cancellation reason");
        JsonArray issues = new JsonArray();
        for (JsonElement e : reason.getAsJsonArray("issues")) {
            JsonObject i = e.getAsJsonObject();
            issues.add(Json.obj("name", Json.str(i, "name"), "problemId", Json.str(i, "problemId")));
        }
        if (issues.isEmpty()) return Json.ok("No sub-reasons", null);
        return Json.ok("Sub-reasons fetched", Json.obj("issueList", issues));
    }

    /**
     * SubmitReq {problemId, problemName, issueId, issueName, message, serialNo, Pickup_Date_Time,
     * type} -> SubmitReportProblemResponse. Only "cancelRequest" is a type this server takes: it
     * needs a known reason, a message, a pickup date and an active plan, one request per user.
     */
    private JsonObject submitRequest(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        if (!"cancelRequest".equals(call.str("type"))) return Json.fail(400, "Unknown request type");
        JsonObject reason = cancelReason(call.str("problemId"));
        if (reason == null) return Json.fail(400, "Please choose a reason for cancelling");
        if (Json.isBlank(call.str("message"))) return Json.fail(400, "Please tell us why you are cancelling");
        LocalDateTime pickup = parse(call.str("Pickup_Date_Time"));
        if (pickup == null) return Json.fail(400, "Please select the pickup date and time");
        if (server.plans.planExpiry(call.user.id) == null) return Json.fail(404, "No active subscription to cancel");
        if (cancellations.containsKey(call.user.id)) return Json.fail(409, "A cancellation request is already in progress");
        String issueId = call.str("issueId");
        if (!Json.isBlank(issueId) && !hasIssue(reason, issueId)) return Json.fail(400, "Unknown sub-reason");
        Cancellation c = new Cancellation();
        c.problemId = call.str("problemId");
        c.problemName = Json.str(reason, "name");
        c.issueId = issueId;
        c.issueName = call.str("issueName");
        c.message = call.str("message");
        c.serialNo = call.str("serialNo");
        c.received = LocalDateTime.now().withNano(0);
        c.pickupDate = pickup;
        cancellations.put(call.user.id, c);
        call.user.cancelSubscription = true;
        return Json.ok("Your cancellation request has been received", null);
    }

    /**
     * {MobileNo, type "track_cancel_request"} -> CancellationStatusModel: the three steps, each
     * done (status true, dateTime) once its time has come: received at once, picked up a day after
     * the pickup date asked for, refunded some days after the pickup.
     */
    private JsonObject trackCancellation(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        if (!"track_cancel_request".equals(call.str("type"))) return Json.fail(400, "Unknown tracking type");
        JsonObject steps = data.getAsJsonObject("cancelSteps");
        Cancellation c = cancellations.get(call.user.id);
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime received = c == null ? null : c.received;
        LocalDateTime pickedUp = c == null ? null : c.pickupDate.plusDays(steps.get("pickupAfterDays").getAsLong());
        LocalDateTime refunded = pickedUp == null ? null : pickedUp.plusDays(steps.get("refundAfterPickupDays").getAsLong());
        return Json.ok(c == null ? "No cancellation request" : "Cancellation status fetched", Json.obj(
                "requestReceived", step(Json.str(steps, "requestReceived"), received, now),
                "pickup", step(Json.str(steps, "pickup"), pickedUp, now),
                "refund", step(Json.str(steps, "refund"), refunded, now)));
    }

    private static JsonObject step(String title, LocalDateTime at, LocalDateTime now) {
        boolean done = at != null && !at.isAfter(now);
        return Json.obj("title", title, "status", done, "dateTime", done ? at.format(TRACK_TIME) : null);
    }

    /** {reInstallReqDate "yyyy-MM-dd HH:mm:ss"} -> LoginResponse; the date must be after today. */
    private JsonObject reinstall(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        LocalDateTime date = parse(call.str("reInstallReqDate"));
        if (date == null) return Json.fail(400, "Please select a reinstallation date");
        if (!date.toLocalDate().isAfter(LocalDate.now())) return Json.fail(400, "Please select a date after today");
        reinstallDates.put(call.user.id, date.format(REQUEST_TIME));
        return Json.ok("Your reinstallation request for " + date.toLocalDate() + " has been placed", null);
    }

    // ---- service tickets ----

    /** ServiceProblemResponse: data.disposition, the problem grid with its related issues. */
    private JsonObject serviceProblems(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("serviceProblems")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            String icon = server.baseUrl() + "pages/problem-" + Json.str(p, "value");
            p.addProperty("iconUrl", icon);
            p.addProperty("activeIconUrl", icon + "-active");
            p.addProperty("status", true);
            list.add(p);
        }
        return Json.ok("Problems fetched", Json.obj("disposition", list));
    }

    /** ServiceIssueReq -> ServiceIssueRes with data.ticketNo; needs a known problem and related issue. */
    private JsonObject raiseTicket(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        JsonObject problem = null;
        for (JsonElement e : data.getAsJsonArray("serviceProblems")) {
            JsonObject p = e.getAsJsonObject();
            if (Json.str(p, "value").equals(call.str("problem_value")) || Json.str(p, "name").equals(call.str("problem_name"))) problem = p;
        }
        if (problem == null) return Json.fail(400, "Please choose a problem");
        JsonObject related = null;
        for (JsonElement e : problem.getAsJsonArray("sub_disposition")) {
            JsonObject r = e.getAsJsonObject();
            if (Json.str(r, "value").equals(call.str("related_issue_value"))) related = r;
        }
        if (related == null) return Json.fail(400, "Please select related issue");
        if (related.get("appointment").getAsBoolean() && parse(call.str("appointment_date")) == null) {
            return Json.fail(400, "Please select appointment date");
        }
        Ticket t = new Ticket();
        t.ticketId = "JS" + nextTicket++;
        t.userId = call.user.id;
        t.problem = Json.str(problem, "name");
        t.problemValue = Json.str(problem, "value");
        t.relatedProblem = Json.str(related, "name");
        t.relatedValue = Json.str(related, "value");
        t.subProblem = call.str("sub_related_issue_name");
        t.message = call.str("message");
        t.appointment = call.str("appointment_date");
        t.created = LocalDate.now();
        tickets.add(t);
        return Json.ok("Service request raised", Json.obj("ticketNo", t.ticketId));
    }

    /** {userId} -> TicketHisRes: data.serviceHistory, newest first. */
    private JsonObject ticketHistory(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        JsonObject contact = data.getAsJsonObject("ticketContact");
        JsonArray list = new JsonArray();
        for (int i = tickets.size() - 1; i >= 0; i--) {
            Ticket t = tickets.get(i);
            if (!t.userId.equals(call.user.id)) continue;
            boolean closed = t.status.equals("complete");
            list.add(Json.obj(
                    "ticketId", t.ticketId,
                    "createdDate", t.created.format(TICKET_DAY),
                    "problem", t.problem,
                    "relatedProblem", t.relatedProblem,
                    "status", t.status,
                    "contactPerson", Json.str(contact, "person"),
                    "contactNumber", Json.str(contact, "number"),
                    "resolvedOn", t.resolvedOn == null ? null : t.resolvedOn.format(TICKET_DAY),
                    "rating", t.rating,
                    "Remark", t.suggestion,
                    "tatFeedback", escalable(t),
                    "isShowRateUs", closed && t.rating == null,
                    "happy_code", t.happyCode));
        }
        return Json.ok("Ticket history fetched", Json.obj("serviceHistory", list));
    }

    /** RateRequest {jobSheetNo, rating 1-5, suggestion} -> LogOutResponse; closed tickets, once. */
    private JsonObject rateService(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        Ticket t = ticket(call.str("jobSheetNo"));
        if (t == null || !t.userId.equals(call.user.id)) return Json.fail(404, "No such ticket");
        if (!t.status.equals("complete")) return Json.fail(409, "Only a closed ticket can be rated");
        if (t.rating != null) return Json.fail(409, "This ticket is already rated");
        String rating = call.str("rating");
        if (rating == null || !rating.matches("[1-5]")) return Json.fail(400, "Please rate from 1 to 5 stars");
        t.rating = rating;
        t.suggestion = call.str("suggestion");
        return Json.ok("Thank you for your rating", null);
    }

    /** {jobSheetNo, tat_feedback} -> TatFeedbackResponse; remarks are required, once per open ticket. */
    private JsonObject tatFeedback(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        Ticket t = ticket(call.str("jobSheetNo"));
        if (t == null || !t.userId.equals(call.user.id)) return Json.fail(404, "No such ticket");
        if (!escalable(t)) return Json.fail(409, t.escalation == null ? "A closed ticket cannot be escalated" : "This ticket is already escalated");
        if (Json.isBlank(call.str("tat_feedback"))) return Json.fail(400, "Please enter remarks");
        t.escalation = call.str("tat_feedback");
        return Json.ok("Your ticket has been escalated", null);
    }

    /** The history's tatFeedback: an open ticket may be escalated, once. */
    private static boolean escalable(Ticket t) {
        return !t.status.equals("complete") && t.escalation == null;
    }

    // ---- support home ----

    /** SupportVideoModel: data.troubleShootList from support.json, links on this server. */
    private JsonObject supportVideos(BackendServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("supportVideos")) {
            JsonObject v = e.getAsJsonObject();
            String url = Json.str(v, "url").replace("{base}", server.baseUrl());
            list.add(Json.obj("title", Json.str(v, "title"), "description", Json.str(v, "description"),
                    "thumbnail", Json.str(v, "thumbnail").replace("{base}", server.baseUrl()),
                    "imageUrl", null, "url", url, "videoLink", url));
        }
        return Json.ok("Support videos fetched", Json.obj("troubleShootList", list));
    }

    /** ContactUsResponse: the service desk's phone and email (support.json). */
    private JsonObject contactUs(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        JsonObject desk = data.getAsJsonObject("serviceDesk");
        return Json.ok("Contact details fetched", Json.obj("phoneNumber", Json.str(desk, "phone"), "emailId", Json.str(desk, "email")));
    }

    /** {requestText} -> LoginResponse; the message is kept for the service desk. */
    private JsonObject mailUs(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String text = call.str("requestText");
        if (Json.isBlank(text)) return Json.fail(400, "Please write your message");
        mails.computeIfAbsent(call.user.id, k -> new ArrayList<>()).add(text);
        return Json.ok("Thank you, we have received your message", null);
    }

    /** {phoneNo} -> ListReferralRes: the users who signed up with this user's referral code. */
    private JsonObject referrals(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        JsonArray list = new JsonArray();
        for (User u : server.store.usersReferredBy(call.user.referralCode)) {
            list.add(Json.obj("id", u.id, "customer_name", u.name, "email_id", u.email, "phone_no", u.phone));
        }
        return Json.ok("Referrals fetched", Json.obj("referrals", list));
    }

    /** {id} -> LogOutResponse: a voucher for one of the user's referrals, once each. */
    private JsonObject sendVoucher(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        User referred = server.store.userById(call.str("id"));
        if (referred == null || call.user.referralCode == null || !call.user.referralCode.equals(referred.referredBy)) {
            return Json.fail(404, "No such referral");
        }
        if (!vouchers.add(referred.id)) return Json.fail(409, "A voucher was already sent for this referral");
        return Json.ok("Voucher sent", null);
    }

    private final java.util.Set<String> vouchers = new java.util.HashSet<>();

    // ---- helpers ----

    private Ticket ticket(String id) {
        for (Ticket t : tickets) {
            if (t.ticketId.equals(id)) return t;
        }
        return null;
    }

    private JsonObject cancelReason(String id) {
        if (id == null) return null;
        for (JsonElement e : data.getAsJsonArray("cancelReasons")) {
            if (Json.str(e.getAsJsonObject(), "problemId").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean hasIssue(JsonObject reason, String issueId) {
        for (JsonElement e : reason.getAsJsonArray("issues")) {
            if (Json.str(e.getAsJsonObject(), "problemId").equals(issueId)) return true;
        }
        return false;
    }

    private static LocalDateTime parse(String text) {
        if (Json.isBlank(text)) return null;
        try {
            return LocalDateTime.parse(text, REQUEST_TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static JsonObject unauthorized() {
        return Json.fail(401, "Your session has expired, please log in again");
    }

    private static JsonObject read(String name) {
        try (InputStream in = SupportApi.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("data file stubs/backend/" + name + " is not on the class path");
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stubs/backend/" + name, e);
        }
    }
}
