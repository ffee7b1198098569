/*
 * Exercises the Support screens reached from DashboardActivity's bottom bar, with a user
 * registered in start() through the repositories against a BackendServer. Each test calls
 * openSupport, then reads navigation from the nav controller's current destination and finds views
 * on the activity by id. raiseTicket submits a problem and returns the ticket number from the
 * success screen; closedTicketRow closes that ticket on the server before the history is loaded.
 * Results are checked on server.support.
 */
package com.valnoria.safedrink.serviceRequest

import accountsettings.ListEntity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.network.AppHelper
import com.google.gson.JsonObject
import com.valnoria.safedrink.R
import com.valnoria.safedrink.activity.DashboardActivity
import com.valnoria.safedrink.database.AppDataBase
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.login.LoginRequest
import com.valnoria.safedrink.model.otpVerify.OtpVerifyRequest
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
import stubs.backend.BackendServer

/** Support screens from DashboardActivity's bottom-bar Support, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SupportFlowTest {
    /**
     * Started fresh in start(); its OTPs, tickets, ratings and mails are read back directly.
     */
    private lateinit var server: BackendServer
    /**
     * Filled in start() by signUp, so every test has a registered user before it opens Support.
     */
    private lateinit var userId: String
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // The server URL is published in a system property before the repositories in signUp make
        // their calls.
        server = BackendServer.start(0)
        System.setProperty("safedrink.server.url", server.baseUrl())
        // AppHelper's fields are process-wide and outlive a single test, so they are emptied
        // before sign-up.
        AppHelper.deviceName = ""
        AppHelper.userId = ""
        userId = signUp("9876511001")
    }

    @After
    fun stop() {
        server.stop()
        // Closes the database and sets AppDataBase's private instance field to null by reflection,
        // so the closed one is not left there for the next test.
        AppDataBase.getDatabase(app).close()
        AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Login, then OTP verification with the code the server last issued for this phone, then
     * registration with all six consents set to "1".
     */
    private fun signUp(phone: String): String = runBlocking {
        BaseUrlRepository().login(LoginRequest(phone))
        OtpVerifyRepository().verifyOtp(OtpVerifyRequest(mobile = phone, otp = server.lastOtp(phone)))
        val body = JsonObject().apply {
            addProperty("phone", phone); addProperty("fullName", "Asha Rao"); addProperty("pincode", "560001")
            addProperty("userType", "C")
            listOf("consent_market_feedback", "consent_kyc", "consent_customer_experience", "consent_terms",
                "consent_onboarding_customer", "consent_shipping_services").forEach { addProperty(it, "1") }
        }
        val registered = AreaRepository().registerUserJson(body).body()!!.data!!
        val db = SettingsRepository(app)
        // An account-settings row is saved only when the store is empty, so a second sign-up does
        // not add another.
        if (db.count == 0) db.saveAccountSettings(ListEntity(isEmailVerification = true))
        // The id, token, user type, name and phone are stored locally; the id is returned for
        // server lookups.
        db.saveServiceRecord(registered.userId, registered.token, "C", "Asha Rao", phone)
        registered.userId!!
    }

    /**
     * Up to 500 rounds of draining the looper and sleeping 10 ms, about 5 s of wall time. It
     * returns quietly on timeout, so the assertion that follows each call is what reports a
     * failure.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun openSupport(): DashboardActivity {
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // The bottom bar ignores taps in the first 400 ms of the device clock.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        activity.findViewById<View>(R.id.imageSupport).performClick()
        waitFor { destination(activity) == R.id.contactSupportFragment }
        assertEquals(R.id.contactSupportFragment, destination(activity))
        return activity
    }

    private fun destination(activity: DashboardActivity) =
        Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id

    private fun raiseTicket(activity: DashboardActivity): String {
        // Waits for the problem grid to have items, taps the first problem, then picks the
        // dropdown's first entry by calling its item-click listener directly with position 0.
        activity.findViewById<View>(R.id.serviceButton).performClick()
        waitFor { (activity.findViewById<RecyclerView>(R.id.itemList)?.adapter?.itemCount ?: 0) > 0 }
        val grid = activity.findViewById<RecyclerView>(R.id.itemList)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val dropdown = activity.findViewById<android.widget.AutoCompleteTextView>(R.id.dropdown)
        dropdown.onItemClickListener.onItemClick(null, null, 0, 0)
        activity.findViewById<EditText>(R.id.secondInput).setText("It tastes odd")
        // footerText submits the ticket.
        activity.findViewById<View>(R.id.footerText).performClick()
        waitFor { destination(activity) == R.id.serviceRequestSuccessDestination }
        // The latest toast is the assertion message, so a refused submit shows why it was refused.
        assertEquals(ShadowToast.getTextOfLatestToast(), R.id.serviceRequestSuccessDestination, destination(activity))
        // The success screen shows the new ticket number in empty_text_second.
        return activity.findViewById<TextView>(R.id.empty_text_second).text.toString()
    }

    @Test
    fun aTicketGetsANumberAndShowsInTheHistory() {
        val activity = openSupport()
        val ticket = raiseTicket(activity)
        // Ticket numbers from this server begin with JS.
        assertTrue(ticket.startsWith("JS"))
        // empty_title opens the ticket history, and its first row must carry the ticket just
        // raised.
        activity.findViewById<View>(R.id.empty_title).performClick()
        waitFor { (activity.findViewById<RecyclerView>(R.id.list)?.adapter?.itemCount ?: 0) > 0 }
        val row = activity.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(ticket, row.findViewById<TextView>(R.id.ticketIdText).text.toString())
    }

    @Test
    fun aSubmitWithoutAProblemIsRefused() {
        val activity = openSupport()
        activity.findViewById<View>(R.id.serviceButton).performClick()
        waitFor { destination(activity) == R.id.FragmentRaiseServiceRequest }
        // Submitting before any problem is chosen is refused, and the screen stays on the raise
        // form.
        activity.findViewById<View>(R.id.footerText).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Please choose any problem", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.FragmentRaiseServiceRequest, destination(activity))
        // the visit date: today may not be picked, so nothing is chosen until a day is tapped
        activity.findViewById<View>(R.id.firstInput).performClick()
        waitFor { destination(activity) == R.id.deliveryDate }
        // Continue on the date picker before any day is tapped is refused with its own toast, and
        // the picker stays open.
        activity.findViewById<View>(R.id.continueButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Please select Date", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.deliveryDate, destination(activity))
    }

    /** A raised ticket that the server then closed, its row in the history. */
    private fun closedTicketRow(activity: DashboardActivity, ticket: String): View {
        // The ticket is closed on the server before the history loads, so the row is built in its
        // closed state and offers rating.
        server.support.closeTicket(ticket)
        activity.findViewById<View>(R.id.empty_title).performClick()
        waitFor { (activity.findViewById<RecyclerView>(R.id.list)?.adapter?.itemCount ?: 0) > 0 }
        return activity.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun anOpenTicketIsEscalatedOnceWithItsRemarks() {
        val activity = openSupport()
        val ticket = raiseTicket(activity)
        activity.findViewById<View>(R.id.empty_title).performClick()
        // Looked up again on each call, since the history list reloads and its rows are rebuilt.
        fun escalate() = activity.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.escalateButton)
        waitFor { (activity.findViewById<RecyclerView>(R.id.list)?.adapter?.itemCount ?: 0) > 0 }
        assertEquals(View.VISIBLE, escalate().visibility)
        escalate().performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // A submit with empty remarks is refused by toast, and nothing reaches the server.
        sheet.findViewById<View>(R.id.submit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Please enter remarks.", ShadowToast.getTextOfLatestToast())
        assertNull(server.support.ticketEscalation(ticket))
        sheet.findViewById<EditText>(R.id.remarks).setText("Nobody came")
        sheet.findViewById<View>(R.id.submit).performClick()
        // the server's answer, then the history reloads half a second later: escalated, the button goes
        waitFor { ShadowToast.getTextOfLatestToast() == "Your ticket has been escalated" }
        // 600 ms moves the clock past the half-second reload.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        // runCatching keeps the wait polling while the reload leaves row 0 unbound, which would
        // make the !! throw.
        waitFor { runCatching { escalate().visibility == View.GONE }.getOrDefault(false) }
        assertEquals("Nobody came", server.support.ticketEscalation(ticket))
        assertEquals(View.GONE, escalate().visibility)
    }

    @Test
    fun aClosedTicketsRatingIsStored() {
        val activity = openSupport()
        val ticket = raiseTicket(activity)
        closedTicketRow(activity, ticket).findViewById<View>(R.id.rateUsButton).performClick()
        val rating = ShadowDialog.getLatestDialog()
        // Five stars are tapped, and the server stores the rating as the string "5".
        rating.findViewById<View>(R.id.rate_5).performClick()
        rating.findViewById<View>(R.id.submit).performClick()
        waitFor { server.support.ticketRating(ticket) != null }
        assertEquals("5", server.support.ticketRating(ticket))
    }

    @Test
    fun mailUsReachesTheServer() {
        val activity = openSupport()
        activity.findViewById<View>(R.id.chatButton).performClick()
        waitFor { destination(activity) == R.id.chatDestination }
        // The message goes in searchInput and searchHint sends it; the server must hold exactly
        // that one mail for the user.
        activity.findViewById<EditText>(R.id.searchInput).setText("Please call me back")
        activity.findViewById<View>(R.id.searchHint).performClick()
        waitFor { server.support.mails(userId).isNotEmpty() }
        assertEquals(listOf("Please call me back"), server.support.mails(userId))
    }
}
