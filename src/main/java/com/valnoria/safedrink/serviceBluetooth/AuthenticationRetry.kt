/*
 * Reacts to an authentication result. Any command except "restartInitiation" marks the device
 * connected and, while the app is not visible, sends the head of AppHelper.devices over BLE, first
 * queuing a {"PULL":"2"} message if the list is empty. A restart waits five seconds and then reads
 * the characteristic again.
 */
package com.valnoria.safedrink.serviceBluetooth

import android.util.Log
import app.network.AppHelper
import kotlinx.coroutines.delay
import org.json.JSONObject

suspend fun authenticationRetry(retryCountCommand: String, service: BleForegroundService, name: String) {
    if ("restartInitiation" != retryCountCommand) {
        AppHelper.wasConnected = true
        AppHelper.retryCount = 0
        if (!AppHelper.isVisible) {
            if (AppHelper.devices.size == 0) {
                val jsonObject = JSONObject()
                jsonObject.put("PULL", "2")
                AppHelper.devices.add(0, jsonObject.toString())
                service.sendToBle(AppHelper.devices[0])
                AppHelper.devices.removeAt(0)
            } else {
                service.sendToBle(AppHelper.devices[0])
                AppHelper.devices.removeAt(0)
            }
        }
    } else {
        AppHelper.retryCount = 0
        delay(5000L)
        AppHelper
            .counter = AppHelper.counter + 1
        Log.e(
            service.getLogTag(),
            "updateUI: authenticationCount " + AppHelper.counter,
        )
        // Starting from 0, the counter runs 1, 2, 3 and is reset here, so the PCB is re-identified
        // on every third restart.
        if (AppHelper.counter == 3) {
            AppHelper.counter = 0
            BleForegroundService.identifyPcbFor(service, name)
        }
        BleForegroundService.readCharacteristicFor(AppHelper.bleService!!)
    }
}
