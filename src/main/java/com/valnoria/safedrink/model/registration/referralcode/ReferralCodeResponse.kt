/*
 * Gson model of a referral-code reply with a status flag, a statusCode and an optional message; it
 * implements Serializable.
 */
package com.valnoria.safedrink.model.registration.referralcode

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReferralCodeResponse(
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("message")
    val message: String? = null

) : Serializable {
    /**
     * The hash uses only message and is 0 when message is null or empty, so replies that differ
     * only in status or statusCode hash alike.
     */
    override fun hashCode(): Int {
        val hash1 = if (!message.isNullOrEmpty() ) message.hashCode() else 0
        return hash1
    }

}
