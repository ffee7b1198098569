package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * status is a nullable Boolean, so null must be told apart from false; dateTime stays an unparsed
 * String.
 */
data class InstallationComplete(

	@field:c_2("dateTime")
	val dateTime: String? = null,

	@field:c_2("title")
	val title: String? = null,

	@field:c_2("status")
	val status: Boolean? = null
)
