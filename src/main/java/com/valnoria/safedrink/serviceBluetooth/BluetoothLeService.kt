/*
 * Runs a bound Android service that keeps one BLE GATT connection to a device chosen by address
 * and relays its events to the app as broadcasts limited to the app's own package. A client binds,
 * gets the service through LocalBinder and calls connect(). The GATT callback then updates
 * connectionState, asks for a larger MTU, starts service discovery once the MTU exchange ends, and
 * turns reads, notifications and writes into broadcasts carrying the value as text plus hex.
 * connect() and the callback share bluetoothGatt and bluetoothDeviceAddress, and a reported
 * disconnect calls connect() again with the last address. Unbinding closes the GATT and clears it.
 */
package com.valnoria.safedrink.serviceBluetooth

import app.network.Logger

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.core.app.ActivityCompat


/**
 * Every GATT call here first checks BLUETOOTH_CONNECT. Without it, Android 12+ skips the call
 * (asking for permission everywhere except connect(), which only logs), while older versions go ahead.
 */
@Suppress("DEPRECATION")
class BluetoothLeService : Service() {

    /**
     * LocalBinder hands the client this service through getService().
     */
    private val binder: IBinder = LocalBinder()

    /**
     * Taken from the default adapter when the service is built; it is null on hardware without
     * Bluetooth, which makes connect() and disconnectGatt() return early.
     */
    private var bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    /**
     * Address of the last device that connectGatt was called for; connect() compares against it to
     * decide whether to reuse bluetoothGatt, and the disconnect callback reconnects to it.
     */
    private var bluetoothDeviceAddress: String? = null
    /**
     * The single GATT client; each new connectGatt replaces it, and closeGatt and disconnectGatt
     * set it back to null.
     */
    private var bluetoothGatt: BluetoothGatt? = null
    /**
     * Written by connect() and the connection callback with the companion STATE_ values 0, 1 and
     * 2.
     */
    private var connectionState: Int = 0

    /**
     * Requested with request code 2 whenever a GATT step finds BLUETOOTH_CONNECT missing on
     * Android 12+.
     */
    private val requiredPermissions = arrayOf(
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT
    )

    /**
     * Receives every GATT event for the connection opened in connect(); each handler either
     * updates state, chains the next GATT step or turns the event into a broadcast.
     */
    private val gattCallback: BluetoothGattCallback = @SuppressLint("MissingPermission")
    object : BluetoothGattCallback() {

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (ActivityCompat.checkSelfPermission(applicationContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                // Without the connect permission, ask for it on Android 12+; older versions don't need it.
                if (Build.VERSION.SDK_INT >= 31) {
                    ActivityCompat.requestPermissions(applicationContext as Activity, requiredPermissions, 2)
                } else {
                    when (newState) {
                        BluetoothProfile.STATE_CONNECTED -> {
                            // A connected state that arrives with status 133 is not treated as
                            // connected: the link is disconnected, connectionState is left alone
                            // and no broadcast is sent.
                            if (status == 133) {
                                gatt.disconnect()
                            } else {
                                val intentAction: String = ACTION_GATT_CONNECTED
                                connectionState = STATE_CONNECTED
                                // A 500-byte MTU is asked for here. onMtuChanged starts service
                                // discovery whether or not it is granted.
                                if (!gatt.requestMtu(500)) gatt.discoverServices()
                                // The connected broadcast goes out right after the MTU request,
                                // before service discovery has finished.
                                broadcastUpdate(intentAction)
                                Log.i(TAG, "Connected to GATT server.")
                                Log.i(
                                    TAG,
                                    "Service discovery starts after the MTU exchange."
                                )
                            }
                        }

                        BluetoothProfile.STATE_DISCONNECTED -> {
                            val intentAction: String = ACTION_GATT_DISCONNECTED
                            connectionState = STATE_DISCONNECTED
                            // Because bluetoothGatt is still set and the address is unchanged,
                            // this takes the reuse path in connect() and calls connect() on the
                            // same GATT object.
                            connect(bluetoothDeviceAddress)
                            Handler(Looper.getMainLooper()).post {}
                            Logger.log("livpurelogs", "Disconnected from GATT server.", "")
                            broadcastUpdate(intentAction)
                        }
                    }
                }

            } else {
                // Same handling as the pre-31 branch above, reached when the permission is
                // granted.
                when (newState) {
                    BluetoothProfile.STATE_CONNECTED -> {
                        if (status == 133) {
                            gatt.disconnect()
                        } else {
                            val intentAction: String = ACTION_GATT_CONNECTED
                            connectionState = STATE_CONNECTED
                            // When the MTU request can't be sent, onMtuChanged will not arrive, so
                            // services are discovered at once instead.
                            if (!gatt.requestMtu(500)) gatt.discoverServices()
                            broadcastUpdate(intentAction)
                            Log.i(TAG, "Connected to GATT server.")
                            Log.i(
                                TAG,
                                "Service discovery starts after the MTU exchange."
                            )
                        }
                    }

                    BluetoothProfile.STATE_DISCONNECTED -> {
                        val intentAction: String = ACTION_GATT_DISCONNECTED
                        connectionState = STATE_DISCONNECTED
                        // Reconnecting happens before the disconnected broadcast is sent, so
                        // listeners see the broadcast after a new attempt has already begun.
                        connect(bluetoothDeviceAddress)
                        Handler(Looper.getMainLooper()).post {}
                        Logger.log("livpurelogs", "Disconnected from GATT server.", "")
                        broadcastUpdate(intentAction)
                    }
                }
            }

        }

        // Only success is broadcast; any other status logs it and calls discoverServices again, so
        // each failure starts another attempt.
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED)
            } else {
                Log.w(TAG, "onServicesDiscovered received: $status")
                if (ActivityCompat.checkSelfPermission(applicationContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= 31) {
                        ActivityCompat.requestPermissions(applicationContext as Activity, requiredPermissions, 2)
                    } else {
                        gatt.discoverServices()
                    }
                } else {
                    gatt.discoverServices()
                }

            }
        }

        // Reached after requestMtu in the connected branch, with mtu being the size the link
        // settled on. Both outcomes lead to discoverServices, except when the permission is
        // missing on Android 12+.
        override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Logger.log("livpurelogs", "Can't set mtu to.", "" + mtu)
                gatt?.discoverServices()
            } else {
                Log.i(TAG, "Connected to GATT server. MTU: " + mtu);
                if (ActivityCompat.checkSelfPermission(applicationContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= 31) {
                        ActivityCompat.requestPermissions(applicationContext as Activity, requiredPermissions, 2)
                    } else {
                        gatt!!.discoverServices()
                    }
                } else {
                    gatt!!.discoverServices()
                }
            }
        }

        // The value is broadcast only on success, while the status is logged either way.
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic)
            }
            Logger.log("livpurelogs", "onCharacteristicRead status.", status.toString())
        }

        // Notifications and indications reuse ACTION_DATA_AVAILABLE, so receivers can't tell them
        // apart from read results by action.
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic)
        }

        // The broadcast is sent whatever the status, carrying the value the characteristic object
        // holds.
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            Logger.log("livpurelogs", "onCharacteristicRead status.", status.toString())
            broadcastUpdate(ACTION_DATA_WRITE_AVAILABLE, characteristic)
        }
    }

    /**
     * setPackage limits delivery to receivers in this app's own package.
     */
    private fun broadcastUpdate(action: String) {
        val intent = Intent(action)
        intent.setPackage(packageName)
        sendBroadcast(intent)
    }

    /**
     * EXTRA_DATA is added only for a non-null, non-empty value. For example, bytes 0x48 0x69 give
     * the extra "Hi", a newline, then "4869".
     */
    private fun broadcastUpdate(action: String, characteristic: BluetoothGattCharacteristic) {
        val intent = Intent(action)
        intent.setPackage(packageName)

        val data: ByteArray? = characteristic.value
        if (data != null) {
            try {
                if (data.isNotEmpty()) {
                    // Raw text followed by the bytes written in hex.
                    val stringBuilder = StringBuilder(data.size)
                    // Each byte becomes two uppercase hex digits, and a negative Kotlin byte such
                    // as -1 is formatted unsigned as FF.
                    for (byteChar in data) stringBuilder.append(
                        String.format("%02X", byteChar)
                    ).also { Log.v(TAG, String.format("%02X", byteChar)) }
                    // Malformed UTF-8 is decoded to replacement characters rather than throwing,
                    // while the hex part keeps the exact bytes.
                    intent.putExtra(EXTRA_DATA, String(data, Charsets.UTF_8) + "\n" + stringBuilder)
                }
            } catch (e: Exception) {
                Logger.log("livpurelogs", "Exception in broadcast update.", "$e")
            }
        }
        // Sent even for an empty value or after a formatting exception, so a listener can get the
        // action without EXTRA_DATA.
        sendBroadcast(intent)
    }

    /**
     * Releases the client and drops the reference, so a later connect() opens a fresh connection
     * instead of taking the reuse path.
     */
    private fun closeGatt() {
        if (bluetoothGatt == null) {
            return
        }
        if (ActivityCompat.checkSelfPermission(applicationContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 31) {
                ActivityCompat.requestPermissions(applicationContext as Activity, requiredPermissions, 2)
            } else {
                bluetoothGatt!!.close()
            }
        } else {
            bluetoothGatt!!.close()
        }
        bluetoothGatt = null
    }

    /**
     * Closes rather than disconnects the client, and any exception is only logged.
     */
    private fun disconnectGatt() {
        try {
            // Also reached right after closeGatt in onUnbind, since the reference is already null
            // by then.
            if (bluetoothAdapter == null || bluetoothGatt == null) {
                Log.w(TAG, "BluetoothAdapter not initialized")
                return
            }
            if (ActivityCompat.checkSelfPermission(applicationContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= 31) {
                    ActivityCompat.requestPermissions(applicationContext as Activity, requiredPermissions, 2)
                } else {
                    bluetoothGatt!!.close()
                }
            } else {
                bluetoothGatt!!.close()
            }
            bluetoothGatt = null
        } catch (e: Exception) {
            Logger.log("livpurelogs", "Exception in disconnect.", "" + e.message)
        }
    }

    /**
     * Returns the service object itself, so the caller can invoke connect() directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): BluetoothLeService = this@BluetoothLeService
    }

    /**
     * Every client gets the same binder and therefore the same service instance.
     */
    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    /**
     * This returns false for a missing adapter, a null address, an unknown device or, on Android
     * 12+, a missing connect permission. It returns true when a connect is started. A successful
     * connect() on the reused GATT also returns true.
     */
    fun connect(address: String?): Boolean {
        if (bluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.")
            return false
        }
        // On Android 12+ without the permission nothing is attempted, while below 31 the same
        // steps as the granted branch run.
        if (ActivityCompat.checkSelfPermission(applicationContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 31) {
                Log.w(TAG, "BLUETOOTH_CONNECT not granted. Unable to connect.")
                return false
            } else {
                // Reuse happens only when the same address was used last and the GATT object still
                // exists; bluetoothGatt.connect() then reconnects it without a new connectGatt.
                if (bluetoothDeviceAddress != null && address == bluetoothDeviceAddress && bluetoothGatt != null) {
                    Log.d(
                        TAG,
                        "Trying to use an " + "existing mBluetoothGatt for connection."
                    )
                    return if (bluetoothGatt!!.connect()) {
                        connectionState = STATE_CONNECTING
                        true
                    } else {
                        false
                    }
                }
                val device = bluetoothAdapter!!.getRemoteDevice(address)
                if (device == null) {
                    Log.w(TAG, "Device not found.  Unable to connect.")
                    return false
                }
                // We want to directly connect to the device, so we are setting the autoConnect
                // parameter to false.
                bluetoothGatt = device.connectGatt(this, false, gattCallback)
                Log.d(TAG, "Trying to create a new connection.")
                // Stored only after connectGatt, so later calls and the disconnect callback target
                // this address.
                bluetoothDeviceAddress = address
                connectionState = STATE_CONNECTING
            }
        } else {
            // Same reuse check as the pre-31 branch; a failed reconnect returns false and leaves
            // connectionState unchanged.
            if (bluetoothDeviceAddress != null && address == bluetoothDeviceAddress && bluetoothGatt != null) {
                Log.d(
                    TAG,
                    "Trying to use an " + "existing mBluetoothGatt for connection."
                )
                return if (bluetoothGatt!!.connect()) {
                    connectionState = STATE_CONNECTING
                    true
                } else {
                    false
                }
            }
            val device = bluetoothAdapter!!.getRemoteDevice(address)
            if (device == null) {
                Log.w(TAG, "Device not found.  Unable to connect.")
                return false
            }
            // We want to directly connect to the device, so we are setting the autoConnect
            // parameter to false.
            bluetoothGatt = device.connectGatt(this, false, gattCallback)
            Log.d(TAG, "Trying to create a new connection.")
            bluetoothDeviceAddress = address
            connectionState = STATE_CONNECTING
        }
        return true
    }

    override fun onUnbind(intent: Intent): Boolean {
        // After using a given device, you should make sure that BluetoothGatt.close() is called
        // such that resources are cleaned up properly.  Here close() is
        // invoked when the UI is disconnected from the Service.
        closeGatt()
        // closeGatt has already set bluetoothGatt to null, so this call logs its warning and
        // returns without closing anything.
        disconnectGatt()
        // The superclass default returns false, so onRebind is not called for later binds.
        return super.onUnbind(intent)
    }

    companion object {

        /**
         * Receivers match these action strings, so changing one means changing every intent filter
         * that uses it.
         */
        val ACTION_GATT_CONNECTED: String = "android-er.ACTION_GATT_CONNECTED"
        val ACTION_GATT_DISCONNECTED: String = "android-er.ACTION_GATT_DISCONNECTED"
        /**
         * These values equal BluetoothProfile's STATE_CONNECTED, STATE_CONNECTING and
         * STATE_DISCONNECTED.
         */
        private const val STATE_CONNECTED: Int = 2
        private const val STATE_CONNECTING: Int = 1
        private const val STATE_DISCONNECTED: Int = 0
        val ACTION_GATT_SERVICES_DISCOVERED: String =
            "android-er.ACTION_GATT_SERVICES_DISCOVERED"

        val ACTION_DATA_AVAILABLE: String = "android-er.ACTION_DATA_AVAILABLE"
        val ACTION_DATA_WRITE_AVAILABLE: String = "android-er.ACTION_DATA_WRITE_AVAILABLE"
        /**
         * Key for the text-plus-hex payload built in broadcastUpdate.
         */
        val EXTRA_DATA: String = "android-er.EXTRA_DATA"

        /**
         * Log tag taken from the class name, which keeps it in step if the class is renamed.
         */
        private val TAG = BluetoothLeService::class.java.simpleName
    }
}
