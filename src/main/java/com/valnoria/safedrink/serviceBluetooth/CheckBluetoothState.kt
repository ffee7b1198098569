/*
 * Picks the device update flags from the stored network type: a null, empty or "bluetooth" type
 * passes ("false", "true"), and any other type passes ("true", "false").
 */
package com.valnoria.safedrink.serviceBluetooth

suspend fun checkBluetoothState(service: BleForegroundService) {
    val netType = BleForegroundService.getDatabaseOf(service).getNetworkType()
    if (netType == null || netType.isEmpty() || "bluetooth" == BleForegroundService.getDatabaseOf(service).getNetworkType()) {
        BleForegroundService.updateDevice(service, "false", "true")
    } else {
        BleForegroundService.updateDevice(service, "true", "false")
    }
}
