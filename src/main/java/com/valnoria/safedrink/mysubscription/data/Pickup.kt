package com.valnoria.safedrink.mysubscription.data

import com.google.gson.annotations.SerializedName

/**
 * The pickup step of a cancellation; same fields as RequestReceived and Refund.
 */
data class Pickup(
	@SerializedName("dateTime")
	val dateTime: String? = null,
	@SerializedName("title")
	val title: String? = null,
	@SerializedName("status")
	val status: Boolean? = null
)
