// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics). The real package is served, but
// an analytics service is not rebuilt here and the real one cannot run as the app uses it: its getter
// needs a FirebaseApp set up from the project's google-services values (app id, API key), which are not
// in the tree, plus Play services measurement (some 30 more artifacts). The app only obtains the instance
// (AnalyticsTracker), so that is all this holds: one instance per process.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() { }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (context == null) throw new NullPointerException("context");
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }
}
