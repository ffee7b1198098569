/*
 * Takes a user with the paid first plan to the dashboard, then walks renewal and plan change
 * through FragmentRenewPlan and PaymentActivity's checkout. Each test then checks the plan's
 * expiry or id on BackendServer. dashboard() and renewFor3Months() bring a test to the review
 * screen, and pay() taps Pay and completes checkout. The two tests that expect a payment call
 * TestPayments.payAll(null) before paying, while the unpaid one leaves TestPayments as dashboard()
 * reset it. The main looper's clock is moved ten minutes ahead in setup, so the first tap on Pay
 * is counted.
 */
package com.valnoria.safedrink.plans

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PriceAdapter
import app.network.AppHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.razorpay.TestPayments
import com.valnoria.safedrink.R
import com.valnoria.safedrink.activity.DashboardActivity
import com.valnoria.safedrink.activity.checkout
import com.valnoria.safedrink.activity.PaymentActivity
import com.valnoria.safedrink.activity.buyFirstPlan
import com.valnoria.safedrink.activity.signUp
import com.valnoria.safedrink.activity.waitFor
import com.valnoria.safedrink.activity.shown
import com.valnoria.safedrink.activity.laidOut
import com.valnoria.safedrink.database.AppDataBase
import com.valnoria.safedrink.dorlaZo.view.ChangePlanFragment
import com.valnoria.safedrink.dorlaZo.view.DorlaZoFragment
import com.valnoria.safedrink.fragment.DashboardFragment
import com.valnoria.safedrink.fragment.FragmentMyPlan
import com.valnoria.safedrink.fragment.FragmentRenewPlan
import com.valnoria.safedrink.fragment.RechargeDoneFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendServer
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** Renewing and changing the plan from the dashboard: FragmentRenewPlan through PaymentActivity. */
@RunWith(RobolectricTestRunner::class)
class RenewPlanTest {
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The same pattern parses the server's expiry and formats the expected one, so the two compare
     * as strings.
     */
    private val day = DateTimeFormatter.ofPattern("dd/MM/yyyy")

    @Before
    fun start() {
        server = BackendServer.start(0)
        // The property must be set before any activity is built, so the app reaches this test's
        // server.
        System.setProperty("safedrink.server.url", server.baseUrl())
        AppHelper.deviceName = ""
        AppHelper.userId = ""
        // a device up for a while: Pay ignores taps within 2 s of the last one, the first counted from 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
    }

    @After
    fun stop() {
        TestPayments.reset()
        server.stop()
        AppDataBase.getDatabase(app).close()
        // Closing leaves the closed database in the static instance field, so reflection sets it
        // to null to keep the next test from reaching it.
        AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A user with the rent flow's paid first plan (Basic 300, one month), on the dashboard. */
    private fun dashboard(phone: String): Pair<String, DashboardActivity> {
        val userId = signUp(server, phone)
        buyFirstPlan(userId, ::waitFor)
        // The first purchase also went through checkout, so TestPayments is reset here and each
        // test sets its own outcome, or none.
        TestPayments.reset()
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // title_primary reading 300 marks the dashboard as loaded with the first plan's quota; a
        // missing view yields "null" and keeps waiting.
        waitFor { activity.findViewById<android.widget.TextView>(R.id.title_primary)?.text.toString() == "300" }
        return userId to activity
    }

    /** Dashboard's Renew: the plan's durations (DorlaZoFragment), then the 3-month one (FragmentRenewPlan). */
    private fun renewFor3Months(activity: DashboardActivity): FragmentRenewPlan {
        (activity.shown() as DashboardFragment).binding.btnRenewPlan.performClick()
        waitFor { activity.shown() is DorlaZoFragment }
        val durations = (activity.shown() as DorlaZoFragment).binding.entryList
        waitFor { (durations.adapter?.itemCount ?: 0) > 0 }
        // longest first: 12, 6, 3, 1 months
        val row = durations.laidOut().findViewHolderForAdapterPosition(2) as app.dorlazo.adapter.PriceAdapter.PriceViewHolder
        row.binding.multiMonthLayout.performClick()
        waitFor { activity.shown() is FragmentRenewPlan }
        val renew = activity.shown() as FragmentRenewPlan
        // ₹1137 is the 3-month total before any coupon, so waiting for it means the review has its
        // price before a coupon or Pay is used.
        waitFor { renew.binding.tvTotalAmount.text.toString() == "₹1137" }
        return renew
    }

    /** Taps Pay and hands PaymentActivity's checkout result back. */
    private fun pay(activity: DashboardActivity, pay: View) {
        pay.performClick()
        checkout(activity, ::waitFor)
        // Lets the result PaymentActivity hands back run its queued work on DashboardActivity's
        // screen.
        idle()
    }

    @Test
    fun renewingFor3MonthsWithACouponRaisesThePlansExpiry() {
        val (userId, activity) = dashboard("9876500041")
        // The expiry is parsed to a LocalDate so that 90 days can be added for the expected value.
        val before = LocalDate.parse(server.plans.planExpiry(userId), day)
        val renew = renewFor3Months(activity)

        renew.binding.tvApplyCoupon.performClick()
        idle()
        // The coupon entry is the newest dialog, read through ShadowDialog as a BottomSheetDialog.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<EditText>(R.id.edCoupon)!!.setText("SAVE100")
        sheet.findViewById<View>(R.id.tvApply)!!.performClick()
        waitFor { renew.binding.tvCouponCode.text.toString() == "SAVE100" }
        // ₹1137 less the ₹100 coupon gives ₹1037.
        assertEquals("₹1037", renew.binding.tvTotalAmount.text.toString())

        TestPayments.payAll(null)
        pay(activity, renew.binding.btnPay)
        waitFor { activity.shown() is RechargeDoneFragment }

        // The 3-month renewal is checked as exactly 90 days added to the old expiry, not three
        // calendar months.
        assertEquals(before.plusDays(90).format(day), server.plans.planExpiry(userId))
        // the done screen: the price, less the coupon, is what was paid
        val done = (activity.shown() as RechargeDoneFragment).binding
        assertEquals(listOf("₹1137", "-₹100", "₹1037"), listOf(done.valueTextC, done.valueTextA, done.valueTextE).map { it.text.toString() })
    }

    @Test
    fun anUnpaidRenewalLeavesTheExpiry() {
        val (userId, activity) = dashboard("9876500042")
        // The expiry is kept as the raw string, since it is only compared for equality.
        val before = server.plans.planExpiry(userId)
        val renew = renewFor3Months(activity)

        pay(activity, renew.binding.btnPay)
        // No change is expected, so there is nothing to wait for. Fifty rounds of idle and a 10 ms
        // sleep give replies about half a second of real time to arrive before the check.
        repeat(50) { idle(); Thread.sleep(10) }

        assertEquals(before, server.plans.planExpiry(userId))
        // With nothing paid, the app stays on the review screen.
        assert(activity.shown() is FragmentRenewPlan)
    }

    @Test
    fun changingThePlanSwitchesItAfterPayment() {
        val (userId, activity) = dashboard("9876500043")
        // My plan (the product card), its plan settings: the city's plans (ChangePlanFragment)
        activity.findViewById<View>(R.id.card_one).performClick()
        waitFor { activity.shown() is FragmentMyPlan }
        activity.shown()!!.requireView().findViewById<View>(R.id.fragment_my_plan_settings_button).performClick()
        waitFor { activity.shown() is ChangePlanFragment }
        val plans = (activity.shown() as ChangePlanFragment).binding.recyclerView
        waitFor { (plans.adapter?.itemCount ?: 0) > 0 }
        // Family 500, then its one-month price in the duration sheet
        val family = plans.laidOut().findViewHolderForAdapterPosition(1) as app.dorlazo.adapter.PlanAdapter.PlanViewHolder
        // The row's name is checked before tapping, so a reordered list fails here rather than
        // later.
        assertEquals("Family 500", family.binding.planNameText.text.toString())
        family.binding.planLayout.performClick()
        idle()
        // The duration sheet is the newest dialog, a BottomSheetDialog.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val durations = sheet.findViewById<RecyclerView>(R.id.planDurationList)!!.laidOut()
        (durations.findViewHolderForAdapterPosition(0) as PriceAdapter.PriceViewHolder).itemView.performClick()
        // Advances the clock 200 ms so work delayed after the tap can run before the wait starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        waitFor { activity.shown() is FragmentRenewPlan }
        val review = activity.shown() as FragmentRenewPlan
        // The review shows the chosen plan, not the current Basic 300.
        assertEquals("Family 500", review.binding.tvPlanName.text.toString())

        TestPayments.payAll(null)
        pay(activity, review.binding.btnPay)
        waitFor { activity.shown() is RechargeDoneFragment }

        // Once the done screen shows, the server holds the new plan's id for the user.
        assertEquals("42", server.plans.planId(userId))
    }
}
