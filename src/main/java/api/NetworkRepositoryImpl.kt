/*
 * Turns ApiManager's raw ApiResponse values into domain results. Each override forwards its
 * request to the matching ApiManager call and hands the response to the matching method of one
 * shared ResponseHandler. sendLog is the exception and only forwards.
 */
package api

import model.SdkResult
import network.AuthorizeResult
import network.ConfigApiRequest
import network.DeviceAddRequest
import network.LogRequest
import network.ReportAddRequest
import network.ReportAddResult
import org.json.JSONException
import responses.ResponseHandler

class NetworkRepositoryImpl(private val apiManager: ApiManager) : NetworkRepository {

    /**
     * One handler instance serves every call made through this repository.
     */
    private val responseHandler = ResponseHandler()

    override fun deviceAdd(deviceAddRequest: DeviceAddRequest): Boolean {
        // The false start value never survives, because also always runs on the returned response
        // and overwrites it with the handler's verdict.
        var result = false
        apiManager.deviceAdd(deviceAddRequest)
            .also {
                result = responseHandler.handleDeviceAddResponse(it)
            }
        return result
    }

    override fun verifyToken(token: String): Boolean {
        var result = false
        apiManager.verifyToken(token)
            .also {
                result = responseHandler.handleVerifyTokenResponse(it)
            }
        return result
    }

    override fun configApi(configApiRequest: ConfigApiRequest): SdkResult {
        return responseHandler.handleConfigResponse(apiManager.configApi(configApiRequest))
    }

    override fun reportAdd(reportAddRequest: ReportAddRequest): ReportAddResult {
        return responseHandler.handleReportAddResponse(apiManager.reportAdd(reportAddRequest))
    }

    override fun sendLog(logRequest: LogRequest) {
        apiManager.sendLog(logRequest)
    }


    /**
     * ApiManager.authorizeDevice catches all Throwables, so a JSONException here can only come
     * from handleAuthorizeResponse.
     */
    @Throws(JSONException::class)
    override fun authorizeDevice(): AuthorizeResult {
        return responseHandler.handleAuthorizeResponse(apiManager.authorizeDevice())
    }

}
