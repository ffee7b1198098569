package analytics.events

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper

/** Sets the MoEngage user identity and user attributes that the login, sign-up and KYC events rely on. */
class MoengageUserTracker(private val context: Context) {

    /** After an OTP login: the user id and the app and OS versions. */
    fun setUserAttributes(userId: String?, appVersion: String, osVersion: String) {
        userId?.let { MoEAnalyticsHelper.setUniqueId(context, it) }
        MoEAnalyticsHelper.setUserAttribute(context, "app_version", appVersion)
        MoEAnalyticsHelper.setUserAttribute(context, "os_version", osVersion)
    }

    fun setUserDetails(userId: String?, mobile: String?, email: String?, firstName: String?, lastName: String?) {
        userId?.let { MoEAnalyticsHelper.setUniqueId(context, it) }
        MoEAnalyticsHelper.setUserAttribute(context, "Mobile_no", mobile)
        MoEAnalyticsHelper.setUserAttribute(context, "email", email)
        MoEAnalyticsHelper.setUserAttribute(context, "firstname", firstName)
        MoEAnalyticsHelper.setUserAttribute(context, "lastname", lastName)
    }

    /** Whether the user has completed KYC: false at sign-up, true once KYC is done. */
    fun setUserFlag(userId: String?, kycCompleted: Boolean) {
        userId?.let { MoEAnalyticsHelper.setUniqueId(context, it) }
        MoEAnalyticsHelper.setUserAttribute(context, "kyc_completed", kycCompleted)
    }

    fun setUserInfo(userId: String?, name: String?, mobile: String?) {
        userId?.let { MoEAnalyticsHelper.setUniqueId(context, it) }
        MoEAnalyticsHelper.setUserAttribute(context, "firstname", name)
        MoEAnalyticsHelper.setUserAttribute(context, "Mobile_no", mobile)
    }
}
