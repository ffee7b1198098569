package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * Reply of service/validateCouponCode. data.counponData is typed non-null because some callers
 * read it directly; the key keeps the server's spelling.
 */
data class ApplyCouponModel(
	@field:SerializedName("status")
	val status: Boolean? = null,
	@field:SerializedName("statusCode")
	val statusCode: Int? = null,
	@field:SerializedName("message")
	val message: String? = null,
	@field:SerializedName("data")
	val data: Data? = null
) {
	data class Data(
		@field:SerializedName("counponData")
		val counponData: CounponData = CounponData()
	)
}
