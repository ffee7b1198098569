package network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared between DashboardActivity (as its deep-link view model) and the dashboard fragments (as
 * SharedViewModel, activity-scoped): a pending deep link waits here until DashboardFragment has the
 * plan and profile that decide whether add-water, buy-back or recharge/holiday may open.
 */
class DeepLinkViewModel : ViewModel() {
    private var pendingDeeplink = false

    private val _addWater = MutableLiveData<Boolean>()
    val addWater: LiveData<Boolean> = _addWater

    private val _buyBack = MutableLiveData<Boolean>()
    val buyBack: LiveData<Boolean> = _buyBack

    private val _holiday = MutableLiveData<Boolean>()
    val holiday: LiveData<Boolean> = _holiday

    fun isPendingDeeplink(): Boolean = pendingDeeplink

    fun setPendingDeeplink(pending: Boolean) {
        pendingDeeplink = pending
    }

    fun setAddWater(value: Boolean) {
        _addWater.value = value
    }

    fun setBuyBack(value: Boolean) {
        _buyBack.value = value
    }

    /** The recharge deep link: true opens the holiday plans, false the recharge screen. */
    fun isPlanRenewable(value: Boolean) {
        _holiday.value = value
    }
}
