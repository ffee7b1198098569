/*
 * Holds one plan's pricing, volume and naming fields for decoding with Gson or
 * kotlinx.serialization; all fields default to null, so missing keys decode without error.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Amounts, prices and liters are kept as strings, and only rtoPrice is an Int; priceArray may be
 * null and may also hold null entries.
 */
@Serializable
data class RtoPlansItem(
	@SerializedName("depositAmount")
	val depositAmount: String? = null,
	@SerializedName("amount")
	val amount: String? = null,
	@SerializedName("lowestPrice")
	val lowestPrice: String? = null,
	@SerializedName("priceArray")
	val priceArray: List<PriceArrayItemNew?>? = null,
	@SerializedName("rtoPrice")
	val rtoPrice: Int? = null,
	@SerializedName("reviewPagePlanName")
	val reviewPagePlanName: String? = null,
	@SerializedName("liters")
	val liters: String? = null,
	@SerializedName("planName")
	val planName: String? = null,
	@SerializedName("planId")
	val planId: String? = null
)
