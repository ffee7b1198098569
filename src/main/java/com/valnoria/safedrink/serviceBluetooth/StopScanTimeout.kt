/*
 * After seven seconds, reads AppHelper.connectionCallback only if AppHelper.isReady is still
 * false.
 */
package com.valnoria.safedrink.serviceBluetooth

import app.network.AppHelper
import kotlinx.coroutines.delay

suspend fun stopScanTimeout() {
    delay(7000L)
    if (!AppHelper.isReady) {
        AppHelper.connectionCallback
    }
}
