/*
 * Drives DashboardActivity under Robolectric against a BackendServer started for each test, whose
 * address reaches the app through the safedrink.server.url system property. Each test first
 * registers a user with the shared signUp helper, often buys a plan with buyFirstPlan, then builds
 * the activity and polls with waitFor until the screen, the settings row or the server's recorded
 * calls show the expected state. The setup empties AppHelper's static user fields. The teardown
 * resets TestPayments, stops the server, and closes and forgets the AppDataBase singleton, so no
 * session, payment setting or database file carries into the next test.
 */
package com.valnoria.safedrink.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.os.Looper
import android.provider.Settings
import android.widget.LinearLayout
import com.razorpay.TestPayments
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import android.widget.TextView
import android.view.View
import androidx.fragment.app.Fragment
import app.network.AppHelper
import com.valnoria.safedrink.R
import com.valnoria.safedrink.database.AppDataBase
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.fragment.FragmentMyPlan
import com.valnoria.safedrink.fragment.FragmentNotification
import com.valnoria.safedrink.fragment.HomeFragment
import com.valnoria.safedrink.fragment.ReportProblemFragment
import com.valnoria.safedrink.fragment.SettingFragment
import com.valnoria.safedrink.serviceRequest.view.FragmentRaiseServiceRequest
import com.valnoria.safedrink.stcdashboard.StcDashboardFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendServer

/** DashboardActivity as SplashScreen opens it for a signed-in user, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {
    /**
     * A lateinit var rather than a val because anExpiredSessionOnDevicesLogsOut swaps in a second
     * server; stop() stops whichever instance is current at the end.
     */
    private lateinit var server: BackendServer
    /**
     * A getter, not a stored value, so each access returns the application Robolectric made for
     * the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Each test gets its own server, and its address is published through the property before
        // any screen or repository below is built.
        server = BackendServer.start(0)
        System.setProperty("safedrink.server.url", server.baseUrl())
        // AppHelper's fields are static and outlive a test; emptying them keeps an earlier test's
        // device name and user id from leaking in.
        AppHelper.deviceName = ""
        AppHelper.userId = ""
    }

    @After
    fun stop() {
        // Undoes what buyFirstPlan set through TestPayments.payAll, so the next test starts
        // without it.
        TestPayments.reset()
        server.stop()
        AppDataBase.getDatabase(app).close()
        // Closing alone leaves AppDataBase's private static instance pointing at a closed
        // database; nulling it by reflection makes the next getDatabase call build a new one for
        // the next test's application.
        AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Binds the shared signUp helper to this test's server, so each test passes only its own phone
     * number.
     */
    private fun signUp(phone: String) = signUp(server, phone)

    @Test
    fun theDashboardShowsThePlansLitresAndDaysFromTheServer() {
        val userId = signUp("9876500018")
        buyFirstPlan(userId, ::waitFor)
        // The server gives the expiry as day/month/year text. Counting whole days from today in
        // the Asia/Kolkata zone gives the header's expected string, e.g. an expiry 30 days after
        // today yields "30".
        val expiry = LocalDate.parse(server.plans.planExpiry(userId), DateTimeFormatter.ofPattern("dd/MM/yyyy"))
        val daysLeft = ChronoUnit.DAYS.between(LocalDate.now(ZoneId.of("Asia/Kolkata")), expiry).toString()

        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val days = activity.findViewById<TextView>(R.id.label_header)
        // If the text never matches, waitFor gives up after its 500 tries and returns quietly; the
        // assertion below then reports the mismatch.
        waitFor { days.text.toString() == daysLeft }

        // Basic 300 for a month: its 300 litres, none used yet
        assertEquals("300", activity.findViewById<TextView>(R.id.title_primary).text.toString())
        assertEquals(daysLeft, days.text.toString())
    }

    @Test
    fun eachCardOpensItsScreen() {
        // No plan is bought here; the cards are tried with a session alone.
        signUp("9876500014")
        // the cards whose screens are built: product details and complaint
        for ((card, screen) in listOf(R.id.card_one to FragmentMyPlan::class.java, R.id.card_two to ReportProblemFragment::class.java)) {
            // A fresh activity for each card, so the second card is tapped from the dashboard's
            // start screen rather than from the screen the first card opened.
            val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()

            activity.findViewById<View>(card).performClick()
            // Class.isInstance returns false for null, so the wait tolerates a navigation host
            // that has no primary fragment yet.
            waitFor { screen.isInstance(activity.shown()) }

            assertTrue(screen.isInstance(activity.shown()))
        }
    }

    @Test
    fun aDeepLinkKeyOpensItsScreen() {
        signUp("9876500015")
        // Given before SplashScreen is created below, since Robolectric otherwise has no
        // ANDROID_ID.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5afed41c0ffee002")
        // SplashScreen stores the link's source as the deep-link key the dashboard routes by.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://safedrink.example/open?source=notificationSetting"))
        // Only create() runs; the test relies on the key being stored during creation, and
        // SplashScreen is not started or resumed.
        Robolectric.buildActivity(SplashScreen::class.java, link).create()
        assertEquals("notificationSetting", SettingsRepository(app).getRating())

        // Built without any intent, so the dashboard must find the route from the stored key
        // alone.
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        waitFor { activity.shown() is FragmentNotification }

        assertTrue(activity.shown() is FragmentNotification)
    }

    @Test
    fun theDashboardAndMyPlanShowTheServersReferralBanners() {
        signUp("9876500016")
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // The wait ends as soon as any banner image is requested, so the assertion sees exactly
        // the images served by then.
        waitFor { server.bannerImagesServed().isNotEmpty() }

        // banners.json's "dashboard" banner is the one loaded into the dashboard's banner view
        assertEquals(listOf("refer-earn.png"), server.bannerImagesServed())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.icon_seven).visibility)

        // My plan picks its own ("myplan") from the banners the dashboard loaded
        activity.findViewById<View>(R.id.card_one).performClick()
        // Waits on the server's log rather than on the view: the My plan banner counts as loaded
        // once its image has been requested.
        waitFor { server.bannerImagesServed().contains("refer-earn-plan.png") }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fragment_my_plan_banner_image).visibility)
    }

    @Test
    fun theDashboardKeepsTheUsersReferralCode() {
        signUp("9876500017")
        Robolectric.buildActivity(DashboardActivity::class.java).setup()
        val db = SettingsRepository(app)
        // Both columns are waited for, as the assertions below read each of them with !!.
        waitFor { db.getSettings()!!.referralCode != null && db.getSettings()!!.referralLink != null }

        val row = db.getSettings()!!
        assertTrue(row.referralCode!!.isNotEmpty())
        // the server's short link carries the same code
        assertTrue(row.referralLink!!.endsWith("/r/" + row.referralCode))
    }

    @Test
    fun anExpiredSessionOnDevicesLogsOut() {
        signUp("9876500011")
        // The next run of the server no longer knows the stored token.
        server.stop()
        server = BackendServer.start(0)
        // The property must point at the new server before the activity is built, or the app's
        // calls would go to the stopped one.
        System.setProperty("safedrink.server.url", server.baseUrl())

        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        var next: Intent? = null
        // nextStartedActivity consumes the entry it returns, so the lambda keeps it in next
        // instead of reading it again.
        waitFor { next = shadowOf(activity).nextStartedActivity; next != null }

        assertEquals(OnBoardingActivity::class.java.name, next!!.component!!.className)
        assertTrue(next!!.getBooleanExtra("FROM_LOGOUT", false))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aNewerReleaseShowsTheUpdateDialog() {
        signUp("9876500012")
        // A published release with its flag set to true is what should bring up the force-update
        // layout asserted below.
        server.publishRelease("4.8.0", true)

        Robolectric.buildActivity(DashboardActivity::class.java).setup()
        // Waits only for the dialog to exist; which of its two layouts is visible is settled after
        // the delay idled below.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.LLForceUpdate) != null }
        // the check compares after a short delay
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))

        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        // Both layouts are checked, so a dialog showing the normal layout alongside the forced one
        // fails too.
        assertEquals(View.VISIBLE, dialog.findViewById<LinearLayout>(R.id.LLForceUpdate).visibility)
        assertEquals(View.GONE, dialog.findViewById<LinearLayout>(R.id.LLNormalVersion).visibility)
    }

    @Test
    fun aWaterReminderAnswerReachesTheServer() {
        signUp("9876500013")
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // Idles once so the activity's start-up work runs before the broadcast is sent.
        shadowOf(Looper.getMainLooper()).idle()

        // The reminder arrives as the push handler broadcasts it.
        val payload = Bundle().apply { putString("startTime", "10:00"); putString("endTime", "10:30"); putString("litre", "250") }
        // LocalBroadcastManager delivers asynchronously through the main looper, so the dialog
        // appears only during waitFor's idling.
        LocalBroadcastManager.getInstance(activity)
            .sendBroadcast(Intent("SHOW_WATER_REMINDER_DIALOG").putExtra("payload", payload))
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.sippedAlarm) != null }
        // Tapping sippedAlarm sends the answer; the server records it under the action name
        // "sipped".
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.sippedAlarm).performClick()
        waitFor { server.waterReminderActions().isNotEmpty() }

        assertEquals(listOf("sipped"), server.waterReminderActions())
    }

    @Test
    fun filterHealthFallsWithTheLitresThePurifierReports() {
        signUp("9876500020")
        // The purifier is installed first; the readings below are recorded against the same phone.
        server.device.installPurifier("9876500020", "SD-0020", "861234000020")
        // the purifier's daily uploads: 4,500 of its filter's 6,000 litres used
        server.deviceReading("9876500020", LocalDate.now().minusDays(1).toString(), 2500.0)
        // Worked figure: 2500 + 2000 = 4500 of 6000 litres, 75% used, which My plan shows as
        // Replace Soon in the filterAlert colour.
        server.deviceReading("9876500020", LocalDate.now().toString(), 2000.0)
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.card_one).performClick()
        // A lambda, not a value: the text view exists only once My plan is shown, so it is looked
        // up anew on each call.
        val status = { activity.findViewById<TextView>(R.id.fragment_my_plan_filter_status_text) }
        waitFor { activity.shown() is FragmentMyPlan && status().text.isNotEmpty() }
        assertEquals("Replace Soon", status().text.toString())
        assertEquals(app.getColor(R.color.filterAlert), status().currentTextColor)
    }

    @Test
    fun aRentedZingerPurifierGetsTheTemperatureRow() {
        val userId = signUp("9876500021")
        // product = 2 taps the third catalogue card instead of the default first.
        buyFirstPlan(userId, ::waitFor, product = 2) // the catalogue's Zinger Hot
        server.device.installPurifier("9876500021", "SD-0021", "861234000021")

        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // its plan (Family 500) shown, the model read with it
        waitFor { activity.findViewById<TextView>(R.id.title_primary)?.text.toString() == "500" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.row_layout_two).visibility)
    }

    @Test
    fun aPartnerUserGetsThePartnerDashboardWithItsPlan() {
        // signed up through the STC partner's campaign link (config.json's partners)
        val userId = signUp(server, "9876500019", utmSource = "stc")
        buyFirstPlan(userId, ::waitFor)

        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        waitFor { activity.shown() is StcDashboardFragment }
        assertTrue(activity.shown() is StcDashboardFragment)
        assertEquals(true, SettingsRepository(app).isSynced())

        activity.findViewById<View>(R.id.card_detail_primary_card).performClick()
        // Waits for both the screen and a non-empty plan name, so the assertion does not read the
        // text before it is filled.
        waitFor { activity.shown() is HomeFragment && activity.findViewById<TextView>(R.id.planName).text.isNotEmpty() }
        // Basic 300 is the plan buyFirstPlan bought with its default product.
        assertEquals("Basic 300", activity.findViewById<TextView>(R.id.planName).text.toString())
    }

    @Test
    fun aPartnerUsersAnnualMaintenanceOpensTheRaiseRequestForm() {
        val userId = signUp(server, "9876500027", utmSource = "stc")
        buyFirstPlan(userId, ::waitFor)
        // Unlike the other tests, this one enters through the launcher via Host, after the helper
        // has uploaded the eKYC and installed the purifier.
        val activity = startAtTheDashboard(server, "9876500027", userId)
        waitFor { activity.shown() is StcDashboardFragment }
        // tapOnScreen rather than performClick: it asserts the view is wholly visible after
        // scrolling, so a control left off screen fails the test.
        activity.findViewById<View>(R.id.imageProfile).tapOnScreen()
        waitFor { activity.shown() is SettingFragment }
        (activity.shown() as SettingFragment).binding.label7.tapOnScreen()
        waitFor { activity.shown() is FragmentRaiseServiceRequest }

        assertTrue(activity.shown() is FragmentRaiseServiceRequest)
    }
}
