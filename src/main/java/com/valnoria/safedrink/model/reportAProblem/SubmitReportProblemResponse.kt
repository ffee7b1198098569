/*
 * Gson model of the reply to a problem submission, with a status flag, a statusCode, an optional
 * message and an optional SubmitProblemDataResponse record.
 */
package com.valnoria.safedrink.model.reportAProblem

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SubmitReportProblemResponse(
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("message")
    val message: String?= null,
    @SerializedName("data")
    val data: SubmitProblemDataResponse?=null
) : Serializable {
    /**
     * The hash is message's hash, or 0 when message is null or empty; two replies with message
     * "ok" but different statusCode values hash the same.
     */
    override fun hashCode(): Int {
        val hash = if (!message.isNullOrEmpty()) message.hashCode() else 0
        return hash
    }
}
