/*
 * Gson model of a received-request entry, shaped like Refund, with nullable dateTime, title and
 * status.
 */
package com.valnoria.safedrink.mysubscription.data

import com.google.gson.annotations.SerializedName

data class RequestReceived(
	@SerializedName("dateTime")
	val dateTime: String? = null,
	@SerializedName("title")
	val title: String? = null,
	@SerializedName("status")
	val status: Boolean? = null
)
