/*
 * A screen where the user types a Wi-Fi name and password, which are then sent to the device over
 * Bluetooth LE and followed by a device-update API call. A reset tap passes an optional
 * device-risk check, then input validation, then onResetWiFiConfigClicked. That method either
 * restarts the host DashboardActivity's BLE service or sends a JSON command built from the inputs,
 * then calls finishSetup. finishSetup triggers the update request, and its result pops the back
 * stack. onAttach must run before the lazy helpers are read, onCreate must create the job before
 * any launch, and onViewCreated must build the ViewModel before sendResetCommand runs.
 */
package com.valnoria.safedrink.fragment

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import analytics.events.AnalyticsTracker

import com.valnoria.safedrink.R
import com.valnoria.safedrink.activity.DashboardActivity
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.updateDevice.UpdateDeviceReq
import com.valnoria.safedrink.serviceBluetooth.BleForegroundService

import app.ui.binding.FormBinding2

import app.dialog.LoadingOverlay

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

import profile.DashboardRepository

import app.network.ApiResult
import app.network.AppHelper
import app.network.SecurityUtils2

import app.viewmodel.UpdateDeviceViewModel

/**
 * Acts as its own CoroutineScope, so plain launch calls run on the main thread and are cancelled
 * together when onDestroy cancels the job.
 */
class WiFiSettingsFragment : Fragment(), CoroutineScope {
    /**
     * Filled by readInputs and checked only by validateInputs; the command builder later re-reads
     * the text fields directly.
     */
    private var password : String? = null
    private var ssid : String? = null
    private lateinit var handler: Handler
    private var wifiManager: WifiManager? = null
    private var wifiScanPending = false
    /**
     * Captured in onAttach and read by the lazy helpers and the activityContext getter below.
     */
    private var context : Context? = null
    val activityContext: Context? get() = context

    private val bleHelper by lazy { LoadingOverlay(context as Activity) }
    /**
     * The lazy value is computed once, so if this were first read while context was still null it
     * would stay null for the fragment's lifetime.
     */
    private val databaseHelper by lazy { context?.let { SettingsRepository(it) } }

    private val bluetoothPermissions = arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    /**
     * onRequestPermissionsResult reacts only to this request code.
     */
    private val permissionRequestCode = 101
    private lateinit var job: Job
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main
    lateinit var binding: FormBinding2
    /**
     * Taken from the "Dashboard" argument and may be null when there are no arguments. It is
     * compared with == true, so null behaves like false.
     */
    private var fromDashboard: Boolean? = false
    val logTag = "livpurelogs"
    private lateinit var bleCommandViewModel: UpdateDeviceViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must exist before any launch, because coroutineContext reads this lateinit property.
        job = Job()
        handler = Handler()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops any pending delay or poll in onResetWiFiConfigClicked, so its
        // later steps do not run after the fragment is gone.
        job.cancel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FormBinding2.inflate(inflater, container, false)
        val data = arguments
        fromDashboard = data?.getBoolean("Dashboard", false)
        return binding.root
    }

    /**
     * Only grantResults[0] is checked. If it is granted, a toast appears only when fine location
     * is also granted; otherwise nothing is shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if ((context?.let { ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_FINE_LOCATION) } == PackageManager.PERMISSION_GRANTED)
                ) {
                    Toast.makeText(context, "permission granted", Toast.LENGTH_LONG).show()
                }
            } else {
                Toast.makeText(context, "permission denied", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker(context as Activity).trackScreenView(databaseHelper?.isRegistered())

        wifiManager = getContext()?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiScanPending = false

        with(binding) {
            labelSecond.setOnClickListener(::onBackClick)
            labelFirst.setOnClickListener(::onResetClick)

            // The WhatsApp shortcut is shown only when a contact is stored; otherwise it takes no
            // layout space.
            if(AppHelper.hasStoredContact(context)) {
                statusBinding.whatsAppButton.visibility = View.VISIBLE
            }else{
                statusBinding.whatsAppButton.visibility = View.GONE
            }

            statusBinding.whatsAppButton.setOnClickListener(::onAuthClick)

            layoutRelative.setOnClickListener(::onNavigateHelp)
            labelThird.setOnClickListener(::onNavigateRetry)
        }

        val repository = DashboardRepository()
        val application = (context as Activity).application
        val factory = UpdateDeviceViewModel.UpdateDeviceViewModelFactory(application, repository)
        // The factory supplies the application and repository, and the ViewModel is scoped to this
        // fragment.
        bleCommandViewModel = ViewModelProvider(this, factory)[UpdateDeviceViewModel::class.java]

        // A string placed under "wifi_name_key" in this entry's savedStateHandle is copied into
        // the Wi-Fi name field each time it changes, for as long as the view exists.
        val navBackStackEntry = findNavController().currentBackStackEntry
        navBackStackEntry?.savedStateHandle?.getLiveData<String>("wifi_name_key")?.let {
            it.observe(viewLifecycleOwner) { selected -> binding.inputFirst.setText(selected) }
        }
    }

    /**
     * Sends the device-update request and navigates based on the reply status code.
     */
    private fun sendResetCommand() {
        val request = UpdateDeviceReq("true", "false")
        // Clears earlier observers first, so repeated calls do not stack handlers that would each
        // react to the same result.
        bleCommandViewModel.updateState.removeObservers(viewLifecycleOwner)
        bleCommandViewModel.launchUpdateDevice(request)
        bleCommandViewModel.updateState.observe(viewLifecycleOwner) { event ->
            when (val wrapper = event.content) {
                is ApiResult.Success -> {
                    val apiResponse = wrapper.data
                    apiResponse?.let {
                        when (it.statusCode) {
                            // On success, pops back to a kept destination: the trial welcome
                            // screen when opened from the dashboard, otherwise the onboarding site
                            // screen.
                            200 -> {
                                if (fromDashboard == true) {
                                    findNavController().popBackStack(R.id.trialWelcomeFragment, false)
                                } else {
                                    findNavController().popBackStack(R.id.onboarding_site_fragment, false)
                                }
                            }
                            // An unauthorized reply logs the user out, with the activity passed as
                            // both arguments.
                            401 -> {
                                AppHelper.logoutUser(activityContext as Activity, activityContext as Activity)
                            }
                            500 -> {
                                Toast.makeText(activityContext, it.message, Toast.LENGTH_SHORT).show()
                            }
                            else -> {
                                Toast.makeText(activityContext, it.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

                is ApiResult.Error -> {
                    // Errors without a message are dropped silently, as are Empty, Loading and
                    // null states.
                    wrapper.message?.let {
                        Toast.makeText(activityContext, it, Toast.LENGTH_SHORT).show()
                    }
                }

                is ApiResult.Empty -> {}

                is ApiResult.Loading -> {}

                null -> {}
            }
        }
    }

    private fun finishSetup() {
        // Resets the shared AppHelper flag before the update request starts.
        AppHelper.isVisible = false
        sendResetCommand()
    }

    private fun onBackClick(view: View){
        findNavController().popBackStack()
    }

    /**
     * When the user is verified or has purchased, setup is blocked while developer options are
     * enabled or the device reports as rooted. Users who are neither skip that check.
     */
    private fun onResetClick(view: View){
        lifecycleScope.launch {
            if (databaseHelper?.isVerified() == true || databaseHelper?.isPurchased() == true) {
                if (AppHelper.isDeveloperOptionsEnabled(activityContext as Activity) || SecurityUtils2.isRooted(activityContext as Activity)) {
                    Toast.makeText(activityContext, "Your device is on risk", Toast.LENGTH_SHORT).show()
                } else {
                    validateInputs()
                }
            } else {
                validateInputs()
            }
        }
    }


    private fun onAuthClick(view: View){
        AppHelper.openWhatsApp(context)
    }

    private fun onNavigateHelp(view: View){
        findNavController().navigate(R.id.change_streaming_to_standby)
    }

    private fun onNavigateRetry(view: View){
        findNavController().navigate(R.id.change_streaming_to_standby)
    }

    private fun isBluetoothEnabled(): Boolean {
        return BluetoothAdapter.getDefaultAdapter().isEnabled
    }

    private fun readInputs() {
        ssid = binding.inputFirst.text.toString()
        password = binding.inputSecond.text.toString()
    }

    /**
     * The name is checked first, so if both fields are empty only the Wi-Fi name message appears.
     */
    private fun validateInputs() {
        readInputs()
        if (!ssid.isNullOrEmpty()) {
            if (!password.isNullOrEmpty()) {
                onResetWiFiConfigClicked()
            } else {
                showMessage("Password should not be empty")
            }
        } else {
            showMessage("WiFi name should not be empty")
        }
    }

    /**
     * Returns whether Bluetooth is, or is being, turned on.
     */
    private fun ensureBluetoothEnabled(): Boolean {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        val isBluetoothEnabled = bluetoothAdapter.isEnabled

        // This branch runs if the context is missing or either the connect or scan permission is
        // not granted.
        if (activityContext == null || (ContextCompat.checkSelfPermission(activityContext!!, Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(activityContext!!, Manifest.permission.BLUETOOTH_SCAN)
                    != PackageManager.PERMISSION_GRANTED)) {
            // On Android 12 and later it asks for both permissions and returns true without
            // waiting for the answer. On older versions it tries to switch the adapter on and
            // returns that call's result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ActivityCompat.requestPermissions(activityContext as Activity, bluetoothPermissions, 2)
            } else if (!isBluetoothEnabled) {
                return bluetoothAdapter.enable()
            }
            return true
        }

        // With permissions present, an adapter that is off is asked to enable. For example, off
        // gives enable()'s result and on gives true.
        if (!isBluetoothEnabled) {
            return bluetoothAdapter.enable()
        }

        return true
    }

    /**
     * Builds a non-cancelable, full-width, untitled dialog that offers to turn Bluetooth on. Its
     * buttons are looked up after show(), once the content view is attached.
     */
    private fun showConnectDialog() {
        val fragmentContextDialog = getContext()?.let { Dialog(it) }

        fragmentContextDialog!!.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.dialog_forget_network)
            setCancelable(false)
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // A color value of 0 is fully transparent, so only the layout's own background is
            // visible.
            window!!.setBackgroundDrawable(ColorDrawable(0))
            show()

            val enableButton: TextView = findViewById(R.id.enableButton)
            val closeButton: TextView = findViewById(R.id.closeButton)

            enableButton.setOnClickListener { onDialogEnableClick(this, it) }
            closeButton.setOnClickListener { onDialogCancelClick(this, it) }
        }
    }

    private fun onDialogEnableClick(dialog: Dialog, view: View) {
        // Below Android 12 no runtime permission is needed. From Android 12 on, BLUETOOTH_CONNECT
        // must be granted before the system enable prompt is started.
        val hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (
                activityContext != null &&
                        (ContextCompat.checkSelfPermission(activityContext!!, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)
                )

        if (hasPermission) {
            startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            dialog.dismiss()
        } else {
            // Without the permission the user is sent to a dialog that leads to the app's settings
            // page.
            dialog.dismiss()
            showBluetoothPermissionDialog()
        }
    }

    private fun onDialogCancelClick(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    private fun showBluetoothPermissionDialog() {
        if (activityContext != null) {
            MaterialAlertDialogBuilder(activityContext!!, R.style.AlertDialogTheme).setTitle("Bluetooth Permission").setMessage("Bluetooth permission is required, Please allow Nearby devices permission from setting").setPositiveButton("Ok", ::openAppSettings).setCancelable(false).show()
        }
    }

    /**
     * Opens the system details page for this app's package, where Nearby devices permission can be
     * granted.
     */
    private fun openAppSettings(di: DialogInterface, i: Int) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:${activityContext?.packageName}")
        startActivity(intent)
    }

    private fun showMessage(message: String) {
        // Runs through this fragment's scope, so the toast is shown on the main thread and is
        // dropped after onDestroy.
        launch {
            Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Both branches depend on the host being a DashboardActivity, since every cast here assumes
     * it.
     */
    fun onResetWiFiConfigClicked(){
        Log.e(logTag, "onResetWiFiConfigButtonClicked: " )
        // A null answer counts as not running and leads to the restart path.
        if((context as DashboardActivity).isBleServiceRunning() != true){
            if(isBluetoothEnabled()){
                // If the foreground service is already running, it is stopped and then started and
                // bound again after one second. No credentials are sent on this path, so the user
                // has to tap again.
                if (ensureBluetoothEnabled() && BleForegroundService.isRunning()) {
                    (activity as DashboardActivity).stopBleService()
                    launch {
                        delay(1000)
                        (activity as DashboardActivity).startBleServiceAndBind()
                    }
                }
            }else{
                // With Bluetooth off, any running service is stopped and the user is asked to
                // enable Bluetooth.
                if (BleForegroundService.isRunning()) (activity as DashboardActivity).stopBleService()
                showConnectDialog()
            }
        }else{
            (context as DashboardActivity).resumeBleService()
            // The overlay stays up until the timeout path or the final step below hides it.
            bleHelper.showMessage("Connecting to wifi...")
            launch {
                // When AppHelper.dismissed is false the link counts as connected at once.
                // Otherwise this polls for up to 15 s and gives up on timeout.
                val connected = if (!AppHelper.dismissed) true else waitForConnection()
                if (!connected) {
                    Log.e(logTag, "Auth timed out")
                    bleHelper.hide()
                    Toast.makeText(activityContext,"Auth timed out",Toast.LENGTH_SHORT).show()
                    return@launch
                }
                val ssidText = binding.inputFirst.text.toString()
                val passwordText = binding.inputSecond.text.toString()
                // Lengths are zero-padded to two digits: a 5-character name gives "05", 12 gives
                // "12", and 123 stays "123" because padStart never truncates.
                val ssidLength = ssidText.length.toString().padStart(2, '0')
                val passwordLength = passwordText.length.toString().padStart(2, '0')
                Log.e(logTag, "SSID bytes=${ssidText.toByteArray(Charsets.UTF_8).joinToString(",")}")
                Log.e(logTag, "_ssid_Length =$ssidLength")
                Log.e(logTag, "__password_Length =$passwordLength")
                // The command template depends on the stored image URL value. The four arguments
                // are always name length, name, password length and password, in that order.
                val cmd = if (databaseHelper?.getImageUrl() == "air-purifier")
                    String.format(AppHelper.iotCmd14Format, ssidLength, ssidText, passwordLength, passwordText)
                else
                    String.format(AppHelper.arcCmd21Format, ssidLength, ssidText, passwordLength, passwordText)
                // After the link counts as connected, the code waits 4 s before sending. It then
                // holds the overlay 7 s more, about 11 s in total plus any connection wait.
                delay(4000)
                val obj = JSONObject().apply { put("CMD", cmd) }
                (activityContext as DashboardActivity).sendBleCommand(obj.toString())
                delay(7000)
                bleHelper.hide()
                // The stored address is marked "wifi" before finishSetup makes the update call. No
                // reply from the device is read here.
                databaseHelper?.setAddress("wifi")
                finishSetup()
            }
        }
    }

    /**
     * Polls the shared AppHelper.wasConnected flag every 100 ms, checking before each pause so an
     * already-set flag returns at once. With the default 15 000 ms that is about 150 checks before
     * it returns false. Because delay suspends, the main thread stays free meanwhile.
     */
    suspend fun waitForConnection(timeoutMs: Long = 15000): Boolean {
        val start = System.currentTimeMillis()
        while (System.currentTimeMillis() - start < timeoutMs) {
            if (AppHelper.wasConnected) return true
            delay(100)
        }
        return false
    }
}
