/*
 * Walks the rent flow in VelreFenActivity's navigation graph with a user registered in start():
 * catalogue, product, plan review, installation address and checkout, plus the tracker, guest
 * home, questionnaire and account screens it reaches. Helpers chain in order: openPlanReview
 * returns the review with its totals loaded, openAddress fills the address form, and saveAndPay
 * saves it and answers PaymentActivity's checkout through the checkout helper, returning its
 * result Intent. current() reads the shown fragment from the nav host, and settle polls the looper
 * against a 10 s wall-clock deadline. Outcomes are checked on the review's totals and on
 * server.plans and server.rent.
 */
package com.valnoria.safedrink.subscriptionrentproduct

import android.content.Intent
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import accountsettings.ListEntity
import app.adapter.CouponAdapter
import app.adapter.OrderConfirmAdapter
import app.adapter.ProductCardAdapter
import app.network.AppHelper
import app.res.ViewIds
import com.google.gson.JsonObject
import com.razorpay.TestPayments
import com.valnoria.safedrink.activity.VelreFenActivity
import com.valnoria.safedrink.activity.checkout
import com.valnoria.safedrink.database.AppDataBase
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.login.LoginRequest
import com.valnoria.safedrink.model.otpVerify.OtpVerifyRequest
import com.valnoria.safedrink.subscriptionrentproduct.view.CouponListFragment
import com.valnoria.safedrink.subscriptionrentproduct.view.FragmentHomeGuest
import com.valnoria.safedrink.subscriptionrentproduct.view.IntallationAddressFragment
import com.valnoria.safedrink.subscriptionrentproduct.view.OurProductFragment
import com.valnoria.safedrink.subscriptionrentproduct.view.PaymentDoneFragment
import com.valnoria.safedrink.subscriptionrentproduct.view.PaymentReviewFragment
import com.valnoria.safedrink.subscriptionrentproduct.view.ProductDetailFragment
import com.valnoria.safedrink.subscriptionrentproduct.view.FragmentProfileOnBoard
import com.valnoria.safedrink.subscriptionrentproduct.view.QuestionLayoutFragment
import com.valnoria.safedrink.subscriptionrentproduct.view.TrackProductOrderStatusFragment
import app.adapter.OptionsAdapter
import app.adapter.QuestionAdapter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import profile.AreaRepository
import profile.BaseUrlRepository
import profile.OtpVerifyRepository
import stubs.backend.BackendServer

/**
 * The rent flow from VelreFenActivity's graph: catalogue → product → plan review → installation
 * address → payment (PaymentActivity over the Razorpay stand-in), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class RentFlowTest {
    private lateinit var server: BackendServer
    /**
     * Tests that need the activity opened with an Intent replace this controller, and the activity
     * getter below follows the swap.
     */
    private lateinit var controller: ActivityController<VelreFenActivity>
    /**
     * A getter, so after a test rebuilds controller, current() and the views come from the new
     * activity.
     */
    private val activity: VelreFenActivity get() = controller.get()
    private lateinit var userId: String

    @Before
    fun start() {
        server = BackendServer.start(0)
        System.setProperty("safedrink.server.url", server.baseUrl())
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // Registration happens before the activity is built, so the session stored by signUp is in
        // place when it starts.
        userId = signUp("9876501234", "Ravi Kumar", "560001")
        controller = Robolectric.buildActivity(VelreFenActivity::class.java).setup()
        // Drains the start-up work so each test begins on the graph's first screen.
        idle()
    }

    @After
    fun stop() {
        // Payments are reset, so payAll in one test does not carry into the next.
        TestPayments.reset()
        server.stop()
        AppDataBase.getDatabase(RuntimeEnvironment.getApplication()).close()
        // Sets AppDataBase's private instance field to null by reflection after closing, so the
        // closed database is not left there for the next test.
        AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** A user made through the sign-up endpoints, stored as LoginFragment and PinCodeFragment store it. */
    private fun signUp(phone: String, name: String, pincode: String): String = runBlocking {
        // Login, then OTP verification with the server's last code for the phone, then
        // registration with all six consents set to "1".
        BaseUrlRepository().login(LoginRequest(phone))
        OtpVerifyRepository().verifyOtp(OtpVerifyRequest(mobile = phone, otp = server.lastOtp(phone)))
        val body = JsonObject().apply {
            addProperty("phone", phone); addProperty("fullName", name); addProperty("pincode", pincode)
            addProperty("userType", "C")
            listOf("consent_market_feedback", "consent_kyc", "consent_customer_experience", "consent_terms",
                "consent_onboarding_customer", "consent_shipping_services").forEach { addProperty(it, "1") }
        }
        val registered = AreaRepository().registerUserJson(body).body()!!.data!!
        val settings = SettingsRepository(RuntimeEnvironment.getApplication())
        // Saves a settings row with firstRun set and the phone, then the service record with id,
        // token, type, name and phone.
        settings.saveEntity(ListEntity(firstRun = true, mobileNo = phone))
        settings.saveServiceRecord(registered.userId, registered.token, "C", name, phone)
        // AppHelper is filled by hand: deviceName takes the token, and both userId and
        // deviceAddress take the user id. The !! fail the test if registration returned no token
        // or id.
        AppHelper.deviceName = registered.token!!
        AppHelper.userId = registered.userId!!
        AppHelper.deviceAddress = registered.userId
        registered.userId!!
    }

    private fun idle() = shadowOf(getMainLooper()).idle()

    /**
     * Polls until the condition holds or 10 s of wall time pass. On timeout the error names the
     * fragment shown, the last toast and several stored settings.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (until()) return
            Thread.sleep(10)
        }
        val s = SettingsRepository(RuntimeEnvironment.getApplication())
        throw AssertionError("timed out; on " + current().javaClass.simpleName + ", last toast " + ShadowToast.getTextOfLatestToast() + " pin=" + s.getPincode() + " plan=" + s.getPlanName() + " state=" + s.getState() + " host=" + s.getHost())
    }

    private fun current(): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment) as NavHostFragment
        // The !! fail at once if the nav host has no primary fragment yet.
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /** Catalogue → first product → first plan: the plan review with its totals loaded. */
    private fun openPlanReview(): PaymentReviewFragment {
        val catalogue = current() as OurProductFragment
        settle { (catalogue.binding.productRecyclerView.adapter?.itemCount ?: 0) > 0 }
        val rv = catalogue.binding.productRecyclerView
        // The list is measured 1080 px wide and up to 1920 px tall and laid out so the first
        // card's view holder exists.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        (rv.findViewHolderForAdapterPosition(0) as ProductCardAdapter.CardViewHolder).binding.card.performClick()
        idle()
        val product = current() as ProductDetailFragment
        (product.requireView().findViewById<LinearLayout>(ViewIds.product_detail_plans)).getChildAt(0).performClick()
        idle()
        val review = current() as PaymentReviewFragment
        // The profile's pincode is looked up and stored for the address screen.
        settle { SettingsRepository(activity).getPlanName() == "560001" }
        return review
    }

    /** Plan review → address screen with the pincode's areas loaded, the form filled. */
    private fun openAddress(review: PaymentReviewFragment, street: String): IntallationAddressFragment {
        review.binding.proceedButton.performClick()
        idle()
        val address = current() as IntallationAddressFragment
        // The area dropdown's adapter is set once the pincode's areas have loaded.
        settle { address.binding.dropdownInput.adapter != null }
        address.binding.nameInput.setText("12")
        // The street parameter goes into phoneInput, and nameInput takes "12"; an empty street is
        // what savingTheAddressRefusesAMissingStreet sends.
        address.binding.phoneInput.setText(street)
        address.binding.dropdownInput.setText("MG Road")
        return address
    }

    /** Saves the address and plays PaymentActivity's part as the host would: returns its result. */
    private fun saveAndPay(address: IntallationAddressFragment): Intent {
        // titleText saves the address; checkout then waits through settle and returns
        // PaymentActivity's result Intent.
        address.binding.titleText.performClick()
        val result = checkout(activity, ::settle)
        idle()
        return result
    }

    @Test
    fun unpaidCheckoutEndsInTheFailurePathWithNoPlan() {
        val address = openAddress(openPlanReview(), "MG Road Cross")
        val result = saveAndPay(address)
        // With no payAll the checkout answers "failed".
        assertEquals("failed", result.getStringExtra("status"))
        // 200 ms of wall time for any background reply to arrive before the looper is drained; the
        // screen must still be the address form and no plan expiry may exist.
        Thread.sleep(200)
        idle()
        assertTrue(current() is IntallationAddressFragment)
        assertNull(server.plans.planExpiry(userId))
    }

    @Test
    fun paidCheckoutPostsThePaymentAndThePlanExists() {
        TestPayments.payAll(null)
        val review = openPlanReview()
        // The first plan's review totals 1899 before any add-on, coupon or duration change.
        assertEquals("1899", review.binding.totalPayableText.text.toString())
        val result = saveAndPay(openAddress(review, "MG Road Cross"))
        assertEquals("success", result.getStringExtra("status"))
        // A paid result carries a payment id beginning with pay_, and the server then records a
        // plan expiry.
        assertTrue(result.getStringExtra("razorpayPaymentId")!!.startsWith("pay_"))
        settle { current() is PaymentDoneFragment }
        assertNotNull(server.plans.planExpiry(userId))
    }

    @Test
    fun theRentToOwnAddOnRaisesThePriceAndThePaidCheckoutRecordsItsPlan() {
        TestPayments.payAll(null)
        val review = openPlanReview()
        review.binding.addOnButton.performClick()
        idle()
        // Basic 300's rent-to-own variant costs 100 a month more
        assertEquals("1999", review.binding.totalPayableText.text.toString())
        saveAndPay(openAddress(review, "MG Road Cross"))
        settle { current() is PaymentDoneFragment }
        // The plan id the server stored for this user must be 141.
        assertEquals("141", server.plans.planId(userId))
    }

    @Test
    fun aValidCouponLowersTheAmountAndAnInvalidOneIsRefused() {
        val review = openPlanReview()
        review.binding.couponInput.setText("BOGUS")
        review.binding.applyCouponButton.performClick()
        // An unknown code is refused by a toast naming it, and the total stays 1899.
        settle { ShadowToast.getTextOfLatestToast()?.contains("BOGUS") == true }
        assertEquals("1899", review.binding.totalPayableText.text.toString())

        review.binding.couponInput.setText("RENT200")
        review.binding.applyCouponButton.performClick()
        settle { review.binding.couponDiscountText.text.toString() == "200" }
        // RENT200 takes 200 off: 1899 − 200 = 1699.
        assertEquals("1699", review.binding.totalPayableText.text.toString())
    }

    @Test
    fun aCouponPickedFromTheListIsAppliedOnTheReview() {
        val review = openPlanReview()
        assertEquals("1899", review.binding.totalPayableText.text.toString())
        // Nothing in the plan review opens the list (its opener is not in the tree): the graph's
        // couponListFragment is opened over it, as that opener would.
        (activity.supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment) as NavHostFragment)
            .navController.navigate(com.valnoria.safedrink.R.id.couponListFragment)
        idle()
        val coupons = current() as CouponListFragment
        // The server's coupons for a Bengaluru user: SAVE100, WELCOME50 and RENT200.
        settle { (coupons.binding.recyclerList.adapter?.itemCount ?: 0) == 3 }
        layOut(coupons.binding.recyclerList)
        // RENT200 is the third row, position 2. Tapping its textSecond applies it and returns to
        // the plan review.
        val row = coupons.binding.recyclerList.findViewHolderForAdapterPosition(2) as CouponAdapter.CouponViewHolder
        assertEquals("RENT200", row.binding.textFourth.text.toString())
        row.binding.textSecond.performClick()
        idle()
        val back = current() as PaymentReviewFragment
        settle { back.binding.couponDiscountText.text.toString() == "200" }
        // The review shows the applied code and the same 1899 − 200 = 1699 total as a typed
        // coupon.
        assertEquals("RENT200 applied", back.binding.appliedCouponText.text.toString())
        assertEquals("1699", back.binding.totalPayableText.text.toString())
    }

    @Test
    fun changingTheDurationRecomputesTheTotal() {
        val review = openPlanReview()
        review.binding.durationText.performClick()
        idle()
        val sheet = ShadowDialog.getLatestDialog()
        // The duration sheet's list is laid out by hand so its rows are bound; position 1 is the
        // three-month option.
        val list = sheet.findViewById<RecyclerView>(ViewIds.duration_recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        // Three months of Basic 300 (1137) and the 1500 deposit.
        assertEquals("2637", review.binding.totalPayableText.text.toString())
        // The chosen duration, 3, is stored in the settings as maxCapacity.
        assertEquals(3, SettingsRepository(activity).maxCapacity)
    }

    @Test
    fun savingTheAddressRefusesAMissingStreet() {
        val address = openAddress(openPlanReview(), "")
        address.binding.titleText.performClick()
        idle()
        assertEquals("Please enter society/street", ShadowToast.getTextOfLatestToast())
        // A refused save starts no activity for result, so PaymentActivity is never opened.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())
    }

    @Test
    fun orderTrackingShowsTheStepsTheServerHolds() {
        TestPayments.payAll(null)
        saveAndPay(openAddress(openPlanReview(), "MG Road Cross"))
        settle { current() is PaymentDoneFragment }
        (activity.supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment) as NavHostFragment)
            .navController.navigate(com.valnoria.safedrink.R.id.trackRentFragment)
        idle()
        val track = current() as TrackProductOrderStatusFragment
        settle { track.binding.requestRegisteredTitle.text.isNotEmpty() }
        assertEquals(View.VISIBLE, track.binding.orderStatusLayout.visibility)
        assertEquals("Request registered", track.binding.requestRegisteredTitle.text.toString())
        // Paid, not yet verified or installed: the later steps are shown but not marked done.
        assertEquals("KYC approved", track.binding.kycApproveTitle.text.toString())
        assertEquals("Installation complete", track.binding.installationCompleteTitle.text.toString())
        // The plan line ends in L/month, and the real-time status text stays hidden.
        assertTrue(track.binding.planProperty.text.toString().endsWith("L/month"))
        assertEquals(View.GONE, track.binding.realTimeStatusText.visibility)
    }

    @Test
    fun theGuestHomeShowsTheOrderTheServerConfirmed() {
        TestPayments.payAll(null)
        saveAndPay(openAddress(openPlanReview(), "MG Road Cross"))
        settle { current() is PaymentDoneFragment }
        // A paid order not yet installed opens VelreFenActivity with rentPage "Track" (SplashScreen).
        controller = Robolectric.buildActivity(VelreFenActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), VelreFenActivity::class.java).putExtra("rentPage", "Track")).setup()
        idle()
        val home = current() as FragmentHomeGuest
        settle { home.binding.estimatedDelivery.text.isNotEmpty() }
        // The estimated delivery shown must match the date the server holds for this user, and the
        // loader must be hidden.
        assertEquals("Estimated delivery on " + server.rent.estimatedDelivery(userId), home.binding.estimatedDelivery.text.toString())
        assertEquals(View.GONE, home.binding.loaderLayout.loader.visibility)
        // Of the server's demo cards, only the "refer now" one is shown.
        assertEquals(1, home.binding.orderConfirmRecycler.adapter?.itemCount)
    }

    @Test
    fun theReferCardOnTheGuestHomeSharesTheServersReferralMessage() {
        // No purchase here: the guest home is opened straight away with rentPage "Track".
        controller = Robolectric.buildActivity(VelreFenActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), VelreFenActivity::class.java).putExtra("rentPage", "Track")).setup()
        idle()
        val home = current() as FragmentHomeGuest
        // The referral link VelreFenActivity fetches on resume is stored for sharing.
        settle { (home.binding.orderConfirmRecycler.adapter?.itemCount ?: 0) == 1 && SettingsRepository(activity).updatedAt != null }
        // Laid out by hand so the single card's view holder exists before its image is tapped.
        layOut(home.binding.orderConfirmRecycler)
        (home.binding.orderConfirmRecycler.findViewHolderForAdapterPosition(0) as OrderConfirmAdapter.OrderConfirmViewHolder)
            .binding.itemImage.performClick()
        // Tapping the card starts a chooser. The text it wraps must open with "Use my code " and
        // contain the server's base URL followed by r/.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("Use my code ") && text.contains(server.baseUrl() + "r/"))
    }

    /**
     * 1080 px wide and up to 1920 px tall: enough for Robolectric to bind the rows that
     * findViewHolderForAdapterPosition looks up.
     */
    private fun layOut(rv: RecyclerView) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
    }

    @Test
    fun theQuestionnaireRefusesAnUnansweredQuestion() {
        (activity.supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment) as NavHostFragment)
            .navController.navigate(com.valnoria.safedrink.R.id.trackRentFragment)
        idle()
        val track = current() as TrackProductOrderStatusFragment
        // A profile with no other info yet offers the questionnaire.
        settle { track.binding.otherInfoButton.visibility == View.VISIBLE }
        track.binding.otherInfoButton.performClick()
        idle()
        val questions = current() as QuestionLayoutFragment
        // The questionnaire has two questions. Only the first question's first option is chosen
        // before submitting.
        settle { (questions.binding.questionRecyclerView.adapter?.itemCount ?: 0) == 2 }
        layOut(questions.binding.questionRecyclerView)
        val first = questions.binding.questionRecyclerView.findViewHolderForAdapterPosition(0) as QuestionAdapter.QuestionViewHolder
        layOut(first.binding.optionsList)
        (first.binding.optionsList.findViewHolderForAdapterPosition(0) as OptionsAdapter.OptionsViewHolder).binding.title.performClick()
        idle()
        questions.binding.submitButton.performClick()
        idle()
        assertEquals("Please select all Question before submit", ShadowToast.getTextOfLatestToast())
        // After 200 ms of wall time the screen must still be the questionnaire, and no answers may
        // have reached the server.
        Thread.sleep(200)
        idle()
        assertTrue(current() is QuestionLayoutFragment)
        assertTrue(server.rent.answersOf(userId).isEmpty())
    }

    @Test
    fun logoutFromTheAccountScreenClearsTheSession() {
        (activity.supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment) as NavHostFragment)
            .navController.navigate(com.valnoria.safedrink.R.id.myAccountFragment)
        idle()
        val account = current() as FragmentProfileOnBoard
        // The account screen shows the registered name in label8; label1 starts logout and the
        // dialog's yesAd confirms it.
        settle { account.binding.label8.text.toString() == "Ravi Kumar" }
        account.binding.label1.performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(com.valnoria.safedrink.R.id.yesAd).performClick()
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        // Logout starts OnBoardingActivity, empties the stored user id and resets AppHelper's
        // userId and deviceName to empty strings.
        assertEquals("com.valnoria.safedrink.activity.OnBoardingActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(SettingsRepository(activity).getUserId().isNullOrEmpty())
        assertEquals("", AppHelper.userId)
        assertEquals("", AppHelper.deviceName)
    }
}
