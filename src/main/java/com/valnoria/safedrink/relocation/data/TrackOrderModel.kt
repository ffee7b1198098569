package com.valnoria.safedrink.relocation.data

import r8.a_2
import r8.c_2

/**
 * status and statusCode are required and non-null. data and its trackList may each be null.
 */
data class TrackOrderModel(

	@a_2
	@c_2("data")
	val data: Data? = null,

	@a_2
	@c_2("message")
	val message: String? = null,

	@a_2
	@c_2("status")
	val status: Boolean,

	@a_2
	@c_2("statusCode")
	val statusCode: Int
) {
	data class Data(

		@a_2
		@c_2("trackList")
		val trackList: List<TrackListItem>? = null,

		@a_2
		@c_2("requestId")
		val requestId: String? = null,

		@c_2("planInfo")
		val planInfo: PlanInfo? = null
	)
}
