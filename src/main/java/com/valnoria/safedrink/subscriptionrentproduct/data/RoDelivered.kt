package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName
import com.valnoria.safedrink.relocation.data.RealTimeStatus

/**
 * Delivery step of TrackOrderStatusModel, with the courier's live status when there is one.
 */
data class RoDelivered(
	@field:SerializedName("dateTime")
	val dateTime: String? = null,
	@field:SerializedName("title")
	val title: String? = null,
	@field:SerializedName("status")
	val status: Boolean? = null,
	@field:SerializedName("realTimeStatus")
	val realTimeStatus: RealTimeStatus? = null
)
