/*
 * Gson maps the status envelope and a nested Data that holds the three step objects. Every field
 * defaults to null when its key is missing.
 */
package com.valnoria.safedrink.mysubscription.data

import com.google.gson.annotations.SerializedName

/**
 * Reply of relocation/trackOrderSap: the three cancellation steps, each with its own status.
 */
data class CancellationStatusModel(
	@SerializedName("status")
	val status: Boolean? = null,
	@SerializedName("statusCode")
	val statusCode: Int? = null,
	@SerializedName("message")
	val message: String? = null,
	@SerializedName("data")
	val data: Data? = null
) {
	/**
	 * A step the reply omits stays null, so requestReceived, pickup and refund each need a null
	 * check before use.
	 */
	data class Data(
		@SerializedName("requestReceived")
		val requestReceived: RequestReceived? = null,
		@SerializedName("pickup")
		val pickup: Pickup? = null,
		@SerializedName("refund")
		val refund: Refund? = null
	)
}
