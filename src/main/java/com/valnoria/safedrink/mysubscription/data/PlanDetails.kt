/*
 * Gson model of one subscription plan (price, limits, dates, device and water usage), with each
 * field bound to its JSON key by @SerializedName.
 */
package com.valnoria.safedrink.mysubscription.data

import com.google.gson.annotations.SerializedName

/**
 * All properties except isPlanRenewable are nullable and default to null, while isPlanRenewable
 * has no default, so callers must pass it. todayWaterConsumption is Any?, so it holds whatever
 * JSON value type Gson reads.
 */
data class PlanDetails(

	@SerializedName("perLiterPrice")
	val perLiterPrice: String? = null,
	@SerializedName("planName")
	val planName: String? = null,
	@SerializedName("isAccountActivate")
	val isAccountActivate: Boolean? = null,
	@SerializedName("remainWater")
	val remainWater: Int? = null,
	@SerializedName("planExpiryDate")
	val planExpiryDate: String? = null,
	@SerializedName("plantStart")
	val plantStart: String? = null,
	@SerializedName("deviceSerialNumber")
	val deviceSerialNumber: String? = null,
	@SerializedName("todayWaterConsumption")
	val todayWaterConsumption: Any? = null,
	@SerializedName("totalWaterConsumption")
	val totalWaterConsumption: Int? = null,
	@SerializedName("planId")
	val planId: String? = null,
	@SerializedName("model")
	val model: String? = null,
	@SerializedName("waterLimit")
	val waterLimit: String? = null,
	@SerializedName("planAmount")
	val planAmount: String? = null,
	@SerializedName("isPlanRenewable")
	val isPlanRenewable: Boolean
)
