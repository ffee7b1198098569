/*
 * Runs one Bluetooth LE sync session with a single device whose advertised name is built from a
 * stored identifier. initBle and retryScan derive that name, and startScan runs a 10-second
 * low-latency scan. A matching result stops the scan and opens a GATT connection, which then goes
 * through an MTU request, service discovery, characteristic selection and a first read. Each read
 * value is hex-encoded and sent either to the handshake path (updateUi) or to the data path
 * (handleReceivedData). The data path decrypts the value, uploads it, sends the next queued
 * command from AppHelper.devices and schedules another read, so the session advances one timed
 * readNext at a time. State is shared through the busy/connected flows, the connecting and
 * scanning flags, and AppHelper's queue, counters and protocol flag.
 */
package com.valnoria.safedrink.serviceBluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import cipher.DecryptHelper
import cipher.EncryptHelper
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.bleCommand.RoRecDataBleCommandRes
import com.valnoria.safedrink.model.updateRoStatus.UpdateRoReq
import app.crypto.AnswerCrypto
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.remote.BleCallback
import app.remote.DeviceUpdateService
import app.network.AppHelper
import app.network.Logger

class BleManager(
    val context: Context,
    val listener: BleCallback,
    private val bleSyncListener: SyncListener
) {

    private val logTag = "livpurelogs"
    val TAG = "livpurelogs"
    private val TAG_SCAN = "livpurelogs"
    private val TAG_GATT = "livpurelogs"
    private val TAG_PROCESS = "livpurelogs"

    /**
     * A SupervisorJob keeps one failed child from cancelling the others. Dispatchers.Main is not
     * immediate, so a launch here runs only after the calling code returns. Once disconnect or
     * cleanup cancels this scope, later launches that use the scope's own job never start.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Only the launch in connectWithDevice installs this handler. It logs the exception text there
     * instead of letting it propagate.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        Logger.log(logTag, exception.toString(), "")
    }

    /**
     * Resolved on first use. The cast assumes the Bluetooth system service is present.
     */
    private val bluetoothAdapter: BluetoothAdapter by lazy {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothManager.adapter
    }
    var device: BluetoothDevice? = null
    private var gatt: BluetoothGatt? = null
    /**
     * Exact advertised name to match, "LIVSMT-RO" plus a dash and the last four characters of the
     * source string. For example, a subtitle of "ABCD1234" gives "LIVSMT-RO-1234".
     */
    var macId = ""
    private val database: SettingsRepository? by lazy {
        SettingsRepository(context)
    }

    /**
     * Set true on GATT connect and on each successful read. Set false on disconnect, adapter off,
     * scan timeout and at the end of a sync.
     */
    val _isBleConnected = MutableStateFlow(false)
    val isBleConnected: StateFlow<Boolean> = _isBleConnected

    /**
     * Set true by sendToBle. Cleared when a read succeeds, when a sync ends, when the adapter
     * turns off, or on handshake/decryption failure.
     */
    private val _isBleBusy = MutableStateFlow(false)
    val isBlebusy: StateFlow<Boolean> = _isBleBusy

    /**
     * Both this flag and connecting make connectWithDevice return without doing anything while
     * either one is set.
     */
    @Volatile
    private var closing = false

    @Volatile
    private var connecting = false

    private var receiverRegistered = false

    /**
     * Addresses already accepted during the current scan. Emptied by initBle, retryScan and every
     * stopScan.
     */
    private val seenAddresses = mutableSetOf<String>()
    /**
     * Set by fetchCommandList when the server returns more than one recharge entry.
     * processResponse then does one extra read instead of ending the sync, and clears the flag.
     */
    private var appClosed = false
    private var scanJob: Job? = null
    @Volatile
    private var scanning = false
    /**
     * These three fields are filled by discoverCharacteristics. When several characteristics share
     * a property, the last one found wins.
     */
    private var readCharacteristic: BluetoothGattCharacteristic? = null
    private var notifyCharacteristic: BluetoothGattCharacteristic? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    var lastReadCharacteristic: BluetoothGattCharacteristic? = null
        private set
    /**
     * Counts consecutive empty-queue responses in processResponse. It is separate from
     * AppHelper.retryCount, which drives the handshake phase in updateUi.
     */
    private var retryCount = 0
    /**
     * Makes handleRtc act only once per sync. Reset when processResponse ends the sync.
     */
    private var rtcChecked = false
    /**
     * Set by saveRtc so that handleReceivedData skips its own queued send once, because the RTC
     * write already used that turn.
     */
    private var rtcSent = false

    /**
     * Invoked whenever a session is treated as lost: adapter off, scan timeout, end of sync, or a
     * failed decryption in the new protocol.
     */
    interface SyncListener {
        fun onConnectionLost()
    }

    fun getSyncListener(): SyncListener = bleSyncListener

    /**
     * Idempotent, so repeated initBle calls register the receiver only once.
     */
    private fun registerStateReceiver() {
        if (receiverRegistered) return

        val filter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        }

        context.registerReceiver(stateReceiver, filter)
        receiverRegistered = true
    }

    /**
     * The flag is reset in finally, so a later register call tries again even if unregistering
     * threw.
     */
    private fun unregisterStateReceiver() {
        if (!receiverRegistered) return
        try {
            context.unregisterReceiver(stateReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            receiverRegistered = false
        }
    }

    /**
     * Only STATE_OFF changes any state. It clears connecting and closing so a later
     * connectWithDevice is not blocked by a link the adapter has already dropped.
     */
    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // BluetoothAdapter.ERROR is the fallback for a missing extra, so such an
                    // intent matches neither branch.
                    val state = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR
                    )
                    when (state) {
                        BluetoothAdapter.STATE_ON -> {
                            // Bluetooth turned ON
                            Log.e(TAG, "Bluetooth turned ON")
                        }

                        BluetoothAdapter.STATE_OFF -> {
                            // Bluetooth turned OFF
                            Log.e(TAG, "Bluetooth turned OFF")
                            _isBleConnected.value = false
                            _isBleBusy.value = false
                            listener.onConnectionChanged(false)
                            Log.e(TAG, "onConnectionStateChange: _isBleConnected " +_isBleConnected.value)
                            closing = false
                            connecting = false
                            bleSyncListener.onConnectionLost()
                        }
                    }
                }
            }
        }
    }

    /**
     * Must run before scanning because it registers the adapter receiver and computes macId, which
     * onScanResult compares against.
     */
    fun initBle() {
        registerStateReceiver()
        run {
            // String.format("%s-%s") joins the prefix and suffix. A subtitle shorter than four
            // characters is used whole by takeLast.
            macId = if (database?.subtitle == null) "" else String.format(
                "%s-%s",
                "LIVSMT-RO",
                database?.subtitle?.takeLast(4)
            )
        }
        // A null subtitle leaves macId empty, so the weekday label is used instead.
        if (macId == "") {
            // The fallback applies only when the label is non-empty. Otherwise macId stays empty
            // and no named device can match it.
            if (AppHelper.weekdayLabel.length > 0) {
                macId = String.format(
                    "%s-%s",
                    "LIVSMT-RO",
                    AppHelper.weekdayLabel.takeLast(4)
                )
            }
        }
        Logger.log(TAG, "macIdAdd: ", macId)
        seenAddresses.clear()
        startScan()
    }

    /**
     * scanning is set before the coroutine starts, so a second call returns immediately.
     * fetchCommandList refreshes the command queue in parallel with the scan.
     */
    @SuppressLint("MissingPermission")
    fun startScan() {
        if (scanning) {
            Log.e(TAG_SCAN, "Scan already running → ignored")
            return
        }

        scanning = true
        fetchCommandList()

        scanJob?.cancel()
        // A null filter list means every advertiser is reported, and filtering happens by name in
        // scanCallback.
        scanJob = scope.launch(Dispatchers.IO) {
            Log.e(TAG_SCAN, "BLE scan started")

            val scanner = getLeScanner()
            scanner?.startScan(
                null,
                ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build(),
                scanCallback
            )

            // If a match arrives first, stopScan cancels this job and the delay throws, so the
            // timeout branch below is skipped. When the timeout itself calls stopScan, the job
            // cancels itself, but no suspension point follows, so the branch still runs.
            delay(10_000)
            stopScan()
            if (AppHelper.isActive || AppHelper.isOnline) {
                bleSyncListener.onConnectionLost()
                _isBleConnected.value = false
            }
        }
    }

    /**
     * Does nothing when no scan is active, which makes repeated calls from cleanup, disconnect and
     * the callbacks harmless.
     */
    @SuppressLint("MissingPermission")
    fun stopScan() {
        if (!scanning) return

        Log.e(TAG_SCAN, "BLE scan stopped")
        seenAddresses.clear()
        scanning = false

        try {
            getLeScanner()?.stopScan(scanCallback)
        } catch (e: Exception) {
            Log.e(TAG_SCAN, "stopScan failed", e)
        }

        scanJob?.cancel()
        scanJob = null
    }

    private fun getLeScanner(): BluetoothLeScanner? =
        bluetoothAdapter.bluetoothLeScanner

    /**
     * Matching uses exact equality between the advertised name and macId. Results without a name
     * are ignored.
     */
    @SuppressLint("MissingPermission")
    val scanCallback = object : ScanCallback() {
        @SuppressLint("MissingPermission")
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            // Drops results delivered after stopScan has already run.
            if (!scanning) return  // extra safety
            Log.e(TAG_SCAN, "onScanResult: waas device : " + result?.device?.name)

            val device = result?.device ?: return
            if (device.name == null) return

            if (device.name == macId) {
                // stopScan has just emptied seenAddresses, so the add below succeeds. Later
                // duplicates are dropped by the scanning check above.
                stopScan()
                this@BleManager.device = device

                val address = device.address
                if (!seenAddresses.add(address)) return

                // Waits one second after stopping the scan before opening the GATT connection.
                scope.launch(Dispatchers.IO) {
                    delay(1000)
                    connectWithDevice(this@BleManager.device)
                }
            }
        }
    }


    /**
     * Disconnects at once and closes the GATT 200 ms later. It then cancels the scope's job, so
     * later scope.launch calls in this instance do not run.
     */
    @SuppressLint("MissingPermission")
    fun disconnect() {
        try {
            stopScan()
        } catch (_: Exception) {
        }
        gatt?.let { g ->
            try {
                g.disconnect()
            } catch (_: Exception) {
                Log.e(TAG_GATT, "DeadObjectException close failed")
            }
            // Not cancelled together with the scope below, so the GATT still gets closed
            scope.launch(NonCancellable) {
                delay(200)
                try {
                    g.close()
                    gatt = null
                    Log.e(TAG_GATT, "GATT closed successfully")
                } catch (e: Exception) {
                    Log.e(TAG_GATT, "GATT close failed", e)
                }
            }
        }
        scope.coroutineContext.cancel()
        _isBleConnected.value = false
    }

    /**
     * AppHelper.retryCount is reset to 0 so the handshake in updateUi restarts with the initiation
     * step on each new link.
     */
    @SuppressLint("MissingPermission")
    fun connectWithDevice(device: BluetoothDevice?) {
        if (closing || connecting) return
        Log.e(TAG_GATT, "connectWithDevice: ${this@BleManager.device?.name}")
        this@BleManager.device = device
        Logger.log(TAG_GATT, "connectWithBle", device.toString())
        AppHelper.retryCount = 0
        scope.launch(exceptionHandler) {
            // Closes any previous client first, so this instance holds only one GATT. autoConnect
            // is false, so a connection is attempted directly rather than waited for.
            gatt?.close()
            gatt =
                this@BleManager.device?.connectGatt(
                    context,
                    false,
                    gattCallback
                )
        }
    }

    @SuppressLint("MissingPermission")
    private val gattCallback = object : BluetoothGattCallback() {

        @SuppressLint("MissingPermission")
        override fun onConnectionStateChange(
            gatt: BluetoothGatt,
            status: Int,
            newState: Int
        ) {
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    // Service discovery starts only from onMtuChanged after a successful MTU
                    // change. If the MTU request fails, discovery is not started.
                    gatt.requestMtu(500)
                    _isBleConnected.value = true
                    listener.onConnectionChanged(true)
                    Log.e(TAG_GATT, "onConnectionStateChange: _isBleConnected " +_isBleConnected.value)
                    closing = false
                    // Stays true while the link is up, so scan results and reconnect attempts do
                    // not open a second connection.
                    connecting = true
                    AppHelper.counter = 0
                }

                BluetoothProfile.STATE_DISCONNECTED -> {
                    _isBleConnected.value = false
                    _isBleBusy.value = false
                    listener.onConnectionChanged(false)
                    Log.e(TAG_GATT, "onConnectionStateChange: _isBleConnected " + _isBleConnected.value)
                    closing = false
                    connecting = false
                    // Reconnects to the same device after 2 s, but only while the adapter is
                    // enabled.
                    if (!isBluetoothEnabled()) return

                    scope.launch(Dispatchers.IO) {
                        delay(2000)
                        connectWithDevice(this@BleManager.device)
                    }
                }
            }
        }

        @SuppressLint("MissingPermission")
        override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS && gatt != null) {
                gatt.discoverServices()
            }
        }

        @SuppressLint("MissingPermission")
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            // Selects the characteristics and then issues the first read, which starts the
            // read-driven loop. On failure, discovery is requested again on the same GATT.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                discoverCharacteristics(this@BleManager.gatt?.services)
                lastReadCharacteristic?.let {
                    this@BleManager.gatt?.readCharacteristic(
                        it
                    )
                }
            } else {
                gatt.discoverServices()
            }
        }

        @SuppressLint("MissingPermission")
        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            // A successful read marks the link connected and not busy, then passes the value on as
            // an uppercase hex string.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                _isBleConnected.value = true
                _isBleBusy.value = false
                listener.onConnectionChanged(true)
                handleCharacteristic(readValueHex((characteristic)))
            }
        }

        // Notifications and write completions are ignored. Progress comes only from reads
        // scheduled with readNext.
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
        }
        override fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
        }

        // Before the new-protocol handshake completes (dismissed set, wasConnected false), data
        // goes to updateUi. Otherwise it goes to handleReceivedData unless syncing is disabled.
        private fun handleCharacteristic(data: String?) {
            AppHelper.connected = true
            if (AppHelper.dismissed && !AppHelper.wasConnected) {
                updateUi(data)
            } else {
                if (!AppHelper.syncDisabled) {
                    handleReceivedData(data)
                }
            }
        }

    }

    /**
     * Walks every characteristic of every service. readCharacteristic ends as the very last
     * characteristic seen. When a readable one is found, notifications are also re-enabled on
     * whichever notify characteristic was recorded before it.
     */
    private fun discoverCharacteristics(services: MutableList<BluetoothGattService>?) {
        if (services.isNullOrEmpty()) return

        for (gattService in services) {
            for (gattCharacteristic in gattService.characteristics) {
                readCharacteristic = gattCharacteristic
                val charaProp = gattCharacteristic.properties
                if (charaProp and BluetoothGattCharacteristic.PROPERTY_READ > 0) {
                    notifyCharacteristic?.let {
                        gatt?.setCharacteristicNotification(it, true)
                    }
                    lastReadCharacteristic = gattCharacteristic
                }

                if (charaProp and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
                    notifyCharacteristic = gattCharacteristic
                    gatt?.setCharacteristicNotification(gattCharacteristic, true)
                }

                if (charaProp and BluetoothGattCharacteristic.PROPERTY_WRITE > 0) {
                    writeCharacteristic = gattCharacteristic
                }
            }
        }
    }

    /**
     * Each byte becomes two uppercase hex digits, and a negative byte formats as its unsigned
     * value. For example, bytes 0x0A and 0xFF give "0AFF". A null or empty value returns null.
     */
    private fun readValueHex(characteristic: BluetoothGattCharacteristic?): String? {
        val bytes = characteristic?.value
        return if (bytes != null && bytes.isNotEmpty()) {
            buildString(bytes.size) {
                for (b in bytes) {
                    append(String.format("%02X", b))
                }
            }
        } else null
    }

    @SuppressLint("MissingPermission")
    fun readNext() {
        val ch = lastReadCharacteristic ?: return
        gatt?.readCharacteristic(ch)
    }

    /**
     * The scope is cancelled before disconnect, but disconnect's close coroutine runs under
     * NonCancellable, so the GATT is still closed. The receiver is unregistered here, while
     * disconnect alone leaves it registered.
     */
    fun cleanup() {
        device = null
        Log.e(TAG, "BLE cleanup started")
        stopScan()
        cancelScope()
        clearCommands()
        unregisterStateReceiver()
        disconnect()
        Log.e(TAG, "BLE cleanup completed")
    }

    private fun cancelScope() {
        scope.cancel()
    }

    /**
     * Recomputes macId exactly as initBle does, without registering the receiver, then restarts
     * the scan with an empty seen set.
     */
    fun retryScan() {
        run {
            macId = if (database?.subtitle == null) "" else String.format(
                "%s-%s",
                "LIVSMT-RO",
                database?.subtitle?.takeLast(4)
            )
        }
        if (macId == "") {
            if (AppHelper.weekdayLabel.length > 0) {
                macId = String.format(
                    "%s-%s",
                    "LIVSMT-RO",
                    AppHelper.weekdayLabel.takeLast(4)
                )
            }
        }
        Log.e(TAG_SCAN, "Retrying BLE scan")
        stopScan()
        seenAddresses.clear()
        startScan()
    }

    /**
     * This is a two-phase handshake keyed on AppHelper.retryCount. In phase 0 it sends the
     * initiation token, waits 2 s, switches to phase 1 and reads. In phase 1 it authenticates the
     * value that was read. On success it marks wasConnected and sends the first queued command.
     */
    private fun updateUi(data: String?) {
        AppHelper.recordElapsedTime()
        try {
            Log.e(TAG_GATT, "updateUI: commandStatus " + AppHelper.retryCount)
            // The coroutine runs after this method returns, so retryCount is still 0 when the next
            // check is evaluated. The same data therefore never reaches the authenticate step.
            if (AppHelper.retryCount == 0) {
                scope.launch {
                    Log.e(TAG_GATT, "updateUI: initiateCommunication")
                    val initiateResponse = getSessionKey()
                    sendHexCommand(initiateResponse)
                    delay(2000)
                    AppHelper.retryCount = 1
                    readNext()
                }
            }
            if (AppHelper.retryCount == 1) {
                // A null read value throws here and ends in the catch block below.
                val authResponse = authenticate(data!!)
                Log.e(TAG_GATT, "updateUI: authenticateCommunication result $authResponse")
                scope.launch {
                    if (authResponse == "restartInitiation") {
                        AppHelper.retryCount = 0
                        delay(5000)
                        AppHelper.counter = AppHelper.counter + 1
                        // Every third consecutive restart resets the counter and calls
                        // identifyPcb, which re-decides the protocol flag from this data. For
                        // example, with counter values 0, 1, 2, the third failure makes it 3 and
                        // triggers identifyPcb.
                        if (AppHelper.counter == 3) {
                            AppHelper.counter = 0
                            identifyPcb(data)
                        }
                        readNext()
                    } else {
                        AppHelper.counter = 0
                        AppHelper.wasConnected = true
                        AppHelper.retryCount = 0
                        if (!AppHelper.syncDisabled) {
                            // With an empty queue, a PULL 2 command is inserted, sent and removed
                            // immediately, so the queue is left empty either way.
                            if (AppHelper.devices.size == 0) {
                                val objj = JSONObject()
                                objj.put("PULL", "2")
                                AppHelper
                                    .devices
                                    .add(
                                        0,
                                        objj.toString()
                                    )
                                sendToBle(AppHelper.devices[0])
                                AppHelper.devices.removeAt(0);
                            } else {
                                sendToBle(AppHelper.devices[0])
                                AppHelper.devices.removeAt(0);
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppHelper.wasConnected = false
            _isBleBusy.value = false
            val commandStatus = AppHelper.retryCount
            if (commandStatus == 0) {
                readNext()
            } else {
                readNext()
            }
        }
    }

    /**
     * This is the data path after the handshake. The hex string is split into lines, and only the
     * last line is decrypted. A value with exactly 30 lines, or whose last line is longer than
     * 1199 characters, is not parsed and is read again after 500 ms.
     */
    private fun handleReceivedData(finalStringData: String?) {
        try {
            if (finalStringData != null && !finalStringData.contains("{")) {
                val lines = finalStringData.lines()
                val lastIndex = lines[lines.size - 1]
                if (finalStringData.lines().size != 30 && lastIndex.length <= 1199.0F) {
                    val actualStringData: String
                    // A 40-character line uses only its first 32 characters in the old protocol,
                    // and the fixed suffix 0"} is appended before parsing.
                    if (lastIndex.length == 40) {
                        actualStringData = if (AppHelper.dismissed) {
                            decryptData(finalStringData)
                        } else {
                            DecryptHelper.decrypt(
                                lastIndex.substring(0, 32),
                                AppHelper.apiKey
                            ) + "0\"}"
                        }
                        if (actualStringData.contains("RTCR")) {
                            handleRtc(actualStringData)
                        }
                    } else {
                        if (AppHelper.dismissed) {
                            actualStringData = decryptData(finalStringData)
                            // The marker string is recorded so the catch block can tell a
                            // decryption failure from other errors.
                            if (actualStringData == "encryptionFailed") {
                                AppHelper.encryptionFailed = true
                            }
                        } else {
                            actualStringData = DecryptHelper.decrypt(lastIndex, AppHelper.apiKey)
                        }
                        if (actualStringData.contains("RTCR")) {
                            handleRtc(actualStringData)
                        }
                    }
                    Logger.log(TAG_PROCESS, "actualStringData", "$actualStringData, bleCommandList.size${AppHelper.devices.size}")
                    // A non-JSON result, including the failure marker, throws here and is handled
                    // by the catch block.
                    val jsonObject = JSONObject(actualStringData)
                    processResponse(jsonObject)
                    // Acknowledgement checks; their results are not used
                    if (!jsonObject.toString().contains("\"RSA\":\"1")) {
                        if (!jsonObject.toString().contains("\"RRA\":\"1")) {
                            jsonObject.toString().contains("\"NRA\":\"1")
                        }
                    }
                    // When saveRtc already wrote this turn, the queue head is left for the next
                    // response.
                    if (rtcSent) {
                        rtcSent = false
                    } else if (AppHelper.devices.size > 0) {
                        AppHelper.devices[0].contains("\"RS\":\"")
                        sendToBle(AppHelper.devices[0])
                        AppHelper.devices.removeAt(0)
                    }
                } else {
                    scope.launch {
                        delay(500)
                        readNext()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Same third-failure rule as in updateUi: on the third consecutive failure the counter
            // is reset and identifyPcb is called.
            AppHelper.counter = AppHelper.counter + 1
            if (AppHelper.counter == 3) {
                AppHelper.counter = 0
                identifyPcb(finalStringData)
            }
            if (AppHelper.dismissed) {
                // In the new protocol, a failed decryption on a repeated empty-queue pass ends the
                // session. Phase 0 reads again right away. Any other case only clears the busy and
                // connected markers after 4 s.
                if (AppHelper.encryptionFailed && retryCount == 1) {
                    AppHelper.encryptionFailed = false
                    AppHelper.wasConnected = false
                    _isBleBusy.value = false
                    AppHelper.retryCount = 0
                    if (AppHelper.isOnline || AppHelper.isActive) {
                        bleSyncListener.onConnectionLost()
                    }
                } else if (retryCount == 0) {
                    AppHelper.encryptionFailed = false
                    AppHelper.wasConnected = false
                    _isBleBusy.value = false
                    AppHelper.retryCount = 0
                    readNext()
                } else {
                    scope.launch {
                        delay(4000)
                        AppHelper.wasConnected = false
                        _isBleBusy.value = false
                    }
                }
            } else {
                scope.launch {
                    Log.e(TAG_PROCESS, "updateUIoldFlow: scope'")
                    delay(500)
                    readNext()
                }
            }
        }
    }

    /**
     * Uploads every parsed response. When the queue is empty, the first occurrence refetches
     * commands and reads again. The second occurrence ends the sync: retryCount goes 0, then 1,
     * then back to 0. If appClosed is set, one more read follows instead of reporting the
     * connection as lost.
     */
    private fun processResponse(response: JSONObject) {
        updateRoStatus(response.toString())
        if (AppHelper.devices.size == 0) {
            if (retryCount == 0) {
                retryCount = retryCount+1
                // Paused mode adds 2.5 s before the refetch.
                if (AppHelper.paused) {
                    scope.launch {
                        delay(2500)
                        fetchCommandList()
                        delay(2000)
                        readNext()
                    }
                } else {
                    scope.launch {
                        fetchCommandList()
                        delay(4000)
                        readNext()
                    }
                }
            } else {
                scope.launch {
                    if (AppHelper.paused) {
                        delay(2500)
                        fetchCommandList()
                    } else {
                        fetchCommandList()
                    }
                    delay(1000)
                    _isBleBusy.value = false
                    retryCount = 0
                    AppHelper.wasConnected = false
                    rtcChecked = false
                    if (!appClosed) {
                        Log.e(
                            TAG,
                            "executeJsonData: isAppClosed ${AppHelper.isOnline}  ,  Utils.isAppInBackground ${AppHelper.isActive}"
                        )
                        if (AppHelper.isOnline || AppHelper.isActive) {
                            bleSyncListener.onConnectionLost()
                            _isBleConnected.value = false
                        }
                    } else {
                        appClosed = false
                        delay(4000)
                        readNext()
                    }
                }
            }
        }
    }

    /**
     * Compares the device's reported RTC date with the pending RTC command. It is applied only
     * when they differ, or when the response could not be decrypted.
     */
    private fun handleRtc(actualStringData: String) {

        // Run the RTC check only once per sync
        if (rtcChecked) return
        rtcChecked = true

        // Pending RTC command from the command list
        val rtcCommand = getPendingRtcCommand() ?: return

        if (actualStringData == "encryptionFailed")  {
            saveRtc(rtcCommand)
            return
        }

        try {
            val jsonObject = JSONObject(actualStringData)
            val rtcResult = jsonObject.getString("RTCR")

            // Keeps the text before the first comma, or the whole string if there is none. For
            // example, "x,y" gives "x".
            val rawDate = getDatePart(rtcResult)

            // Skip the RTC command when the device already reports the same date
            if (rawDate == getDatePart(rtcCommand)) {
                removePendingRtcCommands()
                Log.e("BLE", "RTC skipped – same date")
            } else {
                saveRtc(rtcCommand)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun getDatePart(rtcString: String): String {
        return rtcString.substringBefore(",")
    }

    /**
     * Returns the first non-blank RTC value in the queue. Entries that are not JSON are skipped.
     */
    private fun getPendingRtcCommand(): String? {
        for (command in AppHelper.devices) {
            try {
                val obj = JSONObject(command)
                val rtc = obj.optString("RTC")
                if (rtc.isNotBlank()) return rtc
            } catch (_: Throwable) { /* ignore */ }
        }
        return null
    }
    /**
     * The RTC command is put at the head, sent, and then removed. The net effect is a queue with
     * no RTC entries left, and rtcSent is set.
     */
    private fun saveRtc(rtcCommand: String) {
        removePendingRtcCommands()

        val json = JSONObject()
            .put("RTC", rtcCommand)
            .toString()

        AppHelper.devices.add(0, json)
        sendToBle(json)
        rtcSent = true
        AppHelper.devices.removeAt(0)
    }

    /**
     * Entries that are not valid JSON are kept, because the parse failure evaluates to false.
     */
    private fun removePendingRtcCommands() {
        AppHelper.devices.removeAll {
            try {
                JSONObject(it).has("RTC")
            } catch (_: Throwable) {
                false
            }
        }
    }

    /**
     * Clears the queue immediately, and the network callback rebuilds it later. If any recharge
     * command contains an "RS" or "RR" key, the queue becomes [PULL 2, PULL 1]. Otherwise PULL 2
     * is put in front of the recharge commands. Optional PULL 5, PULL 6 and the server's RTC
     * command are then appended.
     */
    private fun fetchCommandList() {
        if (AppHelper.devices != null) {
            AppHelper.devices.clear()
        } else {
            AppHelper.devices = mutableListOf()
        }
        val deviceUpdateService = DeviceUpdateService()
        deviceUpdateService.fetchBleCommand { result ->
            result.data?.roRecharge?.let {
                if (it.isEmpty()) {


                } else {
                    // Each entry is cast to RoRecDataBleCommandRes. Entries whose rechargeCmd is
                    // null are skipped.
                    for (i in 0..it.size - 1) {
                        val rechCmd =
                            it[i] as RoRecDataBleCommandRes
                        rechCmd.rechargeCmd?.let {
                            AppHelper.devices.add(it)
                        }
                    }
                    appClosed = it.size > 1

                }
            }

            val objj = JSONObject()
            try {
                objj.put("PULL", "2")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var isEnableRT = false
            if (AppHelper.devices.isNotEmpty()) {
                for (jsonObject in AppHelper.devices) {
                    if (jsonObject.contains("\"RS\"") || jsonObject.contains(
                            "\"RR\""
                        )
                    ) {
                        isEnableRT = true
                        // The list being iterated is rebuilt here. The break that follows ends the
                        // loop before iteration continues over the replaced contents.
                        AppHelper.devices.clear()
                        AppHelper.devices.add(objj.toString())
                        val objj1 = JSONObject()
                        try {
                            objj1.put("PULL", "1")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        AppHelper.devices.add(objj1.toString())
                        break
                    } else {
                        isEnableRT = false
                    }
                }
            }
            if (!isEnableRT) {
                AppHelper.devices.add(0, objj.toString())
            }

            result.data?.let {
                if (it.pullFiveRequest == true) {
                    val objj = JSONObject()
                    try {
                        objj.put("PULL", "5")
                        AppHelper.devices.add(objj.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (it.pullSixRequest == true) {
                    val objj = JSONObject()
                    try {
                        objj.put("PULL", "6")
                        AppHelper.devices.add(objj.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Selects the protocol for every later encrypt/decrypt. A missing value is treated
                // as the old protocol.
                AppHelper.dismissed = it.isNewVersion ?: false
                it.rtcCmd?.let { it1 -> AppHelper.devices.add(it1) }
            }
            Log.e(
                TAG,
                "getCommandList: isNewVersion ${AppHelper.dismissed}"
            )
            Log.e(TAG, "getCommandList: ${AppHelper.devices}")
        }
    }

    /**
     * A missing adapter counts as disabled.
     */
    private fun isBluetoothEnabled(): Boolean {
        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val adapter = bluetoothManager.adapter
        return adapter?.isEnabled == true
    }

    /**
     * Attempts old-protocol decryption of the last line. If the result parses as JSON, the old
     * protocol is selected. Otherwise the new protocol is selected. When the input is null,
     * contains "{", or fails the line-count/length check, the current flag is returned unchanged.
     */
    fun identifyPcb(finalStringData: String?): Boolean {
        Log.e(TAG_PROCESS, "identifyPCB: ")
        finalStringData?.let {
            try {
                if (!it.contains("{")) {

                    val lines = it.lines()
                    val lastIndex = lines[lines.size - 1]
                    if (it.lines().size != 30 && lastIndex.length <= 1199.0F) {
                        val actualStringData: String = if (lastIndex.length == 40) {
                            val decryptedResult = DecryptHelper.decrypt(
                                lastIndex.substring(0, 32),
                                AppHelper.apiKey
                            ) + "0\"}"
                            decryptedResult;
                        } else {
                            val decryptedResult =
                                DecryptHelper.decrypt(lastIndex, AppHelper.apiKey)
                            decryptedResult
                        }


                        try {
                            JSONObject(actualStringData)
                            AppHelper.dismissed = false
                        } catch (e: Exception) {

                            AppHelper.dismissed = true
                        }
                        Logger.log(TAG_PROCESS, "actualStringData", "$actualStringData, bleCommandList.size${AppHelper.devices.size}")
                    } else {
                        scope.launch {
                            delay(500)
                            readNext()
                        }
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return AppHelper.dismissed;
    }

    /**
     * The write path follows the protocol flag. A write reporting "succes" schedules readNext
     * after 4 s and replaces any pending retry, so at most one delayed read stays queued. A null
     * result from EncryptHelper throws and is only logged.
     */
    fun sendToBle(input: String) {
        _isBleBusy.value = true
        Log.e(TAG, "sendToBLEJsonData: value$input")
        val writeStatus: String
        try {
            if (AppHelper.dismissed)
                writeStatus = sendHexCommand(encryptData(input))
            else {
                val encryption = EncryptHelper.encrypt(input, AppHelper.apiKey)!!
                writeStatus = writeValueToCharacteristic(EncryptHelper.toBytes(encryption))
            }
            if (writeStatus == "succes") {
                retryJob?.cancel()
                retryJob = scope.launch {
                    delay(4000)
                    ensureActive()
                    readNext()
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private var retryJob: Job? = null

    /**
     * Drops the queue and pending retry, then reads once more. Setting paused makes the next
     * command fetches in processResponse wait an extra 2.5 s.
     */
    @SuppressLint("MissingPermission")
    fun resetState() {
        try {
            retryJob?.cancel()
            retryJob = null
            AppHelper.devices.clear()
            _isBleBusy.value = false
            AppHelper.wasConnected = false
            AppHelper.paused = true
            readNext()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("MissingPermission")
    private fun writeValueToCharacteristic(value: ByteArray): String {
        try {
            writeCharacteristic?.value = value
            writeCharacteristic?.let { writeCharacteristicNow(it) }
            return "succes";
        } catch (e: Exception) {
            e.printStackTrace()
            return "Fail";
        }
    }

    @SuppressLint("MissingPermission")
    private fun writeCharacteristicNow(characteristic: BluetoothGattCharacteristic) {
        gatt?.writeCharacteristic(characteristic)
    }

    @SuppressLint("MissingPermission")
    private fun sendHexCommand(command: String): String {
        try {
            val bytes = toByteArray()
            val arrray = command.hexToBytes()
            writeToGatt(arrray)
            return "succes";
        } catch (e: Exception) {
            e.printStackTrace()
            return "Fail";
        }
    }

    /**
     * Posts AppHelper.timeText together with the raw response JSON. The callback's result is not
     * used.
     */
    private fun updateRoStatus(response: String) {
        scope.launch {
            val deviceUpdateService = DeviceUpdateService()
            deviceUpdateService.updateRoStatus(
                UpdateRoReq(AppHelper.timeText, response), { result ->
                    result.message
                })
        }
    }

    @SuppressLint("MissingPermission")
    private fun writeToGatt(data: ByteArray): String {
        try {
            writeCharacteristic?.value = data
            gatt!!.writeCharacteristic(writeCharacteristic)
            return "succes"
        } catch (e: Exception) {
            e.printStackTrace()
            return "Fail"
        }
    }

    /**
     * Reads two hex digits per byte. For example, "0AFF" gives bytes 10 and -1. An odd trailing
     * character is ignored, and a non-hex pair throws NumberFormatException.
     */
    private fun String.hexToBytes(): ByteArray {
        val result = ByteArray(this.length / 2)
        for (i in result.indices) {
            val index = i * 2
            val byteValue = this.substring(index, index + 2).toInt(16)
            result[i] = byteValue.toByte()
        }
        return result
    }

    /**
     * Returns the initiation token that updateUi sends as hex in handshake phase 0.
     */
    fun getSessionKey(): String {
        return AnswerCrypto.createInitiateToken()
    }

    @Throws(NoSuchAlgorithmException::class)
    fun authenticate(displayData: String): String {
        return AnswerCrypto.validateInput(displayData)
    }

    fun encryptData(encrypt: String): String {
        return AnswerCrypto.encryptAnswer(encrypt)
    }

    /**
     * handleReceivedData compares this result with "encryptionFailed" to flag a failed decryption.
     */
    fun decryptData(decrypt: String): String {
        return AnswerCrypto.decryptAnswer(decrypt)
    }

    @SuppressLint("MissingPermission")
    private fun clearCommands() {
        AppHelper.devices.clear()
        _isBleBusy.value = false
    }

    /**
     * Keeps the low 8 bits of each Int. For example, 0x1FF becomes -1, the byte 0xFF.
     */
    private fun toByteArray(vararg bytes: Int): ByteArray {
        val result = ByteArray(bytes.size)
        for (i in bytes.indices) {
            result[i] = bytes[i].toByte()
        }
        return result
    }
}
