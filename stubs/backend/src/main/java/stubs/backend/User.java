/*
 * Stand-in for the app's REST server (the backend behind app/network/ApiService.java), for tests
 * and the start command (see BackendServer.main).
 * This part is one user account as the server keeps it for one run. Accounts exist only after the
 * app's own registration flow created them; the status flags start false and are changed only by
 * the flows that reach them (plan payment, eKYC, installation... in later endpoints).
 */
package stubs.backend;

final class User {
    final String id;
    String phone;
    final long createdAt = System.currentTimeMillis();
    String token;
    String name;
    String email;
    String userType;
    String referralCode;
    String referredBy;
    String deviceId;

    String pincode;
    String house;
    String street;
    String area;
    String city;
    String cityId;
    String district;
    String state;
    String hubCode;
    String landmark;

    String utmSource;
    String utmMedium;
    String utmCampaign;
    boolean metaUser;

    // Flags the app routes by (SplashScreen, OtpVerifyFragment).
    boolean planExists;
    boolean paymentDone;
    boolean ekycDone;
    boolean roInstalled;
    boolean stoppedService;
    boolean cancelSubscription;
    boolean relocation;
    boolean relocationEkyc;
    boolean b2bUser;
    boolean b2bKycRequired;
    boolean stcUser;
    boolean emailVerified;
    boolean waterReminder;

    // The purifier, registered by the installation flow (getDevicesByUser).
    String serialNo;
    String imeiNo;
    String connectivity;
    // The purifier's last reported state (getUserSmartFeature reads it): litres through the
    // current filter (its readings add up), the fault it reports (null: none) and whether its UV
    // lamp is on.
    double filterLitres;
    String faultCode;
    boolean uvOn;
    // When the purifier's replies last reached the server, as the app shows it; null before any.
    String lastSync;

    User(String id, String phone) {
        this.id = id;
        this.phone = phone;
    }

    String firstName() {
        int space = name.indexOf(' ');
        return space < 0 ? name : name.substring(0, space);
    }

    String lastName() {
        int space = name.indexOf(' ');
        return space < 0 ? "" : name.substring(space + 1);
    }
}
