/*
 * Gson model of a problem-report reply with a status flag, a statusCode, an optional message and
 * an optional data payload; it implements Serializable.
 */
package com.valnoria.safedrink.model.reportAProblem

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReportAProblemResponse(
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("message")
    val message: String?= null,
    @SerializedName("data")
    val data: UserProblemDataResponse?=null
) : Serializable {
    /**
     * The hash comes from message alone, or is 0 when message is null or empty; equal objects
     * still get equal hashes because data-class equals also compares message.
     */
    override fun hashCode(): Int {
        val hash = if (!message.isNullOrEmpty()) message.hashCode() else 0
        return hash
    }
}
