/*
 * Drives DashboardActivity under Robolectric against an in-process BackendServer and a Purifier
 * object powered on in the app context, and checks both what reaches the device and what the
 * server records. Each test signs a user up through the app's own repositories and registers the
 * purifier for that phone on the server. installedUser also opens the dashboard once with
 * Bluetooth off, so the serial is stored before the device is powered on. Tests then reopen the
 * dashboard with Bluetooth on and poll with runUntil until server records, device commands or
 * AppHelper flags match. start and stop reset what all tests share: the server URL property,
 * AppHelper's static fields and service, and the database singleton.
 */
package com.valnoria.safedrink.device

import accountsettings.ListEntity
import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.network.AppHelper
import com.google.gson.JsonObject
import com.valnoria.safedrink.R
import com.valnoria.safedrink.activity.DashboardActivity
import com.valnoria.safedrink.activity.shown
import com.valnoria.safedrink.database.AppDataBase
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.fragment.DashboardFragment
import com.valnoria.safedrink.model.login.LoginRequest
import com.valnoria.safedrink.model.otpVerify.OtpVerifyRequest
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import profile.AreaRepository
import repository.RentProductRepository
import profile.BaseUrlRepository
import profile.OtpVerifyRepository
import stubs.backend.BackendServer
import stubs.device.Purifier

/** The dashboard and the purifier stand-in on Bluetooth, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PurifierBluetoothTest {
    /**
     * A new server is created in start for every test and stopped in stop, so records such as
     * roReplies never carry over between tests.
     */
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every test installs this one serial. installedUser knows the first dashboard visit has
     * finished when SettingsRepository.subtitle equals it.
     */
    private val serial = "SDRO2024A7K3"
    /**
     * Nullable so stop only tears down a dashboard a test actually opened. openDashboard
     * overwrites it, so a test that opens the dashboard twice must destroy the first controller
     * itself, as the synced-time test does.
     */
    private var dashboard: ActivityController<DashboardActivity>? = null

    @Before
    fun start() {
        server = BackendServer.start(0)
        // Published before sign-up and before any activity is built, so everything created later
        // in the test sees this server's URL.
        System.setProperty("safedrink.server.url", server.baseUrl())
        // The host creates a service when the app binds to it, as Android does.
        System.setProperty("robolectric.bindRealServices", "true")
        // AppHelper's fields are shared across tests in the process, so the previous test's
        // session values are cleared before this test signs in.
        AppHelper.deviceName = ""
        AppHelper.userId = ""
    }

    @After
    fun stop() {
        // Runs the lifecycle back down in reverse order (pause, stop, destroy), and only when a
        // dashboard was opened.
        dashboard?.pause()?.stop()?.destroy()
        AppHelper.bleService?.shutdown()
        // The service is shut down first and the main looper is drained after it, so callbacks it
        // posted run now, while the server is still up, and do not spill into the next test.
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
        AppDataBase.getDatabase(app).close()
        // Clears the private static "instance" by reflection after closing, so the next test's
        // getDatabase builds a new database instead of returning the closed one.
        AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** Signs up through the onboarding endpoints and stores the session as PinCodeFragment does. */
    private fun signUp(phone: String) = runBlocking {
        BaseUrlRepository().login(LoginRequest(phone))
        // lastOtp reads the code that the login call just issued for this phone, so verification
        // succeeds without parsing any response.
        OtpVerifyRepository().verifyOtp(OtpVerifyRequest(mobile = phone, otp = server.lastOtp(phone)))
        val body = JsonObject().apply {
            addProperty("phone", phone); addProperty("fullName", "Asha Rao"); addProperty("pincode", "560001")
            addProperty("userType", "C")
            listOf("consent_market_feedback", "consent_kyc", "consent_customer_experience", "consent_terms",
                "consent_onboarding_customer", "consent_shipping_services").forEach { addProperty(it, "1") }
        }
        // The !! chain makes a failed registration throw here, failing the test at sign-up rather
        // than later.
        val registered = AreaRepository().registerUserJson(body).body()!!.data!!
        val db = SettingsRepository(app)
        // Account settings are written only when the table is empty (count == 0), so calling
        // signUp again does not add a second row.
        if (db.count == 0) db.saveAccountSettings(ListEntity(isEmailVerification = true))
        // Stores the userId and token from the registration response, not from a separate login.
        db.saveServiceRecord(registered.userId, registered.token, "C", "Asha Rao", phone)
    }

    /** The phone as the user keeps it: permissions given, location on, Bluetooth as asked. */
    private fun phone(bluetoothOn: Boolean) {
        // Grants location, scan, connect and notification permissions up front, so the flow never
        // depends on a permission dialog being answered.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Both the global location switch and the GPS provider are turned on. Only the Bluetooth
        // adapter's state differs between calls.
        shadowOf(lm).setLocationEnabled(true)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(bluetoothOn)
    }

    /** Runs the app's threads and clock until done (bounded). */
    private fun runUntil(done: () -> Boolean): Boolean {
        // Each of up to 1500 rounds advances the main looper's clock 100 ms and then sleeps 10 ms
        // of real time. That allows at most 150 s of looper time and at least 15 s of real sleep
        // before returning false. The sleep lets background threads progress, and idleFor lets
        // delayed main-thread posts fire.
        for (i in 0 until 1500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** A user with an installed purifier who has opened the dashboard before (its serial is stored). */
    private fun installedUser(phone: String): Purifier {
        signUp(phone)
        server.device.installPurifier(phone, serial, "861234000177")
        phone(bluetoothOn = false)
        // This first visit runs with Bluetooth off. The wait on subtitle proves the serial was
        // saved before the activity is destroyed.
        val first = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        assertTrue(runUntil { SettingsRepository(app).subtitle == serial })
        first.pause().stop().destroy()
        // Powered on only after the first dashboard is gone. The test keeps the returned object so
        // it can inspect the commands and state that reach it.
        return Purifier(serial).also { it.powerOn(app) }
    }

    private fun openDashboard(): DashboardActivity {
        // Bluetooth is enabled before the activity is built, so setup already sees the adapter on.
        phone(bluetoothOn = true)
        dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        return dashboard!!.get()
    }

    @Test
    fun withBluetoothOffTheDashboardAsksToEnableIt() {
        signUp("9876500101")
        server.device.installPurifier("9876500101", serial, "861234000177")
        // Unlike installedUser, there is no earlier dashboard visit here, and the adapter stays
        // off.
        Purifier(serial).powerOn(app)
        phone(bluetoothOn = false)
        dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup()

        // Polls until the latest dialog contains btnEnableBle, then checks that it is still
        // showing and that the activity did not finish itself.
        assertTrue(runUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnEnableBle) != null })
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(dashboard!!.get().isFinishing)
    }

    @Test
    fun aSyncCarriesTheQueuedCommandsAndPostsEachReply() {
        val purifier = installedUser("9876500102")
        openDashboard()

        // the queue: PULL 2 and the clock; each reply reaches the server
        assertTrue(runUntil { server.device.roReplies(serial).any { it.contains("RTCR") && !it.contains("PR") } })
        // The first reply must carry "PR":"2", the counterpart of the PULL 2 command that must be
        // the first one sent. The later RTCR reply without PR shows the clock command went through
        // too.
        val replies = server.device.roReplies(serial)
        assertTrue(replies.first().contains("\"PR\":\"2\""))
        assertEquals(listOf("{\"PULL\":\"2\"}"), purifier.commands.take(1))
        assertTrue(purifier.commands.any { it.contains("RTC") })
        // The sync must also leave AppHelper.dismissed set.
        assertTrue(AppHelper.dismissed)
    }

    @Test
    fun theDashboardShowsWhenThePurifiersRepliesLastReachedTheServer() {
        installedUser("9876500106")
        val india = ZoneId.of("Asia/Kolkata")
        // Truncated to the minute because the dashboard's "h:mm a" format has no seconds. A sync
        // in the same minute as this instant would otherwise parse as earlier than it.
        val before = LocalDateTime.now(india).truncatedTo(ChronoUnit.MINUTES)
        openDashboard()
        assertTrue(runUntil { server.device.roReplies(serial).isNotEmpty() })
        // Closed only after the server holds a reply, so the second visit has a reply time to
        // show.
        dashboard!!.pause().stop().destroy()

        val synced = openDashboard().findViewById<TextView>(R.id.text_three)
        // Waits for the "synced " prefix with a real time after it, not a trailing "null".
        assertTrue(runUntil { synced.text.startsWith("synced ") && !synced.text.endsWith("null") })
        // The pattern has a space before the comma, matching the text the dashboard writes. The
        // time is read as Asia/Kolkata time.
        val at = LocalDateTime.parse(synced.text.removePrefix("synced "), DateTimeFormatter.ofPattern("h:mm a ,dd-MMM-yyyy", Locale.ENGLISH))
        // The text is the assertion message, so a failure shows what was displayed.
        assertTrue(synced.text.toString(), !at.isBefore(before) && !at.isAfter(LocalDateTime.now(india)))
    }

    @Test
    fun aPaidPlanRechargesThePurifier() {
        val purifier = installedUser("9876500103")
        // The plan is paid (a paid checkout's payment id) and posted as the payment screen does.
        runBlocking {
            // Posted before openDashboard, so the sync started by opening the dashboard can carry
            // the paid plan.
            RentProductRepository().renewVelreFen(JsonObject().apply {
                addProperty("paymentId", "pay_0a1b2c3d4e5f60"); addProperty("rechargeStatus", "success")
                addProperty("rechargeType", "plan"); addProperty("rechargeAmount", "399"); addProperty("planId", "41")
            })
        }
        openDashboard()

        assertTrue(runUntil { server.device.roReplies(serial).any { it.contains("\"NRA\":\"1\"") } })
        // The device's quota must read 300 once a reply containing "NRA":"1" has reached the
        // server.
        assertEquals(300, purifier.quota)
    }

    @Test
    fun wifiSetUpSendsTheNetworkAndReportsIt() {
        val purifier = installedUser("9876500104")
        val activity = openDashboard()
        // Waits for the link before navigating, so the Wi-Fi details go out over a connected
        // device.
        assertTrue(runUntil { AppHelper.wasConnected })

        activity.findViewById<View>(R.id.icon_one).performClick()
        // Each click is followed by idle, so the fragment transaction finishes before the next
        // findViewById looks for its views.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.label).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.input_first).setText("MyHome")
        // The password contains a comma. The equality assertion below shows it arrives at the
        // device unchanged.
        activity.findViewById<EditText>(R.id.input_second).setText("s3cret,pass")
        activity.findViewById<View>(R.id.label_first).performClick()

        // The server must get a set-up report for this phone with wifi on and BLE off.
        assertTrue(runUntil { server.device.setupReports("9876500104").contains("wifi=true,ble=false") })
        assertEquals("MyHome", purifier.ssid)
        assertEquals("s3cret,pass", purifier.password)
        // accepted, the set-up screen goes back to the dashboard it was opened from
        assertTrue(runUntil { activity.shown() is DashboardFragment })
    }

    @Test
    fun aResetAfterAFinishedSyncReachesThePurifier() {
        val purifier = installedUser("9876500106")
        val activity = openDashboard()
        // Two waits, first for wasConnected true and then for false, make sure one full sync has
        // ended before the reset is requested.
        assertTrue(runUntil { AppHelper.wasConnected })
        // the sync is over; the link stays up, and a command now needs a new handshake
        assertTrue(runUntil { !AppHelper.wasConnected })

        activity.findViewById<View>(R.id.icon_one).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.subtitle).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirms the dialog opened by the subtitle click. The device must then log exactly this
        // command string.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_allow).performClick()

        assertTrue(runUntil { purifier.commands.contains("{\"CMD\":\"ARC+CMD=22~\"}") })
    }

    @Test
    fun aTemperatureChoiceReachesThePurifier() {
        val purifier = installedUser("9876500105")
        val activity = openDashboard()
        assertTrue(runUntil { AppHelper.wasConnected })

        activity.findViewById<View>(R.id.row_layout_two).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirms the dialog opened from row_layout_two with its preset choice. Both the command
        // sent and the device's hotWater must show 70.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_button).performClick()

        assertTrue(runUntil { purifier.commands.contains("{\"CMD\":\"ARC+CMD=02,70\"}") })
        assertEquals(70, purifier.hotWater)
    }
}
