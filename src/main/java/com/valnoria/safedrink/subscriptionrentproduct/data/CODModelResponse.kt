package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so an absent value leaves null; callers check each
 * one.
 */
data class CODModelResponse(

	@field:c_2("data")
	val data: Data? = null,

	@field:c_2("message")
	val message: String? = null,

	@field:c_2("status")
	val status: Boolean? = null,

	@field:c_2("statusCode")
	val statusCode: Int? = null
) {
	/**
	 * Amounts and dates are held as String, not numbers. Key strings mix styles ("RechargeAmount",
	 * "deposit_amount") and must stay exactly as written.
	 */
	data class Data(

		@field:c_2("deposit_amount")
		val depositAmount: String? = null,

		@field:c_2("utmSource")
		val utmSource: String? = null,

		@field:c_2("business")
		val business: String? = null,

		@field:c_2("userId")
		val userId: String? = null,

		@field:c_2("RechargeAmount")
		val rechargeAmount: String? = null,

		@field:c_2("checkoutDate")
		val checkoutDate: String? = null,

		@field:c_2("connectivity")
		val connectivity: String? = null,

		@field:c_2("business_type")
		val businessType: String? = null,

		@field:c_2("payment_from")
		val paymentFrom: String? = null,

		@field:c_2("planId")
		val planId: String? = null,

		@field:c_2("rechargeType")
		val rechargeType: String? = null,

		@field:c_2("productType")
		val productType: String? = null,

		@field:c_2("delivery_status")
		val deliveryStatus: String? = null,

		@field:c_2("lead_id")
		val leadId: String? = null,

		@field:c_2("cod_status")
		val codStatus: String? = null
	)
}
