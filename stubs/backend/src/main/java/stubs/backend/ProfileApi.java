/*
 * Stand-in for the app's REST server (the backend behind app/network/ApiService.java), for tests
 * and the start command (see BackendServer.main).
 * This part holds the endpoints of the profile, settings, referral and help screens: saveUserData
 * and saveProfile (other info), the notification settings, the problem list and problem reports,
 * the referral history, the top three referrers and the monthly referral leaderboard, the two-step phone and email changes (editPhone /
 * editEmail issue the OTPs, verifyEmailFor* / verifyPhoneFor* check them; the change takes effect
 * only when both were right) and logout. Field names are those of the app's models.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ProfileApi {

    private static final String PHONE = "\\d{10}";
    /** What a referrer earns once a referred account has its purifier installed. */
    private static final int REFERRAL_AMOUNT = 500;
    private static final String[] PROBLEMS = {
        "Water is not coming", "Water tastes bad", "Leakage from the purifier", "App or payment issue", "Other"};

    /** A pending phone or email change: the new value and how far its two OTPs got. */
    private static final class Change {
        final String type;
        final String value;
        boolean firstStepDone;

        Change(String type, String value) {
            this.type = type;
            this.value = value;
        }
    }

    private final BackendServer server;
    private final Store store;
    /** Other info per user id, as saveUserData stored it (the OtherInfo fields). */
    final Map<String, JsonObject> otherInfo = new HashMap<>();
    /** Notification settings per user id: sms, whatsapp, pushNotification. */
    final Map<String, JsonObject> notifications = new HashMap<>();
    /** Every problem report: {userId, problem, message, at}. */
    final List<JsonObject> problemReports = new ArrayList<>();
    private final Map<String, Change> changes = new HashMap<>();
    /** Profile photo URL per user id, set by updateProfilePic. */
    private final Map<String, String> profilePics = new HashMap<>();
    private static final Pattern PART = Pattern.compile(
            "Content-Disposition: form-data; name=\"([^\"]+)\"(?:; filename=\"([^\"]*)\")?\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n([^\\r\\n]*)");

    ProfileApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("POST", "users/saveUserData", this::saveUserData);
        server.route("POST", "usersV2/saveProfile", this::saveProfile);
        server.route("POST", "usersV2/getNotificationSettings", this::getNotificationSettings);
        server.route("POST", "usersV2/updateNotificationSettings", this::updateNotificationSettings);
        server.route("GET", "service/reportProblemsList", this::reportProblemsList);
        server.route("POST", "service/reportProblem", this::reportProblem);
        server.route("POST", "users/getReferralHistory", this::getReferralHistory);
        server.route("GET", "service/leadershipBoardByMonth", this::leaderboardByMonth);
        server.route("POST", "service/leadershipBoard", this::topThree);
        server.route("POST", "usersV2/editPhone", call -> startChange(call, "phone"));
        server.route("POST", "usersV2/editEmail", call -> startChange(call, "email"));
        server.route("POST", "usersV2/verifyEmailForEditPhone", call -> firstStep(call, "phone", "emailOtp"));
        server.route("POST", "usersV2/verifyPhoneForEditEmail", call -> firstStep(call, "email", "phoneOtp"));
        server.route("POST", "usersV2/verifyPhoneForEditPhone", call -> secondStep(call, "phone", "otp"));
        server.route("POST", "usersV2/verifyEmailForEditEmail", call -> secondStep(call, "email", "emailOtp"));
        server.route("POST", "users/logout", this::logout);
        server.route("POST", "users/updateProfilePic", this::updateProfilePic);
    }


    /** The photo URL for getUserProfile's userProfile.profileUrl, or null before an upload. */
    String profileUrlOf(User user) {
        return profilePics.get(user.id);
    }

    /** Multipart userId + one image part (the app names it "profile") -> ProfileImageUploadResponse. */
    private JsonObject updateProfilePic(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String userId = null;
        String file = null;
        Matcher m = PART.matcher(call.text == null ? "" : call.text);
        while (m.find()) {
            if (m.group(2) != null) file = m.group(2);
            else if (m.group(1).equals("userId")) userId = m.group(3).trim();
        }
        if (userId != null && !userId.isEmpty() && !userId.equals(call.user.id)) return Json.fail(403, "This profile belongs to another account");
        if (Json.isBlank(file)) return Json.fail(400, "Please choose a photo");
        profilePics.put(call.user.id, server.baseUrl() + "users/profilePic/" + call.user.id + "/" + file);
        return Json.ok("Profile photo updated", null);
    }

    /** The user's other info for getUserProfile's userProfile.otherInfo, or null when none was saved. */
    JsonObject otherInfoOf(User user) {
        return otherInfo.get(user.id);
    }

    /** EditProfileRequest {gender, dob, occupation, houseType, familyMembers, alternateNumber} -> EditProfileResponse. */
    private JsonObject saveUserData(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String gender = call.str("gender");
        if (gender == null || !List.of("Male", "Female", "Other").contains(gender)) return Json.fail(400, "Please select gender");
        if (Json.isBlank(call.str("dob"))) return Json.fail(400, "Please select date of birth");
        if (Json.isBlank(call.str("occupation"))) return Json.fail(400, "Please select occupation");
        String house = call.str("houseType");
        if (house == null || !List.of("Own", "Rent").contains(house)) return Json.fail(400, "Please select house type");
        String family = call.str("familyMembers");
        if (family == null || !family.matches("[1-8]")) return Json.fail(400, "Please select family members");
        String alternate = call.str("alternateNumber") == null ? "" : call.str("alternateNumber");
        if (!alternate.isEmpty() && !alternate.matches("[6-9]\\d{9}")) return Json.fail(400, "Please enter a valid alternate number");
        otherInfo.put(call.user.id, Json.obj(
                "gender", gender, "dob", call.str("dob"), "occupation", call.str("occupation"),
                "familyMember", family, "houseType", house, "alternatePhNo", alternate));
        return Json.ok("Profile details saved", null);
    }

    /**
     * CompleteProfileRequest {gender, dob, occupation, houseType, familyMember, alternatePhNo} -> LoginResponse:
     * each choice made (the form sends "" for the others) is stored in the user's other info.
     */
    private JsonObject saveProfile(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String alternate = call.str("alternatePhNo");
        if (!Json.isBlank(alternate) && !alternate.matches("[6-9]\\d{9}")) return Json.fail(400, "Please enter a valid alternate number");
        JsonObject info = otherInfo.computeIfAbsent(call.user.id, id -> Json.obj("gender", "", "dob", "", "occupation", "",
                "familyMember", "", "houseType", "", "alternatePhNo", ""));
        for (String key : List.of("gender", "dob", "occupation", "familyMember", "houseType", "alternatePhNo")) {
            if (!Json.isBlank(call.str(key))) info.addProperty(key, call.str(key));
        }
        return Json.ok("Profile completed", null);
    }

    /** NotificationResponse {sms, whatsapp, pushNotification}; every channel is on until the user changes it. */
    private JsonObject getNotificationSettings(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        return Json.ok("Notification settings fetched", settingsOf(call.user).deepCopy());
    }

    /** DataNotificationResponse -> LoginResponse. */
    private JsonObject updateNotificationSettings(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        JsonObject settings = settingsOf(call.user);
        for (String key : new String[] {"sms", "whatsapp", "pushNotification"}) {
            if (call.body == null || !call.body.has(key) || !call.body.get(key).isJsonPrimitive()
                    || !call.body.get(key).getAsJsonPrimitive().isBoolean()) {
                return Json.fail(400, "Missing setting " + key);
            }
        }
        for (String key : new String[] {"sms", "whatsapp", "pushNotification"}) {
            settings.addProperty(key, call.body.get(key).getAsBoolean());
        }
        return Json.ok("Notification settings updated", null);
    }

    private JsonObject settingsOf(User user) {
        return notifications.computeIfAbsent(user.id, id -> Json.obj("sms", true, "whatsapp", true, "pushNotification", true));
    }

    /** ReportAProblemResponse {problemsList: [{name, problemId}]}. */
    private JsonObject reportProblemsList(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        JsonArray list = new JsonArray();
        for (int i = 0; i < PROBLEMS.length; i++) list.add(Json.obj("name", PROBLEMS[i], "problemId", String.valueOf(i + 1)));
        return Json.ok("Problems fetched", Json.obj("problemsList", list));
    }

    /** ReportProblemReq {problem, message} -> LoginResponse; an unknown problem or an empty message is refused. */
    private JsonObject reportProblem(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String problem = call.str("problem");
        if (problem == null || !List.of(PROBLEMS).contains(problem)) return Json.fail(400, "Please select a problem");
        String message = call.str("message");
        if (Json.isBlank(message)) return Json.fail(400, "Please enter message");
        problemReports.add(Json.obj("userId", call.user.id, "problem", problem, "message", message,
                "at", System.currentTimeMillis()));
        return Json.ok("Thank you, your problem has been reported", null);
    }

    /** MyReferralHistoryResponse: the accounts registered with the caller's referral code. */
    private JsonObject getReferralHistory(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        int amount = REFERRAL_AMOUNT;
        JsonArray history = new JsonArray();
        int earned = 0;
        for (User u : store.users()) {
            if (!call.user.referralCode.equals(u.referredBy)) continue;
            String date = Instant.ofEpochMilli(u.createdAt).atZone(ZoneId.systemDefault()).toLocalDate().toString();
            if (u.roInstalled) earned += amount;
            history.add(Json.obj("username", u.firstName(), "lastName", u.lastName(), "referDate", date,
                    "earnedDate", u.roInstalled ? date : null, "referAmount", u.roInstalled ? String.valueOf(amount) : "0",
                    "acceptedInvite", true, "signUp", true, "roInstalled", u.roInstalled));
        }
        return Json.ok("Referral history fetched", Json.obj("referralHistory", history,
                "totalReferrals", String.valueOf(history.size()), "totalAmountEarned", String.valueOf(earned)));
    }

    /**
     * Top3ReferralResponse {myRank {referCount, referAmount}, topThreeRank [{referName, referCount,
     * referRank, referAmount, profileUrl}]}: referrers ranked by the accounts registered with their
     * code; each earns REFERRAL_AMOUNT per referred account with its purifier installed.
     */
    private JsonObject topThree(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        Map<User, int[]> counts = new LinkedHashMap<>();
        for (User u : store.users()) {
            if (u.referredBy == null) continue;
            User referrer = store.userByReferralCode(u.referredBy);
            if (referrer == null) continue;
            int[] c = counts.computeIfAbsent(referrer, k -> new int[2]);
            c[0]++;
            if (u.roInstalled) c[1] += REFERRAL_AMOUNT;
        }
        List<Map.Entry<User, int[]>> ranked = new ArrayList<>(counts.entrySet());
        ranked.sort((a, b) -> b.getValue()[0] != a.getValue()[0] ? b.getValue()[0] - a.getValue()[0] : b.getValue()[1] - a.getValue()[1]);
        JsonArray top = new JsonArray();
        for (int i = 0; i < Math.min(3, ranked.size()); i++) {
            User u = ranked.get(i).getKey();
            top.add(Json.obj("referName", u.name, "referCount", ranked.get(i).getValue()[0], "referRank", i + 1,
                    "referAmount", ranked.get(i).getValue()[1], "profileUrl", profilePics.get(u.id)));
        }
        int[] mine = counts.getOrDefault(call.user, new int[2]);
        return Json.ok("Top referrers fetched", Json.obj(
                "myRank", Json.obj("referCount", mine[0], "referAmount", mine[1]),
                "topThreeRank", top));
    }

    /**
     * LeaderBoardModel {months: [{startDate, endDate, monthName, monthTitle, userRank, users}]}: the
     * current month and the two before it, each ranking referrers by the accounts registered with
     * their code in that month; userRank is the caller's place.
     */
    private JsonObject leaderboardByMonth(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        YearMonth now = YearMonth.now();
        JsonArray months = new JsonArray();
        for (int back = 0; back < 3; back++) {
            YearMonth month = now.minusMonths(back);
            Map<User, Integer> counts = new LinkedHashMap<>();
            for (User u : store.users()) {
                if (u.referredBy == null) continue;
                if (!YearMonth.from(Instant.ofEpochMilli(u.createdAt).atZone(ZoneId.systemDefault())).equals(month)) continue;
                User referrer = store.userByReferralCode(u.referredBy);
                if (referrer != null) counts.merge(referrer, 1, Integer::sum);
            }
            List<Map.Entry<User, Integer>> ranked = new ArrayList<>(counts.entrySet());
            ranked.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray users = new JsonArray();
            int myRank = 0;
            for (int i = 0; i < ranked.size(); i++) {
                User u = ranked.get(i).getKey();
                users.add(Json.obj("referName", u.name, "referCount", ranked.get(i).getValue(), "city", orEmpty(u.city)));
                if (u == call.user) myRank = i + 1;
            }
            String name = month.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
            months.add(Json.obj(
                    "startDate", month.atDay(1).toString(),
                    "endDate", month.atEndOfMonth().toString(),
                    "monthName", name,
                    "monthTitle", name + " " + month.getYear(),
                    "userRank", Json.obj("referName", call.user.name, "referCount", counts.getOrDefault(call.user, 0),
                            "rank", myRank, "city", orEmpty(call.user.city)),
                    "users", users));
        }
        return Json.ok("Leaderboard fetched", Json.obj("months", months));
    }

    /**
     * editPhone {mobile, otpType} / editEmail {email, otpType} -> UpdateMobRequest: starts (or
     * restarts, for a resend) a change and issues the first OTP to the current contact: to the email
     * for a phone change, to the phone for an email change; the second OTP goes to the new value
     * once the first was right.
     */
    private JsonObject startChange(BackendServer.Call call, String type) {
        if (call.user == null) return unauthorized();
        String value = call.str(type.equals("phone") ? "mobile" : "email");
        if (type.equals("phone")) {
            if (value == null || !value.matches(PHONE)) return Json.fail(400, "Please enter a valid 10-digit mobile number");
            if (value.equals(call.user.phone)) return Json.fail(400, "This is already your mobile number");
            if (store.userByPhone(value) != null) return Json.fail(409, "This mobile number belongs to another account");
        } else {
            if (value == null || !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Json.fail(400, "Please enter a valid email");
        }
        Change change = changes.get(call.user.id);
        if (change != null && change.type.equals(type) && change.value.equals(value) && change.firstStepDone) {
            issue(value);
            return Json.ok("OTP sent to " + value, null);
        }
        changes.put(call.user.id, new Change(type, value));
        String first = type.equals("phone") ? emailKey(call.user) : call.user.phone;
        issue(first);
        return Json.ok("OTP sent to " + (type.equals("phone") ? orEmpty(call.user.email) : call.user.phone), null);
    }

    /** verifyEmailForEditPhone {mobile, emailOtp} / verifyPhoneForEditEmail {phoneOtp} -> UpdateMobRequest. */
    private JsonObject firstStep(BackendServer.Call call, String type, String otpField) {
        if (call.user == null) return unauthorized();
        Change change = changes.get(call.user.id);
        if (change == null || !change.type.equals(type)) return Json.fail(400, "No " + type + " change is pending, please start again");
        String first = type.equals("phone") ? emailKey(call.user) : call.user.phone;
        JsonObject refused = check(first, call.str(otpField));
        if (refused != null) return refused;
        change.firstStepDone = true;
        issue(change.value);
        return Json.ok("OTP sent to " + change.value, null);
    }

    /**
     * verifyPhoneForEditPhone {mobile, otp} / verifyEmailForEditEmail {emailOtp} ->
     * VerifyUpdateMobRequest {mobile, token}: the second OTP, sent to the new value, makes the
     * change; a phone change starts a new session for the new number.
     */
    private JsonObject secondStep(BackendServer.Call call, String type, String otpField) {
        if (call.user == null) return unauthorized();
        Change change = changes.get(call.user.id);
        if (change == null || !change.type.equals(type) || !change.firstStepDone) {
            return Json.fail(400, "Please verify the first OTP first");
        }
        JsonObject refused = check(change.value, call.str(otpField));
        if (refused != null) return refused;
        changes.remove(call.user.id);
        if (type.equals("phone")) {
            if (store.userByPhone(change.value) != null) return Json.fail(409, "This mobile number belongs to another account");
            store.changePhone(call.user, change.value);
            String token = store.newSession(call.user);
            return Json.ok("Mobile number updated", Json.obj("mobile", change.value, "token", token));
        }
        call.user.email = change.value;
        call.user.emailVerified = true;
        return Json.ok("Email updated", Json.obj("mobile", call.user.phone, "token", call.user.token));
    }

    /** LogOutResponse: ends the session. */
    private JsonObject logout(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        store.endSession(call.user);
        return Json.ok("Logged out successfully", null);
    }

    private void issue(String to) {
        String otp = store.issueOtp(to);
        System.out.println("OTP for " + to + ": " + otp);
    }

    private JsonObject check(String to, String otp) {
        if (otp == null || !otp.matches("\\d{4}")) return Json.fail(400, "Please enter the 4-digit OTP");
        switch (store.checkOtp(to, otp)) {
            case OK:
                return null;
            case EXPIRED:
                return Json.fail(400, "The OTP has expired, please request a new one");
            case LOCKED:
                return Json.fail(400, "Too many wrong attempts, please request a new OTP");
            case NONE:
                return Json.fail(400, "No OTP is pending, please request one");
            default:
                return Json.fail(400, "Invalid OTP");
        }
    }

    /** Where the OTP for the user's email goes (read back with lastOtp): the email, or "email:<id>" when none is known. */
    private static String emailKey(User user) {
        return Json.isBlank(user.email) ? "email:" + user.id : user.email;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static JsonObject unauthorized() {
        return Json.fail(401, "Your session has expired, please log in again");
    }
}
