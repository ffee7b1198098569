/*
 * Runs the eKYC screens of VelreFenActivity under Robolectric against an in-process BackendServer,
 * driving UploadVelreFenKYCFragment through its binding views. Each test first builds a subscriber
 * through the app's repositories: OTP login, registration, a paid plan, an optional verified
 * email, then a second OTP login whose session is saved. Repository calls go through call, which
 * launches them unconfined and turns the main looper with settle until a result or exception
 * arrives. Documents are attached along the picker path the app uses: a tile click, the chooser's
 * second item, then an ACTION_OPEN_DOCUMENT result pointing at PickedDocuments. Assertions check
 * the screen and the server's records.
 */
package com.valnoria.safedrink.ekyc

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import accountsettings.ListEntity
import app.network.AppHelper
import app.res.StringRes
import app.res.ViewIds
import com.google.gson.JsonObject
import com.valnoria.safedrink.activity.VelreFenActivity
import com.valnoria.safedrink.database.AppDataBase
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.login.LoginRequest
import com.valnoria.safedrink.model.otpVerify.OtpVerifyRequest
import com.valnoria.safedrink.model.otpVerify.OtpVerifyResponse
import com.valnoria.safedrink.subscriptionrentproduct.view.FragmentEkycAddressChange
import com.valnoria.safedrink.subscriptionrentproduct.view.FragmentUploadKyc
import com.valnoria.safedrink.subscriptionrentproduct.view.PaymentDoneFragment
import com.valnoria.safedrink.subscriptionrentproduct.view.UploadVelreFenKYCFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import profile.AreaRepository
import profile.BaseUrlRepository
import profile.OtpVerifyRepository
import profile.SplashRepository
import repository.RentProductRepository
import stubs.backend.BackendServer
import stubs.host.Host
import java.io.File

/**
 * eKYC from VelreFenActivity opened with rentPage "Kyc" (as SplashScreen opens it for a subscriber
 * without eKYC), against the backend stand-in in-process. Each subscriber is made through the
 * app's own endpoints (OTP sign-up, a paid plan, OTP login) via its repositories, and the login
 * is stored as OtpVerifyFragment stores it.
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class EkycFlowTest {
    private lateinit var server: BackendServer
    /**
     * Set by openKyc. The activity getter throws if a test reads it before then.
     */
    private var controller: ActivityController<VelreFenActivity>? = null
    private val activity: VelreFenActivity get() = controller!!.get()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = BackendServer.start(0)
        System.setProperty("safedrink.server.url", server.baseUrl())
        // Fixed device id, kept equal to the first argument otpLogin sends in OtpVerifyRequest.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // A device reports a spinner's selection once it changes; Robolectric's stand-in spinner
        // would report every setSelection (the screens set the hint again from their listeners).
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // dir must be set before the provider is registered and before attach writes files into
        // it, because PickedDocuments resolves each URI's last segment against this folder.
        PickedDocuments.dir = File(app.cacheDir, "picker").apply { mkdirs() }
        Robolectric.setupContentProvider(PickedDocuments::class.java, PickedDocuments.AUTHORITY)
    }

    @After
    fun stop() {
        server.stop()
        // Closes the database, then nulls the singleton by reflection so the next test's
        // getDatabase opens a new one instead of the closed one.
        AppDataBase.getDatabase(app).close()
        AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Runs only the main-looper tasks that are due now, without moving the clock. Delayed work
     * needs idleFor, as submit uses.
     */
    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun settle(until: () -> Boolean) {
        // Polls for up to 10 s of real time and returns silently on timeout, after one last idle.
        // The caller's next assertion is what fails.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (until()) return
            Thread.sleep(10)
        }
        idle()
    }

    /** A repository call; Retrofit hands its result to the main looper, so this keeps it turning. */
    private fun <T> call(block: suspend () -> T): T {
        var result: Result<T>? = null
        // Unconfined starts the block on this thread until its first suspension. runCatching keeps
        // any exception so getOrThrow rethrows it here, instead of losing it in GlobalScope.
        GlobalScope.launch(Dispatchers.Unconfined) { result = runCatching { block() } }
        settle { result != null }
        // If settle timed out with no result, the !! throws here.
        return result!!.getOrThrow()
    }

    private fun otpLogin(phone: String): OtpVerifyResponse {
        call { BaseUrlRepository().login(LoginRequest(phone)) }
        // lastOtp reads the code the login call above just produced. The response body is
        // returned, so a failed verify fails at the !!.
        return call { OtpVerifyRepository().verifyOtp(OtpVerifyRequest("a1b2c3d4e5f60718", phone, server.lastOtp(phone))) }.body()!!
    }

    /**
     * Signs up (registered at 110001, New Delhi), pays the one-month Basic 300 plan with a payment
     * id as a paid checkout issues it, optionally adds and verifies an email, then logs in and keeps
     * the session as the OTP screen does. Returns the user id.
     */
    private fun subscriber(phone: String, name: String, email: String? = null): String {
        // The first login's response is unused; registration follows it.
        otpLogin(phone)
        val register = JsonObject().apply {
            addProperty("phone", phone); addProperty("fullName", name); addProperty("pincode", "110001")
            addProperty("house", "4"); addProperty("street", "Janpath Lane"); addProperty("area", "Janpath")
            addProperty("userType", "C")
            for (c in listOf("consent_market_feedback", "consent_kyc", "consent_customer_experience",
                    "consent_terms", "consent_onboarding_customer", "consent_shipping_services")) addProperty(c, "1")
        }
        val reg = call { AreaRepository().registerUserJson(register) }.body()!!
        // The registration token and id go into AppHelper before the payment and email calls below
        // run.
        AppHelper.deviceName = reg.data!!.token!!
        AppHelper.userId = reg.data!!.userId!!
        val rent = RentProductRepository()
        val payment = JsonObject().apply {
            // The phone is formatted as 14 zero-padded hex digits, so each phone gets its own
            // payment id. For example, 255 would give "000000000000ff".
            addProperty("userId", reg.data!!.userId); addProperty("paymentId", "pay_" + "%014x".format(phone.toLong()))
            addProperty("rechargeStatus", "success"); addProperty("rechargeType", "plan")
            addProperty("rechargeAmount", "399"); addProperty("planId", "41"); addProperty("Business", "WAAS")
        }
        // The plan payment must succeed (statusCode 200) before anything else is set up.
        assertEquals(200, call { rent.renewVelreFen(payment) }.body()!!.statusCode)
        if (email != null) {
            // The email is posted, then changeOrderStatus gets it, then the OTP the server
            // recorded for that address is sent back. Only the last step's status is checked.
            call { rent.postJson(JsonObject().apply { addProperty("email", email) }) }
            call { rent.changeOrderStatus(JsonObject().apply { addProperty("email", email) }) }
            val verified = call { rent.checkVelreFenData(JsonObject().apply { addProperty("emailOtp", server.lastOtp(email)) }) }
            assertEquals(200, verified.body()!!.statusCode)
        }
        // Logs in again after payment and email. It is this response's fields that saveDeviceInfo
        // stores below.
        val login = otpLogin(phone).data!!
        val settings = SettingsRepository(app)
        settings.saveEntity(ListEntity(firstRun = true, mobileNo = phone)) // as LoginFragment keeps the phone
        settings.saveDeviceInfo(login.token, login.userId, phone, login.isB2bUser, login.firstname,
            login.lastname, login.userEmail, login.userType, true, login.showFirstTimeCoupon, login.emailVerification,
            login.stoppedService, login.RTOFeature, login.RTO, login.isBuyBackApplicable, login.amoga)
        // Overwrites the registration values in AppHelper with the login session.
        AppHelper.deviceName = login.token!!
        AppHelper.userId = login.userId!!
        return login.userId!!
    }

    private fun openKyc() {
        val intent = Intent(app, VelreFenActivity::class.java).putExtra("rentPage", "Kyc")
        controller = Robolectric.buildActivity(VelreFenActivity::class.java, intent).setup()
        // runCatching turns the throws from current() into false: the !! when no primary fragment
        // exists yet, or the cast, while the nav host is still starting. The wait also requires
        // spinner b to have its adapter, so chooseTypes can find items.
        settle { runCatching { current() is UploadVelreFenKYCFragment && kyc().binding.b.adapter != null }.getOrDefault(false) }
        assertTrue(current() is UploadVelreFenKYCFragment)
    }

    private fun current(): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment) as NavHostFragment
        // The nav host's primary navigation fragment is the destination being shown.
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    private fun kyc() = current() as UploadVelreFenKYCFragment

    private fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    private fun chooseTypes(addressProof: String, idProof: String) {
        val b = kyc().binding
        fun pick(spinner: android.widget.Spinner, title: String) {
            val adapter = spinner.adapter
            // first throws NoSuchElementException if the title is not in the adapter, so a renamed
            // option fails here.
            val at = (0 until adapter.count).first { adapter.getItem(it) == title }
            spinner.setSelection(at)
            // The listener is also called directly with the same index, so the choice reaches the
            // fragment whether or not setSelection reports it.
            spinner.onItemSelectedListener!!.onItemSelected(spinner, spinner.selectedView, at, at.toLong())
        }
        pick(b.b, addressProof)
        pick(b.o, idProof)
        idle()
    }

    /** A document as the library picker returns it: a content URI of a documents provider. */
    private fun attach(tile: View, name: String, text: String) {
        // A minimal PDF header and trailer around one text line. The .pdf extension makes
        // PickedDocuments report application/pdf.
        File(PickedDocuments.dir, name).writeText("%PDF-1.4\n$text\n%%EOF\n")
        val uri = PickedDocuments.uriOf(name)
        tile.performClick()
        idle()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1) // Choose from Library
        idle()
        // The tile's library choice must start ACTION_OPEN_DOCUMENT. The result hands back the URI
        // with read and persistable grants, as the system picker does.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION))
        idle()
    }

    private fun submit() {
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)) // past the 2 s tap guard
        // Binding view c is the submit button.
        kyc().binding.c.performClick()
        idle()
    }

    /**
     * Reads the server's user record through splashStatus, the same call SplashScreen relies on,
     * to check the eKYC and email flags.
     */
    private fun userInfo() = call { SplashRepository().splashStatus() }.body()!!.data!!

    @Test
    fun emailIsVerifiedWithItsOtpAfterAWrongOneIsRefused() {
        subscriber("9811100001", "Asha Rao")
        openKyc()
        val b = kyc().binding
        b.h.setText("asha.rao@example.com")
        b.d.performClick()
        // Waits until button d shows the StringRes.g text, which marks that the OTP was requested.
        settle { b.d.text == app.getString(StringRes.g) }
        assertEquals("asha.rao@example.com", b.Y.text.toString())
        val sent = server.lastOtp("asha.rao@example.com")
        // The wrong code is chosen so it always differs from the one sent: "2222" when the server
        // sent "1111", otherwise "1111".
        val wrong = if (sent == "1111") "2222" else "1111"

        // One digit per box, so the OTP read here must have four characters.
        listOf(b.i, b.j, b.k, b.l).forEachIndexed { n, box -> box.setText(wrong[n].toString()) }
        settle { b.U.visibility == View.VISIBLE }
        assertEquals("Invalid OTP", b.U.text.toString())
        // After the refusal the server must still report the email as unverified.
        assertFalse(userInfo().emailVerification)

        listOf(b.i, b.j, b.k, b.l).forEachIndexed { n, box -> box.setText(sent[n].toString()) }
        settle { b.p.visibility == View.VISIBLE }
        // With the right code, view p appears and the error view U is hidden again. The local
        // setting and the server both turn verified.
        assertEquals(View.GONE, b.U.visibility)
        assertEquals(true, SettingsRepository(app).emailVerified)
        assertTrue(userInfo().emailVerification)
    }

    @Test
    fun submitWithoutTheIdProofFrontIsRefused() {
        val userId = subscriber("9811100002", "Ravi Kumar", "ravi@example.com")
        openKyc()
        chooseTypes("Passport", "PAN Card")
        // Only the address tile L gets a file. The ID-proof front tile N is left empty.
        attach(kyc().binding.L, "address_front.pdf", "Name: Ravi Kumar")
        submit()
        assertEquals("Please Upload all documents", lastToast())
        assertTrue(current() is UploadVelreFenKYCFragment)
        // The refusal happens before upload: the server holds no documents and the user is still
        // not marked done.
        assertTrue(server.ekyc.documents(userId).isEmpty())
        assertFalse(userInfo().ifEkycDone)
    }

    @Test
    fun fullUploadIsAcceptedAndTheNextStartGoesPastEkyc() {
        val userId = subscriber("9811100003", "Meera Iyer", "meera@example.com")
        openKyc()
        assertEquals(View.VISIBLE, kyc().binding.p.visibility) // email already verified
        chooseTypes("Electricity Bill", "Aadhaar Card")
        attach(kyc().binding.L, "bill.pdf", "Name: Meera Iyer")
        attach(kyc().binding.N, "aadhaar_front.pdf", "Aadhaar front")
        attach(kyc().binding.M, "aadhaar_back.pdf", "Aadhaar back")
        submit()
        // Submit moves on to FragmentUploadKyc. The second wait lets its plan card fill before its
        // texts are compared.
        settle { current() is FragmentUploadKyc }
        val card = (current() as FragmentUploadKyc).binding
        settle { card.valueTwoText.text.isNotEmpty() && card.labelTwoText.text.isNotEmpty() }
        assertEquals("Basic 300", card.valueTwoText.text.toString()) // the plan card
        assertEquals("300 Ltr", card.footerText.text.toString())
        // The three tiles map to server keys: L to front_address, N to front_id, M to back_id. The
        // file name is kept as attached.
        assertEquals(setOf("front_address", "front_id", "back_id"), server.ekyc.documents(userId).keys)
        assertEquals("bill.pdf", server.ekyc.documents(userId)["front_address"]!!.fileName)

        // The next start: SplashScreen reads getUserInfo and, eKYC done and no purifier installed
        // yet, opens order tracking instead of the eKYC page.
        while (shadowOf(app).nextStartedActivity != null) Unit // the picker requests of this screen
        // Drains the queue above, then starts the app again from its launcher intent. The first
        // activity started must be VelreFenActivity on the "Track" page.
        val host = Host()
        host.open(host.launcherIntent())
        host.run()
        val next = host.started.first()
        assertEquals(VelreFenActivity::class.java.name, next.component!!.className)
        assertEquals("Track", next.getStringExtra("rentPage"))
    }

    @Test
    fun unregisteredGstNumberIsRefused() {
        val userId = subscriber("9811100004", "Kabir Shah", "kabir@example.com")
        openKyc()
        // Passport is chosen for both proofs, and only tiles L and N are filled. Submission is
        // refused over the GST number, not over missing documents.
        chooseTypes("Passport", "Passport")
        attach(kyc().binding.L, "passport_a.pdf", "Name: Kabir Shah")
        attach(kyc().binding.N, "passport_b.pdf", "Passport")
        kyc().binding.n.setText("07AAACZ9999Q1ZW") // the GSTIN form and check character, but not registered
        submit()
        settle { lastToast()?.contains("not registered") == true }
        // The toast quotes the entered number, and nothing is uploaded or marked done.
        assertEquals("GST number 07AAACZ9999Q1ZW is not registered", lastToast())
        assertTrue(current() is UploadVelreFenKYCFragment)
        assertTrue(server.ekyc.documents(userId).isEmpty())
        assertFalse(userInfo().ifEkycDone)
    }

    @Test
    fun addressMismatchOnReUploadIsSettledAndReachesPaymentDone() {
        subscriber("9811100005", "Nisha Verma", "nisha@example.com")
        // A re-upload: the stored eKYC retry flag sends the documents to the document check.
        AppDataBase.getDatabase(app).openHelper.writableDatabase.execSQL("UPDATE LSData SET IsAddressUpdated = 1")
        openKyc()
        chooseTypes("Rent Agreement", "Voter ID")
        // The Address line of this document is what the address-change screen must later show in
        // edtAddressMismatch.
        attach(kyc().binding.L, "agreement.pdf",
            "Name: Nisha Verma\nAddress: 7 Marine Drive\nArea: Fort\nCity: Mumbai\nState: Maharashtra\nPincode: 400001")
        attach(kyc().binding.N, "voter.pdf", "Voter ID")
        submit()
        // Submitting opens a dialog sheet, and its hd view is pressed.
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<TextView>(ViewIds.hd).performClick() // re-upload
        // Also waits for selectAreaLl to be visible, so the form is filled before its fields are
        // read.
        settle { current() is FragmentEkycAddressChange && (current() as FragmentEkycAddressChange).binding.selectAreaLl.visibility == View.VISIBLE }
        val change = current() as FragmentEkycAddressChange
        assertEquals("7 Marine Drive", change.binding.edtAddressMismatch.text.toString())
        assertTrue(change.binding.submitBtn.isEnabled)

        // Advances 3 s, as submit does, before pressing this screen's submit button.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        change.binding.submitBtn.performClick()
        settle { current() is PaymentDoneFragment }
        assertTrue(current() is PaymentDoneFragment)
        // Settling the address completes eKYC on the server as well.
        assertTrue(userInfo().ifEkycDone)
    }
}
