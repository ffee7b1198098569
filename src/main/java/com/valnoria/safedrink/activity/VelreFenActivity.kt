/*
 * Runs the app's main navigation screen. A row of three bottom icons drives a NavController, and a
 * destination listener keeps the icon highlighting and bar visibility matched to wherever
 * navigation actually lands. onCreate wires the view models and turns a launch extra named
 * "rentPage" into a starting destination. It also starts a background thread that downloads and
 * parses a remote version XML, then posts back to the main thread to compare versions and maybe
 * show an update dialog. onResume decides whether to request the referral link, whose result is
 * stored through SettingsRepository. Bottom-icon taps share one debounce timestamp, and back
 * presses on top-level screens need a second press within three seconds to exit.
 */
package com.valnoria.safedrink.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsetsController
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigation

import com.valnoria.safedrink.R
import com.valnoria.safedrink.common.Constants

import app.network.ApiResult
import app.network.AppHelper
import app.network.Logger
import app.network.SecurityUtils2

import app.viewmodel.AccountViewModel
import app.viewmodel.SplashViewModel

import com.valnoria.safedrink.database.SettingsRepository

import profile.DashboardRepository
import profile.SplashRepository

import java.io.IOException
import java.net.URL

import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException

import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import org.xml.sax.InputSource
import org.xml.sax.SAXException

class VelreFenActivity : AppCompatActivity() {
    private lateinit var rentViewModel: SplashViewModel
    private lateinit var dashboardViewModel: AccountViewModel
    private lateinit var customBottomNav: LinearLayout
    private lateinit var imageHome: ImageView
    private lateinit var imageProfile: ImageView
    private lateinit var imageSupport: ImageView
    private lateinit var navController: NavController
    /**
     * Wall-clock millis of the previous back press on a top-level screen; starting at 0 means the
     * first press always falls outside the 3000 ms window.
     */
    private var lastBackPressTime: Long = 0

    /**
     * Shared by all three bottom icons, so a tap on any icon within 700 ms of a tap on another is
     * dropped; measured with elapsedRealtime, so wall-clock changes do not affect it.
     */
    private var lastClickTime = 0L

    /**
     * latestVersion and forceUpdate are written by the background thread in checkVersion and read
     * later on the main thread; forceUpdate is compared as the exact string "true".
     */
    var latestVersion = ""
    private var serverVersion = ""
    private var installedVersion = ""
    var forceUpdate = "false"
    private val logTag = "applogs"

    /**
     * Lazy, so the repository is built on first use, when the Activity context is ready.
     */
    private val database by lazy { SettingsRepository(this) }

    /**
     * Observers are removed before observing again because onResume calls this on every resume,
     * and stacked observers would each handle the same result.
     */
    private fun fetchReferralLink() {
        dashboardViewModel.loadReferralLink()
        dashboardViewModel.referralLink.removeObservers(this)
        dashboardViewModel.referralLink.observe(this, Observer { event ->
            event.consume()?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        val data = result.data
                        // The link is saved only when the body exists and its status is true; any
                        // other success result is dropped without feedback.
                        if (data != null && data.status) {
                            // Save the referral link to the database
                            database.saveReferralLink(
                                data.data.refShortLink,
                                data.data.refMsg
                            )
                        }
                    }
                    is ApiResult.Error -> {
                        // An error without a message shows nothing.
                        val msg = result.message
                        if (msg != null) {
                            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                    is ApiResult.Empty -> { }
                    is ApiResult.Loading -> { }
                }
            }
        })
    }

    /**
     * Runs on every destination change, including back-stack pops and navigation started inside
     * fragments, so icon state follows the real destination rather than the last tap. Both listing
     * and rental highlight Home because onHomeClick may open either one.
     */
    private fun updateBottomNav(navController: NavController, destination: NavDestination, arguments: Bundle?) {
        when (destination.id) {
            R.id.productListingFragment,R.id.rentalFragment -> {
                customBottomNav.visibility = View.VISIBLE
                imageHome.setImageResource(R.drawable.image_home_primary)
                imageSupport.setImageResource(R.drawable.ic_support_white)
                imageProfile.setImageResource(R.drawable.ic_profile_2)
            }
            R.id.supportFragment -> {
                customBottomNav.visibility = View.VISIBLE
                imageHome.setImageResource(R.drawable.ic_home_white)
                imageProfile.setImageResource(R.drawable.ic_profile_2)
                imageSupport.setImageResource(R.drawable.ic_support_primary)
            }
            R.id.myAccountFragment -> {
                imageHome.setImageResource(R.drawable.ic_home_white)
                imageProfile.setImageResource(R.drawable.ic_profile_primary)
                imageSupport.setImageResource(R.drawable.ic_support_white)
                customBottomNav.visibility = View.VISIBLE
            }
            // Flow and detail screens hide the bar; any id not listed here shows the bar and
            // leaves the icons as they were.
            R.id.productDetailFragment,R.id.slotBookingFragment,R.id.acDetailFragment,
            R.id.trackRentFragment,R.id.deliveryDateFragment,R.id.paymentFragment,
            R.id.kycSubmitFragment,R.id.relocationRequestFragment,R.id.relocationKycFragment,
            R.id.relocationPaymentFragment,R.id.paymentSuccessFragment,R.id.addressFragment,
            R.id.planFragment,R.id.noRecordFragment,R.id.orderSummaryFragment,
                -> {
                customBottomNav.visibility = View.GONE
            }
            else -> {
                customBottomNav.visibility = View.VISIBLE
            }
        }
    }

    private fun onSupportClick(view: View) {
        // Example: a tap at 10,000 ms followed by one at 10,500 ms gives 500 < 700, so the second
        // is ignored; lastClickTime is not updated on an ignored tap, so the window does not
        // stretch.
        if (SystemClock.elapsedRealtime() - lastClickTime < 700) return
        lastClickTime = SystemClock.elapsedRealtime()
        imageHome.setImageResource(R.drawable.ic_home_white)
        imageProfile.setImageResource(R.drawable.ic_profile_2)
        imageSupport.setImageResource(R.drawable.ic_support_primary)
        navController.navigate(R.id.supportFragment)
    }

    private fun onProfileClick(view: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 700) return
        lastClickTime = SystemClock.elapsedRealtime()
        imageHome.setImageResource(R.drawable.ic_home_white)
        imageProfile.setImageResource(R.drawable.ic_profile_primary)
        imageSupport.setImageResource(R.drawable.ic_support_white)
        navController.navigate(R.id.myAccountFragment)
    }

    private fun onHomeClick(view: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 700) return
        lastClickTime = SystemClock.elapsedRealtime()
        imageHome.setImageResource(R.drawable.image_home_primary)
        imageSupport.setImageResource(R.drawable.ic_support_white)
        imageProfile.setImageResource(R.drawable.ic_profile_2)
        // Anything other than true sends Home to the product listing, the same rule used for back
        // presses on the account and support screens.
        if(database.isExpired() == true){
            navController.navigate(R.id.rentalFragment)
        }else{
            navController.navigate(R.id.productListingFragment)
        }
    }

    private fun openPlayStore() {
        // The market scheme opens the store app; when no activity handles it,
        // ActivityNotFoundException falls through to the web page for the same package.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    private fun showUpdateDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.app_update_dialog)

        // A transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )

        val btnIgnore: TextView = dialog.findViewById(R.id.btnIgnore)
        val btnUpdateNow: TextView = dialog.findViewById(R.id.btnUpdateNow)
        val btnStoreVisit: TextView = dialog.findViewById(R.id.btnStoreVisit)
        val llUpdate: LinearLayout = dialog.findViewById(R.id.llUpdate)
        val llForceUpdate: LinearLayout = dialog.findViewById(R.id.llForceUpdate)

        // Only an exact "true" selects the forced section; values like "True" or "1" show the
        // optional one.
        if (forceUpdate == "true") {
            llForceUpdate.visibility = View.VISIBLE
        } else {
            llUpdate.visibility = View.VISIBLE
        }
        dialog.show()
        // Back presses and outside touches do not close the dialog; only btnIgnore dismisses it,
        // and the store buttons leave it open.
        dialog.setCancelable(false)


        btnIgnore.setOnClickListener {
            dialog.dismiss()
        }
        btnUpdateNow.setOnClickListener {
            openPlayStore()
        }
        btnStoreVisit.setOnClickListener {
            openPlayStore()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun checkVersion() {
        val url: URL
        var listData = HashMap<String, String>()
        var xmlList = ArrayList<HashMap<String, String>>()
        // Only the URL is built on the main thread; the stream is opened inside the worker thread,
        // because Android rejects network access on the main thread.
        url = URL(Constants.INSTANCE.getServerBaseUrl(AppHelper.deviceName) + "assets/purifier/version_check.xml")


        Thread {
            try {
                val factory: DocumentBuilderFactory =
                    DocumentBuilderFactory.newInstance()
                // Refuse DTDs so the remote file cannot pull in external entities
                try {
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
                } catch (e: ParserConfigurationException) {
                    e.printStackTrace()
                }
                val documentBuilder: DocumentBuilder = factory.newDocumentBuilder()

                // use closes the stream even when parsing throws.
                val document: Document = url.openStream().use { documentBuilder.parse(InputSource(it)) }
                val elementList: NodeList = document.getElementsByTagName("android")

                // Each <android> element overwrites latestVersion and forceUpdate, so the last one
                // wins. Example: two elements holding "2.0" then "2.1" leave latestVersion as
                // "2.1".
                for (i in 0 until elementList.length) {
                    val element_android: Node = elementList.item(i)
                    if (element_android.getNodeType() === Node.ELEMENT_NODE) {
                        listData = HashMap<String, String>()
                        val element: Element = elementList.item(i) as Element
                        listData["current_version"] = getXmlValue("current_version", element)
                        // A missing tag yields "", which later makes compareVersions skip the
                        // dialog.
                        latestVersion = getXmlValue("current_version", element)
                        forceUpdate = getXmlValue("is_force_update", element)
                        listData["is_force_update"] = getXmlValue("is_force_update", element)
                        xmlList.add(listData)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: ParserConfigurationException) {
                e.printStackTrace()
            } catch (e: SAXException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // compareVersions reads latestVersion and forceUpdate, which this thread writes; it
            // runs on the main thread once parsing has finished or failed.
            Handler(Looper.getMainLooper()).post {
                // The activity may have finished while the download ran; this check avoids showing
                // a dialog on a window that is gone.
                if (!isFinishing && !isDestroyed) {
                    compareVersions()
                }
            }
        }.start()


    }

    private fun compareVersions() {
        serverVersion = latestVersion;
        installedVersion = try {
            packageManager.getPackageInfo(this.packageName, 0).versionName.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        };

        Logger.log(logTag, "xmlParsingAPi.", "$serverVersion $installedVersion");
        // A blank value on either side skips the comparison. This covers a failed download, a
        // missing tag, or a failed package lookup.
        if (serverVersion.isNotBlank() && installedVersion.isNotBlank()) {
            // Versions are compared part by part as numbers, e.g. server "2.1.4" is newer than
            // installed "2.0.9", so the dialog shows.
            if (AppHelper.isNewerVersion(serverVersion, installedVersion)) {
                showUpdateDialog()
            }
        }

    }

    /**
     * Finds the first descendant with the tag, in document order, and returns its first direct
     * text child. Example: <current_version>2.1.4</current_version> gives "2.1.4". The text is not
     * trimmed, and an element holding only CDATA or child elements gives "".
     */
    fun getXmlValue(tag: String, element: Element): String {
        val node = element.getElementsByTagName(tag).item(0)
        if (node != null) {
            if (node.hasChildNodes()) {
                var child = node.firstChild
                while (child != null) {
                    if (child.nodeType == Node.TEXT_NODE) {
                        return child.nodeValue
                    }
                    child = child.nextSibling
                }
            }
        }
        return ""
    }

    override fun onBackPressed() {
        when (navController.currentDestination?.id) {
            // Add fragments you want to handle on back press
            R.id.productListingFragment,R.id.trackRentFragment,
            R.id.rentalFragment,R.id.readyToInstallFragment,
            R.id.relocationListFragment,R.id.noRecordFragment -> {
                // Example: a press at t=1000 shows the toast and records 1000. A press at 3500
                // passes because 1000+3000 > 3500, and the app exits. A press at 4500 instead
                // would show the toast again and restart the window.
                if (lastBackPressTime + 3000 > System.currentTimeMillis()) {
                    super.onBackPressed()
                    // finishAffinity closes every activity in this task with the same affinity,
                    // not just this one.
                    finishAffinity()
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.press_back_to_exit),
                        Toast.LENGTH_LONG
                    ).show()
                }
                // Recorded after both branches, so each press starts a fresh three-second window.
                lastBackPressTime = System.currentTimeMillis()
            }

            // Back from account or support goes to the home destination instead of popping the
            // stack.
            R.id.myAccountFragment,R.id.supportFragment -> {
                if(database.isExpired() == true){
                    navController.navigate(R.id.rentalFragment)
                }else{
                    navController.navigate(R.id.productListingFragment)
                }

            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rent_product)
        // Dark status-bar icons are requested only on API 30 and up; older versions keep the theme
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        }

        // Notes are cleared unless the UTM source is "facebook" or "fb"; with no device details,
        // both comparisons are true, so notes are cleared.
        if(database.getDeviceDetails()?.utmSource != "facebook" && database.getDeviceDetails()?.utmSource != "fb"){
            database.saveNotes("", "", "")
        }

        if(database.isFilterChanged() == true){
            AppHelper.updateIntercomUser(context = this)
        }
        val repository = SplashRepository()
        val factory = SplashViewModel.SplashViewModelFactory(application, repository)
        rentViewModel = ViewModelProvider(this, factory)[SplashViewModel::class.java]
        // The nav host must already be inflated by setContentView above, or this lookup fails.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        customBottomNav = findViewById(R.id.customBottomNav)
        imageSupport = findViewById(R.id.imageSupport)
        imageHome = findViewById(R.id.imageHome)
        imageProfile = findViewById(R.id.imageProfile)

        val bundle = intent.extras
        if (bundle != null) {
            // Each launch route applies only while the current destination is
            // productListingFragment. popUpTo with inclusive true removes the named destination
            // and everything above it, if it is on the stack.
            if (bundle.getString("rentPage") == "Track") {
                val navOptions = NavOptions.Builder()
                    .setPopUpTo(R.id.rentalFragment, true)
                    .build()
                if (navController.currentDestination?.id == R.id.productListingFragment) {
                    navController.navigate(R.id.rentalFragment, null, navOptions)
                }
            } else if (bundle.getString("rentPage") == "Kyc"){
                Log.e(logTag, "onCreate: ${bundle.getString("rentPage")}")
                val args = Bundle().apply {
                    // getBoolean returns false when the extra is missing.
                    putBoolean("B2bKyc", bundle.getBoolean("B2bKyc"))
                }
                val navOptions = NavOptions.Builder()
                    .setPopUpTo(R.id.trackRentFragment, true)
                    .build()
                if (navController.currentDestination?.id == R.id.productListingFragment) {
                    navController.navigate(R.id.kycFragment, args,navOptions)
                }
            } else if (bundle.getString("rentPage") == "relocation") {
                val navOptions = NavOptions.Builder()
                    .setPopUpTo(R.id.relocationListFragment, true)
                    .build()
                if (navController.currentDestination?.id == R.id.productListingFragment) {
                    navController.navigate(R.id.relocationFragment, null,navOptions)
                }
            }
        }

        val accountRepository = DashboardRepository()
        val accountFactory = AccountViewModel.ViewModelFactory(application, accountRepository)
        dashboardViewModel =
            ViewModelProvider(this, accountFactory)[AccountViewModel::class.java]

        // A newly added listener is also called with the current destination, so the bar is
        // correct even after the launch navigation above.
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            updateBottomNav(controller, destination, arguments)
        }
        checkVersion()
        val layoutParams = imageSupport.layoutParams as ViewGroup.MarginLayoutParams
        // The right margin of 30 is in raw pixels, not dp.
        layoutParams.setMargins(0, 0, 30, 0)
        imageSupport.layoutParams = layoutParams

        imageSupport.setOnClickListener { view -> onSupportClick(view) }

        imageProfile.setOnClickListener { view -> onProfileClick(view) }

        imageHome.setOnClickListener { view ->
            onHomeClick(view)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the activity becomes visible, before onResume.
        AppHelper.loadDeviceState(this)
    }

    override fun onResume() {
        super.onResume()
        // Null counts as not verified or not purchased. The referral link is requested in every
        // case except when the user is verified or has purchased and the device has developer
        // options on or is rooted; that case only shows the toast.
        if(database.isVerified() != true && database.isPurchased() != true){
            fetchReferralLink()
        }else if (AppHelper.isDeveloperOptionsEnabled(this) || SecurityUtils2.isRooted(this)) {
            Toast.makeText(this, "Your device is on risk", Toast.LENGTH_SHORT).show()
        }else{
            fetchReferralLink()
        }
    }

}
