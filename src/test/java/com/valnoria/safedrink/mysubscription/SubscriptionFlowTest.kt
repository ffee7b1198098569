/*
 * Runs the My subscription screens in Robolectric against an in-process BackendServer, for a user
 * who already holds a paid plan. Setup registers the user through the repositories, writes the
 * session into the settings database and AppHelper, then buys a plan by clicking through the rent
 * flow's screens and checkout. Each test opens DashboardActivity, taps its subscription card and
 * steps through the screens. After each click the test drains the main looper and reads the
 * navigation host's primary fragment to learn which screen is on top. Assertions compare what the
 * screens show, or the arguments they pass on, with the server's records for the same userId.
 */
package com.valnoria.safedrink.mysubscription

import accountsettings.ListEntity
import android.app.Activity
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.adapter.ProductCardAdapter
import app.network.AppHelper
import app.res.ViewIds
import com.google.gson.JsonObject
import com.razorpay.TestPayments
import com.valnoria.safedrink.R
import com.valnoria.safedrink.activity.DashboardActivity
import com.valnoria.safedrink.activity.checkout
import com.valnoria.safedrink.activity.VelreFenActivity
import com.valnoria.safedrink.consumption.view.ConsumptionFragment
import com.valnoria.safedrink.database.AppDataBase
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.fragment.DashboardFragment
import com.valnoria.safedrink.model.login.LoginRequest
import com.valnoria.safedrink.model.otpVerify.OtpVerifyRequest
import com.valnoria.safedrink.mysubscription.view.CancellationStatusFragment
import com.valnoria.safedrink.mysubscription.view.MySubscriptionFragment
import com.valnoria.safedrink.mysubscription.view.RaiseCancellationFragment
import com.valnoria.safedrink.relocation.view.RelocationFragment
import com.valnoria.safedrink.subscriptionrentproduct.view.IntallationAddressFragment
import com.valnoria.safedrink.subscriptionrentproduct.view.OurProductFragment
import com.valnoria.safedrink.subscriptionrentproduct.view.PaymentDoneFragment
import com.valnoria.safedrink.subscriptionrentproduct.view.PaymentReviewFragment
import com.valnoria.safedrink.subscriptionrentproduct.view.ProductDetailFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import profile.AreaRepository
import profile.BaseUrlRepository
import profile.OtpVerifyRepository
import profile.SplashRepository
import stubs.backend.BackendServer

/**
 * My subscription and its cancellation, from DashboardActivity's home card, for a user whose plan
 * was bought through the rent flow's paid checkout, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionFlowTest {
    /**
     * A new server for each test; its baseUrl reaches the app through the system property set in
     * start.
     */
    private lateinit var server: BackendServer
    /**
     * The id returned at registration; the server's plan and support records are read back by it
     * in the assertions.
     */
    private lateinit var userId: String
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // The property is set before signUp, whose repositories make the first network calls.
        server = BackendServer.start(0)
        System.setProperty("safedrink.server.url", server.baseUrl())
        // A fixed device id, so code that reads ANDROID_ID gets a non-empty value.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // Order matters: buyPlan's screens run with the session that signUp stored in the settings
        // database and AppHelper.
        userId = signUp("9876522001")
        buyPlan()
    }

    @After
    fun stop() {
        // Clears the payment setting made by TestPayments.payAll in buyPlan.
        TestPayments.reset()
        server.stop()
        AppDataBase.getDatabase(app).close()
        // Reflection nulls the private singleton field, so a later getDatabase builds a new
        // database instead of returning the closed one.
        AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Registers without screens: login makes the server issue an OTP, the server's lastOtp for the
     * number verifies it, and registration returns userId and token. Any null in that response
     * fails the test through !!. runBlocking keeps the suspend calls in order and returns the id.
     */
    private fun signUp(phone: String): String = runBlocking {
        BaseUrlRepository().login(LoginRequest(phone))
        OtpVerifyRepository().verifyOtp(OtpVerifyRequest(mobile = phone, otp = server.lastOtp(phone)))
        val body = JsonObject().apply {
            addProperty("phone", phone); addProperty("fullName", "Asha Rao"); addProperty("pincode", "560001")
            addProperty("userType", "C")
            // Each consent flag in the list is sent as "1".
            listOf("consent_market_feedback", "consent_kyc", "consent_customer_experience", "consent_terms",
                "consent_onboarding_customer", "consent_shipping_services").forEach { addProperty(it, "1") }
        }
        val registered = AreaRepository().registerUserJson(body).body()!!.data!!
        val db = SettingsRepository(app)
        db.saveEntity(ListEntity(firstRun = true, mobileNo = phone))
        // The registered id and token are stored as the service record the app reads its session
        // from.
        db.saveServiceRecord(registered.userId, registered.token, "C", "Asha Rao", phone)
        AppHelper.deviceName = registered.token!!
        AppHelper.userId = registered.userId!!
        registered.userId!!
    }

    /**
     * Polls up to 1000 times, each pass draining the main looper and then sleeping 10 ms, so it
     * waits about ten seconds plus the looper work. Network replies posted to the main thread run
     * during the idle. On timeout the error carries the latest toast text, or null if no toast was
     * shown.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 1000) {
            shadowOf(getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out; last toast " + ShadowToast.getTextOfLatestToast())
    }

    private fun current(activity: FragmentActivity): Fragment {
        // The screen on top is the primary navigation fragment of the NavHostFragment's child
        // manager; !! fails the test if no destination is set yet.
        val host = activity.supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /** The rent flow's first product and plan, paid at checkout: the plan exists on the server. */
    private fun buyPlan() {
        // Set before the rent activity starts; stop resets it.
        TestPayments.payAll(null)
        val activity = Robolectric.buildActivity(VelreFenActivity::class.java).setup().get()
        val catalogue = current(activity) as OurProductFragment
        // The catalogue fills from the server, so the first card is clicked only once the adapter
        // has rows.
        waitFor { (catalogue.binding.productRecyclerView.adapter?.itemCount ?: 0) > 0 }
        val rv = catalogue.binding.productRecyclerView
        // Without a measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition(0) would return null. The pass uses 1080 wide exactly
        // and up to 1920 tall.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        (rv.findViewHolderForAdapterPosition(0) as ProductCardAdapter.CardViewHolder).binding.card.performClick()
        shadowOf(getMainLooper()).idle()
        (current(activity) as ProductDetailFragment).requireView().findViewById<LinearLayout>(ViewIds.product_detail_plans).getChildAt(0).performClick()
        shadowOf(getMainLooper()).idle()
        val review = current(activity) as PaymentReviewFragment
        // The proceed click waits until the review screen has stored its settings value; the
        // expected value equals the pincode sent at sign-up.
        waitFor { SettingsRepository(activity).getPlanName() == "560001" }
        review.binding.proceedButton.performClick()
        shadowOf(getMainLooper()).idle()
        val address = current(activity) as IntallationAddressFragment
        // The address fields are filled only once the dropdown has its adapter.
        waitFor { address.binding.dropdownInput.adapter != null }
        address.binding.nameInput.setText("12")
        address.binding.phoneInput.setText("MG Road Cross")
        address.binding.dropdownInput.setText("MG Road")
        address.binding.titleText.performClick()
        // The shared checkout helper drives the payment and polls with this class's waitFor.
        checkout(activity, ::waitFor)
        waitFor { current(activity) is PaymentDoneFragment }
        // The rent activity is finished before the tests build DashboardActivity.
        activity.finish()
        // The plan flag as the next login stores it from the server's user info.
        val info = runBlocking { SplashRepository().splashStatus() }.body()!!.data!!
        SettingsRepository(app).setAlertFlags(info.stoppedService, info.ifRoInstalled, info.ifUserPlanExist)
    }

    /** DashboardActivity's home card opens My subscription, loaded from the server. */
    private fun openSubscription(): Pair<DashboardActivity, MySubscriptionFragment> {
        // setup takes the activity to resumed, so its navigation graph's start destination gets
        // shown.
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        waitFor { current(activity) is DashboardFragment }
        (current(activity) as DashboardFragment).binding.cardSubscription.performClick()
        waitFor { current(activity) is MySubscriptionFragment }
        val screen = current(activity) as MySubscriptionFragment
        // Both conditions show that the server's subscription reply has been bound: the plan card
        // is visible and the first pickup title has text.
        waitFor { screen.binding.planCard.visibility == View.VISIBLE && screen.binding.firstPickupTitle.text.isNotEmpty() }
        return activity to screen
    }

    @Test
    fun theScreenShowsTheServersPlanAndExpiry() {
        val (_, screen) = openSubscription()
        // The expected line is the literal prefix plus the server's expiry string for the user,
        // unchanged.
        assertEquals("Expiry Date " + server.plans.planExpiry(userId), screen.binding.expiryDateText.text.toString())
        assertTrue(screen.binding.planNameText.text.isNotEmpty())
    }

    @Test
    fun aCancellationReachesTheServerAndTheStatusShowsItsFirstStep() {
        val (activity, screen) = openSubscription()
        // isShown is true only if the button and all its ancestors are visible, so a hidden parent
        // would fail it.
        assertTrue(screen.binding.cancelPlanButton.isShown)
        screen.binding.cancelPlanButton.performClick()
        shadowOf(getMainLooper()).idle()
        val form = current(activity) as RaiseCancellationFragment
        // Typing waits until the form's second container has become visible.
        waitFor { form.binding.containerSecond.visibility == View.VISIBLE }
        form.binding.inputFirst.setText("Moving abroad")
        form.binding.labelSecond.performClick()
        // The success dialog is looked up through ShadowDialog; its OK button leads on to the
        // status screen.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.successOkButton) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.successOkButton).performClick()
        shadowOf(getMainLooper()).idle()
        val status = current(activity) as CancellationStatusFragment
        waitFor { status.binding.requestReceivedDate.text.isNotEmpty() }
        // The typed text must be what the server stored as this user's cancellation message.
        assertEquals("Moving abroad", server.support.cancellationMessage(userId))
        assertTrue(status.binding.requestReceivedTitle.text.isNotEmpty())
    }

    @Test
    fun aCancellationWithoutAMessageIsRefused() {
        val (activity, screen) = openSubscription()
        screen.binding.cancelPlanButton.performClick()
        shadowOf(getMainLooper()).idle()
        val form = current(activity) as RaiseCancellationFragment
        waitFor { form.binding.containerSecond.visibility == View.VISIBLE }
        // Submits with inputFirst left empty.
        form.binding.labelSecond.performClick()
        shadowOf(getMainLooper()).idle()
        // The refusal is checked three ways: the toast text, no message on the server, and the
        // form still on top.
        assertEquals("Please select the appointment date and time", ShadowToast.getTextOfLatestToast())
        assertNull(server.support.cancellationMessage(userId))
        assertTrue(current(activity) is RaiseCancellationFragment)
    }

    @Test
    fun relocateAndSelfPickOpenTheRelocationScreenWithTheirValues() {
        val (activity, screen) = openSubscription()
        // The relocation block shows separately from the plan card, so it is waited for before its
        // buttons are tapped.
        waitFor { screen.binding.relocationLayout.visibility == View.VISIBLE }
        screen.binding.relocateButton.performClick()
        shadowOf(getMainLooper()).idle()
        // This passes only when the fragment has no arguments bundle at all: with a bundle,
        // getBoolean returns a non-null false for a missing key.
        assertNull((current(activity) as RelocationFragment).arguments?.getBoolean("SELF_PICK"))

        // The back press pops to My subscription; that screen is looked up again and its
        // relocation block waited for before the next tap.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(getMainLooper()).idle()
        val again = current(activity) as MySubscriptionFragment
        waitFor { again.binding.relocationLayout.visibility == View.VISIBLE }
        again.binding.selfPickButton.performClick()
        shadowOf(getMainLooper()).idle()
        // requireArguments fails if no bundle was passed, and the self-pick path must set
        // SELF_PICK to true.
        assertTrue((current(activity) as RelocationFragment).requireArguments().getBoolean("SELF_PICK"))
    }

    @Test
    fun waterReportOpensConsumptionWithTheShownUsageAndLimit() {
        val (activity, screen) = openSubscription()
        // The progress bar's progress and max are taken as the shown usage and limit; for example,
        // progress 120 must appear as "120 Litres water".
        val consumed = screen.binding.waterProgress.progress
        val limit = screen.binding.waterProgress.max
        assertEquals("$consumed Litres water", screen.binding.consumedWaterText.text.toString())
        screen.binding.waterReportButton.performClick()
        shadowOf(getMainLooper()).idle()
        val args = (current(activity) as ConsumptionFragment).requireArguments()
        // The -1 defaults make a missing key fail, unless the shown value itself is -1.
        assertEquals(consumed, args.getInt("totalWaterConsuption", -1))
        assertEquals(limit, args.getInt("remaingWater", -1))
    }
}
