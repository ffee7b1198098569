package app.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valnoria.safedrink.model.banner.DynamicBanner

/**
 * Activity-scoped holder of the dynamic banners (service/getReferralEarnBanner) that the dashboard
 * loads; the plan screens pick the banner for their screen key from it.
 */
class BannerAdapter : ViewModel() {
    private val mutableBanners = MutableLiveData<List<DynamicBanner?>?>()
    val banners: LiveData<List<DynamicBanner?>?> = mutableBanners

    fun getDynamicBanners(): LiveData<List<DynamicBanner?>?> = banners

    fun setBanners(list: List<DynamicBanner?>?) {
        mutableBanners.value = list
    }
}
