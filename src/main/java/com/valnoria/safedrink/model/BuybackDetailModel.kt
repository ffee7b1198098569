/*
 * Gson mapping of a response envelope: nullable status, statusCode and message around one Data
 * payload, with absent keys left null.
 */
package com.valnoria.safedrink.model

import com.google.gson.annotations.SerializedName

data class BuybackDetailModel(

	@SerializedName("data")
	val data: Data? = null,

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("status")
	val status: Boolean? = null,

	@SerializedName("statusCode")
	val statusCode: Int? = null
)
