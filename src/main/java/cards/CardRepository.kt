/*
 * Combines a remote sync source and a local store through delegation, so calls such as getCardIds,
 * saveCards and lastSyncTime resolve to one of the two. getCardsForCategory returns at most one
 * eligible pinned card first, followed by that category's cards (or all visible cards) without the
 * pinned campaign, filtered by CardFilter at the current time. syncCards2 holds a class-wide lock
 * while it checks whether the SDK and account are enabled, the in-progress flag and the sync
 * interval, then fetches, records sync settings, deletes and expires cards, and merges the result.
 * CardSyncState holds the shared isSyncing flag, sync history and analytics.
 */
package cards

import com.moengage.core.internal.remoteconfig.RConfigManager
import data.CardData
import data.CardMeta
import data.CardModel
import data.RefreshReason
import data.SyncInterval
import app.ui.attrs.SdkInstance
import local.LocalRepository
import logger.Logger2
import app.cards.sync.CardsSyncSource
import state.CardSyncState
import sync.CardSyncRequest
import utils.MoEUtils

/**
 * Repository combining local and remote data sources.
 * Handles synchronization of cards between them.
 */
internal class CardRepository(
    private val remoteRepository: CardsSyncSource,
    private val localRepository: LocalRepository
) : CardsSyncSource by remoteRepository, LocalRepository by localRepository {
    private val tag = "Cards_2.0.02_CardRepository"

    fun getCardsForCategory(category: String): List<CardMeta> {
        return try {
            Logger2.verbose("$tag cardsByCategory() : Fetching cards for category: $category")
            val cardsList = mutableListOf<CardMeta>()
            val pinnedCard = getPinnedCardForCategory(category)
            if (pinnedCard != null) {
                cardsList.add(pinnedCard)
            }

            // The name "All" selects every visible card rather than one category.
            val cardModels = if (category == "All") {
                getVisibleCards()
            } else {
                getCategoryCards(category)
            }

            Logger2.verbose("$tag cardsByCategory() : Cards for category: $cardModels")


            // Drops the pinned card's campaign so it is not listed twice.
            val filteredCards = cardModels.filter { it.campaignId != pinnedCard?.campaignId }
            Logger2.verbose("$tag cardsByCategory() : Filtered Cards: $filteredCards")

            val cardsMeta = CardParser().toCardMetas(filteredCards)
            val filter = CardFilter()
            // The pinned card was already checked by isEligible, so only the remaining cards pass
            // through filterCards here.
            cardsList.addAll(filter.filterCards(cardsMeta, MoEUtils.currentMillis()))
            return cardsList
        } catch (t: Exception) {
            // Any failure returns an empty list, even if a pinned card had been found.
            Logger2.error("$tag cardsByCategory() : ", t)
            emptyList()
        }
    }

    /**
     * For "All" it searches the getAllCards result, otherwise the category's pinned cards; find
     * returns the first card CardFilter deems eligible now, so list order decides which pinned
     * card is chosen.
     */
    private fun getPinnedCardForCategory(category: String): CardMeta? {
        return try {
            val cardModels =
                if (category == "All") getAllCards() else getPinnedCardsByCategory(
                    category
                )
            if (cardModels.isEmpty()) return null
            val cardsMeta = CardParser().toCardMetas(cardModels)
            val currentTime = MoEUtils.currentMillis()
            val filter = CardFilter()

            cardsMeta.find { card ->
                filter.isEligible(card, currentTime)
            }
        } catch (t: Exception) {
            Logger2.error("$tag getPinnedCardForCategory() : ", t)
            return null
        }
    }

    fun syncCards2(syncType: RefreshReason): Boolean {
        // Locking on the class object serializes syncs across all repository instances.
        synchronized(CardRepository::class.java) {

            if (!getFeatureStatus().isSdkEnabled) {
                Logger2.verbose("$tag syncCards() : SDK disabled")
                return false
            }

            try {
                Logger2.verbose("$tag syncCards() : Will try to sync cards. Sync type: $syncType")

                if (!RConfigManager.getConfig().isAccountEnabled) {
                    Logger2.verbose("$tag syncCards() : Account blocked will not make api call.")
                    return false
                }

                // Seconds: the same value feeds the interval check, the stored lastSyncTime and
                // the expiry cleanup.
                val time = MoEUtils.currentSeconds()
                // This early return records no analytics and leaves the flag untouched.
                if (CardSyncState.isSyncing) return false // sync already running

                Logger2.verbose("$tag syncCards() : Last Sync Time: $lastSyncTime")
                Logger2.verbose("$tag syncCards() : Sync Interval: ${getSyncInterval()}")

                // calculate will sync
                val willSync = CardFilter()
                    .shouldSync(
                        syncHistory = CardSyncState.syncHistory,
                        syncInterval = getSyncIntervalFor(syncType, getSyncInterval()),
                        lastSyncTime = lastSyncTime,
                        currentTime = time
                    )

                // A skipped sync is still recorded in analytics as a sync with no changes.
                if (!willSync) {
                    Logger2.verbose("$tag syncCards() : Sync not required. returning.")
                    CardSyncState.analytics.recordSync(syncType, false, emptySet())
                    CardSyncState.isSyncing = false
                    return false
                }

                Logger2.verbose("$tag syncCards() : Syncing cards.")

                // Once set, every later exit, including the catch block, resets the flag to false.
                CardSyncState.isSyncing = true

                val syncRequest = CardSyncRequest(
                    baseRequest = baseRequest,             // Base data
                    requestId = MoEUtils.getRequestId(),
                    lastSyncTime = lastSyncTime,         // Last Sync Time
                    existingCardIds = getCardIds()            // All Ids saved locally
                )

                val syncResponse = fetchCardsFromServer(syncRequest)
                val syncData = syncResponse.syncData

                if (!syncResponse.success || syncData == null) {
                    CardSyncState.analytics.recordSync(syncType, false, emptySet())
                    CardSyncState.isSyncing = false
                    return false
                }

                // The sync time and settings are stored only after a successful response, so a
                // failed fetch leaves them unchanged.
                setLastSyncTime(time)

                syncData.syncInterval?.let { setSyncInterval(it) }

                setSyncEnabled(syncData.syncEnabled)

                CardSyncState.syncSucceeded = true

                var isDeletedAny = false
                if (syncData.deleteCardIds.isNotEmpty()) {
                    for (cardId in syncData.deleteCardIds) {
                        deleteCard(cardId)
                    }
                    isDeletedAny = true
                }

                saveCategories(syncData.categories)

                // Get pending impressions and delete expired cards.
                flushPendingImpressions(time)

                // A mutable copy taken after deletions and the expiry flush, so the merge sees
                // only cards still stored.
                val cardMap = this.cardMap.toMutableMap()

                // Get all newly synced cards
                val newCards = syncData.cards

                // Exit if nothing to sync
                if (newCards.isEmpty()) {
                    // Returns false even when deletions happened; the deletion is reported only
                    // through the analytics flag.
                    CardSyncState.analytics.recordSync(
                        syncType,
                        isDeletedAny,
                        emptySet()
                    )
                    CardSyncState.isSyncing = false
                    return false
                }

                mergeSyncedCards(cardMap, newCards, syncRequest)

                CardSyncState.isSyncing = false

                CardSyncState.analytics.recordSync(syncType, true, emptySet())

                return true
            } catch (t: Exception) {
                Logger2.error("$tag syncCards() : ", t)
                CardSyncState.analytics.recordSync(syncType, false, emptySet())
                CardSyncState.isSyncing = false
                return false
            }
        }
    }

    /**
     * The when covers every RefreshReason, choosing the interval configured for that trigger.
     */
    private fun getSyncIntervalFor(syncType: RefreshReason, syncInterval: SyncInterval): Long {
        return when (syncType) {
            RefreshReason.APP_OPEN -> syncInterval.appOpen
            RefreshReason.INBOX_OPEN -> syncInterval.inboxOpen
            RefreshReason.PULL_TO_REFRESH -> syncInterval.pullToRefresh
        }
    }

    /**
     * The ids are read before deleteExpiredCards runs so they are still in the store; they are
     * queued as pending impressions on the default instance.
     */
    private fun flushPendingImpressions(time: Long) {
        val expiredCardIds = getCardIdsOlderThan(time)
        if (expiredCardIds.isNotEmpty()) {
            SdkInstance.instances.getDefaultInstance().pendingImpressions.addAll(expiredCardIds)
        }

        deleteExpiredCards(time)
    }

    private fun mergeSyncedCards(
        cardMap: MutableMap<String, CardModel>,
        newCards: List<CardData>,
        syncRequest: CardSyncRequest
    ) {
        // Prepare models to save and update
        val parser = CardParser()

        // With nothing stored, every synced card is saved as new, with no updates and without
        // adding to the instance cache.
        if (cardMap.isEmpty()) {
            saveCards(
                parser.toCardModels(newCards, syncRequest.uniqueId),
                emptyList()
            )
            return
        }

        //To prepare the list of the cards to save and update
        val toSave = mutableListOf<CardModel>()
        val toUpdate = mutableListOf<CardModel>()
        for (card in newCards) {
            // Looks up the saved model by the synced card's JSON id; a match is merged and the
            // rest are built as new models.
            val saved = cardMap[card.id]
            if (saved != null) {
                val mergedCard = parser.mergeCard(card, saved, syncRequest.uniqueId)
                // Removes matched entries so the map ends up holding only stored cards the sync
                // did not return.
                cardMap.remove(card.id)
                toUpdate.add(mergedCard)
            } else {
                val cardModel = parser.toCardModel(card, syncRequest.uniqueId)
                if (cardModel != null)
                    toSave.add(cardModel)
            }
        }

        // Only newly created models are added to the default instance's cache; merged updates are
        // not.
        SdkInstance.instances.getDefaultInstance().addToCache(toSave)

        saveCards(toSave, toUpdate)
    }
}
