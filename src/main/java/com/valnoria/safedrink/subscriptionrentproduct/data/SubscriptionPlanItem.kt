/*
 * Describes one subscription plan as Gson reads it from JSON, where liters, price and per-liter
 * rate all arrive as nullable strings rather than numbers.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class SubscriptionPlanItem(
    @SerializedName("liters")
    val liters: String? = null,
    @SerializedName("price")
    val price: String? = null,
    @SerializedName("rateperliter")
    val rateperliter: String? = null,
    @SerializedName("planName")
    val planName: String? = null,
    @SerializedName("planId")
    val planId: String? = null
)
