package analytics.events

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper

/** The MoEngage user attributes AnalyticsTracker and OtpVerifyFragment set for the signed-in user. */
class MoengageUserTracker(private val context: Context) {

    fun setUserDetails(userId: String?, mobile: String?, email: String?, firstName: String?, lastName: String?) {
        MoEAnalyticsHelper.setUserAttribute(context, "user_id", userId)
        MoEAnalyticsHelper.setUserAttribute(context, "phone", mobile)
        MoEAnalyticsHelper.setUserAttribute(context, "email", email)
        MoEAnalyticsHelper.setUserAttribute(context, "firstname", firstName)
        MoEAnalyticsHelper.setUserAttribute(context, "lastname", lastName)
    }

    /** Whether the user has completed eKYC (false at sign-up, true once KYC is done). */
    fun setUserFlag(userId: String?, kycCompleted: Boolean) {
        MoEAnalyticsHelper.setUserAttribute(context, "user_id", userId)
        MoEAnalyticsHelper.setUserAttribute(context, "KYC_Status", kycCompleted)
    }

    fun setUserInfo(userId: String?, name: String?, mobile: String?) {
        MoEAnalyticsHelper.setUserAttribute(context, "user_id", userId)
        MoEAnalyticsHelper.setUserAttribute(context, "NAME", name)
        MoEAnalyticsHelper.setUserAttribute(context, "phone", mobile)
    }

    fun setUserAttributes(userId: String?, appVersion: String, osVersion: String) {
        MoEAnalyticsHelper.setUserAttribute(context, "user_id", userId)
        MoEAnalyticsHelper.setUserAttribute(context, "app_version", appVersion)
        MoEAnalyticsHelper.setUserAttribute(context, "os_version", osVersion)
    }
}
