/*
 * Collects the profile view model's result flow until the calling coroutine is cancelled, passing
 * banner data from successful results to bannerHelper and toasting error messages.
 */
package com.valnoria.safedrink.fragment

import android.widget.Toast
import app.network.ApiResult
import com.valnoria.safedrink.model.banner.DynamicBannerResponse

internal suspend fun DashboardFragment.collectBanners() {
    profileViewModel.profileList.collect { status ->
        when (status) {
            is ApiResult.Loading -> {
            }

            is ApiResult.Success -> {
                // A null response or a missing data field passes null to setBanners.
                bannerHelper.setBanners((status.data as DynamicBannerResponse?)?.data?.dynamicBanner)
            }

            is ApiResult.Error -> {
                Toast.makeText(requireContext(), status.message ?: "Error", Toast.LENGTH_SHORT).show()
            }

            else -> {
            }
        }
    }
}
