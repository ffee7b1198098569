/*
 * Stand-in for the app's REST server (the backend behind app/network/ApiService.java), for tests
 * and the start command (see BackendServer.main).
 * This part holds the endpoints of app start and onboarding: getAllBaseUrls, getUserInfo,
 * sendOtpToDevice, verifyOtp, getAreaInfoByPincode (and getAreaByPincode, same path),
 * validateReferralCode, registerNewUser and updateDeviceId. Field names are those of the app's
 * models (com.valnoria.safedrink.model.*).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;

final class OnboardingApi {

    private static final String PHONE = "\\d{10}";
    private static final String[] CONSENTS = {
        "consent_market_feedback", "consent_kyc", "consent_customer_experience",
        "consent_terms", "consent_onboarding_customer", "consent_shipping_services"};

    private final BackendServer server;
    private final Store store;
    private final Catalog catalog;

    OnboardingApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
        this.catalog = server.catalog;
    }

    void register() {
        server.route("GET", "service/getAllBaseURL", this::getAllBaseUrls);
        server.route("POST", "users/getUserInfo", this::getUserInfo);
        server.route("POST", "users/sendOtpToDevice", this::sendOtpToDevice);
        server.route("POST", "users/verifyOtp", this::verifyOtp);
        server.route("POST", "area/pincodeToArea", this::pincodeToArea);
        server.route("POST", "area/commercialPincodeToArea", this::pincodeToArea);
        server.route("POST", "users/validateReferralCode", this::validateReferralCode);
        server.route("POST", "usersV2/newRegister", this::registerNewUser);
        server.route("POST", "users/updateDeviceId", this::updateDeviceId);
    }

    /** AllBaseUrlResponse: links from config.json, pointing at this server. */
    private JsonObject getAllBaseUrls(BackendServer.Call call) {
        return Json.ok("Base URLs fetched", catalog.baseUrls(server.baseUrl()));
    }

    /** OtpVerifyResponse for the token's user; the app routes by its flags. */
    private JsonObject getUserInfo(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        return Json.ok("User details fetched", status(call.user));
    }

    /** LoginRequest {mobile} -> LoginResponse. */
    private JsonObject sendOtpToDevice(BackendServer.Call call) {
        String phone = call.str("mobile");
        if (phone == null || !phone.matches(PHONE)) return Json.fail(400, "Please enter a valid 10-digit mobile number");
        String otp = store.issueOtp(phone);
        System.out.println("OTP for " + phone + ": " + otp);
        return Json.ok("OTP sent to " + phone, null);
    }

    /**
     * OtpVerifyRequest {deviceAppUID, mobile, otp, utm*} -> OtpVerifyResponse. A known phone gets
     * a new session; a new phone gets token "" and userId "" (the app stores both with `!!`, so
     * neither may be null) and may then register.
     */
    private JsonObject verifyOtp(BackendServer.Call call) {
        String phone = call.str("mobile");
        String otp = call.str("otp");
        if (phone == null || !phone.matches(PHONE)) return Json.fail(400, "Please enter a valid 10-digit mobile number");
        if (otp == null || !otp.matches("\\d{4}")) return Json.fail(400, "Please enter the 4-digit OTP");
        switch (store.checkOtp(phone, otp)) {
            case NONE:
                return Json.fail(400, "No OTP is pending for this number, please request one");
            case EXPIRED:
                return Json.fail(400, "The OTP has expired, please request a new one");
            case LOCKED:
                return Json.fail(400, "Too many wrong attempts, please request a new OTP");
            case WRONG:
                return Json.fail(400, "Invalid OTP");
            default:
                break;
        }
        User user = store.userByPhone(phone);
        if (user == null) {
            store.markVerified(phone, new Store.Signup(System.currentTimeMillis(), call.str("deviceAppUID"),
                    call.str("utmSource"), call.str("utmMedium"), call.str("utmCampaign")));
            return Json.ok("OTP verified", newUserStatus());
        }
        store.newSession(user);
        if (!Json.isBlank(call.str("deviceAppUID"))) user.deviceId = call.str("deviceAppUID");
        return Json.ok("OTP verified", status(user));
    }

    /** AreaRequest {pincode} (or the same as JsonObject) -> AreaResponse; data null when unknown. */
    private JsonObject pincodeToArea(BackendServer.Call call) {
        String pincode = call.str("pincode");
        if (pincode == null || !pincode.matches("\\d{6}")) return Json.fail(400, "Please enter a valid 6-digit pincode");
        List<Catalog.Area> areas = catalog.areasFor(pincode);
        if (areas.isEmpty()) return Json.fail(400, "We do not serve pincode " + pincode + " yet");
        JsonArray details = new JsonArray();
        for (Catalog.Area a : areas) {
            details.add(Json.obj("c_id", a.areaId(), "area", a.area(), "city", a.city(), "district", a.district(),
                    "state", a.state(), "hub_code", a.hubCode(), "city_id", a.cityId()));
        }
        // No plan catalogue exists yet, so no city has a plan; the plan endpoints will compute these.
        String city = areas.get(0).city();
        return Json.ok("Area details fetched", Json.obj(
                "areaDetails", details,
                "planErrMsg", "No plans are available in " + city + " yet",
                "newAreaplanId", null,
                "isRTOPlanExistsInCity", false,
                "ifPlanExistInCity", false));
    }

    /** ReferralCodeRequest {referralCode} -> ReferralCodeResponse. */
    private JsonObject validateReferralCode(BackendServer.Call call) {
        String code = call.str("referralCode");
        if (Json.isBlank(code)) return Json.fail(400, "Please enter a referral code");
        User owner = store.userByReferralCode(code);
        // An unknown code is refused with HTTP 400: SignUpFragment clears the field on a failed call.
        if (owner == null) throw new BackendServer.HttpFailure(400, "Invalid referral code");
        if (owner == call.user) return Json.fail(400, "You cannot use your own referral code");
        return Json.ok("Referral code applied", null);
    }

    /**
     * The JsonObject PinCodeFragment builds {phone, fullName, pincode, house, street, area,
     * userType, consent_*, referralCode, meta_params, utm*} -> RegistrationResponse with data
     * {userId, token, userType}. The phone must have passed verifyOtp without an account.
     */
    private JsonObject registerNewUser(BackendServer.Call call) {
        String phone = call.str("phone");
        if (phone == null || !phone.matches(PHONE)) return Json.fail(400, "Please enter a valid 10-digit mobile number");
        if (store.userByPhone(phone) != null) return Json.fail(409, "This mobile number is already registered, please log in");
        Store.Signup signup = store.signup(phone);
        if (signup == null) return Json.fail(403, "Please verify your mobile number with an OTP first");
        String name = call.str("fullName");
        if (Json.isBlank(name)) return Json.fail(400, "Please enter your name");
        String pincode = call.str("pincode");
        List<Catalog.Area> areas = pincode == null ? List.of() : catalog.areasFor(pincode);
        if (areas.isEmpty()) return Json.fail(400, "Please enter a pincode we serve");
        String userType = Json.isBlank(call.str("userType")) ? "C" : call.str("userType");
        if (!userType.equals("C") && !userType.equals("CC")) return Json.fail(400, "Unknown user type " + userType);
        for (String consent : CONSENTS) {
            if (!"1".equals(call.str(consent))) return Json.fail(400, "Please accept all consents to continue");
        }
        String referral = call.str("referralCode");
        User referrer = Json.isBlank(referral) ? null : store.userByReferralCode(referral);
        if (!Json.isBlank(referral) && referrer == null) return Json.fail(400, "Invalid referral code");

        User user = store.createUser(phone, name.replaceAll("\\s+", " "));
        user.userType = userType;
        user.referredBy = referrer == null ? null : referrer.referralCode;
        Catalog.Area first = areas.get(0);
        user.pincode = pincode;
        user.house = call.str("house");
        user.street = call.str("street");
        user.area = Json.isBlank(call.str("area")) ? first.area() : call.str("area");
        user.city = first.city();
        user.cityId = first.cityId();
        user.district = first.district();
        user.state = first.state();
        user.hubCode = first.hubCode();
        user.deviceId = signup.deviceId;
        user.utmSource = orElse(call.str("utmSource"), signup.utmSource);
        user.utmMedium = orElse(call.str("utmMedium"), signup.utmMedium);
        user.utmCampaign = orElse(call.str("utmCampaign"), signup.utmCampaign);
        user.metaUser = !Json.isBlank(call.str("meta_params")) || !Json.isBlank(call.str("metaParams"));
        // A sign-up through a partner's campaign link makes a partner (STC) user: isSTCUser in the
        // login status, the profile and the plan details.
        user.stcUser = catalog.partnerSource(user.utmSource);
        store.newSession(user);
        return Json.ok("Registered successfully", Json.obj(
                "userId", user.id, "token", user.token, "userType", user.userType, "referralCode", user.referralCode));
    }

    /** UpdateDeviceIdRequest {deviceId} -> UpdateDeviceIdResponse. */
    private JsonObject updateDeviceId(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        String deviceId = call.str("deviceId");
        if (Json.isBlank(deviceId)) return Json.fail(400, "Device id is missing");
        call.user.deviceId = deviceId;
        return Json.ok("Device id updated", null);
    }

    private static JsonObject unauthorized() {
        return Json.fail(401, "Your session has expired, please log in again");
    }

    private static String orElse(String value, String fallback) {
        return Json.isBlank(value) ? fallback : value;
    }

    /** OtpVerifyDataResponse of an existing user, from the user's state. */
    private JsonObject status(User u) {
        return Json.obj(
                "token", u.token,
                "isUserAlreadyExist", true,
                "ifUserPlanExist", u.planExists,
                "ifEkycDone", u.ekycDone,
                "ifRoInstalled", u.roInstalled,
                "userId", u.id,
                "isRelocationEkyc", u.relocationEkyc,
                "userEmail", u.email,
                "firstName", u.firstName(),
                "lastName", u.lastName(),
                "isRelocation", u.relocation,
                "isCancelSubscription", u.cancelSubscription,
                "stoppedService", u.stoppedService,
                "isB2bUser", u.b2bUser,
                "isSTCUser", u.stcUser,
                "planData", null,
                "redisData", null,
                "ifPaymentDone", u.paymentDone,
                "userType", u.userType,
                "userSurvey", false,
                "emailVerification", u.emailVerified,
                "show_coupon", !u.paymentDone,
                "isBuyBackApplicable", false,
                "RTOFeature", false,
                "RTO", false,
                "amoga", false,
                "metaUser", u.metaUser,
                "isSelfDismantleExists", false,
                "selfDismantleData", null,
                "isB2bKycRequired", u.b2bKycRequired,
                "checkDeveloperMode", catalog.flag("checkDeveloperMode"),
                "checkRooted", catalog.flag("checkRooted"));
    }

    /** OtpVerifyDataResponse of a phone without account: nothing exists yet. */
    private JsonObject newUserStatus() {
        JsonObject data = Json.obj("token", "", "isUserAlreadyExist", false, "userId", "", "userType", null);
        for (String flag : new String[] {"ifUserPlanExist", "ifEkycDone", "ifRoInstalled", "isRelocationEkyc",
                "isRelocation", "isCancelSubscription", "stoppedService", "isB2bUser", "isSTCUser", "ifPaymentDone",
                "userSurvey", "emailVerification", "show_coupon", "isBuyBackApplicable", "RTOFeature", "RTO",
                "amoga", "metaUser", "isSelfDismantleExists", "isB2bKycRequired"}) {
            data.addProperty(flag, false);
        }
        data.addProperty("checkDeveloperMode", catalog.flag("checkDeveloperMode"));
        data.addProperty("checkRooted", catalog.flag("checkRooted"));
        return data;
    }
}
