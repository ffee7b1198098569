/*
 * Hosts the app's main navigation graph under a custom three-icon bottom bar that slides in or out
 * depending on the current destination. While the activity is started it binds to
 * BleForegroundService, copies the service's state flow into a local StateFlow, and pauses and
 * unbinds the service again in onStop. In onCreate it fetches an XML version file on a worker
 * thread, then posts the comparison back to the main thread, which may show an update dialog.
 * Water-reminder dialogs come from a local broadcast or from a launch or new intent. Each onResume
 * reloads devices, referral link and profile, and routes a stored deep-link value, either by
 * navigating at once or by setting DeepLinkViewModel's pending flag, which the LiveData observers
 * set up in onCreate read and clear.
 */
package com.valnoria.safedrink.activity

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.transition.TransitionManager
import analytics.events.AnalyticsTracker
import com.google.gson.JsonObject
import com.valnoria.safedrink.R
import com.valnoria.safedrink.common.Constants
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.ReferralLinkModel
import com.valnoria.safedrink.model.dashboard.DataGetDevicesByUserRes
import com.valnoria.safedrink.model.dashboard.GetDevicesByUserRes
import com.valnoria.safedrink.model.login.LoginResponse
import com.valnoria.safedrink.model.profile.ProfileRequest
import com.valnoria.safedrink.model.profile.ProfileResponse
import com.valnoria.safedrink.serviceBluetooth.BleForegroundService
import com.moengage.core.MoECoreHelper
import com.moengage.inapp.MoEInAppHelper
import app.dialog.AlarmDialogBuilder
import engagement.InAppClickListener
import engagement.InAppLifecycleListener
import engagement.InAppSelfHandledListener
import engagement.MoECoreListener
import io.intercom.android.sdk.Intercom
import java.net.URL
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.network.AppHelper
import network.DeepLinkViewModel
import app.network.Logger
import app.network.SecurityUtils2
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.xml.sax.InputSource
import profile.DashboardRepository
import profile.SipSmartRepository
import profile.SplashRepository
import app.viewmodel.AccountViewModel
import app.viewmodel.SipSmartViewModel
import app.viewmodel.SplashViewModel

class DashboardActivity : AppCompatActivity() {
    private lateinit var navController: NavController
    /**
     * Shared by all three bottom-nav icon listeners, so the 400 ms debounce applies across icons,
     * not per icon. For example, a tap at 1000 ms followed by any icon tap at 1300 ms is ignored,
     * while one at 1400 ms is accepted because 400 is not below 400.
     */
    private var lastClickTime: Long = 0L
    /**
     * Time of the last back press on an exit screen. It starts at 0, so the first press always
     * shows the toast instead of exiting.
     */
    private var lastBackPressTime: Long = 0L
    private lateinit var customBottomNav: LinearLayout
    private lateinit var imageSupport: ImageView
    private lateinit var imageHome: ImageView
    private lateinit var imageProfile: ImageView
    private lateinit var dashboardViewModel: AccountViewModel
    /**
     * Assigned only when the device call returns status 200. It is read only inside that same
     * branch, so it is never read before assignment here.
     */
    private lateinit var deviceList: DataGetDevicesByUserRes
    private lateinit var sipSmartViewModel: SipSmartViewModel
    /**
     * Set in onServiceConnected and cleared by unbindBleService or onServiceDisconnected. While it
     * is null, every public BLE helper below does nothing.
     */
    private var bleService: BleForegroundService? = null
    /**
     * Guards unbindService: it becomes true only after a successful connection callback, not when
     * bindService is called.
     */
    private var serviceBound = false
    /**
     * Holds the collector that mirrors the service flow, so that a second connection can cancel
     * the first collector instead of running two at once.
     */
    private var stateJob: Job? = null
    private lateinit var userViewModel: SplashViewModel
    /**
     * Activity-scoped, so the pending-deeplink flag and the LiveData it exposes survive a
     * configuration change. checkDeepLink writes to it and the observers in onCreate read it.
     */
    private val deeplinkViewModel: DeepLinkViewModel by viewModels()
    /**
     * Created on first access, using the activity itself as the context.
     */
    private val db by lazy  { SettingsRepository(this) }
    /**
     * Written by the update worker thread through setServerVersion and read on the main thread in
     * compareVersionsAndPrompt. It stays "" if the fetch or parse fails, which makes the
     * comparison return early.
     */
    private var serverVersion: String = ""
    private var serverVersionDigits: String = ""
    private var appVersionDigits: String = ""


    private val tag = "applogs"





    /**
     * Handles both binding paths, bindBleService and startBleServiceAndBind.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Log.e(tag, "onServiceConnected: ")
            // The binder must be BleForegroundService.LocalBinder; any other binder makes this
            // cast throw ClassCastException.
            bleService = (service as BleForegroundService.LocalBinder).getService()
            bleService?.let { svc ->
                serviceBound = true

                // Mirror the service state into the local flow while the activity is started
                stateJob?.cancel()
                // Because of repeatOnLifecycle(STARTED), collection runs only while the activity
                // is started and restarts on each onStart. Each value is copied into stateFlow, so
                // getBleStateFlow still returns the last seen value after the service is unbound.
                stateJob = lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.STARTED) {
                        svc.getStateFlow().collect { isUp ->
                            stateFlow.value = isUp
                        }
                    }
                }

                // Register stopping listener
                bleService?.setOnServiceStopListener(object : BleForegroundService.OnServiceStopListener {
                    // unbindBleService acts only while serviceBound is true, so a stop
                    // notification that arrives after onStop has already unbound does nothing.
                    override fun onServiceStopping() {
                        Log.e(tag, "onServiceStopping: ")
                        // Service is stopping — unbind safely
                        unbindBleService()
                    }
                })
            }
        }
        // The system calls this when the connection is lost unexpectedly, not after unbindService,
        // so the flags are also cleared in unbindBleService.
        override fun onServiceDisconnected(name: ComponentName?) {
            Log.e(tag, "onServiceDisconnected: ")
            bleService = null
            serviceBound = false
        }
    }


    override fun onStart() {
        super.onStart()

        // Called here and in onCreate, so device state is reloaded on every return to the
        // foreground.
        AppHelper.loadDeviceState(this@DashboardActivity)
        val moEInAppHelper: MoEInAppHelper = MoEInAppHelper.getInstance()
        moEInAppHelper.showInApp(applicationContext)

        Log.e(tag, "onStart: foregroundServiceRunning isServiceRunning ${BleForegroundService.isServiceRunning()}" )
        // Set to false here and back to true in onStop, so this flag tracks the inverse of the
        // activity being started.
        AppHelper.isActive = false
        AppHelper.isOnline = false

        // Registered in onStart and removed in onStop, so reminder broadcasts sent while the
        // activity is stopped are not received here.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(waterReminderReceiver, IntentFilter("SHOW_WATER_REMINDER_DIALOG"))
        // Only binds to a service that is already running; starting the service is left to
        // startBleServiceAndBind.
        if(BleForegroundService.isServiceRunning()){
            bindBleService()
        }

    }

    override fun onStop() {
        super.onStop()
        AppHelper.isActive = true

        LocalBroadcastManager.getInstance(this).unregisterReceiver(waterReminderReceiver)
        // The pause must come before unbindBleService, because unbinding sets bleService to null
        // and pauseBleService would then do nothing.
        if(BleForegroundService.isServiceRunning()){
            pauseBleService()
        }
        Log.e(tag, "onStop: isServiceRunning ${BleForegroundService.isServiceRunning()}", )
        unbindBleService()



    }

    // --- Public APIs to interact with the service safely ---
    fun isBleServiceRunning(): Boolean? = bleService?.isRunning()
    /**
     * When the service is bound this returns the service's own flow. Otherwise it returns the
     * local mirror, which starts as false and keeps the last mirrored value.
     */
    fun getBleStateFlow(): StateFlow<Boolean> {
        return bleService?.getStateFlow() ?: stateFlow
    }
    fun sendBleCommand(cmd: String) {
        bleService?.sendCommand(cmd)
    }
    fun pauseBleService() {
        bleService?.pause()
    }
    fun resumeBleService() {
        bleService?.resume()
    }

    /**
     * Stops the background service and unbinds.
     */
    fun stopBleService() {
        // When nothing is bound, nothing happens, so this call does not shut down a running
        // service that this activity has not connected to.
        if (serviceBound) {
            bleService?.shutdown()
            unbindBleService()
        }
    }

    private fun bindBleService() {
        // BIND_AUTO_CREATE would create the service, but the only caller here binds only after
        // isServiceRunning() has returned true.
        bindService(Intent(this, BleForegroundService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun unbindBleService() {
        // The serviceBound guard avoids calling unbindService for a connection that was never
        // bound. If unbindService still throws, the exception is ignored and both fields keep
        // their current values.
        if (serviceBound) {
            try {
                unbindService(serviceConnection)
                serviceBound = false
                bleService = null
            } catch (ignored: Exception) { }
        }
    }



    /**
     * showForceUpdateDialog compares this with the exact text "true"; any other value, including
     * "", selects the normal-update layout.
     */
    private var forceUpdateFlag: String = "false"
    /**
     * Starts as false and is updated only by the collector started in onServiceConnected.
     */
    private val stateFlow = MutableStateFlow(false)
    /**
     * Called once per onCreate, so a recreated activity fetches the version file again.
     */
    private fun checkForAppUpdate() {
        val urlString = Constants.INSTANCE.getServerBaseUrl(AppHelper.deviceName) + "assets/app/version_check.xml"
        val newEntries = ArrayList<HashMap<String, String?>>()
        val url = URL(urlString)

        // Run network work on a background thread
        val worker = Thread {
            try {
                val dbf = DocumentBuilderFactory.newInstance()
                val db = dbf.newDocumentBuilder()
                // use closes the stream once parsing finishes or throws.
                val doc = url.openStream().use { db.parse(InputSource(it)) }

                // Each <android> element overwrites serverVersion and forceUpdateFlag, so when
                // there are several, the last element in document order wins.
                val nodeList = doc.getElementsByTagName("android")

                for (i in 0 until nodeList.length) {
                    val nodeType = nodeList.item(i).nodeType
                    if (nodeType == Node.ELEMENT_NODE) {
                        val map = HashMap<String, String?>()
                        val element = nodeList.item(i) as Element

                        map["current_version"] = getXmlValue("current_version", element)
                        setServerVersion(getXmlValue("current_version", element))

                        setForceUpdateFlag(getXmlValue("is_force_update", element))

                        map["is_force_update"] = getXmlValue("is_force_update", element)

                        newEntries.add(map)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Compare versions on the main thread once the worker has finished
            Handler(Looper.getMainLooper()).post {
                if (!isFinishing && !isDestroyed) {
                    compareVersionsAndPrompt()
                }
            }
        }

        worker.start()
    }



    private fun compareVersionsAndPrompt() {
         // Dots are dropped for the log line, e.g. "2.4.1" becomes 241, and the
         // installed versionName is treated the same way.
         serverVersionDigits = serverVersion.replace(".","")
        val packageInfo: PackageInfo
        var appVersion = ""
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0)
            // If versionName is null, Kotlin's toString turns it into the text "null", so
            // appVersion would not be blank.
            appVersion = packageInfo.versionName.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        appVersionDigits = appVersion.replace(".","")
        Logger.log(tag,"xmlParsingAPi.", "$serverVersionDigits $appVersionDigits")
        // Either side empty ends the check. For example, a failed fetch leaves serverVersion as
        // "", so no dialog is shown.
        if (serverVersionDigits.isBlank() || appVersionDigits.isBlank()) return
        // Versions are compared part by part as numbers, using the leading digits of each part.
        if (AppHelper.isNewerVersion(serverVersion, appVersion)) {

            // The same dialog is used for optional and forced updates; forceUpdateFlag only
            // selects which layout inside it becomes visible.
            showForceUpdateDialog()
        }
    }

    /**
     * Called from the worker thread in checkForAppUpdate.
     */
    fun setServerVersion(serverVersion: String) {
        this.serverVersion = serverVersion
    }

    /**
     * Also called from the worker thread, and its value is read later on the main thread by
     * showForceUpdateDialog.
     */
    fun setForceUpdateFlag(forceUpdateFlag: String) {
        this.forceUpdateFlag = forceUpdateFlag
    }
    /**
     * Returns the first text child of the first [tag] element inside [element], or "" if there is none.
     */
    fun getXmlValue(tag: String, element: Element): String {
        // getElementsByTagName searches all descendants, so a nested element with the same name
        // can match. For <current_version>2.4.1</current_version> the result is "2.4.1", with no
        // trimming. A value held only in a CDATA section is a CDATA_SECTION_NODE, not a TEXT_NODE,
        // so it returns "".
        val nodeList = element.getElementsByTagName(tag).item(0)
        if (nodeList != null && nodeList.hasChildNodes()) {
            var child: Node? = nodeList.firstChild
            while (child != null) {
                if (child.nodeType == Node.TEXT_NODE) {
                    return child.nodeValue
                }
                child = child.nextSibling
            }
        }
        return ""
    }



    /**
     * Reads the same "payload" bundle keys as handleIntentSource. Any missing key is passed on as
     * null.
     */
    private val waterReminderReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val bundle = intent?.getBundleExtra("payload")
            val startTime = bundle?.getString("startTime")
            val endTime = bundle?.getString("endTime")
            val litre = bundle?.getString("litre")
            showWaterReminderDialog(startTime, endTime, litre)
        }
    }


    /**
     * The check skips the dialog if a broadcast or intent arrives while the activity is finishing
     * or already destroyed.
     */
    private fun showWaterReminderDialog(startTime:String?,endTime:String?,litre:String?) {
        if (!isFinishing && !isDestroyed) {
            // A null litre is inserted as the text "null" by the string template.
            val message = "you should drink \n$litre ml water now"
            val alertDialog = AlarmDialogBuilder(this@DashboardActivity, message)
            // The action the user picks in the alarm dialog is sent to the server together with
            // the reminder's start and end times.
            alertDialog.showAlarm { selectedAction ->
                useAction(startTime,endTime, selectedAction )
            }
        }
    }


    private fun useAction(startTime: String?, endTime: String?, action: String) {
        // waterLogDate and weekDayId are always sent empty. A null startTime or endTime becomes a
        // JSON null in the request.
        val request = JsonObject().apply {
            addProperty("waterLogDate", "")
            addProperty("weekDayId", "")
            addProperty("startTime", startTime)
            addProperty("endTime", endTime)
            addProperty("action", action)
        }
        sipSmartViewModel.requestLogin(request)
        // The old observer is removed before a new one is attached, so repeated reminders do not
        // stack observers that would each show a toast.
        sipSmartViewModel.login.removeObservers(this)

        sipSmartViewModel.login.observe(this) { event ->
            event.data?.let {
                when (it) {
                    is ApiResult.Success<*> -> {
                        // Handle success
                        val data = it.data as LoginResponse?
                        Toast.makeText(this, data?.message, Toast.LENGTH_SHORT).show()

                    }
                    is ApiResult.Error<*> -> {
                        // The error case also reads its message from a LoginResponse carried in
                        // data, not from a separate error field.
                        val errorData = it.data as LoginResponse?
                        Toast.makeText(this, errorData?.message, Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // navController is looked up further down, so it depends on this layout containing
        // nav_host_fragment, root and the bottom-nav views.
        setContentView(R.layout.media_controller)
        // Light status-bar icons are requested only on API 30 and above; older versions keep the
        // theme's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        }

        AppHelper.loadDeviceState(this@DashboardActivity)
        // isFilterChanged may return null, and a null result counts as false here.
        if(db.isFilterChanged()==true){
            AppHelper.updateIntercomUser(this@DashboardActivity)
        }
        Intercom.client().setBottomPadding(50)


        val moEInAppHelper = MoEInAppHelper.getInstance()
        moEInAppHelper.showInApp(applicationContext)

        val factory = SplashRepository()
        val userFactory = SplashViewModel.SplashViewModelFactory(application, factory)
        // ViewModelProvider returns the existing instance after a recreation; the factory is used
        // only the first time.
        userViewModel = ViewModelProvider(this, userFactory).get(SplashViewModel::class.java)

        val factorySip = SipSmartRepository()
        val sipFactory = SipSmartViewModel.ViewModelFactory(application, factorySip)
        sipSmartViewModel = ViewModelProvider(this, sipFactory).get(SipSmartViewModel::class.java)

        customBottomNav = findViewById(R.id.customBottomNav)
        imageSupport = findViewById(R.id.imageSupport)
        imageHome = findViewById(R.id.imageHome)
        imageProfile = findViewById(R.id.imageProfile)

        val dashboardRepository = DashboardRepository()
        val factoryDashboard = AccountViewModel.ViewModelFactory(application, dashboardRepository)
        dashboardViewModel = ViewModelProvider(this, factoryDashboard).get(AccountViewModel::class.java)

        // 1. Find NavController for the NavHostFragment
        navController = Navigation.findNavController(this@DashboardActivity, R.id.nav_host_fragment)

        val navInflater = navController.navInflater
        // The graph is inflated by hand so that its start destination can be chosen before it is
        // attached to the controller.
        val graph = navInflater.inflate(R.xml.nav_graph)

        // A null from isSynced counts as not synced, which leads to trialWelcomeFragment.
        if(db.isSynced() == true){
            graph.setStartDestination(R.id.xLWcModeFragment)
        }else{
            graph.setStartDestination(R.id.trialWelcomeFragment)
        }

        // Attaching the graph navigates to the chosen start destination. The destination listener
        // is added later, but the Navigation library calls a new listener at once with the current
        // destination, so the icons still match the start screen.
        navController.graph = graph

        if (this.intent.extras != null) {
            // getBoolean returns false when the key is missing.
            val isCancelSubscription =
                this.intent.extras!!.getBoolean("isCancelSubscription")
            if (isCancelSubscription) {
                // Navigate to the subscription screen, popping up to and including the subscription destination
                val navOptions = NavOptions.Builder()
                    .setPopUpTo(R.id.subscription, true, false)
                    .build()
                navController.navigate(R.id.action_trialCompletedFragment_to_xLSubscriptionFragment, null, navOptions)
                // The bar is hidden directly, without hideBottomNav, so there is no animation and
                // the nav host's bottom constraint is not changed.
                customBottomNav.visibility = View.GONE
            }
        }

        // Update the bottom nav icons and visibility for each destination
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.xLWcModeFragment -> {
                    imageHome.setImageResource(R.drawable.select_home)
                    imageSupport.setImageResource(R.drawable.deselect_support_icon)
                    imageProfile.setImageResource(R.drawable.deselect_profile_icon)
                    showBottomNav()
                }
                R.id.trialWelcomeFragment -> {
                    imageHome.setImageResource(R.drawable.select_home)
                    imageSupport.setImageResource(R.drawable.deselect_support_icon)
                    imageProfile.setImageResource(R.drawable.deselect_profile_icon)
                    showBottomNav()
                }
                R.id.contactSupportFragment -> {
                    imageHome.setImageResource(R.drawable.home)
                    imageProfile.setImageResource(R.drawable.deselect_profile_icon)
                    imageSupport.setImageResource(R.drawable.select_support_icon)
                    showBottomNav()
                }
                R.id.profileFragment -> {
                    imageHome.setImageResource(R.drawable.home)
                    imageProfile.setImageResource(R.drawable.select_profile_icon)
                    imageSupport.setImageResource(R.drawable.deselect_support_icon)
                    showBottomNav()
                }
                // These screens use the animated hide, which also stretches the nav host down to
                // the bottom of the parent.
                R.id.rechargeFragment,
                R.id.nativeFilterLoggerFragment,
                R.id.myProfileFragment,
                R.id.referFriendFragment,
                R.id.xLReviewPlanFragment,
                R.id.xLSubscriptionFragment,
                R.id.xLWaterFragment,
                R.id.xLModesFragment,
                R.id.addWaterFragment,
                R.id.xLPhFragment,
                R.id.xLTimedDrinkingFragment,
                R.id.xLBleWifiConnectFragment,
                R.id.trialCompletedFragment,
                R.id.waterQualityFragment,
                R.id.xLConvertToRoFragment,
                R.id.tdsFragment,
                R.id.xLCompleteYourProfileFragment,
                R.id.consumptionFragment,
                R.id.planHistoryFragment,
                R.id.paymentFragment,
                R.id.contactUsFragment,
                R.id.myWaletFragment,
                R.id.unlockDismentleSuccessfullyFragment,
                R.id.xLFilterLogDetailsFragment,
                R.id.holidayFragment,
                R.id.buyBackSuccessFragment,
                R.id.paymentSuccessFragment -> {
                    hideBottomNav()
                }
                R.id.stopDrinkingFragment,
                R.id.splashFragment,
                R.id.lockFragment -> {
                    // Because visibility is set to GONE first, hideBottomNav returns at its first
                    // check, so these screens get neither the animation nor the constraint change.
                    customBottomNav.visibility = View.GONE
                    hideBottomNav()
                }
            }
        }

        // The version check runs before the click listeners are set, but its result arrives later
        // on the main looper.
        checkForAppUpdate()
        initEngagementSdks()


        imageSupport.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime < 400) return@setOnClickListener
            lastClickTime = SystemClock.elapsedRealtime()

            imageHome.setImageResource(R.drawable.home)
            imageProfile.setImageResource(R.drawable.deselect_profile_icon)
            imageSupport.setImageResource(R.drawable.select_support_icon)
                // Navigating by destination id without single-top adds a new back-stack entry each
                // time.
                navController.navigate(R.id.contactSupportFragment)
        }
        imageProfile.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime < 400) return@setOnClickListener
            lastClickTime = SystemClock.elapsedRealtime()

            imageHome.setImageResource(R.drawable.home)
            imageProfile.setImageResource(R.drawable.select_profile_icon)
            imageSupport.setImageResource(R.drawable.deselect_support_icon)
            navController.navigate(R.id.profileFragment)

        }
        imageHome.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime < 400) return@setOnClickListener
            lastClickTime = SystemClock.elapsedRealtime()

            imageHome.setImageResource(R.drawable.select_home)
            imageSupport.setImageResource(R.drawable.deselect_support_icon)
            imageProfile.setImageResource(R.drawable.deselect_profile_icon)

            // This goes to the start destination chosen in onCreate from isSynced, not to a fixed
            // screen.
            val startDestinationId =  navController.graph.startDestinationId
            navController.navigate(startDestinationId)


        }


        // Handles the intent that launched the activity; intents delivered later go through
        // onNewIntent.
        handleIntentSource(this.intent)

        // addWater navigates only when a pending request exists. The flag and
        // setSecondaryEmail("") are cleared after every emission, whether or not any navigation
        // took place.
        deeplinkViewModel.addWater.observe(this) { isAddWater ->
            Log.e(tag, "onCreate: addWater $isAddWater")
            Log.e(tag, "onCreate: pendingDeeplink ${deeplinkViewModel.isPendingDeeplink()}", )
            if (isAddWater) {
                if (deeplinkViewModel.isPendingDeeplink()) {
                    if(navController.currentDestination?.id != R.id.addWaterFragment){
                        navController.navigate(R.id.action_trialCompletedFragment_to_addWaterFragment, null, null)
                    }

                }
            }
            deeplinkViewModel.setPendingDeeplink(false)   // consume the pending request
            db.setSecondaryEmail("")
        }

        // Unlike addWater, the pending flag here is cleared only after a navigation, so it stays
        // set if the current screen is xLConvertToRoFragment.
        deeplinkViewModel.buyBack.observe(this) { isBuyBack ->
            Log.e(tag, "onCreate: isBuyBack 1 $isBuyBack")
            Log.e(tag, "onCreate: pendingDeeplink ${deeplinkViewModel.isPendingDeeplink()}", )
            if (isBuyBack) {
                if (deeplinkViewModel.isPendingDeeplink()) {
                    if(navController.currentDestination?.id != R.id.xLConvertToRoFragment){
                        val bundle = Bundle().apply {
                            putBoolean("isBuyBack", true)
                        }
                        // The destination receives isBuyBack = true as an argument.
                        navController.navigate(R.id.buybackFragment, bundle)
                        deeplinkViewModel.setPendingDeeplink(false)   // consume the pending request
                        db.setSecondaryEmail("")
                    }
                }
            }
        }

        // This observer does not check the pending flag. Both branches act only when getRating()
        // returns "recharge": true opens holidayFragment and false opens rechargeFragment. The
        // flag is then cleared in either case.
        deeplinkViewModel.holiday.observe(this) { isHoliday ->
            Log.e(tag, "onCreate: isHoliday $isHoliday", )
            val getRating = db.getRating()
            // Pops back to trialWelcomeFragment but keeps it, and avoids stacking a second copy of
            // the target screen.
            val navOptsRecharge = NavOptions.Builder()
                .setPopUpTo(R.id.trialWelcomeFragment, inclusive = false, saveState = false)
                .setLaunchSingleTop(true)
                .setRestoreState(true)
                .build()
            if(isHoliday)
            {
                if(getRating=="recharge"){
                    if( navController.currentDestination?.id != R.id.holidayFragment){
                        navController.navigate(R.id.action_trialCompletedFragment_to_holidayFragment, null, navOptsRecharge)
                    }
                }
            }
            else{
                if(getRating=="recharge"){
                    if( navController.currentDestination?.id != R.id.rechargeFragment){
                        navController.navigate(R.id.action_trialCompletedFragment_to_rechargeFragment, null, navOptsRecharge)
                    }
                }
            }
            deeplinkViewModel.setPendingDeeplink(false)   // consume the pending request
            db.setSecondaryEmail("")
        }


    }

    /**
     * Only intents whose "source" is "waterReminder" show the dialog; any other source, or none,
     * is just logged.
     */
    private fun handleIntentSource(intent: Intent?) {
        val source = intent?.getStringExtra("source")
        Log.e("applogs", "Dashboard: $source", )
        if (source == "waterReminder") {
            val payload = intent?.getBundleExtra("payload")
            val startTime = payload?.getString("startTime")
            val endTime = payload?.getString("endTime")
            val litre = payload?.getString("litre")
            showWaterReminderDialog(startTime, endTime, litre)
        }
    }

    private fun openPlayStore() {
        try {
            // Tries the market: scheme first and falls back to the web URL only if no activity can
            // handle it.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${packageName}"))
            startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=${packageName}")
            )
            // The fallback call sits outside any try, so if no browser can handle it,
            // ActivityNotFoundException propagates.
            startActivity(intent)
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        val currentDest = navController.currentDestination?.id

        when (currentDest) {
            // 1) On the start screen – exit on double back
            R.id.trialWelcomeFragment -> {
                // Exits on a second press within 3000 ms. For example, a press at 10000 ms shows
                // the toast; a second press at 12500 ms passes 13000 > 12500 and exits, while one
                // at 13500 ms shows the toast again.
                if (lastBackPressTime + 3000 > System.currentTimeMillis()) {
                    // If back pressed twice within 3 seconds, exit app
                    super.onBackPressed()
                    // finishAffinity also closes the activities below this one in the task that
                    // share its affinity.
                    finishAffinity()
                } else {
                    Toast.makeText(this, getString(R.string.back_press), Toast.LENGTH_LONG).show()
                }
                // Updated after both branches, so each press starts a new 3-second window.
                lastBackPressTime = System.currentTimeMillis()
                return
            }

            // 2) On Splash / Welcome – exit on double back
            R.id.splashFragment,
            R.id.welcomeFragment -> {
                if (lastBackPressTime + 3000 > System.currentTimeMillis()) {
                    // If back pressed twice within 3 seconds, exit app
                    super.onBackPressed()
                    finishAffinity()
                } else {
                    Toast.makeText(this, getString(R.string.back_press), Toast.LENGTH_LONG).show()
                }
                lastBackPressTime = System.currentTimeMillis()
                return
            }

            // 3) On any top-level screen → go back to the start destination
            R.id.xLWcModeFragment,
            R.id.profileFragment,
            R.id.shareFragment,
            R.id.dashboardFragment,
            R.id.contactSupportFragment,
            R.id.xLPhFragment -> {
                // If you are synced, go to dashboard; otherwise go to the trial welcome screen
                if (db.isSynced() == true) {
                    // Back on these screens navigates forward to the home screen instead of
                    // popping, so the back stack grows.
                    navController.navigate(R.id.xLWcModeFragment)
                } else {
                    navController.navigate(R.id.trialWelcomeFragment)
                }
                return
            }

            R.id.lockFragment -> {
                // When locked, pops the current entry and then everything up to and including
                // stopDrinkingFragment. That second pop does nothing if stopDrinkingFragment is
                // not on the stack.
                if(AppHelper.isLocked){
                    navController.popBackStack()
                    navController.popBackStack(R.id.stopDrinkingFragment, true)
                }else{
                    // 4) Otherwise, default behavior (pop one fragment)
                    super.onBackPressed()
                }
            }


            else -> {
                // 4) Otherwise, default behavior (pop one fragment)
                super.onBackPressed()
                return
            }
        }

    }

    override fun onDestroy() {

        Log.e(tag, "onDestroy: DashboardActivity ", )
        // onStop normally unbinds already; here the serviceBound guard turns the second call into
        // a no-op.
        unbindBleService()
        super.onDestroy()

    }

    fun startBleServiceAndBind() {
        Log.e(tag, "startBleServiceAndBind: ${BleForegroundService.isServiceRunning() }" )
        // Starts the service only if it is not running, then binds either way; serviceBound
        // becomes true only later, in onServiceConnected.
        if(!BleForegroundService.isServiceRunning()){
            BleForegroundService.startService(this)
        }
        // Bind to BleForegroundService
        try {
            val intent = Intent(this, BleForegroundService::class.java)
            // Any exception thrown by the bind is ignored, which leaves bleService null and the
            // BLE helpers doing nothing.
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            // ignore
        }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // getIntent() is not replaced here; only this new intent is checked for a water reminder.
        handleIntentSource(intent)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so each return to the foreground issues all four requests again.
        // For verified or purchased users on a device with developer options on or root detected,
        // only a toast is shown and nothing is loaded. A null from isVerified or isPurchased
        // counts as false.
        if(db.isVerified()==true || db.isPurchased()==true){
            if(AppHelper.isDeveloperOptionsEnabled(this) || SecurityUtils2.isRooted(this)) {
                Toast.makeText(this, "Your device is on risk", Toast.LENGTH_SHORT).show()
            }else{
                observeDashboard()
                observeReferralLink()
                checkDeepLink()
                fetchProfile()
            }
        }else{
            observeDashboard()
            observeReferralLink()
            checkDeepLink()
            fetchProfile()
        }





    }


    private fun observeDashboard() {
        // The request is started before the observer is swapped. removeObservers keeps repeated
        // resumes from leaving one observer per resume.
        dashboardViewModel.loadDevices()
        dashboardViewModel.devices.removeObservers(this@DashboardActivity)
        dashboardViewModel.devices.observe(this@DashboardActivity) { event ->
            event.data?.let {
                when (it) {
                    is ApiResult.Success<*> -> {
                        // Handle success
                        val data = it.data as GetDevicesByUserRes?
                        data?.let {
                            when (it.statusCode) {
                                200 -> {
                                    deviceList = it.data
                                    // The server's device config is saved before the local checks,
                                    // so it is stored even when a warning dialog follows.
                                    db.saveDeviceConfig(
                                        deviceList.serialNo,
                                        deviceList.imeiNo,
                                        deviceList.connectivity,
                                        deviceList.checkDeveloperMode,
                                        deviceList.checkRooted
                                    )
                                    // The server's flags decide whether each local check runs. If
                                    // both flags are on and both checks match, two dialogs are
                                    // shown.
                                    if(deviceList.checkDeveloperMode){
                                        if(AppHelper.isDeveloperOptionsEnabled(this@DashboardActivity)){
                                            AppHelper.showMessageDialog(this, this@DashboardActivity,"Phone on Risk","Please disable developer mode to continue the application")
                                        }
                                    }
                                    if(deviceList.checkRooted){
                                        if(SecurityUtils2.isRooted(this@DashboardActivity)){
                                            AppHelper.showMessageDialog(this,this@DashboardActivity,"Phone on Risk","Device is rooted")
                                        }
                                    }
                                }

                                // Status 401 logs the user out; any status other than 200 or 401
                                // shows the server message.
                                401 -> {
                                    //  logout app
                                    AppHelper.logoutUser(this@DashboardActivity, this@DashboardActivity)
                                }

                                else -> {
                                    Toast.makeText(this, data.message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                    is ApiResult.Error<*> -> {
                        // The error text is taken from message, not from data as in useAction.
                        val errorData = it.message as String?
                        errorData?.let { data ->
                            Toast.makeText(this, data, Toast.LENGTH_SHORT).show()
                        }

                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun observeReferralLink() {
        dashboardViewModel.loadReferralLink()
        dashboardViewModel.referralLink.removeObservers(this@DashboardActivity)
        dashboardViewModel.referralLink.observe(this@DashboardActivity) { event ->
            event.data?.let {
                when (it) {
                    is ApiResult.Success<*> -> {
                        // Handle success
                        val data = it.data as ReferralLinkModel?
                        data?.let {
                            // When status is false nothing is saved and no message is shown.
                            if (it.status) {
                                db.saveAddress(it.data.refShortLink,it.data.refMsg)
                            }
                        }

                    }
                    is ApiResult.Error<*> -> {
                        val errorData = it.message as String?
                        errorData?.let { data ->
                            Toast.makeText(this, data, Toast.LENGTH_SHORT).show()
                        }

                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun fetchProfile() {
        // The request carries only the value of db.isRegistered().
        val request =
            ProfileRequest(db.isRegistered())
        // Observe Api response
        dashboardViewModel.updateProfile(request)
        dashboardViewModel.profile.removeObservers(this)
        dashboardViewModel.profile.observe(this) { event ->
            // Handle the event if not already handled
            event.data?.let {
                when (it) {
                    is ApiResult.Success<*> -> {
                        // The result matters only if the user is on trialWelcomeFragment when it
                        // arrives; on any other screen it is ignored.
                        if(navController.currentDestination?.id ==R.id.trialWelcomeFragment){
                            val resultData = it.data as ProfileResponse?
                            resultData?.data?.userProfile?.isShowDocumetScreen?.let { it1 ->

                                if(it1){
                                    val bundle = Bundle().apply {
                                                // Reads the same isShowDocumetScreen value again
                                                // through a non-null path; inside this branch it is
                                                // always true.
                                                putBoolean("isShowDocumetScreen", (it.data as ProfileResponse).data.userProfile.isShowDocumetScreen)

                                    }
                                    navController.navigate(R.id.uploadDocumentFragment, bundle, null)
                                }


                            }
                        }

                    }
                    is ApiResult.Error<*> -> {
                    }
                    else -> {
                    }
                }
            }


        }


    }

    private fun checkDeepLink() {
        // The routed value comes from db.getRating(). A null or empty value skips all of the
        // routing and the analytics call.
        val value = db.getRating()
        Log.e(tag, "checkDeepLink: value $value", )
        if(!value.isNullOrEmpty()){
            val id = R.id.trialWelcomeFragment
            val inclusive = false
            // Pops back to trialWelcomeFragment and keeps it, so each deep-link screen opens above
            // it. If it is not on the stack, nothing is popped.
            navController.popBackStack(id, inclusive)
            val args = null
            val navOptions: NavOptions? = null
            // addwater, buyBack and recharge only set the pending flag, leaving the navigation to
            // the observers in onCreate; the other values navigate here. An unrecognised value
            // navigates nowhere but is still tracked below.
            when (value) {
                "addwater" -> {
                    Log.e(tag, "checkDeepLink: plan id: ${db.getWaterSource()}" )
                    if(db.isDefault() != true){
                        if(db.isSynced()!=true){
                            // Only the exact text "52" stops the pending flag from being set.
                            if(db.getWaterSource() != "52"){
                                deeplinkViewModel.setPendingDeeplink(true)
                            }

                        }
                    }
                }
                "buyBack" -> {
                    Log.e(tag, "checkDeepLink:  4 ", )
                    if(db.isDefault() != true){
                        deeplinkViewModel.setPendingDeeplink(true)
                    }
                    Log.e(tag, "checkDeepLink: 5 pendingDeeplink ${deeplinkViewModel.isPendingDeeplink()}", )
                }
                "recharge" -> {
                    if(db.isDefault() != true){
                        deeplinkViewModel.setPendingDeeplink(true)
                    }
                }
                "subscription" -> {
                    if(db.isDefault() != true) {
                        if (db.isSynced() != true) {
                            if (navController.currentDestination?.id != R.id.xLSubscriptionFragment) {
                                navController.navigate(R.id.action_trialCompletedFragment_to_xLSubscriptionFragment, args, navOptions)
                            }
                        }
                    }
                }
                "consumption" -> {
                    if(db.isSynced()!=true){
                        if( navController.currentDestination?.id != R.id.consumptionFragment){
                            navController.navigate(R.id.action_trialCompletedFragment_to_consumption, args, navOptions)
                        }

                    }
                }
                "completeProfile" -> {
                    if(db.isDefault() != true){
                        if(db.isSynced()!=true){
                            if( navController.currentDestination?.id != R.id.xLCompleteYourProfileFragment){
                                navController.navigate(R.id.action_trialCompletedFragment_to_xLCompleteYourProfileFragment, args, navOptions)
                            }
                        }
                    }
                }
                "notificationSetting" -> {
                    if(db.isDefault() != true){
                        if(db.isSynced()!=true){
                            if( navController.currentDestination?.id != R.id.xLModesFragment) {
                                navController.navigate(R.id.action_trialCompletedFragment_to_xLModesFragment, args, navOptions)
                            }
                        }
                    }
                }
                "referral" -> {
                    if( navController.currentDestination?.id != R.id.referFriendFragment) {
                        navController.navigate(R.id.action_trialCompletedFragment_to_referFriendFragment, args, navOptions)
                    }
                }
                "profile" -> {
                    if(db.isDefault() != true){
                        if(db.isSynced()!=true){
                            if( navController.currentDestination?.id != R.id.myProfileFragment) {
                                navController.navigate(R.id.action_trialCompletedFragment_to_myProfileFragment, args, navOptions)
                            }
                        }
                    }
                }
                "servicerequest" -> {
                    if(db.isDefault() != true) {
                        if (db.isSynced() != true) {
                            if (navController.currentDestination?.id != R.id.contactSupportFragment) {
                                navController.navigate(R.id.action_trialCompletedFragment_to_my_contact_us, args, navOptions)
                            }
                        }
                    }
                    }
                "roDismantle" -> {
                    // Navigates only when the stored settings exist and dismantleStatus is exactly
                    // "rejected" or "pending".
                    val allowedValues = listOf("rejected", "pending")
                    db.getSettings()?.let {
                        if( it.dismantleStatus in allowedValues) {
                            if( navController.currentDestination?.id != R.id.unlockDismentleSuccessfullyFragment) {
                                navController.navigate(R.id.action_trialCompletedFragment_to_unlockDismentleSuccessfullyFragment, args, navOptions)
                            }
                        }
                    }

                }
                "bleWifiConnect" -> {
                    if(navController.currentDestination?.id != R.id.xLFilterLogDetailsFragment) {
                        navController.navigate(R.id.action_trialCompletedFragment_to_xLFilterLogDetailsFragment, args, navOptions)
                    }
                }
            }
            // When a request is still pending, setSecondaryEmail("") is left to the observers in
            // onCreate, which call it after they handle the flag.
            if(!deeplinkViewModel.isPendingDeeplink()){
                db.setSecondaryEmail("")
            }
            // Every non-empty value is tracked, including values no branch handles.
            val analyticsTracker = AnalyticsTracker(this)
            analyticsTracker.trackDeepLink(value)
        }
    }












    private fun hideBottomNav() {
        // The GONE check also means a bar that was hidden without animation is not hidden again.
        if (customBottomNav.visibility == View.GONE) return

        val root = findViewById<ConstraintLayout>(R.id.root)

        // Animate the nav bar sliding/fading out
        customBottomNav.animate()
            .translationY(customBottomNav.height.toFloat())
            .alpha(0f)
            .setDuration(300)
            .withEndAction {
                customBottomNav.visibility = View.GONE

                val set = ConstraintSet()
                set.clone(root)

                // This moves the nav host's bottom to the parent's bottom
                set.connect(R.id.nav_host_fragment, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

                // The delayed transition animates the nav host growing into the space the bar
                // leaves.
                TransitionManager.beginDelayedTransition(root)
                set.applyTo(root)
            }
            .start()
    }

    private fun initEngagementSdks() {

        // Runs once per onCreate, so a recreated activity registers these listeners again.
        MoECoreHelper.addAppBackgroundListener(MoECoreListener())

        MoEInAppHelper.getInstance().setSelfHandledListener(InAppSelfHandledListener(this@DashboardActivity))

        MoEInAppHelper.getInstance().setClickActionListener(InAppClickListener())

        MoEInAppHelper.getInstance().addInAppLifeCycleListener(InAppLifecycleListener())
    }

    private fun showForceUpdateDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_dialog_app_version)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val txt_close = dialog.findViewById<TextView>(R.id.txt_close)
        val txt_yes = dialog.findViewById<TextView>(R.id.txt_yes)
        val txt_no = dialog.findViewById<TextView>(R.id.txt_no)
        val LLNormalVersion = dialog.findViewById<LinearLayout>(R.id.LLNormalVersion)
        val LLForceUpdate = dialog.findViewById<LinearLayout>(R.id.LLForceUpdate)
        // Only the exact text "true" shows the forced layout; any other value shows the
        // normal-update layout.
        if (forceUpdateFlag == "true") {
            LLForceUpdate.visibility = View.VISIBLE
        } else {
            LLNormalVersion.visibility = View.VISIBLE
        }
        dialog.show()
        // Because the dialog is not cancelable, back and outside taps do not close it; only
        // txt_close dismisses it.
        dialog.setCancelable(false)
        txt_close.setOnClickListener { view -> dismissDialog(dialog, view) }
        // Both answers open the store and leave the dialog showing.
        txt_yes.setOnClickListener { view ->
            openPlayStore()
        }
        txt_no.setOnClickListener { view ->
            openPlayStore()
        }


    }

    private fun onBottomNavShown(root: ConstraintLayout) {
        // After showing, set the nav host's bottom to the bottom nav's top
        val set = ConstraintSet()
        set.clone(root)

        // Reattaches the nav host's bottom to the bar's top, undoing the parent-bottom constraint
        // set by hideBottomNav.
        set.connect(R.id.nav_host_fragment, ConstraintSet.BOTTOM, R.id.customBottomNav, ConstraintSet.TOP)

        TransitionManager.beginDelayedTransition(root)
        set.applyTo(root)
    }

    private fun showBottomNav() {
        // Visibility becomes GONE only in the hide animation's end action, so during a hide this
        // check still sees VISIBLE and returns early.
        if (customBottomNav.visibility == View.VISIBLE) return

        val root = findViewById<ConstraintLayout>(R.id.root)

        // Prepare bottom nav for animation
        customBottomNav.visibility = View.VISIBLE
        // The bar starts one bar height below its place; for example, with a height of 150 px it
        // slides up from 150 px down. If the bar has not been laid out yet, its height is 0 and it
        // only fades in.
        customBottomNav.translationY = customBottomNav.height.toFloat()
        customBottomNav.alpha = 0f

        // Animate slide up and fade in
        customBottomNav.animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(300)
            .withEndAction {
                // The constraint is switched only after the slide ends, so the content keeps its
                // full height until the bar is in place.
                onBottomNavShown(root)
            }
            .start()
    }

    private fun dismissDialog(dialogLog: Dialog, view: View) {
        dialogLog.dismiss()
    }
}
