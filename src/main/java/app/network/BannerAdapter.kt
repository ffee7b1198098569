package app.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valnoria.safedrink.model.banner.DynamicBanner

/**
 * Despite its name, the activity-scoped state the screens share (`by activityViewModels()`): the
 * dynamic banners (service/getReferralEarnBanner) the dashboard loads, from which the plan screens
 * pick the banner for their screen key; and for the rent screens, whether a coupon was picked from
 * the coupon list, whether the chosen plan offers the rent-to-own add-on and whether it is
 * selected, and whether a discount is applied.
 */
class BannerAdapter : ViewModel() {
    private val mutableBanners = MutableLiveData<List<DynamicBanner?>?>()
    val banners: LiveData<List<DynamicBanner?>?> = mutableBanners
    private var couponSelected = false
    private var rtoEnabled = false
    private var addOnApplied = false
    private var discountApplied = false

    fun getDynamicBanners(): LiveData<List<DynamicBanner?>?> = banners

    fun setBanners(list: List<DynamicBanner?>?) {
        mutableBanners.value = list
    }

    fun notifyCouponSelected(selected: Boolean) {
        couponSelected = selected
    }

    /** True once a coupon was picked from the coupon list, so its code is applied on return. */
    fun isActive(): Boolean = couponSelected

    /** Set by the product screen from the chosen plan (it has a rent-to-own mapping). */
    fun setRtoEnabled(enabled: Boolean) {
        rtoEnabled = enabled
    }

    fun isRtoEnabled(): Boolean = rtoEnabled

    fun setAddOnApplied(applied: Boolean) {
        addOnApplied = applied
    }

    fun isRtoSelected(): Boolean = addOnApplied

    fun setDiscountApplied(applied: Boolean) {
        discountApplied = applied
    }
}
