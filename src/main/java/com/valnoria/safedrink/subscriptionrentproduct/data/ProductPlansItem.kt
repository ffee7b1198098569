package com.valnoria.safedrink.subscriptionrentproduct.data

import r8.JsonName

/**
 * Amounts, liters and months all arrive as strings, so parse them before doing arithmetic. The
 * JSON key "lowestPrice" is read into lowerPrice, and priceArray may contain null entries.
 */
data class ProductPlansItem(
    @JsonName("depositAmount")
    val depositAmount: String? = null,
    @JsonName("amount")
    val amount: String? = null,
    @JsonName("priceArray")
    val priceArray: List<PriceArrayItem?>? = null,
    @JsonName("liters")
    val liters: String? = null,
    @JsonName("planName")
    val planName: String? = null,
    @JsonName("reviewPagePlanName")
    val reviewPagePlanName: String? = null,
    @JsonName("planId")
    val planId: String? = null,
    @JsonName("productURL")
    val productURL: String? = null,
    @JsonName("productType")
    val productType: String? = null,
    @JsonName("lowestPrice")
    val lowerPrice: String? = null,
    @JsonName("additionalMonths")
    val additionalMonths: String? = null
)
