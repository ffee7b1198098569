package app.network

import androidx.lifecycle.ViewModel

/**
 * Despite its name, the activity-scoped state the rent screens share (`by activityViewModels()`):
 * whether a coupon was picked from the coupon list, whether the chosen plan offers the
 * rent-to-own add-on and whether it is selected, and whether a discount is applied.
 */
class BannerAdapter : ViewModel() {
    private var couponSelected = false
    private var rtoEnabled = false
    private var addOnApplied = false
    private var discountApplied = false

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
