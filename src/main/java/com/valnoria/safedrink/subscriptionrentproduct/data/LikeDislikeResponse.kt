/*
 * Gson response envelope with all fields nullable, and data parsed into the nested Data class.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class LikeDislikeResponse(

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
	 * Lacking SerializedName, its property is mapped by field name under Gson's naming policy.
	 */
	data class Data(
		val any: Any? = null
	)
}
