/*
 * Serializable wrapper for the service-problem list response, with status and code flags, an
 * optional message and a nullable problem list.
 */
package com.valnoria.safedrink.serviceRequest.data

import java.io.Serializable

import com.google.gson.annotations.SerializedName

//Service Problem Response

data class ServiceProblemResponse(
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: DataProblemList?
) : Serializable {
    /**
     * The hash uses only the message, and is 0 when it is null or empty. Equal objects still get
     * equal hashes, since the generated equals compares message too.
     */
    override fun hashCode(): Int {
        return if (!message.isNullOrEmpty())
            message.hashCode()
        else
            0
    }
}
