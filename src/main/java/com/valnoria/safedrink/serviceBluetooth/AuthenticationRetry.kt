package com.valnoria.safedrink.serviceBluetooth

import android.util.Log
import app.network.AppHelper
import kotlinx.coroutines.delay
import org.json.JSONObject

suspend fun authenticationRetry(retryCountCommand: String, service: BleService, name: String) {
    // Any command other than "restartInitiation" marks the link connected and resets retries.
    if ("restartInitiation" != retryCountCommand) {
        AppHelper.setWasConnected(true)
        AppHelper.setRetryCount(0)
        if (!AppHelper.isVisible()) {
            // An empty queue gets a PULL request, so one message is always sent when not visible.
            if (AppHelper.getDevices().size == 0) {
                val jsonObject = JSONObject()
                jsonObject.put("PULL", "2")
                AppHelper.getDevices().add(0, jsonObject.toString())
                service.sendToBle(AppHelper.getDevices()[0])
                AppHelper.getDevices().removeAt(0)
            } else {
                service.sendToBle(AppHelper.getDevices()[0])
                AppHelper.getDevices().removeAt(0)
            }
        }
    } else {
        AppHelper.setRetryCount(0)
        delay(5000L)
        AppHelper
            .setCounter(AppHelper.getCounter() + 1)
        Log.e(
            service.getLogTag(),
            "updateUI: authenticationCount " + AppHelper.getCounter(),
        )
        // Every third restart re-identifies the PCB and zeroes the counter.
        if (AppHelper.getCounter() == 3) {
            AppHelper.setCounter(0)
            BleService.identifyPcbFor(service, name)
        }
        // Runs on every restart, including after identification.
        BleService.readCharacteristicFor(AppHelper.getBleService()!!)
    }
}
