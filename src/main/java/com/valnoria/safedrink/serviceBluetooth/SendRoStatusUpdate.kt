/*
 * Sends the given RO status, stamped with AppHelper.timeText, through DeviceUpdateService; the
 * callback only reads the response message.
 */
package com.valnoria.safedrink.serviceBluetooth

import app.network.AppHelper
import app.remote.DeviceUpdateService
import com.valnoria.safedrink.model.updateRoStatus.UpdateRoReq

suspend fun sendRoStatusUpdate(status: String) {
    val time = AppHelper.timeText
    val req = UpdateRoReq(time, status)
    DeviceUpdateService().updateRoStatus(req) { response -> response.message }
}
