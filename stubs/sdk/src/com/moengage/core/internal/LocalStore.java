// Stand-in for the MoEngage SDK (com.moengage:moe-android-sdk and its inapp/firebase/pushbase modules),
// which the Maven registry here does not serve. MoEngage is an analytics, push and in-app engagement
// service whose servers are not rebuilt here: written from the app's calls, the stand-in keeps what
// they hand over on the device (events, user attributes, the push token, listeners) so the calls run.
package com.moengage.core.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What MoEngage would batch to its servers, kept in memory for this process: the tracked events
 * and the current user's attributes. Logout forgets the user.
 */
public final class LocalStore {
    /** One tracked event: its name, attributes and time (ms since the epoch). */
    public static final class Event {
        public final String name;
        public final Map<String, Object> attributes;
        public final long time;

        Event(String name, Map<String, Object> attributes, long time) {
            this.name = name;
            this.attributes = attributes;
            this.time = time;
        }
    }

    private static final List<Event> events = new ArrayList<>();
    private static final Map<String, Object> user = new LinkedHashMap<>();

    private LocalStore() { }

    public static synchronized void trackEvent(String name, Map<String, Object> attributes) {
        events.add(new Event(name, Collections.unmodifiableMap(new LinkedHashMap<>(attributes)), System.currentTimeMillis()));
    }

    public static synchronized void setUserAttribute(String name, Object value) { user.put(name, value); }

    /** Logout: the user's attributes (unique id included) are dropped; later events are anonymous. */
    public static synchronized void logoutUser() { user.clear(); }

    public static synchronized List<Event> events() { return new ArrayList<>(events); }

    public static synchronized Map<String, Object> userAttributes() { return new LinkedHashMap<>(user); }
}
