package com.valnoria.safedrink.model.rechargeHistory

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * status and statusCode have no defaults, so they must always be supplied.
 */
data class RechargeHistoryResponse(
    @SerializedName("status") val status: Boolean,
    @SerializedName("statusCode") val statusCode: Int,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: RechargeHistoryDataResponse? = null
): Serializable {
    // Hash depends only on the message; a missing or empty message hashes to 0
    override fun hashCode(): Int {
        // equals still compares all four fields, so equal objects always share a hash.
        return if (message.isNullOrEmpty()) {
            0
        } else {
            message.hashCode()
        }
    }
}
