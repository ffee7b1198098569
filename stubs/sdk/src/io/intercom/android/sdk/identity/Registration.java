// Stand-in for the Intercom SDK (io.intercom.android:intercom-sdk 17.x). Intercom is a customer-messaging
// service whose servers are not rebuilt here, and the real SDK cannot be built here: its closure is a
// Jetpack Compose UI with artifacts the registry does not serve (compose ui 1.5.0 parts, media3 1.6.0,
// firebase-messaging 24.1.2, paging-compose) and needs newer AndroidX than the pinned set (collection
// 1.5, emoji2 1.4, navigation 2.9.7). Written from the app's calls (AppHelper, DashboardActivity): the
// client keeps the logged-in user, the attributes and the launcher settings on the device.
package io.intercom.android.sdk.identity;

/** Who logs in: the user id. */
public class Registration {
    private String userId;

    public static Registration create() { return new Registration(); }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() { return userId; }
}
