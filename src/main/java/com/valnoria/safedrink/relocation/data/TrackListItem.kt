/*
 * Describes one step of an order-tracking list as parsed by Gson, nesting a RealTimeStatus for
 * that step.
 */
package com.valnoria.safedrink.relocation.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * isShowNextIcon is the only var and has no SerializedName, so Gson matches it by its Kotlin name.
 */
data class TrackListItem(

	@Expose
	@SerializedName("date")
	val date: String? = null,

	@Expose
	@SerializedName("title")
	val title: String? = null,

	@Expose
	@SerializedName("type")
	val type: List<String>? = null,

	@Expose
	@SerializedName("isEnable")
	val isEnable: Boolean,

	@SerializedName("isEkycButton")
	val isEKycButton: Boolean? = null,

    var isShowNextIcon: Boolean,

	@Expose
	@SerializedName("realTimeStatus")
	val realTimeStatus: RealTimeStatus

)
