package com.valnoria.safedrink.serviceRequest.data

import java.io.Serializable

import r8.c_2

/**
 * equals still compares all four fields, and equal objects share a message, so hashes stay
 * consistent.
 */
data class IssueListResponse(
    @c_2("status")
    val status: Boolean,
    @c_2("statusCode")
    val statusCode: Int,
    @c_2("message")
    val message: String? = null,
    @c_2("data")
    val data: DataIssueList?
) : Serializable {

    // Only the message takes part in the hash; a missing or empty message hashes to 0.
    override fun hashCode(): Int {
        return if (!message.isNullOrEmpty()) message.hashCode() else 0
    }
}
