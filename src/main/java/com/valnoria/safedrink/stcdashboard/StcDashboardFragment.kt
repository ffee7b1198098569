/*
 * Runs a dashboard screen that first secures location access and then Bluetooth access before
 * loading the user's profile and device into the UI. On view creation it asks for fine location,
 * sets up a GPS tracker or a location-settings check, and prompts for location services. It then
 * starts the profile and device loads and runs a one-time Bluetooth check. The Bluetooth steps run
 * in this order: checkBlePermissions, the permission launcher, onBlePermissionsResult,
 * enableBluetooth, the enable launcher, and finally initBleConnection, which asks
 * DashboardActivity to pause its BLE service. appContext is captured in onAttach and cast to
 * Activity or DashboardActivity by most methods, so the host must be a DashboardActivity or those
 * casts throw.
 */
package com.valnoria.safedrink.stcdashboard

import app.network.AppHelper as AppUtils
import app.network.ApiResult as Resource
import app.ui.binding.CardDetailBinding2
import app.res.DrawableRes as Drawables
import app.res.ViewIds as Ids
import app.res.LayoutIds as Layouts
import app.res.StyleIds as Styles
import app.res.AnimatorIds as Animators
import app.viewmodel.AccountViewModel
import app.viewmodel.ProfileViewModel
import profile.ProfileObserver
import profile.DashboardRepository
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.Manifest
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.valnoria.safedrink.activity.DashboardActivity
import com.valnoria.safedrink.common.GPSTracker
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.dashboard.DataGetDevicesByUserRes
import com.valnoria.safedrink.model.dashboard.GetDevicesByUserRes
import com.valnoria.safedrink.model.profile.ProfileRequest
import com.valnoria.safedrink.model.profile.ProfileResponse
import com.valnoria.safedrink.serviceBluetooth.BleForegroundService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StcDashboardFragment : Fragment(), CoroutineScope {

    /**
     * Holds the location-services dialog so showEnableLocationDialog can return early while one is
     * already on screen.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Holds the custom permission dialog; showPermissionRationaleDialog checks isShowing on it to
     * avoid stacking copies.
     */
    private var dialog: Dialog? = null
    /**
     * High-accuracy request built by createLocationRequests; buildLocationSettingsRequest
     * dereferences it with !!, so it must be created first.
     */
    private var locationRequest: LocationRequest? = null
    /**
     * Assigned only in bindDeviceDetails after a 200 response; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deviceList: DataGetDevicesByUserRes
    /**
     * Lives on the fragment, not the view, so the Bluetooth check in onViewCreated runs once per
     * fragment instance even when the view is recreated from the back stack.
     */
    private var permissionsChecked = false

    /**
     * SupervisorJob created in onCreate and cancelled in onDestroyView; it backs coroutineContext,
     * so one failing child does not cancel its siblings.
     */
    private lateinit var job: Job

    /**
     * Both launchers are registered in onCreate, because registerForActivityResult must be called
     * before the fragment reaches STARTED.
     */
    private lateinit var requestBlePermissionsLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var enableBluetoothLauncher: ActivityResultLauncher<Intent>


    /**
     * Resolved on first read, which happens in enableBluetooth after onAttach, and then cached;
     * the adapter is null on hardware without Bluetooth, which enableBluetooth reports with a
     * toast.
     */
    private val bluetoothAdapterLazy: Lazy<BluetoothAdapter?> = lazy {
        val bluetoothManager = appContext?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothManager.adapter
    }
    private val bluetoothAdapter get() = bluetoothAdapterLazy.value

    /**
     * onRequestPermissionsResult reacts only to results that carry this code.
     */
    private val LOCATION_REQUEST_CODE = 101

    /**
     * Fixed when the fragment is constructed. On API 31 and newer the Bluetooth runtime
     * permissions are required; older releases need fine location for BLE scanning instead.
     */
    private val requiredPermissions: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
            )
        } else {
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
        }

    /**
     * Holds the balanced-power request built in createLocationRequests; it is added alongside
     * locationRequest to the settings check.
     */
    private var highAccuracyLocationRequest: LocationRequest? = null
    /**
     * Set by buildLocationSettingsRequest; checkLocationSettings calls build() on it with !!, so
     * setupLocationServices must keep that order.
     */
    private var settingsRequestBuilder: LocationSettingsRequest.Builder? = null

    private val TAG = "waterapplogs"

    /**
     * Created in onCreateView; observeDevices reads its devices LiveData.
     */
    private lateinit var dashboardViewModel: AccountViewModel

    /**
     * Set in onAttach to the host activity; every Activity or DashboardActivity cast in this class
     * reads it.
     */
    private var appContext: Context? = null

    /**
     * Assigned by initGpsTracker before initLocationManager runs, which lets fetchGpsLocation use
     * !! on it.
     */
    private var gpsTracker : GPSTracker? = null

    private var locationManager: LocationManager? = null
    /**
     * Both stay 0.0 until fetchGpsLocation gets a fix from the tracker.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var settingsClient: SettingsClient? = null


    /**
     * Computed on first access and cached, including a null result, so a read before onAttach
     * would fix it at null for the fragment's life; every caller uses ?. and tolerates that.
     */
    private val database: SettingsRepository? by lazy {
        appContext?.let { SettingsRepository(it) }
    }

    /**
     * Assigned in onCreateView; it is valid only while the view exists.
     */
    lateinit var binding: CardDetailBinding2
    private var animatorSet: AnimatorSet? = null


    private lateinit var profileViewModel: ProfileViewModel

     /**
      * coverImage shows the BLE state and badge shows the Wi-Fi state, each chosen independently.
      * For example, isConnected=true with isOnline=false gives ic_ble_on and ic_wifi_off.
      */
     fun updateIndicators(isConnected: Boolean, isOnline: Boolean) {
      if(isConnected && isOnline) {
          binding.coverImage.setImageResource(Drawables.ic_ble_on)
          binding.badge.setImageResource(Drawables.ic_wifi_on)
      } else if(isOnline){
          binding.badge.setImageResource(Drawables.ic_wifi_on)
          binding.coverImage.setImageResource(Drawables.ic_ble_off)
      } else if (isConnected){
          binding.coverImage.setImageResource(Drawables.ic_ble_on)
          binding.badge.setImageResource(Drawables.ic_wifi_off)
      } else {
          binding.coverImage.setImageResource(Drawables.ic_ble_off)
          binding.badge.setImageResource(Drawables.ic_wifi_off)
      }
    }



    /**
     * A null repository counts as not activated, because null == true is false.
     */
    private fun onDashboardClick(view: View) {
        if (database?.isActivated() == true) {
            findNavController().navigate(Ids.action_device_activated)
        } else {
            findNavController().navigate(Ids.action_device_not_activated)
        }
    }

    /**
     * An empty map, which the system returns when the request is interrupted, goes straight to
     * enableBluetooth, and that method re-checks the connect permission itself. The first denied
     * entry decides the outcome: rationale dialog or settings dialog, and then the method returns
     * before enableBluetooth.
     */
    private fun onBlePermissionsResult(result: Map<String, Boolean>) {
        if (result.isNotEmpty()) {
            for ((_, granted) in result) {
                if (!granted) {
                    // Checks every required permission, not only the denied one. When the system
                    // no longer offers a rationale for any of them, the denial is treated as
                    // permanent and the user is sent to settings.
                    val showRationale = requiredPermissions.any { perm ->
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            appContext as DashboardActivity,
                            perm
                        )
                    }
                    Log.e(TAG, "onCreate: showRationale $showRationale")
                    if (showRationale) {
                        showNearbyDevicesRationale()
                    } else {
                        showPermissionSettingsDialog()
                    }
                    return
                }
            }
            enableBluetooth()
        } else {
            enableBluetooth()
        }
    }

    /** Handle result of enabling Bluetooth */
    private fun onBluetoothEnableResult(result: ActivityResult) {
        // Turning Bluetooth on from this prompt continues with initBleConnection.
        if (result.resultCode == Activity.RESULT_OK) {
            Log.e(TAG, "Bluetooth enabled by user")
            initBleConnection()
        } else {
            Log.e(TAG, "Bluetooth disabled by user")
        }
    }

    /**
     * The tracker must exist before initLocationManager, which may call fetchGpsLocation right
     * away.
     */
    private fun initGpsTracker() {
        gpsTracker = GPSTracker(appContext)
        initLocationManager()
    }


    /**
     *
     * @return true if BLE is active else not
     */


    private fun isBluetoothReady(): Boolean {
        // Returns false when there is no context or no adapter. Otherwise it needs both the
        // connect permission and an enabled adapter; below API 31 the install-time BLUETOOTH
        // permission is checked instead.
        val ctx = appContext ?: return false
        val bluetoothManager = ctx.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter ?: return false

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.checkSelfPermission(
                ctx,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED &&
                    bluetoothAdapter.isEnabled
        } else {
            ContextCompat.checkSelfPermission(
                ctx,
                Manifest.permission.BLUETOOTH
            ) == PackageManager.PERMISSION_GRANTED &&
                    bluetoothAdapter.isEnabled
        }
    }

    /** Show rationale dialog before requesting permissions */
    private fun showPermissionRationaleDialog() {
        // Keeps repeated calls from onViewCreated and onRequestPermissionsResult from opening a
        // second dialog.
        if (dialog?.isShowing == true) return
        appContext?.let { ctx ->
            dialog = Dialog(ctx).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(Layouts.dialog_permission)
                // Not cancelable, so the user must pick Allow or Cancel.
                setCancelable(false)
                window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                show()
                // Allow hands off to checkBlePermissions, which works out whether the permission
                // step or the Bluetooth enable step is needed. Cancel only dismisses, and BLE
                // setup does not start.
                findViewById<TextView>(Ids.btn_allow)?.setOnClickListener {
                    dismiss()
                    checkBlePermissions()
                }
                findViewById<TextView>(Ids.btn_cancel)?.setOnClickListener {
                    dismiss()
                }
            }
        }
    }

    /** Show dialog when permissions are permanently denied */
    private fun showPermissionSettingsDialog() {
        // Has only a positive button, which opens this app's system details page so the user can
        // grant the permission by hand.
        MaterialAlertDialogBuilder(
            appContext as DashboardActivity,
            Styles.alert_dialog_theme
        ).apply {
            setTitle("Nearby Device Permission Required")
            setMessage("This app needs permission to scan and connect to nearby Bluetooth devices. Please enable it in your app settings.")
            setPositiveButton("Go to Settings") { dialog, _ ->
                dialog.dismiss()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // Uri.fromParts("package", name, null) produces "package:<name>", the form
                    // ACTION_APPLICATION_DETAILS_SETTINGS needs to open this app's page.
                    data = Uri.fromParts("package", (appContext as DashboardActivity).packageName, null)
                }
                (appContext as DashboardActivity).startActivity(intent)
            }
            show()
        }
    }

    /** Show dialog when showing rationale for permissions */
    private fun showNearbyDevicesRationale() {
        // Allow launches the request for the full requiredPermissions array; its answer comes back
        // through onBlePermissionsResult.
        MaterialAlertDialogBuilder(
            appContext as DashboardActivity,
            Styles.alert_dialog_theme
        ).apply {
            setTitle("Nearby Devices Permission Required")
            setMessage("This app needs permission to access nearby devices to function properly.")
            setPositiveButton("Allow") { dialog, _ ->
                dialog.dismiss()
                requestBlePermissionsLauncher.launch(requiredPermissions)
            }
            show()
        }
    }

    /** Check and request permissions */
    private fun checkBlePermissions() {
        // Lists only the permissions not yet granted. For example, on API 31 with SCAN granted and
        // CONNECT denied, missing is [BLUETOOTH_CONNECT], and only that permission is requested.
        val missing = requiredPermissions.filter { p ->
            ContextCompat.checkSelfPermission(appContext as DashboardActivity, p) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            Log.e(TAG, "permisiion granted: permission granted $missing")

            enableBluetooth()
        } else {
            // If the system would show a rationale for any missing permission, the explanation
            // dialog comes first.
            val shouldShowRationale = missing.any { p ->
                ActivityCompat.shouldShowRequestPermissionRationale(
                    appContext as DashboardActivity,
                    p
                )
            }
            if (shouldShowRationale) {
                showNearbyDevicesRationale()
            } else {
                // Request the missing permissions
                requestBlePermissionsLauncher.launch(missing.toTypedArray())
            }
        }
    }

    /** Enable Bluetooth if needed */
    private fun enableBluetooth() {
        // Returns quietly when detached. Without the connect permission it only logs. With it,
        // there are three outcomes: a missing adapter shows a toast, a disabled adapter opens the
        // system enable prompt whose result reaches onBluetoothEnableResult, and an enabled
        // adapter goes straight to initBleConnection.
        val ctx = appContext ?: return
        val hasConnectPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.BLUETOOTH_CONNECT) ==
                    PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.BLUETOOTH) ==
                    PackageManager.PERMISSION_GRANTED
        }
        if (hasConnectPermission) {
            val adapter = bluetoothAdapter
            if (adapter == null) {
                Toast.makeText(ctx, "Bluetooth not supported on this device", Toast.LENGTH_SHORT).show()
            } else if (!adapter.isEnabled) {
                val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                enableBluetoothLauncher.launch(intent)
            } else {
                Log.e(TAG, "Bluetooth is already enabled")
                initBleConnection()
            }
        } else {
            Log.w(TAG, "Missing Bluetooth permission")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Every later method reads this stored host context.
        appContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new job is created on each onCreate, so a recreated fragment never reuses a cancelled
        // job.
        job = SupervisorJob()

        // Register Bluetooth enable dialog
        enableBluetoothLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onBluetoothEnableResult(result)
        }

        // Register permission launcher
        requestBlePermissionsLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            onBlePermissionsResult(result)
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = CardDetailBinding2.inflate(inflater, container, false)
        // Both view models are scoped to this fragment through ViewModelProvider(this, ...). Their
        // factories take the application from the host activity cast.
        val repository = ProfileObserver()
        val factory = ProfileViewModel.Factory(
            (appContext as Activity).application, repository
        )
        profileViewModel = ViewModelProvider(this, factory)[ProfileViewModel::class.java]
        val viewModel = DashboardRepository()
        val factoryDashboard = AccountViewModel.ViewModelFactory(
            (appContext as Activity).application, viewModel
        )
        this.dashboardViewModel =
            ViewModelProvider(this, factoryDashboard)[AccountViewModel::class.java]
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            // Stops coroutines launched through this fragment's own scope. The viewLifecycleOwner
            // scopes used elsewhere are cancelled by the view lifecycle independently.
            job.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only requests made through this fragment's requestPermissions arrive here. One permission is
     * requested, so only grantResults[0] is checked; an empty array, which the system sends on
     * cancellation, does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == LOCATION_REQUEST_CODE) {
            // Check if the first permission was granted
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // When location services are off, nothing further happens. Otherwise the same
                // Bluetooth decision as in onViewCreated is made.
                if(isLocationEnabled()) {
                    if (!hasBlePermissions()) {
                        showPermissionRationaleDialog()
                    } else if (!isBluetoothReady()) {
                        showPermissionRationaleDialog()
                    } else {
                        initBleConnection()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order: location permission, tracker setup, location-services prompt, click wiring, data
        // loads, a one-time Bluetooth check, and then BLE state collection.
        requestLocationPermission()
        initGpsTracker()
        ensureLocationEnabled()

        animatorSet = AnimatorInflater.loadAnimator(appContext, Animators.dashboard_animation) as AnimatorSet
        binding.headerPanel.setOnClickListener { onDashboardClick(it) }
        binding.primaryCard.setOnClickListener { openHomeScreen(it) }
        binding.icon2.setOnClickListener { onReportClick(it) }
        // icon4 forwards to icon2's click listener, so it acts like the report button.
        binding.icon4.setOnClickListener {
            onSettingsButtonClick(binding, it)
        }

        // A second call with location off is harmless; the isShowing guard in
        // showEnableLocationDialog stops a duplicate dialog.
        ensureLocationEnabled()

        loadProfile()
        observeDevices()

        if(!permissionsChecked) {
            permissionsChecked = true
            // Missing permissions and disabled Bluetooth both open the same dialog; its Allow
            // button leads to checkBlePermissions, which resolves the exact step.
            if (!hasBlePermissions()) {
                showPermissionRationaleDialog()
            } else if (!isBluetoothReady()) {
                showPermissionRationaleDialog()
            } else {
                initBleConnection()
            }
        }

        // Collection stops below STARTED and restarts on each return. Each emission re-reads the
        // stored display name; for example, " WiFi " trims and lowercases to "wifi" and marks the
        // Wi-Fi badge online, while any other value, null included, marks it offline.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                (activity as DashboardActivity).getBleStateFlow().collect { isConnected ->
                    val status = database?.getDisplayName()?.trim()?.lowercase()
                    when (status) {
                        "wifi" -> updateIndicators(isConnected, true)
                        "bluetooth" -> updateIndicators(isConnected, false)
                        else -> updateIndicators(isConnected, false)
                    }
                }
            }
        }

    }


    private fun observeDevices() {
        // Loading starts before observing. LiveData delivers its latest value to a new observer,
        // so a result that lands first is still handled.
        dashboardViewModel.loadDevices()
        dashboardViewModel.devices.observe(viewLifecycleOwner) {
            val resource = it.getContent()
            when (resource) {
                is Resource.Loading<*> -> {
                }

                is Resource.Error<*> -> {
                    // Error states with a null message show nothing.
                    val msg = resource.message
                    if (msg != null) {
                        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show()
                    }
                }

                is Resource.Success<*> -> {
                    // Any other payload type ends this emission without a UI change;
                    // return@observe leaves only the lambda.
                    val response =
                        resource.data as? GetDevicesByUserRes
                            ?: return@observe
                    when (response.statusCode) {
                        200 -> {
                            bindDeviceDetails(response)
                        }

                        // A 401 logs the user out. Every status other than 200 and 401 shows the
                        // server's message.
                        401 -> {
                            AppUtils.logoutUser(
                                appContext as Activity,
                                appContext as Activity

                            )
                        }

                        500 -> {
                            Toast.makeText(appContext, response.message, Toast.LENGTH_SHORT).show()
                        }

                        else -> {
                            Toast.makeText(appContext, response.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Caches the device data, shows its image, and writes the identifying fields to the repository
     * and AppUtils for use by other code.
     */
    private fun bindDeviceDetails(res: GetDevicesByUserRes) {
        deviceList = res.data
        val productImage = res.data.productImage
        // Null or empty URLs skip Glide and show the placeholder. Otherwise the image loads with
        // 20-pixel rounded corners and the placeholder shows while it loads.
        if (!productImage.isNullOrEmpty()) {
            Glide.with(appContext!!)
                .load(productImage)
                .transform(RoundedCorners(20))
                .placeholder(Drawables.ic_product_placeholder)
                .into(binding.icon2)
        } else {
            binding.icon2.setImageResource(Drawables.ic_product_placeholder)
        }

        // True only for a non-null, non-empty string: null gives 0 and "" gives 0, so both skip
        // the write.
        if ((deviceList.serialNo?.length ?: 0) > 0) {
            database?.setCustomerId(deviceList.serialNo)
            AppUtils.timeText = deviceList.serialNo ?: ""
        }

        if ((deviceList.imeiNo?.length ?: 0) > 0) {
            database?.setLanguage(deviceList.imeiNo)
            AppUtils.weekdayLabel = deviceList.imeiNo ?: ""
        }
        if ((deviceList.connectivity?.length ?: 0) > 0) {
            database?.setStatusMessage(deviceList.connectivity)
        }

        // Written even when null; a null date renders as "Synced null", because Kotlin string
        // templates print null that way.
        database?.setPhoneNumber(deviceList.lastSyncDate)
        binding.caption2.text = "Synced ${deviceList.lastSyncDate}"
    }


    private fun loadProfile() {
        // Built once per view. Each return to STARTED calls getProfileData again with this same
        // request.
        val profileRequest = ProfileRequest(database?.isRegistered())

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                profileViewModel.getProfileData(profileRequest).collect { result ->
                    when (result) {
                        is Resource.Loading<*> -> {
                        }

                        is Resource.Success<*> -> {
                            // A null result.data turns every field into null through the safe
                            // calls, and those nulls are saved as they are.
                            database?.saveFilterStatus(
                                (result.data as ProfileResponse?)?.data?.userProfile?.name,
                                (result.data as ProfileResponse?)?.data?.userProfile?.phoneNumber,
                                (result.data as ProfileResponse?)?.data?.userProfile?.profileUrl,
                                (result.data as ProfileResponse?)?.data?.userProfile?.waterReminder,
                                (result.data as ProfileResponse?)?.data?.userProfile?.isBuyBackApplicable,
                                (result.data as ProfileResponse?)?.data?.userProfile?.rtoFeature,
                                (result.data as ProfileResponse?)?.data?.userProfile?.rto,
                                (result.data as ProfileResponse?)?.data?.userProfile?.isRTOBuyBack
                            )
                        }

                        is Resource.Error<*> -> {
                            // Falls back to "Error" when the server gives no message.
                            Toast.makeText(
                                appContext,
                                result.message ?: "Error",
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        else -> Unit
                    }
                }
            }
        }
    }


    private fun initBleConnection() {
        Log.e(TAG, "initBleConnection: isServiceRunning " + BleForegroundService.isServiceRunning)

        // Runs on the view's lifecycle scope, so destroying the view within the 500 ms delay
        // cancels the pause call.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(500)
            (requireActivity() as DashboardActivity).pauseBleService()
        }
    }

    /**
     * Differs from isBluetoothReady below API 31: this method checks fine location, while that one
     * checks BLUETOOTH and the adapter state.
     */
    private fun hasBlePermissions(): Boolean {
        return requiredPermissions.all { permission ->
            ContextCompat.checkSelfPermission(
                appContext as DashboardActivity,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }
    }



    private fun setupLocationServices() {
        // The order is required: each step reads the previous step's result with !!.
        createLocationRequests()
        buildLocationSettingsRequest()
        checkLocationSettings()
    }

    private fun checkLocationSettings() {
        // The listener is bound to the activity, so the Tasks API drops it when that activity
        // stops.
        settingsClient = appContext?.let { LocationServices.getSettingsClient(it) }

        val task = settingsClient?.checkLocationSettings(settingsRequestBuilder!!.build())
        task?.addOnCompleteListener(appContext as Activity) { result ->
            onLocationSettingsResult(result)
        }
    }

    /**
     * A successful check does nothing. getResult rethrows the failure as ApiException, and only
     * RESOLUTION_REQUIRED is acted on.
     */
    private fun onLocationSettingsResult(task: Task<LocationSettingsResponse>) {
        try {
            task.getResult(ApiException::class.java)
        } catch (exception: ApiException) {
            if (exception.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                try {
                    val rae = exception as ResolvableApiException
                    // The system dialog reports back to the activity with request code 103, not to
                    // this fragment. Failures to launch it are ignored.
                    rae.startResolutionForResult(appContext as Activity, 103)
                } catch (_: IntentSender.SendIntentException) {
                } catch (_: ClassCastException) {
                }
            }
        }
    }

    private fun fetchGpsLocation() {
        // Without permission, the request goes through the activity with code 102. Its result
        // therefore does not reach this fragment's onRequestPermissionsResult, which checks 101.
        if (hasFineLocationPermission()) {
            // When the tracker has no fix, latitude and longitude keep their previous values.
            if (gpsTracker!!.canGetLocation()) {
                latitude = gpsTracker!!.getLatitude()
                longitude = gpsTracker!!.getLongitude()
            }
        } else {
            requestFineLocationPermission()
        }
    }

    /** Request Fine Location permission */
    private fun requestFineLocationPermission() {
        ActivityCompat.requestPermissions(
            appContext as Activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            102
        )
    }

    /** Check Fine Location permission */
    private fun hasFineLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            appContext ?: return false,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun ensureLocationEnabled(): Boolean {
        // The dialog appears only while the fragment is added. The state is read again for the
        // return value, so it stays false until the user changes the setting.
        if (!isLocationEnabled() && isAdded) showEnableLocationDialog()
        return isLocationEnabled()
    }

    private fun isLocationEnabled(): Boolean {
        val lm = appContext?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Either the GPS provider or the network provider being on counts as enabled.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /** Enable location dialog */
    private fun showEnableLocationDialog() {
        if (alertDialog?.isShowing == true) return
        // A new dialog is built on each call after the isShowing guard; the old instance is
        // replaced.
        alertDialog = appContext?.let {
            AlertDialog.Builder(it)
                .setTitle("Enable Location")
                ?.setMessage("Your Locations Settings is set to 'off'.\nPlease Enable Location to use this app")
                ?.setCancelable(true)
                ?.setPositiveButton("Location Settings") { dialog, _ ->
                    dialog.dismiss()
                    // The app does not wait for the settings screen; the state is read again on
                    // the next check.
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    appContext?.startActivity(intent)
                }
                ?.create()
        }
        alertDialog!!.show()
    }

    /** Create location requests */
    private fun createLocationRequests() {
        // Asks for updates every 10 000 ms and accepts them no faster than every 5 000 ms. Here it
        // only feeds the settings check.
        locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            interval = 10000
            fastestInterval = 5000
        }
        highAccuracyLocationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        }


    }


    /** Initialize LocationManager */
    private fun initLocationManager() {
        val lm = appContext?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager = lm
        // With the GPS provider on, a fix is read at once. Otherwise, even when the network
        // provider is on, the settings check runs and can prompt the user to turn location on.
        if(lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            fetchGpsLocation()

        } else {
            setupLocationServices()
        }
    }

    /** Build LocationSettingsRequest */
    private fun buildLocationSettingsRequest() {
        // setNeedBle(true) makes the settings check also require BLE scanning to be available.
        settingsRequestBuilder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest!!)
            .addLocationRequest(highAccuracyLocationRequest!!)
            .setNeedBle(true)
    }

    private fun requestLocationPermission() {
        // Check if already granted
        if (appContext == null || ContextCompat.checkSelfPermission(
                appContext!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // If permission was previously denied, show rationale dialog
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    appContext as Activity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                // Skips the dialog while the activity is finishing.
                if (!(appContext as Activity).isFinishing) {
                    (appContext as Activity).runOnUiThread {
                        showLocationRationale()
                    }
                }
            } else {
                // Directly request permission
                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_REQUEST_CODE
                )
            }
        }
    }
    private fun showLocationRationale() {
        // Not cancelable. OK requests the permission with LOCATION_REQUEST_CODE so
        // onRequestPermissionsResult continues the flow.
        val dialog = AlertDialog.Builder(appContext as Activity)
            .setTitle("Location Permission Needed")
            .setCancelable(false)
            .setMessage("This app needs the Location permission, please accept to use location functionality")
            .setPositiveButton("OK") { dialog: DialogInterface, which: Int ->
                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    LOCATION_REQUEST_CODE
                )
                dialog.dismiss()
            }
            .create()
        dialog.show()
    }



    /**
     * Coroutines launched through this scope run on the main thread and end when onDestroyView
     * cancels job.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Returns null before onAttach.
     */
    fun getAppContextOrNull(): Context? {
        return appContext
    }

    private fun openHomeScreen(view: View) {
        findNavController().navigate(Ids.action_home)
    }

    private fun onReportClick(view: View) {
        val arguments = Bundle()
        arguments.putBoolean("Dashboard", false)
        // Navigates only from the xLWcModeFragment destination, passing Dashboard=false; from any
        // other destination the tap does nothing.
        if (findNavController().currentDestination?.id == Ids.xLWcModeFragment){
            findNavController().navigate(
                Ids.action_report,
                arguments,
                AppUtils.buildSettings(),
            )
        }
    }

    private fun onSettingsButtonClick(binding: CardDetailBinding2, view: View) {
        // Reuses icon2's listener, so both buttons share onReportClick and its destination guard.
        binding.icon2.performClick()
    }


}
