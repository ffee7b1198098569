package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * First step of TrackOrderStatusModel; same shape as InstallationComplete.
 */
data class RequestRegistered(
	@field:SerializedName("dateTime")
	val dateTime: String? = null,
	@field:SerializedName("title")
	val title: String? = null,
	@field:SerializedName("status")
	val status: Boolean? = null
)
