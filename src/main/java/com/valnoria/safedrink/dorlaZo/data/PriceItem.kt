package com.valnoria.safedrink.dorlaZo.data

import com.google.gson.annotations.SerializedName

/**
 * One duration option of a plan. duration is months as text ("1", "3"...); prices are text too.
 */
data class PriceItem(

    @field:SerializedName("duration")
    val duration: String = "",

    @field:SerializedName("price")
    val price: String? = null,

    @field:SerializedName("pricePerMonth")
    val pricePerMonth: String? = null,

    @field:SerializedName("validity")
    val validity: String? = null,

    @field:SerializedName("bestValue")
    val bestValue: Boolean? = null,

    @field:SerializedName("saveMessage")
    val saveMessage: String? = null
)
