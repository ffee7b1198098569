package com.valnoria.safedrink.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of razorpay/getSubId: the subscription id the checkout is opened with.
 */
data class RazorpaySubscriptionRes(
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
        @SerializedName("subId")
        val subId: String? = null
    )
}
