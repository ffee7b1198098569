package com.valnoria.safedrink.model.registration

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Equality still compares all four fields; equal responses share a message, so the message-only
 * hash stays consistent with it.
 */
data class RegistrationResponse(
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: RegistrationDataResponse? = null
) : Serializable {
    // Hash depends only on the message; a null or empty message hashes to 0.
    override fun hashCode(): Int {
        return if (message?.isNotEmpty() == true) {
            message.hashCode()
        } else 0
    }
}
