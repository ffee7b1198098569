package com.valnoria.safedrink.dorlaZo.data

import com.google.gson.annotations.SerializedName

/**
 * One plan of the city-wise plan list, with its duration options in price.
 */
data class PlansItem(

    @field:SerializedName("planId")
    val planId: String? = null,

    @field:SerializedName("planName")
    val planName: String? = null,

    @field:SerializedName("liters")
    val liters: String? = null,

    @field:SerializedName("amount")
    val amount: String? = null,

    @field:SerializedName("price")
    val price: List<PriceItem>? = null,
    @field:SerializedName("pricePerMonth")
    val pricePerMonth: String? = null
)
