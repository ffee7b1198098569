// Stand-in for the MoEngage SDK (com.moengage:moe-android-sdk and its inapp/firebase/pushbase modules),
// which the Maven registry here does not serve. MoEngage is an analytics, push and in-app engagement
// service whose servers are not rebuilt here: written from the app's calls, the stand-in keeps what
// they hand over on the device (events, user attributes, the push token, listeners) so the calls run.
package com.moengage.core.analytics;

import android.content.Context;
import com.moengage.core.Properties;
import com.moengage.core.internal.AppVisibility;
import com.moengage.core.internal.LocalStore;
import com.moengage.core.model.AppStatus;
import java.util.Collections;

/** Tracks events and user attributes; they are kept in LocalStore. */
public final class MoEAnalyticsHelper {
    private MoEAnalyticsHelper() { }

    public static void trackEvent(Context context, String eventName, Properties properties) {
        AppVisibility.watch(context);
        LocalStore.trackEvent(eventName, properties == null ? Collections.emptyMap() : properties.getAttributes());
    }

    /** INSTALL or UPDATE, kept as the user attribute "app_status" (ms of the call in "app_status_time"). */
    public static void setAppStatus(Context context, AppStatus status) {
        AppVisibility.watch(context);
        LocalStore.setUserAttribute("app_status", status.name());
        LocalStore.setUserAttribute("app_status_time", System.currentTimeMillis());
    }

    public static void setUniqueId(Context context, String uniqueId) { setUserAttribute(context, "unique_id", uniqueId); }

    public static void setFirstName(Context context, String value) { setUserAttribute(context, "first_name", value); }

    public static void setLastName(Context context, String value) { setUserAttribute(context, "last_name", value); }

    public static void setUserAttribute(Context context, String name, Object value) {
        AppVisibility.watch(context);
        LocalStore.setUserAttribute(name, value);
    }
}
