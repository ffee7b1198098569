/*
 * Covers buy-back payment, AutoPay renewal and cancellation, and the dismantle image upload for a
 * user with a plan. Before each test, the shared signUp and buyFirstPlan helpers register that
 * user on an in-process BackendServer and buy the plan. Tests drive DashboardActivity through its
 * fragments with clicks or tapOnScreen, poll with the shared waitFor, and pay through the shared
 * checkout helper. Results are checked against the server's plan records for the user id or the
 * subscription id. Each test blanks AppHelper's static session fields first, and teardown resets
 * TestPayments, stops the server and drops the database singleton.
 */
package com.valnoria.safedrink.plans

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.network.AppHelper
import app.velrefen.viewmodel.VelreFenViewModel
import com.razorpay.TestPayments
import com.valnoria.safedrink.R
import com.valnoria.safedrink.activity.DashboardActivity
import com.valnoria.safedrink.activity.checkout
import com.valnoria.safedrink.activity.PaymentActivity
import com.valnoria.safedrink.activity.buyFirstPlan
import com.valnoria.safedrink.activity.signUp
import com.valnoria.safedrink.activity.startAtTheDashboard
import com.valnoria.safedrink.activity.tapOnScreen
import com.valnoria.safedrink.activity.waitFor
import com.valnoria.safedrink.activity.shown
import com.valnoria.safedrink.database.AppDataBase
import com.valnoria.safedrink.fragment.AutoPayFragment
import com.valnoria.safedrink.fragment.BuyBackDoneFragment
import com.valnoria.safedrink.fragment.BuybackDetailFragmemt
import com.valnoria.safedrink.fragment.DashboardFragment
import com.valnoria.safedrink.fragment.FragmentRenewPlan
import com.valnoria.safedrink.fragment.FragmentRenewPlanBuyBack
import com.valnoria.safedrink.fragment.RechargeDoneFragment
import com.valnoria.safedrink.fragment.SettingFragment
import com.valnoria.safedrink.fragment.rodismantle.RoDismantleDetailFragment
import com.valnoria.safedrink.relocation.data.UploadRoDismantleEkycData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.RentProductRepository
import stubs.backend.BackendServer
import java.io.File
import java.time.Duration

/** Buy-back, AutoPay and the dismantle images, from DashboardActivity, for a user who bought a plan through the rent flow. */
@RunWith(RobolectricTestRunner::class)
class BuyBackAutoPayTest {
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = BackendServer.start(0)
        System.setProperty("safedrink.server.url", server.baseUrl())
        // AppHelper's fields are static and outlive a test, so they are blanked before the next
        // user signs up.
        AppHelper.deviceName = ""
        AppHelper.userId = ""
    }

    @After
    fun stop() {
        TestPayments.reset()
        server.stop()
        AppDataBase.getDatabase(app).close()
        // Nulls the singleton field, so a later getDatabase does not return the closed database.
        AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Signs up, buys the first plan through the rent flow (paid) and opens the home dashboard. */
    private fun dashboardWithPlan(phone: String): Pair<String, DashboardActivity> {
        val userId = signUp(server, phone)
        buyFirstPlan(userId, ::waitFor)
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // setup resumes the activity; waitFor holds until the home dashboard is on top.
        waitFor { activity.shown() is DashboardFragment }
        return userId to activity
    }

    @Test
    fun theBuyBackDetailShowsTheServersOfferAndItsPaymentMakesThePurifierTheUsers() {
        // Pay ignores taps within 3 s of the last one, and the clock starts near zero
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val (userId, activity) = dashboardWithPlan("9876500041")
        // The server's buy-back amount is read up front. It must equal what the detail screen
        // loads and what the pay screen shows, e.g. 4999 as "₹4999".
        val payable = server.plans.buybackPayable(userId)!!
        val home = activity.shown() as DashboardFragment
        waitFor { home.binding.layoutBuyBack.clBuyBack.visibility == View.VISIBLE }
        home.binding.layoutBuyBack.btnBuyBack.performClick()
        waitFor { activity.shown() is BuybackDetailFragmemt }
        val detail = activity.shown() as BuybackDetailFragmemt
        // amountPayable becomes positive once the server's offer is bound, which marks the load as
        // finished.
        waitFor { detail.amountPayable > 0 }
        assertEquals(payable, detail.amountPayable)
        assertTrue(detail.binding.thirdTextView.text.contains("Keep the purifier you use today"))

        // titleView opens a confirmation dialog, whose confirmButton leads to the buy-back payment
        // screen.
        detail.binding.titleView.performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmButton).performClick()
        waitFor { activity.shown() is FragmentRenewPlanBuyBack }
        val pay = activity.shown() as FragmentRenewPlanBuyBack
        assertEquals("₹$payable", pay.binding.captionText.text.toString())
        pay.binding.firstCheckBox.isChecked = true
        pay.binding.secondCheckBox.isChecked = true
        // Ownership is false before payment, so the later true can only come from this checkout.
        assertFalse(server.plans.ownsPurifier(userId))
        pay.binding.summaryText.performClick()
        checkout(activity, ::waitFor)
        waitFor { activity.shown() is BuyBackDoneFragment }

        assertTrue(activity.shown() is BuyBackDoneFragment)
        assertTrue(server.plans.ownsPurifier(userId))
    }

    /**
     * AutoPay as a subscriber sets it up from the dashboard the start opens: Profile's Renew plan,
     * with no AutoPay yet, renews the plan (FragmentRenewPlan) with AutoPay ticked, paid through
     * PaymentActivity; once the profile has found that subscription, the same row opens AutoPay,
     * which shows it and cancels it on the server.
     */
    @Test
    fun autoPayCancelReachesTheServer() {
        // Pay ignores taps within 2 s of the last one, the first counted from 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        val userId = signUp(server, "9876500042")
        buyFirstPlan(userId, ::waitFor)
        // This time the dashboard is opened by startAtTheDashboard, given the phone and userId.
        val activity = startAtTheDashboard(server, "9876500042", userId)
        // A local function, because the profile is opened twice: tap the profile image, wait for
        // SettingFragment and return it.
        fun profile(): SettingFragment {
            activity.findViewById<View>(R.id.imageProfile).tapOnScreen()
            waitFor { activity.shown() is SettingFragment }
            return activity.shown() as SettingFragment
        }
        profile().binding.label11.tapOnScreen()
        waitFor { activity.shown() is FragmentRenewPlan }
        val renew = activity.shown() as FragmentRenewPlan
        waitFor { renew.binding.cbAutoPay.visibility == View.VISIBLE }
        // The test relies on AutoPay being ticked already on the renew screen; it does not tick
        // the box.
        assertTrue(renew.binding.cbAutoPay.isChecked)
        TestPayments.payAll(null)
        renew.binding.btnPay.performClick()
        // checkout returns an intent whose razorSubId extra is the id the server tracks the
        // subscription under.
        val subId = checkout(activity, ::waitFor).getStringExtra("razorSubId")!!
        waitFor { activity.shown() is RechargeDoneFragment }
        assertEquals("active", server.plans.subscriptionStatus(subId))
        (activity.shown() as RechargeDoneFragment).binding.titleText.performClick()
        waitFor { activity.shown() is DashboardFragment }

        val again = profile()
        // Renew plan branches on the subscription id the profile's check fills in
        val found = SettingFragment::class.java.getDeclaredField("activeSubId").apply { isAccessible = true }
        waitFor { found.get(again) == subId }
        again.binding.label11.tapOnScreen()
        waitFor { activity.shown() is AutoPayFragment }
        val autoPay = activity.shown() as AutoPayFragment
        waitFor { autoPay.binding.scrollView.visibility == View.VISIBLE }
        // The AutoPay screen shows the subscription's period as Monthly.
        assertEquals("Monthly", autoPay.binding.sixthTextView.text.toString())
        autoPay.binding.firstTextView.tapOnScreen()
        idle()
        // The dialog's cancel option cancels the subscription, and the app returns to the profile.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCancelSubscription).performClick()
        waitFor { activity.shown() is SettingFragment }

        assertEquals("cancelled", server.plans.subscriptionStatus(subId))
    }

    @Test
    fun theDismantleImagesReachTheServer() {
        val (userId, activity) = dashboardWithPlan("9876500043")
        (activity.shown() as DashboardFragment).binding.cardSelfDismantle.performClick()
        waitFor { activity.shown() is RoDismantleDetailFragment }
        // Four files named ro_<side>.jpg are written to the cache dir with text content; the
        // assertion compares only their names.
        val images = listOf("front", "top", "left", "right").map { side ->
            File(app.cacheDir, "ro_$side.jpg").apply { writeText("photo of the purifier, $side side") }
        }
        // The view model is fetched with the activity as owner and built by its own factory; the
        // upload is then called on it directly.
        val viewModel = ViewModelProvider(activity, VelreFenViewModel.ViewModelFactory(app, RentProductRepository()))[VelreFenViewModel::class.java]
        // The list order is front, top, left, right, but images[1] (top) is passed first.
        viewModel.uploadRoDismantleEkyc(UploadRoDismantleEkycData(images[1], images[0], images[2], images[3], null, userId))
        waitFor { server.plans.dismantleImages(userId).isNotEmpty() }

        // Each field must map to the file of the same side, which shows that every constructor
        // argument went to its own side.
        assertEquals(mapOf("ro_front" to "ro_front.jpg", "ro_top" to "ro_top.jpg", "ro_left" to "ro_left.jpg", "ro_right" to "ro_right.jpg"),
            server.plans.dismantleImages(userId))
    }
}
