/*
 * Chains the network call and the parsing into one syncCards step for CardsSyncSource callers, so
 * each sync returns a non-null SyncResponse.
 */
package app.cards.sync

import sync.CardSyncRequest
import sync.SyncResponse

class CardsSyncRepository(private val apiManager: CardsApiManager):CardsSyncSource {

    private val parser=CardsResponseParser()

    override fun syncCards(syncRequest: CardSyncRequest): SyncResponse {
        return parser.parseSyncResponse2(apiManager.syncCards3(syncRequest))
    }
}
