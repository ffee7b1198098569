/*
 * Wraps the tracking response: a status flag, statusCode and message around an optional Data
 * payload carrying the track steps, request id and plan info.
 */
package com.valnoria.safedrink.relocation.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.valnoria.safedrink.subscriptionrentproduct.data.PlanInfo

data class TrackOrderModel(

	@Expose
	@SerializedName("data")
	val data: Data? = null,

	@Expose
	@SerializedName("message")
	val message: String? = null,

	@Expose
	@SerializedName("status")
	val status: Boolean,

	@Expose
	@SerializedName("statusCode")
	val statusCode: Int
) {
	/**
	 * trackList keeps the JSON order; planInfo is the only Data field without Expose.
	 */
	data class Data(

		@Expose
		@SerializedName("trackList")
		val trackList: List<TrackListItem>? = null,

		@Expose
		@SerializedName("requestId")
		val requestId: String? = null,

		@SerializedName("planInfo")
		val planInfo: PlanInfo? = null
	)
}
