package com.valnoria.safedrink.serviceRequest.data

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * equals still compares all four fields, and equal objects share a message, so hashes stay
 * consistent.
 */
data class IssueListResponse(
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: DataIssueList?
) : Serializable {

    // Only the message takes part in the hash; a missing or empty message hashes to 0.
    override fun hashCode(): Int {
        return if (!message.isNullOrEmpty()) message.hashCode() else 0
    }
}
