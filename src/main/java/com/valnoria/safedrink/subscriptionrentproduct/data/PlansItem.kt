/*
 * Holds one subscription plan decoded from JSON by either Gson, through the SerializedName keys,
 * or kotlinx serialization; prices and ids arrive as strings, alongside a per-plan price list.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * isRTOEnabled and rtoPrice have no defaults, so kotlinx serialization rejects JSON lacking either
 * key, while every other field falls back to null.
 */
@Serializable
data class PlansItem(
    @SerializedName("depositAmount")
    val depositAmount: String? = null,
    @SerializedName("amount")
    val amount: String? = null,
    @SerializedName("lowestPrice")
    val lowestPrice: String? = null,
    @SerializedName("priceArray")
    val priceArray: List<PriceArrayItemNew>? = null,
    @SerializedName("reviewPagePlanName")
    val reviewPagePlanName: String? = null,
    @SerializedName("liters")
    val liters: String? = null,
    @SerializedName("planName")
    val planName: String? = null,
    @SerializedName("planId")
    val planId: String? = null,
    @SerializedName("rtoMapId")
    val rtoMapId: String? = null,
    @SerializedName("isRTOEnabled")
    val isRTOEnabled: Boolean,
    @SerializedName("rtoPrice")
    val rtoPrice: Int


)
