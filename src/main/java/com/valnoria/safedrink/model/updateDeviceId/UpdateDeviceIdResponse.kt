/*
 * Gson-mapped, Java-serializable update result with status flag, numeric code and optional
 * message.
 */
package com.valnoria.safedrink.model.updateDeviceId

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UpdateDeviceIdResponse(
    @SerializedName("status") val status: Boolean,
    @SerializedName("statusCode") val statusCode: Int,
    @SerializedName("message") val message: String? = null

) : Serializable
{
    // Hash uses message alone, so null and empty both give 0; it still agrees with generated
    // equals.
    override fun hashCode(): Int = if (message.isNullOrEmpty()) 0 else message.hashCode()
}
