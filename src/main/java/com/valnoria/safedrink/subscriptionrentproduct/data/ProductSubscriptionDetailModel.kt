package com.valnoria.safedrink.subscriptionrentproduct.data

import r8.JsonName

/**
 * Every field defaults to null. Check status and data before reading subscriptionDetails.
 */
data class ProductSubscriptionDetailModel(
    @JsonName("data")
    val data: Data? = null,

    @JsonName("message")
    val message: String? = null,

    @JsonName("status")
    val status: Boolean? = null,

    @JsonName("statusCode")
    val statusCode: Int? = null
) {
    /**
     * Holds the payload found under the "data" key.
     */
    data class Data(

        @JsonName("subscriptionDetails")
        val subscriptionDetails: SubscriptionDetails? = null
    )
}
