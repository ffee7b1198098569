/*
 * Same shape as InstallationComplete: dateTime string, title and nullable Boolean status parsed by
 * Gson.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class KycApprove(

	@field:SerializedName("dateTime")
	val dateTime: String? = null,

	@field:SerializedName("title")
	val title: String? = null,

	@field:SerializedName("status")
	val status: Boolean? = null
)
