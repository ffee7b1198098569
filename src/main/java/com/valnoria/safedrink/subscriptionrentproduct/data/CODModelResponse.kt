/*
 * Maps a cash-on-delivery response, parsed by Gson, into a status envelope plus an optional nested
 * Data record describing the order. Every property is nullable and defaults to null, so a key
 * missing from the JSON leaves its field null, and callers must null-check each value before use.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class CODModelResponse(

	@field:SerializedName("data")
	val data: Data? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: Boolean? = null,

	@field:SerializedName("statusCode")
	val statusCode: Int? = null
) {
	/**
	 * Values such as depositAmount and rechargeAmount arrive as strings, so callers parse them.
	 * SerializedName keeps the server's mixed key spellings, such as RechargeAmount and lead_id,
	 * apart from the Kotlin names.
	 */
	data class Data(

		@field:SerializedName("deposit_amount")
		val depositAmount: String? = null,

		@field:SerializedName("utmSource")
		val utmSource: String? = null,

		@field:SerializedName("business")
		val business: String? = null,

		@field:SerializedName("userId")
		val userId: String? = null,

		@field:SerializedName("RechargeAmount")
		val rechargeAmount: String? = null,

		@field:SerializedName("checkoutDate")
		val checkoutDate: String? = null,

		@field:SerializedName("connectivity")
		val connectivity: String? = null,

		@field:SerializedName("business_type")
		val businessType: String? = null,

		@field:SerializedName("payment_from")
		val paymentFrom: String? = null,

		@field:SerializedName("planId")
		val planId: String? = null,

		@field:SerializedName("rechargeType")
		val rechargeType: String? = null,

		@field:SerializedName("productType")
		val productType: String? = null,

		@field:SerializedName("delivery_status")
		val deliveryStatus: String? = null,

		@field:SerializedName("lead_id")
		val leadId: String? = null,

		@field:SerializedName("cod_status")
		val codStatus: String? = null
	)
}
