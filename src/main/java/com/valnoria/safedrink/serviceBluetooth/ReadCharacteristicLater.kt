/*
 * Waits half a second, then requests a read of AppHelper.writeCharacteristic on the stored GATT if
 * one exists; the result is discarded.
 */
package com.valnoria.safedrink.serviceBluetooth

import android.annotation.SuppressLint
import app.network.AppHelper
import kotlinx.coroutines.delay

suspend fun readCharacteristicLater() {
    delay(500L)
    val gatt = AppHelper.gatt
    if (gatt != null) {
        @SuppressLint("MissingPermission")
        val readResult: Boolean =
            gatt.readCharacteristic(
                AppHelper.writeCharacteristic)
    }
}
