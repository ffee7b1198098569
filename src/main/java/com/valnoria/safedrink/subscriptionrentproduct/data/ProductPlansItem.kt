/*
 * Holds one plan read from JSON by Gson, with each property bound to its annotated key; every
 * property is nullable with a null default, and amounts, liters and months stay strings.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * The property lowerPrice reads the key lowestPrice, and priceArray may itself be null or hold
 * null entries.
 */
data class ProductPlansItem(
    @SerializedName("depositAmount")
    val depositAmount: String? = null,
    @SerializedName("amount")
    val amount: String? = null,
    @SerializedName("priceArray")
    val priceArray: List<PriceArrayItem?>? = null,
    @SerializedName("liters")
    val liters: String? = null,
    @SerializedName("planName")
    val planName: String? = null,
    @SerializedName("reviewPagePlanName")
    val reviewPagePlanName: String? = null,
    @SerializedName("planId")
    val planId: String? = null,
    @SerializedName("productURL")
    val productURL: String? = null,
    @SerializedName("productType")
    val productType: String? = null,
    @SerializedName("lowestPrice")
    val lowerPrice: String? = null,
    @SerializedName("additionalMonths")
    val additionalMonths: String? = null
)
