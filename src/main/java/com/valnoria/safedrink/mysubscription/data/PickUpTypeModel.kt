package com.valnoria.safedrink.mysubscription.data

import com.google.gson.annotations.SerializedName

/**
 * Reply of relocation/getPickupTypeList: self drop-off and company pickup, in that order.
 */
data class PickUpTypeModel(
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
		@SerializedName("pickupList")
		val pickupList: List<PickupListItem>? = null
	)
}
