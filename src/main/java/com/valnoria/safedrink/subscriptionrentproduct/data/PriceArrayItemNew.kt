package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Amounts arrive as strings, not numbers, and every field defaults to null, so a missing key
 * decodes without failing; callers must parse and null-check before doing arithmetic.
 */
@Serializable
data class PriceArrayItemNew(

    // 🔹 Plan duration
    @SerializedName("duration")
    val duration: String? = null,

    // 🔹 Total amount WITHOUT offer
    @SerializedName("totalAmountWithoutOffer")
    val totalAmountWithoutOffer: String? = null,

    // 🔹 Per month price
    @SerializedName("pricePerMonth")
    val pricePerMonth: String? = null,

    // 🔹 Total amount WITH offer
    @SerializedName("totalAmountWithOffer")
    val totalAmountWithOffer: String? = null,

    // 🔹 Validity text
    @SerializedName("validity")
    val validity: String? = null,

    // 🔹 Best value flag
    @SerializedName("bestValue")
    val bestValue: Boolean? = null,

    // 🔹 Savings text
    @SerializedName("saveMessage")
    val saveMessage: String? = null
)
