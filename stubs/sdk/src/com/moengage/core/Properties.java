// Stand-in for the MoEngage SDK (com.moengage:moe-android-sdk and its inapp/firebase/pushbase modules),
// which the Maven registry here does not serve. MoEngage is an analytics, push and in-app engagement
// service whose servers are not rebuilt here: written from the app's calls, the stand-in keeps what
// they hand over on the device (events, user attributes, the push token, listeners) so the calls run.
package com.moengage.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The attributes of one tracked event. */
public class Properties {
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    /** Adds (or replaces) one attribute; null values are kept as null. */
    public Properties addAttribute(String name, Object value) {
        if (name != null && !name.trim().isEmpty()) attributes.put(name.trim(), value);
        return this;
    }

    /** The attributes added so far, in order (read by the stand-in's event store). */
    public Map<String, Object> getAttributes() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
    }
}
