package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * One address of UpdateAndRetryReq. addressLine is seventh because a caller passes it
 * positionally after the named ones.
 */
data class DetailsReq(
	@field:SerializedName("name")
	val name: String? = null,
	@field:SerializedName("area")
	val area: String? = null,
	@field:SerializedName("city")
	val city: String? = null,
	@field:SerializedName("state")
	val state: String? = null,
	@field:SerializedName("pinCode")
	val pinCode: String? = null,
	@field:SerializedName("address")
	val address: String? = null,
	@field:SerializedName("addressLine")
	val addressLine: String? = null
)
