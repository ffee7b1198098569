// Stand-in for the Facebook SDK (com.facebook.android:facebook-core / facebook-applinks). The packages are
// served, but this ad and analytics SDK is not rebuilt here, and the real one cannot run as the app uses it:
// it needs the Facebook app id and client token (not in the tree) before any call, and it reports to
// graph.facebook.com. Written from the app's calls (PinCodeFragment, IntallationAddressFragment,
// PaymentReviewFragment, DeepLinkFetcher).
package com.facebook.appevents;

/** Names of the standard event and parameter the app logs. */
public final class AppEventsConstants {
    public static final String EVENT_NAME_COMPLETED_REGISTRATION = "fb_mobile_complete_registration";
    public static final String PARAM_REGISTRATION_METHOD = "fb_registration_method";

    private AppEventsConstants() { }
}
