/*
 * Runs the water purifier dashboard screen. It gathers location and Bluetooth permissions, starts
 * or pauses the BLE service through the host DashboardActivity, and fills the cards from device,
 * plan, referral, smart-feature and profile calls, each read as ApiResult events from a view
 * model's LiveData. onStart triggers those loads and the refresh icon repeats most of them. Their
 * results write shared fields such as planId, productType, model and the quota numbers, which the
 * click listeners later pass to other screens as bundle arguments. Several results also persist
 * values through databaseHelper and push flags to the activity-scoped sharedViewModel. The BLE
 * flow checks permissions first, then whether the adapter is on, then location, and only then
 * calls initBleConnection.
 */
package com.valnoria.safedrink.fragment

import analytics.events.AnalyticsTracker
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.valnoria.safedrink.R
import com.valnoria.safedrink.activity.DashboardActivity
import com.valnoria.safedrink.common.GPSTracker
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.dashboard.DataGetDevicesByUserRes
import com.valnoria.safedrink.model.dashboard.GetDevicesByUserRes
import com.valnoria.safedrink.model.profile.ProfileRequest
import com.valnoria.safedrink.model.userPlanDetails.UserPlanDetailsRequest
import com.valnoria.safedrink.model.userPlanDetails.UserPlanDetailsResponse
import com.valnoria.safedrink.model.userSmartFeature.UserSmartFeatureRequest
import com.valnoria.safedrink.serviceBluetooth.BleForegroundService
import app.ui.binding.ScrollViewBinding
import java.net.HttpURLConnection
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import profile.DashboardRepository
import profile.ProfileObserver
import repository.SettingsApiRepository
import app.network.ApiResult
import app.network.AppHelper
import app.network.BannerAdapter
import app.network.ColoredMediaController
import app.network.Logger
import app.network.SecurityUtils2
import network.DeepLinkViewModel as SharedViewModel
import app.viewmodel.AccountViewModel
import app.viewmodel.DashboardViewModel
import app.viewmodel.ProfileViewModel
import viewmodel.SettingsViewModel
import app.viewmodel.SmartFeatureViewModel
import app.viewmodel.UpdateDeviceViewModel
import app.viewmodel.UserPlanViewModel
import viewmodel.UserReferralCodeViewModel
import kotlin.coroutines.CoroutineContext

/**
 * The fragment is its own CoroutineScope, so the plain launch calls in commandPublish and
 * scheduleBleRetry run on the main thread under the current job, which onDestroyView cancels.
 */
class DashboardFragment : Fragment(), CoroutineScope {


    private var gpsTracker: GPSTracker? = null
    private var locationManager: LocationManager? = null

    /**
     * These stay 0.0 until startGpsLocation reads a fix from gpsTracker, and that only happens on
     * the path where the GPS provider is already on.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0

    /**
     * These are built only on the GPS-off path through initLocationAndBluetooth.
     * createLocationSettingsRequest dereferences both requests with !!, so createLocationRequests
     * must run before it.
     */
    private var highAccuracyRequest: LocationRequest? = null
    private var balancedAccuracyRequest: LocationRequest? = null
    private var locationSettingsBuilder: LocationSettingsRequest.Builder? = null
    private var settingsClient: SettingsClient? = null



    /**
     * These feed the fill percentage in handleUserPlanSuccess. totalWater keeps its previous value
     * whenever a response carries no usable rollover, so it can carry over from an earlier plan
     * response.
     */
    private var remainingWater:Int=0
    private var totalWater:Int=0

    /**
     * Filled from plan details and passed as bundle integers by the complaint card. Both stay 0
     * until the first plan response arrives.
     */
    private var currentQuotaRemaining = 0
    private var currentQuota = 0

    /**
     * A new Job is created in onCreate and again in each onStart, and onDestroyView cancels it.
     * coroutineContext always reads whichever instance is current.
     */
    private lateinit var job: Job

    /**
     * This is lateinit and is first assigned in applyDeviceDetails. Reading it before a successful
     * device response throws UninitializedPropertyAccessException.
     */
    private lateinit var deviceList: DataGetDevicesByUserRes
    private var locationDialog: AlertDialog? = null
    private var refreshed = false
    /**
     * Set in onAttach and cleared in onDetach; getContextOrNull returns it. Many calls cast it to
     * Activity or DashboardActivity, so the host is expected to be a DashboardActivity.
     */
    private var attachedContext: Context? = null
    /**
     * Holds the current BLE prompt, so showBleDialog can refuse to stack a second copy and onPause
     * can dismiss it.
     */
    private var bleDialog: Dialog? = null

    /**
     * The last temperatures reported by the device. They are handed to TemperatureDialog when the
     * temperature row is tapped, and stay 0 until a device response sets them.
     */
    private var warmWaterLevel: Int = 0
    private var hotWaterLevel: Int = 0

    /**
     * All of these are created in setupViewModels with this fragment as owner. The fetch methods
     * dereference them, so setupViewModels must run before any fetch; onStart and the refresh
     * click both come after onViewCreated, which calls it.
     */
    private lateinit var userSmartFeatureViewModel: SmartFeatureViewModel
    private lateinit var userSettingsViewModel: SettingsViewModel
    private lateinit var userPlanDetailViewModel: UserPlanViewModel
    private lateinit var deviceViewModel: DashboardViewModel
    private lateinit var updateDeviceViewModel: UpdateDeviceViewModel
    internal lateinit var dashboardViewModel: AccountViewModel
    private lateinit var userReferralCodeViewModel: UserReferralCodeViewModel
    internal lateinit var profileViewModel: ProfileViewModel
    /**
     * Guards the BLE check in onResume so it runs once per resume. onPause sets it back to false,
     * so every new resume runs the check again.
     */
    private var isFirstTimePermission = false

    /**
     * Both come from the activity's ViewModelStore. Values set here, such as plan renewable, add
     * water and buy back, are therefore visible to other fragments of the same activity.
     */
    internal val sharedViewModel: SharedViewModel by activityViewModels()
    internal val bannerHelper: BannerAdapter by activityViewModels()

    /**
     * This is a getter rather than a stored value. Launches made after onStart replaces job
     * therefore attach to the new job, not the cancelled one.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Shows the location settings dialog only when location is off and the fragment is added. It
     * returns the provider state read after that check.
     */
    private fun ensureLocationEnabled(): Boolean {
        if (!isLocationEnabled() && isAdded){showLocationSettingsDialog()}
        return isLocationEnabled()
    }

    /**
     * Location counts as on when either the GPS provider or the network provider is enabled.
     */
    private fun isLocationEnabled(): Boolean {
        val lm = getContextOrNull()?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER
        )
    }

    /**
     * Built lazily on first use from the attached context. If first touched while detached it
     * stays null, because lazy caches that result and never retries.
     */
    internal val databaseHelper by lazy { getContextOrNull()?.let { SettingsRepository(it) } }

    /**
     * Resolved once on first access and reused afterwards by enableBluetooth.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy {
        val bm = getContextOrNull()?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bm.adapter
    }

    /**
     * Starts at 6, so a scheduleBleRetry call without a prior commandPublish performs one pause
     * and stops. commandPublish resets it to 0 to allow a chain of retries.
     */
    private var retryCount = 6
    lateinit var binding: ScrollViewBinding



    /**
     * Replaced in onViewCreated with databaseHelper's isRegistered value. It is sent in the plan
     * and smart feature requests.
     */
    private var userId: String? = ""
    private var planId: String? = ""



    private var referralCode: String = ""
    private var offerAmount: String = ""

    /**
     * All filled from plan details. city, productType, planId and perLiterPrice travel as
     * navigation arguments in the click listeners.
     */
    private var serialNumber: String = ""
    private var model: String = ""
    private var productType: String = ""
    private var city: String = ""
    /**
     * body, footer and header are filled with toString of nullable values, so a missing part of
     * dashboardInfo becomes the text "null".
     */
    private var body: String = ""
    private var footer: String = ""
    private var header: String = ""
    private var perLiterPrice: String = ""
    private var gson = Gson()


    /**
     * Both launchers are registered in onCreate. Registration has to happen while the fragment is
     * being created; registering after it has moved past CREATED throws IllegalStateException.
     */
    private lateinit var enableBluetoothLauncher: ActivityResultLauncher<Intent>
    private lateinit var requestBlePermissionsLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Chosen once when the fragment is constructed. Android 12 (S) and later asks for
     * BLUETOOTH_SCAN and BLUETOOTH_CONNECT; older versions ask for ACCESS_FINE_LOCATION. Every
     * check and request in the BLE flow uses this array.
     */
    private val blePermissions: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }

    /**
     * Returns null between onDetach and the next onAttach. Most callers cast the result straight
     * to Activity or DashboardActivity.
     */
    fun getContextOrNull(): Context? {
        return attachedContext
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onDetach() {
        super.onDetach()
        attachedContext = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Creating the job here gives launches a live scope even before the first onStart replaces
        // it.
        job = Job()

        // The callback only logs. Opening the system enable screen pauses this fragment, and
        // onPause clears isFirstTimePermission. The onResume after the screen closes therefore
        // repeats the BLE check and, with Bluetooth now on, reaches initBleConnection.
        enableBluetoothLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    Log.e(TAG, "Bluetooth enabled by user")
                } else {
                    Log.e(TAG, "Bluetooth disabled by user")
                }
            }

        // An empty result map is treated like full consent and goes to enableBluetooth. On any
        // denial, the rationale flag chooses between the Allow dialog, which asks again, and the
        // dialog that sends the user to app settings.
        requestBlePermissionsLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->

                if (permissions.isEmpty() || permissions.values.all { it }) {
                    // All permissions granted
                    enableBluetooth()
                } else {

                    // The rationale check returns false after a permanent "don't ask again"
                    // denial, which is why that case goes to the settings dialog. If any
                    // permission in the array can still show a rationale, the Allow dialog is
                    // chosen.
                    val showRationale = blePermissions.any { permission ->
                        ActivityCompat.shouldShowRequestPermissionRationale(attachedContext as DashboardActivity, permission)
                    }
                    Log.e(TAG, "onCreate: showRationale $showRationale" )
                    if (showRationale) {

                        // Some permissions denied but still can ask
                        showNearbyDevicesPermissionDialog()
                    } else {
                        // "Don't ask again" selected
                        showNearbyDevicePermissionDialog()
                    }
                }
            }


    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding has to exist before updateRelocationText runs, because that method writes
        // into it.
        binding = ScrollViewBinding.inflate(inflater, container, false)
        updateRelocationText()

        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // On the GPS-on path this reads coordinates right away; on the GPS-off path it starts the
        // location settings check.
        initGpsTracker()
        // The screen view is reported with databaseHelper's isRegistered value as the user
        // identifier, the same value stored in userId next.
        AnalyticsTracker(attachedContext as Activity).trackScreenView(databaseHelper?.isRegistered())
        userId = databaseHelper?.isRegistered()
        // Asks for fine location through the fragment, so the answer returns to
        // onRequestPermissionsResult with code 101.
        checkLocationPermission()

        // model is empty on the first view creation, so the temperature row starts hidden. When
        // the view is recreated, the model kept from an earlier plan response decides, and
        // handleUserPlanSuccess sets the row again when a plan arrives.
        if (model.lowercase(Locale.ROOT).contains("zinger")) {
            binding.llTemperature.visibility = View.VISIBLE
        } else {
            binding.llTemperature.visibility = View.GONE
        }
        // This listener and several below navigate only while the controller's current destination
        // is trialWelcomeFragment. Otherwise the click changes no screen, though the analytics
        // event is still sent.
        binding.btnAddWater.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("planId", planId)
            bundle.putString("perLiterPrice", perLiterPrice)
            if (findNavController().currentDestination?.id == R.id.trialWelcomeFragment) {
                findNavController().navigate(R.id.action_dashboardFragment_to_recharge, bundle)
            }
            AnalyticsTracker(attachedContext as Activity).trackAddWaterClick(databaseHelper?.isRegistered(), planId, perLiterPrice)
        }
        // A later setOnClickListener on the same button, further down this method, replaces this
        // listener before any click can reach it.
        binding.btnRenewPlan.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("city", city)
            bundle.putString("model", productType)
            bundle.putInt("totalWaterConsuption", currentQuotaRemaining)
            bundle.putInt("remaingWater", currentQuota)
            if (findNavController().currentDestination?.id == R.id.trialWelcomeFragment) {
                findNavController().navigate(R.id.action_dashboardFragment_to_waterConsumptionFragment, bundle)
            }
            AnalyticsTracker(attachedContext as Activity).trackConsumptionClick(databaseHelper?.isRegistered())
        }
        // An active subscription opens the details screen and anything else opens the subscription
        // screen. A null databaseHelper counts as inactive.
        binding.cardSubscription.setOnClickListener {
            if (databaseHelper?.isSubscriptionActive() == true) {
                findNavController().navigate(R.id.subscriptionDetailsFragment)
            } else {
                findNavController().navigate(R.id.subscriptionFragment)
            }
        }
        binding.cardProductDetails.setOnClickListener {
            findNavController().navigate(R.id.action_dashboardFragment_to_productDetailsFragment)
        }

        // Sends the same city, model and quota arguments as the renew card, and reports the same
        // consumption analytics event.
        binding.cardComplaint.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("city", city)
            bundle.putString("model", productType)
            bundle.putInt("totalWaterConsuption", currentQuotaRemaining)
            bundle.putInt("remaingWater", currentQuota)
            if (findNavController().currentDestination?.id == R.id.trialWelcomeFragment) {
                findNavController().navigate(R.id.action_dashboardFragment_to_makeComplaintFragment, bundle)
            }
            AnalyticsTracker(attachedContext as Activity).trackConsumptionClick(databaseHelper?.isRegistered())
        }
        binding.tvViewAllProducts.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.trialWelcomeFragment) {
                findNavController().navigate(R.id.action_dashboardFragment_to_viewAllProduct)
            }
        }
        // Opens the temperature picker with the last hot and warm levels; the listener from
        // createWaterTypeListener receives the choice.
        binding.llTemperature.setOnClickListener {
            TemperatureDialog(attachedContext as Activity, hotWaterLevel, warmWaterLevel)
                .showDialog(createWaterTypeListener())
        }
        // Re-runs the same loads as onStart, except fetchProfile, and then the same BLE check
        // chain as onResume. It also re-shows the location dialog if location is off.
        binding.ivRefresh.setOnClickListener {
            ensureLocationEnabled()
            refreshed = false
            fetchUserPlanDetails()
            observeDashboardData()
            fetchReferralCode()
            fetchSmartFeatures()
            // Missing permissions and a disabled adapter both lead to the same prompt. Its enable
            // button starts requestBlePermissions, which covers both cases.
            if (!hasBlePermissions()) {
                showBleDialog()
            } else if (!isBluetoothReady()) {
                showBleDialog()
            } else {
                initBleConnection()
            }
        }

        val cardsBinding = binding
        // post defers the loop until the container has been laid out, so its children exist. Each
        // card is then set to the full physical screen width from the system display metrics, for
        // example 1080 px on a 1080-pixel-wide screen, whatever the parent padding.
        cardsBinding.cardContainer.post {
            // Stretch every card to the full screen width
            val widthPixels = Resources.getSystem().displayMetrics.widthPixels
            for (i in 0 until cardsBinding.cardContainer.childCount) {
                val child = cardsBinding.cardContainer.getChildAt(i)
                val layoutParams = child.layoutParams
                layoutParams.width = widthPixels
                child.layoutParams = layoutParams
            }
        }

        // The renew button inside the plan-expiry banner opens the plans screen directly, with no
        // arguments.
        binding.layoutPlanExpiry.btnRenew.setOnClickListener {
            findNavController().navigate(R.id.action_dashboardFragment_to_plansFragment)
        }

        // Passes productType as "model". The third navigate argument is the NavOptions from
        // AppHelper.buildSettings, also used by the dismantle, RTO and settings navigations.
        binding.layoutBuyBack.btnBuyBack.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("model", productType)
            findNavController().navigate(R.id.action_dashboardFragment_to_rtoBottom, bundle, AppHelper.buildSettings())
        }
        binding.cardSelfDismantle.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.trialWelcomeFragment) {
                findNavController().navigate(R.id.action_dashboardFragment_to_dismantleBuybackFragment, null, AppHelper.buildSettings())
            }
        }
        // Unlike most cards, this one navigates without checking the current destination.
        binding.cardRto.setOnClickListener { findNavController().navigate(R.id.action_dashboardFragment_to_rtoFragment, null, AppHelper.buildSettings()) }

        // Runs before setupViewModels. The view models must exist before onStart's fetch calls,
        // which come after onViewCreated returns.
        ensureLocationEnabled()
        setupViewModels()

        // Replaces the listener set earlier on btnRenewPlan. The button therefore always opens the
        // plans screen, without the bundle or the analytics call.
        binding.btnRenewPlan.setOnClickListener {
            findNavController().navigate(R.id.action_dashboardFragment_to_plansFragment)

        }

        // The device info icon and the product image both open settings with the "Dashboard" flag
        // set to true.
        binding.ivDeviceInfo.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("Dashboard", true)
            if (findNavController().currentDestination?.id == R.id.trialWelcomeFragment) {
                findNavController().navigate(R.id.action_dashboardFragment_to_settingFragment, bundle, AppHelper.buildSettings())
            }
        }

        binding.ivProduct.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("Dashboard", true)
            if (findNavController().currentDestination?.id == R.id.trialWelcomeFragment) {
                findNavController().navigate(R.id.action_dashboardFragment_to_settingFragment, bundle, AppHelper.buildSettings())
            }
        }
        binding.ivPlayVideo.setOnClickListener { showVideoDialog() }

        // repeatOnLifecycle restarts the block each time the view reaches STARTED and cancels it
        // at STOPPED. previousValue is captured once per start, so plan details reload only when
        // the flag was already true at that moment and a collected value is also true. A false or
        // null at start blocks reloads until the next start.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED)
            {

                val previousValue = UserStateRepository.isPlanRenewable.value
                UserStateRepository.isPlanRenewable.collect { newValue ->

                    if (previousValue == true && newValue == true) {
                        fetchUserPlanDetails()
                    }
                }
            }
        }
        // Uses the first banner whose screen field equals "dashboard". A missing banner or a blank
        // URL hides the view. The click listener is attached in both cases, so a hidden banner
        // simply gets no taps.
        bannerHelper.getDynamicBanners().observe(viewLifecycleOwner) { banners ->

            val dashboardBanner = banners?.firstOrNull {
                it?.screen == "dashboard"
            }
            if (!dashboardBanner?.bannerImageUrl.isNullOrBlank()) {
                binding.ivBanner.visibility = View.VISIBLE

                // requireContext throws if the fragment is detached; the observer is tied to
                // viewLifecycleOwner, so it fires only while the view exists.
                Glide.with(requireContext())
                    .load(dashboardBanner?.bannerImageUrl)
                    .placeholder(R.drawable.ic_banner_placeholder)
                    .into(binding.ivBanner)

            } else {
                binding.ivBanner.visibility = View.GONE
            }
            binding.ivBanner.setOnClickListener {
                findNavController().navigate(R.id.action_dashboardFragment_to_productDetailsFragment)

            }
        }
        // Starts the banner and connection-state collectors, which live as long as the view is at
        // least STARTED.
        observeLifecycleState()

    }
    override fun onStart() {
        super.onStart()
        // A fresh job replaces the one cancelled in onDestroyView, so launches from commandPublish
        // work again after a view is recreated.
        job = Job()
        observeDashboardData()
        fetchReferralCode()
        fetchSmartFeatures()
        fetchUserPlanDetails()
        // Only onStart loads the profile; the refresh icon does not.
        fetchProfile()
        refreshed = false
        // Resets a shared AppHelper flag each time the dashboard becomes visible.
        AppHelper.isVisible = false
    }

    override fun onResume() {
        super.onResume()
        Log.e(TAG, "onResume: isFirstTimePermissioncalled $isFirstTimePermission", )

        // Runs the BLE check chain once per resume: missing permissions or Bluetooth off show the
        // prompt; otherwise the connection starts.
        if(!isFirstTimePermission) {
            isFirstTimePermission = true
            if (!hasBlePermissions()) {
                showBleDialog()
            } else if (!isBluetoothReady()) {
                showBleDialog()
            } else {
                initBleConnection()
            }
        }

    }



    /**
     * Dismisses the BLE prompt and clears the flag, so the next onResume runs the BLE check again.
     */
    override fun onPause() {
        super.onPause()
        bleDialog?.dismiss()
        isFirstTimePermission = false
    }
    /**
     * Cancelling the job stops any pending delays from commandPublish or scheduleBleRetry. The
     * catch guards the call in case job is still uninitialised.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try{
            job.cancel()
        }catch (exception:Exception)
        {
            exception.printStackTrace()
        }
    }

    /**
     * Only requests made with this code are handled in onRequestPermissionsResult below.
     */
    private var locationPermissionRequestCode = 101



    /**
     * Handles the fragment's own location request. When fine location is granted and a provider is
     * on, it runs the BLE chain. A denial, an empty result (a cancelled request) or location being
     * off does nothing here.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == locationPermissionRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (isLocationEnabled()) {

                    if (!hasBlePermissions()) {
                        showBleDialog()
                    } else if (!isBluetoothReady()) {
                        showBleDialog()
                    } else {
                        initBleConnection()
                    }
                }
            }
        }
    }

    // Location permission

    private fun checkLocationPermission() {
        // A null context is handled the same way as a missing permission.
        val context = getContextOrNull()

        if (context == null || ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Shows the explanation first when the system says it should. Otherwise it requests
            // directly through the fragment, so the result returns with code 101.
            if (ActivityCompat.shouldShowRequestPermissionRationale(attachedContext as Activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (!(attachedContext as Activity).isFinishing) {
                    (attachedContext as Activity).runOnUiThread {
                        showLocationRationale()
                    }
                }
            } else {

                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), locationPermissionRequestCode
                )
            }
        }
    }
    /**
     * The dialog is non-cancelable, so the only way out is OK, which sends the permission request.
     */
    private fun showLocationRationale() {
        AlertDialog.Builder(getContextOrNull() as Activity)
            .setTitle("Location Permission Needed")
            .setMessage("This app needs the Location permission, please accept to use location functionality")
            .setCancelable(false)
            .setPositiveButton("OK") { di, _ ->
                onLocationRationaleAccepted(di)
            }
            .create()
            .show()
    }

    /**
     * Requests before dismissing; both happen on the same click, so the order has no visible
     * effect on the user.
     */
    private fun onLocationRationaleAccepted(di: DialogInterface) {
        requestPermissions(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            locationPermissionRequestCode
        )
        di.dismiss()
    }
    /* ------------------------------------------------------------------ */
    /* Dialog with a "Location Settings" button                           */
    /* ------------------------------------------------------------------ */
    private fun showLocationSettingsDialog() {

        // Reassigns locationDialog on each call, so every call to ensureLocationEnabled with
        // location off shows a new dialog.
        locationDialog = getContextOrNull()?.let { AlertDialog.Builder(it) }?.apply {
            setTitle("Enable Location")
            setMessage("Your Locations Settings is set to 'off'.\nPlease Enable Location to use this app")
            setCancelable(true)
            setPositiveButton("Location Settings") { di, _ ->
                onLocationSettingsOpenClicked(di)
            }
        }?.create()
        locationDialog!!.show()
    }

    /**
     * Opens the system location settings without awaiting a result. The next ensureLocationEnabled
     * or isLocationEnabled call re-reads the provider state.
     */
    private fun onLocationSettingsOpenClicked(di: DialogInterface) {
        di.dismiss()
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        getContextOrNull()?.startActivity(intent)
    }

    /* ------------------------------------------------------------------ */
    /* GPS tracker                                                        */
    /* ------------------------------------------------------------------ */
    private fun initGpsTracker() {
        // GPSTracker is built from the attached context before tracking starts, and
        // startGpsLocation dereferences it with !!.
        gpsTracker = GPSTracker(getContextOrNull())
        startLocationTracking()
    }

    /**
     * With GPS on, a fix is read directly from GPSTracker. With GPS off, or no LocationManager, a
     * location settings check is built so the system can offer to turn location on.
     */
    private fun startLocationTracking() {
        locationManager = getContextOrNull()?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (locationManager != null) {
            if (locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                startGpsLocation()
            } else {
                initLocationAndBluetooth()
            }
        } else {
            initLocationAndBluetooth()
        }
    }

    /* ------------------------------------------------------------------ */
    /* Get lat/lng and ensure GPS is ON                                   */
    /* ------------------------------------------------------------------ */
    private fun initLocationAndBluetooth() {
        // The order matters: the settings request needs both location requests, and the check
        // needs the built settings request.
        createLocationRequests()
        createLocationSettingsRequest()
        checkLocationSettings()
    }

    /**
     * The high-accuracy request asks for updates every 10 s and at most every 5 s; the balanced
     * request keeps the library defaults. Both only feed the settings check here, and no location
     * updates are requested from them.
     */
    private fun createLocationRequests() {
        highAccuracyRequest = LocationRequest.create()?.apply {
            setPriority(Priority.PRIORITY_HIGH_ACCURACY)
            setInterval(10_000)
            setFastestInterval(5_000)
        }

        balancedAccuracyRequest =
            LocationRequest.create()?.apply {
                setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY)
            }
    }

    /**
     * setNeedBle(true) adds Bluetooth LE scanning to the settings being checked, alongside the two
     * location requests.
     */
    private fun createLocationSettingsRequest() {
        locationSettingsBuilder =
            LocationSettingsRequest.Builder()
                .addLocationRequest(highAccuracyRequest!!)
                .addLocationRequest(balancedAccuracyRequest!!)
                .setNeedBle(true)
    }

    private fun checkLocationSettings() {
        // The listener is tied to the activity, so the Tasks API drops it if that activity stops
        // before the check completes.
        settingsClient = getContextOrNull()?.let { LocationServices.getSettingsClient(it) }
        val task = settingsClient?.checkLocationSettings(
            locationSettingsBuilder!!.build()
        )

        task?.addOnCompleteListener(attachedContext as Activity) {
            handleLocationSettingsResult(it)
        }
    }

    /**
     * getResult throws ApiException when the settings are not satisfied. Only RESOLUTION_REQUIRED
     * leads to a system dialog, started on the activity with request code 103. Other status codes
     * are ignored, and a failure to send the resolution intent is swallowed.
     */
    private fun handleLocationSettingsResult(task: Task<*>) {
        try {
            task.getResult(ApiException::class.java)

        } catch (exception: ApiException) {

            if (exception.statusCode ==
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED
            ) {
                try {
                    val resolvable = exception as ResolvableApiException
                    resolvable.startResolutionForResult(
                        attachedContext as Activity,
                        103
                    )
                } catch (_: IntentSender.SendIntentException) {}
                catch (_: ClassCastException) {}
            }
        }
    }


    private fun startGpsLocation() {

        // Reads coordinates once. If canGetLocation is false, the 0.0 defaults stay in place.
        if (hasFineLocationPermission()) {
            if (gpsTracker!!.canGetLocation()) {
                latitude = gpsTracker!!.getLatitude()
                longitude = gpsTracker!!.getLongitude()
            }
        } else {
            requestFineLocationPermission()
        }
    }

    private fun hasFineLocationPermission(): Boolean {
        val context = getContextOrNull() ?: return false
        return ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }
    /**
     * Uses the activity's request path with code 102. That differs from
     * locationPermissionRequestCode, so this fragment's onRequestPermissionsResult never acts on
     * the result.
     */
    private fun requestFineLocationPermission() {
        ActivityCompat.requestPermissions(
            attachedContext as Activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            102
        )
    }

    /* ------------------------------------------------------------------ */
    /* Bluetooth logic                                                    */
    /* ------------------------------------------------------------------ */
    private fun isBluetoothReady(): Boolean {
        // All three conditions must hold: an adapter exists, the connect permission for the SDK
        // level is granted (BLUETOOTH_CONNECT on S and later, BLUETOOTH before), and the adapter
        // is on.
        val ctx = getContextOrNull() ?: return false
        val manager = ctx.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val adapter = manager.adapter
        val perm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.BLUETOOTH)
        }
        val permOk = perm == PackageManager.PERMISSION_GRANTED
        return adapter != null && permOk && adapter.isEnabled
    }

    /**
     * Checks every permission in blePermissions against the host activity; any one missing gives
     * false.
     */
    private fun hasBlePermissions(): Boolean =
        blePermissions.all { permission ->
            ContextCompat.checkSelfPermission(
                getContextOrNull() as DashboardActivity,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * Each run waits 1 s, calls the activity's pauseBleService, schedules another run while
     * retryCount is below 2, and then increments it. After commandPublish sets retryCount to 0,
     * the chain runs three times: 0 schedules and becomes 1, 1 schedules and becomes 2, 2 stops
     * and becomes 3. The try only surrounds the launch call, not exceptions thrown later inside
     * the coroutine.
     */
    private fun scheduleBleRetry() {
        try {


                launch {

                    delay(1000L)
                    val context = getContextOrNull()
                    if (context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)== PackageManager.PERMISSION_GRANTED) {

                        (getContextOrNull() as DashboardActivity).pauseBleService()

                    }else{

                        (getContextOrNull() as DashboardActivity).pauseBleService()
                    }

                    if (retryCount<2)
                    {
                        scheduleBleRetry()
                    }

                    retryCount++
                }


        } catch (
            exception: Exception
        ) {
            Logger.log(TAG, "Exception", exception.message ?: "")
        }

    }

    /**
     * A command string c is sent as the JSON object {"CMD":c} through the activity. After 1 s the
     * BLE service is paused, then the scheduleBleRetry chain adds three more pauses, so pauses
     * happen at about 1, 2, 3 and 4 s.
     */
    internal fun commandPublish(command: String) {
        Logger.log(TAG, "commandPublish ", command)
        val json = JSONObject()
        json.put("CMD", command)
        (getContextOrNull() as DashboardActivity).sendBleCommand(json.toString())
        launch {
            delay(1000L)
            val context = getContextOrNull()
            if (context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                (getContextOrNull() as DashboardActivity).pauseBleService()
            } else {
                (getContextOrNull() as DashboardActivity).pauseBleService()
            }
            // Resetting to 0 before starting the chain is what allows the three retries; without
            // it the count would stay at its last value and the chain would stop after one run.
            retryCount = 0
            scheduleBleRetry()
        }
    }

    /**
     * Asks only for the permissions still missing. When none are missing it goes straight to
     * enableBluetooth.
     */
    private fun requestBlePermissions() {
        val missing = blePermissions.filter { permission ->
            ContextCompat.checkSelfPermission(
                getContextOrNull() as DashboardActivity,
                permission
            ) != PackageManager.PERMISSION_GRANTED
        }

        if (missing.isEmpty()) {
            Log.e(TAG, "permisiion granted: permission granted $missing", )


            // Permissions already granted → enable Bluetooth
            enableBluetooth()
        } else {
            // If any missing permission calls for a rationale, the Allow dialog explains first;
            // otherwise the system request is launched for just the missing ones.
            val shouldShowRationale = missing.any { permission ->
                ActivityCompat.shouldShowRequestPermissionRationale(
                    getContextOrNull() as DashboardActivity,
                    permission
                )
            }

            if (shouldShowRationale) {
                // Some permissions were denied → show rationale dialog
                showNearbyDevicesPermissionDialog()
            } else {
                requestBlePermissionsLauncher.launch(missing.toTypedArray())
            }
        }
    }

    /**
     * Returns early without the connect permission for the SDK level. A missing adapter shows a
     * toast, a disabled one opens the system enable request, and an enabled one goes on to
     * initBleConnection.
     */
    private fun enableBluetooth() {
        val ctx = getContextOrNull() ?: return

        // If Android 12+, need BLUETOOTH_CONNECT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val hasConnectPermission = ContextCompat.checkSelfPermission(
                ctx,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED

            if (!hasConnectPermission) {
                Log.w(TAG, "Missing Bluetooth permission")
                return
            }
        } else {
            // Below Android 12, BLUETOOTH permission is enough
            val hasBluetoothPermission = ContextCompat.checkSelfPermission(
                ctx,
                Manifest.permission.BLUETOOTH
            ) == PackageManager.PERMISSION_GRANTED

            if (!hasBluetoothPermission) {
                Log.w(TAG, "Missing Bluetooth permission")
                return
            }
        }

        // Now check adapter
        val adapter = bluetoothAdapter
        if (adapter != null) {
            if (!adapter.isEnabled) {
                val enableBluetoothIntent =
                    Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                enableBluetoothLauncher.launch(enableBluetoothIntent)
            } else {
                Log.e(TAG, "Bluetooth is already enabled")
                initBleConnection()
            }
        } else {
            Toast.makeText(ctx, "Bluetooth not supported on this device", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Shown after a permanent denial. The only button opens this app's details page in system
     * settings, addressed with a package: URI built from the package name.
     */
    private fun showNearbyDevicePermissionDialog() {
        MaterialAlertDialogBuilder(
            getContextOrNull() as DashboardActivity,
            R.style.AlertDialogTheme
        )
            .setTitle("Nearby Device Permission Required")
            .setMessage("This app needs permission to scan and connect to nearby Bluetooth devices. Please enable it in your app settings.")
            .setPositiveButton("Go to Settings") { dialog, _ ->
                dialog.dismiss()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", (getContextOrNull() as DashboardActivity).packageName, null)
                }
                (getContextOrNull() as DashboardActivity).startActivity(intent)
            }
            .show()
    }

    /**
     * The Allow button launches the permission request again for the full blePermissions array,
     * not only the missing ones.
     */
    private fun showNearbyDevicesPermissionDialog() {
        MaterialAlertDialogBuilder(
            getContextOrNull() as DashboardActivity,
            R.style.AlertDialogTheme
        )
            .setTitle("Nearby Devices Permission Required")
            .setMessage("This app needs permission to access nearby devices to function properly.")
            .setPositiveButton("Allow") { dialog, _ ->
                dialog.dismiss()
                onNearbyDevicesAllowed()
            }
            .show()

    }

    private fun onNearbyDevicesAllowed()
    {
        requestBlePermissionsLauncher.launch(blePermissions)

    }
    /**
     * Requires the fragment to be added, the host to be a DashboardActivity, Bluetooth to be ready
     * and location to be on. It then pauses a running BLE service, or starts and binds a new one.
     */
    private fun initBleConnection() {
        Log.e(TAG, "initBleConnection: isServiceRunning: ${BleForegroundService.isServiceRunning()}", )
        if (!isAdded || activity == null) return
        val activity = activity as? DashboardActivity ?: return

        if (!isBluetoothReady() || !isLocationEnabled()) {
            Log.e(TAG, "BLE or location permission missing → skipping init")
            return
        }


        if (BleForegroundService.isServiceRunning()) {
            activity.pauseBleService()
        } else {
            activity.startBleServiceAndBind()
        }
    }

    /**
     * Returns at once while a prompt is already showing. Otherwise it builds a full-width,
     * transparent, non-cancelable dialog. The buttons are looked up after show, when the content
     * view is in place. Enable dismisses and starts requestBlePermissions; Not now only dismisses.
     */
    internal fun showBleDialog() {
        if (bleDialog?.isShowing == true) return
        getContextOrNull()?.let { ctx ->
            bleDialog = Dialog(ctx).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(R.layout.dialog_ble_permission)
                setCancelable(false)
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                show()
                findViewById<TextView>(R.id.btnEnableBle)?.setOnClickListener {
                    onBleDialogDismiss(this@apply)
                    onBleDialogRetry()
                }
                findViewById<TextView>(R.id.btnNotNow)?.setOnClickListener {
                    onBleDialogDismiss(this@apply)
                }
            }
        }
    }
    private fun onBleDialogDismiss(dialog: Dialog) {
        dialog.dismiss()
    }
    private fun onBleDialogRetry() {
        requestBlePermissions()
    }
    /**
     * Plays the bundled raw video through an android.resource URI made of the package name and the
     * resource id. The prepared listener makes it loop, and the sheet can only be closed through
     * its close icon because it is non-cancelable.
     */
    fun showVideoDialog() {
        val dialog = BottomSheetDialog(requireActivity(), R.style.BottomSheetDialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.activity_video)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)

        val imgCancelPass = dialog.findViewById<ImageView>(R.id.imgPassClose)
        val videoView = dialog.findViewById<VideoView>(R.id.videoView)
        imgCancelPass?.setOnClickListener { onVideoDialogClose(dialog) }

        val videoUri = Uri.parse("android.resource://${(attachedContext as Activity).packageName}/${R.raw.dashboard_video}")
        val mediaController = ColoredMediaController(attachedContext as Activity)
        videoView?.let {
            mediaController.setAnchorView(it)
            it.setMediaController(mediaController)
            it.setVideoURI(videoUri)
            it.setOnPreparedListener { mp -> onVideoPrepared(mp) }
            it.start()
        }
        dialog.show()
    }
    private fun onVideoDialogClose(dialog: BottomSheetDialog) {
        dialog.dismiss()
    }
    private fun onVideoPrepared(mp: MediaPlayer) {
        mp.isLooping = true
    }

    /* ------------------------------------------------------------------ */
    /* View models                                                        */
    /* ------------------------------------------------------------------ */
    private fun setupViewModels() {
        val repository = DashboardRepository()
        userReferralCodeViewModel = ViewModelProvider(
            this,
            UserReferralCodeViewModel.Factory((attachedContext as Activity).application, repository)
        )[UserReferralCodeViewModel::class.java]
        userPlanDetailViewModel = ViewModelProvider(
            this,
            UserPlanViewModel.Factory((attachedContext as Activity).application, repository)
        )[UserPlanViewModel::class.java]
        userSmartFeatureViewModel = ViewModelProvider(
            this,
            SmartFeatureViewModel.Factory((attachedContext as Activity).application, repository)
        )[SmartFeatureViewModel::class.java]
        deviceViewModel = ViewModelProvider(
            this,
            DashboardViewModel.DashboardViewModelFactory((attachedContext as Activity).application, repository)
        )[DashboardViewModel::class.java]
        profileViewModel = ViewModelProvider(
            this,
            ProfileViewModel.Factory((attachedContext as Activity).application, ProfileObserver())
        )[ProfileViewModel::class.java]
        updateDeviceViewModel = ViewModelProvider(
            this,
            UpdateDeviceViewModel.UpdateDeviceViewModelFactory((attachedContext as Activity).application, repository)
        )[UpdateDeviceViewModel::class.java]
        dashboardViewModel = ViewModelProvider(
            this,
            AccountViewModel.ViewModelFactory((attachedContext as Activity).application, repository)
        )[AccountViewModel::class.java]
        val settingsRepository = SettingsApiRepository()
        userSettingsViewModel = ViewModelProvider(
            this,
            SettingsViewModel.Factory((attachedContext as Activity).application, settingsRepository)
        )[SettingsViewModel::class.java]
    }

    /**
     * Both collectors run in one block that restarts on each STARTED and is cancelled at STOPPED.
     */
    private fun observeLifecycleState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectBanners()
                collectConnectionState()
            }
        }

    }


    /* --------------------------------------------------------------------
       INTERNAL STATE
    --------------------------------------------------------------------- */
    private var cachedItems   = ArrayList<Any>()
    private var cachedDevices = ArrayList<Any>()
    /**
     * Log tag for every log call in this class. It can be read from outside but only written
     * inside.
     */
    var TAG = "livpurelogs"
        private set


    /**
     * Triggers loadDevices, then observes the result. A null event content or a null payload ends
     * the callback without changing the screen.
     */
    private fun observeDashboardData() {
        dashboardViewModel.loadDevices()
        dashboardViewModel.devices.observe(viewLifecycleOwner) { event ->

            val resource = event.getContent() ?: return@observe

            when (resource) {

                /* -------- SUCCESS -------------------------------------------- */
                is ApiResult.Success -> {
                    val res = resource.data as GetDevicesByUserRes? ?: return@observe

                    when (res.statusCode) {

                        // Device details are applied whether or not fine location is granted.
                        // Without the permission, a request is also sent through the activity.
                        HttpURLConnection.HTTP_OK -> {   // 200
                            if (hasFineLocationPermission()) {
                                applyDeviceDetails(res)
                            }else{
                                applyDeviceDetails(res)
                                requestFineLocationPermission()

                            }
                            // For a default device, placeholder values are stored, offerAmount is
                            // set, and the add water, complaint, renew and renew-now controls are
                            // turned off. handleUserPlanSuccess applies the same rules, so
                            // whichever result lands last sets the final state.
                            lifecycleScope.launch {

                                databaseHelper?.setIsDefault(res.data.isDefault)
                                if (databaseHelper?.isDefault() == true)
                                {

                                    databaseHelper?.setRegistrationId("NA")
                                    databaseHelper?.setDeviceKey("NA")
                                    offerAmount                 = "2500"
                                    binding.btnAddWater.visibility = View.GONE
                                    binding.cardComplaint.isEnabled = false
                                    binding.btnRenewPlan.visibility = View.GONE
                                    binding.tvRenewNow.visibility = View.GONE

                                    databaseHelper?.setIsAlert(false)
                                }
                            }


                            // The developer-mode and root checks run only when the server asks for
                            // them through these two flags.
                            if (res.data.checkDeveloperMode) {
                                if (AppHelper.isDeveloperOptionsEnabled(getContextOrNull() as Activity)) {
                                    AppHelper.showMessageDialog(getContextOrNull() as Activity,getContextOrNull() as Activity,"Phone on Risk","Please disable developer mode to continue the application")
                                }
                            }
                            if (res.data.checkRooted) {
                                if (SecurityUtils2.isRooted(getContextOrNull() as Activity)) {
                                    AppHelper.showMessageDialog(getContextOrNull() as Activity,getContextOrNull() as Activity,"Phone on Risk","Device is rooted")

                                }
                            }

                        }

                        // A 401 on the device call logs the user out through AppHelper, as the
                        // other calls here also do.
                        HttpURLConnection.HTTP_UNAUTHORIZED -> {     // 401
                            AppHelper.logoutUser(getContextOrNull() as Activity,getContextOrNull() as Activity)
                        }

                        else -> {                                    // 500 and others
                            Toast.makeText(getContextOrNull(),
                                res.message,
                                Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                /* -------- ERROR / NETWORK FAILURE ---------------------------- */
                is ApiResult.Error -> {
                    resource.message?.let {
                        Toast.makeText(getContextOrNull(), it, Toast.LENGTH_SHORT).show()
                    }
                }

                else -> Unit
            }
        }
    }

    /* --------------------------------------------------------------------
       UPDATE UI + other logic
    --------------------------------------------------------------------- */
    private fun applyDeviceDetails(res: GetDevicesByUserRes) {
        deviceList = res.data

        // Corners are rounded with a 20 px radius. An empty or null image URL shows the
        // placeholder instead.
        val productImage = res.data.productImage
        if (!productImage.isNullOrEmpty()) {
            Glide.with(attachedContext!!)
                .load(productImage)
                .transform(RoundedCorners(20))
                .placeholder(R.drawable.ic_product_placeholder)
                .into(binding.ivProduct)
        } else {
            binding.ivProduct.setImageResource(R.drawable.ic_product_placeholder)
        }

        // Each value is stored only when present and non-empty, so an empty field leaves the
        // previously stored value as it was.
        deviceList.serialNo?.takeIf { it.isNotEmpty() }?.let {
            databaseHelper?.setCustomerId(deviceList.serialNo)
            AppHelper.timeText = deviceList.serialNo ?: ""
        }

        deviceList.imeiNo?.takeIf { it.isNotEmpty() }?.let {
            databaseHelper?.setLanguage(deviceList.imeiNo)
            AppHelper.weekdayLabel = deviceList.imeiNo ?: ""
        }

        deviceList.connectivity?.takeIf { it.isNotEmpty() }?.let {
            databaseHelper?.setStatusMessage(deviceList.connectivity)
        }


        // toInt throws NumberFormatException for text that is not a whole number, and nothing here
        // catches it. Warm is applied before hot, and both write to tvWaterTemperature, so a hot
        // value in range overwrites the warm label.
        deviceList.warmWater?.takeIf { it.isNotEmpty() }?.let {
            deviceList.warmWater?.let {
                setWarmWaterLevel(it.toInt())
            }
        }

        deviceList.hotWater?.takeIf { it.isNotEmpty() }?.let {
            deviceList.hotWater?.let { setHotWaterLevel(it.toInt()) }
        }
        // lastSyncDate is stored even when null, and the label then reads "synced null".
        databaseHelper?.setPhoneNumber(deviceList.lastSyncDate)
        binding.tvLastSync.text="synced ${deviceList.lastSyncDate}"
        // updateDeviceMode runs in the fragment's lifecycleScope rather than the view's, after the
        // labels above are set.
        lifecycleScope.launch {
            updateDeviceMode(res)
        }
    }

    /**
     * Maps the hot temperature to a label: 70–74 is low, 75–79 medium, 80–85 high. Any other
     * value, for example 86 or 69, keeps the level but leaves the label unchanged.
     */
    private fun setHotWaterLevel(level: Int) {
        hotWaterLevel = level

        val resources = attachedContext?.resources

        when (level) {
            in 70..74 -> binding.tvWaterTemperature.text = resources?.getString(R.string.water_level_low)
            in 75..79 -> binding.tvWaterTemperature.text = resources?.getString(R.string.water_level_medium)
            in 80..85 -> binding.tvWaterTemperature.text = resources?.getString(R.string.water_level_high)
            else -> { }
        }
    }

    /**
     * Warm bands are 40–42 low, 43–45 medium and 46–48 high. For example, 44 shows medium, while
     * 49 is stored but changes nothing on screen.
     */
    private fun setWarmWaterLevel(level: Int) {
        warmWaterLevel = level

        val resources = attachedContext?.resources

        when (level) {
            in 40..42 -> binding.tvWaterTemperature.text = resources?.getString(R.string.water_level_low)
            in 43..45 -> binding.tvWaterTemperature.text = resources?.getString(R.string.water_level_medium)
            in 46..48 -> binding.tvWaterTemperature.text = resources?.getString(R.string.water_level_high)
            else -> { }
        }
    }

    /**
     * Each icon follows its own flag, and the four branches cover every combination of the two.
     */
    fun updateBatteryIcons(isCharging: Boolean, isTurboLevel: Boolean) {
        if (isCharging && isTurboLevel) {
            binding.ivCharging.setImageResource(R.drawable.ic_charging_on)
            binding.ivTurbo.setImageResource(R.drawable.ic_turbo_on)
        } else if (isTurboLevel) {
            binding.ivTurbo.setImageResource(R.drawable.ic_turbo_on)
            binding.ivCharging.setImageResource(R.drawable.ic_charging_off)
        } else if (isCharging) {
            binding.ivCharging.setImageResource(R.drawable.ic_charging_on)
            binding.ivTurbo.setImageResource(R.drawable.ic_turbo_off)
        } else {
            binding.ivCharging.setImageResource(R.drawable.ic_charging_off)
            binding.ivTurbo.setImageResource(R.drawable.ic_turbo_off)
        }
    }

    /**
     * Sends the request with the current userId. A 200 goes to handleUserPlanSuccess, 401 logs
     * out, 500 calls onPlanDetailsFailed without a toast, and other codes toast the message first.
     * An Error with a null message is ignored.
     */
    private fun fetchUserPlanDetails() {

        userPlanDetailViewModel.let { viewModel ->
            viewModel.loadPlanDetails(UserPlanDetailsRequest(userId))
            viewModel.state.observe(viewLifecycleOwner) { event ->
                val result = event.getContent() ?: return@observe
                when (result) {
                    is ApiResult.Success -> {
                        val response = result.data ?: return@observe
                        when (response.statusCode) {
                            HttpURLConnection.HTTP_OK -> handleUserPlanSuccess(response)
                            HttpURLConnection.HTTP_UNAUTHORIZED ->
                                AppHelper.logoutUser(getContextOrNull() as Activity, getContextOrNull() as Activity)
                            HttpURLConnection.HTTP_INTERNAL_ERROR -> onPlanDetailsFailed()
                            else -> {
                                Toast.makeText(getContextOrNull(), response.message, Toast.LENGTH_SHORT).show()
                                onPlanDetailsFailed()
                            }
                        }
                    }

                    is ApiResult.Error -> if (result.message != null){

                        Toast.makeText(getContextOrNull(),result.message, Toast.LENGTH_SHORT).show()
                        onPlanDetailsFailed()}

                    else -> Unit
                }
            }

        }


    }


    private fun handleUserPlanSuccess(response: UserPlanDetailsResponse) {
        val data = response.data
        val planDetail = data?.planDetail

        // String templates print a null as "null", so missing plan data shows that word in these
        // texts.
        binding.layoutPlanExpiry.tvPlanExpiryMessage.text = "Your plan will expire in ${planDetail?.planDaysLeft} days"
        // toString on a null value yields "null". A missing city or product type is therefore
        // stored as that text and passed on in navigation bundles.
        city = data?.userCity.toString()
        productType = planDetail?.productType.toString()
        planId=planDetail?.planId

        binding.tvPlanExpiry.text = "Plan Expire on ${planDetail?.planExpiryDate}"

        Log.e(TAG, "getUserPlanDetails: getDeepLink ${databaseHelper?.getRating()}", )


        // When the stored rating value is "recharge", the shared flag is set to true only for plan
        // id "52" and to false for any other plan.
        if (databaseHelper?.getRating()!=null) {

            if (databaseHelper?.getRating()!!.isNotEmpty()) {
                if (databaseHelper?.getRating() == "recharge") {
                    if (planId == "52") {
                        sharedViewModel.isPlanRenewable(true)
                    } else {
                        sharedViewModel.isPlanRenewable(false)
                    }

                }
            }
        }


        // Missing models become "N/A"; the lower-case "zinger" check below, and in onViewCreated,
        // read this field.
        model = planDetail?.model ?: "N/A"

        val totalWaterCount = planDetail?.remainingLitrevalue

        binding.tvRemainingLitres.text =totalWaterCount.toString()
        binding.tvDaysLeft.text = planDetail?.planDaysLeft

        try {
            val dateFormat = SimpleDateFormat("dd/MM/yyyy")
            planDetail?.planExpiryDate?.let { dateFormat.parse(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The fallback text is stored as written and also sent to saveDeviceConfig.
        serialNumber = planDetail?.deviceSerialNumber ?: "N?A"

        // A blank price keeps the previous perLiterPrice, which the add-water button then passes
        // on.
        if (!planDetail?.perLiterPrice.isNullOrBlank()) {
            perLiterPrice = planDetail?.perLiterPrice.toString()
        }


        // A missing quota counts as 0, which also affects the percentage below.
        currentQuotaRemaining = planDetail?.currentQuotaRemaining?:0
        currentQuota = planDetail?.currentQuota?:0



        databaseHelper?.saveDeviceConfig(
            planId,
            perLiterPrice,
            planDetail?.productType,
            productType,
            currentQuotaRemaining,
            currentQuota,
            planDetail?.isPlanRenewable,
            planDetail?.deviceSerialNumber ?: "N?A",
            data?.enableRelocation,
            data?.isSTCUser
        )

        remainingWater = planDetail?.remainingLitrevalue?:0

        // A blank or "NaN" rollover leaves totalWater unchanged; any other text that is not a
        // whole number throws from toInt.
        if (!planDetail?.rollover.isNullOrBlank()) {

            if (planDetail?.rollover!="NaN") {
            totalWater= planDetail?.rollover?.toInt()?:0}
        }


        // Remaining water as a share of current quota plus rollover, one decimal place
        val totalQuota = currentQuota + totalWater
        val remainingQuota = remainingWater

        // Example: currentQuota 100, rollover 20 and remaining 45 give 45 / 120 × 100 = 37.5. A
        // total of zero gives 100.
        val percentage = if (totalQuota != 0) {
            (remainingQuota.toFloat() / totalQuota) * 100
        } else {
            100f // Default to 100% if totalQuota is 0
        }

        // Multiplying by 10 and truncating keeps one decimal without rounding, so 33.333 becomes
        // 333 and then 33.3. A result of exactly 0 is shown as 100, so no water left and a zero
        // quota display the same.
        var roundedPercentage = (percentage * 10).toInt() / 10f
        if (roundedPercentage == 0f) roundedPercentage = 100f


        binding.progressWater.setProgress(roundedPercentage)
        binding.tvWaterPercentage.text = "$roundedPercentage%"
        // The button's final state is settled by the enableTopUp block below. It ends visible only
        // when enableTopUp is true, isDefault is false (a null helper does not count as false),
        // and the plan id is outside the set that shows "Unlimited".
        binding.btnAddWater.visibility = View.VISIBLE

        if (databaseHelper?.isDefault()==true) {

            binding.btnAddWater.visibility = View.GONE

        } else if (model.lowercase(Locale.ROOT).contains("zinger") ||
            planDetail?.planName?.contains("HydroBoost-Unlimited") == true ||
            model.contains("Stealth") || model.contains("stealth") ||
            planDetail?.planName?.contains("HydroBoost Family Plan") == true
        ) {
            try {
                val dateFormat = SimpleDateFormat("dd/MM/yyyy")
                planDetail?.planExpiryDate?.let { dateFormat.parse(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Shadows the field with a lower-case copy for the temperature-row check.
        val model = model.lowercase(Locale.ROOT)

        if (model.contains("zinger")) {
            binding.llTemperature.visibility = View.VISIBLE

        } else {
            binding.llTemperature.visibility = View.GONE
        }

        // This block overrides every earlier visibility choice for btnAddWater in this method.
        if (response.data?.enableTopUp==true){

            if (databaseHelper?.isDefault()==false)
            {
                binding.btnAddWater.visibility = View.VISIBLE
            }else{
                binding.btnAddWater.visibility = View.GONE
            }

        }else{
            binding.btnAddWater.visibility = View.GONE

        }
         body = planDetail?.dashboardInfo?.body.toString()
         footer = planDetail?.dashboardInfo?.footer2.toString()
         header = planDetail?.dashboardInfo?.header.toString()



        // The notification icon follows the server flag; a null flag hides it.
        if (response.data?.isShowNotification==true)
        {
            binding.ivNotification.visibility = View.VISIBLE
        }else{
            binding.ivNotification.visibility = View.GONE
        }

        // Default devices lose the complaint, renew and renew-now controls here as well as in
        // observeDashboardData.
        if (databaseHelper?.isDefault()==true)
        {
            binding.cardComplaint.isEnabled = false
            binding.btnRenewPlan.visibility = View.GONE
            binding.tvRenewNow.visibility = View.GONE
        }

        // Plan ids 84 to 87 show "Unlimited" at 8 sp, a full bar and no add-water button,
        // overriding the values set above.
        val planIds = setOf("84", "85", "86", "87")

        if (planIds.contains(planDetail?.planId)) {
            binding.tvRemainingLitres.text = "Unlimited"
            binding.tvRemainingLitres.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
            binding.btnAddWater.visibility = View.GONE
            binding.tvWaterPercentage.text = "100%"
            binding.progressWater.setProgress(100f)

        }

        // Replaces the navigation graph with one that starts at xLWcModeFragment. Setting a new
        // graph on the controller moves to that start destination.
        if (response.data?.isSTCUser==true)
        {
            val navController = findNavController()
            val graph = navController.navInflater.inflate(R.xml.nav_graph)
            graph.setStartDestination(R.id.xLWcModeFragment)
            navController.graph = graph

        }

        // Missing or non-numeric days count as 0, so the expiry banner shows. For default devices
        // the banner stays hidden either way.
        val days =planDetail?.planDaysLeft?.toIntOrNull()?:0
        if (databaseHelper?.isDefault() == true) {
            binding.layoutPlanExpiry.clPlanExpiry.visibility = View.GONE
        }else if (days<= 10) {
            binding.layoutPlanExpiry.clPlanExpiry.visibility = View.VISIBLE
            binding.tvRenewNow.visibility = View.VISIBLE
        }else{
            binding.layoutPlanExpiry.clPlanExpiry.visibility = View.GONE
            binding.tvRenewNow.visibility = View.GONE

        }

        // Reads the add-water button's final visibility, so this must stay after every block that
        // changes it.
        if (databaseHelper?.getRating()=="addwater")
        {
            if (binding.btnAddWater.visibility==View.VISIBLE)
            {
                sharedViewModel.setAddWater(true)
            }else{
                sharedViewModel.setAddWater(false)
            }

        }

    }

    private fun onPlanDetailsFailed() {
    }

    /**
     * Sends the profile request, and on success sets the buy-back card and saves the profile. Both
     * buy-back checks write the same button text; when both flags are true, "Claim now" wins
     * because it runs second. Errors and loading states are ignored.
     */
    private fun fetchProfile() {


        dashboardViewModel.updateProfile(ProfileRequest(databaseHelper?.isRegistered()))
        dashboardViewModel.profile.observe(viewLifecycleOwner) { event ->

            val resource = event.getContent() ?: return@observe

            when (resource) {

                /* -------------- SUCCESS ------------- */
                is ApiResult.Success -> {
                    val response = resource.data

                    response?.data?.userProfile?.let { profile ->
                        if (profile.isBuyBackApplicable == true) {
                            binding.layoutBuyBack.btnBuyBack.text = "Know more"
                            binding.layoutBuyBack.clBuyBack.visibility = View.VISIBLE
                            if (databaseHelper!=null) {
                                if (databaseHelper?.getRating()!=null) {
                                    if (databaseHelper?.getRating()!!.isNotEmpty()) {
                                        // The buy-back flag goes to the shared model only when the
                                        // stored rating value is exactly "buyBack" and buy-back
                                        // applies.
                                        if (databaseHelper?.getRating() == "buyBack") {
                                            sharedViewModel.setBuyBack(true)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    resource.data?.data?.userProfile?.let { profile ->
                        if (profile.isRTOBuyBack==true){
                            binding.layoutBuyBack.btnBuyBack.text = "Claim now"
                            binding.layoutBuyBack.clBuyBack.visibility = View.VISIBLE

                        }

                    }
                    // Every field is nullable and passed as is, so a missing profile stores nulls.
                    databaseHelper?.saveUserProfile(
                        resource.data?.data?.userProfile?.name,
                        resource.data?.data?.userProfile?.phoneNumber,
                        resource.data?.data?.userProfile?.profileUrl,
                        resource.data?.data?.userProfile?.waterReminder,
                        resource.data?.data?.userProfile?.isBuyBackApplicable,
                        resource.data?.data?.userProfile?.rtoFeature,
                        resource.data?.data?.userProfile?.rto,
                        resource.data?.data?.userProfile?.isRTOBuyBack,
                    )

                    databaseHelper?.setDeviceKey(resource.data?.data?.userProfile?.email)
                    databaseHelper?.saveAlert(resource.data?.data?.userProfile?.isSelfDismantleExists, resource.data?.data?.userProfile?.selfDismantleData?.type,
                        resource.data?.data?.userProfile?.selfDismantleData?.status)
                    // Runs after saveAlert, so the card reflects the dismantle values just stored.
                    updateRelocationText()




                }

                /* -------------- FAILURE / NETWORK - ERROR ------------- */
                is ApiResult.Error -> Unit

                is ApiResult.Loading -> Unit
                else -> Unit
            }
        }


    }



    /**
     * On a 200 the code is also stored through setRegistrationId. That can overwrite the "NA"
     * written for default devices in observeDashboardData, depending on which response arrives
     * later. Missing values become "N/A".
     */
    private fun fetchReferralCode() {

        userReferralCodeViewModel.loadReferralCode()

        userReferralCodeViewModel.referralCode.observe(viewLifecycleOwner) { event ->

            val resource = event.getContent() ?: return@observe

            when (resource) {

                /* --------------- SUCCESS (HTTP 200 / 401 / others) ---------------- */
                is ApiResult.Success -> {

                    val res = resource.data ?: return@observe

                    when (res.statusCode) {


                        HttpURLConnection.HTTP_OK -> {

                            referralCode = res.data?.referralCode ?: "N/A"
                            res.data?.referralCode?.let { databaseHelper?.setRegistrationId(it) }
                            offerAmount = res.data?.offerAmount ?: "N/A"
                        }

                        HttpURLConnection.HTTP_UNAUTHORIZED -> {

                            AppHelper
                                .logoutUser(getContextOrNull() as Activity,getContextOrNull() as Activity)
                        }

                        else -> {
                            // Any status other than 200 or 401 resets both values to "N/A" without
                            // a toast.
                            referralCode = "N/A"
                            offerAmount = "N/A"
                        }
                    }
                }

                /* --------------- NETWORK / UNEXPECTED ERROR ---------------------- */
                is ApiResult.Error -> {

                    resource.message?.let { msg ->

                        Toast.makeText(getContextOrNull(), msg, Toast.LENGTH_SHORT).show()
                    }
                }

                is ApiResult.Loading -> {
                }
                else -> Unit

            }
        }
    }



    private fun fetchSmartFeatures() {
        userSmartFeatureViewModel.loadSmartFeature(UserSmartFeatureRequest(userId))
        userSmartFeatureViewModel.state.observe(viewLifecycleOwner) { event ->

            val resource = event.getContent() ?: return@observe

            when (resource) {

                /* ----------- SUCCESS (HTTP 200 / 401 / others) --------------- */
                is ApiResult.Success -> {

                    val payload = resource.data ?: return@observe    // UserSmartFeatureResponse

                    when (payload.statusCode) {

                        HttpURLConnection.HTTP_OK -> {           // 200 → parse list
                            // Walks the smartFeature list by index; a null list gives zero
                            // iterations. Items are matched by exact title, and titles not listed
                            // here are skipped.
                            for (i in 0 until (payload.data?.smartFeature?.size ?: 0)) {
                                val data = payload.data!!.smartFeature!![i]

                                if (data.title == "Filter Health") {
                                    // Only the exact texts "Excellent" and "Good" count as
                                    // healthy. Any other status, null included, turns the row red
                                    // with the warning icon.
                                    if (data.status =="Excellent"||data.status =="Good") {
                                        binding.tvFilterHealth.setTextColor(
                                            ContextCompat.getColor(
                                                getContextOrNull() as Activity,
                                                R.color.status_green
                                            )
                                        )
                                        binding.tvFilterHealth.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                            R.drawable.ic_filter_good,
                                            0,
                                            0,
                                            0
                                        )
                                    }else{

                                        binding.tvFilterHealth.setTextColor(
                                            ContextCompat.getColor(
                                                getContextOrNull() as Activity,
                                                R.color.status_red
                                            )
                                        )
                                        binding.tvFilterHealth.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                            R.drawable.ic_filter_warning,
                                            0,
                                            0,
                                            0
                                        )
                                    }

                                    binding.tvFilterHealth.text = data.status ?: "N/A"
                                }
                                if (data.title == "System Fault") {

                                    // Any status other than exactly "No Error", null included,
                                    // colours the text red and shows the alert icon.
                                    if (data.status !="No Error") {
                                        binding.tvSystemFault.setTextColor(
                                            ContextCompat.getColor(
                                                getContextOrNull() as Activity,
                                                R.color.status_red
                                            )
                                        )

                                        binding.ivSystemFaultAlert.visibility = View.VISIBLE
                                    }else{
                                        binding.tvSystemFault.setTextColor(
                                            ContextCompat.getColor(
                                                getContextOrNull() as Activity,
                                                R.color.status_ok
                                            )
                                        )

                                        binding.ivSystemFaultAlert.visibility = View.GONE
                                    }
                                    binding.tvSystemFault.text = data.status ?: "N/A"
                                    // The fault and UV rows become visible only when their item is
                                    // present in the list.
                                    binding.llSystemFault.visibility = View.VISIBLE
                                }

                                if (data.title == "UV Sterilization") {

                                    // Only the exact lower-case "off" uses the off colour. "Off"
                                    // or null counts as on and turns the text red.
                                    if (data.status !="off") {
                                        binding.tvUvSterilization.setTextColor(
                                            ContextCompat.getColor(
                                                getContextOrNull() as Activity,
                                                R.color.status_red
                                            )
                                        )
                                    }else{

                                        binding.tvUvSterilization.setTextColor(
                                            ContextCompat.getColor(
                                                getContextOrNull() as Activity,
                                                R.color.status_off
                                            )
                                        )
                                    }
                                    binding.tvUvSterilization.text = data.status ?: "N/A"
                                    binding.llUvSterilization.visibility = View.VISIBLE

                                }


                            }
                        }

                        HttpURLConnection.HTTP_UNAUTHORIZED -> {
                            AppHelper.logoutUser(getContextOrNull() as Activity,getContextOrNull() as Activity)
                        }

                        else -> {                                        // any other code
                            Toast.makeText(
                                getContextOrNull(),
                                payload.message,
                                Toast.LENGTH_SHORT
                            ).show()
                            // On an unexpected status only the filter-health text is cleared; the
                            // fault and UV rows keep what they showed before.
                            binding.tvFilterHealth.text = ""

                        }
                    }
                }

                /* ----------------------- NETWORK / UNEXPECTED ERROR ------------------ */
                is ApiResult.Error -> {
                    resource.message?.let { msg ->

                        Toast.makeText(getContextOrNull(), msg, Toast.LENGTH_SHORT).show()
                    }
                }

                is ApiResult.Loading -> {
                }
                else -> Unit
            }
        }

    }



    companion object

    /**
     * Called from onCreateView right after the binding is inflated, and again after each profile
     * save. The card shows only when a self dismantle exists with status "rejected" or "pending".
     * The message depends on whether the type is "relocation" or "replacement" versus anything
     * else.
     */
    fun updateRelocationText() {

        if (
            databaseHelper?.getSettings()?.isSelfDismantleExists == true &&
            listOf("rejected", "pending").contains(
                databaseHelper?.getSettings()?.dismantleStatus
            )

        ) {

            binding.cardSelfDismantle.visibility = View.VISIBLE
            if (
                databaseHelper?.getSettings()?.dismantleType == "relocation"||
                databaseHelper?.getSettings()?.dismantleType == "replacement"

            ) {
                binding.tvSelfDismantleMessage.text ="Self-uninstallation makes your RO replacement quicker and more convenient."


            } else {
                binding.tvSelfDismantleMessage.text = "Self-uninstallation makes your RO cancellation faster and refund hassle-free."

            }
        }else{
            binding.cardSelfDismantle.visibility = View.GONE

        }
    }

}
