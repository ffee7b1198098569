// Stand-in for the MoEngage SDK (com.moengage:moe-android-sdk and its inapp/firebase/pushbase modules),
// which the Maven registry here does not serve. MoEngage is an analytics, push and in-app engagement
// service whose servers are not rebuilt here: written from the app's calls, the stand-in keeps what
// they hand over on the device (events, user attributes, the push token, listeners) so the calls run.
package com.moengage.core.model;

/** Handed to AppBackgroundListener when the app goes to the background: the time it happened. */
public final class AppBackgroundData {
    private final long time;

    public AppBackgroundData(long time) { this.time = time; }

    /** ms since the epoch. */
    public long getTime() { return time; }
}
