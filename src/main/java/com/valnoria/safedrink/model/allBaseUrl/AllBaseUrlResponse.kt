/*
 * Wraps AllBaseUrlDataResponse with a status flag, code and optional message.
 */
package com.valnoria.safedrink.model.allBaseUrl

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class AllBaseUrlResponse(

    @SerializedName("status")
    val status: Boolean,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: AllBaseUrlDataResponse? = null,
) : Serializable {
    override fun hashCode(): Int {
        // Only message feeds the hash, so null or empty gives 0; equal objects still hash alike.
        return if (message.isNullOrEmpty()) 0 else message.hashCode()
    }
}
