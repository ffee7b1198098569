/*
 * Requests an immediate read of AppHelper.writeCharacteristic on the stored GATT when both are
 * set, without delay, ignoring the returned boolean.
 */
package com.valnoria.safedrink.serviceBluetooth

import android.annotation.SuppressLint
import app.network.AppHelper

suspend fun readCharacteristicIfConnected() {
    if (AppHelper.writeCharacteristic != null) {
        val gatt = AppHelper.gatt
        if (gatt != null) {
            @SuppressLint("MissingPermission")
            val readResult = gatt.readCharacteristic(
                AppHelper.writeCharacteristic)
        }
    }
}
