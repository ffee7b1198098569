/*
 * Power-cycles the default Bluetooth adapter: it disables it, waits 500 ms, then enables it.
 */
package com.valnoria.safedrink.serviceBluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import app.network.Logger
import kotlinx.coroutines.delay

suspend fun toggleBluetoothAdapter(service: BleForegroundService) {
    // Each call has its own try block, so a SecurityException on disable is logged and enabling is
    // still attempted.
    try {
        @SuppressLint("MissingPermission")
        val disabled = BluetoothAdapter.getDefaultAdapter().disable()
    } catch (e: SecurityException) {
        Logger.log(service.getLogTag(), "onScanFailed", e.message ?: "")
    }
    // The pause separates the disable request from the enable request.
    delay(500L)
    try {
        @SuppressLint("MissingPermission")
        val enabled = BluetoothAdapter.getDefaultAdapter().enable()
    } catch (e2: SecurityException) {
        Logger.log(service.getLogTag(), "onScanFailed enable", e2.message ?: "")
    }
}
