/*
 * Builds and sends a cards sync request as a POST to the v1/cards/get path, with a JSON body
 * filled from a CardSyncRequest. It returns the raw Response, or null when anything throws.
 * CardsResponseParser takes that result and treats null as a failed sync.
 */
package app.cards.sync

import com.moengage.core.internal.rest.RequestBuilder
import com.moengage.core.internal.rest.Response
import com.moengage.core.internal.utils.ApiUtility
import com.moengage.core.internal.utils.RestUtils
import json.JsonPayloadBuilder
import logging.Logger2
import org.json.JSONArray
import rest.RestClient
import sync.CardSyncRequest
import java.util.Locale

class CardsApiManager {

    private val tag = "Cards_2.0.02_ApiManager"

    fun syncCards3(syncRequest: CardSyncRequest): Response? {
        try {
            val uri = RestUtils.getBaseUriBuilder()
                .appendEncodedPath("v1/cards/get")
                .build()
            val requestBuilder = RestUtils
                .getBaseRequestBuilder(
                    uri, RequestBuilder.RequestType.POST, syncRequest.appId
                )
            val payloadBuilder=JsonPayloadBuilder()
            // The body carries the last sync timestamp and the card ids from the previous sync.
            // The platform is lowercased with the default locale and sent as a one-element array.
            payloadBuilder
                .putLong("last_updated_time",syncRequest.timestamp)
                .putJsonArray("prev_sync_card_ids", ApiUtility.listToJsonArray(syncRequest.cardIdList))
                .putString("request_id",syncRequest.requestId)
                .putJsonArray("platforms",JSONArray().put(syncRequest.platform.lowercase(Locale.getDefault())))
                .putString("unique_id",syncRequest.uniqueId)
                .putJsonObject("query_params",syncRequest.defaultParams.build())
            requestBuilder.addBody(payloadBuilder.build())
            return RestClient(requestBuilder.build()).executeRequest()
        } catch (e: Exception) {
            // Any exception while building or executing the request is logged here and becomes
            // null rather than propagating to the caller.
            Logger2.e("$tag syncCards() : ", e)
            return null
        }
    }

}
