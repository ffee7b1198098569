/*
 * After a 500 ms pause, requests a read of AppHelper.writeCharacteristic through the stored GATT
 * when one is present.
 */
package com.valnoria.safedrink.serviceBluetooth

import android.annotation.SuppressLint
import app.network.AppHelper
import kotlinx.coroutines.delay

suspend fun readCharacteristicRetry() {
    delay(500L)
    val gatt = AppHelper.gatt
    if (gatt != null) {
        @SuppressLint("MissingPermission")
        val readResult = gatt.readCharacteristic(
            AppHelper.writeCharacteristic)
    }
}
