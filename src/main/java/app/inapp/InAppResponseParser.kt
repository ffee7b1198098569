/*
 * Turns raw ApiResponse values from the in-app endpoints into SdkResult values. Each public method
 * branches on SuccessResponse versus ErrorResponse. Success bodies are read as JSON and sent by
 * inapp_type and template_type to the HTML, native or self-handled campaign parsers, or to
 * parseCampaigns for a meta list. Parse failures become an ErrorResult only in
 * parseCampaignResponse; elsewhere they propagate.
 */
package app.inapp

import app.rest.ApiResponse
import app.rest.ErrorResponse
import app.rest.SuccessResponse
import app.inapp.model.Campaign
import app.inapp.model.HtmlCampaign
import app.inapp.model.InAppCampaign
import app.inapp.types.InAppType
import app.inapp.data.ErrorInfo
import app.inapp.data.InAppMeta
import app.inapp.parser.CampaignParser
import app.util.printArray
import org.json.JSONObject
import app.core.model.ErrorResult
import app.core.model.SdkInstance
import app.core.model.SdkResult
import app.core.model.SuccessResult

class InAppResponseParser(
    private val sdkInstance: SdkInstance
) {
    private val tag = "InApp_6.6.0_Parser"

    /**
     * Returns an empty list when the "campaigns" key is missing, the array is empty or reading it
     * throws. Each entry is parsed on its own, so with 3 entries where the second fails, the error
     * is logged and 2 campaigns are returned.
     */
    private fun parseCampaigns(campaignMetaJson: JSONObject): List<Campaign> {
        try {
            if (campaignMetaJson.has("campaigns")) {
                val array = campaignMetaJson.getJSONArray("campaigns")
                if (array.length() == 0) return emptyList() // nothing to parse in an empty array
                printArray(tag, array)
                val campaigns = mutableListOf<Campaign>()
                val campaignParser = CampaignParser()
                for (idx in 0 until array.length()) {
                    try {
                        val campaignJson = array.getJSONObject(idx)
                        campaigns.add(campaignParser.parseCampaign(campaignJson))
                    } catch (e: Exception) {
                        sdkInstance.logger.log(1, e) {
                            tag + " campaignsFromResponse() : "
                        }
                    }
                }
                return campaigns
            }
            return emptyList()
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) {
                tag + " campaignsFromResponse() : "
            }
            return emptyList()
        }
    }

    @Throws(Exception::class)
     private fun parseHtmlCampaign(responseJson: JSONObject): HtmlCampaign {
        val responseParser = ResponseParser()
        return responseParser.htmlCampaignFromJson(responseJson)
    }

    @Throws(Exception::class)
    private fun parseCampaignMeta(apiSuccessResultData: JSONObject): InAppMeta {
        // sync_interval falls back to -1 when absent, but a missing min_delay_btw_inapps makes
        // getLong throw and fails the whole meta. parseCampaigns itself never throws.
        return InAppMeta(
            campaignList = parseCampaigns(apiSuccessResultData),
            syncTime = apiSuccessResultData.optLong("sync_interval", -1),
            globalDelay = apiSuccessResultData.getLong("min_delay_btw_inapps")
        )
    }

    @Throws(Exception::class)
    private fun parseNativeCampaign(apiSuccessResultData: JSONObject): InAppCampaign {
        val responseParser = ResponseParser()
        // Only the exact value "SELF_HANDLED" selects the self-handled parser; any other value
        // goes to the regular native parser, and a missing template_type throws.
        return if ("SELF_HANDLED" == apiSuccessResultData.getString("template_type")) responseParser.nativeSelfHandledCampaignFromJson(apiSuccessResultData) else responseParser.nativeCampaignFromJson(apiSuccessResultData)
    }

    /**
     * A body that is not JSON, lacks inapp_type or names an unknown type is caught and reported
     * with code 200, the raw body and invalidData set. An ErrorResponse keeps its own code and
     * message.
     */
    fun parseCampaignResponse(response: ApiResponse): SdkResult {
        return when (response) {
            is SuccessResponse -> try {
                val json = JSONObject(response.data)
                val inAppType = InAppType.valueOf(json.getString("inapp_type"))
                val campaign = when (inAppType) {
                    InAppType.HTML -> parseHtmlCampaign(json)
                    InAppType.NATIVE -> parseNativeCampaign(json)
                }
                SuccessResult(campaign)
            } catch (e: Exception) {
                sdkInstance.logger.log(1, e) {
                    tag + " campaignFromResponse() : "
                }
                // the response arrived but its campaign could not be parsed
                ErrorResult(ErrorInfo(200, response.data, invalidData = true))
            }

            is ErrorResponse -> ErrorResult(ErrorInfo(response.code, response.message, false))
        }
    }

    /**
     * An ErrorResponse yields an ErrorResult with no detail; a bad success body throws to the
     * caller.
     */
    fun parseCampaignMetaResponse(response: ApiResponse): SdkResult {
        return when (response) {
            is ErrorResponse -> ErrorResult()
            is SuccessResponse -> SuccessResult(parseCampaignMeta(JSONObject(response.data)))
        }
    }

    fun parseTrackingResponse(response: ApiResponse): SdkResult {
        return when (response) {
            is SuccessResponse -> SuccessResult(true)
            is ErrorResponse -> ErrorResult()
        }
    }

    /**
     * A code from 500 to 599, such as 503, gets the server message; -100 and any other code, such
     * as 404, get the same connection message. Success bodies are parsed without a catch, so
     * errors propagate.
     */
    fun parseCampaignResponseOrError(response: ApiResponse): SdkResult {
        return when (response) {
            is ErrorResponse -> when (response.code) {
                -100 -> ErrorResult("No Internet Connection.\n Please connect to internet and try again.")
                in 500 until 600 -> ErrorResult("Could not reach MoEngage Server.\n Please try again or contact MoEngage Support.")
                else -> ErrorResult("No Internet Connection.\n Please connect to internet and try again.")
            }

            is SuccessResponse -> {
                val json = JSONObject(response.data)
                val inAppType = InAppType.valueOf(json.getString("inapp_type"))
                val campaign = when (inAppType) {
                    InAppType.HTML -> parseHtmlCampaign(json)
                    InAppType.NATIVE -> parseNativeCampaign(json)
                }
                SuccessResult(campaign)
            }
        }
    }
}
