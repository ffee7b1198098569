/*
 * Holds the Gson-parsed result of a coupon check, where Data carries a single flag saying whether
 * the user already has a retention coupon.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class CheckCouponModel(

	@field:SerializedName("data")
	val data: Data,

	@field:SerializedName("message")
	val message: String,

	@field:SerializedName("status")
	val status: Boolean,

	@field:SerializedName("statusCode")
	val statusCode: Int
) {
	data class Data(

		@field:SerializedName("userRetenionCouponExist")
		val userRetenionCouponExist: Boolean
	)
}
