/*
 * Waits two seconds, then reconnects through the service unless its GATT is busy.
 */
package com.valnoria.safedrink.serviceBluetooth

import kotlinx.coroutines.delay

suspend fun restartScanIfIdle(service: BleForegroundService) {
    delay(2000L)
    if (!BleForegroundService.isGattBusy(service)) {
        BleForegroundService.connectBle(service)
    }
}
