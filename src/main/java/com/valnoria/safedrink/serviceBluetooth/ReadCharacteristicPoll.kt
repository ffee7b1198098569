/*
 * Waits 500 ms, then asks the stored GATT, if any, to read AppHelper.writeCharacteristic.
 */
package com.valnoria.safedrink.serviceBluetooth

import app.network.AppHelper
import kotlinx.coroutines.delay

suspend fun readCharacteristicPoll() {
    delay(500L)
    val gatt = AppHelper.gatt
    if (gatt != null) {
        gatt.readCharacteristic(
            AppHelper.writeCharacteristic)
    }
}
