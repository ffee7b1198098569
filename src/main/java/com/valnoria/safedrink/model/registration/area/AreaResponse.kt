/*
 * Wraps an area lookup reply: status flag, numeric code, optional message and optional
 * AreaDetailsResponse data, mapped by Gson and Serializable.
 */
package com.valnoria.safedrink.model.registration.area

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class AreaResponse (
    @SerializedName("status") val status: Boolean,
    @SerializedName("statusCode") val statusCode: Int,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: AreaDetailsResponse? = null,
) : Serializable{
    // Only a non-empty message contributes to the hash
    override fun hashCode(): Int {
        var result  = 0
        // status, statusCode and data are ignored, so replies with equal messages hash alike, and
        // a null or empty message gives 0.
        if (!message.isNullOrEmpty()) result = 31 * result + message.hashCode()
        return result
    }
}
