package com.valnoria.safedrink.model.rechargeHistory

import java.io.Serializable

import r8.c_2

/**
 * status and statusCode have no defaults, so they must always be supplied.
 */
data class RechargeHistoryResponse(
    @c_2("status") val status: Boolean,
    @c_2("statusCode") val statusCode: Int,
    @c_2("message") val message: String? = null,
    @c_2("data") val data: RechargeHistoryDataResponse? = null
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
