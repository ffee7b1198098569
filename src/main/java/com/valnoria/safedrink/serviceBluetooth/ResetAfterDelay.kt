/*
 * Waits four seconds, then clears the wasConnected and connected flags in AppHelper.
 */
package com.valnoria.safedrink.serviceBluetooth

import app.network.AppHelper
import kotlinx.coroutines.delay

suspend fun resetAfterDelay() {
    delay(4000L)
    AppHelper.wasConnected = false
    AppHelper.connected = false
}
