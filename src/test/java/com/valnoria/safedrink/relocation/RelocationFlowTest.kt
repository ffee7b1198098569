/*
 * Drives the relocation screens under Robolectric against a BackendServer started for each test.
 * Each test first makes a subscriber through signUp and buyFirstPlan, then opens
 * DashboardActivity. Navigation is read back through shown(), the primary fragment of the nav
 * host, and every wait goes through waitFor, which drains the main looper between short sleeps
 * until a condition holds. The helpers build on each other: openRelocation reaches the form,
 * moveTo fills the pincode and area, companyPickUp and selfDropOff submit it, and pickDay and
 * pickValidDate drive the calendar. Results are checked on server.relocation and server.support.
 */
package com.valnoria.safedrink.relocation

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.network.AppHelper
import app.res.ViewIds
import app.ui.adapter.TrackOrderAdapter
import app.ui.binding.CalenderBinding
import app.ui.binding.FragmentServiceRequestBinding
import com.razorpay.TestPayments
import com.valnoria.safedrink.R
import com.valnoria.safedrink.activity.DashboardActivity
import com.valnoria.safedrink.activity.checkout
import com.valnoria.safedrink.activity.PaymentActivity
import com.valnoria.safedrink.activity.buyFirstPlan
import com.valnoria.safedrink.activity.signUp
import com.valnoria.safedrink.database.AppDataBase
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.ekyc.PickedDocuments
import com.valnoria.safedrink.fragment.DashboardFragment
import com.valnoria.safedrink.mysubscription.view.MySubscriptionFragment
import com.valnoria.safedrink.relocation.view.CalenderFragment
import com.valnoria.safedrink.relocation.view.PinCodeValidationFragment
import com.valnoria.safedrink.relocation.view.RelocationAddressFragment
import com.valnoria.safedrink.relocation.view.RelocationDoneFragment
import com.valnoria.safedrink.relocation.view.RelocationFragment
import com.valnoria.safedrink.relocation.view.RelocationKYCFragment
import com.valnoria.safedrink.relocation.view.TrackRelocationFragment
import com.valnoria.safedrink.serviceRequest.view.FragmentServiceRequest
import databinding.RelocationBinding
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import profile.SplashRepository
import stubs.backend.BackendServer
import java.io.File
import java.time.DayOfWeek
import java.time.LocalDate

/**
 * Relocation, for a user whose plan was bought through the rent flow's paid checkout, against the
 * backend stand-in: My subscription's Relocate / Self-pick (RelocationFragment), the pincode-check
 * flow (PinCodeValidationFragment, RelocationAddressFragment, CalenderFragment), the relocation
 * eKYC, the tracker, and the reinstall request Support offers after a relocation.
 */
@RunWith(RobolectricTestRunner::class)
class RelocationFlowTest {
    /**
     * A fresh server is started in start() and stopped in stop(); tests read stored requests from
     * it directly, not through the screens.
     */
    private lateinit var server: BackendServer
    /**
     * Set in subscriber(); every test calls that first, so this is filled before any server lookup
     * keyed by user.
     */
    private lateinit var userId: String
    /**
     * Built in subscriber() only after the plan is bought; every view and fragment lookup goes
     * through it.
     */
    private lateinit var activity: DashboardActivity
    /**
     * A getter, so each use asks Robolectric for the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // The server's base URL is put in a system property before any repository or screen is
        // created in this test.
        server = BackendServer.start(0)
        System.setProperty("safedrink.server.url", server.baseUrl())
        // A fixed ANDROID_ID, so the value read from the secure settings is the same in every
        // test.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // Asks Robolectric for real Spinner selection behaviour; the eKYC test selects proof types
        // through spinners.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // The eKYC test writes its PDFs into this cache directory before answering the document
        // picker with their URIs.
        PickedDocuments.dir = File(app.cacheDir, "picker").apply { mkdirs() }
        // Registers PickedDocuments under its AUTHORITY, so the URIs from PickedDocuments.uriOf
        // resolve when the app opens them.
        Robolectric.setupContentProvider(PickedDocuments::class.java, PickedDocuments.AUTHORITY)
    }

    @After
    fun stop() {
        // Payments are reset first, so a payAll in one test does not carry into the next.
        TestPayments.reset()
        server.stop()
        // The database is closed, then AppDataBase's private instance field is set to null by
        // reflection, so the closed database is not left in it for the next test.
        AppDataBase.getDatabase(app).close()
        AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Runs every task already due on the main looper without moving the clock forward.
     */
    private fun idle() = shadowOf(getMainLooper()).idle()

    /**
     * Polls up to 1000 times, draining the looper and then sleeping 10 ms, which gives a
     * background reply about 10 s of wall time. On timeout the latest toast goes into the error,
     * since the screens report many failures by toast.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 1000) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out; last toast " + ShadowToast.getTextOfLatestToast())
    }

    /** A subscriber on the first plan (paid at checkout), with the dashboard open; billing unpaid again. */
    private fun subscriber(phone: String, userType: String = "C") {
        // Sign-up and the first plan purchase run through shared helpers; userId is the key for
        // every later server lookup.
        userId = signUp(server, phone, userType = userType)
        buyFirstPlan(userId, ::waitFor)
        // Clears the payment answer buyFirstPlan used, so this test's own checkouts are unpaid
        // unless it calls payAll(null) again.
        TestPayments.reset()
        // The rent flow's done screen hands over to its guest home 2 s on; that activity is left behind.
        runCatching { shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)) }
        // The splash status is fetched and its three flags are stored before DashboardActivity is
        // built, so they are in place when it starts. The !! operators fail the test at once if
        // the response has no body or data.
        val info = runBlocking { SplashRepository().splashStatus() }.body()!!.data!!
        SettingsRepository(app).setAlertFlags(info.stoppedService, info.ifRoInstalled, info.ifUserPlanExist)
        activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        waitFor { shown() is DashboardFragment }
    }

    /**
     * The nav host's primary navigation fragment is the destination on screen; this is null while
     * the host has no child.
     */
    private fun shown(): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    /** The dashboard's subscription card, then My subscription's Relocate or Self-pick. */
    private fun openRelocation(selfPick: Boolean): RelocationBinding {
        (shown() as DashboardFragment).binding.cardSubscription.performClick()
        // Relocate and Self-pick sit inside relocationLayout, so the wait is for it to become
        // visible. The safe cast keeps the wait polling while another fragment is still shown.
        waitFor { (shown() as? MySubscriptionFragment)?.binding?.relocationLayout?.visibility == View.VISIBLE }
        val subscription = shown() as MySubscriptionFragment
        (if (selfPick) subscription.binding.selfPickButton else subscription.binding.relocateButton).performClick()
        waitFor { shown() is RelocationFragment }
        // The form's views are bound from the fragment's root view, so the helpers work on the
        // views alone.
        val form = RelocationBinding.bind(shown()!!.requireView())
        // the saved installation address and the pick-up types
        waitFor { form.houseInput.text.isNotEmpty() && form.pickTypeDropdown.text.isNotEmpty() }
        return form
    }

    /** The new pincode as typed: the lookup starts on the sixth digit's key. */
    private fun moveTo(form: RelocationBinding, pincode: String, area: String) {
        // setText alone does not start the lookup. A key-up follows for the last digit: '1' of
        // 400001 gives KEYCODE_0 + 1, which is KEYCODE_1.
        form.pincodeInput.setText(pincode)
        form.pincodeInput.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + (pincode.last() - '0')))
        // Waits for both the area list and the city filled in by the lookup.
        waitFor { form.areaDropdown.adapter != null && form.cityInput.text.isNotEmpty() }
        // Finds where the wanted area sits in the dropdown's adapter; first throws if the lookup
        // returned no such area.
        val at = (0 until form.areaDropdown.adapter.count).first { form.areaDropdown.adapter.getItem(it) == area }
        // The popup is shown and drained so listSelection has a list to point into;
        // performCompletion then puts that row into the field as a tap on it would.
        form.areaDropdown.showDropDown()
        idle()
        form.areaDropdown.listSelection = at
        form.areaDropdown.performCompletion()
        idle()
    }

    /** Company pick-up to Fort, Mumbai: submit, confirm the charge, and PaymentActivity's checkout answered. */
    private fun companyPickUp(): RelocationBinding {
        val form = openRelocation(selfPick = false)
        moveTo(form, "400001", "Fort")
        // Five days ahead, written as an ISO date (yyyy-MM-dd) straight into the field rather than
        // through the picker.
        form.dateTimeInput.setText(LocalDate.now().plusDays(5).toString())
        form.submitButton.performClick()
        idle()
        // Submit opens a confirmation dialog for the charge; its confirm button leads on to the
        // checkout that the checkout helper answers.
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.dialogConfirmButton).performClick()
        checkout(activity, ::waitFor)
        idle()
        return form
    }

    /** Self-pick, submit and the drop-off sheet's OK: the request is stored and the eKYC opens. */
    private fun selfDropOff(): RelocationKYCFragment {
        val form = openRelocation(selfPick = true)
        form.submitButton.performClick()
        idle()
        // The drop-off sheet's OK stores the request. The eKYC screen counts as ready once its
        // primary spinner has an adapter.
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.sheetOkButton).performClick()
        waitFor { (shown() as? RelocationKYCFragment)?.binding?.spinnerPrimary?.adapter != null }
        return shown() as RelocationKYCFragment
    }

    /**
     * Returns only after the screen has loaded pickupList, so a test can type a pincode at once.
     */
    private fun openPincodeCheck(): PinCodeValidationFragment {
        // No screen of the app opens it; it is the graph's relocationRequestFragment.
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.relocationRequestFragment)
        idle()
        val screen = shown() as PinCodeValidationFragment
        waitFor { screen.pickupList.isNotEmpty() }
        return screen
    }

    private fun typePin(screen: PinCodeValidationFragment, pin: String) {
        val b = screen.binding
        // Each of the six boxes takes one character of pin, in order; a pin shorter than six
        // characters makes pin[i] throw.
        listOf(b.et1, b.et2, b.et3, b.et4, b.et5, b.et6).forEachIndexed { i, box -> box.setText(pin[i].toString()) }
    }

    /** Taps a day in the picker's week pager (page 0 is this week). */
    private fun pickDay(calendar: CalenderBinding, week: Int, day: LocalDate) {
        val pager = calendar.weekPager
        // Without smooth scrolling, the page switches at once.
        pager.setCurrentItem(week, false)
        // The first child of a ViewPager2 is its internal RecyclerView. Robolectric runs no layout
        // pass here, so it is measured and laid out at 1080×300 by hand to make the page view
        // holders exist.
        val pages = pager.getChildAt(0) as RecyclerView
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        pages.layout(0, 0, 1080, 300)
        idle()
        // Each week page is itself a RecyclerView of days and is laid out the same way before a
        // day can be found in it.
        val days = pages.findViewHolderForAdapterPosition(week)!!.itemView as RecyclerView
        days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        days.layout(0, 0, 1080, 300)
        // with(DayOfWeek.MONDAY) stays within the same Monday-to-Sunday week, so a day's adapter
        // position is its offset from that Monday: Monday is 0 and Sunday is 6.
        val monday = LocalDate.now().plusWeeks(week.toLong()).with(DayOfWeek.MONDAY)
        days.findViewHolderForAdapterPosition((day.toEpochDay() - monday.toEpochDay()).toInt())!!.itemView.performClick()
        idle()
    }

    /** A date the picker takes for a relocation (more than 3 days ahead): Monday two weeks on. */
    private fun pickValidDate(): String {
        val calendar = CalenderBinding.bind(shown()!!.requireView())
        // The Monday of the week two weeks on is at least 8 days away. If today is Sunday it falls
        // on today+8; if today is Monday, on today+14. Either way it is past the 3-day limit.
        val day = LocalDate.now().plusWeeks(2).with(DayOfWeek.MONDAY)
        pickDay(calendar, 2, day)
        calendar.continueButton.performClick()
        idle()
        // This is the text the date field is expected to show: the ISO date with a midnight time,
        // as yyyy-MM-dd 00:00:00.
        return "$day 00:00:00"
    }

    @Test
    fun aNonServiceablePincodeIsRefusedAndAServiceableOneShowsItsCity() {
        // Each test signs up with its own phone number.
        subscriber("9876514001")
        val screen = openPincodeCheck()
        // 999999 is refused: the error shows, Continue stays hidden and the first box is emptied,
        // so the next pin is typed from the start.
        typePin(screen, "999999")
        waitFor { screen.binding.tvNotServiceable.visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.binding.btnContinue.visibility)
        assertEquals("", screen.binding.et1.text.toString())

        typePin(screen, "400001")
        waitFor { screen.binding.btnContinue.visibility == View.VISIBLE }
        // For 400001 the lookup shows the city and the state together.
        assertEquals("Mumbai Maharashtra", screen.binding.tvLocation.text.toString())
        assertEquals(View.GONE, screen.binding.tvNotServiceable.visibility)
    }

    @Test
    fun aCommercialSubscribersNewPincodeShowsItsAreas() {
        // userType CC makes a commercial subscriber; its area lookup for the same pincode must
        // still list Fort.
        subscriber("9876514008", userType = "CC")
        val form = openRelocation(selfPick = false)
        moveTo(form, "400001", "Fort")
        assertEquals("Fort", form.areaDropdown.text.toString())
    }

    @Test
    fun aDeliveryDateTodayOrPastIsRefusedAndAValidOneReachesTheAddressScreen() {
        subscriber("9876514002")
        val screen = openPincodeCheck()
        typePin(screen, "400001")
        // Continue shows before any lookup; the city shows once the lookup has answered.
        waitFor { screen.binding.tvLocation.text.toString() == "Mumbai Maharashtra" }
        screen.binding.cardOtherPickup.performClick()
        screen.binding.btnContinue.performClick()
        waitFor { shown() is RelocationAddressFragment }
        (shown() as RelocationAddressFragment).binding.etDeliveryDate.performClick()
        idle()
        assertTrue(shown() is CalenderFragment)
        val calendar = CalenderBinding.bind(shown()!!.requireView())

        // The picker opens on today, which is within 3 days, so Continue is refused.
        calendar.continueButton.performClick() // today, as the picker opens
        idle()
        assertEquals("Please select a date after 3 days from the current date.", ShadowToast.getTextOfLatestToast())
        // This week's Monday is today or earlier, so it is refused with the same toast.
        pickDay(calendar, 0, LocalDate.now().with(DayOfWeek.MONDAY)) // this week's Monday: today or before
        // The toast is cleared, so the next assertion sees a new toast and not the one still held
        // from the first refusal.
        ShadowToast.reset()
        calendar.continueButton.performClick()
        idle()
        assertEquals("Please select a date after 3 days from the current date.", ShadowToast.getTextOfLatestToast())
        assertTrue(shown() is CalenderFragment)

        // A valid date closes the picker and returns to the address screen with the date filled
        // in.
        val date = pickValidDate()
        val address = shown() as RelocationAddressFragment
        assertEquals(date, address.binding.etDeliveryDate.text.toString())
    }

    @Test
    fun aPaidCompanyPickUpIsStoredAndTracked() {
        subscriber("9876514003")
        // Every checkout in this test is answered as paid.
        TestPayments.payAll(null)
        companyPickUp()
        // the screen moves on 1.5 s after the app has the server's answer: the clock moves on while waiting
        waitFor { shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); shown() is RelocationKYCFragment }
        // The stored request carries the chosen type, the pincode, the area and a payment id from
        // the paid checkout.
        val request = server.relocation.request(userId)!!
        assertEquals("company_pickup", request.type)
        assertEquals("400001", request.pincode)
        assertEquals("Fort", request.area)
        assertNotNull(request.paymentId)

        // Support's relocation status opens the tracker
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.imageSupport).performClick()
        waitFor { shown() is FragmentServiceRequest }
        val support = FragmentServiceRequestBinding.bind(shown()!!.requireView())
        // The relocation entry in Support appears once the status is loaded; tapping it opens the
        // tracker.
        waitFor { support.ekycSection.visibility == View.VISIBLE }
        support.ekycSection.performClick()
        waitFor { (shown() as? TrackRelocationFragment)?.binding?.recyclerList?.adapter != null }
        val tracker = shown() as TrackRelocationFragment
        // The tracker's footer shows the server's request id.
        assertEquals(request.requestId, tracker.binding.footerText.text.toString())
        val steps = tracker.binding.recyclerList
        // The list is measured up to 4000 px tall and laid out at that height so every row is
        // bound. There are five steps, and position 1, the second, is the payment step.
        steps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        steps.layout(0, 0, 1080, steps.measuredHeight)
        assertEquals(5, steps.adapter!!.itemCount)
        val paid = (steps.findViewHolderForAdapterPosition(1) as TrackOrderAdapter.TrackViewHolder).binding
        assertEquals("Payment received", paid.countText.text.toString())
    }

    @Test
    fun anUnpaidCompanyPickUpStoresNothing() {
        subscriber("9876514004")
        // No payAll here, so the checkout is answered as unpaid: nothing is stored and the
        // relocation form stays open.
        companyPickUp()
        idle()
        assertNull(server.relocation.request(userId))
        assertTrue(shown() is RelocationFragment)
    }

    @Test
    fun theRelocationEkycUploadReachesTheServer() {
        subscriber("9876514005")
        val kyc = selfDropOff()
        // Sets the position and then calls the listener by hand with it, so the fragment takes the
        // choice within this step.
        fun choose(spinner: Spinner, title: String) {
            val at = (0 until spinner.adapter.count).first { spinner.adapter.getItem(it) == title }
            spinner.setSelection(at)
            spinner.onItemSelectedListener!!.onItemSelected(spinner, spinner.selectedView, at, at.toLong())
        }
        choose(kyc.binding.spinnerPrimary, "Electricity Bill")
        choose(kyc.binding.spinnerSecondary, "PAN Card")
        // Each of the four tiles gets its own PDF. The file is written into PickedDocuments.dir,
        // picked through the library option, and handed back as an OK result with read and
        // persistable grants.
        for ((tile, name) in listOf(kyc.binding.constraintFourth to "id-front.pdf", kyc.binding.constraintThird to "id-back.pdf",
                kyc.binding.constraintSecond to "bill-front.pdf", kyc.binding.constraintFirst to "bill-back.pdf")) {
            File(PickedDocuments.dir, name).writeText("%PDF-1.4\n$name\n%%EOF\n")
            tile.performClick()
            idle()
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1) // Choose from Library
            idle()
            val picker = shadowOf(activity).nextStartedActivityForResult
            // Choosing from the library must start a document picker with ACTION_OPEN_DOCUMENT.
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(PickedDocuments.uriOf(name))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION))
            idle()
        }
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)) // past the 2 s tap guard
        kyc.binding.label.performClick()
        waitFor { shown() is RelocationDoneFragment }
        // The server holds six entries, among them the address and id proof types chosen above.
        val documents = server.relocation.request(userId)!!.documents!!
        assertEquals("Electricity Bill", documents["proofType_address"])
        assertEquals("PAN Card", documents["proofType_id"])
        assertEquals(6, documents.size)
    }

    @Test
    fun uploadLaterReachesTheServer() {
        subscriber("9876514006")
        val kyc = selfDropOff()
        // Checking the box lets the submit go through with no files chosen.
        kyc.binding.checkBox.isChecked = true
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)) // past the 2 s tap guard
        kyc.binding.label.performClick()
        waitFor { shown() is RelocationDoneFragment }
        // The server records the later choice and holds no documents.
        assertTrue(server.relocation.request(userId)!!.ekycLater)
        assertNull(server.relocation.request(userId)!!.documents)
    }

    @Test
    fun aReinstallRequestWithAValidDateIsStored() {
        subscriber("9876514007")
        // A self-pick request is stored first; the test then waits for Support's reinstall button.
        selfDropOff()
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.imageSupport).performClick()
        waitFor { shown() is FragmentServiceRequest }
        val support = FragmentServiceRequestBinding.bind(shown()!!.requireView())
        waitFor { support.reinstallButton.visibility == View.VISIBLE }
        support.reinstallButton.performClick()
        idle()
        assertTrue(shown() is CalenderFragment)
        val date = pickValidDate()
        // The confirmation dialog shows once the server has answered; the stored date must equal
        // the picked one with its midnight time.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(ViewIds.dialogConfirm) != null }
        assertEquals(date, server.support.reinstallDate(userId))
    }
}
