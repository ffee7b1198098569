// Stand-in for the MoEngage SDK (com.moengage:moe-android-sdk and its inapp/firebase/pushbase modules),
// which the Maven registry here does not serve. MoEngage is an analytics, push and in-app engagement
// service whose servers are not rebuilt here: written from the app's calls, the stand-in keeps what
// they hand over on the device (events, user attributes, the push token, listeners) so the calls run.
package com.moengage.core;

import android.content.Context;
import com.moengage.core.internal.AppVisibility;
import com.moengage.core.internal.LocalStore;
import com.moengage.core.listeners.AppBackgroundListener;

public final class MoECoreHelper {
    private MoECoreHelper() { }

    /** Forgets the current user's attributes (see LocalStore). */
    public static void logoutUser(Context context) {
        AppVisibility.watch(context);
        LocalStore.logoutUser();
    }

    public static void addAppBackgroundListener(AppBackgroundListener listener) {
        AppVisibility.addListener(listener);
    }
}
