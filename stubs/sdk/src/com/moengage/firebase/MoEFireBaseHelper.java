// Stand-in for the MoEngage SDK (com.moengage:moe-android-sdk and its inapp/firebase/pushbase modules),
// which the Maven registry here does not serve. MoEngage is an analytics, push and in-app engagement
// service whose servers are not rebuilt here: written from the app's calls, the stand-in keeps what
// they hand over on the device (events, user attributes, the push token, listeners) so the calls run.
package com.moengage.firebase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.moengage.core.internal.AppVisibility;
import com.moengage.firebase.listener.OnFcmRegistrationCompleteListener;
import com.moengage.pushbase.model.TokenRegistrationResult;
import android.util.Base64;
import java.security.SecureRandom;

/**
 * The device's push token. Firebase Cloud Messaging, which issues tokens, is not rebuilt here: the
 * first registration makes a random token for this app process (as FCM does per app instance), a
 * token the app passes in replaces it, and every registration listener is handed the current token
 * on the main thread.
 */
public final class MoEFireBaseHelper {
    private static final MoEFireBaseHelper instance = new MoEFireBaseHelper();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String token;

    private MoEFireBaseHelper() { }

    public static MoEFireBaseHelper getInstance() { return instance; }

    /** Takes a token the app got itself as the device's push token. */
    public void passPushToken(Context context, String pushToken) {
        AppVisibility.watch(context);
        if (pushToken == null || pushToken.trim().isEmpty()) return;
        synchronized (this) { token = pushToken.trim(); }
    }

    /** Registers for the push token and hands it to the listener once known. */
    public void addFcmRegistrationListener(OnFcmRegistrationCompleteListener listener) {
        if (listener == null) return;
        String current;
        synchronized (this) {
            if (token == null) token = newToken();
            current = token;
        }
        main.post(() -> listener.onComplete(new TokenRegistrationResult(current)));
    }

    private static String newToken() {
        byte[] bytes = new byte[48];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
