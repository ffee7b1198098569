package com.valnoria.safedrink.activity

import accountsettings.ListEntity
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import androidx.navigation.fragment.NavHostFragment
import app.adapter.ProductCardAdapter
import app.network.AppHelper
import app.res.ViewIds
import com.google.gson.JsonObject
import com.razorpay.TestPayments
import com.valnoria.safedrink.model.login.LoginRequest
import com.valnoria.safedrink.model.otpVerify.OtpVerifyRequest
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.subscriptionrentproduct.view.IntallationAddressFragment
import com.valnoria.safedrink.subscriptionrentproduct.view.OurProductFragment
import com.valnoria.safedrink.subscriptionrentproduct.view.PaymentDoneFragment
import com.valnoria.safedrink.subscriptionrentproduct.view.PaymentReviewFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import profile.AreaRepository
import profile.BaseUrlRepository
import profile.OtpVerifyRepository
import repository.RentProductRepository
import stubs.backend.BackendServer
import stubs.host.Host
import java.time.Duration

/**
 * Buys the catalogue's first product (or the one at position product) on its first plan through
 * the rent flow (VelreFenActivity: catalogue, product, plan review, installation address,
 * PaymentActivity over a checkout set paid) as RentFlowTest walks it, for the signed-in user
 * registered at 560001 (its MG Road area). Leaves no started screen behind.
 */
fun buyFirstPlan(userId: String, waitFor: (() -> Boolean) -> Unit, product: Int = 0) {
    val app = RuntimeEnvironment.getApplication()
    TestPayments.payAll(null)
    AppHelper.deviceName = SettingsRepository(app).planExpiry!!
    AppHelper.userId = userId
    AppHelper.deviceAddress = userId
    val rent = Robolectric.buildActivity(VelreFenActivity::class.java).setup().get()
    val address = openInstallationAddress(rent, "560001", waitFor, product)
    address.binding.nameInput.setText("12")
    address.binding.phoneInput.setText("MG Road Cross")
    address.binding.dropdownInput.setText("MG Road")
    address.binding.titleText.performClick()
    checkout(rent, waitFor)
    waitFor { rent.shown() is PaymentDoneFragment }
    // Robolectric keeps every started screen app-wide; the checkout's own would pass for the caller's next one.
    while (shadowOf(app).nextStartedActivity != null) Unit
}

/**
 * The rent flow from its catalogue to the installation address: the product at position product,
 * its first plan, Proceed once the plan review has looked up the profile's pincode; the areas
 * loaded.
 */
fun openInstallationAddress(rent: VelreFenActivity, pincode: String, waitFor: (() -> Boolean) -> Unit, product: Int = 0): IntallationAddressFragment {
    val catalogue = rent.shown() as OurProductFragment
    waitFor { (catalogue.binding.productRecyclerView.adapter?.itemCount ?: 0) > 0 }
    val rv = catalogue.binding.productRecyclerView.laidOut()
    (rv.findViewHolderForAdapterPosition(product) as ProductCardAdapter.CardViewHolder).binding.card.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    rent.shown()!!.requireView().findViewById<LinearLayout>(ViewIds.product_detail_plans).getChildAt(0).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val review = rent.shown() as PaymentReviewFragment
    waitFor { SettingsRepository(rent).getPlanName() == pincode }
    review.binding.proceedButton.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val address = rent.shown() as IntallationAddressFragment
    waitFor { address.binding.dropdownInput.adapter != null }
    return address
}

/** The fragment the rent flow's navigation host shows. */
fun VelreFenActivity.shown(): androidx.fragment.app.Fragment? =
    (supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment

/**
 * Plays PaymentActivity's part for the checkout the activity started for its result, as the host
 * does: runs it and hands its result back; returns that result. A permission prompt the
 * activity started meanwhile (the dashboard's location prompt) is passed over.
 */
fun checkout(activity: Activity, waitFor: (() -> Boolean) -> Unit): Intent {
    var started: ShadowActivity.IntentForResult? = null
    waitFor {
        started = shadowOf(activity).nextStartedActivityForResult?.takeUnless { it.intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS }
        started != null
    }
    val request = started!!.intent
    assertEquals(PaymentActivity::class.java.name, request.component!!.className)
    val payment = Robolectric.buildActivity(PaymentActivity::class.java, request).setup().get()
    waitFor { payment.isFinishing }
    assertEquals(Activity.RESULT_OK, shadowOf(payment).resultCode)
    shadowOf(activity).receiveResult(request, shadowOf(payment).resultCode, shadowOf(payment).resultIntent)
    return shadowOf(payment).resultIntent
}

/**
 * Signs up through the onboarding endpoints at 560001 and stores the session as PinCodeFragment
 * does (with the campaign source a link brought, if any; as a commercial user with userType "CC");
 * the user's id.
 */
fun signUp(server: BackendServer, phone: String, utmSource: String? = null, userType: String = "C"): String = runBlocking {
    BaseUrlRepository().login(LoginRequest(phone))
    OtpVerifyRepository().verifyOtp(OtpVerifyRequest(mobile = phone, otp = server.lastOtp(phone)))
    val body = JsonObject().apply {
        addProperty("phone", phone); addProperty("fullName", "Asha Rao"); addProperty("pincode", "560001")
        addProperty("userType", userType)
        utmSource?.let { addProperty("utmSource", it) }
        listOf("consent_market_feedback", "consent_kyc", "consent_customer_experience", "consent_terms",
            "consent_onboarding_customer", "consent_shipping_services").forEach { addProperty(it, "1") }
    }
    val registered = AreaRepository().registerUserJson(body).body()!!.data!!
    val db = SettingsRepository(RuntimeEnvironment.getApplication())
    if (db.count == 0) db.saveAccountSettings(ListEntity(isEmailVerification = true))
    db.saveServiceRecord(registered.userId, registered.token, userType, "Asha Rao", phone)
    registered.userId!!
}

/** The eKYC upload UploadVelreFenKYCFragment sends (address proof, ID front and back) through its repository. */
fun uploadEkyc(userId: String) = runBlocking {
    fun text(v: String) = v.toRequestBody("text/plain".toMediaType())
    fun pdf(part: String, name: String) = MultipartBody.Part.createFormData(part, name,
        "%PDF-1.4\nName: Asha Rao\n%%EOF\n".toRequestBody("application/pdf".toMediaType()))
    val resp = RentProductRepository().uploadKycDocuments(text("Electricity Bill"), text("Aadhaar Card"), text("1"),
        pdf("front_address", "bill.pdf"), null, pdf("front_id", "aadhaar_front.pdf"), pdf("back_id", "aadhaar_back.pdf"),
        text(userId), text(""), text(""))
    assertEquals(200, resp.body()!!.statusCode)
}

/**
 * Opens the app from the launcher (stubs/host's Host) for the signed-in subscriber once its eKYC
 * is accepted and the technician has installed its purifier: the dashboard the start opens.
 */
fun startAtTheDashboard(server: BackendServer, phone: String, userId: String): DashboardActivity {
    uploadEkyc(userId)
    server.device.installPurifier(phone, "SD-" + phone.takeLast(4), "356938035643809")
    val host = Host()
    // A device has an ANDROID_ID; Robolectric's starts empty.
    Settings.Secure.putString(host.app.contentResolver, Settings.Secure.ANDROID_ID, "5afed41c0ffee0" + phone.takeLast(2))
    host.open(host.launcherIntent())
    host.run()
    // The host opened what the start started; Robolectric's app-wide started-for-result list keeps
    // them, and checkout() takes its newest entry: drop them, so it waits for the checkout's own.
    while (shadowOf(host.current!!).nextStartedActivityForResult != null) Unit
    return host.current as DashboardActivity
}

/** Taps the view as a user does: scrolled into sight first, then wholly on screen. */
fun View.tapOnScreen() {
    Host.advance(Duration.ofMillis(20)) // a frame: the screen as laid out
    requestRectangleOnScreen(Rect(0, 0, width, height), true)
    val shown = Rect()
    assertTrue(getGlobalVisibleRect(shown) && shown.height() == height)
    performClick()
}

/** Runs the main looper until done holds, giving the app's other threads up to 5 s of real time. */
fun waitFor(done: () -> Boolean) {
    for (i in 0 until 500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
}

/** The fragment the dashboard's navigation host shows. */
fun DashboardActivity.shown(): androidx.fragment.app.Fragment? =
    supportFragmentManager.findFragmentById(com.valnoria.safedrink.R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

/** Measures and lays the list out at phone size, so its rows exist. */
fun androidx.recyclerview.widget.RecyclerView.laidOut(): androidx.recyclerview.widget.RecyclerView {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, measuredHeight)
    return this
}
