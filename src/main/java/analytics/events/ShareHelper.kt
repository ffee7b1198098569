package analytics.events

import android.app.Activity
import android.util.Log

/** Analytics events around sharing and plans; the screens call the members they send. */
class ShareHelper {
    /** After a login: marks the session for share tracking. */
    fun share() {
        Log.d("ShareHelper", "share")
    }

    /** After the eKYC upload: the user's share state is refreshed. */
    fun refresh() {
        Log.d("ShareHelper", "refresh")
    }

    /** The user shared the referral text. */
    fun shareText(userId: String?, activity: Activity) {
        Log.d("ShareHelper", "shareText $userId ${activity.localClassName}")
    }
}
