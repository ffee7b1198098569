/*
 * Turns the Response from CardsApiManager into a SyncResponse. It succeeds only for a 200 with a
 * non-empty body whose "data" object holds card_categories, sync_intervals, deleted_card_ids and
 * cards; show_all_tab is optional and defaults to false. Every other outcome, including malformed
 * JSON or a missing key, yields SyncResponse(false).
 */
package app.cards.sync

import cards.CardParser
import cards.CardParsingUtils
import com.moengage.core.internal.rest.Response
import com.moengage.core.internal.utils.ApiUtility
import logging.Logger2
import model.SyncData
import org.json.JSONObject
import sync.SyncResponse

class CardsResponseParser {

    private val tag = "Cards_2.0.02_ResponseParser"

    fun parseSyncResponse2(response: Response?): SyncResponse {
        try {
            // A null response here means the request itself failed inside CardsApiManager.
            if (response == null || response.responseCode != 200) {
                return SyncResponse(false)
            }
            val responseBody = response.responseBody
            if (responseBody.isNullOrEmpty()) {
                return SyncResponse(false)
            }
            // getJSONObject and getJSONArray throw when a key is absent, and the catch below turns
            // that into a failed result.
            val jsonObject = JSONObject(responseBody).getJSONObject("data")
            val parser = CardParser()
            val syncData =  SyncData(cardCategoryList = jsonObject.getJSONArray("card_categories"),
                syncInterval =CardParsingUtils.parseSyncInterval(jsonObject.getJSONObject("sync_intervals")),
                deletedCardIds = ApiUtility.jsonArrayToStringSet(
                    jsonObject.getJSONArray(
                        "deleted_card_ids"
                    )
                ),
                cards = parser.parseCards(jsonObject.getJSONArray("cards")),
                shouldShowAllTab = jsonObject.optBoolean("show_all_tab", false))
            return SyncResponse(true, syncData)
        } catch (e: Exception) {
            Logger2.e("$tag parseSyncResponse() : ", e)
        }
        return SyncResponse(false)
    }

}
