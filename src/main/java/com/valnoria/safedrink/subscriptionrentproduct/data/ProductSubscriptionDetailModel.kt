/*
 * Wraps a subscription-detail response: status, code and message sit beside a nested data object,
 * and all are nullable, so missing keys leave nulls.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class ProductSubscriptionDetailModel(
    @SerializedName("data")
    val data: Data? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("status")
    val status: Boolean? = null,

    @SerializedName("statusCode")
    val statusCode: Int? = null
) {
    /**
     * Mirrors the JSON data object, which holds the details one level deeper.
     */
    data class Data(

        @SerializedName("subscriptionDetails")
        val subscriptionDetails: SubscriptionDetails? = null
    )
}
