package analytics.events

import android.util.Log

/** Analytics events around sharing and plans; the screens call the members they send. */
class ShareHelper {
    /** After a login: marks the session for share tracking. */
    fun share() {
        Log.d("ShareHelper", "share")
    }
}
