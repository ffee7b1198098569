/*
 * Launches the app through Host with its launcher intent, or a given link, and checks where the
 * start leads for each kind of user: new, denying notifications, signed in without a plan, with a
 * plan but no eKYC, with eKYC and an installed purifier, and with a session ended on another
 * device. Users come only from the real login, OTP and registration calls against a BackendServer
 * started for each test, and storeSession writes the settings row a signed-in app would find.
 * Setup fixes the server address, an API key, ANDROID_ID and AppHelper's fields before any launch;
 * teardown resets payments, stops the server and drops the database singleton.
 */
package com.valnoria.safedrink.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import app.network.AppHelper
import com.google.gson.JsonObject
import com.razorpay.TestPayments
import com.valnoria.safedrink.R
import com.valnoria.safedrink.database.AppDataBase
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.fragment.DashboardFragment
import com.valnoria.safedrink.model.login.LoginRequest
import com.valnoria.safedrink.model.otpVerify.OtpVerifyRequest
import com.valnoria.safedrink.mysubscription.view.MySubscriptionFragment
import com.valnoria.safedrink.subscriptionrentproduct.view.FragmentProfileOnBoard
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import profile.AreaRepository
import profile.BaseUrlRepository
import profile.OtpVerifyRepository
import stubs.backend.BackendServer
import stubs.host.Host

/**
 * The app's start as Android runs it: the manifest's LSApplication and launcher activity
 * (SplashScreen), hosted by stubs/host (the notification prompt answered Allow), against the
 * backend stand-in in-process. Users exist only through the app's own sign-up endpoints.
 */
@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Used as the ANDROID_ID, as the device id sent with OTP verification, and as the key the push
     * registration is looked up by.
     */
    private val androidId = "5afed41c0ffee001"

    @Before
    fun startServer() {
        server = BackendServer.start(0)
        System.setProperty("safedrink.server.url", server.baseUrl())
        // pushTokenIsRegisteredWithTheApiKey expects exactly this key in the push registration.
        System.setProperty("safedrink.api.key", "start-test-key")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, androidId)
        AppHelper.deviceName = ""
        AppHelper.userId = ""
        // deviceAddress is cleared too, since buyFirstPlan sets it to the user id.
        AppHelper.deviceAddress = ""
    }

    @After
    fun stop() {
        TestPayments.reset()
        server.stop()
        AppDataBase.getDatabase(app).close()
        AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun launch(intent: Intent? = null): Host {
        val host = Host()
        // A null intent means the launcher's own.
        host.open(intent ?: host.launcherIntent())
        host.run()
        return host
    }

    /** Sign-up as OtpVerifyFragment and PinCodeFragment do it: OTP, verification, registration; returns (userId, token). */
    private fun signUp(phone: String, pincode: String = "110001"): Pair<String, String> = runBlocking {
        // Only the login status is asserted; a failing verification or registration surfaces at
        // the !! on the registration's body or data.
        assertEquals(200, BaseUrlRepository().login(LoginRequest(phone)).body()!!.statusCode)
        // server.lastOtp supplies the code the login above produced for this phone.
        OtpVerifyRepository().verifyOtp(OtpVerifyRequest(androidId, phone, server.lastOtp(phone)))
        val body = JsonObject().apply {
            addProperty("phone", phone); addProperty("fullName", "Asha Rao"); addProperty("pincode", pincode)
            addProperty("house", ""); addProperty("street", ""); addProperty("area", ""); addProperty("userType", "C")
            for (c in listOf("consent_market_feedback", "consent_kyc", "consent_customer_experience", "consent_terms",
                    "consent_onboarding_customer", "consent_shipping_services")) addProperty(c, "1")
        }
        val data = AreaRepository().registerUserJson(body).body()!!.data!!
        // The !! turn a registration without an id or token into an immediate failure rather than
        // an empty session.
        data.userId!! to data.token!!
    }

    /** What PinCodeFragment stores after registration: the session the next start checks. */
    private fun storeSession(userId: String, token: String, phone: String) {
        val db = SettingsRepository(app)
        // Writes the default row only when none exists, so a row from an earlier launch keeps its
        // columns.
        if (db.count == 0) db.saveAccountSettings(accountsettings.ListEntity(isEmailVerification = true))
        db.saveServiceRecord(userId, token, "C", "Asha Rao", phone)
    }

    /**
     * Idles the main looper, checks, sleeps 10 ms, up to 500 times, and gives up silently, so the
     * assertion after each wait reports any failure.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /** A signed-in user (registered at 560001) with the first plan bought through the paid checkout. */
    private fun subscriber(phone: String): String {
        // 560001 is the pincode buyFirstPlan waits to see stored, so subscribers must register
        // there.
        val (userId, token) = signUp(phone, "560001")
        storeSession(userId, token, phone)
        buyFirstPlan(userId, ::waitFor)
        return userId
    }

    @Test
    fun newUserIsSentToOnboarding() {
        val host = launch()
        // single() also fails if the start opened more than one activity.
        assertEquals(OnBoardingActivity::class.java.name, host.started.single().component!!.className)
        assertTrue(host.current is OnBoardingActivity)
    }

    @Test
    fun aNewUserWhoDeniesNotificationsAndCancelsTheExplanationIsStillSentToOnboarding() {
        // With the rationale flag set and permissions refused, the start shows an explanation
        // dialog instead of moving on.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS, true)
        val host = Host(allowPermissions = false)
        host.open(host.launcherIntent())
        host.run()
        // Nothing is started while the explanation is open; its negative button lets the start
        // continue.
        assertTrue(host.started.isEmpty())
        val explanation = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        explanation.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        // A second run processes what the button click queued.
        host.run()
        assertEquals(OnBoardingActivity::class.java.name, host.started.single().component!!.className)
    }

    @Test
    fun firstOpenWritesTheDefaultSettingsRow() {
        launch()
        val db = SettingsRepository(app)
        assertEquals(1, db.count)
        assertEquals(true, db.getSettings()!!.isEmailVerification)
    }

    @Test
    fun facebookDeepLinkIsStoredAsMetaAttribution() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://safedrink.example/open?utm_source=facebook&utm_medium=paid&utm_campaign=monsoon"))
            .setClassName(app, SplashScreen::class.java.name)
        launch(link)
        val row = SettingsRepository(app).getSettings()!!
        assertEquals(true, row.metaUser)
        assertEquals("facebook", row.utm_source)
        assertEquals("paid", row.utm_medium)
        assertEquals("monsoon", row.utm_campaign)
    }

    @Test
    fun pushTokenIsRegisteredWithTheApiKey() {
        launch()
        // The registration is found by androidId, hence the fixed id set in startServer.
        val registration = server.pushRegistration(androidId)
        assertNotNull(registration)
        assertEquals("start-test-key", registration!!["api-key"])
        assertEquals("waas", registration["projectName"])
        // Only non-empty, since the test does not fix the push token's value.
        assertTrue(registration["key"]!!.isNotEmpty())
    }

    @Test
    fun serverConfigurationIsStored() {
        launch()
        val row = SettingsRepository(app).getSettings()!!
        // The FAQ link is built from this server's base URL, so the expectation follows each
        // test's server address.
        assertEquals(server.baseUrl() + "pages/faqs", row.faq)
        assertEquals("1800 000 0000", row.callusValue)
    }

    @Test
    fun registeredUserWithoutPlanGoesToTheRentFlow() {
        val (userId, token) = signUp("9876500001")
        storeSession(userId, token, "9876500001")
        val host = launch()
        val next = host.started.single()
        assertEquals(VelreFenActivity::class.java.name, next.component!!.className)
        // No rentPage extra, unlike the "Kyc" one a subscriber without eKYC gets.
        assertEquals(null, next.getStringExtra("rentPage"))

        // the account tab loads the restored user's profile
        host.current!!.findViewById<View>(R.id.imageProfile).performClick()
        // The safe cast and toString() yield "null" until the profile fragment is shown and bound,
        // so the wait keeps polling.
        fun name() = (host.currentFragment() as? FragmentProfileOnBoard)?.binding?.label8?.text.toString()
        waitFor { name() == "Asha Rao" }
        assertEquals("Asha Rao", name())
    }

    @Test
    fun sessionEndedElsewhereShowsTheMessageAndLogsOut() {
        val (userId, token) = signUp("9876500002")
        storeSession(userId, token, "9876500002")
        // The same user logs in on another device: the stored token is no longer valid.
        runBlocking {
            BaseUrlRepository().login(LoginRequest("9876500002"))
            OtpVerifyRepository().verifyOtp(OtpVerifyRequest("another-device", "9876500002", server.lastOtp("9876500002")))
        }
        val host = launch()
        // The toast is checked before the started intent, both produced during launch.
        assertEquals("Your session has expired, please log in again", ShadowToast.getTextOfLatestToast())
        val next = host.started.single()
        assertEquals(OnBoardingActivity::class.java.name, next.component!!.className)
        assertEquals(true, next.getBooleanExtra("FROM_LOGOUT", false))
    }

    @Test
    fun subscriberWithoutEkycGoesToTheKycPage() {
        subscriber("9876500003")
        val host = launch()
        // first() rather than single(): only the first activity the start opened is checked.
        val next = host.started.first()
        assertEquals(VelreFenActivity::class.java.name, next.component!!.className)
        assertEquals("Kyc", next.getStringExtra("rentPage"))
    }

    @Test
    fun subscriberWithEkycAndAnInstalledPurifierGoesToTheDashboard() {
        val userId = subscriber("9876500004")
        // uploadEkyc asserts a 200 status itself.
        uploadEkyc(userId)
        server.device.installPurifier("9876500004", "SD-0001", "356938035643809") // the technician's visit
        val host = launch()
        val next = host.started.first()
        assertEquals(DashboardActivity::class.java.name, next.component!!.className)
        // Defaults opposite to the expected values make these assertions fail if an extra is
        // missing.
        assertEquals(false, next.getBooleanExtra("isCancelSubscription", true))
        assertEquals(false, next.getBooleanExtra("isB2bUser", true))

        // the Subscription card opens My subscription for a subscriber
        (host.currentFragment() as DashboardFragment).binding.cardSubscription.performClick()
        // run() processes the navigation the click queued before the fragment is read.
        host.run()
        assertEquals(MySubscriptionFragment::class.java, host.currentFragment()!!.javaClass)
    }
}
