/*
 * Gson model holding a dateTime string, a title and a Boolean status, each null when absent.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class InstallationComplete(

	@field:SerializedName("dateTime")
	val dateTime: String? = null,

	@field:SerializedName("title")
	val title: String? = null,

	@field:SerializedName("status")
	val status: Boolean? = null
)
