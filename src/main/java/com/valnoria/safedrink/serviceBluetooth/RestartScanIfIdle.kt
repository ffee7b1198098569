package com.valnoria.safedrink.serviceBluetooth

import kotlinx.coroutines.delay

suspend fun restartScanIfIdle(service: BleService) {
    delay(2000L)
    // After two seconds, connects only if gatt is not busy.
    if (!BleService.isGattBusy(service)) {
        BleService.connectBle(service)
    }
}
