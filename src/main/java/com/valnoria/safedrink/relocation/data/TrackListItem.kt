package com.valnoria.safedrink.relocation.data

import r8.a_2
import r8.c_2

/**
 * isEnable, isShowNextIcon and realTimeStatus have no defaults, so every construction must supply
 * them.
 */
data class TrackListItem(

	@a_2
	@c_2("date")
	val date: String? = null,

	@a_2
	@c_2("title")
	val title: String? = null,

	@a_2
	@c_2("type")
	val type: List<String>? = null,

	@a_2
	@c_2("isEnable")
	val isEnable: Boolean,

	@c_2("isEkycButton")
	val isEKycButton: Boolean? = null,

    var isShowNextIcon: Boolean,

	@a_2
	@c_2("realTimeStatus")
	val realTimeStatus: RealTimeStatus

)
