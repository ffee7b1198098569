/*
 * Writes one debug line under the applogs tag when a MoEngage in-app campaign appears and one when
 * it is dismissed; a null campaign logs its name as null.
 */
package engagement

import android.util.Log
import com.moengage.inapp.listeners.InAppLifeCycleListener
import com.moengage.inapp.model.CampaignData

/** DashboardActivity's listener for MoEngage in-app campaigns being shown and dismissed. */
class InAppLifecycleListener : InAppLifeCycleListener {
    override fun onShown(campaign: CampaignData?) {
        Log.d("applogs", "in-app shown ${campaign?.campaignName}")
    }

    override fun onDismiss(campaign: CampaignData?) {
        Log.d("applogs", "in-app dismissed ${campaign?.campaignName}")
    }
}
