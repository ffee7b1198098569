package com.valnoria.safedrink.water

import accountsettings.ListEntity
import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import profile.AreaRepository
import profile.BaseUrlRepository
import profile.OtpVerifyRepository
import profile.SipSmartRepository
import stubs.backend.BackendServer

/**
 * Parked: PdfDocument has no Robolectric shadow (its native document is never created, so startPage
 * throws "document is closed"), so the download cannot write its PDF under Robolectric yet.
 * The water-intake screens and the consumption report in DashboardActivity's graph, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConsumptionDownloadTest {
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: Activity

    @Before
    fun start() {
        server = BackendServer.start(0)
        System.setProperty("safedrink.server.url", server.baseUrl())
        AppHelper.deviceName = ""
        AppHelper.userId = ""
    }

    @After
    fun stop() {
        server.stop()
        AppDataBase.getDatabase(app).close()
        AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** Signs up through the onboarding endpoints and stores the session as PinCodeFragment does. */
    private fun signUp(phone: String) = runBlocking {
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
        if (db.count == 0) db.saveAccountSettings(ListEntity(isEmailVerification = true))
        db.saveServiceRecord(registered.userId, registered.token, "C", "Asha Rao", phone)
        AppHelper.deviceName = registered.token!!
        AppHelper.userId = registered.userId!!
    }

    /** A whole-day reminder of 3 litres every 8 hours on every weekday, saved as the duration screen saves it. */
    private fun saveReminder() = runBlocking {
        val days = DayOfWeek.values().let { listOf(DayOfWeek.SUNDAY) + it.filter { d -> d != DayOfWeek.SUNDAY } }
            .mapIndexed { i, d -> WDDataGetWRRes(i + 1, true, d.getDisplayName(TextStyle.SHORT, Locale.getDefault()), d.getDisplayName(TextStyle.NARROW, Locale.getDefault())) }
        val saved = SipSmartRepository().setWrRecord(SetWRReq("female", "28", "3.0", "12:00 AM", "11:59 PM", "08:00", "ON", ArrayList(days)))
        assertEquals(saved.body()!!.message, true, saved.body()!!.status)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 500) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun open(destination: Int) {
        activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        idle()
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(destination)
        idle()
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    private fun pickTime(field: Int, hour: Int, minute: Int) {
        click(field)
        val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        dialog.updateTime(hour, minute)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun destination() = Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination!!.id

    @Test
    fun downloadWritesThePdfAndOpensIt() {
        val phone = "9876500106"
        signUp(phone)
        server.deviceReading(phone, LocalDate.now().toString(), 9.0)
        open(R.id.consumptionFragment)
        Thread.sleep(200); idle()
        val written = ByteArrayOutputStream()
        val uri = android.net.Uri.parse(android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI.toString() + "/1")
        shadowOf(activity.contentResolver).registerOutputStream(uri, written)
        click(ViewIds.iconHeader)
        var opened: android.content.Intent? = null
        waitFor { opened = shadowOf(activity).nextStartedActivity; opened?.action == android.content.Intent.ACTION_CHOOSER }
        assertEquals(android.content.Intent.ACTION_CHOOSER, opened!!.action)
        assertTrue(String(written.toByteArray(), 0, 5, Charsets.ISO_8859_1).startsWith("%PDF"))
    }
}
