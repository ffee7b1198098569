/*
 * Exercises the profile, settings, help, notification, complaint and referral screens of
 * DashboardActivity's navigation graph against a local BackendServer. signUp goes through the
 * onboarding repositories and, unless told otherwise, writes the session into SettingsRepository
 * before openDashboard builds the activity. The activity getter works only after openDashboard.
 * Screens are reached by taps or straight through the NavController, and current() and view() read
 * whichever fragment is on display. That is why each step after a tap first waits until the
 * expected fragment is shown. waitFor polls for about five seconds and never fails by itself, so
 * the assertions after it report a timeout.
 */
package com.valnoria.safedrink.profile

import accountsettings.ListEntity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.network.AppHelper
import com.google.gson.JsonObject
import com.valnoria.safedrink.R
import com.valnoria.safedrink.activity.DashboardActivity
import com.valnoria.safedrink.activity.OnBoardingActivity
import com.valnoria.safedrink.activity.SplashScreen
import com.valnoria.safedrink.activity.laidOut
import com.valnoria.safedrink.database.AppDataBase
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.fragment.EditContactFragment
import com.valnoria.safedrink.fragment.EditProfileFragment
import com.valnoria.safedrink.fragment.FragmentCompleteProfile
import com.valnoria.safedrink.fragment.FragmentFaq
import com.valnoria.safedrink.fragment.FragmentProfileOtpVerify
import com.valnoria.safedrink.fragment.ProfileFragment
import com.valnoria.safedrink.fragment.SettingFragment
import com.valnoria.safedrink.model.login.LoginRequest
import com.valnoria.safedrink.model.otpVerify.OtpVerifyRequest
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import profile.AreaRepository
import profile.BaseUrlRepository
import profile.OtpVerifyRepository
import stubs.backend.BackendServer

/** The profile, settings, referral and help screens, reached through DashboardActivity's graph, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileFlowTest {
    private lateinit var server: BackendServer
    /**
     * Null until openDashboard runs, so the activity getter throws on !! before then.
     */
    private var controller: ActivityController<DashboardActivity>? = null
    private val app get() = RuntimeEnvironment.getApplication()
    private val activity get() = controller!!.get()

    @Before
    fun start() {
        server = BackendServer.start(0)
        // Set before the activity is built, so the app talks to this test's server.
        System.setProperty("safedrink.server.url", server.baseUrl())
        AppHelper.deviceName = ""
        // AppHelper keeps its values across tests, so both start empty here.
        AppHelper.userId = ""
    }

    @After
    fun stop() {
        server.stop()
        AppDataBase.getDatabase(app).close()
        // Reflection clears the static instance field after closing, so the closed database isn't
        // reached through it in the next test.
        AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** Signs up through the onboarding endpoints and stores the session as PinCodeFragment does. */
    private fun signUp(phone: String, referralCode: String? = null, keepSession: Boolean = true) = runBlocking {
        BaseUrlRepository().login(LoginRequest(phone))
        // The OTP for verifyOtp comes from the server by phone, with no SMS involved.
        OtpVerifyRepository().verifyOtp(OtpVerifyRequest(mobile = phone, otp = server.lastOtp(phone)))
        val body = JsonObject().apply {
            addProperty("phone", phone); addProperty("fullName", "Asha Rao"); addProperty("pincode", "560001")
            addProperty("userType", "C")
            referralCode?.let { addProperty("referralCode", it) }
            // Every consent flag is sent as "1".
            listOf("consent_market_feedback", "consent_kyc", "consent_customer_experience", "consent_terms",
                "consent_onboarding_customer", "consent_shipping_services").forEach { addProperty(it, "1") }
        }
        // A missing body or data fails here through !!.
        val registered = AreaRepository().registerUserJson(body).body()!!.data!!
        // With keepSession false, the user exists only on the server and nothing is written
        // locally. The referral tests rely on this so that the referrer stays the stored session
        // while friends register.
        if (!keepSession) return@runBlocking registered
        val db = SettingsRepository(app)
        // Account settings are saved only when count is 0, so a second signUp in one test adds no
        // second entry.
        if (db.count == 0) db.saveAccountSettings(ListEntity(isEmailVerification = true))
        // The stored user type "C" matches the userType sent at registration.
        db.saveServiceRecord(registered.userId, registered.token, "C", "Asha Rao", phone)
        registered
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(done: () -> Boolean) {
        // Up to 500 rounds of idle, check and a 10 ms sleep, which is about 5 s of real time plus
        // idle time. An exception in the check counts as false, such as current()'s !! while no
        // fragment is primary or a failed cast. On timeout it returns quietly.
        for (i in 0 until 500) {
            idle()
            if (runCatching(done).getOrDefault(false)) return
            Thread.sleep(10)
        }
    }

    private fun openDashboard() {
        controller = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        idle()
    }

    private val nav: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * The NavHostFragment's primary navigation fragment is the destination on display; !! throws
     * while none is set, which waitFor treats as not yet.
     */
    private fun current(): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    /**
     * T is fixed by the caller and not checked here, so a wrong type fails where the result is
     * first used.
     */
    private fun <T : android.view.View> view(id: Int): T = current().requireView().findViewById(id)

    private fun openSettings(): SettingFragment {
        // the bottom bar ignores taps within 400 ms of the last one (the clock starts near zero)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        activity.findViewById<android.view.View>(R.id.imageProfile).performClick()
        waitFor { current() is SettingFragment }
        return current() as SettingFragment
    }

    private fun openProfile(): ProfileFragment {
        openSettings().binding.label2.performClick()
        // tvPhone being filled marks the profile as loaded from the server, not just shown.
        waitFor { current() is ProfileFragment && view<TextView>(R.id.tvPhone).text.isNotEmpty() }
        return current() as ProfileFragment
    }

    @Test
    fun otherInfoEditedShowsOnTheProfileAfterReload() {
        signUp("9876501001")
        openDashboard()
        openProfile()
        view<android.view.View>(R.id.btnAddDetails).performClick()
        waitFor { current() is EditProfileFragment }
        // the form opened with nothing chosen is refused, not sent as "null"
        view<android.view.View>(R.id.btnSubmit).performClick()
        idle()
        assertEquals("Please Select Gender", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(current() is EditProfileFragment)
        view<TextView>(R.id.tvFemale).performClick()
        view<EditText>(R.id.etDob).performClick()
        idle()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from 0, so 4 is May and the profile later shows 12 May 1990.
        picker.updateDate(1990, 4, 12)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        view<android.widget.Spinner>(R.id.spinnerOccupation).setSelection(1)
        view<TextView>(R.id.tvOwn).performClick()
        view<TextView>(R.id.tvFamily4).performClick()
        view<EditText>(R.id.etAlternateNumber).setText("9123400001")
        // Lets work queued by the taps and the typed number run before the form is submitted.
        idle()
        view<android.view.View>(R.id.btnSubmit).performClick()
        // "-" is shown while gender is unset, so any other text means the reloaded profile has
        // arrived.
        waitFor { current() is ProfileFragment && view<TextView>(R.id.tvGender).text.toString() != "-" }

        assertEquals("Female", view<TextView>(R.id.tvGender).text.toString())
        assertEquals("12 May 1990", view<TextView>(R.id.tvDob).text.toString())
        assertEquals("Own", view<TextView>(R.id.tvHouseType).text.toString())
        assertEquals("4", view<TextView>(R.id.tvFamilyMembers).text.toString())
        assertEquals("9123400001", view<TextView>(R.id.tvAlternateNumber).text.toString())
        // Once details are saved, the add-details button is hidden.
        assertEquals(android.view.View.GONE, view<android.view.View>(R.id.btnAddDetails).visibility)
    }

    @Test
    fun theCompleteProfileLinkSavesTheChoicesAndTheProfileShowsThem() {
        signUp("9876501015")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5afed41c0ffee015")
        // the link's key: SplashScreen stores it, the dashboard opens the complete-profile form
        Robolectric.buildActivity(SplashScreen::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://safedrink.example/open?source=completeProfile"))).create()
        openDashboard()
        waitFor { current() is FragmentCompleteProfile }
        view<TextView>(R.id.form_label11).performClick() // Female
        view<TextView>(R.id.form_label16).performClick() // Own
        view<TextView>(R.id.form_label4).performClick()
        // The field named form_name_input takes the alternate number, as the tvAlternateNumber
        // assertion shows.
        view<EditText>(R.id.form_name_input).setText("9123400015")
        view<TextView>(R.id.form_label18).performClick()
        // Waiting for "Female" on ProfileFragment makes sure the reloaded values are in before the
        // asserts.
        waitFor { current() is ProfileFragment && view<TextView>(R.id.tvGender).text.toString() == "Female" }

        assertEquals("Female", view<TextView>(R.id.tvGender).text.toString())
        assertEquals("Own", view<TextView>(R.id.tvHouseType).text.toString())
        assertEquals("4", view<TextView>(R.id.tvFamilyMembers).text.toString())
        assertEquals("9123400015", view<TextView>(R.id.tvAlternateNumber).text.toString())
    }

    @Test
    fun helpShowsTheServersFaqAndKeepsTheUsersLike() {
        signUp("9876501016")
        openDashboard()
        // Kept local so the same path can run twice; openSettings's 1 s clock advance lets the
        // bottom bar take the second tap too.
        fun openFaq(): androidx.recyclerview.widget.RecyclerView {
            openSettings().binding.label6.performClick()
            waitFor { current() is FragmentFaq && (view<androidx.recyclerview.widget.RecyclerView>(R.id.faqRecyclerView).adapter?.itemCount ?: 0) > 0 }
            return view<androidx.recyclerview.widget.RecyclerView>(R.id.faqRecyclerView).laidOut()
        }
        val faq = openFaq()
        // The server's FAQ holds three entries, and the first is checked by its question text.
        assertEquals(3, faq.adapter!!.itemCount)
        val first = faq.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("How often is the filter changed?", first.findViewById<TextView>(R.id.questionText).text.toString())
        first.findViewById<android.view.View>(R.id.likeButton).performClick()
        // The toast confirms the like was sent before the screen is left.
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Thank you for your feedback" }

        // opened again, the entry shows the like the server kept
        view<android.view.View>(R.id.backButton).performClick()
        val again = openFaq().findViewHolderForAdapterPosition(0)!!.itemView
        // Reloaded from the server, the liked entry hides like and leaves dislike visible.
        assertEquals(android.view.View.GONE, again.findViewById<android.view.View>(R.id.likeButton).visibility)
        assertEquals(android.view.View.VISIBLE, again.findViewById<android.view.View>(R.id.dislikeButton).visibility)
    }

    private fun typeOtp(otp: String) {
        // One character goes into each box in order, so an OTP longer than four characters would
        // index past the list.
        val boxes = listOf(R.id.editOtp1, R.id.editOtp2, R.id.editOtp3, R.id.editOtp4)
        otp.forEachIndexed { i, c -> view<EditText>(boxes[i]).setText(c.toString()) }
        // Lets the boxes' listeners act on the full code before the caller checks the screen.
        idle()
    }

    private fun startPhoneChange(newPhone: String): FragmentProfileOtpVerify {
        openProfile()
        view<android.view.View>(R.id.btnEditProfile).performClick()
        waitFor { current() is EditContactFragment }
        view<EditText>(R.id.etPhone).setText(newPhone)
        view<android.view.View>(R.id.btnChangePhone).performClick()
        waitFor { current() is FragmentProfileOtpVerify }
        return current() as FragmentProfileOtpVerify
    }

    @Test
    fun phoneChangedWithBothOtpsThenLoginWithTheNewPhone() {
        val user = signUp("9876501002")
        openDashboard()
        startPhoneChange("9876501003")
        // step 1: the OTP sent to the account's email (none on file: the server keys it by user id)
        typeOtp(server.lastOtp("email:" + user.userId))
        // The step label moving off "(1 of 2)" marks the first OTP as accepted.
        waitFor { view<TextView>(R.id.stepText).text.toString() != "(1 of 2)" }
        // step 2: the OTP sent to the new number
        typeOtp(server.lastOtp("9876501003"))
        // Leaving the OTP screen marks the change as done on the server.
        waitFor { current() !is FragmentProfileOtpVerify }

        // A fresh login with the new phone must find an existing user with the old userId, which
        // shows the number moved rather than a new account being made.
        val login = runBlocking {
            BaseUrlRepository().login(LoginRequest("9876501003"))
            OtpVerifyRepository().verifyOtp(OtpVerifyRequest(mobile = "9876501003", otp = server.lastOtp("9876501003"))).body()!!
        }
        assertEquals(true, login.data?.isUserAlreadyExist)
        assertEquals(user.userId, login.data?.userId)
    }

    @Test
    fun aWrongOtpIsRefused() {
        val user = signUp("9876501004")
        openDashboard()
        startPhoneChange("9876501005")
        val right = server.lastOtp("email:" + user.userId)
        // The typed code always differs from the right one: "2222" when the right code is "1111",
        // otherwise "1111".
        typeOtp(if (right == "1111") "2222" else "1111")
        waitFor { view<TextView>(R.id.errorText).visibility == android.view.View.VISIBLE }
        assertTrue(current() is FragmentProfileOtpVerify)
        assertEquals("(1 of 2)", view<TextView>(R.id.stepText).text.toString())
        // After a refused code, the boxes are emptied for another try and the step stays at 1 of
        // 2.
        assertEquals("", view<EditText>(R.id.editOtp1).text.toString())
    }

    @Test
    fun logoutClearsTheSessionAndTheNextStartShowsOnboarding() {
        signUp("9876501006")
        openDashboard()
        openSettings().binding.label1.performClick()
        idle()
        // The confirm dialog is the newest one, and yesAd accepts it.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.yesAd).performClick()
        var next: Intent? = null
        // nextStartedActivity is read on every round until logout has started an activity, and the
        // lambda keeps that intent in next.
        waitFor { next = shadowOf(activity).nextStartedActivity; next != null }

        assertEquals(OnBoardingActivity::class.java.name, next!!.component!!.className)
        // AppHelper.deviceName, which the referral tests fill with the token, is empty after
        // logout, and so is the stored registration.
        assertEquals("", AppHelper.deviceName)
        assertTrue(SettingsRepository(app).isRegistered().isNullOrEmpty())
    }

    @Test
    fun notificationTogglesPersistOnTheServer() {
        val user = signUp("9876501007")
        openDashboard()
        // Navigation goes straight by action id; the wait confirms it reaches
        // FragmentNotification.
        nav.navigate(R.id.action_trialCompletedFragment_to_xLModesFragment)
        waitFor { current() is com.valnoria.safedrink.fragment.FragmentNotification }
        // A knob is on when its ConstraintLayout endToEnd is 0, which is
        // ConstraintLayout.LayoutParams.PARENT_ID, putting it at the parent's end.
        fun knobOn(id: Int) = (view<android.view.View>(id).layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams).endToEnd == 0
        // The SMS knob is waited on first, so the loaded settings are in place before the first
        // tap.
        waitFor { knobOn(R.id.imageSms) }
        view<android.view.View>(R.id.layoutSms).performClick()
        // each tap sends all three flags: the next tap once the server has stored this one, as a user's comes later
        waitFor { server.notificationSettings(user.userId!!)?.contains("\"sms\":false") == true }
        view<android.view.View>(R.id.layoutPush).performClick()
        // The SMS knob is still off after the push tap, so that tap changed only push.
        waitFor { !knobOn(R.id.imageSms) }
        waitFor { server.notificationSettings(user.userId!!)?.contains("\"pushNotification\":false") == true }
        // The activity is torn down fully, so the reopened one must take the flags from the
        // server.
        controller!!.pause().stop().destroy()

        openDashboard()
        nav.navigate(R.id.action_trialCompletedFragment_to_xLModesFragment)
        waitFor { current() is com.valnoria.safedrink.fragment.FragmentNotification && knobOn(R.id.imageWhatsapp) }
        // SMS and push stay off, and WhatsApp stays on as first loaded.
        assertEquals(false, knobOn(R.id.imageSms))
        assertEquals(true, knobOn(R.id.imageWhatsapp))
        assertEquals(false, knobOn(R.id.imagePush))
    }

    @Test
    fun aProblemReportReachesTheServerAndAnEmptyMessageIsRefused() {
        val user = signUp("9876501008")
        openDashboard()
        nav.navigate(R.id.action_dashboardFragment_to_makeComplaintFragment)
        // Waiting for the spinner's adapter means the categories are loaded before typing.
        waitFor { current() is com.valnoria.safedrink.fragment.ReportProblemFragment && view<android.widget.Spinner>(R.id.progressPageSpinner).adapter != null }
        // Clears earlier toasts, so the check reads only the one from this tap.
        org.robolectric.shadows.ShadowToast.reset()
        // A message of spaces only is treated as empty.
        view<EditText>(R.id.progressPageName).setText("   ")
        view<android.view.View>(R.id.progressPageTitle).performClick()
        idle()
        assertEquals("Please enter message", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())

        view<EditText>(R.id.progressPageName).setText("No water since morning")
        view<android.view.View>(R.id.progressPageTitle).performClick()
        // The input being cleared, together with the stored report, marks the send as finished.
        waitFor { server.problemReports(user.userId!!).isNotEmpty() && view<EditText>(R.id.progressPageName).text.isEmpty() }
        // The server keeps the report with "Water is not coming: " ahead of the typed text.
        assertEquals(listOf("Water is not coming: No water since morning"), server.problemReports(user.userId!!))
    }

    @Test
    fun referralHistoryAndLeaderboardShowWhatTheServerHoldsForTheMonth() {
        val referrer = signUp("9876501009")
        // The referral code call needs a session, so AppHelper takes the referrer's token and user
        // id straight from registration.
        AppHelper.deviceName = referrer.token!!
        AppHelper.userId = referrer.userId!!
        val code = runBlocking { profile.DashboardRepository().referralCode().body()!!.data!!.referralCode!! }
        // Both friends register with the code, while the referrer's stored session stays in place.
        signUp("9876501010", referralCode = code, keepSession = false)
        signUp("9876501011", referralCode = code, keepSession = false)
        openDashboard()

        // The code is passed under the ReferCode argument key.
        nav.navigate(R.id.pastesharefragment, Bundle().apply { putString("ReferCode", code) })
        waitFor { current() is com.valnoria.safedrink.fragment.MyReferralsFragment && view<TextView>(R.id.refCountText).text.isNotEmpty() }
        assertEquals("lifetime earnings from 2 friends", view<TextView>(R.id.refCountText).text.toString())
        assertEquals(2, view<androidx.recyclerview.widget.RecyclerView>(R.id.refRecycler).adapter!!.itemCount)

        nav.navigate(R.id.topleadershipboard, Bundle())
        waitFor { current() is com.valnoria.safedrink.fragment.LeaderBoardFragment && view<TextView>(R.id.profileCount).text.isNotEmpty() }
        // The month name is built in full English from the JVM's current date, and the leaderboard
        // title is expected to contain it.
        val month = java.time.YearMonth.now().month.getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH)
        assertTrue(view<TextView>(R.id.ratingText).text.toString().contains(month))
        assertEquals("1", view<TextView>(R.id.profileDate).text.toString())
        assertEquals("2", view<TextView>(R.id.profileCount).text.toString())
    }

    @Test
    fun theReferScreenShowsTheServersCodeAndTopReferrerAndSharesTheLink() {
        val referrer = signUp("9876501012")
        AppHelper.deviceName = referrer.token!!
        AppHelper.userId = referrer.userId!!
        val code = runBlocking { profile.DashboardRepository().referralCode().body()!!.data!!.referralCode!! }
        signUp("9876501013", referralCode = code, keepSession = false)
        server.device.installPurifier("9876501013", "SD-0013", "861234000013") // the friend's purifier is installed
        openDashboard()
        val db = SettingsRepository(app)
        waitFor { db.updatedAt != null } // the referral link DashboardActivity fetched on resume

        nav.navigate(R.id.action_trialCompletedFragment_to_referFriendFragment)
        // Both texts are waited on, since the code and the top referrer can arrive separately.
        waitFor { current() is com.valnoria.safedrink.fragment.ReferAppFragment && view<TextView>(R.id.labelNine).text.isNotEmpty() && view<TextView>(R.id.labelSeven).text.isNotEmpty() }
        assertEquals("My referral code is $code", view<TextView>(R.id.labelNine).text.toString())
        assertEquals("Asha Rao", view<TextView>(R.id.labelSeven).text.toString()) // first of the top three
        // The rupee sign is followed by a space.
        assertEquals("\u20B9 500", view<TextView>(R.id.labelFive).text.toString()) // my earnings

        view<android.view.View>(R.id.firstRelativeLayout).performClick() // share
        // The chooser intent is read right after the click, with no idle in between.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared text sits in EXTRA_TEXT of the intent wrapped by the chooser. It must carry
        // the code and the link made of baseUrl, "r/" and the code.
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared.contains(code) && shared.contains(server.baseUrl() + "r/" + code))

        view<android.view.View>(R.id.secondRelativeLayout).performClick() // paste code: the referrals screen with the code
        waitFor { current() is com.valnoria.safedrink.fragment.MyReferralsFragment }
        // The referrals screen receives the code as its ReferCode argument.
        assertEquals(code, current().requireArguments().getString("ReferCode"))
    }

    @Test
    fun rateTheAppOpensTheAppsPlayStorePage() {
        signUp("9876501014")
        openDashboard()
        openSettings().binding.subtitle.performClick()
        idle()
        // The store page is opened as a VIEW intent whose id query parameter is the app's package.
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.valnoria.safedrink", store.dataString)
    }
}
