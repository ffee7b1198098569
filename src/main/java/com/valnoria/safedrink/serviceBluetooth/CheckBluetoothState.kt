package com.valnoria.safedrink.serviceBluetooth

suspend fun checkBluetoothState(service: BleService) {
    val netType = BleService.getDatabaseOf(service).getNetworkType()
    // Null, empty or exactly "bluetooth" takes the first branch; any other network type takes the
    // second.
    if (netType == null || netType.isEmpty() || "bluetooth" == BleService.getDatabaseOf(service).getNetworkType()) {
        BleService.updateDevice(service, "false", "true")
    } else {
        BleService.updateDevice(service, "true", "false")
    }
}
