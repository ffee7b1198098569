package com.valnoria.safedrink.model.banner

import com.google.gson.annotations.SerializedName

/**
 * One banner: screen names where it shows ("dashboard", "myplan", "topup", "sipsmart"...).
 */
data class DynamicBanner(
    @SerializedName("screen")
    val screen: String? = null,
    @SerializedName("bannerImageUrl")
    val bannerImageUrl: String? = null
)
