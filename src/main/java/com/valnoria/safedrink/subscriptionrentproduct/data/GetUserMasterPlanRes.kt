/*
 * Gson response envelope where status and statusCode have no defaults and are non-null types,
 * unlike the optional message and data.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class GetUserMasterPlanRes(

	@field:SerializedName("status")
	val status: Boolean,

	@field:SerializedName("statusCode")
	val statusCode: Int,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("data")
	val data: DataGetUserMasterPlanRes? = null
)
