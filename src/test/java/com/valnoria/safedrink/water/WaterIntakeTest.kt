/*
 * Drives the water-intake screens and the consumption report end to end under Robolectric. Each
 * test starts a fresh BackendServer on a free port and points the app at it through a system
 * property. It signs a user up through the repositories, then launches DashboardActivity and
 * navigates straight to the screen under test. The helpers share the current activity and the main
 * looper: every UI action is followed by idling the looper, and waitFor polls a condition while
 * idling again, because screens wait on server replies. After each test the server stops and the
 * database singleton is closed and cleared.
 */
package com.valnoria.safedrink.water

import accountsettings.ListEntity
import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.network.AppHelper
import app.res.ViewIds
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.JsonObject
import com.valnoria.safedrink.R
import com.valnoria.safedrink.activity.DashboardActivity
import com.valnoria.safedrink.common.CircularWCProgressBar
import com.valnoria.safedrink.database.AppDataBase
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.login.LoginRequest
import com.valnoria.safedrink.model.otpVerify.OtpVerifyRequest
import com.valnoria.safedrink.model.sipSmart.SetWRReq
import com.valnoria.safedrink.model.sipSmart.WDDataGetWRRes
import java.io.ByteArrayOutputStream
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import profile.AreaRepository
import profile.BaseUrlRepository
import profile.OtpVerifyRepository
import profile.SipSmartRepository
import stubs.backend.BackendServer
import stubs.host.ShadowPdfDocument

/** The water-intake screens and the consumption report in DashboardActivity's graph, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class WaterIntakeTest {
    private lateinit var server: BackendServer
    /**
     * A getter, so each use fetches the application Robolectric set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by open(); view, click, pickTime and destination all read whichever activity was opened
     * last, so they must not run before open.
     */
    private lateinit var activity: Activity

    @Before
    fun start() {
        // Port 0 lets the server take any free port, so tests never fight over a fixed one.
        server = BackendServer.start(0)
        // The app reads its server URL from this property, and each test's server has a new port,
        // so it is set again every time.
        System.setProperty("safedrink.server.url", server.baseUrl())
        // Cleared so no token or user id from an earlier test reaches this one's requests; the
        // server maps an empty token to no user and an empty IV user id.
        AppHelper.deviceName = ""
        AppHelper.userId = ""
    }

    @After
    fun stop() {
        server.stop()
        AppDataBase.getDatabase(app).close()
        // Reflection sets the static field named instance to null, so the next test does not get
        // back the database closed above.
        AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** Signs up through the onboarding endpoints and stores the session as PinCodeFragment does. */
    private fun signUp(phone: String) = runBlocking {
        // Requests an OTP, then verifies it with the code the server last issued for this phone,
        // read back through lastOtp.
        BaseUrlRepository().login(LoginRequest(phone))
        OtpVerifyRepository().verifyOtp(OtpVerifyRequest(mobile = phone, otp = server.lastOtp(phone)))
        // Every consent flag is sent as "1", and userType C matches the type saved with the
        // session below.
        val body = JsonObject().apply {
            addProperty("phone", phone); addProperty("fullName", "Asha Rao"); addProperty("pincode", "560001")
            addProperty("userType", "C")
            listOf("consent_market_feedback", "consent_kyc", "consent_customer_experience", "consent_terms",
                "consent_onboarding_customer", "consent_shipping_services").forEach { addProperty(it, "1") }
        }
        // The double !! fails the test at once if registration returned no body or no data.
        val registered = AreaRepository().registerUserJson(body).body()!!.data!!
        val db = SettingsRepository(app)
        // Account settings are seeded only when count is zero, so repeated sign-ups do not add
        // another row.
        if (db.count == 0) db.saveAccountSettings(ListEntity(isEmailVerification = true))
        db.saveServiceRecord(registered.userId, registered.token, "C", "Asha Rao", phone)
        // The token becomes deviceName and the id userId; the server derives from the token which
        // user's IV opens and seals each body, as in ivUserId.
        AppHelper.deviceName = registered.token!!
        AppHelper.userId = registered.userId!!
    }

    /** A whole-day reminder of 3 litres every 8 hours on every weekday, saved as the duration screen saves it. */
    private fun saveReminder() = runBlocking {
        // Builds a Sunday-first week: Sunday gets id 1, Monday 2, through Saturday 7, each
        // enabled, with short and narrow names in the default locale.
        val days = DayOfWeek.values().let { listOf(DayOfWeek.SUNDAY) + it.filter { d -> d != DayOfWeek.SUNDAY } }
            .mapIndexed { i, d -> WDDataGetWRRes(i + 1, true, d.getDisplayName(TextStyle.SHORT, Locale.getDefault()), d.getDisplayName(TextStyle.NARROW, Locale.getDefault())) }
        // A 12:00 AM to 11:59 PM window at an 08:00 interval splits the day into 24 / 8 = 3 slabs,
        // which the slab and stats tests rely on.
        val saved = SipSmartRepository().setWrRecord(SetWRReq("female", "28", "3.0", "12:00 AM", "11:59 PM", "08:00", "ON", ArrayList(days)))
        // The server's message is the assertion text, so a refusal explains itself.
        assertEquals(saved.body()!!.message, true, saved.body()!!.status)
    }

    /**
     * Runs the tasks queued on the main looper so posted UI work and callbacks take effect before
     * the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds plus looper time, idling each
     * round so replies reach the UI; otherwise fails with "timed out".
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 500) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun open(destination: Int) {
        // setup() takes the activity through create, start and resume, so its nav host exists
        // before navigating.
        activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        idle()
        // Jumps straight to the destination id, skipping the screens that normally lead there.
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(destination)
        idle()
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    /**
     * Clicking the field opens a TimePickerDialog; setting the latest dialog and pressing its
     * positive button lets the app format the value, e.g. 21:30 shown as 09:30 PM.
     */
    private fun pickTime(field: Int, hour: Int, minute: Int) {
        click(field)
        val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        dialog.updateTime(hour, minute)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * The !! fails the test if the nav controller has no current destination.
     */
    private fun destination() = Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination!!.id

    @Test
    fun aReminderSetThroughTheStepsIsReadBackOnTheWelcomeScreen() {
        signUp("9876500101")
        open(R.id.fragmentWCWelcome)
        // A fixed pause plus idling gives the welcome screen time to load before its card is
        // tapped.
        Thread.sleep(300); idle()
        click(ViewIds.cardView)
        click(ViewIds.formSecondImage)                          // male
        view<TextView>(ViewIds.formInput).text = "34"
        click(ViewIds.secondIcon)
        assertEquals(R.id.fragmentWCLiterPerDay, destination())
        click(ViewIds.headerSecondSection)                      // 3.0 -> 3.5 litres
        click(ViewIds.secondIcon)
        assertEquals(R.id.fragmentWCChooseDuration, destination())
        pickTime(ViewIds.form_first_input, 7, 0)
        pickTime(ViewIds.form_second_input, 21, 30)
        repeat(3) { click(ViewIds.form_second_layout) }          // every 2 hours
        val days = view<RecyclerView>(ViewIds.form_recycler)
        // Taps the label of each day row currently laid out in the RecyclerView.
        for (i in 0 until days.childCount) days.getChildAt(i).findViewById<View>(R.id.label).performClick()
        idle()
        // Saving goes to the server before navigating, so the test waits instead of asserting at
        // once.
        click(ViewIds.form_card)
        waitFor { destination() == R.id.fragmentWCWaterwise }

        click(ViewIds.historyIconSecond)                         // back to the welcome screen
        // Also waits for the card view, so the click below finds it on the welcome screen.
        waitFor { destination() == R.id.fragmentWCWelcome && view<View>(ViewIds.cardView) != null }
        Thread.sleep(300); idle()
        click(ViewIds.cardView)
        assertEquals(R.id.fragmentWCGenderAgeSelection, destination())
        // The age entered in the first pass comes back from the saved reminder.
        assertEquals("34", view<TextView>(ViewIds.formInput).text.toString())
        click(ViewIds.secondIcon)
        // 3.5 -> 4.0 litres, saved by Next; back from the duration step, + goes on from 4.0
        click(ViewIds.headerSecondSection)
        click(ViewIds.secondIcon)
        // form_first_image leads back from the duration step to the litres step, as the next
        // assertion checks.
        click(ViewIds.form_first_image)
        assertEquals(R.id.fragmentWCLiterPerDay, destination())
        click(ViewIds.headerSecondSection)
        // 4.5 shows that the step kept 4.0; only the start is checked, so any suffix after the
        // number passes.
        assertTrue(view<TextView>(ViewIds.headerThirdText).text.startsWith("4.5"))
        click(ViewIds.secondIcon)
        // The times picked in the first pass, 7:00 and 21:30, are read back in 12-hour form.
        assertEquals("07:00 AM", view<TextView>(ViewIds.form_first_input).text.toString())
        assertEquals("09:30 PM", view<TextView>(ViewIds.form_second_input).text.toString())
    }

    @Test
    fun anEndTimeBeforeTheStartTimeIsRefused() {
        signUp("9876500102")
        open(R.id.fragmentWCChooseDuration)
        // Picking 10:00 and then 9:00 rejects the second pick: its field stays empty and a toast
        // explains why, while the start time is kept.
        pickTime(ViewIds.form_first_input, 10, 0)
        pickTime(ViewIds.form_second_input, 9, 0)
        assertEquals("10:00 AM", view<TextView>(ViewIds.form_first_input).text.toString())
        assertEquals("", view<TextView>(ViewIds.form_second_input).text.toString())
        assertEquals(app.getString(R.string.txt_please_select_end_time_greater_start_time), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun markingTheCurrentSlabSippedMovesTheDaysRing() {
        signUp("9876500103")
        saveReminder()
        open(R.id.fragmentWCWaterwise)
        val slabs = view<RecyclerView>(ViewIds.recyclerSecondary)
        waitFor { slabs.childCount == 3 }
        val ring = view<CircularWCProgressBar>(ViewIds.progressRing)
        assertEquals(0f, ring.progress, 0.01f)
        // Exactly one slab shows the sipped button; single fails if none or several do.
        val current = (0 until slabs.childCount).map { slabs.getChildAt(it) }
            .single { it.findViewById<View>(R.id.sippedButton).visibility == View.VISIBLE }
        current.findViewById<View>(R.id.sippedButton).performClick()
        waitFor { ring.progress > 0f }
        // One slab of three sipped gives 100 / 3 ≈ 33.3 percent, within 0.5.
        assertEquals(100f / 3, ring.progress, 0.5f)
        assertTrue((0 until slabs.childCount).any { slabs.getChildAt(it).findViewById<View>(R.id.sippedLabel).visibility == View.VISIBLE })
    }

    @Test
    fun monthStatsMarkTheLoggedDays() {
        signUp("9876500104")
        saveReminder()
        runBlocking {
            // Logs one sip for today through the repository's login call; 08:00 AM to 04:00 PM is
            // the second of the reminder's three 8-hour slabs.
            SipSmartRepository().login(JsonObject().apply {
                addProperty("waterLogDate", LocalDate.now().toString()); addProperty("weekDayId", 1)
                addProperty("startTime", "08:00 AM"); addProperty("endTime", "04:00 PM"); addProperty("action", "sipped")
            })
        }
        open(R.id.fragmentWCStats)
        Thread.sleep(300); idle()
        val content = view<View>(ViewIds.contentLayout)
        val calendar = view<ViewGroup>(ViewIds.calendarView)
        // Only enabled, visible cells match, so a disabled or hidden cell with the same number is
        // skipped.
        fun day(n: Int): View = allViews(calendar).filterIsInstance<CheckedTextView>()
            .first { it.text.toString() == n.toString() && it.isEnabled && it.visibility == View.VISIBLE }
        val today = LocalDate.now().dayOfMonth
        // Any day other than today, so it has no log: day 1, or day 2 when today is the 1st.
        val other = if (today == 1) 2 else 1
        day(other).performClick(); idle()
        // A day with no log hides the stats content; today's log shows it, with a third of the
        // ring filled.
        assertEquals(View.GONE, content.visibility)
        day(today).performClick(); idle()
        assertEquals(View.VISIBLE, content.visibility)
        assertEquals(100f / 3, view<CircularWCProgressBar>(ViewIds.progressRing).progress, 0.5f)
    }

    /**
     * Flattens the view tree depth first, each group before its children.
     */
    private fun allViews(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else listOf(v)

    @Test
    fun theWeekViewShowsTheServersFiguresAndTheArrowsMoveTheRange() {
        val phone = "9876500105"
        signUp(phone)
        // The Sunday that starts the current week, today itself when today is Sunday.
        val sunday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))
        server.deviceReading(phone, sunday.toString(), 12.0)
        // Last week's Sunday gets 30.0, and Sunday minus 5 days, last week's Tuesday, gets 7.5.
        server.deviceReading(phone, sunday.minusDays(7).toString(), 30.0)
        server.deviceReading(phone, sunday.minusDays(5).toString(), 7.5)
        open(R.id.consumptionFragment)
        val week = view<BarChart>(ViewIds.barChartWeek)
        waitFor { week.data != null }
        // Bars run Sunday to Saturday, so this week holds only the 12 on its first bar.
        assertEquals(listOf(12f, 0f, 0f, 0f, 0f, 0f, 0f), week.data.dataSets[0].entries.map { it.y })
        val range = view<TextView>(ViewIds.dateRangeText).text.toString()

        // buttonFirst moves to the previous week, where 30 falls on Sunday and 7.5 on the third
        // bar, Tuesday.
        click(ViewIds.buttonFirst)
        waitFor { week.data.dataSets[0].entries[0].y == 30f }
        assertEquals(listOf(30f, 0f, 7.5f, 0f, 0f, 0f, 0f), week.data.dataSets[0].entries.map { it.y })
        assertTrue(view<TextView>(ViewIds.dateRangeText).text.toString() != range)
    }

    @Test
    @Config(shadows = [ShadowPdfDocument::class])
    fun downloadWritesTheConsumptionTableAsAPdfAndOpensIt() {
        val phone = "9876500106"
        signUp(phone)
        val today = LocalDate.now()
        val yesterday = today.minusDays(1)
        server.deviceReading(phone, today.toString(), 9.0)
        server.deviceReading(phone, yesterday.toString(), 4.5)
        open(R.id.consumptionFragment)
        Thread.sleep(200); idle()
        val written = ByteArrayOutputStream()
        // The test expects the download at id 1 of the Downloads collection and captures whatever
        // is written to that uri.
        val uri = Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI.toString() + "/1")
        shadowOf(activity.contentResolver).registerOutputStream(uri, written)
        click(ViewIds.iconHeader)
        var opened: Intent? = null
        // nextStartedActivity takes each started intent off the queue, so polling skips any
        // earlier intents until a chooser appears.
        waitFor { opened = shadowOf(activity).nextStartedActivity; opened?.action == Intent.ACTION_CHOOSER }
        // The chooser wraps the viewing intent, which must point at the written uri with the PDF
        // type.
        val viewer = opened!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(uri, viewer.data)
        assertEquals("application/pdf", viewer.type)

        // the file is a PDF whose page holds the table: the header, then one row per day the server holds, newest first
        val pdf = String(written.toByteArray(), Charsets.ISO_8859_1)
        // ISO-8859-1 maps each byte to one char, so the binary PDF survives as a string; its
        // header and trailer markers are checked.
        assertTrue(pdf.startsWith("%PDF-") && pdf.trimEnd().endsWith("%%EOF"))
        // Collects every string drawn with the Tj operator and removes backslash escapes, e.g. \(
        // becomes (, so "Consumption (L)" compares as written.
        val texts = Regex("""\((.*?)\) Tj""").findAll(pdf).map { it.groupValues[1].replace(Regex("""\\(.)"""), "$1") }.toList()
        fun day(d: LocalDate) = d.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.ENGLISH)
        // Rows hold the English short day name, the ISO date and the litres; 9.0 prints as 9,
        // while 4.5 stays 4.5.
        assertEquals(listOf("Day", "Date", "Consumption (L)", day(today), today.toString(), "9", day(yesterday), yesterday.toString(), "4.5"), texts)
    }
}
