/*
 * Extends a BaseRequest, built from an existing one, with sync id, timestamp, card ids.
 */
package sync

import com.moengage.core.internal.model.BaseRequest

class CardSyncRequest(
    private val baseRequest: BaseRequest,
    val requestId: String,
    val timestamp: Long,
    val cardIdList: List<*>
) : BaseRequest(baseRequest)
