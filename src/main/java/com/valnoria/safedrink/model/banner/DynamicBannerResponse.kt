package com.valnoria.safedrink.model.banner

import com.google.gson.annotations.SerializedName

/**
 * Reply of service/getReferralEarnBanner: one banner per screen, picked by its screen key.
 */
data class DynamicBannerResponse(
    @SerializedName("status")
    val status: Boolean? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: Data? = null
) {
    data class Data(
        @SerializedName("dynamicBanner")
        val dynamicBanner: List<DynamicBanner?>? = null
    )
}
