/*
 * Drives the screen that connects the phone to a drinking-water device over Bluetooth Low Energy
 * and can reset that device's link. Tapping the title checks that Bluetooth is on and permissions
 * are granted, then starts or stops the host activity's BLE foreground service and reports the
 * change to the server through the view model. Tapping the subtitle opens a reset dialog that
 * waits for a connection when needed, sends a reset command over BLE and then navigates to the
 * splash screen. The card's look follows a connection flow exposed by the host, so the host must
 * be a DashboardActivity. The shared AppHelper flags wasConnected, dismissed and retryCount link
 * the connect path to the reset path.
 */
package com.valnoria.safedrink.fragment

import analytics.events.AnalyticsTracker
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valnoria.safedrink.activity.DashboardActivity
import com.valnoria.safedrink.database.SettingsRepository as DatabaseHelper
import com.valnoria.safedrink.model.login.LoginResponse
import com.valnoria.safedrink.model.updateDevice.UpdateDeviceReq
import com.valnoria.safedrink.serviceBluetooth.BleForegroundService
import app.network.ApiResult as ApiState
import app.network.AppHelper
import app.network.Logger
import databinding.FragmentBleWifiConfigBinding
import app.dialog.LoadingOverlay as LoadingDialogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import repository.BleRepository
import com.valnoria.safedrink.R
import viewmodel.BleCommandViewModel
import kotlin.coroutines.CoroutineContext

/**
 * Acts as its own CoroutineScope on the main dispatcher, so the bare launch calls in the reset
 * dialog may touch views directly. Those coroutines end in onDestroy, not when the view is
 * destroyed.
 */
class BleWiFiConfigFragment : Fragment(), CoroutineScope {

    /**
     * Created in onCreate and cancelled in onDestroy. Reading coroutineContext before onCreate
     * throws because the property is lateinit.
     */
    private lateinit var job: Job
    private var handler: Handler? = null

    /**
     * Set in onCreateView. Every view access in onViewCreated and in the flow collector goes
     * through this binding.
     */
    lateinit var binding: FragmentBleWifiConfigBinding

    /**
     * Assigned in onViewCreated, so updateDeviceAndObserve can only run after the view exists.
     */
    private lateinit var bleCommandViewModel: BleCommandViewModel
    /**
     * Set in onAttach and cast to Activity or DashboardActivity in many places, so hosting this
     * fragment in any other activity fails at the first cast.
     */
    var mContext: Context? = null
        private set

    /**
     * Built on first use from the attached context. It shows the "Please wait..." overlay during a
     * reset and is hidden after the command finishes or the wait times out.
     */
    private val bleHelper: LoadingDialogHelper by lazy {
        LoadingDialogHelper(mContext as Activity)
    }

    /**
     * Kotlin's lazy keeps its first result. If this is read before onAttach it stays null, and
     * every dbHelper?. call after that does nothing.
     */
    private val dbHelper: DatabaseHelper? by lazy {
        mContext?.let { DatabaseHelper(it) }
    }

    /**
     * Passed to ActivityCompat.requestPermissions in ensureBluetoothReady on Android 12 and later.
     */
    private val blePermissions = arrayOf(
        android.Manifest.permission.BLUETOOTH_SCAN,
        android.Manifest.permission.BLUETOOTH_CONNECT
    )

    /**
     * Taken from the "Dashboard" argument. It is null when the fragment has no arguments, so the
     * flag is then not forwarded to later screens, and the isDashboard == true check picks the
     * setup-home branch.
     */
    private var isDashboard: Boolean? = false
    /**
     * The only request code that onRequestPermissionsResult acts on.
     */
    private var permissionRequestCode=101

    var logTag:String="livpurelogs"
        private set

    /**
     * Combining the job with Dispatchers.Main ties every launched coroutine to the job's lifetime
     * and to the UI thread.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Stores the context for the lazy helpers and the activity casts used later.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        job = Job()
        handler = Handler()
    }

    /**
     * Reads the Dashboard argument here, so isDashboard is set before any click handler can use
     * it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBleWifiConfigBinding.inflate(inflater, container, false)
        isDashboard = arguments?.getBoolean("Dashboard", false);

        return binding.root
    }


    /**
     * Cancelling the job stops a pending sendCommandAndWait or waitForBleConnected, so no
     * navigation runs after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    /**
     * Acts only on request code 101 and only looks at the first grant result. An empty
     * grantResults array, as for a cancelled request, shows the denied toast. The granted toast
     * also needs fine location to be granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        when (requestCode) {
            permissionRequestCode -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mContext?.let {
                        ContextCompat.checkSelfPermission(
                            it,
                            android.Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    } == PackageManager.PERMISSION_GRANTED
                ) {
                    Toast.makeText(mContext, "permission granted", Toast.LENGTH_LONG).show()
                }
            } else {
                Toast.makeText(mContext, "permission denied", Toast.LENGTH_LONG).show()
            }

            else -> {}
        }
    }

    /**
     * Tracks the screen view, wires the four click targets, paints the card once from the service
     * state, and then keeps the card in step with the activity's connection flow.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val t = AnalyticsTracker(this.mContext as Activity)
        t.trackScreenView(dbHelper?.getUserId())

        binding.apply {
            image.setOnClickListener {
                findNavController().popBackStack()
            }

            // When Bluetooth is off or a permission is missing, the handler shows the Bluetooth
            // settings dialog instead of touching the service.
            title.setOnClickListener {
                if (isBluetoothEnabled() && hasBlePermissions()) {
                    if (AppHelper.dismissed) {
                        finishBleSetup()
                    } else {
                        finishBleSetup()
                    }
                } else {
                    showPermissionDialog()
                }
            }

            // The reset dialog itself checks whether the service is running, so this tap is never
            // blocked here.
            subtitle.setOnClickListener {
                showResetDialog()
            }

            // The destination check means a second tap is ignored once navigation has left this
            // screen.
            label.setOnClickListener {
                if (findNavController().currentDestination?.id == R.id.bleWiFiConfigFragment) {
                    findNavController().navigate(R.id.nextStepFragment, Bundle().apply { isDashboard?.let { putBoolean("Dashboard", it) } })
                }
            }

            // Comparing with true treats a null answer as not running. This first paint stands
            // until the flow below emits.
            val isStart=(mContext as DashboardActivity).isBleServiceRunning()
            if (isStart == true) {
                cardPrimary.setCardBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.connectedCardBackground
                    )
                )
                cardPrimary.setStrokeColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.connectedCardStroke
                    )
                )
                // Connected shows a 2-pixel stroke and visible actions with the label "Reset".
                // Disconnected drops the stroke to 0, hides the actions while keeping their space,
                // and shows "Connect".
                cardPrimary.setStrokeWidth(2)
                actions.visibility = View.VISIBLE
                title.text = "Reset"

            } else {
                cardPrimary.setCardBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.disconnectedCardBackground
                    )
                )
                cardPrimary.setStrokeWidth(0)
                actions.visibility = View.INVISIBLE
                title.text = "Connect"
            }
        }

        // The factory gets the application and a new repository, and the view model is scoped to
        // this fragment rather than to its view.
        val repository = BleRepository()
        val application = (mContext as Activity).application
        val viewModelFactory = BleCommandViewModel.Factory(application, repository)
        bleCommandViewModel =
            ViewModelProvider(this, viewModelFactory).get(BleCommandViewModel::class.java)

        // repeatOnLifecycle stops collecting when the view drops below STARTED and starts a new
        // collection when it returns, so the binding is only written while the view is on screen.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Uses activity rather than mContext, but it relies on the same DashboardActivity
                // host.
                val bleStateFlow = (activity as DashboardActivity).getBleStateFlow()
                bleStateFlow.collect { isConnected ->
                    Log.e(logTag, "onViewCreated:bleStateFlow :connected  " + isConnected)

                    if (isConnected) {
                        binding.cardPrimary.setCardBackgroundColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.connectedCardBackground
                            )
                        )
                        binding.cardPrimary.setStrokeColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.connectedCardStroke
                            )
                        )
                        binding.cardPrimary.setStrokeWidth(2)
                        binding.actions.visibility = View.VISIBLE
                        binding.title.text = "Reset"
                    } else {
                        binding.cardPrimary.setCardBackgroundColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.disconnectedCardBackground
                            )
                        )
                        binding.cardPrimary.setStrokeWidth(0)
                        binding.actions.visibility = View.INVISIBLE
                        binding.title.text = "Connect"
                    }
                }
            }
        }



    }

    /**
     * Registered in a property initializer, which runs before the fragment is created, as
     * registerForActivityResult requires.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            onPermissionsResult(permissions)
        }

    /**
     * all on an empty map returns true, so a request that comes back with no entries also leads to
     * requestBluetoothEnable.
     */
    private fun onPermissionsResult(permissions: Map<String, Boolean>) {
        if (permissions.values.all { it }) {
            // Permissions granted, proceed to enable Bluetooth
            requestBluetoothEnable()
        } else {
            // Handle permission denial
            showPermissionDeniedDialog()
        }
    }

    /**
     * Started without a result callback. The user has to tap Connect again after turning Bluetooth
     * on.
     */
    private fun requestBluetoothEnable() {
        val enableBtIntent = Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE)
        startActivity(enableBtIntent)
    }

    /**
     * Sends the update request and then observes the view model's update state. On status 200 it
     * toasts and pops back, on 401 it logs out, and on any other status it toasts the server
     * message.
     */
    private fun updateDeviceAndObserve() {
        val reqObj: UpdateDeviceReq = UpdateDeviceReq("false", "true");
        bleCommandViewModel.callUpdateDevice(reqObj)
        // Any observer added by an earlier call is removed first, so each result is handled once.
        bleCommandViewModel.getUpdateState().removeObservers(viewLifecycleOwner)
        // The observer is tied to the view lifecycle, so it stops delivering once the view is
        // destroyed.
        bleCommandViewModel.getUpdateState().observe(viewLifecycleOwner) { resultWrapper ->
            val state = resultWrapper.data
            // A wrapper with null data is ignored, and so are the Loading and Empty states.
            if (state != null) {
                when (state) {
                    is ApiState.Success -> {
                        val loginRes = state.data as LoginResponse?
                        if (loginRes != null) {
                            when (loginRes.statusCode) {
                                200 -> {
                                    Toast.makeText(
                                        mContext,
                                        loginRes.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    // From the dashboard flow it pops back to the trial welcome
                                    // screen, otherwise to the setup home screen. Passing false
                                    // keeps the target screen on the stack.
                                    if (isDashboard == true) {
                                        // Popping only while this fragment is the current
                                        // destination stops a late result from unwinding another
                                        // screen.
                                        if(findNavController()
                                                .currentDestination?.id == R.id.bleWiFiConfigFragment) {
                                            findNavController().popBackStack(
                                                R.id.trialWelcomeFragment,
                                                false
                                            )
                                        }
                                    } else {
                                        if(findNavController()
                                                .currentDestination?.id == R.id.bleWiFiConfigFragment) {
                                            findNavController().popBackStack(
                                                R.id.setupHomeFragment,
                                                false
                                            )
                                        }
                                    }
                                }

                                // A 401 status ends the session through AppHelper, using the host
                                // activity for both arguments.
                                401 -> AppHelper.logoutUser(
                                    mContext as Activity,
                                    mContext as Activity
                                )

                                else -> Toast.makeText(
                                    mContext,
                                    loginRes.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    is ApiState.Error -> {
                        // An error with no message shows nothing.
                        val msg = state.message
                        if (msg != null) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiState.Loading -> {}
                    is ApiState.Empty -> {}
                }
            }

        }
    }

    /**
     * Works as a toggle. A running service is stopped and a stopped one is started and bound, and
     * in both cases the server is told through updateDeviceAndObserve. When Bluetooth is off, any
     * running service is stopped and the settings dialog is shown.
     */
    private fun initBleConnection() {
        val service1 = BleForegroundService

        Log.e(logTag,"initBleConnection: isServiceRunning: "+service1.isServiceRunning)

        if (isBluetoothEnabled()) {
            // Returns false only when an enable() attempt fails to start. In that case the service
            // is left alone and no update is sent.
            if (ensureBluetoothReady()) {
                if(service1.isServiceRunning) {
                    (mContext as DashboardActivity).stopBleService()
                }else{
                    (mContext as DashboardActivity).startBleServiceAndBind()
                }
                // Runs after both stop and start, so the server is updated each time the toggle
                // fires.
                updateDeviceAndObserve();
            }
        } else {
            if(service1.isServiceRunning) {
                (mContext as DashboardActivity).stopBleService()
            }
            showPermissionDialog()
        }

    }
    // --- Helper Functions ---

    private fun isBluetoothEnabled() = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false

    /**
     * Android 12 and later need both scan and connect. Older versions check fine location instead.
     */
    private fun hasBlePermissions() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.BLUETOOTH_SCAN) == android.content.pm.PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.BLUETOOTH_CONNECT) == android.content.pm.PackageManager.PERMISSION_GRANTED
    } else {
        ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }

    /**
     * Clearing wasConnected and retryCount before connecting means waitForBleConnected must see a
     * fresh connection signal. The stored address becomes "bluetooth" before the service is
     * toggled.
     */
    private fun finishBleSetup() {
        AppHelper.wasConnected = false
        AppHelper.retryCount = 0
        dbHelper?.setAddress("bluetooth")
        initBleConnection()
    }

    /**
     * Asks for the same permissions that hasBlePermissions checks for this API level. The answer
     * arrives in onPermissionsResult.
     */
    private fun requestBlePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionLauncher.launch(
                arrayOf(
                    android.Manifest.permission.BLUETOOTH_SCAN,
                    android.Manifest.permission.BLUETOOTH_CONNECT
                )
            )
        } else {
            permissionLauncher.launch(arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION))
        }
    }

    /**
     * With connect and scan granted, it returns true if Bluetooth is on, or otherwise the result
     * of enable(). Without them, Android 12 and later ask for both with request code 2 and then
     * reach the final return true. Older versions try enable() directly.
     */
    private fun ensureBluetoothReady(): Boolean {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        val isEnabled = bluetoothAdapter.isEnabled

        // Check runtime permissions
        if (mContext?.let {
                ContextCompat.checkSelfPermission(
                    it,
                    android.Manifest.permission.BLUETOOTH_CONNECT
                )
            } == android.content.pm.PackageManager.PERMISSION_GRANTED &&
            mContext?.let {
                ContextCompat.checkSelfPermission(
                    it,
                    android.Manifest.permission.BLUETOOTH_SCAN
                )
            } == android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {

            // enable() returns whether switching on has started, not whether the adapter is
            // already on.
            if (!isEnabled) {
                // Try enabling Bluetooth directly
                return bluetoothAdapter.enable()
            }
            return true
        } else {
            // Request permission (Android 12+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ActivityCompat.requestPermissions(
                    mContext as Activity,
                    blePermissions,
                    2
                )
            } else {
                // On older Android, just try enabling silently
                if (!isEnabled) {
                    return bluetoothAdapter.enable()
                }
                return true
            }
        }

        return true
    }


    /**
     * Shows a full-width dialog with no title and a transparent background that cannot be
     * cancelled. Allow asks for missing permissions on Android 12 and later, and otherwise asks
     * the system to turn Bluetooth on. Either button dismisses the dialog.
     */
    private fun showPermissionDialog() {
        // Ask the user to enable Bluetooth
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_custom_bluetooth_settings)
        dialog.setCancelable(false)

        // Make dialog full width
        dialog.window?.let {
            it.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // The buttons are looked up after setContentView, so findViewById finds them inside this
        // dialog's layout.
        dialog.show()
        // Logic for buttons
        val btnAllow = dialog.findViewById<TextView>(R.id.btn_allow)
        val btnDelete = dialog.findViewById<TextView>(R.id.btn_delete)

        btnAllow.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!hasBlePermissions()) {
                    requestBlePermissions()
                } else {
                    requestBluetoothEnable()
                }
            } else {
                requestBluetoothEnable()
            }
            dialog.dismiss()
        }

        btnDelete.setOnClickListener {
            dialog.dismiss()
            // Cancel action
        }
    }

    /**
     * Shown when any requested permission was refused. Ok opens this app's system settings page so
     * the user can grant Nearby devices.
     */
    private fun showPermissionDeniedDialog() {
        mContext?.let {
            MaterialAlertDialogBuilder(
                it,
                R.style.AlertDialogTheme
            )
                .setTitle("Bluetooth Permission")
                .setMessage("Bluetooth permission is required, Please allow Nearby devices permission from setting")
                .setPositiveButton("Ok") { _, _ ->
                    val intent =
                        Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The "package:" scheme with the package name makes the settings screen open
                    // on this app.
                    val uri = Uri.parse("package:" + mContext?.packageName)
                    intent.data = uri
                    mContext?.startActivity(intent)
                }
                .setCancelable(false)
                .show()
        }
    }
    /**
     * Resetting only proceeds while the BLE service is running. When AppHelper.dismissed is set,
     * it resumes the service and waits up to 15 seconds for wasConnected before sending. Otherwise
     * it resumes and sends at once. The dialog closes right after the tap while the coroutine goes
     * on in the fragment's scope.
     */
    private fun showResetDialog() {
        val dialog = context?.let { Dialog(it) }
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setContentView(R.layout.dialog_reset_bluetooth)
        dialog?.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val btnAllow: TextView = dialog.findViewById(R.id.btn_allow)
        val btnDelete: TextView = dialog.findViewById(R.id.btn_delete)

        btnAllow.setOnClickListener {
            // 1. Check if BLE service is running
            if ((mContext as DashboardActivity).isBleServiceRunning() == true) {

                bleHelper.showMessage("Please wait...")

                if (AppHelper.dismissed) {

                    (mContext as DashboardActivity).resumeBleService()

                    launch {
                        // dismissed is read again inside the coroutine. If it has turned false by
                        // then, the wait is skipped and the command is sent.
                        val connected = if (AppHelper.dismissed) waitForBleConnected() else true

                        if (connected) {
                            sendCommandAndWait()
                        } else {
                            // On timeout the overlay is hidden and nothing is sent, so the screen
                            // stays where it is.
                            Log.e(logTag, "Auth timed out")
                            bleHelper.hide()
                            Toast.makeText(mContext, "Auth timed out", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {

                    // 2. Resume the service and send the command
                    launch {
                        (mContext as DashboardActivity).resumeBleService()
                        sendCommandAndWait()
                    }
                }
            } else {
                // 3. Bluetooth not connected
                Toast.makeText(
                    mContext,
                    "Bluetooth is not connected. Please connect bluetooth first",
                    Toast.LENGTH_SHORT
                ).show()
            }

            // Dismissing here does not cancel the launched coroutine, because that coroutine
            // belongs to the fragment's job.
            dialog.dismiss()
        }
        btnDelete.setOnClickListener {
            dialog.dismiss()
        }


        // Cancelable is set to false after show, so outside taps and back do not close the dialog.
        // Only its two buttons do.
        dialog!!.show()
        dialog!!.setCancelable(false)

    }

    /**
     * Stores the address marker again and restarts at the splash screen, passing the Dashboard
     * flag on when it is known. Any exception from this, including navigation errors, is logged
     * instead of being thrown.
     */
    private fun resetAndFinish() {
        try {
            dbHelper?.setAddress("bluetooth")

            val b = Bundle()
            isDashboard?.let { b.putBoolean("Dashboard", it) }
            findNavController()
                .navigate(R.id.splashFragment, b)
        }catch (ex:Exception){
            Logger.log(logTag, "Exception:", ex.toString())
        }
    }
    /**
     * Waits 2 seconds, sends {"CMD": ...} over BLE, waits 7 seconds more, then hides the overlay
     * and navigates. On the path that waits for a connection, the longest run is 15 + 2 + 7 = 24
     * seconds.
     */
    private suspend fun sendCommandAndWait() {

        delay(2000)

        val jsonObj = JSONObject()

        // A null dbHelper makes the comparison false, so the arcCmd22 command is chosen. Only the
        // device type "air-purifier" selects iotCmd15.
        if (dbHelper?.getDeviceType()=="air-purifier")
            jsonObj.put("CMD", AppHelper.iotCmd15)
        else
            jsonObj.put("CMD", AppHelper.arcCmd22)

        (mContext as DashboardActivity).sendBleCommand(jsonObj.toString())

        // This fixed pause is all the time the command gets before the overlay goes away. No reply
        // is read here.
        delay(7000)
        bleHelper.hide()
        resetAndFinish()
    }

    // Yeh suspend function check karega
    private suspend fun waitForBleConnected(timeout: Long = 15000): Boolean {
        // Uses wall-clock milliseconds, so the timeout counts from the moment this call starts.
        val startTime = System.currentTimeMillis()

        // Polls every 100 ms, which is about 150 checks at the default 15000 ms. It returns true
        // at the first check if already connected. delay can be cancelled, so onDestroy ends the
        // loop early.
        while (System.currentTimeMillis() - startTime < timeout) {
            if (AppHelper.wasConnected) {
                return true // Mil gya connected status
            }
            delay(100) // 100ms har 0.1 second check karega
        }
        return false // Timeout ho gya
    }

}
