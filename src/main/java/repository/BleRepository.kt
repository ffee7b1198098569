package repository

import app.network.SslApiClient
import com.valnoria.safedrink.model.updateDevice.UpdateDeviceReq

/**
 * Written for this build (BleWiFiConfigFragment's repository was not in the tree): the purifier's
 * set-up report, service/updateDevice {wifiConfigured, bleConfigured}.
 */
class BleRepository {
    suspend fun updateDevice(request: UpdateDeviceReq) = SslApiClient.getApiService().updateDevice(request)
}
