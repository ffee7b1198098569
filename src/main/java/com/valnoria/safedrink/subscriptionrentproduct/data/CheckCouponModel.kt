package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * No field is nullable or defaulted; every constructor argument is required.
 */
data class CheckCouponModel(

	@field:c_2("data")
	val data: Data,

	@field:c_2("message")
	val message: String,

	@field:c_2("status")
	val status: Boolean,

	@field:c_2("statusCode")
	val statusCode: Int
) {
	data class Data(

		@field:c_2("userRetenionCouponExist")
		val userRetenionCouponExist: Boolean
	)
}
