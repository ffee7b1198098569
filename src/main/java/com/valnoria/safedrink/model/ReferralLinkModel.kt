package com.valnoria.safedrink.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of users/getUserRefShortLink. data is never null here, so callers read
 * data.refShortLink directly; a missing key leaves the empty defaults.
 */
data class ReferralLinkModel(
    @SerializedName("status")
    val status: Boolean = false,
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: Data = Data()
) {
    data class Data(
        @SerializedName("refShortLink")
        val refShortLink: String = "",
        @SerializedName("refMsg")
        val refMsg: String = ""
    )
}
