package com.valnoria.safedrink.model.otpVerify

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable with OtpVerifyDataResponse and every type nested in it.
 */
data class OtpVerifyResponse(
    @SerializedName("status") val status: Boolean,
    @SerializedName("statusCode") val statusCode: Int,
    @SerializedName("message") val message: String? = null,

    @SerializedName("data") val data: OtpVerifyDataResponse? = null,
    ) : Serializable {
    // Hash depends only on the message; a null or empty message hashes to 0
    override fun hashCode(): Int {
        // The generated equals still compares every field. This stays consistent because equal
        // objects always share the same message.
        return if (message.isNullOrEmpty()) 0 else message.hashCode()
    }
}
