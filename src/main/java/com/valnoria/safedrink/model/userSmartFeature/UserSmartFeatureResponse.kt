package com.valnoria.safedrink.model.userSmartFeature

import com.google.gson.annotations.SerializedName

/**
 * Reply of usersV2/getUserSmartFeature: one entry per feature ("Filter Health", "System Fault"...).
 */
data class UserSmartFeatureResponse(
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
        @SerializedName("smartFeature")
        val smartFeature: List<SmartFeature>? = null
    )

    // perc is the filter-life percentage drawn by the progress ring.
    data class SmartFeature(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("status")
        val status: String? = null,
        @SerializedName("perc")
        val perc: Float = 0f
    )
}
