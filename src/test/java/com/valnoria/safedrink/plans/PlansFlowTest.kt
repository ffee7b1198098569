/*
 * Drives DashboardActivity under Robolectric against a local BackendServer, after signUp and
 * buyFirstPlan have left a user with a paid plan. It checks what the recharge history and My plan
 * screens show, and that the add-water screen raises the quota on the server. Each test taps, then
 * waits with idle or waitFor so queued main-looper work and background replies land before the
 * next step. Where the app drops taps that come too soon, the main looper's clock is moved forward
 * by hand. Setup points the app at a fresh server, and teardown closes the database and empties
 * its static field so tests don't share it.
 */
package com.valnoria.safedrink.plans

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.RechargeHistoryAdapter
import app.network.AppHelper
import com.razorpay.TestPayments
import com.valnoria.safedrink.R
import com.valnoria.safedrink.activity.DashboardActivity
import com.valnoria.safedrink.activity.buyFirstPlan
import com.valnoria.safedrink.activity.checkout
import com.valnoria.safedrink.activity.PaymentActivity
import com.valnoria.safedrink.activity.signUp
import com.valnoria.safedrink.activity.waitFor
import com.valnoria.safedrink.activity.shown
import com.valnoria.safedrink.activity.laidOut
import com.valnoria.safedrink.database.AppDataBase
import com.valnoria.safedrink.fragment.AddMoreWaterFragment
import com.valnoria.safedrink.fragment.DashboardFragment
import com.valnoria.safedrink.fragment.FragmentMyPlan
import com.valnoria.safedrink.fragment.RechargeHistoryFragment
import com.valnoria.safedrink.fragment.SettingFragment
import databinding.FragmentMyPlanBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/** The dashboard's plan and payment screens, for a user who bought a plan through the rent flow. */
@RunWith(RobolectricTestRunner::class)
class PlansFlowTest {
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Port 0 lets the server take any free port, and the app is pointed at it through a system
        // property before any activity is built.
        server = BackendServer.start(0)
        System.setProperty("safedrink.server.url", server.baseUrl())
        // AppHelper's fields outlive a test, so both are emptied here to keep a previous test's
        // session out of this one.
        AppHelper.deviceName = ""
        AppHelper.userId = ""
    }

    @After
    fun stop() {
        // Resets TestPayments so a payment outcome set in one test doesn't carry into the next.
        TestPayments.reset()
        server.stop()
        AppDataBase.getDatabase(app).close()
        // Closing alone leaves the closed database in AppDataBase's private static instance field,
        // so the field is set to null by reflection to keep the next test from reaching it.
        AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun signUp(phone: String) = signUp(server, phone)

    /**
     * Runs whatever is due on the main looper now, without moving its clock; idleFor is used where
     * a delay must pass.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theRechargeHistoryListsWhatWasPaidByType() {
        val userId = signUp("9876500031")
        buyFirstPlan(userId, ::waitFor)
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // the bottom bar ignores taps within 400 ms of the last one (the clock starts near zero)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.imageProfile).performClick()
        waitFor { activity.shown() is SettingFragment }
        (activity.shown() as SettingFragment).binding.label4.performClick()
        waitFor { activity.shown() is RechargeHistoryFragment }
        val history = activity.shown() as RechargeHistoryFragment
        val list = history.binding.primaryList
        // The history loads asynchronously, so the count is read only once it turns positive, and
        // a null adapter counts as zero.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }

        // all: the rent flow's first month of Basic 300
        assertEquals(1, list.adapter!!.itemCount)
        // findViewHolderForAdapterPosition gives null for a position with no bound holder, so rows
        // and chips are looked up on the list returned by laidOut().
        val row = list.laidOut().findViewHolderForAdapterPosition(0) as RechargeHistoryAdapter.RechargeHistoryViewHolder
        assertEquals("Basic 300", row.itemBinding.planNameText.text.toString())
        val chips = history.binding.secondaryList.laidOut()
        // recharges: the plan; addon: nothing yet
        chips.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        // The same list is read again after each chip tap and idle: 1 row, then 0.
        assertEquals(1, list.adapter!!.itemCount)
        chips.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun myPlanShowsThePlanAndTheFilterHealth() {
        val userId = signUp("9876500033")
        buyFirstPlan(userId, ::waitFor)
        server.device.installPurifier("9876500033", "SD-0033", "356938035643809") // the technician's visit
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        idle()
        activity.findViewById<View>(R.id.card_one).performClick()
        waitFor { activity.shown() is FragmentMyPlan }
        // bind attaches to the views the fragment already inflated, so the texts read are the ones
        // on screen.
        val plan = FragmentMyPlanBinding.bind(activity.shown()!!.requireView())
        // Both texts are waited on, because either may still be blank when the other is filled.
        waitFor { plan.planNameText.text.toString() == "Basic 300" && plan.filterStatusText.text.isNotEmpty() }

        assertEquals("Basic 300", plan.planNameText.text.toString())
        assertEquals("Excellent", plan.filterStatusText.text.toString())
    }

    /** Pays PaymentActivity's checkout for what the dashboard's screen asked, and hands back its result. */
    private fun pay(activity: DashboardActivity) {
        checkout(activity, ::waitFor)
        // Lets the result handed back to DashboardActivity run its queued work before the caller
        // checks the server.
        idle()
    }

    /** Drags a view by dx as a finger would: down, move, up. */
    private fun drag(view: View, dx: Float) {
        // All three events share t as their down time, and their event times step 50 ms apart. x
        // starts at the view's translationX, so dx counts from where the view already sits; y
        // stays at 10.
        val t = SystemClock.uptimeMillis()
        val x = view.translationX
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, 10f, 0))
        // The 300 ms advance lets delayed work after ACTION_UP run before the caller reads the
        // result.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
    }

    @Test
    fun adding50LitresRaisesTheQuota() {
        val userId = signUp("9876500032")
        buyFirstPlan(userId, ::waitFor)
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // title_primary showing 300 marks the dashboard as loaded; a missing view gives the text
        // "null" and keeps the wait going.
        waitFor { activity.findViewById<android.widget.TextView>(R.id.title_primary)?.text.toString() == "300" }
        (activity.shown() as DashboardFragment).binding.btnAddWater.performClick()
        waitFor { activity.shown() is AddMoreWaterFragment }
        val screen = activity.shown() as AddMoreWaterFragment
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        // the card starts on 100 L; the second of the four stops is 50 L
        val travel = screen.binding.footerLayout.width - screen.binding.firstCard.width
        drag(screen.binding.firstCard, travel / 3f - screen.binding.firstCard.translationX)
        assertEquals("for 50.0 ltrs", screen.binding.dateText.text.toString())
        // The quota is read before paying, so the check needs no fixed figure.
        val before = server.plans.quotaRemaining(userId)!!

        screen.binding.noteText.performClick()
        pay(activity)
        // The test waits for any change, then checks its size with a 0.01 tolerance, since the
        // quota is compared as a floating value.
        waitFor { server.plans.quotaRemaining(userId) != before }

        assertEquals(before + 50, server.plans.quotaRemaining(userId)!!, 0.01)
    }
}
