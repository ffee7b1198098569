/*
 * Implements InAppNetworkApi by passing each request to InAppApiManager and handing the raw
 * ApiResponse it returns to a parser, which turns it into an SdkResult. The repository keeps no
 * other state, and each method makes exactly one API call and one parse.
 */
package app.inapp

import app.inapp.data.InAppMetaRequest
import app.inapp.data.InAppRequest
import app.inapp.data.TrackingRequest
import app.core.model.SdkInstance
import app.core.model.SdkResult

class InAppRepository(
    private val sdkInstance: SdkInstance,
    private val apiManager: InAppApiManager
) : InAppNetworkApi {

    /**
     * Built once per repository and shared by all four fetch methods; in the shown code it uses
     * sdkInstance only for logging.
     */
    private val parser = InAppResponseParser(sdkInstance)

    override fun fetchInAppCampaign(request: InAppRequest): SdkResult {
        return parser.parseCampaignResponseOrError(apiManager.fetchCampaign(request))
    }

    override fun fetchCampaignList(request: InAppRequest): SdkResult {
        return parser.parseCampaignResponse(apiManager.fetchCampaignList(request))
    }

    override fun fetchTrackingStatus(request: TrackingRequest): SdkResult {
        return parser.parseTrackingResponse(apiManager.fetchTracking(request))
    }

    override fun fetchInAppMeta(inAppMetaRequest: InAppMetaRequest): SdkResult {
        return parser.parseCampaignMetaResponse(apiManager.fetchInAppMeta(inAppMetaRequest))
    }
}
