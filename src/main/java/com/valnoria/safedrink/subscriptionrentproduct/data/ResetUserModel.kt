package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * Reply of users/getRoInstallOrNot. Callers read none of its fields.
 */
data class ResetUserModel(
	@field:SerializedName("status")
	val status: Boolean? = null,
	@field:SerializedName("statusCode")
	val statusCode: Int? = null,
	@field:SerializedName("message")
	val message: String? = null
)
