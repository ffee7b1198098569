// Stand-in for the Facebook SDK (com.facebook.android:facebook-core / facebook-applinks). The packages are
// served, but this ad and analytics SDK is not rebuilt here, and the real one cannot run as the app uses it:
// it needs the Facebook app id and client token (not in the tree) before any call, and it reports to
// graph.facebook.com. Written from the app's calls (PinCodeFragment, IntallationAddressFragment,
// PaymentReviewFragment, DeepLinkFetcher).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

/**
 * Logs app events. The events would be sent to Facebook; here they are kept in memory for this
 * process, each as a copy of its parameters plus "_eventName" and, when given, "_valueToSum".
 */
public class AppEventsLogger {
    private static final List<Bundle> logged = new ArrayList<>();

    private AppEventsLogger() { }

    public static AppEventsLogger newLogger(Context context) {
        if (context == null) throw new NullPointerException("context");
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) { record(eventName, null, parameters); }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) { record(eventName, valueToSum, parameters); }

    private static void record(String eventName, Double valueToSum, Bundle parameters) {
        if (eventName == null || eventName.isEmpty()) return;
        Bundle event = parameters == null ? new Bundle() : new Bundle(parameters);
        event.putString("_eventName", eventName);
        if (valueToSum != null) event.putDouble("_valueToSum", valueToSum);
        synchronized (logged) { logged.add(event); }
    }

    /** The events logged so far in this process, oldest first (for tests in this package). */
    static List<Bundle> loggedEvents() {
        synchronized (logged) { return new ArrayList<>(logged); }
    }
}
