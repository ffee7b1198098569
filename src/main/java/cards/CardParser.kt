/*
 * Turns card JSON from a sync response into CardData, then into stored CardModel records with
 * merged user state and a computed expiry, and turns stored models back into CardMeta and
 * renderable CardTemplate objects. Data moves parseCards → toCardModels for unseen cards or
 * mergeCard for saved ones, and later toCardMetas → toCardTemplates. parseCard, toCardModel,
 * toCardMeta and toCardTemplate catch exceptions, log them and return null, and each list method
 * drops those nulls, so one malformed card does not abort a batch. Times and limits use -1 to mean
 * "not set".
 */
package cards

import data.CardData
import data.CardMeta
import data.CardModel
import data.UserActivity
import logger.Logger2
import model.CardState
import model.CardTemplate
import model.DisplayControls
import model.ShowTime
import model.TemplateMeta
import org.json.JSONArray
import org.json.JSONObject
import types.CardStatus
import utils.MoEUtils

class CardParser {
    private val tag = "Cards_2.0.02_CardParser"

    /**
     * Requires a "display_controls" object in the stored payload; without it getJSONObject throws
     * and the card becomes null. Display controls and metadata are parsed again from the payload
     * rather than taken from the model.
     */
    private fun CardModel.toCardMeta(): CardMeta? {
        return try {
            CardMeta(
                id = id,
                campaignId = campaignId,
                category = category,
                isPinned = isPinned,
                state = state,
                expiry = expiry,
                displayControls = payload.getJSONObject("display_controls").parseDisplayControls(),
                metaData = payload.parseMetaData(),
                isDirty = isDirty,
                updatedAt = updatedAt,
                payload = payload
            )
        } catch (t: Exception) {
            Logger2.error("$tag cardMetaFromCardModel() : ", t)
            return null
        }
    }

    private fun CardMeta.toCardTemplate(): CardTemplate? {
        return try {
            // Requires "template_data"; a null result from the template parser drops the card just
            // as an exception does.
            val template = TemplateParser(payload.getJSONObject("template_data")).parse()
            if (template == null) return null
            val templateMeta = TemplateMeta(
                isPinned = isPinned,
                state = state,
                expiry = expiry,
                displayControls = displayControls,
                metaData = metaData,
                isDirty = isDirty,
                updatedAt = updatedAt,
                payload = payload
            )
            CardTemplate(
                id = id,
                campaignId = campaignId,
                category = category,
                template = template,
                meta = templateMeta,
            )
        } catch (t: Exception) {
            Logger2.error("$tag cardTemplateFromMeta() : ", t)
            return null
        }
    }

    /**
     * Each expiry and count field defaults to -1 and is_pin to false; a missing show_time gives a
     * ShowTime with two empty strings.
     */
    private fun JSONObject.parseDisplayControls(): DisplayControls {
        return DisplayControls(
            expireAt = this.optLong("expire_at", -1L),
            expireAfterSeen = this.optLong("expire_after_seen", -1L),
            expireAfterDelivered = this.optLong("expire_after_delivered", -1L),
            maxTimesToShow = this.optLong("max_times_to_show", -1L),
            isPin = this.optBoolean("is_pin", false),
            showTime = parseShowTime(this.optJSONObject("show_time"))
        )
    }

    /**
     * Precedence is an absolute expireAt first, then expireAfterSeen added to the first-seen time,
     * then expireAfterDelivered added to the first-delivered time. Example: expireAt -1,
     * expireAfterSeen 3600, activity firstSeen -1, state firstSeen 1000 gives 4600.
     */
    private fun computeExpiryTime(
        displayControls: DisplayControls,
        userActivity: UserActivity,
        state: CardState
    ): Long {
        if (displayControls.expireAt == -1L && displayControls.expireAfterSeen == -1L && displayControls.expireAfterDelivered == -1L) {
            return -1L
        }

        return when {
            displayControls.expireAt != -1L -> displayControls.expireAt
            displayControls.expireAfterSeen != -1L -> {
                // The else branch returns from the whole function, so a card with expireAfterSeen
                // set but no seen time gets -1 and never falls through to the delivered rule.
                val baseTime = when {
                    // The seen base prefers the incoming activity's firstSeen and otherwise uses
                    // the state's value; with neither set, the card gets no expiry (-1).
                    userActivity.firstSeen != -1L -> userActivity.firstSeen
                    state.firstSeen != -1L -> state.firstSeen
                    else -> return -1L
                }
                baseTime + displayControls.expireAfterSeen
            }

            displayControls.expireAfterDelivered != -1L -> {
                // Same preference as the seen case: the incoming activity's value first, then the
                // state's, else no expiry.
                val baseTime = when {
                    userActivity.firstDelivered != -1L -> userActivity.firstDelivered
                    state.firstDelivered != -1L -> state.firstDelivered
                    else -> return -1L
                }
                baseTime + displayControls.expireAfterDelivered
            }

            else -> -1L
        }
    }

    /**
     * Adds every per-key show count whose key differs from uniqueId to the caller's starting
     * value, so the current key's own count is left out; e.g. start 0, counts {a=2, b=3}, uniqueId
     * "a" gives 3.
     */
    private fun sumShowCountsExcept(sum: Long, cardData: CardData, uniqueId: String): Long {
        var iterator = sum
        for (itemEntry in cardData.userActivity.showCount) {
            if (itemEntry.key != uniqueId) {
                iterator += itemEntry.value
            }
        }
        return iterator
    }

    /**
     * A missing user_activity object yields no counts, not clicked, and -1 for both times.
     */
    private fun JSONObject?.parseUserActivity(): UserActivity {
        if (this == null) {
            return UserActivity(
                showCount = emptyMap(),
                isClicked = false,
                firstSeen = -1L,
                firstDelivered = -1L
            )
        }
        // When the object exists but lacks first_delivered, the card counts as delivered at the
        // current second, unlike the null case above, which leaves -1.
        return UserActivity(
            showCount = parseCountMap(this.optJSONObject("show_count")),
            isClicked = this.optBoolean("is_clicked", false),
            firstSeen = this.optLong("first_seen", -1L),
            firstDelivered = this.optLong("first_delivered", MoEUtils.currentSeconds())
        )
    }

    /**
     * Null or empty input gives an empty map.
     */
    private fun parseCountMap(countJson: JSONObject?): Map<String, Long> {
        return if (countJson == null || countJson.length() == 0) {
            HashMap()
        } else {
            val countsMap = HashMap<String, Long>(countJson.length())
            val keys = countJson.keys()
            // A value that getLong cannot read ends the loop at that key; entries read before it
            // are kept and the partial map is returned.
            try {
                while (keys.hasNext()) {
                    val key = keys.next()
                    countsMap[key] = countJson.getLong(key)
                }
            } catch (t: Exception) {
                Logger2.error("$tag jsonToMap() : ", t)
            }
            countsMap
        }
    }

    private fun JSONObject.parseMetaData(): Map<String, Any> {
        // A "meta_data" value that is not an object makes getJSONObject throw, which toCardMeta
        // turns into null.
        if (!this.has("meta_data")) return emptyMap()
        return MoEUtils.jsonToMap(this.getJSONObject("meta_data"))
    }

    private fun parseShowTime(json: JSONObject?): ShowTime {
        return if (json == null) {
            ShowTime("", "")
        } else {
            // Both keys are required once show_time is present; a missing one throws up to
            // parseCard, which then returns null.
            val startTime = json.getString("start_time")
            val endTime = json.getString("end_time")
            ShowTime(startTime, endTime)
        }
    }

    /**
     * Requires "id" and "display_controls"; the whole JSON is kept as payload because later steps
     * read status, category, updated_at, priority and template_data from it.
     */
    fun parseCard(cardJson: JSONObject): CardData? {
        return try {
            CardData(
                id = cardJson.getString("id"),
                userActivity = cardJson.optJSONObject("user_activity").parseUserActivity(),
                displayControls = (cardJson.getJSONObject("display_controls")).parseDisplayControls(),
                payload = cardJson
            )
        } catch (t: Exception) {
            Logger2.error("$tag cardFromJson() : ", t)
            null
        }
    }

    fun parseCards(cardsArray: JSONArray): List<CardData> {
        val cards = mutableListOf<CardData>()
        for (i in 0 until cardsArray.length()) {
            // getJSONObject sits outside parseCard's try, so an element that is not an object
            // throws from this method instead of being skipped.
            val cardJson = cardsArray.getJSONObject(i)
            parseCard(cardJson)?.let { cards.add(it) }
        }
        return cards
    }

    /**
     * Builds a model for a card not yet stored: model id -1 and state id 0, marked dirty, with the
     * state copied from the incoming activity.
     */
    fun toCardModel(cardData: CardData, uniqueId: String): CardModel? {
        return try {
            val cardState = CardState(
                id = 0,
                isClicked = cardData.userActivity.isClicked,
                firstSeen = cardData.userActivity.firstSeen,
                firstDelivered = cardData.userActivity.firstDelivered,
                showCount = sumShowCountsExcept(0, cardData, uniqueId),
            )
            CardModel(
                id = -1,
                campaignId = cardData.id,
                status = CardStatus.valueOf(cardData.payload.getString("status").uppercase()),
                category = cardData.payload.optString("category", ""),
                updatedAt = cardData.payload.getLong("updated_at"),
                payload = cardData.payload,
                isPinned = cardData.displayControls.isPin,
                state = cardState,
                expiry = computeExpiryTime(
                    cardData.displayControls,
                    cardData.userActivity,
                    cardState
                ),
                isDirty = true,
                isNew = false,
                priority = cardData.payload.optInt("priority", 0),
            )
        } catch (t: Exception) {
            Logger2.error("$tag cardDataToCardModel() : ", t)
            null
        }
    }

    fun toCardModels(cardDataList: List<CardData>, uniqueId: String): List<CardModel> {
        val cardModelList = mutableListOf<CardModel>()
        for (cardData in cardDataList) {
            toCardModel(cardData, uniqueId)?.let { cardModelList.add(it) }
        }
        return cardModelList
    }

    fun toCardMetas(cardModelList: List<CardModel>): List<CardMeta> {
        val cardMetaList = mutableListOf<CardMeta>()
        for (cardModel in cardModelList) {
            cardModel.toCardMeta()?.let { cardMetaList.add(it) }
        }
        return cardMetaList
    }

    fun toCardTemplates(cardMetaList: List<CardMeta>): List<CardTemplate> {
        val presetTemplates = mutableListOf<CardTemplate>()
        for (presetMeta in cardMetaList) {
            presetMeta.toCardTemplate()?.let { presetTemplates.add(it) }
        }
        return presetTemplates
    }

    /**
     * Merges a synced card into its saved model. A click is sticky (OR). firstSeen keeps the
     * earlier known time, ignoring -1: saved 100 with incoming 200 keeps 100, and saved -1 with
     * incoming 200 takes 200. firstDelivered does the same: saved 300 with incoming 250 takes 250.
     */
    fun mergeCard(cardData: CardData, savedCard: CardModel, uniqueId: String): CardModel {
        // New State of the card
        val cardState =
            CardState(
                id = savedCard.state.id,
                isClicked = cardData.userActivity.isClicked || savedCard.state.isClicked,
                firstSeen = if (cardData.userActivity.firstSeen == -1L || (savedCard.state.firstSeen != -1L && savedCard.state.firstSeen < cardData.userActivity.firstSeen)) savedCard.state.firstSeen else cardData.userActivity.firstSeen,
                firstDelivered = if (savedCard.state.firstDelivered == -1L || (cardData.userActivity.firstDelivered != -1L && cardData.userActivity.firstDelivered < savedCard.state.firstDelivered)) cardData.userActivity.firstDelivered else savedCard.state.firstDelivered,
                showCount = sumShowCountsExcept(savedCard.state.id, cardData, uniqueId),
            )

        // No try here, so a missing status, category or updated_at, or an unknown status, throws
        // to the caller; category is required here, unlike in toCardModel. A clicked card loses
        // its pin, and ids, isDirty and isNew come from the saved model.
        return CardModel(
            id = savedCard.id,
            campaignId = cardData.id,
            status = CardStatus.valueOf(cardData.payload.getString("status").uppercase()),
            category = cardData.payload.getString("category"),
            updatedAt = cardData.payload.getLong("updated_at"),
            payload = cardData.payload,
            isPinned = if (cardState.isClicked) false else cardData.displayControls.isPin,
            state = cardState,
            expiry = computeExpiryTime(cardData.displayControls, cardData.userActivity, cardState),
            isDirty = savedCard.isDirty,
            isNew = savedCard.isNew,
            priority = cardData.payload.optInt("priority", 0),
        )
    }
}
