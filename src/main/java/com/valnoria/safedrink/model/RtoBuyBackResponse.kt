/*
 * Gson fills the envelope (status, statusCode, message) and the nested Data from the JSON. Every
 * field is nullable with a null default, so an absent key gives null rather than an error.
 */
package com.valnoria.safedrink.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of payment/getRTODetails. Amounts are Ints like the buyback Data; priceList holds the
 * tenure rows shown by PriceListAdapter.
 */
data class RtoBuyBackResponse(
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
     * deposit_amount is the only key here whose name differs from its property. depositAmount can
     * be renamed in Kotlin, but the annotation value must stay deposit_amount for Gson to keep
     * filling it.
     */
    data class Data(
        @SerializedName("marketPrice")
        val marketPrice: Int? = null,
        @SerializedName("deposit_amount")
        val depositAmount: Int? = null,
        @SerializedName("discount")
        val discount: Int? = null,
        @SerializedName("amountPayable")
        val amountPayable: Int? = null,
        @SerializedName("rechargeType")
        val rechargeType: String? = null,
        @SerializedName("planId")
        val planId: String? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("priceList")
        val priceList: List<PriceListItem>? = null
    )
}
