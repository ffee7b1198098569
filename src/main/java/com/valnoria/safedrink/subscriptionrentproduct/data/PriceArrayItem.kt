/*
 * Holds one pricing option, with amounts and durations as strings, mapped from JSON by Gson
 * through its SerializedName keys; absent keys stay null.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * Unlike PlansItem it has no Serializable annotation, so kotlinx serialization cannot decode it.
 */
data class  PriceArrayItem(
    @SerializedName("duration")
    val duration: String? =null,
    @SerializedName("totalAmountWithoutOffer")
    val totalAmountWithoutOffer: String? = null,
    @SerializedName("pricePerMonth")
    val pricePerMonth: String? =null,
    @SerializedName("totalAmountWithOffer")
    val totalAmountWithOffer: String? = null,
    @SerializedName("validity")
    val validity: String? =null,
    @SerializedName("bestValue")
    val bestValue: Boolean? =null,
    @SerializedName("saveMessage")
    val saveMessage: String? = null,
    @SerializedName("additionalMonths")
    val additionalMonths: String?=null

)
