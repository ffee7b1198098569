// Stand-in for the Intercom SDK (io.intercom.android:intercom-sdk 17.x). Intercom is a customer-messaging
// service whose servers are not rebuilt here, and the real SDK cannot be built here: its closure is a
// Jetpack Compose UI with artifacts the registry does not serve (compose ui 1.5.0 parts, media3 1.6.0,
// firebase-messaging 24.1.2, paging-compose) and needs newer AndroidX than the pinned set (collection
// 1.5, emoji2 1.4, navigation 2.9.7). Written from the app's calls (AppHelper, DashboardActivity): the
// client keeps the logged-in user, the attributes and the launcher settings on the device.
package io.intercom.android.sdk;

import android.os.Handler;
import android.os.Looper;
import io.intercom.android.sdk.identity.Registration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The messenger client. Logging in records the user (identified by id, or unidentified); updateUser
 * merges attributes into the logged-in user and fails when nobody is logged in; logout forgets the
 * user. Callbacks run on the main thread, after the call returns.
 */
public class Intercom {
    public enum Visibility { VISIBLE, GONE }

    private static final Intercom client = new Intercom();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private boolean loggedIn;
    private String userId;
    private Visibility launcherVisibility = Visibility.GONE;
    private int bottomPadding;

    private Intercom() { }

    public static Intercom client() { return client; }

    public synchronized void loginUnidentifiedUser() {
        loggedIn = true;
        userId = null;
        attributes.clear();
    }

    public void loginIdentifiedUser(Registration registration, IntercomStatusCallback callback) {
        String id = registration == null ? null : registration.getUserId();
        if (id == null || id.trim().isEmpty()) {
            fail(callback, 1001, "The registration has no user id");
            return;
        }
        synchronized (this) {
            if (!id.equals(userId)) attributes.clear();
            loggedIn = true;
            userId = id;
        }
        succeed(callback);
    }

    public void updateUser(UserAttributes userAttributes, IntercomStatusCallback callback) {
        synchronized (this) {
            if (!loggedIn) {
                fail(callback, 1002, "No user is logged in");
                return;
            }
            if (userAttributes != null) attributes.putAll(userAttributes.toMap());
        }
        succeed(callback);
    }

    public synchronized void logout() {
        loggedIn = false;
        userId = null;
        attributes.clear();
        launcherVisibility = Visibility.GONE;
    }

    public synchronized void setLauncherVisibility(Visibility visibility) {
        if (visibility != null) launcherVisibility = visibility;
    }

    /** Space in px kept free below the launcher and in-app messages. */
    public synchronized void setBottomPadding(int bottomPadding) { this.bottomPadding = bottomPadding; }

    private void succeed(IntercomStatusCallback callback) {
        if (callback != null) main.post(callback::onSuccess);
    }

    private void fail(IntercomStatusCallback callback, int code, String message) {
        if (callback != null) main.post(() -> callback.onFailure(new IntercomError(code, message)));
    }
}
