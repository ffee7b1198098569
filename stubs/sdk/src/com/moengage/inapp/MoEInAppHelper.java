// Stand-in for the MoEngage SDK (com.moengage:moe-android-sdk and its inapp/firebase/pushbase modules),
// which the Maven registry here does not serve. MoEngage is an analytics, push and in-app engagement
// service whose servers are not rebuilt here: written from the app's calls, the stand-in keeps what
// they hand over on the device (events, user attributes, the push token, listeners) so the calls run.
package com.moengage.inapp;

import android.content.Context;
import com.moengage.core.internal.AppVisibility;
import com.moengage.inapp.listeners.InAppLifeCycleListener;
import com.moengage.inapp.listeners.OnClickActionListener;
import com.moengage.inapp.listeners.SelfHandledAvailableListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-app campaigns come from MoEngage's servers, which are not rebuilt here, so no campaign is ever
 * stored on the device: showInApp finds none to show and the listeners are kept but not called.
 */
public final class MoEInAppHelper {
    private static final MoEInAppHelper instance = new MoEInAppHelper();
    private final List<InAppLifeCycleListener> lifecycleListeners = new CopyOnWriteArrayList<>();
    private volatile SelfHandledAvailableListener selfHandledListener;
    private volatile OnClickActionListener clickActionListener;

    private MoEInAppHelper() { }

    public static MoEInAppHelper getInstance() { return instance; }

    /** Looks for a campaign to show on the current screen; there are none stored here. */
    public void showInApp(Context context) {
        AppVisibility.watch(context);
    }

    public void setSelfHandledListener(SelfHandledAvailableListener listener) { selfHandledListener = listener; }

    public void setClickActionListener(OnClickActionListener listener) { clickActionListener = listener; }

    public void addInAppLifeCycleListener(InAppLifeCycleListener listener) {
        if (listener != null) lifecycleListeners.add(listener);
    }
}
