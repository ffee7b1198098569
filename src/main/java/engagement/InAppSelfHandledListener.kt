package engagement

import android.app.Activity
import android.util.Log
import com.moengage.inapp.listeners.SelfHandledAvailableListener
import com.moengage.inapp.model.CampaignData

/**
 * DashboardActivity's listener for MoEngage in-app campaigns the app shows itself; it is handed the
 * activity the campaign would be shown on.
 */
class InAppSelfHandledListener(private val activity: Activity) : SelfHandledAvailableListener {
    override fun onSelfHandledAvailable(campaign: CampaignData?, payload: String?) {
        Log.d("applogs", "self-handled in-app ${campaign?.campaignName} on ${activity.localClassName}: $payload")
    }
}
