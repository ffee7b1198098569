/*
 * Reads AppHelper.connectionCallback and returns without waiting or calling anything.
 */
package com.valnoria.safedrink.serviceBluetooth

import app.network.AppHelper

suspend fun stopScanCoroutine() {
    AppHelper.connectionCallback
}
