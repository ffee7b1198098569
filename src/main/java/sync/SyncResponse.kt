package sync

import cards.SyncData

/**
 * Sync outcome: success flag plus optional SyncData, null by default.
 */
data class SyncResponse(val isSuccess: Boolean, val syncData: SyncData? = null)
