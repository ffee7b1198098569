package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * Reply of usersV2/updateAddress and relocation/updateAddress. Callers only test data for null.
 */
data class SaveAddressModel(
	@field:SerializedName("status")
	val status: Boolean? = null,
	@field:SerializedName("statusCode")
	val statusCode: Int? = null,
	@field:SerializedName("message")
	val message: String? = null,
	@field:SerializedName("data")
	val data: Any? = null
)
