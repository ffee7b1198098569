package analytics.events

import android.app.Activity
import com.moengage.core.analytics.MoEAnalyticsHelper

/** Sets the logged-in user's MoEngage identity and the app and OS versions as user attributes. */
class MoengageUserTracker(private val activity: Activity) {
    fun setUserAttributes(userId: String?, appVersion: String, osVersion: String) {
        userId?.let { MoEAnalyticsHelper.setUniqueId(activity, it) }
        MoEAnalyticsHelper.setUserAttribute(activity, "app_version", appVersion)
        MoEAnalyticsHelper.setUserAttribute(activity, "os_version", osVersion)
    }
}
