package analytics.events

import android.app.Activity
import android.util.Log
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper

/** Analytics events around sharing and plans; the screens call the members they send. */
class ShareHelper {
    /** After a login: marks the session for share tracking. */
    fun share() {
        Log.d("ShareHelper", "share")
    }

    /** After the eKYC upload: the user's share state is refreshed. */
    fun refresh() {
        Log.d("ShareHelper", "refresh")
    }

    /** The order-tracking screen was opened. */
    fun trackScreen(userId: String?, activity: Activity) =
        track(activity, "track_order_viewed", "user_id" to userId)

    /** The user shared the referral text. */
    fun shareText(userId: String?, activity: Activity) {
        Log.d("ShareHelper", "shareText $userId ${activity.localClassName}")
    }

    /** A plan row tapped on the change-plan list. */
    fun logPlanClick(userId: String?, activity: Activity, deviceType: String, planId: String) =
        track(activity, "plan_clicked", "user_id" to userId, "device_type" to deviceType, "plan_id" to planId)

    /** The plans screen asked to recharge the current plan. */
    fun sendRechargeDetails(userId: String?, activity: Activity, deviceType: String, planId: String) =
        track(activity, "recharge_clicked", "user_id" to userId, "device_type" to deviceType, "plan_id" to planId)

    /** A plan and price picked on the plans screen. */
    fun sendPlanSelection(userId: String?, activity: Activity, deviceType: String, planId: String, price: String, amount: Int, totalAmount: Int) =
        track(activity, "plan_selected", "user_id" to userId, "device_type" to deviceType, "plan_id" to planId,
            "price" to price, "amount" to amount, "total_amount" to totalAmount)

    /** The change-plan screen's continue. */
    fun sendOrderDetails(userId: String?, activity: Activity, deviceType: String, planId: String) =
        track(activity, "change_plan_continue", "user_id" to userId, "device_type" to deviceType, "plan_id" to planId)

    /** The holiday plan's details before its payment. */
    fun sendPlanDetails(userId: String?, activity: Activity, imeiNo: String, planId: String, duration: String, amount: Int, totalAmount: Int) =
        track(activity, "plan_details", "user_id" to userId, "device_type" to imeiNo, "plan_id" to planId,
            "duration" to duration, "amount" to amount, "total_amount" to totalAmount)

    /** A payment about to be reviewed (no Activity: logged only). */
    fun sendPaymentDetails(imeiNo: String, planId: String, price: String, totalPrice: Int, planDuration: String) {
        Log.d("ShareHelper", "payment_details $imeiNo $planId $price $totalPrice $planDuration")
    }

    /** The app shared with a friend from the home screen. */
    fun share(userId: String?, activity: Activity) =
        track(activity, "app_shared", "user_id" to userId)

    /** A buy-back or rent-to-own purchase started. */
    fun share(userId: String?, activity: Activity, deviceType: String, planName: String?, planId: String?, amount: String, totalAmount: Int) =
        track(activity, "buyback_started", "user_id" to userId, "device_type" to deviceType, "plan_name" to planName,
            "plan_id" to planId, "amount" to amount, "total_amount" to totalAmount)

    /** A recharge paid. */
    fun shareRechargeSuccess(activity: Activity, userId: String?, amount: Int, duration: String, planId: String, coupon: String,
                             couponAmount: String, paymentId: String, deviceType: String, totalAmount: Int, label: String?) =
        track(activity, "recharge_success", "user_id" to userId, "amount" to amount, "duration" to duration, "plan_id" to planId,
            "coupon" to coupon, "coupon_amount" to couponAmount, "payment_id" to paymentId, "device_type" to deviceType,
            "total_amount" to totalAmount, "label" to label)

    /** The payment gateway opened for a recharge. */
    fun shareRechargeStart(userId: String?, activity: Activity, deviceType: String, duration: String, planId: String, amount: String, totalAmount: Int) =
        track(activity, "recharge_start", "user_id" to userId, "device_type" to deviceType, "duration" to duration,
            "plan_id" to planId, "amount" to amount, "total_amount" to totalAmount)

    /** A recharge's review screen opened. */
    fun shareRechargeRequest(userId: String?, activity: Activity, deviceType: String, planId: String, duration: String, amount: String, totalAmount: Int) =
        track(activity, "recharge_request", "user_id" to userId, "device_type" to deviceType, "plan_id" to planId,
            "duration" to duration, "amount" to amount, "total_amount" to totalAmount)

    /** A recharge's payment asked for. */
    fun shareRechargePayment(activity: Activity, deviceType: String, planId: String, duration: String, amount: String, totalAmount: Int,
                             coupon: String, couponAmount: String, paymentId: String) =
        track(activity, "recharge_payment", "device_type" to deviceType, "plan_id" to planId, "duration" to duration,
            "amount" to amount, "total_amount" to totalAmount, "coupon" to coupon, "coupon_amount" to couponAmount, "payment_id" to paymentId)

    private fun track(activity: Activity, event: String, vararg attributes: Pair<String, Any?>) {
        val properties = Properties()
        for ((name, value) in attributes) properties.addAttribute(name, value ?: "")
        MoEAnalyticsHelper.trackEvent(activity, event, properties)
    }

    /** After an eKYC upload (or "upload later"). */
    fun onKycSubmitted() {
        Log.d("ShareHelper", "kyc submitted")
    }
}
