/*
 * Waits four seconds, then asks the stored GATT to read AppHelper.writeCharacteristic, skipping
 * the read when either is null; the read result is ignored.
 */
package com.valnoria.safedrink.serviceBluetooth

import android.annotation.SuppressLint
import app.network.AppHelper
import kotlinx.coroutines.delay

suspend fun readCharacteristicAfterConnect() {
    delay(4000L)
    if (AppHelper.writeCharacteristic != null) {
        val gatt = AppHelper.gatt
        if (gatt != null) {
            @SuppressLint("MissingPermission")
            val readResult = gatt.readCharacteristic(
                AppHelper.writeCharacteristic)
        }
    }
}
