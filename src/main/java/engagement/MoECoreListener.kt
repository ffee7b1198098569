package engagement

import android.content.Context
import android.util.Log
import com.moengage.core.listeners.AppBackgroundListener
import com.moengage.core.model.AppBackgroundData

/** DashboardActivity's MoEngage core listener: told when the app goes to the background. */
class MoECoreListener : AppBackgroundListener {
    override fun onAppBackground(context: Context?, data: AppBackgroundData?) {
        Log.d("applogs", "app in background at ${data?.time}")
    }
}
