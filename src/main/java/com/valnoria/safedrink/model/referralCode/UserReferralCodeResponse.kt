package com.valnoria.safedrink.model.referralCode

import com.google.gson.annotations.SerializedName

/**
 * Reply of users/getUserReferralCode: the user's own code and the offer amount as text.
 */
data class UserReferralCodeResponse(
    @SerializedName("status")
    val status: Boolean? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: Data? = null
) {
    data class Data(
        @SerializedName("referralCode")
        val referralCode: String? = null,
        @SerializedName("offerAmount")
        val offerAmount: String? = null
    )
}
