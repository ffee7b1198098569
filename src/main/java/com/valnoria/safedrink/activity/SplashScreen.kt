/*
 * Splash activity that plays a Lottie animation, asks for notification permission on Android 13+
 * and then routes the user to onboarding, the dashboard or VelreFenActivity. While the animation
 * plays, onCreate also records install and deep-link attribution, registers the FCM token and
 * fetches the base URLs, and none of these gate navigation. routeToNextScreen is the single gate
 * into routing. It is reached from the permission callback, either dialog's Cancel, a pre-13
 * animation end, or onResume after a settings visit. It issues the status request, and
 * observeOtpVerification passes a 200 response to routeByUserStatus. handleDeepLink stores
 * deepLinkSource and deepLinkPayload, and openDashboard forwards them.
 */
package com.valnoria.safedrink.activity

import accountsettings.ListEntity
import analytics.events.AnalyticsTracker
import analytics.events.ApiKeyProvider
import analytics.events.FcmTokenCallback
import android.Manifest
import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.network.ApiResult
import app.network.AppHelper
import app.network.DeepLinkFetcher
import app.network.Logger
import app.network.SecurityUtils2
import app.viewmodel.DashboardViewModel
import app.viewmodel.SplashViewModel
import com.airbnb.lottie.LottieAnimationView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.Volley
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valnoria.safedrink.R
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.allBaseUrl.AllBaseUrlResponse
import com.valnoria.safedrink.model.otpVerify.OtpVerifyResponse
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.model.AppStatus
import com.moengage.firebase.MoEFireBaseHelper
import kotlinx.coroutines.launch
import profile.DashboardRepository
import profile.SplashRepository

@SuppressLint("CustomSplashScreen")
class SplashScreen : AppCompatActivity() {

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. A grant routes on. A denial on 13+ opens one of two dialogs,
     * each of which eventually calls routeToNextScreen.
     */
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            notificationGranted = granted
            if(!granted){
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {

                    // This returns false once the user has permanently refused the permission. At
                    // that point the system dialog no longer appears, so only the settings screen
                    // can grant it.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        // Rationale can be shown, so the permission may be requested again
                        showNotificationRationale()

                    } else {
                        // Permission can no longer be requested, send the user to the app settings
                        showSettingsDialog()
                    }
                }
            }else{
                routeToNextScreen()
            }
        }

    private var notificationGranted = false
    private lateinit var allBaseUrlViewModel: DashboardViewModel
    private lateinit var splashViewModel: SplashViewModel
    /**
     * Lazy, so the repository is built on first access in onCreate, when the activity can serve as
     * its Context.
     */
    private val database by lazy { SettingsRepository(this) }
    /**
     * Set from intent extras by handleDeepLink and read only by openDashboard.
     */
    private var deepLinkSource: String? = null
    private var deepLinkPayload: Bundle? = null

    @SuppressLint("CommitPrefEdits")
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_screen)
        // Set status bar icon color for Android 11+
        if (Build.VERSION.SDK_INT >= 30) {
            window.insetsController?.setSystemBarsAppearance(
                APPEARANCE_LIGHT_STATUS_BARS,
                APPEARANCE_LIGHT_STATUS_BARS
            )
        }

        // Runs before every other database.count check in this activity, so the first-run defaults
        // are seeded first.
        saveDefaultConfig()

        // Deferred attribution is read only after terms are accepted. The coroutine is tied to
        // lifecycleScope and is cancelled if the activity is destroyed.
        if (database.isTermsAccepted() == true) {

            lifecycleScope.launch {

                val fetcher = DeepLinkFetcher(this@SplashScreen)

                val deepLinkData = fetcher.getDeferredDeepLink()

                deepLinkData?.let { data ->

                    // Collect the query parameters that have a value
                    val parameters = LinkedHashMap<String, String>()
                    // The keys are kept in URI order. Only names whose value is non-null are
                    // collected, so "x=" is kept with an empty value.
                    for (parameter in data.queryParameterNames) {
                        val value = data.getQueryParameter(parameter)
                        if (value != null) {
                            parameters[parameter] = value
                        }
                    }

                    Log.e("Splash", "Install Params: $parameters")

                    // Missing parameters become "", so the Facebook test below fails and the
                    // values go to saveNotes instead.
                    val source = data.getQueryParameter("utm_source").orEmpty()
                    val campaign = data.getQueryParameter("utm_campaign").orEmpty()
                    val medium = data.getQueryParameter("utm_medium").orEmpty()

                    Log.e("Splash", "Attribution: $data")
                    Log.e("Splash", "Source=$source, Campaign=$campaign")


                    // This is an exact, case-insensitive match: "FB" and "Facebook" match, but
                    // "facebook_ads" does not. handleDeepLink uses a different, contains-based
                    // test.
                    if (source.equals("facebook", true) || source.equals("fb", true)) {
                        database.setReminderEnabled(true)
                        database.saveSchedule(source, medium, campaign)
                    } else {
                        Log.e("Splash", "PrintElse: $parameters")
                        database.saveNotes(source, medium, campaign)
                    }
                }
            }
        }

        // If the launcher icon starts the app on top of an existing task, this copy closes so the
        // existing task comes forward and the splash flow does not run twice.
        if (!isTaskRoot && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && (intent.action == Intent.ACTION_MAIN) && intent?.data == null) {
            finish()
            return
        }
        // Runs before routing so that deepLinkSource and deepLinkPayload are set by the time
        // openDashboard reads them.
        handleDeepLink(intent)

        val repository = SplashRepository()
        val splashFactory =
            SplashViewModel.SplashViewModelFactory(application, repository)
        splashViewModel =
            ViewModelProvider(this, splashFactory)[SplashViewModel::class.java]


        allBaseUrlViewModel = ViewModelProvider(
            this, DashboardViewModel.DashboardViewModelFactory(
                application, DashboardRepository()
            )
        )[DashboardViewModel::class.java]

        // Both the FCM token fetch and the base URL fetch run alongside the animation. Navigation
        // does not wait for either result.
        fetchFcmToken()
        fetchAllBaseUrls()

        if (database.count != 0) {
            readDeepLinkSource()
        }

        val lottie = findViewById<LottieAnimationView>(R.id.splash_lottie)
        lottie.setAnimation(R.raw.splash_lottie)
        lottie.playAnimation()

        // Listener to navigate after animation
        lottie.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // Below API 33, POST_NOTIFICATIONS is not a runtime permission, so it is treated
                // as granted and the app routes straight on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    notificationGranted = true
                    routeToNextScreen()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })

        // Scale up the Lottie animation
        lottie.scaleX = 1.17f
        lottie.scaleY = 1.1f
    }

    /**
     * When an existing instance receives a new intent, its extras replace the stored deep-link
     * values. getIntent() is not updated, so readDeepLinkSource still sees the launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent?.let { handleDeepLink(it) }
    }

    private fun handleDeepLink(intent: Intent) {

        // getStringExtra and getBundleExtra return null when the extra is absent, so every call
        // overwrites both fields.
        deepLinkSource = intent.getStringExtra("source")
        deepLinkPayload = intent.getBundleExtra("payload")

        intent.data?.let { uri ->

            Log.e("livpurelogs", "Deep Link URI: $uri")

            val source = uri.getQueryParameter("utm_source")
            val medium = uri.getQueryParameter("utm_medium")
            val campaign = uri.getQueryParameter("utm_campaign")

            // This is a case-sensitive substring test. "fb_ads" and "myfacebook" match, but
            // "Facebook" does not.
            if(source != null && source.isNotEmpty() && ( source.contains("facebook") || source.contains("fb") )){
                Log.e("livpurelogs", "handleIntent: utm_medium: $medium")
                Log.e("livpurelogs", "handleIntent: utm_campaign: $campaign")
                Log.e("livpurelogs", "handleIntent: utm_source: $source")

                Log.e("livpurelogs", "handleIntent: meta user true")

                database.setReminderEnabled(true)
                database.saveSchedule(source,medium,campaign)
            }
        }
    }

    private fun saveDefaultConfig() {

        // A count of zero is read as an empty settings store, and only then are the defaults
        // written.
        if (database.count == 0) {

            val accountSettings = ListEntity(isEmailVerification = true)

            database.saveAccountSettings(accountSettings)
        }
    }

    /**
     * Issues the status request, then observes its LiveData for as long as this activity's
     * lifecycle lasts.
     */
    private fun observeOtpVerification() {
        splashViewModel.splashStatusRequest()

        splashViewModel.splashStatusEvent.observe(this) { event ->
            event.data?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        val response = result.data as OtpVerifyResponse?

                        response?.let {
                            // A 200 response stores settings, runs the server-requested device
                            // checks, then routes. A 401 shows the message and logs out. Any other
                            // code only shows the message.
                            when (it.statusCode) {
                                200 -> {
                                    // Save account settings

                                    database.setSoundEnabled(it.data?.emailVerification)

                                    database.saveAlert(
                                        it.data?.isSelfDismantleExists,
                                        it.data?.selfDismantleData?.type,
                                        it.data?.selfDismantleData?.status
                                    )

                                    // Developer/Root detection alerts: block until user disables
                                    if (it.data?.checkDeveloperMode == true) {
                                        // The root check below still runs when this check
                                        // passes.
                                        if (AppHelper.isDeveloperOptionsEnabled(this@SplashScreen)) {
                                            AppHelper.showMessageDialog(
                                                this@SplashScreen,
                                                this@SplashScreen,
                                                "Phone on Risk",
                                                "Please disable developer mode to continue the application"
                                            )
                                            // This leaves the let block before routeByUserStatus,
                                            // so the user stays on the splash screen behind the
                                            // dialog.
                                            return@let
                                        }
                                    }
                                    if (it.data?.checkRooted == true) {
                                        if (SecurityUtils2.isRooted(this@SplashScreen)) {
                                            AppHelper.showMessageDialog(
                                                this@SplashScreen,
                                                this@SplashScreen,
                                                "Phone on Risk",
                                                "Device is rooted"
                                            )
                                            return@let
                                        }
                                    }

                                    // Reached only when neither the developer-mode check nor the
                                    // root check returned early.
                                    routeByUserStatus(it)

                                }

                                401 -> {
                                    android.widget.Toast.makeText(
                                        this@SplashScreen,
                                        it.message,
                                        android.widget.Toast.LENGTH_SHORT
                                    ).show()
                                    AppHelper.logoutUser(this@SplashScreen, this@SplashScreen)
                                }

                                else -> {
                                    android.widget.Toast.makeText(
                                        this@SplashScreen,
                                        it.message ?: "",
                                        android.widget.Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        // An error without a message produces no feedback.
                        result.message?.let {
                            android.widget.Toast.makeText(
                                this@SplashScreen,
                                it,
                                android.widget.Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    is ApiResult.Empty, is ApiResult.Loading -> Unit // No-op
                }
            }
        }
    }

    /**
     * Chooses the next screen from the status flags: existing user, then plan, then eKYC, then RO
     * installed. For example, with user and plan existing, eKYC done, RO installed, stoppedService
     * false and isCancelSubscription true, the dashboard opens with the cancel flag set.
     * stoppedService is tested first, so it overrides the cancel and B2B flags.
     */
    private fun routeByUserStatus(response: OtpVerifyResponse) {

        lifecycleScope.launch {

            // A missing flag counts as false, so only an explicit true is stored as enabled.
            val developerEnabled = response.data?.checkDeveloperMode == true

            val rootedDevice = response.data?.checkRooted == true

            database.setAlertFlags(developerEnabled, rootedDevice)

        }

        if (response.data?.isUserAlreadyExist == true) {
            if (response.data.ifUserPlanExist) {
                // The dashboard's cards read these, as routeToVelreFen stores them on its route.
                database.setSoundAndVibration(response.data.stoppedService, response.data.ifRoInstalled, response.data.ifUserPlanExist)
                if (response.data.ifEkycDone) {
                    if (response.data.ifRoInstalled) {
                        if (response.data.stoppedService) {
                            openDashboard(isCancelSubscription = false, isB2bUser = false);

                        } else if (response.data.isCancelSubscription) {
                           openDashboard(isCancelSubscription = true, isB2bUser = false);
                        } else if(response.data.isB2bUser) {
                            openDashboard(isCancelSubscription = false, isB2bUser = true);
                        } else {
                            openDashboard(isCancelSubscription = false, isB2bUser = false);
                        }
                    } else {
                        // RO is not installed. A stopped service takes the plan route, relocation
                        // opens the "relocation" page, and anything else opens "Track".
                        if (response.data.stoppedService) {
                            routeToVelreFen(response)
                        } else {
                            if (response.data.isRelocation) {
                                database.setTrackingEnabled(response.data.isRelocationEkyc)
                                startActivity(Intent(this, VelreFenActivity::class.java).putExtras(
                                    Bundle().apply { putString("rentPage", "relocation") }))
                                finishAffinity()
                            } else {
                                startActivity(Intent(this, VelreFenActivity::class.java).putExtras(
                                    Bundle().apply {
                                        putString(
                                            "rentPage", "Track"
                                        )
                                    }))
                                finishAffinity()
                                // finishAffinity only schedules the finish, so this store still
                                // runs.
                                database.setRemindersEnabled(response.data.amoga)
                            }
                        }
                    }
                } else {

                    // eKYC is not done. A stopped service takes the plan route. Relocation goes to
                    // the dashboard if RO is installed, otherwise to the relocation page. Anything
                    // else opens the "Kyc" page.
                    if (response.data.stoppedService) {
                        routeToVelreFen(response)
                    } else {
                        if (response.data.isRelocation) {
                            if (response.data.ifRoInstalled) {
                                openDashboard(isCancelSubscription = false, isB2bUser = false)
                            } else{
                                startActivity(Intent(this, VelreFenActivity::class.java).putExtras(
                                    Bundle().apply { putString("rentPage", "relocation") }))

                                finishAffinity()
                            }
                        } else {
                            startActivity(Intent(this, VelreFenActivity::class.java).putExtras(
                                Bundle().apply {
                                    putString(
                                        "rentPage", "Kyc"
                                    )


                                    // B2bKyc is added only when both B2B flags are true. Otherwise
                                    // the extra is absent.
                                    if (response.data.isB2bUser && response.data.isB2bKycRequired) {
                                        putBoolean("B2bKyc", true)
                                    }
                                }))
                            finishAffinity()

                        }
                    }
                }
            } else {
                // The user exists but has no plan, so the plan or address route is used.
                routeToVelreFen(response)
            }
        } else {
            // The user is unknown to the server, so onboarding starts and finishAffinity clears
            // this task's activities.
            startActivity(Intent(this, OnBoardingActivity::class.java))
            finishAffinity()
        }
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP reuses a running DashboardActivity, which then receives
     * these extras as a new intent. Unlike the other routes, only this activity is finished.
     */
    private fun openDashboard(isCancelSubscription: Boolean, isB2bUser: Boolean) {

        val intent = Intent(this, DashboardActivity::class.java).apply {

            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

            // The deep link is forwarded only for the "waterReminder" source when a payload bundle
            // is present.
            if (deepLinkSource == "waterReminder" && deepLinkPayload != null) {
                putExtra("source", deepLinkSource)
                putExtra("payload", deepLinkPayload)
            }

            putExtra("isCancelSubscription", isCancelSubscription)
            putExtra("isB2bUser", isB2bUser)
        }

        startActivity(intent)
        finish()
    }

    /**
     * When the stored plan data has a non-empty planId and an address, the address fields are
     * joined with "@". For example, address A, area B, city C, pincode P and state S become
     * "A@B@C@P@S". Without a planId, or without an address, setDarkMode(false) is called instead.
     */
    private fun routeToVelreFen(response: OtpVerifyResponse) {
        val redis = response.data?.redisData

        if (redis?.planId != null && redis.planId != "") {
            redis.address?.let {

                val formattedAddress =
                    it.address + "@" + it.area + "@" + it.city + "@" + it.pincode + "@" + it.state

                database.saveRegistration(formattedAddress, it.city, it.cityId, true)

            } ?: database.setDarkMode(false)

            // Runs for any non-empty planId, whether or not an address was present.
            database.setCapacity(redis.planId, redis.duration)

        } else {
            database.setDarkMode(false)
        }

        // Null flags are stored as false.
        database.setSoundAndVibration(
            response.data?.stoppedService ?: false,
            response.data?.ifRoInstalled ?: false,
            response.data?.ifUserPlanExist ?: false
        )

        // No rentPage extra is set, unlike the other VelreFenActivity launches.
        startActivity(Intent(this, VelreFenActivity::class.java))

        finishAffinity()
    }

    /**
     * A non-empty stored planExpiry value means the status request is sent. A missing or empty
     * value sends the user to onboarding.
     */
    private fun routeToNextScreen() {
        val authTokenSaved = database.planExpiry

        if (authTokenSaved != null && authTokenSaved != "") {
            // These global AppHelper fields are filled before the status request is issued.
            // deviceAddress copies userId.
            AppHelper.deviceName = authTokenSaved.toString()
            AppHelper.userId = database.getIsRegistered().toString()
            AppHelper.deviceAddress = AppHelper.userId
            observeOtpVerification()
        } else {
            startActivity(Intent(this, OnBoardingActivity::class.java))
            finishAffinity()
        }
    }

    /**
     * A 200 response stores the returned links and flags. It logs in through
     * AppHelper.loginIntercom only when enableIntercom is true. The toll-free number is written
     * only when it is non-empty, so an empty value leaves any stored number in place. A 500 and
     * any other code both just show the message.
     */
    private fun fetchAllBaseUrls() {

        allBaseUrlViewModel.refreshAllUrls()

        allBaseUrlViewModel.state.observe(this) { event ->

            event.data?.let { result ->

                when (result) {

                    is ApiResult.Success -> {

                        val response = result.data as AllBaseUrlResponse?

                        response?.let {

                            when (it.statusCode) {

                                200 -> {

                                    database.saveInstallation(
                                        faqs = it.data?.faqs,
                                        termsAndConditions = it.data?.termsAndConditions,
                                        privacyPolicy = it.data?.privacyPolicy,
                                        whatsappLink = it.data?.whatsappLink,
                                        uploadEkyc = it.data?.uploadEkycYTlink,
                                        enableIntercom = it.data?.enableIntercom,
                                        selfDismantleLink = it.data?.selfDismantleLink,
                                    )

                                    if (it.data?.enableIntercom == true) {
                                        AppHelper.loginIntercom(this@SplashScreen)
                                    }

                                    if (!it.data?.callusValue.isNullOrEmpty()) {
                                        database.setTollFreeNumber(it.data?.callusValue)
                                    }


                                }

                                500 -> {
                                    Toast.makeText(this, it.message, Toast.LENGTH_SHORT)
                                        .show()

                                }

                                else -> Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }


                    is ApiResult.Error -> {
                        result.message?.let {
                            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
                        }
                    }
                    is ApiResult.Empty, is ApiResult.Loading -> Unit // No-op
                }
            }
        }
    }

    private fun handleFcmToken(token: String) {

        trackFcmToken(token)
    }

    /**
     * With an empty store, a new-install event and AppStatus.INSTALL are sent. Otherwise a
     * "SplashFragment" event carries the token and ANDROID_ID. The device is registered with the
     * backend only once terms are accepted.
     */
    private fun trackFcmToken(token: String) {

        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        if (database.count == 0) {
            val analytics = AnalyticsTracker(this)
            analytics.sendNewInstall(this, token)

            MoEAnalyticsHelper.setAppStatus(this, AppStatus.INSTALL)
        } else {
            val gAnalyticsAttributes =
                Properties().addAttribute("source", "Android").addAttribute("fbToken", token)
                    .addAttribute("deviceId", deviceId)
            MoEAnalyticsHelper.trackEvent(this, "SplashFragment", gAnalyticsAttributes)
        }

        if (database.isTermsAccepted() == true) {
            sendDeviceRegistration(token, deviceId)
            database.setNotifyEnabled(false)

        }
    }

    /**
     * A fresh RequestQueue is created for this single request, and both callbacks stop it once the
     * request finishes. A VolleyError has no effect other than stopping the queue.
     */
    private fun sendDeviceRegistration(token: String, deviceId: String) {
        val apiUrl = ApiKeyProvider.apiUrl
        val queue: RequestQueue = Volley.newRequestQueue(this)


        val request = DeviceRegistrationRequest(
            deviceId,
            token,
            apiUrl,
            Response.Listener { response: String -> logResponse(response); queue.stop() },
            Response.ErrorListener { error: VolleyError -> ignoreVolleyError(error); queue.stop() })


        // DefaultRetryPolicy allows one retry, and the backoff multiplier 1 adds the current
        // timeout, so the request makes at most two attempts with timeouts of 5000 ms and then
        // 10000 ms.
        request.setRetryPolicy(DefaultRetryPolicy(5000, 1, 1f))


        queue.add(request)
        // The token goes to the push library right after queuing, without waiting for the
        // backend's reply.
        MoEFireBaseHelper.getInstance().passPushToken(this, token)
    }

    private fun logResponse(response: String?) {
        Logger.log("livpurelogs", "Response.", response.toString())
    }

    private fun ignoreVolleyError(error: VolleyError) {

    }

    /**
     * Reads the "source" query parameter of the launch intent's URI. It stores "" when there is no
     * URI or no such parameter.
     */
    private fun readDeepLinkSource() {


        var value = ""
        value = intent.data?.getQueryParameter("source") ?: ""
        database.setSecondaryEmail(value)
        Logger.log("livpurelogs", "value", value)
        Log.e("livpurelogs", "setDeepLink: " + database.count)

    }

    /**
     * Each call adds another registration listener. An empty token is ignored, while a null token
     * calls this method again to add a fresh listener.
     */
    private fun fetchFcmToken() {

        MoEFireBaseHelper.getInstance().addFcmRegistrationListener(object : FcmTokenCallback() {
            override fun onTokenReceived(token: String?) {
                if (token != "") {
                    if (token != null) {

                        handleFcmToken(token)
                    } else {
                        fetchFcmToken()
                    }
                }
            }
        })
    }


    /**
     * Ok asks for the permission again, which loops back through permissionLauncher's callback.
     * Cancel routes on without the permission.
     */
    private fun showNotificationRationale() {

        MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
            .setTitle("Alert")
            .setMessage(
                "Notification permission is required, to show notification"
            )
            .setPositiveButton("Ok") { _, _ ->

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {

                    permissionLauncher.launch(
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                }
            }
            .setNegativeButton("Cancel"
            ) { _, _ ->
                routeToNextScreen()
            }
            .show()
    }

    /**
     * Ok opens this app's details page in system settings and sets returnedFromSettings. Cancel
     * routes on immediately.
     */
    private fun showSettingsDialog() {
        MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
            .setTitle("Notification Permission")
            .setMessage(
                "Notification permission is required, Please allow notification permission from setting"
            )
            .setPositiveButton("Ok") { _, _ ->
                val intent =
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The "package:" scheme tells the settings screen which app's details page to
                // show.
                intent.data = Uri.parse("package:$packageName")
                startActivity(intent)

                returnedFromSettings = true
            }

            .setNegativeButton("Cancel"
            ) { _, _ ->

                routeToNextScreen()

            }
            .show()
    }

    /**
     * Set only by the settings dialog's Ok button. When the user comes back, onResume routes once
     * and then clears the flag.
     */
    private var returnedFromSettings: Boolean = false
    override fun onResume() {
        super.onResume()

        // onResume also runs on the first start, but the flag is false then, so routing still
        // waits for the animation.
        if (returnedFromSettings) {
            routeToNextScreen()
            returnedFromSettings = false
        }
    }


}
