/*
 * Reports user actions to the MoEngage analytics SDK. Each tracking method builds a fresh
 * Properties map and passes it to MoEAnalyticsHelper.trackEvent under a fixed event name. Login
 * and sign-up also write profile attributes and hand the same values to MoengageUserTracker. The
 * class keeps no state between calls beyond the context and log tag, so the methods can be called
 * in any order. Only login and sign-up set the unique id, and both do so only after writing a
 * non-blank mobile number as the Mobile_no attribute.
 */
package analytics.events

import android.app.Activity
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper

/**
 * Each track method fills a Properties map and sends it as a named event through
 * MoEAnalyticsHelper.trackEvent. Event names and property keys are literal strings, so renaming one
 * produces a different event or attribute.
 */
class AnalyticsTracker(private val context: Context) {

    private var firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    /**
     * Tag shared by every Log.e call in this class, so its event traces can be filtered in logcat
     * by this one value.
     */
    private var logTag = "MoengageEvent"
    // ---------------- LOGIN ----------------
    fun trackLogin(context: Context, userId: String?, mobile: String?, email: String?, firstName: String?, lastName: String?) {
        // Every SDK call in this method uses the context parameter, not the constructor's. user_id
        // and phone are passed as given, null included. Email and both names fall back to an empty
        // string, so those three keys always receive a String value.
        val eventProperties = Properties()
        eventProperties.addAttribute("user_id", userId)
        eventProperties.addAttribute("phone", mobile)
        eventProperties.addAttribute("email", email ?: "")
        eventProperties.addAttribute("firstname", firstName ?: "")
        eventProperties.addAttribute("lastname", lastName ?: "")

            // Profile names are written only when non-null. For a null name no call is made, while
            // the event above still records an empty string under the same name key.
            firstName?.let {
            MoEAnalyticsHelper.setFirstName(context, it)
        }
            lastName?.let {
                MoEAnalyticsHelper.setLastName(context, it)
            }

        // Mobile_no and the unique id are written only for a non-blank mobile, and the unique id
        // also needs a non-null userId. For example, mobile "  " with userId "42" skips both
        // calls, and the login event is still sent.
        if (!mobile.isNullOrBlank()) {
            MoEAnalyticsHelper.setUserAttribute(context, "Mobile_no", mobile)

            if (userId != null) {
                MoEAnalyticsHelper.setUniqueId(context, userId)
            }
        }

        // The event is tracked after the profile calls above. MoengageUserTracker then receives
        // the same five raw values, without the empty-string fallbacks used in the event.
        MoEAnalyticsHelper.trackEvent(context, "login", eventProperties)
        MoengageUserTracker(context).setUserDetails(userId, mobile, email, firstName, lastName)
    }

    // ---------------- SIGNUP ----------------
    fun trackSignUp(userId: String?, name: String?, mobile: String?) {
        Log.e(logTag,"signUp:")

        // Unlike trackLogin, this method uses the constructor's context and tags the event with
        // the literal source Android. It sends the name under firstname and sets no last name.
        val eventProperties = Properties()
        eventProperties.addAttribute("user_id", userId)
        eventProperties.addAttribute("firstname", name)
        eventProperties.addAttribute("phone", mobile)
        eventProperties.addAttribute("source", "Android")
        // The first name is only set when a value is present; a null name leaves the existing
        // attribute untouched.
        name?.let { MoEAnalyticsHelper.setFirstName(context, it) }

        // Here the event is sent before the user flag, info and unique id are set, which is the
        // reverse of trackLogin, where profile calls come first.
        MoEAnalyticsHelper.trackEvent(context, "SignUp", eventProperties)

        // Sets the user flag to false at sign-up; trackKycCompleted later sets it to true for the
        // same userId. Each of these two lines builds its own MoengageUserTracker from the
        // context.
        MoengageUserTracker(context).setUserFlag(userId, false)
        MoengageUserTracker(context).setUserInfo(userId, name, mobile)

        // Same guard as in trackLogin: a blank or null mobile skips both the Mobile_no attribute
        // and the unique id, and a null userId skips only the unique id.
        if (!mobile.isNullOrBlank()) {
            MoEAnalyticsHelper.setUserAttribute(context, "Mobile_no", mobile)

            if (userId != null) {
                MoEAnalyticsHelper.setUniqueId(context, userId)
            }
        }
    }

    // ---------------- APP OPEN ----------------
    fun trackAppOpen(userId: String?) {

    }

    // ---------------- LOGOUT ----------------
    fun trackLogout(userId: String?, regionCode: String?, region: String?) {

    }

    // ---------------- mobile NO ENTERED EVENT ----------------

    fun trackMobileEntry(mobile: String?) {
        val eventProperties = Properties()

        // The number goes under the event key Mobile_no here, whereas the login and sign-up events
        // send it under phone.
        eventProperties.addAttribute("Mobile_no", mobile)
        MoEAnalyticsHelper.trackEvent(context,"Enter_Mobile",eventProperties)
        Log.e(logTag,"onLogin: "+mobile)
    }

    // ---------------- otpEntered BUTTON  ----------------

    fun trackOtpEntered(status: String?) {
        val eventProperties = Properties()

        // status is forwarded unchanged as login_status. This method neither interprets it nor
        // sets any user attribute from it.
        eventProperties.addAttribute("login_status", status)
        MoEAnalyticsHelper.trackEvent(context,"Enter_OTP",eventProperties)
        Log.e(logTag,"otpEnteredEvent: "+status)

    }

    // ---------------- pinCode  ----------------
    fun trackPincodeEntered(pinCodeStatus: String) {
        val eventProperties = Properties()
        eventProperties.addAttribute("pincode_Status", pinCodeStatus)
        MoEAnalyticsHelper.trackEvent(context,"Enter_Pincode",eventProperties)
        Log.e(logTag,"pinCodeEvent: "+pinCodeStatus)

    }
    // ---------------- KYC COMPLETED  ----------------

    fun trackKycCompleted(userId: String?, addressProof: String?, idProof: String?, name: String, mobile: String) {
        val eventProperties = Properties()
        eventProperties.addAttribute("address_proof", addressProof)
        eventProperties.addAttribute("id_proof", idProof)
        // KYC_Status is the constant true, not a parameter, so this event can only ever report a
        // completed KYC.
        eventProperties.addAttribute("KYC_Status", true)
        eventProperties.addAttribute("NAME", name)
        eventProperties.addAttribute("Mobile_no", mobile)

        MoEAnalyticsHelper.trackEvent(context,"Ekyc_Completed",eventProperties)
        // Sets the same user flag that trackSignUp set to false, now to true, after the event has
        // been sent.
        MoengageUserTracker(context).setUserFlag(userId, true)
        Log.e(logTag,"onKYCScreen: "+addressProof+" , "+idProof+" ")

    }
    // ---------------- RELOCATION  ----------------

    fun trackRelocationRequest(userId: String?, type: String?, city: String?, pincode: String, name: String, mobile: String) {
        val eventProperties = Properties()
        // userId, type and city may be null. pincode, name and mobile are non-null String
        // parameters, so Kotlin rejects a null for them at the call site.
        eventProperties.addAttribute("user_id", userId)
        eventProperties.addAttribute("PickUp_type", type)
        eventProperties.addAttribute("city", city)
        eventProperties.addAttribute("pincode", pincode)
        eventProperties.addAttribute("NAME", name)
        eventProperties.addAttribute("phone", mobile)

        MoEAnalyticsHelper.trackEvent(context,"Raise_Relocation",eventProperties)
        Log.e(logTag,"relocationRequest: "+type+" ,"+city+" , "+pincode)

    }
    // ---------------- SERVICE REQUEST  ----------------

    fun trackServiceRequest(userId: String?, type: String?, issue: String?, message: String, ticketID: String, name: String, mobile: String) {
        val eventProperties = Properties()
        // message goes under Comment and ticketID under ticket_id, the same key trackServiceRating
        // uses, so both events carry the ticket under one attribute name.
        eventProperties.addAttribute("user_id", userId)
        eventProperties.addAttribute("Request_Type", type)
        eventProperties.addAttribute("Issue", issue)
        eventProperties.addAttribute("Comment", message)
        eventProperties.addAttribute("ticket_id", ticketID)
        eventProperties.addAttribute("NAME", name)
        eventProperties.addAttribute("phone", mobile)

        MoEAnalyticsHelper.trackEvent(context,"Raise_Service_Request",eventProperties)
        Log.e(logTag,"newRaiseRequest: "+type+" ,"+issue+" , "+message+", "+ticketID)

    }
    // ---------------- SALE COMPLETED  ----------------

    fun trackSaleCompleted(status: Boolean, amount: String, duration: String,name:String, mobile:String) {
        val eventProperties = Properties()
        // Transaction_Status is sent as a Boolean, while amount and duration stay the strings the
        // caller passed; no number parsing or formatting happens here.
        eventProperties.addAttribute("Transaction_Status", status)
        eventProperties.addAttribute("Plan_Duration", duration)
        eventProperties.addAttribute("phone", mobile)
        eventProperties.addAttribute("NAME", name)
        eventProperties.addAttribute("AMOUNT", amount)

        MoEAnalyticsHelper.trackEvent(context,"Sale_Completed",eventProperties)
        Log.e(logTag,"onPaymentInfoScreen: "+status+" , "+duration+", "+amount)

    }
    // ---------------- CALL US  ----------------

    fun trackCallUs(name: String, mobile: String) {
        val eventProperties = Properties()

        // Only the name and phone are sent; no user id is attached to this event.
        eventProperties.addAttribute("NAME", name)
        eventProperties.addAttribute("phone", mobile)

        MoEAnalyticsHelper.trackEvent(context,"Call_Us",eventProperties)

    }

    // ---------------- SERVICE RATING  ----------------

    fun trackServiceRating(name: String, mobile: String, ticketId: String, rating: String) {
        val eventProperties = Properties()

        eventProperties.addAttribute("NAME", name)
        eventProperties.addAttribute("phone", mobile)
        eventProperties.addAttribute("ticket_id", ticketId)
        // rating is sent as a String under RATING, so any numeric form is left to the caller.
        eventProperties.addAttribute("RATING", rating)

        MoEAnalyticsHelper.trackEvent(context,"Service_Rating",eventProperties)

    }

    // ---------------- ADDRESS ADDED  ----------------

    fun trackAddressAdded(city: String?, pincode: String) {
        val eventProperties = Properties()

        // city may be null while pincode must be a non-null String; the keys match those used by
        // Raise_Relocation.
        eventProperties.addAttribute("city", city)
        eventProperties.addAttribute("pincode", pincode)

        MoEAnalyticsHelper.trackEvent(context,"Added_Address",eventProperties)
        Log.e(logTag,"onAddressAdded: "+city+" , "+pincode+" ")

    }

    // ---------------- DEEPLINK  ----------------

    fun trackDeepLink(screenName: String) {
        val eventProperties = Properties()

        // The key screenName is camelCase, unlike the snake_case keys used by most other events
        // here.
        eventProperties.addAttribute("screenName", screenName)
        MoEAnalyticsHelper.trackEvent(context,"DeepLink",eventProperties)
        Log.e(logTag,"deeplinkEvent: "+screenName+" ")

    }

    // ---------------- SELECT PRODUCT  ----------------

    fun trackProductSelected(pName: String?, planDuration: String, planName: String, planId: String, subscription: String) {
        val eventProperties = Properties()

        // planName is sent under plan_type and planDuration under plan_duration, so the attribute
        // names do not mirror the parameter names.
        eventProperties.addAttribute("product_name", pName)
        eventProperties.addAttribute("plan_duration", planDuration)
        eventProperties.addAttribute("plan_type", planName)
        eventProperties.addAttribute("plan_id", planId)
        eventProperties.addAttribute("subscription", subscription)

        MoEAnalyticsHelper.trackEvent(context,"Select_Product",eventProperties)
        Log.e(logTag,"onSelectProduct: "+pName+", "+planDuration+" , "+planName+" , "+planId+" , "+subscription)

    }

    // ---------------- INSTALL NOTIFICATION  ----------------

    fun sendNewInstall(context: Activity, token: String) {
        // The Activity parameter shadows the context field, so both the device id lookup and the
        // event use the activity. Settings.Secure.getString can return null, and that value is
        // passed on as given.
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val eventProperties = Properties()

        eventProperties.addAttribute("source", "Android")
        eventProperties.addAttribute("fbToken", token)
        eventProperties.addAttribute("deviceId", deviceId)
        // versionCode and versionName are fixed literals rather than read from the build, so they
        // report these values until edited here.
        eventProperties.addAttribute("versionCode", 356)
        eventProperties.addAttribute("versionName", "4.7.1")
        // RELEASE is the Android version string and SDK_INT the integer API level. MODEL and BRAND
        // come from the device's build properties.
        eventProperties.addAttribute("device_version", Build.VERSION.RELEASE)
        eventProperties.addAttribute("sdkVersion", Build.VERSION.SDK_INT)
        eventProperties.addAttribute("deviceModel", Build.MODEL)
        eventProperties.addAttribute("brand", Build.BRAND)

        // Nothing here records that an install was already reported, so each call sends another
        // New_Install_Android event.
        MoEAnalyticsHelper.trackEvent(context,"New_Install_Android",eventProperties)

    }
 // ---------------- NOTIFICATION  ----------------

    fun trackNotification(key: String?, message: String?) {

    }
    // ---------------- SERvICE BOOKING COMPLETED PROBLEM REPORT  ----------------

    fun trackProblemReport(status: String?, problem: String, message: String) {

    }

    // ---------------- PLAN PURCHASE  ----------------

    fun trackPlanPurchase(status: String?, context: Context, planName: String, planId: String) {
    }
    // ---------------- EKYC COMPLETED SUCCESS STATUS   ----------------

    fun trackKycStatus(value1: String?, value2: String?, status: String?) {

    }
    // ---------------- USER IDENTIFIED  ----------------

    fun trackUserIdentified(userId: String) {

    }
    // ---------------- PASSWORD SETUP FAILURE LOGIN EVENT SUCCESS STATUS   ----------------

    fun trackLoginFailure(value1: String?) {

    }
    // ---------------- ERROR MESSAGE   ----------------

    fun trackErrorMessage(value1: String?, message: String) {

    }
    // ---------------- PLAN PAYMENT   ----------------

    fun trackPlanPayment(status: String?, planAmount: String, planDuration: String, planId: String, couponName: String, couponAmount: String, paymentStatus: String, source: String?) {

    }
    // ---------------- CHECKOUT DETAILS   ----------------

    fun trackCheckoutDetails(scheme: String?, scheme1: String?, plan: String?, couponCode: String?, couponId: String?, paymentMode: String?, paymentStatus: String?, value5: String?, value6: String?, value7: String?, value8: String?, value9: String?,
                             planDuration: String?
    ) {

    }
    // ---------------- SUBSCRIPTION   ----------------

    /** The user logged out. */
    fun trackLogoutEvent(userId: String?, regionCode: String?, region: String?) { }

    fun trackSubscriptionEvent(status: String?, value2: String?, value3: String?) {

    }
    // ---------------- PURCHASE   ----------------

    fun trackPurchase(activity: String?, status: String?, duration: String?, name: String?, currency: String?,payment:String?,) {

    }

    // ---------------- SCREEN CAPTURE  ----------------

    fun trackScreenView(screenName: String?) {
    }

    // ---------------- USER ACTION  ----------------

    fun trackUserAction(value: String?) {
    }

    // ---------------- PLAN VIEW EVENT   ----------------

    fun trackPlanView(micAvailable: String?, context: Context, screen: String?, planId: String, price: String, isAddon: Int, planDuration: String) {

    }
    // ---------------- PLAN RENEWAL EVENT   ----------------

    fun trackPlanRenewal(status: String?, context: Context, planName: String, planId: String, planDuration: String, addonNo: Int, amount: Int) {

    }

    // ---------------- PAYMENT START   ----------------

    fun trackPaymentStart(mode: String?, planAmount: String, planDuration: String, planId: String, couponName: String, couponAmount: String, paymentStatus: String, source: String?, productType: String, planType: String, eventName: String) {

    }

    // ---------------- PAYMENT COMPLETE   ----------------
    fun trackPaymentComplete(status: String?, planAmount: String, planDuration: String, planId: String, couponName: String, couponAmount: String, paymentStatus: String, source: String?) {

    }

    // ---------------- PAYMENT FAILED   ----------------
    fun trackFailedEvent(status: String?, planAmount: String, planDuration: String, planId: String, couponName: String, couponAmount: String, paymentStatus: String, source: String?) { }

    // ---------------- DASHBOARD ACTIONS   ----------------
    fun trackAddWaterClick(userId: String?, planId: String?, perLiterPrice: String?) {
        val eventProperties = Properties()
        // Dashboard events use camelCase keys such as planId, unlike the plan_id key of
        // Select_Product, so the two cannot share one attribute name.
        eventProperties.addAttribute("user_id", userId)
        eventProperties.addAttribute("planId", planId)
        eventProperties.addAttribute("perLiterPrice", perLiterPrice)
        MoEAnalyticsHelper.trackEvent(context, "AddWaterClick", eventProperties)
    }

    fun trackConsumptionClick(userId: String?) {
        // Only user_id is sent. A null userId is still passed to addAttribute rather than skipped.
        val eventProperties = Properties()
        eventProperties.addAttribute("user_id", userId)
        MoEAnalyticsHelper.trackEvent(context, "ConsumptionClick", eventProperties)
    }
}
