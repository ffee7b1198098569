/*
 * Starts asynchronous calls through the shared SslApiClient service; enqueue returns at once and
 * the result arrives later on the matching callback. updateRoStatus and fetchBleCommand pass
 * successful bodies to the caller's lambda, while the result of updateDevice is only logged.
 */
package app.remote

import app.network.SslApiClient
import com.valnoria.safedrink.model.bleCommand.BleCommandRes
import com.valnoria.safedrink.model.login.LoginResponse
import com.valnoria.safedrink.model.updateDevice.UpdateDeviceReq
import com.valnoria.safedrink.model.updateRoStatus.UpdateRoReq

class DeviceUpdateService {

    fun updateDevice(deviceData : UpdateDeviceReq) {
        SslApiClient.getApiService().updateDeviceBlocking(deviceData).enqueue(UpdateDeviceCallback())
    }

    fun updateRoStatus(data: UpdateRoReq, callback: (response : LoginResponse) -> Unit) {
        SslApiClient.getApiService().updateRoStatus(data).enqueue(LoginCallback(callback))
    }

    fun fetchBleCommand(callback : (response : BleCommandRes)->Unit) {
        SslApiClient.getApiService().getBluetoothCommands().enqueue(BleCommandCallback(callback))
    }

}
