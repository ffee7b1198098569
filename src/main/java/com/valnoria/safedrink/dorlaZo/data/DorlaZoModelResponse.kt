/*
 * Gson maps a status response holding a plan list, the current plan and a holiday plan, with every
 * field nullable and defaulting to null.
 */
package com.valnoria.safedrink.dorlaZo.data

import com.google.gson.annotations.SerializedName

data class DorlaZoModelResponse(
	@SerializedName("data")
	val data: Data? = null,
	@SerializedName("message")
	val message: String? = null,
	@SerializedName("status")
	val status: Boolean? = null,
	@SerializedName("statusCode")
	val statusCode: Int? = null,

	) {
	/**
	 * Any part of this payload may be missing.
	 */
	data class Data(
		@SerializedName("plans")
		val plans: List<PlansItem?>? = null,
		@SerializedName("currentplans")
		val currentplans: Currentplans? = null,
		@SerializedName("holidayPlan")
		val holidayPlan: HolidayPlan? = null,
	)
}
