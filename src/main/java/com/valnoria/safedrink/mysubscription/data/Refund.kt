/*
 * Gson model of a refund entry, whose time, title and status flag may each be null.
 */
package com.valnoria.safedrink.mysubscription.data

import com.google.gson.annotations.SerializedName

data class Refund(
	@SerializedName("dateTime")
	val dateTime: String? = null,
	@SerializedName("title")
	val title: String? = null,
	@SerializedName("status")
	val status: Boolean? = null
)
