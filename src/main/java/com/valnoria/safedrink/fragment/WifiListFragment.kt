/*
 * Lists nearby 2.4 GHz Wi-Fi network names and hands the one the user taps back to the previous
 * navigation destination. When the view is created, the fragment either starts a scan or asks for
 * fine location permission, and a grant in onRequestPermissionsResult also starts the scan.
 * startWifiScan shows the cached results at once, then allows a new scan at most once every 30
 * seconds. A broadcast receiver, registered in onStart and removed in onStop, rebuilds the shared
 * ssidList and gives it to a new adapter. A tap stores the name in the previous back stack entry
 * and pops back.
 */
package com.valnoria.safedrink.fragment

import analytics.events.AnalyticsTracker
import app.dialog.LoadingOverlay
import app.res.StringRes
import app.ui.adapters.WifiListAdapter
import app.ui.adapters.WifiListAdapter.OnWifiSelectedListener
import app.ui.binding.RecyclerRelativeBinding
import com.valnoria.safedrink.database.SettingsRepository

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager

class WifiListFragment : Fragment(), OnWifiSelectedListener {

    private lateinit var wifiManager: WifiManager
    private var scanReceiver: BroadcastReceiver? = null
    /**
     * Shared by updateWifiList and processScanResults. Each call clears it and refills it with
     * unique, non-empty names in the order they were first seen.
     */
    private val ssidList = ArrayList<CharSequence>()
    var attachedContext: Context? = null
        private set
    private var permissionRequestCode = 101
    /**
     * Starts at 0, so the first call to startWifiScan always passes the throttle: the current
     * epoch time minus 0 is far above 30000.
     */
    private var lastScanTime: Long = 0
    private val scanIntervalMs = 30_000 // 30 seconds

    // ViewBinding
    lateinit var binding: RecyclerRelativeBinding
    private var lastSsid: String? = ""
    /**
     * The lazy value is computed once. If attachedContext is still null on first access, the null
     * is cached and every later call through databaseHelper does nothing.
     */
    private val databaseHelper: SettingsRepository? by lazy {
        attachedContext?.let { SettingsRepository(it) }
    }
    /**
     * Casts the attached context to Activity on first use, so it needs onAttach to have run with
     * an Activity context.
     */
    private val progressHelper: LoadingOverlay by lazy { LoadingOverlay(attachedContext as Activity) }

    private var selectedWifiName: String = ""

    private var logTag = "livpurelogs"

    /**
     * Must match the code checked in onRequestPermissionsResult, or a grant will never start a
     * scan.
     */
    private val locationRequestCode = 2

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate using ViewBinding
        binding = RecyclerRelativeBinding.inflate(inflater, container, false)
        return binding.root
    }


    private fun hasLocationPermission(): Boolean {
        return activity?.let {
            ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_FINE_LOCATION)
        } == PackageManager.PERMISSION_GRANTED
    }

    private fun requestLocationPermission() {
        activity?.let {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                locationRequestCode
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Track screen view
        val analytics = AnalyticsTracker(attachedContext as Activity)
        // The same isRegistered value is sent to analytics and then copied into lastSsid.
        val hasWifi = databaseHelper?.isRegistered
        analytics.trackScreenView(hasWifi)

        // Initialize state
        lastSsid = databaseHelper?.isRegistered
        binding.recyclerList.layoutManager = LinearLayoutManager(activity)
        binding.iconSecondary.setOnClickListener { onBackClick(it) }
        binding.iconPrimary.setOnClickListener { onScanClick(it) }
        wifiManager =
            context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The receiver is built whether or not permission is already held.
        scanReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val success =
                    intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
                if (success) {
                    updateWifiList()
                } else {
                    processScanResults()
                }
            }
        }
        // Needs wifiManager and scanReceiver set above, because startWifiScan uses wifiManager
        // straight away.
        if (hasLocationPermission()) {
            // Start scan when permission is granted
            startWifiScan()
        } else {
            requestLocationPermission()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == locationRequestCode) {
            // An empty grantResults array means the request was interrupted, so it is treated the
            // same as a denial. After a grant, the permission is checked again through
            // attachedContext before scanning.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (attachedContext?.let {
                        ContextCompat.checkSelfPermission(
                            it,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    } == PackageManager.PERMISSION_GRANTED
                ) {
                    Toast.makeText(
                        attachedContext,
                        "permission granted",
                        Toast.LENGTH_LONG
                    ).show()
                    startWifiScan()
                }


            } else {
                Toast.makeText(
                    attachedContext,
                    "permission denied",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

    }

    /**
     * Starts a Wi-Fi scan and updates the Wi-Fi list if necessary.
     * Ensures that scans are only triggered if the last scan was performed more than [scanIntervalMs] milliseconds ago.
     */
    private fun startWifiScan() {
        val currentTime = System.currentTimeMillis()
        // Runs before the throttle check, so cached results still appear even when a new scan is
        // refused.
        updateWifiList()
        // Example: lastScanTime = 10000 and currentTime = 25500. The elapsed time is 15500, which
        // is below 30000. The wait is (30000 - 15500) / 1000 = 14, because Long division drops the
        // .5.
        if (currentTime - lastScanTime < scanIntervalMs) {
            // Prevent rapid consecutive scans
            val remainingTime = (scanIntervalMs - (currentTime - lastScanTime)) / 1000
            Toast.makeText(attachedContext, attachedContext?.getString(StringRes.scan_wait_message, remainingTime), Toast.LENGTH_SHORT).show()
            return
        }
        lastScanTime = currentTime
        progressHelper.showMessage("Please wait...")
        // If startScan returns false, the request was not accepted, so the cached results are
        // processed now. That also hides the overlay shown above.
        val success = wifiManager.startScan()
        if (!success) {
            processScanResults()
        }
    }

    /**
     * Fetches Wi-Fi scan results and updates the Wi-Fi list in the UI.
     */
    private fun updateWifiList() {
        if (context?.let {
                ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            } == PackageManager.PERMISSION_GRANTED
        ) {
            val results: List<ScanResult>? = wifiManager.scanResults
            progressHelper.hide()
            ssidList.clear()
            if (results != null) {
                ssidList.clear()
                for (scanResult in results) {
                    // Frequency is in MHz. The inclusive range 2400..2500 keeps 2.4 GHz channels:
                    // 2437 passes and 5180 is dropped.
                    if (scanResult.frequency in 2400..2500) {

                        // From API 33, the text comes from wifiSsid. removeSurrounding strips one
                        // pair of double quotes only when both ends have one. Older versions read
                        // SSID.
                        val ssid =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) "${scanResult.wifiSsid}".removeSurrounding(
                                "\""
                            ).trim() else scanResult.SSID.trim()

                        // Remove empty or duplicate values
                        if (ssid.isNotEmpty() && !ssidList.contains(ssid)) {
                            ssidList.add(ssid)
                        }
                    }
                }
                showWifiList(ssidList)
            }
        } else {
            requestLocationPermission()
        }
    }

    /**
     * Processes scan results and shows the 2.4 GHz networks found.
     */
    private fun processScanResults() {
        if (context?.let {
                ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            } == PackageManager.PERMISSION_GRANTED
        ) {

            val results = wifiManager.scanResults
            progressHelper.hide()
            Log.e("ResultFail", results.toString())
            // When there are no results, the toast is shown and the list on screen is left as it
            // was.
            if (results.isEmpty()) {
                Toast.makeText(attachedContext, "Wifi list not found", Toast.LENGTH_SHORT).show()
            } else {
                ssidList.clear()
                for (scanResult in results) {
                    if (scanResult.frequency in 2400..2500) {

                        val ssid =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) "${scanResult.wifiSsid}".removeSurrounding(
                                "\""
                            ).trim() else scanResult.SSID.trim()

                        // Remove empty or duplicate values
                        if (ssid.isNotEmpty() && !ssidList.contains(ssid)) {
                            ssidList.add(ssid)
                        }
                    }
                }
                showWifiList(ssidList)
            }
        } else {
            requestLocationPermission()
        }
    }

    /**
     * Displays the list of available Wi-Fi networks in the UI.
     *
     * @param wifiList The list of Wi-Fi network names (SSIDs).
     */
    private fun showWifiList(wifiList: List<CharSequence>) {
        // A new adapter is built on every refresh from String copies of the names. The list is
        // then shown and the placeholder item is hidden.
        binding.recyclerList.adapter =
            WifiListAdapter(wifiList.map { it.toString() }, this)
        binding.recyclerList.visibility = View.VISIBLE
        binding.itemBinding.root.visibility = View.GONE

    }


    override fun onWifiSelected(wifiName: String) {
        selectedWifiName = wifiName
        val navController = NavHostFragment.findNavController(this)
        val previousBackStackEntry = navController.previousBackStackEntry

        // The previous destination must read this exact key. If there is no previous entry,
        // nothing is stored, but the back stack is still popped.
        previousBackStackEntry?.savedStateHandle?.set("wifi_name_key", wifiName)

        navController.popBackStack()
    }

    private fun onBackClick(view: View) {
        // Goes through the dispatcher, so any registered back callbacks run before the default
        // back behavior.
        activity?.onBackPressedDispatcher?.onBackPressed()

    }

    private fun onScanClick(view: View) {
        startWifiScan()
    }

    override fun onStart() {
        super.onStart()
        val intentFilter = IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        // Paired with onStop, so scan broadcasts are only handled while the fragment is started.
        requireContext().registerReceiver(scanReceiver, intentFilter)
    }

    override fun onStop() {
        super.onStop()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. That exception is logged and ignored.
        try {
            scanReceiver?.let { requireContext().unregisterReceiver(it) }
        } catch (e: IllegalArgumentException) {
            // Receiver wasn't registered, safely ignore
            Log.w(logTag, "Receiver not registered or already unregistered")
        }
    }
}
