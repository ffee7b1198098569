// Stand-in for the Intercom SDK (io.intercom.android:intercom-sdk 17.x). Intercom is a customer-messaging
// service whose servers are not rebuilt here, and the real SDK cannot be built here: its closure is a
// Jetpack Compose UI with artifacts the registry does not serve (compose ui 1.5.0 parts, media3 1.6.0,
// firebase-messaging 24.1.2, paging-compose) and needs newer AndroidX than the pinned set (collection
// 1.5, emoji2 1.4, navigation 2.9.7). Written from the app's calls (AppHelper, DashboardActivity): the
// client keeps the logged-in user, the attributes and the launcher settings on the device.
package io.intercom.android.sdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Attributes of the logged-in user; null values are left out. */
public class UserAttributes {
    private final Map<String, String> attributes;

    private UserAttributes(Map<String, String> attributes) { this.attributes = Collections.unmodifiableMap(attributes); }

    public Map<String, String> toMap() { return attributes; }

    public static class Builder {
        private final Map<String, String> attributes = new LinkedHashMap<>();

        public Builder withName(String name) { return put("name", name); }

        public Builder withEmail(String email) { return put("email", email); }

        public Builder withPhone(String phone) { return put("phone", phone); }

        public Builder withUserId(String userId) { return put("user_id", userId); }

        public UserAttributes build() { return new UserAttributes(new LinkedHashMap<>(attributes)); }

        private Builder put(String key, String value) {
            if (value != null) attributes.put(key, value);
            return this;
        }
    }
}
