/*
 * Stand-in for the app's REST server (the backend behind app/network/ApiService.java), for tests
 * and the start command (see BackendServer.main).
 * This part is the in-memory state of one run: users by phone, id, token and referral code, the
 * OTPs issued per phone, and phones that passed OTP verification but have no account yet.
 * Callers hold the store's lock (BackendServer runs every request under it).
 */
package stubs.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

final class Store {

    enum OtpCheck { OK, NONE, EXPIRED, WRONG, LOCKED }

    private static final class Otp {
        final String code;
        final long expiresAt;
        int wrongTries;
        boolean open = true;

        Otp(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** A phone that passed OTP verification without an account; registration needs one. */
    static final class Signup {
        final long verifiedAt;
        final String deviceId;
        final String utmSource;
        final String utmMedium;
        final String utmCampaign;

        Signup(long verifiedAt, String deviceId, String utmSource, String utmMedium, String utmCampaign) {
            this.verifiedAt = verifiedAt;
            this.deviceId = deviceId;
            this.utmSource = utmSource;
            this.utmMedium = utmMedium;
            this.utmCampaign = utmCampaign;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, User> byId = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byReferralCode = new HashMap<>();
    private final Map<String, Otp> otps = new HashMap<>();
    private final Map<String, Signup> signups = new HashMap<>();
    private final long otpValidMillis;
    private final int otpMaxWrongTries;
    private final long signupValidMillis;
    private int nextUserId = 1001;

    Store(long otpValidMillis, int otpMaxWrongTries, long signupValidMillis) {
        this.otpValidMillis = otpValidMillis;
        this.otpMaxWrongTries = otpMaxWrongTries;
        this.signupValidMillis = signupValidMillis;
    }

    // ---- OTPs ----

    /** Issues a new 4-digit OTP for the phone; any earlier one stops working. */
    String issueOtp(String phone) {
        String code = String.format("%04d", random.nextInt(10_000));
        otps.put(phone, new Otp(code, System.currentTimeMillis() + otpValidMillis));
        return code;
    }

    OtpCheck checkOtp(String phone, String code) {
        Otp otp = otps.get(phone);
        if (otp == null || !otp.open) return OtpCheck.NONE;
        if (System.currentTimeMillis() > otp.expiresAt) {
            otp.open = false;
            return OtpCheck.EXPIRED;
        }
        boolean same = MessageDigest.isEqual(otp.code.getBytes(StandardCharsets.UTF_8),
                code.getBytes(StandardCharsets.UTF_8));
        if (same) {
            otp.open = false;
            return OtpCheck.OK;
        }
        if (++otp.wrongTries >= otpMaxWrongTries) {
            otp.open = false;
            return OtpCheck.LOCKED;
        }
        return OtpCheck.WRONG;
    }

    /** The code last issued for the phone, used or not; null if none was. */
    String lastOtp(String phone) {
        Otp otp = otps.get(phone);
        return otp == null ? null : otp.code;
    }

    // ---- sign-up of verified phones ----

    void markVerified(String phone, Signup signup) {
        signups.put(phone, signup);
    }

    /** The verification of a phone without account, if still valid. */
    Signup signup(String phone) {
        Signup s = signups.get(phone);
        if (s != null && System.currentTimeMillis() - s.verifiedAt > signupValidMillis) {
            signups.remove(phone);
            return null;
        }
        return s;
    }

    // ---- users and sessions ----

    User createUser(String phone, String name) {
        User user = new User(String.valueOf(nextUserId++), phone);
        user.name = name;
        user.referralCode = newReferralCode(name);
        byPhone.put(phone, user);
        byId.put(user.id, user);
        byReferralCode.put(user.referralCode, user);
        signups.remove(phone);
        return user;
    }

    /**
     * Starts a new session: a new token replaces the user's previous one. The token starts with
     * the user id ("<id>.<random hex>") so that the IV the client uses can be told even for a
     * token this run no longer knows (see BackendServer.ivUserId).
     */
    String newSession(User user) {
        if (user.token != null) byToken.remove(user.token);
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        user.token = user.id + "." + HexFormat.of().formatHex(bytes);
        byToken.put(user.token, user);
        return user.token;
    }

    /** Moves the account to a new phone number (after both OTPs of a phone change). */
    void changePhone(User user, String phone) {
        byPhone.remove(user.phone);
        user.phone = phone;
        byPhone.put(phone, user);
    }

    /** Ends the user's session (logout): the token stops working. */
    void endSession(User user) {
        if (user.token != null) byToken.remove(user.token);
        user.token = null;
    }

    /** Every account, in the order they were created. */
    java.util.Collection<User> users() {
        return byId.values().stream().sorted(java.util.Comparator.comparing(u -> Integer.parseInt(u.id))).toList();
    }

    User userByToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    User userByPhone(String phone) {
        return byPhone.get(phone);
    }

    User userById(String id) {
        return byId.get(id);
    }

    /** The users who signed up with this referral code, oldest first. */
    java.util.List<User> usersReferredBy(String code) {
        java.util.List<User> found = new java.util.ArrayList<>();
        if (code == null) return found;
        for (User u : byId.values()) {
            if (code.equals(u.referredBy)) found.add(u);
        }
        found.sort(java.util.Comparator.comparing(u -> u.id));
        return found;
    }

    User userByReferralCode(String code) {
        return code == null ? null : byReferralCode.get(code.toUpperCase());
    }

    /** Up to 4 letters of the name, then digits, 8 characters in all, e.g. "ASHA4821". */
    private String newReferralCode(String name) {
        String letters = name.toUpperCase().replaceAll("[^A-Z]", "");
        letters = (letters + "SAFE").substring(0, 4);
        String code;
        do {
            code = letters + String.format("%04d", random.nextInt(10_000));
        } while (byReferralCode.containsKey(code));
        return code;
    }
}
