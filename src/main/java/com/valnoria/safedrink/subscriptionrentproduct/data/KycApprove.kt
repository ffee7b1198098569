package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * Same shape as InstallationComplete; dateTime is kept as an unparsed String.
 */
data class KycApprove(

	@field:c_2("dateTime")
	val dateTime: String? = null,

	@field:c_2("title")
	val title: String? = null,

	@field:c_2("status")
	val status: Boolean? = null
)
