package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * Unlike GetUserMasterPlanRes, status and statusCode here are nullable with null defaults.
 */
data class LikeDislikeResponse(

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
	 * Field any has no key annotation, unlike every other field in these classes.
	 */
	data class Data(
		val any: Any? = null
	)
}
