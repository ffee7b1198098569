package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * Reply of usersV2/getOrderConfirmData. data is typed non-null because callers read it directly.
 */
data class OrderConfirmData(
	@field:SerializedName("status")
	val status: Boolean? = null,
	@field:SerializedName("statusCode")
	val statusCode: Int? = null,
	@field:SerializedName("message")
	val message: String? = null,
	@field:SerializedName("data")
	val data: DataOrderConfirm = DataOrderConfirm(demoList = ArrayList())
)
