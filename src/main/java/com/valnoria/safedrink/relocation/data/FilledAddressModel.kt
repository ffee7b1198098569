package com.valnoria.safedrink.relocation.data

import com.google.gson.annotations.SerializedName

/**
 * Reply of relocation/getRelAddress: the relocation address filled in earlier.
 */
data class FilledAddressModel(
	@SerializedName("status")
	val status: Boolean? = null,
	@SerializedName("statusCode")
	val statusCode: Int? = null,
	@SerializedName("message")
	val message: String? = null,
	@SerializedName("data")
	val data: Data? = null
) {
	data class Data(
		@SerializedName("address")
		val address: String? = null,
		@SerializedName("address1")
		val address1: String? = null,
		@SerializedName("pincode")
		val pincode: String? = null,
		@SerializedName("city")
		val city: String? = null,
		@SerializedName("area")
		val area: String? = null,
		@SerializedName("hubCode")
		val hubCode: String? = null,
		@SerializedName("state")
		val state: String? = null
	)
}
