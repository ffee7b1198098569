// Stand-in for the MoEngage SDK (com.moengage:moe-android-sdk and its inapp/firebase/pushbase modules),
// which the Maven registry here does not serve. MoEngage is an analytics, push and in-app engagement
// service whose servers are not rebuilt here: written from the app's calls, the stand-in keeps what
// they hand over on the device (events, user attributes, the push token, listeners) so the calls run.
package com.moengage.core.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import com.moengage.core.listeners.AppBackgroundListener;
import com.moengage.core.model.AppBackgroundData;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds out when the app goes to the background, for AppBackgroundListener. The first MoEngage call
 * that carries a Context registers activity callbacks on the Application; from then on the started
 * activities are tracked, and when the last of them stops the listeners are told. (Activities started
 * before that first call are not known, so their stop is not counted.)
 */
public final class AppVisibility implements Application.ActivityLifecycleCallbacks {
    private static final List<AppBackgroundListener> listeners = new CopyOnWriteArrayList<>();
    private static AppVisibility instance;
    private final Application app;
    private final Set<Activity> started = Collections.newSetFromMap(new IdentityHashMap<>());

    private AppVisibility(Application app) { this.app = app; }

    public static synchronized void watch(Context context) {
        if (instance != null || context == null) return;
        Context appContext = context.getApplicationContext();
        if (!(appContext instanceof Application)) return;
        instance = new AppVisibility((Application) appContext);
        instance.app.registerActivityLifecycleCallbacks(instance);
    }

    public static void addListener(AppBackgroundListener listener) {
        if (listener != null) listeners.add(listener);
    }

    @Override public void onActivityStarted(Activity activity) { started.add(activity); }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started.remove(activity) && started.isEmpty()) {
            AppBackgroundData data = new AppBackgroundData(System.currentTimeMillis());
            for (AppBackgroundListener l : listeners) l.onAppBackground(app, data);
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { started.remove(activity); }
}
