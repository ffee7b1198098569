/*
 * Drives onboarding end to end in Robolectric against an in-process BackendServer.
 * OnBoardingActivity is built from an intent, and tests move through the walk-through, login, OTP,
 * sign-up, consent dialog and pincode screens by setting text and clicking views. After each step
 * they read the navigation host's primary fragment to see which screen is on top. Two helpers pace
 * the asynchronous work: idle drains the main-thread tasks due now, and settle keeps draining and
 * sleeping until a condition holds or ten seconds pass. The private signUp chains these steps and
 * returns the intent the activity started, which later tests inspect or feed into
 * VelreFenActivity.
 */
package com.valnoria.safedrink.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.res.ViewIds
import com.razorpay.TestPayments
import com.valnoria.safedrink.activity.OnBoardingActivity
import com.valnoria.safedrink.activity.VelreFenActivity
import com.valnoria.safedrink.activity.buyFirstPlan
import com.valnoria.safedrink.activity.openInstallationAddress
import com.valnoria.safedrink.activity.signUp
import com.valnoria.safedrink.activity.waitFor
import com.valnoria.safedrink.database.AppDataBase
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.fragment.LoginFragment
import com.valnoria.safedrink.fragment.OtpVerifyFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer
import java.time.Duration

/**
 * The flow a new user meets, from OnBoardingActivity through its navigation graph, against the
 * backend stand-in in-process.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingFlowTest {
    private lateinit var server: BackendServer
    /**
     * Null until open builds the activity; the activity getter fails through !! if it is read
     * before that.
     */
    private var controller: ActivityController<OnBoardingActivity>? = null
    private val activity: OnBoardingActivity get() = controller!!.get()

    @Before
    fun startServer() {
        server = BackendServer.start(0)
        System.setProperty("safedrink.server.url", server.baseUrl())
        // A device always has an ANDROID_ID; Robolectric's starts empty.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    }

    @After
    fun stop() {
        server.stop()
        AppDataBase.getDatabase(RuntimeEnvironment.getApplication()).close()
        AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * FROM_LOGOUT is added only when requested, so the default intent carries no extra; setup
     * takes the activity to resumed before the first idle.
     */
    private fun open(fromLogout: Boolean = false) {
        val intent = Intent(RuntimeEnvironment.getApplication(), OnBoardingActivity::class.java)
        if (fromLogout) intent.putExtra("FROM_LOGOUT", true)
        controller = Robolectric.buildActivity(OnBoardingActivity::class.java, intent).setup()
        idle()
    }

    /**
     * Runs the main-looper tasks that are due now; delayed posts wait until something advances the
     * clock.
     */
    private fun idle() = shadowOf(getMainLooper()).idle()

    /** Lets the Retrofit calls on OkHttp's threads finish and their results reach the main thread. */
    private fun settle(until: () -> Boolean) {
        // The deadline is wall-clock time. Unlike the shared waitFor, settle does not fail on
        // timeout, so the caller's next assertion reports the failure.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (until()) return
            Thread.sleep(10)
        }
        // One last drain after the deadline, so tasks posted during the final sleep still run.
        idle()
    }

    private fun current(): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /**
     * Searches only the current fragment's view, so it must be called once the expected screen is
     * on top.
     */
    private fun <T : View> view(id: Int): T = current().requireView().findViewById(id)

    private fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * The walk-through image opens the animation screen, and its item_value view leads to login.
     * Each step is asserted, so a wrong route fails at that step.
     */
    private fun walkThroughToLogin() {
        (current() as WalkOverFragment).binding.imageView.performClick()
        idle()
        assertTrue(current() is WalkOverAnimationFragment)
        view<TextView>(ViewIds.item_value).performClick() // Skip
        idle()
        assertTrue(current() is LoginFragment)
    }

    /**
     * The typed number must enable formLabel before it is clicked. settle compares fragments by
     * identity, so it waits for a different instance, not just a different type. The new screen
     * must then be the OTP screen showing the same number.
     */
    private fun requestOtp(phone: String) {
        val login = current()
        view<EditText>(ViewIds.formInput).setText(phone)
        idle()
        assertTrue(view<TextView>(ViewIds.formLabel).isEnabled)
        view<TextView>(ViewIds.formLabel).performClick()
        settle { current() !== login }
        assertTrue(current() is OtpVerifyFragment)
        assertEquals(phone, view<TextView>(ViewIds.tvPhoneNumber).text.toString())
    }

    private fun typeOtp(otp: String) {
        val boxes = listOf(ViewIds.editOtp1, ViewIds.editOtp2, ViewIds.editOtp3, ViewIds.editOtp4)
        // Each character goes into its own box; the code may have at most four characters, one per
        // box.
        otp.forEachIndexed { i, c -> view<EditText>(boxes[i]).setText(c.toString()) }
        idle()
    }

    private fun loginWithOtp(phone: String) {
        requestOtp(phone)
        val otpScreen = current()
        typeOtp(server.lastOtp(phone))
        // A correct OTP either replaces the OTP screen or starts another activity for a known
        // user. current() throws through !! once no primary fragment exists, so runCatching counts
        // that case as done. peek leaves the started intent queued for the caller.
        settle { runCatching { current() !== otpScreen }.getOrDefault(true) || shadowOf(activity).peekNextStartedActivity() != null }
    }

    /**
     * Checking checkBox1 opens a consent dialog. The five listed checkboxes in the latest dialog
     * are ticked, and its Okay view closes it.
     */
    private fun acceptConsents(signUp: SignUpFragment) {
        signUp.binding.checkBox1.isChecked = true
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        for (id in listOf(ViewIds.checkboxOnboard, ViewIds.checkboxKyc, ViewIds.checkboxFeedback,
                ViewIds.checkboxCustomerExperience, ViewIds.checkboxTravelShipping)) {
            dialog.findViewById<CheckBox>(id).isChecked = true
        }
        dialog.findViewById<TextView>(ViewIds.dialogBtnOkay).performClick()
        idle()
    }

    private fun typePin(pin: PinCodeFragment, code: String) {
        val b = pin.binding
        // The code needs at least six characters, one for each box from et1 to et6.
        listOf(b.et1, b.et2, b.et3, b.et4, b.et5, b.et6).forEachIndexed { i, box -> box.setText(code[i].toString()) }
        idle()
    }

    /** Walk-through, login, OTP, sign-up and pincode; returns the activity VelreFen was started from. */
    private fun signUp(phone: String, name: String): Intent? {
        open()
        walkThroughToLogin()
        loginWithOtp(phone)
        val signUp = current() as SignUpFragment
        signUp.binding.textInputEditText1.setText(name)
        signUp.binding.tvCommercial.performClick()
        acceptConsents(signUp)
        // Checks that the pincode button is enabled once the name and consents are in place.
        assertTrue(signUp.binding.pincodeBtn.isEnabled)
        signUp.binding.pincodeBtn.performClick()
        idle()
        val pin = current() as PinCodeFragment
        typePin(pin, "110001")
        // The hint fills with the server's place for the pincode; 110001 must read "New Delhi, New
        // Delhi, Delhi".
        settle { pin.binding.hintText.text.isNotEmpty() }
        assertEquals("New Delhi, New Delhi, Delhi", pin.binding.hintText.text.toString())
        pin.binding.labelText.performClick()
        var started: Intent? = null
        settle {
            // Each pass also moves the looper clock 250 ms, so delayed posts before the next
            // activity starts get to run. nextStartedActivity removes the intent from the queue,
            // so it is kept in started once seen.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250))
            started = shadowOf(activity).nextStartedActivity
            started != null
        }
        return started
    }

    @Test
    fun newUserSignsUpFromWalkThroughToVelreFen() {
        // The name is padded and has a doubled inner space; the stored name is expected trimmed,
        // with a single space.
        val started = signUp("9876543210", "  Asha   Rao ")
        assertNotNull(started)
        assertEquals(VelreFenActivity::class.java.name, started!!.component!!.className)
        // Onboarding finishes itself after starting VelreFenActivity.
        assertTrue(activity.isFinishing)

        val settings = SettingsRepository(RuntimeEnvironment.getApplication())
        assertFalse(settings.planExpiry.isNullOrEmpty())
        assertEquals("Asha Rao", settings.userId)
        assertEquals("9876543210", settings.userName)
        assertEquals("CC", settings.brandName)
        assertEquals("New Delhi", settings.deviceSettings?.cityName)
        assertEquals("110001", settings.deviceSettings?.pinCode)
        assertEquals(settings.planExpiry, app.network.AppHelper.deviceName)
    }

    @Test
    fun theInstallationAddressShowsTheNameGivenAtSignUp() {
        val started = signUp("9876500028", "Kavya Menon")
        // VelreFenActivity is built from the exact intent onboarding started, so that intent's
        // extras reach it.
        val rent = Robolectric.buildActivity(VelreFenActivity::class.java, started).setup().get()
        // The shared helper polls with this class's settle.
        val address = openInstallationAddress(rent, "110001", ::settle)
        assertEquals("Kavya Menon", address.binding.valueText.text.toString())
    }

    @Test
    fun aDoubleTapOnTheWalkThroughOpensEachNextScreenOnce() {
        open()
        (current() as WalkOverFragment).binding.imageView.apply { performClick(); performClick() }
        idle()
        assertTrue(current() is WalkOverAnimationFragment)
        view<TextView>(ViewIds.item_value).apply { performClick(); performClick() } // Skip
        idle()
        assertTrue(current() is LoginFragment)
    }

    @Test
    fun wrongOtpIsRefusedAndAResentOneWorks() {
        open()
        walkThroughToLogin()
        requestOtp("9123456780")
        val first = server.lastOtp("9123456780")
        // The wrong code is 1111, or 2222 when 1111 is the real code.
        val wrong = if (first == "1111") "2222" else "1111"
        typeOtp(wrong)
        settle { view<TextView>(ViewIds.tvOtpError).visibility == View.VISIBLE }
        assertEquals("Invalid OTP", view<TextView>(ViewIds.tvOtpError).text.toString())
        // The refused code is cleared from the first box.
        assertEquals("", view<EditText>(ViewIds.editOtp1).text.toString())
        assertTrue(current() is OtpVerifyFragment)

        val resend = view<TextView>(ViewIds.tvResendOtp)
        // Resend starts disabled; advancing the looper clock 31 s enables it without real waiting.
        assertFalse(resend.isEnabled)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertTrue(resend.isEnabled)
        resend.performClick()
        // The new code is recognised because the server's last OTP for the number differs from the
        // first.
        settle { server.lastOtp("9123456780") != first }
        val otpScreen = current()
        typeOtp(server.lastOtp("9123456780"))
        settle { current() !== otpScreen }
        assertTrue(current() is SignUpFragment)
    }

    @Test
    fun invalidPincodeIsRefusedAndTheServedOneAfterItIsKept() {
        open()
        walkThroughToLogin()
        loginWithOtp("9988776655")
        val signUp = current() as SignUpFragment
        signUp.binding.textInputEditText1.setText("Ravi")
        acceptConsents(signUp)
        signUp.binding.pincodeBtn.performClick()
        idle()
        val pin = current() as PinCodeFragment
        // a pincode cut short is no pincode
        listOf(pin.binding.et1, pin.binding.et2, pin.binding.et3).forEach { it.setText("1") }
        pin.binding.labelText.performClick()
        idle()
        assertEquals("Please enter pin code", lastToast())
        assertTrue(current() is PinCodeFragment)
        listOf(pin.binding.et1, pin.binding.et2, pin.binding.et3).forEach { it.setText("") }
        // Cleared so the next settle waits for a new toast, not the earlier refusal.
        ShadowToast.reset()
        typePin(pin, "999999")
        settle { lastToast() != null }
        assertEquals("We do not serve pincode 999999 yet", lastToast())
        // An unserved pincode empties the boxes and leaves the hint blank.
        assertEquals("", pin.binding.et1.text.toString())
        assertEquals("", pin.binding.et6.text.toString())
        assertTrue(pin.binding.hintText.text.isEmpty())

        // a served pincode next: that one is kept
        typePin(pin, "110001")
        settle { pin.binding.hintText.text.isNotEmpty() }
        // The served pincode is the one stored in deviceSettings.
        assertEquals("110001", SettingsRepository(RuntimeEnvironment.getApplication()).deviceSettings?.pinCode)
    }

    @Test
    fun invalidReferralCodeClearsTheField() {
        open()
        walkThroughToLogin()
        loginWithOtp("9876501234")
        val signUp = current() as SignUpFragment
        ShadowToast.reset()
        // No button is clicked: typing the code triggers the check, and settle waits for the toast
        // that comes with the refusal.
        signUp.binding.editText1.setText("NOCODE1")
        settle { lastToast() != null }
        assertEquals("", signUp.binding.editText1.text.toString())
    }

    @Test
    fun existingUserLoginRoutesAsSplashScreenDoes() {
        signUp("9000000001", "Meera")
        // The first OnBoardingActivity is destroyed before a second one is opened for the
        // returning login.
        controller!!.destroy()

        // AppHelper.logoutUser opens onboarding at the login screen
        open(fromLogout = true)
        assertTrue(current() is LoginFragment)
        loginWithOtp("9000000001")
        // Read directly here: loginWithOtp only peeked, so the intent is still queued.
        val started = shadowOf(activity).nextStartedActivity
        // A user without a plan: SplashScreen.routeToVelreFen opens VelreFenActivity with no page
        assertEquals(VelreFenActivity::class.java.name, started.component!!.className)
        assertNull(started.getStringExtra("rentPage"))
        val settings = SettingsRepository(RuntimeEnvironment.getApplication())
        assertEquals(false, settings.deviceSettings?.isPlanExist)
        assertEquals(false, settings.deviceSettings?.isStoppedService)
        assertEquals("9000000001", settings.deviceSettings?.mobileNumber)
    }

    @Test
    fun subscriberLoginStoresThePlanFlagsTheDashboardReads() {
        // The shared signUp and buyFirstPlan register the user and buy a plan without the
        // onboarding screens.
        val userId = signUp(server, "9000000002")
        buyFirstPlan(userId, ::waitFor)
        TestPayments.reset()
        // Payments are reset and the three alert flags cleared, so the plan flag read after login
        // can only come from this login.
        SettingsRepository(RuntimeEnvironment.getApplication()).setAlertFlags(false, false, false)

        open(fromLogout = true)
        loginWithOtp("9000000002")
        // a plan without eKYC: the Kyc page, with the plan flag the dashboard's Subscription card reads
        assertEquals("Kyc", shadowOf(activity).nextStartedActivity.getStringExtra("rentPage"))
        assertEquals(true, SettingsRepository(RuntimeEnvironment.getApplication()).isSubscriptionActive())
    }
}
