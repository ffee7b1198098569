package engagement

import android.util.Log
import com.moengage.inapp.listeners.OnClickActionListener
import com.moengage.inapp.model.CampaignData

/** DashboardActivity's listener for taps on MoEngage in-app widgets; the SDK handles the action. */
class InAppClickListener : OnClickActionListener {
    override fun onClickAction(campaign: CampaignData?, action: String?): Boolean {
        Log.d("applogs", "in-app click ${campaign?.campaignName}: $action")
        return false
    }
}
