package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * status and statusCode are non-null with no defaults, unlike the nullable message and data.
 */
data class GetUserMasterPlanRes(

	@field:c_2("status")
	val status: Boolean,

	@field:c_2("statusCode")
	val statusCode: Int,

	@field:c_2("message")
	val message: String? = null,

	@field:c_2("data")
	val data: DataGetUserMasterPlanRes? = null
)
